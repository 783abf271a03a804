// Stands in for the game.
package cpw.mods.modlauncher;

import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.ModFileScanData;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Launcher extends URLClassLoader {

    private Launcher(URL[] urls) {
        super(urls, Launcher.class.getClassLoader());
    }

    public static List<Object> launch(String... paths) throws Exception {
        URL[] urls = new URL[paths.length];
        List<IModFileInfo> modFiles = new ArrayList<>();
        List<ClassNode> mods = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            Path path = Path.of(paths[i]);
            urls[i] = path.toUri().toURL();
            Path root = Files.isDirectory(path) ? path : FileSystems.newFileSystem(path).getPath("/");
            ModFileScanData scan = new ModFileScanData();
            for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, 0);
                if (node.visibleAnnotations != null) {
                    for (AnnotationNode annotation : node.visibleAnnotations) {
                        scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(annotation.desc),
                                Type.getObjectType(node.name)));
                        if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                            mods.add(node);
                        }
                    }
                }
            }
            modFiles.add(() -> () -> scan);
        }
        LoadingModList.of(modFiles);
        Launcher loader = new Launcher(urls);
        // Only the services' transformers are used here; name, initialize and onLoad are never
        // called. ModLauncher calls onLoad and initialize before it asks for transformers.
        for (ITransformationService service : ServiceLoader.load(ITransformationService.class, loader)) {
            for (ITransformer transformer : service.transformers()) {
                for (int i = 0; i < mods.size(); i++) {
                    // Only classes annotated with Mod are offered here, and only to transformers
                    // that target them by name. ModLauncher offers each class to matching
                    // transformers as it is loaded.
                    if (transformer.targets().contains(ITransformer.Target.targetClass(mods.get(i).name))
                            && transformer.castVote(null) == TransformerVoteResult.YES) {
                        mods.set(i, (ClassNode) transformer.transform(mods.get(i), null));
                    }
                }
            }
        }
        List<Object> instances = new ArrayList<>();
        for (ClassNode node : mods) {
            ClassWriter writer = new ClassWriter(0);
            node.accept(writer);
            byte[] bytes = writer.toByteArray();
            instances.add(loader.defineClass(node.name.replace('/', '.'), bytes, 0, bytes.length)
                    .getConstructor().newInstance());
        }
        return instances;
    }

    public static void main(String[] args) throws Exception {
        for (Object mod : launch(args)) {
            System.out.println("Constructed mod " + mod.getClass().getName());
        }
    }
}
