/*
 * Groups a row's MiniGameItem objects so a scene can act on all of them at once. It can play one
 * state on every item, check whether every item is done, and register or unregister the items as
 * buttons with a BaseScene. Items join one at a time and are validated as they join; clearItems
 * ends the row's use.
 */
package com.solsalio.cslotg.minigames;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;

import com.solsalio.cslotg.scene.BaseScene;

/**
 * One row of items in column order, as found by createRows.
 */
class ItemRow extends Entity {
    final MiniGameScene minigame;

    List<MiniGameItem> items = new ArrayList<>();

    ItemRow(MiniGameScene minigame) {
        super();
        this.minigame = minigame;
    }

    /**
     * Leaves items null, so the row cannot be used afterwards.
     */
    public void clearItems() {
        for (MiniGameItem item : items) {

        }
        items.clear();
        items = null;
    }

    public void addItem(MiniGameItem item) {
        items.add(item);
        item.validateStates();
    }

    void playStage(String stage, boolean loop, boolean visible) {
        for (MiniGameItem item : items) {
            item.setStateLocked(stage, loop, visible);
        }
    }

    /**
     * Returns true for an empty row.
     */
    boolean isAllDone() {
        // Stops at the first item that is not done. In a row of three where the second item is
        // pending, it returns false after two checks.
        for (MiniGameItem item : items) {
            if (!item.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registering and unregistering toggle whether this row's items take clicks.
     */
    void registerButtons(BaseScene scene) {
        for (MiniGameItem item : items) {
            scene.registerButton(item);
        }
    }

    void unregisterButtons(BaseScene scene) {
        for (MiniGameItem item : items) {
            scene.unregisterButton(item);
        }
    }
}
