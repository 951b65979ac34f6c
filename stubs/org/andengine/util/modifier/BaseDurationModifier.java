// Stand-in for AndEngine (no registry serves it): a modifier that runs for a fixed duration of simulated time.
package org.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {

	protected final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;

	public BaseDurationModifier(final float pDuration) {
		this(pDuration, null);
	}

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	public float getDuration() {
		return this.mDuration;
	}

	protected abstract void onManagedInitialize(final T pItem);

	protected abstract void onManagedUpdate(final float pSecondsElapsed, final T pItem);

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
			/* A listener may have reset or otherwise changed this modifier. */
			if (this.mFinished || !this.mStarted) {
				// When the started callback finished or reset the modifier, this stub consumes
				// nothing, whereas AndEngine goes on to apply the first step.
				return 0;
			}
		}

		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float used;
		if (pSecondsElapsed >= remaining) {
			/* Land exactly on the duration, so the final value is applied on this update. */
			used = Math.max(0, remaining);
			this.mSecondsElapsed = Math.max(0, this.mDuration);
		} else {
			used = Math.max(0, pSecondsElapsed);
			this.mSecondsElapsed += used;
		}
		this.onManagedUpdate(used, pItem);

		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mSecondsElapsed = 0;
	}
}
