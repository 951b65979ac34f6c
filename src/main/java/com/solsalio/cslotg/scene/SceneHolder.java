/*
 * Pairs a scene type with its scene and a last-used time in milliseconds, taken when the holder is
 * created. toString reports the scene's class, loaded bytes and that time.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.cslotg.data.StaticInfo.SceneType;

class SceneHolder {

	SceneType sceneType;
	BaseScene scene;
	long lastUsedTime;
	final SceneManager manager;

	public SceneHolder(SceneManager manager, SceneType newScene, BaseScene result) {
		this.manager = manager;
		sceneType = newScene;
		scene = result;
		lastUsedTime = System.currentTimeMillis();
	}

	@Override
	public String toString() {
		return "Scene " + scene.getClass().getSimpleName() + " " + scene.getLoadedBytes()
				+ " bytes,  last used " + lastUsedTime;
	}
}
