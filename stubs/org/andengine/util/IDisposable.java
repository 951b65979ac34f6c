// Stand-in for AndEngine (no registry serves it): something that can release its resources once.
package org.andengine.util;

public interface IDisposable {

	/**
	 * AndEngine's IDisposable also declares isDisposed(); this one has only dispose.
	 */
	public void dispose() throws AlreadyDisposedException;

	public static class AlreadyDisposedException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public AlreadyDisposedException() {
			super();
		}

		public AlreadyDisposedException(final String pMessage) {
			super(pMessage);
		}
	}
}
