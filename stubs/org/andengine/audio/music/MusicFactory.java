// Stand-in for AndEngine (no registry serves it): org.andengine.audio.music.MusicFactory.
// Makes a Music over a new MediaPlayer from an asset (its file descriptor) or a file; a missing
// asset or file throws IOException. Where the host's MediaPlayer cannot take the data (e.g.
// Robolectric without registered media info), the Music keeps an unprepared player (see Music).
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicFactory {
	private MusicFactory() {
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final AssetFileDescriptor descriptor = pContext.getAssets().openFd(pAssetPath);
		final MediaPlayer mediaPlayer = new MediaPlayer();
		boolean ready = false;
		// AndEngine lets a failing setDataSource or prepare throw; this stub swallows the
		// RuntimeException and still returns a Music.
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.prepare();
			ready = true;
		} catch (final RuntimeException e) {
			// the host cannot decode the data; the music keeps the unprepared player
		} finally {
			MusicFactory.closeQuietly(descriptor);
		}
		return MusicFactory.register(pMusicManager, new Music(pMusicManager, mediaPlayer, pAssetPath, ready));
	}

	public static Music createMusicFromFile(final MusicManager pMusicManager, final File pFile) throws IOException {
		final FileInputStream in = new FileInputStream(pFile);
		final MediaPlayer mediaPlayer = new MediaPlayer();
		boolean ready = false;
		try {
			mediaPlayer.setDataSource(in.getFD());
			mediaPlayer.prepare();
			ready = true;
		} catch (final RuntimeException e) {
			// the host cannot decode the data; the music keeps the unprepared player
		} finally {
			in.close();
		}
		return MusicFactory.register(pMusicManager, new Music(pMusicManager, mediaPlayer, pFile.getPath(), ready));
	}

	/** Closing can fail on a host JVM that keeps java.io closed to the platform code; the data is read already. */
	private static void closeQuietly(final AssetFileDescriptor pDescriptor) {
		try {
			pDescriptor.close();
		} catch (final IOException e) {
			// nothing left to read
		} catch (final RuntimeException e) {
			// see above
		}
	}

	private static Music register(final MusicManager pMusicManager, final Music pMusic) {
		// A null manager is skipped in this stub, whereas AndEngine adds the music to the manager
		// without a check.
		if (pMusicManager != null) {
			pMusicManager.add(pMusic);
		}
		return pMusic;
	}
}
