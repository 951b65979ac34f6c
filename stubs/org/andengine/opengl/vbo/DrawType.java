// Stand-in for AndEngine (no registry serves it): how often a vertex buffer is expected to change.
package org.andengine.opengl.vbo;

/**
 * Unlike AndEngine's, these constants carry no GL buffer usage value.
 */
public enum DrawType {
	STATIC,
	DYNAMIC,
	STREAM;
}
