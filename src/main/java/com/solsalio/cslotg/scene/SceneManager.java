package com.solsalio.cslotg.scene;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Ordering;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.cslotg.minigames.MiniGame;
import com.solsalio.cslotg.minigames.MiniGameScene;
import com.solsalio.cslotg.minigames.ScratchGame;
import com.quaranix.cslotm.data.Table;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

import org.andengine.util.debug.Debug;

/**
 * Keeps loaded scenes by type, a stack of visited scene types and the holder on screen. A switch
 * reuses a registered scene that is ready and otherwise creates a new one. Calling unload() on
 * a loaded scene is how this class frees it.
 */
public class SceneManager {

	/**
	 * Keeps the loaded scenes for later use
	 */
	public HashMap<SceneType, SceneHolder> scenes = new HashMap<SceneType, SceneHolder>();
	/**
	 * The stack of all visited scenes
	 */
	private Stack<SceneType> sceneStack;
	/**
	 * The manager's activity
	 */
	private GameActivity activity;

	/**
	 * Flag for current loading status
	 */
	private boolean loading = false;

	/**
	 * Holder of the scene on screen. It is set by pushScene and popScene and is null until the
	 * first switch.
	 */
	private SceneHolder currentHolder;

	/**
	 * Don't unload this one from memory
	 */
	public SceneType pinnedScene;

	/**
	 * The scene type that was last popped from the stack
	 */
	public SceneType popped;

	/**
	 * Passed to the TRANSITION scene when it is created and again each time it is reused.
	 */
	private int transitionMode;
	private SceneType transitionScene;

	/**
	 * When we are loading, this will be use to signal which scene we requested, trying to request another will result
	 * in getting the previous requested scene.
	 */
	public SceneType requestedScene;

	/**
	 * Null until initOrdering() runs, and trimScenes and freeOneScene need it.
	 */
	private Ordering<SceneHolder> ageOrdering;
	private Table table;
	private TableData tableData;

	public SceneManager(GameActivity activity) {

		this.sceneStack = new Stack<SceneType>();
		this.activity = activity;
	}

	public Table getTable() {
		return table;
	}

	public TableData getTableData() {
		return tableData;
	}

	/**
	 * Must run before trimScenes or tryFreeScene. Holders are sorted by lastUsedTime ascending, so
	 * the least recently used come first.
	 */
	public void initOrdering() {
		// Order by access time
		Function<SceneHolder, Long> f = new LastUsedFunction(this);
		ageOrdering = Ordering.natural().onResultOf(f);
	}

	public void setTables(Table table, TableData tableData) {
		this.table = table;
		this.tableData = tableData;
	}

	/**
	 * Load and show a scene from the activity. If the scene is already loaded, it simply shows it. If not, it loads a
	 * new one with the GL synchronization that requires.
	 *
	 * @param sceneType The kind of scene to load/show
	 * @return the shown scene, or null if loading failed
	 */
	public BaseScene switchScene(SceneType sceneType) {
		// this scene is already being requested
		if (requestedScene != null && sceneType == requestedScene) {
			// A repeated request for the scene already being loaded returns the current scene
			// instead of starting a second load.
			return getCurrentScene();
		}
		// if pinned scene
		if (pinnedScene != null && sceneType == pinnedScene) {
			// A request for the pinned scene leaves the current scene in place.
			return getCurrentScene();
		}
		// attempt to load a new scene if we haven't
		this.requestedScene = sceneType;
		SceneHolder sceneHolder;
		clearCurrentScene();
		// On old Android versions, older loaded scenes are freed before switching, sparing the
		// target.
		if (activity.application.isOldAndroid()) {
			trimScenes(sceneType);
		}
		/* Resume the scene if we created it before */
		sceneHolder = scenes.get(sceneType);
		// Only a holder whose scene is ready is reused. Any other registered holder is dropped
		// and loaded again.
		if (sceneHolder != null && sceneHolder.scene.isReady()) {
			if (sceneHolder.sceneType == SceneType.TRANSITION) {
				// The reused transition scene is reconfigured so it picks up the current
				// transitionMode and transitionScene.
				sceneHolder.scene.unload();
				((ResourceScene) sceneHolder.scene).configure(transitionMode, transitionScene);
			}
			resumeScene(sceneHolder);
			pushScene(sceneHolder);
			sceneHolder.scene.resetFirstFrame();
		} else {
			// A registered holder that is not ready, for example one freed by freeOneScene, is
			// unregistered before a fresh one is created.
			if (sceneHolder != null) {
				unloadScene(sceneHolder);
			}
			/* Load a completely new scene, synchronized */
			try {
				sceneHolder = loadScene(sceneType);
			} catch (Exception e) {
				// On failure requestedScene stays set, because the return comes before it is
				// cleared.
				onSceneLoadFailed(sceneType, e);
				return null;
			}
		}
		// Cleared only on success, so later requests for this type are accepted again.
		requestedScene = null;
		return sceneHolder.scene;
	}

