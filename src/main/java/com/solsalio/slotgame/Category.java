/*
 * Top-level analytics categories; EventTracker sends each chosen name as st1.
 */
package com.solsalio.slotgame;

public enum Category {
    engagement, user_actions, store_purchases, messaging, user_behaviour, game_play, economy, qos, slots, none
}
