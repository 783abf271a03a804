package net.velvotix.lexforgefix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class LexForgeFixTest {

    @Test
    public void constructorTakingEventBusIsCompatible() {
        ClassNode node = new ClassNode();
        node.name = "EventBusMod";
        node.methods.add(new MethodNode(Opcodes.ACC_PUBLIC, "<init>", "(Lnet/minecraftforge/eventbus/api/IEventBus;)V", null, null));
        new AddConstructorTransformer().transform(node, null);
        assertEquals(1, node.methods.size());
    }
}
