// Stand-in for AndEngine (no registry serves it): how a mesh's vertices form primitives.
package org.andengine.entity.primitive;

public enum DrawMode {
	POINTS,
	LINE_STRIP,
	LINE_LOOP,
	LINES,
	TRIANGLE_STRIP,
	TRIANGLE_FAN,
	TRIANGLES;
}