	/**
	 * Pops the current top first, so the new scene takes its place instead of stacking on it. This
	 * throws EmptyStackException if the stack is empty.
	 */
	public BaseScene replaceScene(SceneType sceneType) {
		clearCurrentScene();
		activity.sceneManager.popSceneType();
		return switchScene(sceneType);
	}

	private void clearCurrentScene() {
		BaseScene prevScene = getCurrentScene();
		if (prevScene != null) {
			prevScene.onLeave();
		}
	}

	/**
	 * Creates a new scene, registers it and shows it
	 *
	 * @param sceneType the scene to load
	 * @return the holder of the loaded scene
	 */
	private SceneHolder loadScene(SceneType sceneType) {
		// mark that we are loading
		loading = true;

		// createScene always returns a holder, but its scene is null for an unknown type or a
		// failed constructor. The calls below then throw, and the caller treats that as a load
		// failure.
		SceneHolder result = createScene(sceneType);
		// if we made it
		if (result != null) {
			// add the scene to the scenes
			scenes.put(sceneType, result);
			pushScene(result);
			result.scene.onCreate();
			// load() builds the scene's content (SplashScene sets its background there), so it
			// must run before the engine shows the scene.
			result.scene.load();
			// show the new scene
			activity.getEngine().setScene(result.scene);
			result.scene.resetFirstFrame();
			loading = false;
		} else {
			loading = false;
			result = null;
		}
		return result;
	}

	private void unloadScene(SceneHolder scene) {
		assert (scenes.containsKey(scene.sceneType)) : "Scene is not in sceneHolder";
		if (scene.scene.isLoaded()) {
			scene.scene.unload();
		}
		/* Unregister scene and delete it */
		scenes.remove(scene.sceneType);
	}

	/**
	 * Returns true once the scene is loaded and shown. On OutOfMemoryError it frees the least
	 * recently used loaded scene and retries, and returns false when nothing is left to free.
	 */
	private boolean resumeScene(SceneHolder sceneHolder) {

		// Each retry frees a different scene, because a freed scene is no longer loaded, so the
		// loop ends.
		while (true) {
			try {
				sceneHolder.scene.loadIfNeeded();
				activity.getEngine().setScene(sceneHolder.scene);
				return true;
			} catch (OutOfMemoryError e) {
				try {
					// Undoes the partial load. Errors here are ignored so that freeing and
					// retrying still happen.
					sceneHolder.scene.unload();
				} catch (Exception e1) {
				}
				// retry only if another scene could be freed
				if (!freeOneScene()) {
					return false;
				}
			}
		}
	}

