// Stand-in for AndEngine (no registry serves it): org.andengine.audio.music.MusicManager.
// Keeps the Music made through it; the Engine creates one.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {
	public MusicManager() {
	}
}
