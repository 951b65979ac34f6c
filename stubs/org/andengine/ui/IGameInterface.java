// Stand-in for AndEngine (no registry serves it): the game lifecycle an engine activity runs.
package org.andengine.ui;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;

/**
 * Unlike AndEngine's, this interface declares no callback-based onCreateResources, onCreateScene
 * or onPopulateScene.
 */
public interface IGameInterface {

	public EngineOptions onCreateEngineOptions();

	public Engine onCreateEngine(final EngineOptions pEngineOptions);

	public void onGameCreated();

	public void onResumeGame();

	public void onPauseGame();

	public void onGameDestroyed();

	public void onReloadResources();
}
