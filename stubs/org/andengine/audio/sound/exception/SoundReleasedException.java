// Stand-in for AndEngine (no registry serves it): org.andengine.audio.sound.exception.SoundReleasedException.
// Use of a Sound after release() (unchecked).
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SoundReleasedException() {
		super("The sound has been released.");
	}
}
