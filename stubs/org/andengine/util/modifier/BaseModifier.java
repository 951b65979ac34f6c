// Stand-in for AndEngine (no registry serves it): finished flag, auto-unregister flag and listener of a modifier.
package org.andengine.util.modifier;

public abstract class BaseModifier<T> implements IModifier<T> {

	protected boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;
	/**
	 * Holds a single listener given at construction, whereas AndEngine keeps a list that
	 * addModifierListener and removeModifierListener change.
	 */
	protected IModifierListener<T> mModifierListener;

	public BaseModifier() {
		this(null);
	}

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public final boolean isAutoUnregisterWhenFinished() {
		return this.mAutoUnregisterWhenFinished;
	}

	@Override
	public final void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}

	@Override
	public abstract IModifier<T> deepCopy() throws DeepCopyNotSupportedException;

	protected void onModifierStarted(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pItem);
		}
	}
}
