package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.scene.EventType;

// Maps game event ordinals to switch case indexes.
class EventTypeSwitchMap {
    /**
     * Indexed by EventType ordinal. Values 1 to 11 select a case, and any constant not listed
     * keeps the default 0. Sized from values() so every ordinal is in range.
     */
    static final int[] CASE_BY_ORDINAL = new int[EventType.values().length];

    static {
        // Each entry sits in its own try. A constant missing from EventType at run time then only
        // leaves that slot at 0 and does not fail class initialization.
        try {
            CASE_BY_ORDINAL[EventType.FREESPIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.LEVELUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.MEGAWIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.BONUSGAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.BONUSGAME_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.MULTIWIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.WIN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.SCATTERx2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.SCATTERx3.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.SCATTERx5.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[EventType.NOEVENT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
