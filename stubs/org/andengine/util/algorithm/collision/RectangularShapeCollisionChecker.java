// Stand-in for AndEngine (no registry serves it): point-in-rectangle test for a (possibly transformed) rectangular shape.
package org.andengine.util.algorithm.collision;

import org.andengine.entity.shape.RectangularShape;

public class RectangularShapeCollisionChecker {

	private RectangularShapeCollisionChecker() {
	}

	/**
	 * Whether the scene point (pX, pY) lies inside pRectangularShape, taking the shape's own and its
	 * parents' position, scale and rotation into account.
	 */
	public static boolean checkContains(final RectangularShape pRectangularShape, final float pX, final float pY) {
		final float[] local = pRectangularShape.convertSceneToLocalCoordinates(pX, pY);
		final float localX = local[0];
		final float localY = local[1];
		return localX >= 0 && localY >= 0 && localX <= pRectangularShape.getWidth() && localY <= pRectangularShape.getHeight();
	}
}
