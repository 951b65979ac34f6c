package com.solsalio.cslotg.marker;

/**
 * Marks an object the lobby keeps as a position marker. LobbyScene declares two such fields and
 * leaves them null; nothing is called on them.
 */
public interface MarkerInterface {
}
