/*
 * Runs the slot game on an AndEngine activity. It builds the render surface and entity factory,
 * sizes the camera from the display, preloads sounds and blur shaders, and hands control to the
 * scene manager, starting at the splash scene. Lifecycle callbacks stop and restart the engine,
 * music, crash reporting and event tracking as pairs, and onStop arms local reminder alarms. It
 * also sets up a Facebook session, routes billing and session activity results, and creates an
 * interstitial ad whose click handler closes the first closeable container it finds in the view
 * tree.
 */
package com.solsalio.slotgame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentavik.lib.component.networkcomponent.rentavik.html.CloseableContainer;
import com.rentavik.lib.conveniencelayer.Rentavik;
import com.rentavik.lib.conveniencelayer.RentavikBaseAd;
import com.rentavik.lib.conveniencelayer.RentavikInterstitial;
import com.rentavik.lib.conveniencelayer.IRentavikListener;
import com.rentavik.lib.conveniencelayer.events.AdCacheEvent;
import com.rentavik.lib.conveniencelayer.events.AdClickEvent;
import com.rentavik.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdFailEvent;
import com.rentavik.lib.conveniencelayer.events.AdHideEvent;
import com.rentavik.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.rentavik.lib.conveniencelayer.events.AdShowEvent;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.solsalio.asset.AssetBucket;
import com.solsalio.asset.AssetBucketClient;
import com.solsalio.commerce.Purchaser;
import com.solsalio.cslotg.data.Connections;
import com.solsalio.cslotg.data.GameConfiguration;
import com.solsalio.cslotg.data.GaussianBlur;
import com.solsalio.cslotg.data.GaussianBlur.GaussianBlurPassXShader;
import com.solsalio.cslotg.data.GaussianBlur.GaussianBlurPassYShader;
import com.solsalio.cslotg.data.GaussianBlurShader;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.Version;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.scene.SceneManager;
import com.solsalio.cslotg.minigames.MiniGameItem;
import com.solsalio.cslotg.minigames.ProgressBar;
import com.solsalio.cslotg.minigames.Reel;
import com.solsalio.cslotg.sprites.CollectPopup;
import com.solsalio.cslotg.sprites.FrameWidget;
import com.solsalio.cslotg.sprites.NumberLabel;
import com.solsalio.cslotg.sprites.PaginationWidget;
import com.solsalio.cslotg.sprites.ScrollableTextPanel;
import com.solsalio.cslotg.sprites.TwoTextPopup;
import com.solsalio.cslotg.sprites.MessagePopup;
import com.solsalio.cslotg.sprites.SimplePopup;
import com.solsalio.cslotg.sprites.ProgressSprite;
import com.solsalio.cslotg.sprites.OptionButtons;
import com.solsalio.cslotg.sprites.SimpleSprite;
import com.solsalio.cslotg.sprites.TableUnlockPanel;
import com.solsalio.cslotg.sprites.ConfirmDialog;
import com.solsalio.entity.AnimationSprite;
import com.solsalio.ui.BaseEntity;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.EntityFactory;
import com.solsalio.ui.LayeredEntity;
import com.solsalio.ui.PoolableSprite;
import com.solsalio.entity.SwitcherEntity;
import com.solsalio.ui.TextButton;
import com.solsalio.ui.TopBarSpriter;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.debug.Debug.DebugLevel;

public class GameActivity extends SimpleBaseGameActivity implements IRentavikListener
{
	/**
	 * Set in onCreate from getApplication(). Most methods dereference it without checks, so they
	 * rely on onCreate having run; only onActivityResult and onDestroy test it for null.
	 */
	public SMApplication application;
	private AsyncTask<Void, Void, Void> loadingTask;
	private AssetBucketClient soundBucket;
	public AssetBucket assetBucket;

