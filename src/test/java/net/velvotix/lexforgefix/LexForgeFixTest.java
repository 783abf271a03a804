/*
 * Tests run the stub launcher over the compiled main and test classes and check that both mods get
 * constructed. They also check that a class whose constructor already takes an event bus is left
 * unchanged.
 */
package net.velvotix.lexforgefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cpw.mods.modlauncher.Launcher;

import java.util.List;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class LexForgeFixTest {

    @Mod("contextmod")
    public static class ContextMod {

        public final FMLJavaModLoadingContext context;

        /**
         * The only constructor takes a context, but the launcher builds each mod through
         * getConstructor() with no arguments. The test therefore needs the transformer to add a
         * no-argument constructor that fills this field.
         */
        public ContextMod(FMLJavaModLoadingContext context) {
            this.context = context;
        }
    }

    @Test
    public void launchConstructsMods() throws Exception {
        List<Object> mods = Launcher.launch("target/classes", "target/test-classes");
        // Index 0 is LexForgeFix because target/classes is passed first and the launcher collects
        // mods in path order.
        assertEquals(LexForgeFix.class.getName(), mods.get(0).getClass().getName());
        // Reads the public field by reflection because the instance comes from the launcher's own
        // class loader.
        assertNotNull(mods.get(1).getClass().getField("context").get(mods.get(1)));
    }

    @Test
    public void constructorTakingEventBusIsCompatible() {
        ClassNode node = new ClassNode();
        node.name = "EventBusMod";
        // The method node has no instructions; only its name and descriptor matter to the
        // transformer.
        node.methods.add(new MethodNode(Opcodes.ACC_PUBLIC, "<init>", "(Lnet/minecraftforge/eventbus/api/IEventBus;)V", null, null));
        new AddConstructorTransformer().transform(node, null);
        // One method still means no constructor was added, since the existing one already accepts
        // an event bus.
        assertEquals(1, node.methods.size());
    }
}
