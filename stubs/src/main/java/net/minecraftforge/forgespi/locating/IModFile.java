// Stands in for Forge's API.
package net.minecraftforge.forgespi.locating;

import net.minecraftforge.forgespi.language.ModFileScanData;

public interface IModFile {

    ModFileScanData getScanResult();
}
