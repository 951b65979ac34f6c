// Stand-in for AndEngine (no registry serves it): org.andengine.audio.music.Music.
// A music track over an android.media.MediaPlayer. The track keeps its own playing state (play,
// pause, stop, completion of a non-looping track) and passes each call on to the player when the
// player took the data (MusicFactory); a player that did not (a host without a decoder or, under
// Robolectric, without registered media info) or cannot take the call in its state is left as it
// is, so the playing state still follows the game's calls.
package org.andengine.audio.music;

import android.media.MediaPlayer;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.music.exception.MusicReleasedException;

public class Music extends BaseAudioEntity {
	private final MediaPlayer mMediaPlayer;
	private final String mSource;
	private final boolean mPlayerReady;
	private volatile boolean mPlaying;
	private volatile boolean mLooping;

	Music(final MusicManager pMusicManager, final MediaPlayer pMediaPlayer, final String pSource, final boolean pPlayerReady) {
		super(pMusicManager);
		this.mMediaPlayer = pMediaPlayer;
		this.mSource = pSource;
		this.mPlayerReady = pPlayerReady;
		pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer pPlayer) {
				if (!Music.this.mLooping) {
					Music.this.mPlaying = false;
				}
			}
		});
	}

	public MediaPlayer getMediaPlayer() {
		this.assertNotReleased();
		return this.mMediaPlayer;
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		// This stub returns its own flag, while AndEngine's Music asks MediaPlayer.isPlaying()
		// instead.
		return this.mPlaying;
	}

	public void play() {
		this.assertNotReleased();
		// AndEngine's Music calls start() directly and lets IllegalStateException through; this
		// stub skips an unprepared player and swallows the exception.
		try {
			if (this.mPlayerReady) {
				this.mMediaPlayer.start();
			}
		} catch (final IllegalStateException e) {
			// the player cannot start in its state; the track still counts as playing
		}
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		try {
			if (this.mPlayerReady) {
				this.mMediaPlayer.pause();
			}
		} catch (final IllegalStateException e) {
			// nothing is playing in the player
		}
		this.mPlaying = false;
	}

	public void stop() {
		this.assertNotReleased();
		try {
			if (this.mPlayerReady) {
				this.mMediaPlayer.stop();
			}
		} catch (final IllegalStateException e) {
			// nothing is playing in the player
		}
		this.mPlaying = false;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		try {
			if (this.mPlayerReady) {
				this.mMediaPlayer.seekTo(pMilliseconds);
			}
		} catch (final IllegalStateException e) {
			// the player holds no prepared data
		}
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
		if (this.mPlayerReady) {
			this.mMediaPlayer.setLooping(pLooping);
		}
	}

	@Override
	public void release() {
		super.release();
		this.mPlaying = false;
		this.mMediaPlayer.release();
	}

	@Override
	protected RuntimeException newReleasedException() {
		return new MusicReleasedException();
	}

	@Override
	public String toString() {
		return "Music(" + this.mSource + (this.mPlaying ? ", playing" : "") + (this.isReleased() ? ", released" : "") + ")";
	}
}
