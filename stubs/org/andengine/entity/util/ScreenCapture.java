// Stand-in for AndEngine (no registry serves it): captures "the screen" into an image file. Nothing
// is drawn, so the image is a blank (black) picture of the requested size. As with the real
// capture, which waits for the next frame, the file is written and the callback called on the
// next update of this entity (it must be attached to an updated scene).
package org.andengine.entity.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.andengine.entity.Entity;

import android.graphics.Bitmap;

public class ScreenCapture extends Entity {

	private volatile PendingCapture mPendingCapture;

	public ScreenCapture() {
	}

	/** Callable from any thread; a later call before the capture happens replaces the request. */
	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		this.mPendingCapture = new PendingCapture(pCaptureWidth, pCaptureHeight, pFilePath, pScreenCaptureCallback);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		final PendingCapture pendingCapture = this.mPendingCapture;
		if (pendingCapture != null) {
			this.mPendingCapture = null;
			pendingCapture.run();
		}
	}

	public static interface IScreenCaptureCallback {

		public void onScreenCaptured(final String pFilePath);

		public void onScreenCaptureFailed(final String pFilePath, final Exception pException);
	}

	private static class PendingCapture {

		private final int mWidth;
		private final int mHeight;
		private final String mFilePath;
		private final IScreenCaptureCallback mCallback;

		PendingCapture(final int pWidth, final int pHeight, final String pFilePath, final IScreenCaptureCallback pCallback) {
			this.mWidth = pWidth;
			this.mHeight = pHeight;
			this.mFilePath = pFilePath;
			this.mCallback = pCallback;
		}

		void run() {
			try {
				if (this.mWidth <= 0 || this.mHeight <= 0) {
					throw new IllegalArgumentException("Capture size must be positive: " + this.mWidth + "x" + this.mHeight);
				}
				final Bitmap bitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(android.graphics.Color.BLACK);
				try (OutputStream out = new FileOutputStream(this.mFilePath)) {
					if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						throw new IOException("Could not encode " + this.mFilePath);
					}
				} finally {
					bitmap.recycle();
				}
			} catch (final Exception e) {
				if (this.mCallback != null) {
					this.mCallback.onScreenCaptureFailed(this.mFilePath, e);
				}
				return;
			}
			if (this.mCallback != null) {
				this.mCallback.onScreenCaptured(this.mFilePath);
			}
		}
	}
}
