// Stand-in for AndEngine (no registry serves it): org.andengine.audio.sound.Sound.
// A short sound made by SoundFactory. It becomes loaded when its SoundManager reports it (after
// the factory call has returned); play() makes no audio here. Identity-compared (map keys).
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.sound.exception.SoundReleasedException;

public class Sound extends BaseAudioEntity {
	private final String mSource;
	private volatile boolean mLoaded;
	private int mPlayCount;

	Sound(final SoundManager pSoundManager, final String pSource) {
		super(pSoundManager);
		this.mSource = pSource;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	void setLoaded(final boolean pLoaded) {
		this.mLoaded = pLoaded;
	}

	/** Plays the sound once; a sound that is not loaded yet stays silent, like SoundPool. */
	public void play() {
		this.assertNotReleased();
		if (this.mLoaded) {
			synchronized (this) {
				this.mPlayCount++;
			}
		}
	}

	public void stop() {
		// Only the released check runs in this stub, while AndEngine's Sound stops its SoundPool
		// stream here.
		this.assertNotReleased();
	}

	/** How often play() started the sound while it was loaded. */
	public synchronized int getPlayCount() {
		return this.mPlayCount;
	}

	@Override
	public void release() {
		super.release();
		this.mLoaded = false;
	}

	@Override
	protected RuntimeException newReleasedException() {
		return new SoundReleasedException();
	}

	@Override
	public String toString() {
		return "Sound(" + this.mSource + (this.mLoaded ? ", loaded" : "") + (this.isReleased() ? ", released" : "") + ")";
	}
}
