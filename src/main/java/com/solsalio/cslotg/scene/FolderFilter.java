/*
 * Guava predicate that keeps table containers whose table is set and whose folder string equals
 * the given folder; containers without a table are rejected.
 */
package com.solsalio.cslotg.scene;

import com.google.common.base.Predicate;
import com.solsalio.cslotg.sprites.TableContainer;

class FolderFilter implements Predicate<TableContainer> {
    final LobbyScene scene;
    final String folder;

    FolderFilter(LobbyScene scene, String folder) {
        this.scene = scene;
        this.folder = folder;
    }


    @Override
    public boolean apply(TableContainer input) {
        return input.getTable() != null && input.getTable().getFolder().equals(folder);
    }
}
