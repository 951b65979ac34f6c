// Stand-in for AndEngine (no registry serves it): typed reads of required SAX attributes.
package org.andengine.util;

import org.xml.sax.Attributes;

public final class SAXUtils {

	private SAXUtils() {
	}

	private static String getAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		String value = pAttributes.getValue("", pAttributeName);
		if (value == null) {
			/* A parser that is not namespace aware reports attributes by their qualified name only. */
			value = pAttributes.getValue(pAttributeName);
		}
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pAttributeName + "'");
		}
		return value;
	}

	public static float getFloatAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		return Float.parseFloat(getAttributeOrThrow(pAttributes, pAttributeName).trim());
	}

	public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pAttributeName).trim());
	}
}
