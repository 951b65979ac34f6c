// Stand-in for AndEngine (no registry serves it): something advanced by simulated time on each engine/entity update.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
