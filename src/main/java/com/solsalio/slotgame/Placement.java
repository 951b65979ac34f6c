/*
 * Names of shop entry points, sent as n in purchase path events.
 */
package com.solsalio.slotgame;

public enum Placement {
    out_of_coins_dialog, button_shop_top_hud
}
