// Stand-in for AndEngine (no registry serves it): receiver of touches in surface coordinates.
package org.andengine.input.touch.controller;

import org.andengine.input.touch.TouchEvent;

public interface ITouchEventCallback {

	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent);
}
