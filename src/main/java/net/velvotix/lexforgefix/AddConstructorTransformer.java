/*
 * Adds a public no-argument constructor to each @Mod class found in the loaded mod files, unless
 * the class already has a constructor whose parameters all come from a small allowed set.
 * ModLauncher calls targets(), which scans the mod files' annotation data once and caches the
 * class names. castVote accepts every target, and transform edits each class node in place. The
 * added constructor passes FMLJavaModLoadingContext.get() to the class's own constructor that
 * takes that context, so a target must declare such a constructor.
 */
package net.velvotix.lexforgefix;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.forgespi.locating.IModFile;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class AddConstructorTransformer implements ITransformer<ClassNode> {

    /**
     * Stays null until the first targets() call fills it, and is reused afterwards, so the mod
     * list is scanned only once.
     */
    private Set<Target> targets = null;

    private static final Type MODANNOTATION = Type.getType("Lnet/minecraftforge/fml/common/Mod;");

    private static final Type FML_MOD_CONTAINER = Type.getType("Lnet/minecraftforge/fml/javafmlmod/FMLModContainer;");
    private static final Type MOD_CONTAINER = Type.getType("Lnet/minecraftforge/fml/ModContainer;");
    private static final Type EVENT_BUS = Type.getType("Lnet/minecraftforge/eventbus/api/IEventBus;");
    /**
     * Constructor parameter types the loader can supply; a constructor using only these, in any
     * order or none at all, counts as already compatible.
     */
    private static final Set<Type> allowedArgs = Set.of(FML_MOD_CONTAINER, MOD_CONTAINER, EVENT_BUS);

    @Override
    public ClassNode transform(ClassNode input, ITransformerVotingContext context) {
        // Check if class already has compatible constructor
        boolean hasCompatibleConstructor = input.methods.stream()
                .filter(method -> method.name.equals("<init>"))
                .map(method -> method.desc)
                .map(Type::getArgumentTypes)
                .map(List::of)
                .anyMatch(allowedArgs::containsAll);

        // An empty argument list passes containsAll, so a class with a no-argument constructor is
        // left alone. A desc of (Lnet/minecraftforge/eventbus/api/IEventBus;)V also passes, while
        // one taking FMLJavaModLoadingContext does not, and that class gets the new constructor.
        if (hasCompatibleConstructor) {
            return input; // Don't transform if compatible constructor exists
        }

        // Create new constructor
        MethodNode newConstructor = new MethodNode(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);

        // Create start label
        LabelNode startLabel = new LabelNode();
        // The start and end labels bound the scope of the 'this' local in slot 0 recorded below.
        newConstructor.instructions.add(startLabel);

        // Load 'this'
        newConstructor.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));

        // Get FMLJavaModLoadingContext instance
        newConstructor.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "net/minecraftforge/fml/javafmlmod/FMLJavaModLoadingContext", "get",
                "()Lnet/minecraftforge/fml/javafmlmod/FMLJavaModLoadingContext;", false));

        // Delegate to the class's own constructor taking FMLJavaModLoadingContext
        newConstructor.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, input.name, "<init>",
                "(Lnet/minecraftforge/fml/javafmlmod/FMLJavaModLoadingContext;)V", false));

        // Create call end label
        newConstructor.instructions.add(new LabelNode());

        // Add return
        newConstructor.instructions.add(new InsnNode(Opcodes.RETURN));

        // Create end label
        LabelNode endLabel = new LabelNode();
        newConstructor.instructions.add(endLabel);

        // Add local variable
        newConstructor.localVariables
                .add(new LocalVariableNode("this", "L" + input.name + ";", null, startLabel, endLabel, 0));

        // Set max stack and locals
        newConstructor.maxStack = 2;
        // The stack peaks at two entries, 'this' plus the context reference, at the invokespecial;
        // only slot 0, 'this', is used.
        newConstructor.maxLocals = 1;

        // Add the constructor to the class
        input.methods.add(newConstructor);

        return input;
    }

    @Override
    public TransformerVoteResult castVote(ITransformerVotingContext context) {
        // Every class from targets() is accepted here; whether to change it is decided inside
        // transform.
        return TransformerVoteResult.YES;
    }

    @Override
    public Set<Target> targets() {
        if (targets == null) {
            // Gathers the internal name of each class carrying the @Mod annotation in scan data.
            // distinct drops repeated mod file entries before their scans are read, and the set
            // drops duplicate class names.
            targets = LoadingModList.get().getModFiles().stream()
                    .map(IModFileInfo::getFile)
                    .distinct()
                    .map(IModFile::getScanResult)
                    .map(ModFileScanData::getAnnotations)
                    .flatMap(Collection::stream)
                    .filter(v -> v.annotationType().equals(MODANNOTATION))
                    .map(ModFileScanData.AnnotationData::clazz)
                    .map(Type::getInternalName)
                    .map(Target::targetClass)
                    .collect(Collectors.toSet());
        }
        return targets;
    }
}
