/*
 * Registers with ModLauncher as a transformation service named after the mod's ID, and supplies it
 * with one AddConstructorTransformer. initialize and onLoad do nothing.
 */
package net.velvotix.lexforgefix;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;

import java.util.List;
import java.util.Set;

public class LexForgeFixService implements ITransformationService {

    @Override
    public String name() {
        return LexForgeFix.MODID;
    }

    @Override
    public void initialize(IEnvironment environment) {
    }

    @Override
    public void onLoad(IEnvironment env, Set<String> otherServices) {
    }

    @Override
    public List<ITransformer> transformers() {
        // A new transformer is built on each call, so any state it keeps is never shared between
        // calls.
        return List.of(new AddConstructorTransformer());
    }
}