	/**
	 * Frees the least recently used loaded scenes until fewer than two remain, sparing the given scene and the game
	 *
	 * @param scene the scene to keep
	 */
	public void trimScenes(SceneType scene) {

		// Counts loaded scenes other than the kept one. GAME is counted here but never freed
		// below.
		int count = 0;
		// Holders with equal lastUsedTime compare equal, and the sorted set keeps only one of
		// them.
		ImmutableSortedSet<SceneHolder> sortedSet =
				ImmutableSortedSet.<SceneHolder> orderedBy(ageOrdering).addAll(scenes.values()).build();
		for (SceneHolder sceneHolder : sortedSet) {
			if (sceneHolder.scene.isLoaded() && sceneHolder.sceneType != scene) {
				count++;
			}
		}
		// Example: with four candidates and no GAME among them, the three oldest are freed and one
		// is left.
		if (count < 2) {
			return;
		}
		for (SceneHolder sceneHolder : sortedSet) {

			if (sceneHolder.scene.isLoaded() && sceneHolder.sceneType != scene
					&& sceneHolder.sceneType != SceneType.GAME) {
				try {
					sceneHolder.scene.unload();
					// Removed only after unload() succeeds; a scene that throws stays registered.
					// A removed scene may still be on the stack, and popScene then loads it anew.
					scenes.remove(sceneHolder.sceneType);
					count--;
					if (count < 2) {
						break;
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Frees at most one scene. Returns false when no loaded, unpinned scene could be freed.
	 */
	public boolean tryFreeScene() {

		return freeOneScene();
	}

	/**
	 * The freed scene stays registered. A later switch to it finds it not ready and reloads
	 * it.
	 */
	private boolean freeOneScene() {
		boolean success = false;
		ImmutableSortedSet<SceneHolder> sortedSet =
				ImmutableSortedSet.<SceneHolder> orderedBy(ageOrdering).addAll(scenes.values()).build();
		for (SceneHolder sceneHolder : sortedSet) {
			if (sceneHolder.scene.isLoaded() && sceneHolder.sceneType != pinnedScene) {
				try {
					sceneHolder.scene.unload();
					success = true;
					break;
				} catch (Exception e) {
				}
			}
		}
		return success;
	}

	/**
	 * Pops the last scene from the stack, and switches the scene visually.
	 */
	public BaseScene popScene() {
		// An empty stack makes the pop below throw EmptyStackException; only the peek after it is
		// guarded.
		clearCurrentScene();
		/* Resume last scene. If stack empty close game */
		SceneType newScene = activity.sceneManager.popSceneType();
		if (activity.application.isOldAndroid()) {
			trimScenes(newScene);
		}
		// Minigame scenes are unregistered when left, so the next visit creates a fresh one.
		if (newScene == SceneType.BRANDED_MINIGAME || newScene == SceneType.SCRATCH_MINIGAME) {
			SceneHolder minigameHolder = scenes.get(newScene);
			activity.sceneManager.unloadScene(minigameHolder);
		}
		popped = newScene;
		try {
			// An empty stack after the pop means the last scene was left, so the app shuts down.
			newScene = peekSceneType();
		} catch (EmptyStackException e) {
			activity.shutdown();
			return null;
		}
		SceneHolder result = scenes.get(newScene);
		// The scene below may have been trimmed, and then it is loaded again.
		if (result != null) {
			resumeScene(result);
			currentHolder = result;
			result.scene.resetFirstFrame();
		} else {

			try {
				// loadScene pushes the type, but pushScene skips a type already on top, so the
				// stack does not grow.
				result = loadScene(newScene);
				currentHolder = result;
			} catch (Exception e) {
				onSceneLoadFailed(newScene, e);
				return null;
			}
		}
		return result.scene;
	}

	/**
	 * Any load failure is fatal: it is logged and the activity is shut down.
	 */
	private void onSceneLoadFailed(SceneType newScene, Exception e) {
		SMApplication.logError(true, "Couldn't load scene " + newScene.name(), e);
		activity.shutdown();

	}

	/**
	 * Creates a new scene of the specified {@link SceneType}
	 *
	 * @param newScene the kind of scene to create
	 * @return a holder for the new scene
	 */
	public SceneHolder createScene(SceneType newScene) {
		BaseScene result = null;
		try {
			// Create a new scene of the specified type
			switch (newScene) {
				case SPLASH: {
					result = new SplashScene(activity);
					break;
				}
				case MAIN: {
					result = new LobbyScene(activity);
					break;
				}
				case GAME: {
					result = new TableScene(activity);
					break;
				}
				case STORE: {
					result = new StoreScene(activity, null);// currently no parent scene

					break;
				}
				case PAYTABLE: {
					result = new PaytableScene(activity, null);
					break;
				}
				case SCRATCH_MINIGAME: {
					// Both minigame types are built with a full loader (false), which reads the
					// table's own minigame or the shared one; true gives only the type.
					result = new ScratchGame(createMinigameLoader(false));
					break;
				}
				case BRANDED_MINIGAME: {
					result = new MiniGameScene(createMinigameLoader(false));
					break;
				}
				case TRANSITION: {
					result = new ResourceScene(activity, transitionMode, transitionScene);
					break;
				}
				// Types without a case get a holder with a null scene.
				default: {
					result = null;
					break;
				}
			}
		} catch (Exception e) {
			// Constructor failures are logged and also yield a null scene instead of throwing.
			Debug.e(e);
			result = null;
		}
		// Never returns null, but holder.scene may be null.
		return new SceneHolder(this, newScene, result);
	}

	/**
	 * Pop scene from stack
	 */
	public SceneType popSceneType() {
		return sceneStack.pop();
	}

	/**
	 * Peek scene stack
	 */
	public SceneType peekSceneType() {
		return sceneStack.peek();
	}

	/**
	 * Push into stack
	 *
	 * @param sceneHolder
	 */
	private void pushScene(SceneHolder sceneHolder) {
		// A type already on top is not pushed twice, so showing the current scene again keeps the
		// stack depth.
		if (sceneStack.isEmpty() || sceneHolder.sceneType != sceneStack.peek()) {
			sceneStack.add(sceneHolder.sceneType);
		}
		currentHolder = sceneHolder;
	}

	/**
	 * Gets the current loaded scene. If none loaded, returns null
	 *
	 * @return a loaded scene
	 */
	public BaseScene getCurrentScene() {
		return currentHolder == null ? null : currentHolder.scene;

	}

	/**
	 * Second entry from the top: [SPLASH, MAIN, GAME] gives MAIN. Null with fewer than two
	 * entries.
	 */
	public SceneType getPreviousSceneType() {
		return sceneStack.size() > 1 ? sceneStack.get(sceneStack.size() - 2) : null;
	}

	/**
	 * The top entry, but null unless at least two entries exist.
	 */
	public SceneType getCurrentSceneType() {
		return sceneStack.size() > 1 ? sceneStack.get(sceneStack.size() - 1) : null;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * True only for a registered scene that is ready, which is the state switchScene reuses.
	 */
	public boolean isSceneReady(SceneType scene) {
		if (!scenes.containsKey(scene)) {
			return false;
		} else {
			return scenes.get(scene).scene.isReady();
		}
	}

	public MiniGame createMinigameLoader(boolean actualGame) {
		return new MiniGame(this, actualGame);
	}
}
