// Stand-in for AndEngine (no registry serves it): horizontal alignment of text and layouts.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}
