// Stand-in for the Rentavik ad SDK (no registry serves it): the event of IRentavikListener's
// matching callback. The stand-in never raises it (nobody taps or closes its ads).
package com.rentavik.lib.conveniencelayer.events;

public final class AdHideEvent {
}
