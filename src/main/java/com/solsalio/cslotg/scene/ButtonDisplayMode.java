/*
 * Names five button display modes, from showing all to hiding all.
 */
package com.solsalio.cslotg.scene;

enum ButtonDisplayMode {
    SHOW_ALL, HIDE_ALL,
    NORMAL_FIRST, NORMAL, END,
}
