/*
 * Subevent names that EventTracker sends as st3, unless a free-text subevent name takes their
 * place.
 */
package com.solsalio.slotgame;

public enum SubEvent {
    normal, push, buy_coins, interstitial, settings, lobby, share, balance, purchase_type, path,
    trigger, show_intent_to_buy, spin_lose, spin_win, unlocked, start, exit,  spin, betmax, paytable,
    store, offer_wall, none, fb, table, bonusgame_scratch, bonusgame_fourbyfour
}
