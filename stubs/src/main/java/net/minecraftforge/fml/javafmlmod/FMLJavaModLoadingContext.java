// Stands in for Forge's API.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {

    public static FMLJavaModLoadingContext get() {
        return new FMLJavaModLoadingContext();
    }
}
