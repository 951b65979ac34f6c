/*
 * Font settings read from mini-game specifications: a path, one size for HD and one for SD, and an
 * alpha-red-green-blue colour, linked to their owner.
 */
package com.solsalio.cslotg.minigames;

public class FontSetup {
    public String path;
    public int sizeHD;
    public int sizeSD;
    /**
     * Holds at least four values, read in order as alpha, red, green, blue.
     */
    public int[] color;
    final MiniGameSpecifications owner;
    
    public FontSetup(MiniGameSpecifications specifications) {
    	owner = specifications;
    }
}