	public EntityFactory spriteFactory;
	/**
	 * Set by onPause and consumed by whichever of onWindowFocusChanged or onSurfaceChanged runs
	 * first afterwards, which restarts the engine and music and clears it.
	 */
	private boolean resumePending;
	/**
	 * Set when a focus or surface event arrives with no pending resume; the same call checks it
	 * right away, so the engine is stopped and then started again before returning.
	 */
	private boolean resumeAfterFocus;
	/**
	 * Becomes true only when the reflective setPreserveEGLContextOnPause call in onSetContentView
	 * succeeds.
	 */
	private boolean eglContextPreserved = false;
	public boolean initialized;

	/**
	 * Passed to every session restore and open call in onCreate, so each session state change
	 * reports through the same callback.
	 */
	public Session.StatusCallback sessionCallback = new SessionStatusCallback(this);

	/**
	 * Registered in registerPush and unregistered in both onStop and shutdown; Android throws when
	 * unregistering a receiver that is not registered, which is why both unregister calls swallow
	 * exceptions.
	 */
	private final BroadcastReceiver messageReceiver = new DebugLogReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets up the application, launch counter, key-hash log, optional ad, launch tracking and
		// Facebook session, in that order.
		super.onCreate(savedInstanceState);
		application = (SMApplication) getApplication();
		initialized = false;

		// When the application has not loaded its resources, it retries application.onCreate once.
		// If the retry also fails, it shows the load error, tears down and returns before any
		// other setup.
		if (!application.isResourcesLoaded())
		{
			application.onCreate();
			if (!application.isResourcesLoaded())
			{
				Toast.makeText(getApplicationContext(), application.getLoadError(), Toast.LENGTH_LONG).show();
				finish();
				shutdown();
				return;
			}
		}

		// Save how many times this app has been lauched
		application.storage.increaseGameLaunchCount(1);
		// Persists the incremented launch count at once, so it is kept even if startup fails
		// later.
		application.storage.save();

