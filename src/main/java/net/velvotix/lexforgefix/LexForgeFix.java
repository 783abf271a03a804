/*
 * Declares the mod entry class with its id; it holds no behaviour.
 */
package net.velvotix.lexforgefix;

import net.minecraftforge.fml.common.Mod;

@Mod(LexForgeFix.MODID)
public class LexForgeFix {

    public static final String MODID = "lexforgefix";

}
