// Stands in for ModLauncher's API.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

/**
 * Only the four abstract methods are here; ModLauncher's interface also has default scanning
 * hooks.
 */
public interface ITransformationService {

    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment env, Set<String> otherServices);

    List<ITransformer> transformers();
}
