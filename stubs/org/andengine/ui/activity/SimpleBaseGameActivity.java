// Stand-in for AndEngine (no registry serves it): the engine activity whose game implements only
// onCreateResources and onCreateScene (no separate populate step).
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {

	@Override
	protected abstract void onCreateResources();

	@Override
	protected abstract Scene onCreateScene();
}
