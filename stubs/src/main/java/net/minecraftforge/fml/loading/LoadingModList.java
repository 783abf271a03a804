// Stands in for Forge's API.
package net.minecraftforge.fml.loading;

import java.util.List;

import net.minecraftforge.forgespi.language.IModFileInfo;

public class LoadingModList {

    private static LoadingModList instance;

    private final List<IModFileInfo> modFiles;

    private LoadingModList(List<IModFileInfo> modFiles) {
        this.modFiles = modFiles;
    }

    /**
     * Stores the files only; Forge's of also takes the sorted mod infos.
     */
    public static LoadingModList of(List<IModFileInfo> modFiles) {
        return instance = new LoadingModList(modFiles);
    }

    public static LoadingModList get() {
        return instance;
    }

    public List<IModFileInfo> getModFiles() {
        return modFiles;
    }
}
