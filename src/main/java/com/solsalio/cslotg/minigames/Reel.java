/*
 * Animated reel sprite that MiniGameScene finds by exact class. It shows frame 0 on initialize and
 * gets a random frame on each selection.
 */
package com.solsalio.cslotg.minigames;

import com.solsalio.ui.PooledSprite;

public class Reel extends PooledSprite
{

    public Reel(String name) {
        super(name);
    }

    public Reel() { }

    @Override
    public void initialize()
    {
        super.initialize();

        //start from the first animation
        setFrame(0);
    }
}
