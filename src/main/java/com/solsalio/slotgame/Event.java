/*
 * Analytics event kinds; EventTracker sends the chosen name as st2.
 */
package com.solsalio.slotgame;

public enum Event {
    start, close, level_up, purchase, click, engine, view, first_time_purchase, table, android_button_click, none, share, rentavik
}
