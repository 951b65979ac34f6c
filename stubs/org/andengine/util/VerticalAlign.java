// Stand-in for AndEngine (no registry serves it): vertical alignment of text and layouts.
package org.andengine.util;

public enum VerticalAlign {
	TOP,
	CENTER,
	BOTTOM
}
