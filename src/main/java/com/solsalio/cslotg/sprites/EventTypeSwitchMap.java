package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.scene.EventType;

// Maps game event ordinals to switch case indexes.
class EventTypeSwitchMap {
    /**
     * Indexed by EventType ordinal. Values 1 to 11 select a case, and any constant not listed
     * keeps the default 0. Sized from values() so every ordinal is in range.
     */
    static final int[] $SwitchMap$com$solsalio$cslotg$game$GameEvent = new int[EventType.values().length];

    static {
        // Each entry sits in its own try. A constant missing from EventType at run time then only
        // leaves that slot at 0 and does not fail class initialization.
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.FREESPIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.LEVELUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.MEGAWIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.BONUSGAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.BONUSGAME_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.MULTIWIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.WIN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.SCATTERx2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.SCATTERx3.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.SCATTERx5.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solsalio$cslotg$game$GameEvent[EventType.NOEVENT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
