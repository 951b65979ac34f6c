// Stand-in for the Rentavik ad SDK (no registry serves it): the helper RentavikAdSize parses with.
package com.rentavik.lib.util;

public final class Utils {
	private Utils() {
	}

	/** The decimal int in value (surrounding blanks ignored), else defaultValue. */
	public static int getIntValue(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
