// Stands in for Forge's API.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public interface IModFileInfo {

    IModFile getFile();
}
