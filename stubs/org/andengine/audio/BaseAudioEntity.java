// Stand-in for AndEngine (no registry serves it): org.andengine.audio.BaseAudioEntity.
// Common base of Sound and Music: the manager it belongs to and its released state. A released
// entity refuses further use with the subclass's (unchecked) released exception.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private final BaseAudioManager<? extends BaseAudioEntity> mAudioManager;
	private volatile boolean mReleased;

	public BaseAudioEntity(final BaseAudioManager<? extends BaseAudioEntity> pAudioManager) {
		this.mAudioManager = pAudioManager;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	protected abstract RuntimeException newReleasedException();

	protected void assertNotReleased() {
		if (this.mReleased) {
			throw this.newReleasedException();
		}
	}

	public void release() {
		this.assertNotReleased();
		this.mReleased = true;
		if (this.mAudioManager != null) {
			this.mAudioManager.remove(this);
		}
	}
}
