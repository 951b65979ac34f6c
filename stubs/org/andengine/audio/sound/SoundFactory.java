// Stand-in for AndEngine (no registry serves it): org.andengine.audio.sound.SoundFactory.
// Makes Sounds from an asset (which must exist: IOException otherwise) or a file path (the fork's
// createSoundFromPath; a missing file gives a sound that never loads). Loading is reported later
// by the SoundManager, never inside these calls.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	private SoundFactory() {
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		final Sound sound = new Sound(pSoundManager, pAssetPath);
		pSoundManager.onSoundCreated(sound, true);
		return sound;
	}

	public static Sound createSoundFromPath(final SoundManager pSoundManager, final String pPath) {
		final Sound sound = new Sound(pSoundManager, pPath);
		pSoundManager.onSoundCreated(sound, new File(pPath).canRead());
		return sound;
	}
}
