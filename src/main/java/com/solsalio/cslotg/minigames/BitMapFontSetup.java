/*
 * Bitmap font reference read from mini-game specifications: a root and a name, linked back to the
 * specifications that own them.
 */
package com.solsalio.cslotg.minigames;

/**
 * The root and name fields are passed together to getBitmapFont in MiniGameText.
 */
public class BitMapFontSetup {
    public String root;
    public String name;
    final MiniGameSpecifications owner;
    
    public BitMapFontSetup(MiniGameSpecifications specifications) {

    	owner = specifications;
    }
}
