// Stand-in for AndEngine (no registry serves it): a time-driven change applied to an item of type T.
package org.andengine.util.modifier;

/**
 * AndEngine's IModifier also declares addModifierListener, removeModifierListener,
 * getSecondsElapsed and getDuration, but this one has none of them.
 */
public interface IModifier<T> {

	public void reset();

	public boolean isFinished();

	public boolean isAutoUnregisterWhenFinished();

	public void setAutoUnregisterWhenFinished(final boolean pRemoveWhenFinished);

	public IModifier<T> deepCopy() throws DeepCopyNotSupportedException;

	/**
	 * Advances the modifier by up to pSecondsElapsed on pItem.
	 * @return the seconds actually consumed (less than given once the modifier finishes).
	 */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public static interface IModifierListener<T> {

		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}

	public static class DeepCopyNotSupportedException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public DeepCopyNotSupportedException() {
			super();
		}

		public DeepCopyNotSupportedException(final String pMessage) {
			super(pMessage);
		}
	}
}
