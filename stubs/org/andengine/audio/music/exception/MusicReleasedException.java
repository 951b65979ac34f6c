// Stand-in for AndEngine (no registry serves it): org.andengine.audio.music.exception.MusicReleasedException.
// Use of a Music after release() (unchecked).
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MusicReleasedException() {
		super("The music has been released.");
	}
}