		try
		{
			// Reads the signing certificates of the named package and logs a Base64 SHA digest of
			// each. A missing package or digest algorithm is ignored, and no hash is logged.
			PackageInfo info = getPackageManager().getPackageInfo("com.solsalio.cslotg", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Debug.e("KeyHAsh: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{

		}
		catch (NoSuchAlgorithmException e)
		{

		}

		// Asks for an ad only while a network is active. getInterstitial repeats this check and
		// also requires the ad library to be ready.
		if (isNetworkAvailable()) getInterstitial();

		checkLaunchIntent();

		// An existing session is reopened without login UI. Otherwise the session is restored from
		// saved state or built from the app id. A session whose token is already cached is opened
		// for reading with the user_likes permission.
		Session session = Session.getActiveSession();
		if (session == null)
		{
			if (savedInstanceState != null)
			{
				session = Session.restoreSession(this, null, sessionCallback, savedInstanceState);
			}
			if (session == null)
			{
				Session.Builder b = new Session.Builder(this);
				b.setApplicationId(getString(R.string.app_id));
				session = b.build();
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
			{
				session.openForRead(new Session.OpenRequest(this).setPermissions(Arrays.asList("user_likes")).setCallback(sessionCallback));
			}
		}
		else
		{
			Session.openActiveSession(this, false, sessionCallback);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// Billing gets the first chance at the result, and super sees it only when there is no
		// purchaser or the purchaser does not handle it. The Facebook session receives every
		// result either way.
		Purchaser purchaser = null;
		if (application != null) purchaser = application.billingManager.getProductCommerce();
		if (purchaser == null || !purchaser.handleActivityResult(requestCode, responseCode, intent)) super.onActivityResult(requestCode, responseCode, intent);
		Session.getActiveSession().onActivityResult(this, requestCode, responseCode, intent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

		// Passing false cancels the collect-coins alarm while the game is in the foreground;
		// onStop arms it again with true.
		scheduleCollectCoinsReminder(false);
	}

	/**
	 * Tracks a normal start when the launch intent has the launcher category. Any other intent,
	 * including one with no categories, counts as a push start; a null intent tracks nothing.
	 */
	private void checkLaunchIntent()
	{
		// Does the Intent contain the CATEGORY_LAUNCHER?
		Intent intent = getIntent();
		if (intent != null)
		{
			Set<String> categories = intent.getCategories();
			if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER))
			{
				application.eventTracker.trackStart(SubEvent.normal);
			}
			else
			{
				application.eventTracker.trackStart(SubEvent.push);
			}
		}
	}

	@Override
	protected void onStop()
	{
		try
		{
			unregisterReceiver(messageReceiver);
		}
		catch (Exception e)
		{

		}
		super.onStop();
		// Both reminders are scheduled on every stop, so the two-day alarm is pushed forward each
		// time the game leaves the foreground.
		scheduleTwoDayReminder();
		scheduleCollectCoinsReminder(true);
		EasyTracker.getInstance().activityStop(this);

		// When application.isAndroid23() is true the activity also finishes on stop, so the next
		// launch runs onCreate again.
		if (application.isAndroid23()) finish();
	}

	@Override
	protected void onSetContentView()
	{
		// Requests an 8-bit RGBA colour config with a 24-bit depth buffer and no stencil buffer,
		// with the engine as renderer.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 24, 0);
		mRenderSurfaceView.setRenderer(mEngine, this);
		// For backwards compatability
		try
		{
			// Called through reflection so the code still runs on platforms without this method;
			// any failure leaves eglContextPreserved false.
			RenderSurfaceView.class.getMethod("setPreserveEGLContextOnPause", boolean.class).invoke(mRenderSurfaceView, true);
			eglContextPreserved = true;
		}
		catch (Throwable e)
		{
		}

		mRenderSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

		this.setContentView(this.mRenderSurfaceView, SimpleBaseGameActivity.createSurfaceViewLayoutParams());
		// The asset bucket needs the engine and the application's resource index. The "Game"
		// sub-bucket holds the sounds that onCreateResources preloads and playSound plays.
		assetBucket = new AssetBucket(this, mEngine, ((SMApplication) getApplication()).resourceIndex);
		soundBucket = assetBucket.createBucket("Game");
		spriteFactory = new EntityFactory(this, assetBucket, getEngine().getVertexBufferObjectManager());

		// Registers each type key with the entity class the factory uses for it; all registrations
		// must finish before scenes ask the factory for entities.
		spriteFactory.registerEntityClass("scene", TopBarSpriter.class);
		spriteFactory.registerEntityClass("button", ClickButton.class);
		spriteFactory.registerEntityClass("progress", BaseEntity.class);
		spriteFactory.registerEntityClass("casinoprogress", NumberLabel.class);
		spriteFactory.registerEntityClass("animation", AnimationSprite.class);
		spriteFactory.registerEntityClass("genericframe", FrameWidget.class);
		spriteFactory.registerEntityClass("compositeanimation", LayeredEntity.class);
		spriteFactory.registerEntityClass("pagination", PaginationWidget.class);
		spriteFactory.registerEntityClass("purchase", SimplePopup.class);
		spriteFactory.registerEntityClass("item", PoolableSprite.class);
		spriteFactory.registerEntityClass("award", CollectPopup.class);
		spriteFactory.registerEntityClass("newlevel", TwoTextPopup.class);
		spriteFactory.registerEntityClass("yesno", ConfirmDialog.class);
		spriteFactory.registerEntityClass("settings", OptionButtons.class);
		spriteFactory.registerEntityClass("info", ScrollableTextPanel.class);
		spriteFactory.registerEntityClass("scroller", ProgressSprite.class);
		spriteFactory.registerEntityClass("switcher", SwitcherEntity.class);
		spriteFactory.registerEntityClass("tableunlock", TableUnlockPanel.class);
		spriteFactory.registerEntityClass("tableicon", SimpleSprite.class);
		spriteFactory.registerEntityClass("minigameitem", MiniGameItem.class);
		spriteFactory.registerEntityClass("minigameanim", Reel.class);
		spriteFactory.registerEntityClass("minigameprogressbar", ProgressBar.class);
		spriteFactory.registerEntityClass("textbutton", TextButton.class);
		spriteFactory.registerEntityClass("popup", MessagePopup.class);

		// Publishes the bucket and factory through Utils statics; shutdown reads the bucket back
		// from there to release sounds and music.
		Utils.setAssetBucket(assetBucket);
		Utils.setSpriteFactory(spriteFactory);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// Locks the activity to landscape before measuring, so the camera is sized for landscape.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Must run before the camera is built, because it fills StaticInfo.CAMERA_WIDTH and
		// CAMERA_HEIGHT and sets cameraRatio.
		computeScreenMetrics();

		camera = new BoundCamera(0, 0, StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT);
		camera.setZClippingPlanes(-100, 100);
		// Full screen, fixed landscape, with RatioResolutionPolicy keeping the surface at
		// cameraRatio so the scene is scaled without distortion.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(cameraRatio), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions options)
	{
		// The engine's update rate is capped at 30 frames per second.
		return new LimitedFPSEngine(options, 30);
	}

	private Camera camera;
	float cameraRatio;

	@Override
	protected void onCreateResources()
	{
		Debug.setDebugLevel(DebugLevel.WARNING);
		try
		{
			// Stores the app's version code as a string; if the lookup fails, the previous value
			// of the static stays.
			StaticInfo.ANDROID_CODE_VERSION = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Throws SecurityException for ordinary apps from API 29; the id then stays unknown (null).
		try {
			StaticInfo.ANDROID_PHONE_ID = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			StaticInfo.ANDROID_PHONE_ID = null;
		}
		// Preloads five sounds into the "Game" bucket and waits up to 3000 ms for them. The wait
		// result is ignored, so startup goes on even if some sounds are still pending.
		soundBucket.loadSound(1820070183);
		soundBucket.loadSound(1629052507);
		soundBucket.loadSound(1604061707);
		soundBucket.loadSound(981837593);
		soundBucket.loadSound(2083701458);
		waitForPendingSounds(3000);

		// All three blur shader programs are loaded here; onSurfaceCreated then sets up the blur
		// render texture.
		getShaderProgramManager().loadShaderProgram(GaussianBlurShader.getInstance());
		getShaderProgramManager().loadShaderProgram(GaussianBlurPassXShader.getInstance());
		getShaderProgramManager().loadShaderProgram(GaussianBlurPassYShader.getInstance());
	}

	public boolean waitForPendingSounds(int timeout)
	{
		// Polls every 100 ms until no sounds are pending or the deadline passes, then reports
		// whether none remain. A timeout of 3000 gives about 30 polls at most; a timeout of zero
		// or less skips the loop. Interrupts are ignored and polling continues.
		long endTime = System.currentTimeMillis() + timeout;
		while (assetBucket.hasPendingSounds() && System.currentTimeMillis() < endTime)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{

			}
		}
		return !assetBucket.hasPendingSounds();
	}

	public boolean waitForSound(int timeout, Sound sound)
	{
		// Same polling as waitForPendingSounds, but waits for one given sound to appear among the
		// loaded sounds.
		long endTime = System.currentTimeMillis() + timeout;
		while (!assetBucket.containsLoadedSound(sound) && System.currentTimeMillis() < endTime)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{

			}
		}
		return assetBucket.containsLoadedSound(sound);
	}

	/**
	 * Created when the activity object is created, so it exists before onCreateScene calls
	 * initOrdering on it.
	 */
	public SceneManager		sceneManager				= new SceneManager(this);
	private LoadingOverlay	hud;
	// Background sound
	private Music			currentMusic				= null;
	/**
	 * -1 means no track is tracked. pauseMusic leaves it set so that resumeMusic can restart the
	 * same track.
	 */
	private int				currentMusicId				= -1;

	@Override
	protected Scene onCreateScene()
	{
		// Push registration is queued first; it is skipped when no network is active.
		registerC2dMessaging();

		sceneManager.initOrdering();

		try
		{
			// If the loading overlay cannot be built, the game shuts down and returns no scene.
			hud = new LoadingOverlay(getEngine());
		}
		catch (final Exception e)
		{
			shutdown();
			return null;
		}

		// Attached as the camera's HUD, so the overlay is drawn above whichever scene the manager
		// switches to.
		camera.setHUD(hud);
		return sceneManager.switchScene(StaticInfo.SceneType.SPLASH);
	}

	private void registerC2dMessaging()
	{
		if (!isNetworkAvailable()) return;
		// Queues an ActivityRunnable bound to this activity on the application executor under the
		// given name.
		application.executor.executeNamed("Register C2D", new ActivityRunnable(this));
	}

	@Override
	public synchronized void onResumeGame()
	{
		try
		{
			// Any exception while resuming finishes the activity rather than leaving a
			// half-resumed game.
			super.onResumeGame();
			application.setGamePaused(false);
			Utils.getCoreEngineInstance().onStart();
		}
		catch (Exception e)
		{
			finish();
		}
	}

	@Override
	public synchronized void onPauseGame()
	{
		// Marks the application paused and stops the core engine instance, the reverse of
		// onResumeGame.
		super.onPauseGame();
		application.setGamePaused(true);
		Utils.getCoreEngineInstance().onStop();
	}

	@Override
	public synchronized void onSurfaceCreated(GLState pGLState)
	{
		super.onSurfaceCreated(pGLState);
		// The blur render texture depends on the GL state, so it is rebuilt each time a surface is
		// created.
		GaussianBlur.initRenderTexture(mEngine, pGLState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Crash reporting and the event tracker start here and stop in onPause, so the two calls
		// stay paired.
		application.startCrashReporting();
		Rentavik.onResumeActivity(this);
		application.eventTracker.init(application.getVersionName(), application.storage.getUserLevelNumber());
		if (mEngine != null)
		{
			if (mEngine.getScene() != null)
			{
				// Resets the current scene's first frame and starts the engine if it is stopped.
				BaseScene currentScene = (BaseScene) mEngine.getScene();
				if (currentScene != null) currentScene.resetFirstFrame();
			}
			if (!mEngine.isRunning()) mEngine.start();
		}
		if (sceneManager.getCurrentScene() != null)
		{

		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		Rentavik.onPauseActivity(this);
		// Stops the engine and tells the scene it is being left. Music is paused but
		// currentMusicId is kept, and resumePending tells the next focus or surface event to
		// restart both.
		if (mEngine.isRunning()) mEngine.stop();
		BaseScene currentScene = (BaseScene) mEngine.getScene();
		if (currentScene != null) currentScene.onLeave();
		pauseMusic();
		resumePending = true;
		application.eventTracker.shutdown();
		application.stopCrashReporting();
	}

	@Override
	public void onDestroy()
	{
		// Clears the splash sprite only if onCreate got far enough to set application.
		if (application != null) application.clearSplashSprite();
		Rentavik.onDestroyActivity(this);
		super.onDestroy();
	}

	@Override
	public synchronized void onWindowFocusChanged(final boolean pHasWindowFocus)
	{
		super.onWindowFocusChanged(pHasWindowFocus);

		// Only focus gains matter. After onPause, the first gain starts the engine, resumes music
		// and clears resumePending. A gain with nothing pending stops the engine, and the
		// following resumeAfterFocus check starts it again, so in both cases the engine ends up
		// running.
		if (pHasWindowFocus)
		{
			if (resumePending)
			{
				mEngine.start();
				resumeMusic();
				resumePending = false;
			}
			else
			{
				resumeAfterFocus = true;
				mEngine.stop();
			}
			if (resumeAfterFocus)
			{
				resumeAfterFocus = false;
				mEngine.start();
			}
		}
	}

	@Override
	public synchronized void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight)
	{
		// Uses the same resume logic as onWindowFocusChanged; whichever of the two runs first
		// after a pause is the one that resumes music.
		super.onSurfaceChanged(pGLState, pWidth, pHeight);

		if (resumePending)
		{
			mEngine.start();
			resumeMusic();
			resumePending = false;
		}
		else
		{
			resumeAfterFocus = true;
			mEngine.stop();
		}
		if (resumeAfterFocus)
		{
			resumeAfterFocus = false;
			mEngine.start();
		}
	}

	public void registerPush()
	{
		// Logs in to the game's server connection, then has GCMRegistrar check the device and
		// manifest before the receiver is registered.
		Connections.login(getBaseContext());
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		IntentFilter displayFilter = new IntentFilter("com.game.slotsmachine.DISPLAY_MESSAGE");
		// From API 33 a receiver of the app's own broadcasts must say it is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(messageReceiver, displayFilter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(messageReceiver, displayFilter);
		final String regId = GCMRegistrar.getRegistrationId(this);
		// Registers an existing, non-empty registration id with the server only if it is not yet
		// registered there. If that server registration fails, the device is unregistered from
		// GCM.
		if (regId != null && !regId.equals("") && !GCMRegistrar.isRegisteredOnServer(this) && !Connections.register(this, regId)) GCMRegistrar.unregister(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// While a scene is loading, every key is reported as handled and nothing else happens.
		boolean res = true;
		if (!sceneManager.isLoading())
		{
			BaseScene currentScene = sceneManager.getCurrentScene();
			if (currentScene != null)
			{
				res = currentScene.handleKeyEvent(keyCode, event);
			}
			else
			{
				// With no current scene, a back-key press tracks the close and finishes the
				// activity; any other key returns false so the system handles it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					application.eventTracker.trackCloseClick();
					this.finish();
				}
				else
				{
					res = false;
				}
			}
		}
		return res;
	}

	public void shutdown()
	{
		// Tears down in order: billing, sounds and music, engine, scene references, loading task,
		// message receiver, the shared scene, and finally the activity. Each step is guarded, so
		// it can run from onCreate before most of these exist.
		if (application.billingManager != null) application.billingManager.clear();
		if (Utils.getAssetBucket() != null)
		{
			Utils.getAssetBucket().releaseSounds();
			Utils.getAssetBucket().releaseMusic();
		}
		if (this.getEngine() != null) this.getEngine().stop();
		if (sceneManager != null)
		{
			sceneManager.scenes = null;
			sceneManager.pinnedScene = null;
		}
		if (loadingTask != null) loadingTask.cancel(true);

		if (messageReceiver != null)
		{

			try
			{
				unregisterReceiver(messageReceiver);

			}
			catch (Exception e)
			{

			}
		}
		if (BaseScene.sharedInstance != null) BaseScene.sharedInstance.release();
		finish();
	}

	private boolean isNetworkAvailable()
	{
		// Using getSystemService(Context.CONNECTIVITY_SERVICE);

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true whenever an active network exists; its connection state is not checked.
		if (manager.getActiveNetworkInfo() != null) return true;
		return false;

	}

	private void computeScreenMetrics()
	{
		final DisplayMetrics displayMetrics = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		final int heightPixels = displayMetrics.heightPixels;
		final int widthPixels = displayMetrics.widthPixels;

		// Swaps the metrics when the display reports portrait, so the camera width is always the
		// longer side; a 1080x1920 report becomes width 1920 and height 1080.
		if (widthPixels < heightPixels)
		{
			StaticInfo.CAMERA_WIDTH = heightPixels;
			StaticInfo.CAMERA_HEIGHT = widthPixels;
		}
		else
		{
			StaticInfo.CAMERA_WIDTH = widthPixels;
			StaticInfo.CAMERA_HEIGHT = heightPixels;
		}

		// The scale ratios compare the camera size with the reference device size and are then
		// divided by the resolution's ratio.
		StaticInfo.RATIO_WIDTH = StaticInfo.CAMERA_WIDTH / StaticInfo.MAIN_DEVICE_WIDTH;
		StaticInfo.RATIO_HEIGHT = StaticInfo.CAMERA_HEIGHT / StaticInfo.MAIN_DEVICE_HEIGHT;
		float multiplier = 1.0f / StaticInfo.RESOLUTION.ratio;
		StaticInfo.RATIO_WIDTH *= multiplier;
		StaticInfo.RATIO_HEIGHT *= multiplier;
		cameraRatio = StaticInfo.CAMERA_WIDTH / StaticInfo.CAMERA_HEIGHT;

	}

	public boolean playSound(int id)
	{
		// Returns false when sound is off in settings. Any failure to load or play is also
		// reported as false, never thrown.
		if (!application.storage.isSound()) return false;
		try
		{
			Sound sound = soundBucket.loadSound(id);
			if (sound != null)
			{
				sound.play();
				return true;
			}
		}
		catch (Exception e)
		{

		}
		return false;
	}

	public boolean playMusic(int musicId)
	{
		boolean playing = false;
		if (!application.storage.isMusic()) return playing;
		// Asking for the current track returns true without restarting it. Any other id stops the
		// current track, then prepares and rewinds the new one on a best-effort basis before
		// playing it.
		if (currentMusicId == musicId)
		{
			playing = true;
		}
		else
		{
			stopMusic();
			try
			{
				Music music = assetBucket.getMusic(musicId);
				if (music != null)
				{
					try
					{
						music.getMediaPlayer().prepare();
					}
					catch (Exception e)
					{
					}
					try
					{
						music.seekTo(0);
					}
					catch (Exception e)
					{
					}
					music.play();
					// The track is recorded only after play() returns. If fetching or playing
					// fails, the old track is already stopped and the id stays -1.
					currentMusicId = musicId;
					currentMusic = music;
					playing = true;
				}
			}
			catch (InvalidParameterException e)
			{

			}
			catch (Exception e)
			{
			}
		}
		return playing;
	}

	public void stopMusic()
	{
		// Pauses the player rather than releasing it, and forgets the track, so the next playMusic
		// with the same id rewinds and plays from the start.
		if (isMusicPlaying())
		{
			try
			{
				currentMusic.pause();
			}
			catch (Exception e)
			{

			}
		}
		currentMusic = null;
		currentMusicId = -1;
	}

	public boolean isMusicPlaying()
	{
		if (currentMusic != null && currentMusic.isPlaying()) { return true; }
		return false;
	}

	private void pauseMusic()
	{
		// Unlike stopMusic, it keeps currentMusic and currentMusicId, so resumeMusic can continue
		// the same track.
		if (isMusicPlaying())
		{
			try
			{
				currentMusic.pause();
			}
			catch (Exception e)
			{

			}
		}
	}

	public boolean resumeMusic()
	{
		// Returns true if music is already playing, and false if no track is recorded. Otherwise
		// it fetches the recorded id and plays it. It also returns false when the fetch fails or
		// throws, or when the fetched track already reports playing.
		boolean res = true;
		if (isMusicPlaying()) return res;
		if (currentMusicId == -1)
		{
			res = false;
		}
		else
		{
			try
			{
				Music music = assetBucket.getMusic(currentMusicId);
				if (music != null && !music.isPlaying())
				{
					music.play();
					return res;
				}
			}
			catch (InvalidParameterException e)
			{

			}
			catch (Exception e)
			{

			}
			res = false;
		}
		return res;
	}

	private void scheduleTwoDayReminder()
	{
		// Fires two calendar days from now. With FLAG_UPDATE_CURRENT and a fixed request code,
		// each call replaces the same pending alarm instead of adding another.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		Intent intent = new Intent(this, TimedNotificationReceiver.class);
		intent.putExtra("id", "lastLaunch");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		if (application.storage.isTwoDayNotificationOn() && application.storage.isNotifications())
		{
			// An RTC alarm does not wake the device; it is delivered when the device is next
			// awake.
			am.set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
		}
		else
		{
			am.cancel(pendingIntent);
		}
	}

	private void scheduleCollectCoinsReminder(boolean start)
	{
		Intent intent = new Intent(this, TimedNotificationReceiver.class);
		intent.putExtra("id", "collectCoins");
		// The extras are not part of a PendingIntent's identity, so this separate request code is
		// what keeps this alarm apart from the two-day one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 54321, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// Armed only when start is true and both notification settings are on; in every other case
		// the alarm is cancelled. The fire time comes from the application's bonus-coin time.
		if (application.storage.isCollectCoinNotificationOn() && application.storage.isNotifications() && true == start)
		{
			am.set(AlarmManager.RTC, application.getBonusCoinTimeMillis(), pendingIntent);
		}
		else
		{
			am.cancel(pendingIntent);
		}
	}

	public RentavikInterstitial getInterstitial()
	{
		// Built at most once. It returns null while offline or until the ad library is ready, and
		// later calls return the same instance.
		if (interstitial == null && isNetworkAvailable() && application.isRentavikReady())
		{
			GameConfiguration.RentavikConfig rentavik = application.storage.getGameConfig().getRentavik();
			interstitial = new RentavikInterstitial(this, rentavik.getZoneId(), "interstitial", true);
			interstitial.addRentavikListener(this);
			String version = application.getVersionName();
			// Joins the version's number parts into one integer; if split gives [1, 2, 10] for
			// "1.2.10", the digits "1210" become 1210 and are sent as the appversion targeting
			// value.
			String digits = "";
			int[] numbers = Version.split(version);
			for (int i = 0; i < numbers.length; ++i)
			{
				digits += String.valueOf(numbers[i]);
			}
			int versionNumber = Integer.parseInt(digits);
			interstitial.setTargetingParameters("appversion=" + versionNumber);
		}
		return interstitial;
	}

	@Override
	public void onReloadResources()
	{
		// Blocks touches on the current scene before the engine reloads resources.
		BaseScene currentScene = (BaseScene) mEngine.getScene();
		if (currentScene != null) currentScene.blockTouches();
		super.onReloadResources();
	}

	private RentavikInterstitial interstitial;

	/**
	 * Show, hide, cache and fail events need no handling; only the click callback acts.
	 */
	@Override
	public void onShow(RentavikBaseAd rentavikBaseAd, AdShowEvent event)
	{

	}

	@Override
	public void onHide(RentavikBaseAd rentavikBaseAd, AdHideEvent event)
	{

	}

	@Override
	public void onCache(RentavikBaseAd rentavikBaseAd, AdCacheEvent event)
	{

	}

	@Override
	public void onFail(RentavikBaseAd rentavikBaseAd, AdFailEvent event)
	{

	}

	@Override
	public void onClick(RentavikBaseAd rentavikBaseAd, AdClickEvent event)
	{
		// Searches the whole window from the decor view down for an ad container to close.
		searchForCloseableAndProceedToClose(getWindow().getDecorView());
	}

	public static void searchForCloseableAndProceedToClose(final View view)
	{
		// Depth-first search that calls the close listener of the first CloseableContainer found
		// among a group's children. Each return ends only that level of the recursion, so the
		// caller's loop goes on to its other children. Exceptions from the listener are ignored.
		if (!(view instanceof ViewGroup)) { return; }
		final ViewGroup group = (ViewGroup) view;
		final int childNum = group.getChildCount();
		for (int i = 0; i < childNum; ++i)
		{
			final View v = group.getChildAt(i);
			if (v instanceof CloseableContainer)
			{
				try
				{
					final CloseableContainer cont = (CloseableContainer) v;
					cont.getCloseClickListener().onClick(cont);
					return;
				}
				catch (final Exception e)
				{
					return;
				}
			}
			else
			{
				searchForCloseableAndProceedToClose(v);
			}
		}
	}

	/**
	 * Fullscreen present and dismiss events also need no handling here.
	 */
	@Override
	public void onDismissFullscreen(RentavikBaseAd rentavikBaseAd, AdDismissFullscreenEvent event)
	{

	}

	@Override
	public void onPresentFullscreen(RentavikBaseAd rentavikBaseAd, AdPresentFullscreenEvent event)
	{

	}
}
