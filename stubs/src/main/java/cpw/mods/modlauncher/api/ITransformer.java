// Stands in for ModLauncher's API.
package cpw.mods.modlauncher.api;

import java.util.Set;

public interface ITransformer<T> {

    T transform(T input, ITransformerVotingContext context);

    TransformerVoteResult castVote(ITransformerVotingContext context);

    Set<Target> targets();

    /**
     * Holds only a class name, unlike ModLauncher's Target, which also has a target type and
     * element.
     */
    record Target(String className) {

        public static Target targetClass(String className) {
            return new Target(className);
        }
    }
}
