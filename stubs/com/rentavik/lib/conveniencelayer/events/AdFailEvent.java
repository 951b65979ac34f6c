// Stand-in for the Rentavik ad SDK (no registry serves it): why an ad failed to load or show.
package com.rentavik.lib.conveniencelayer.events;

public final class AdFailEvent {
	private final String reason;

	public AdFailEvent(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "AdFailEvent: " + reason;
	}
}
