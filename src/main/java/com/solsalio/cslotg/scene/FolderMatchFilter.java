/*
 * Guava predicate accepting a table container only when it holds a table whose folder equals the
 * stored folder; a container with no table fails.
 */
package com.solsalio.cslotg.scene;

import com.google.common.base.Predicate;
import com.solsalio.cslotg.sprites.TableContainer;

class FolderMatchFilter implements Predicate<TableContainer> {
    final LobbyScene scene;
    final String folder;

    FolderMatchFilter(LobbyScene scene, String folder) {
        this.scene = scene;
        this.folder = folder;
    }

    @Override
    public boolean apply(TableContainer input) {
        return input.getTable() != null && input.getTable().getFolder().equals(folder);
    }
}
