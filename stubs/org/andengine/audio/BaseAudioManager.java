// Stand-in for AndEngine (no registry serves it): org.andengine.audio.BaseAudioManager.
// Keeps the audio entities created through a manager until each is released.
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
}
