// Stand-in for AndEngine (no registry serves it): org.andengine.audio.BaseAudioManager.
// Keeps the audio entities created through a manager, so that all can be released together.
package org.andengine.audio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioManager<T extends BaseAudioEntity> {
	private final List<T> mAudioEntities = new ArrayList<T>();

	public synchronized void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}

	public synchronized boolean remove(final BaseAudioEntity pAudioEntity) {
		return this.mAudioEntities.remove(pAudioEntity);
	}

	public synchronized List<T> getAudioEntities() {
		return new ArrayList<T>(this.mAudioEntities);
	}
}
