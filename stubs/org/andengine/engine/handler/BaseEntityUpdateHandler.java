// Stand-in for AndEngine (no registry serves it): an update handler bound to one entity.
package org.andengine.engine.handler;

import org.andengine.entity.IEntity;

public abstract class BaseEntityUpdateHandler implements IUpdateHandler {

	protected IEntity mEntity;

	public BaseEntityUpdateHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public IEntity getEntity() {
		return this.mEntity;
	}

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if (this.mEntity != null) {
			this.onUpdate(pSecondsElapsed, this.mEntity);
		}
	}

	protected abstract void onUpdate(final float pSecondsElapsed, final IEntity pEntity);

	@Override
	public void reset() {
	}
}
