// Stand-in for the Rentavik ad SDK (no registry serves it): the event of IRentavikListener's
// matching callback.
package com.rentavik.lib.conveniencelayer.events;

public final class AdShowEvent {
}
