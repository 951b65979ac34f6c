/*
 * Mutable per-level settings bean with Lombok accessors; defaults mean level 0, max bet 1,
 * tableUnlock -1.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@SuppressWarnings("JavadocReference")
@Data
public class LevelData
{
    private int levelNumber = 0;
    private int requiredXp = 0;
    private int maxBetSize = 1;
    private int coinsAwarded = 0;
    private int tableUnlock = -1;
    private int bonus = 0;
}
