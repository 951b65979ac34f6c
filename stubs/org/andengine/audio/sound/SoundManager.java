// Stand-in for AndEngine (no registry serves it): org.andengine.audio.sound.SoundManager, with the
// fork's setOnSoundLoadedListener/IOnSoundLoadedListener. A sound made by SoundFactory is reported
// loaded from a background thread a short "loading time" (LOAD_DELAY_MILLISECONDS) after it was
// made, so the listener runs only after the factory call has returned and its caller has stored
// the sound, and also while the main thread is busy (GameActivity.onCreateResources waits on the
// main thread for its sounds). Sounds whose source could not be found are never reported, like a
// failed SoundPool load.
package org.andengine.audio.sound;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
	public static interface IOnSoundLoadedListener {
		public void onSoundLoaded(Sound pSound);
	}

	public static final long LOAD_DELAY_MILLISECONDS = 10;

	private static final ScheduledExecutorService LOADER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable pRunnable) {
			final Thread thread = new Thread(pRunnable, "SoundManager-loader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private volatile IOnSoundLoadedListener mOnSoundLoadedListener;

	public SoundManager() {
	}

	public void setOnSoundLoadedListener(final IOnSoundLoadedListener pOnSoundLoadedListener) {
		this.mOnSoundLoadedListener = pOnSoundLoadedListener;
	}

	/** Registers a new sound and, when its source exists, schedules its loaded report. */
	void onSoundCreated(final Sound pSound, final boolean pSourceFound) {
		this.add(pSound);
		if (!pSourceFound) {
			return;
		}
		SoundManager.LOADER.schedule(new Runnable() {
			@Override
			public void run() {
				SoundManager.this.onSoundLoaded(pSound);
			}
		}, SoundManager.LOAD_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS);
	}

	private void onSoundLoaded(final Sound pSound) {
		if (pSound.isReleased()) {
			return;
		}
		pSound.setLoaded(true);
		final IOnSoundLoadedListener listener = this.mOnSoundLoadedListener;
		if (listener != null) {
			try {
				listener.onSoundLoaded(pSound);
			} catch (final RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
