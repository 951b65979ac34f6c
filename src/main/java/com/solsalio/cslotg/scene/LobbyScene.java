/*
 * Builds and runs the lobby screen of the slot game. It shows a scrollable strip of table buttons,
 * the daily bonus countdown, social buttons, the download status of table content, and popups for
 * updates, info, settings and quitting. onCreate loads the two fonts, and load then calls
 * buildScene, which lays out the stage asset, fills the carousel with one button per stored table
 * plus a trailing static button, adds lock overlays, sets the arrows and starts the one-second
 * countdown. The countdown state lives in secondsLeft, hoursLeft, minutesText and secondsText:
 * updateCountdownText fills it from the stored next-award time, and buildScene reads it for the
 * timer label. Download callbacks find a button by table id or folder and move the single shared
 * downloadIndicator onto it with one of three frame names.
 */
package com.solsalio.cslotg.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.view.KeyEvent;

import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.common.collect.Iterables;
import com.solsalio.text.TextLabel;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.MessageListener;
import com.solsalio.slotgame.R;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.marker.MarkerInterface;
import com.solsalio.cslotg.particles.PoolParticleFactory;
import com.solsalio.cslotg.particles.CircleSparkFactory;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.XTable;
import com.solsalio.cslotg.sprites.SpriteState;
import com.solsalio.cslotg.sprites.Symbol;
import com.solsalio.cslotg.sprites.ReelStrip;
import com.solsalio.cslotg.sprites.TableContainer;
import com.solsalio.cslotg.sprites.TimerSprite;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TextButton;
import com.quaranix.cslotm.data.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;
import org.andengine.util.debug.Debug;

/**
 * Lobby scene, registered in load as the app's download listener so that onDownloaded, onInstalled
 * and onFailed reach it.
 */
public class LobbyScene extends BaseScene implements MessageListener {

	/**
	 * Countdown label in H:MM:SS form, attached to stageLayer and centred on timerMarker.
	 */
	TextLabel timerText;
	
	/**
	 * Layout element "__ref_text_timer"; its position centres timerText.
	 */
	private AlignedElement timerMarker;
	
	/**
	 * Layout rectangle "__ref_rect_frameclip" that bounds both the carousel and panelOverlay. Its
	 * Y is negated when turned into a scene position, as with every marker in this class.
	 */
	private AlignedElement frameClip;

	/**
	 * Full-screen black rectangle at 70% alpha, created hidden and attached last in buildScene, so
	 * it draws over the other children attached there.
	 */
	private Rectangle blackOverlay;

	/**
	 * Black 70% rectangle covering only the frame clip area, visible from the start and attached
	 * before stageLayer, so it sits behind it.
	 */
	private Rectangle panelOverlay;

	/**
	 * Lobby layout asset shown at frame 0 and scaled by the screen ratios; the buttons and markers
	 * are looked up in it.
	 */
	private PooledSprite stageLayer;
	
	/**
	 * Asset used as the content of bonusTimerSprite in createBonusTimer.
	 */
	private PooledSprite bonusPopupLayer;

	/**
	 * One indicator sprite that moves between table buttons, so at most one button shows a
	 * download status at a time.
	 */
	private PooledSprite downloadIndicator;

	/**
	 * Particle factory whose emitters are attached at the bonus or Facebook button when a reward
	 * is paid.
	 */
	private PoolParticleFactory rewardEffect;

	/**
	 * White headline font, used for the timer, the bonus label and the quit popup.
	 */
	private Font headlineFont;

	/**
	 * The same font face tinted with the brown colour built in onCreate, used for the "LV." unlock
	 * labels.
	 */
	private Font levelFont;

	TimerSprite bonusTimerSprite;

	/**
	 * Total seconds until the next daily bonus, written by updateCountdownText, updateBonusTimer
	 * and collectBonus.
	 */
	long secondsLeft;

	/**
	 * Whole hours of secondsLeft; the value is not wrapped at 24.
	 */
	long hoursLeft;

	/**
	 * Minutes part of the countdown (0–59), padded to two digits.
	 */
	String minutesText;

	/**
	 * Seconds part of the countdown (0–59), padded to two digits.
	 */
	String secondsText;

	/**
	 * Clipped strip that holds the table buttons; its hiddenCount drives the arrows and how far
	 * scrolling can go.
	 */
	ReelStrip tableCarousel;

	ClickButton bonusButton;
	
	ClickButton facebookButton;

	ClickButton fanpageButton;

	ClickButton prevButton;
	
	ClickButton nextButton;
	
	private ClickButton infoButton;

	private ClickButton settingsButton;

	private final int startIndex = 1;

	/**
	 * Buttons in index order, with the static placeholder last, so the size is the number of
	 * stored tables plus one.
	 */
	private List<TableContainer> tableButtons = new ArrayList<TableContainer>();
	
	/**
	 * Buttons keyed by table id; the static placeholder is stored under -1.
	 */
	private Map<Integer, TableContainer> tableButtonsById = new HashMap<Integer, TableContainer>();

	/**
	 * Scene position of each button, in the same order as tableButtons.
	 */
	private List<PointF> buttonPositions = new ArrayList<PointF>();

	/**
	 * Touch spark system, created on the first touch down and then switched on and off by touches.
	 */
	ParticleSystem<Sprite> particleSystem = null;

	/**
	 * Emitter of particleSystem; it is moved to the touch point on each down and move.
	 */
	CircleParticleEmitter particleEmitter = null;

	private MarkerInterface markerA = null;

	private MarkerInterface markerB = null;

	/**
	 * The most recently registered one-second countdown timer; collectBonus unregisters it before
	 * starting a new one.
	 */
	private IUpdateHandler countdownHandler = null;

	/**
	 * Gate for collectBonus, which runs only while this is true and clears it first, so repeated
	 * clicks pay out once.
	 */
	boolean bonusPending = false;

	/**
	 * Frame names of downloadIndicator: index 0 is set by startDownloadOfFirstPending, 1 by
	 * onDownloaded and 2 by onFailed.
	 */
	private static final String[] DOWNLOAD_STATUSES = { "download", //
			"downloading", //
			"retry" };

	/**
	 * Set once the info dialog has been opened.
	 */
	private boolean infoOpen = false;

	/**
	 * Registers this scene under the MAIN scene type.
	 */
	public LobbyScene(GameActivity activity) {
		super(activity, StaticInfo.SceneType.MAIN);
	}
	
	@Override
	public void onCreate() {
		// The fonts must be loaded here before load builds the scene, which reads headlineFont.
		super.onCreate();
		
		// Fully opaque colour used to tint levelFont.
		int color = Color.argb(0xFF, 74, 42, 1);
		
		headlineFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 40, 22, Color.WHITE);
		levelFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 40, 22, color);
	}

	@Override
	public void load() {
		// Order matters: buildScene needs the fonts from onCreate. The download listener is set
		// only after the buttons and the indicator exist, so callbacks find them.
		super.load();
		
		buildScene();
		
		loadSound(R.id.audio_reward);
		
		app.setDownloadListener(this);
		
	}

	@Override
	public void resetFirstFrame() {
		// While the HUD is visible this only blocks touches; otherwise it resets, logs the lobby
		// view, queues MainSetupTask on the update thread and runs one update pass with zero
		// elapsed time.
		if (isHudVisible()) {
			this.blockTouches();
		}
		else {
			super.resetFirstFrame();
			
			app.eventTracker.trackView(SubEvent.lobby);
			
			getGameActivity().runOnUpdateThread(new MainSetupTask(this));
			this.onManagedUpdate(0);
		}
	}

	/**
	 * Builds the bonus countdown popup: a text label at (155, 17) with room for 20 characters,
	 * wrapped by the app's splash sprite with bonusPopupLayer as content. The sprite is first
	 * hidden, placed 100 ratio units off the left edge, stopped and detached, then reattached to
	 * this scene at the end.
	 */
	public void createBonusTimer(boolean isRunning) {
		bonusPopupLayer = loadAssetById(-2046032746);
		bonusPopupLayer.setFrame(0);
		
		Text bonusTextLabel = new Text(155, 17, headlineFont, "", 20, getEngine().getVertexBufferObjectManager());
		bonusTimerSprite = app.createSplashSprite(true, bonusTextLabel,
				gameActivity);
		bonusTimerSprite.setContent(bonusPopupLayer);

		registerTouchArea(bonusTimerSprite);

		if (bonusTimerSprite != null) {
			bonusTimerSprite.setVisibleAfterDelay(false, 0);
			bonusTimerSprite.setX(-100 * StaticInfo.RATIO_WIDTH);

			
			bonusTimerSprite.stop();
			// An AndEngine entity can have only one parent, so detaching here keeps the
			// attachChild at the end valid.
			bonusTimerSprite.detachSelf();
		}

		if (!bonusTimerSprite.isRunning()) {
			// Shows the sprite after the time left, or after 5 × 60 × 1000 = 300000 ms (five
			// minutes) when no time is left.
			long delay = bonusTimerSprite.getRemainingMillis();

			if (delay != 0) {
				bonusTimerSprite.showAfterDelay(5f, delay);
			} else {
				bonusTimerSprite.showAfterDelay(5f, 5 * 60 * 1000);
			}
		}

		this.attachChild(bonusTimerSprite);
	}

	@Override
	public void unload() {
		// super.unload runs first, then every child is detached, unused assets and the reward
		// sound are freed, and the references are dropped.
		super.unload();
		
		this.detachChildren();

		unloadUnusedAssets();

		releaseAsset(R.id.audio_reward);
		
		this.stageLayer = null;

		this.frameClip = null;

		this.timerMarker = null;

		this.blackOverlay = null;
		
		this.panelOverlay = null;

		this.prevButton = null;

		this.nextButton = null;

		this.bonusButton = null;

		this.facebookButton = null;

		this.fanpageButton = null;

		this.tableCarousel = null;

		this.timerText = null;
		
		// Clearing the listener stops download callbacks reaching a scene whose buttons have been
		// detached.
		app.setDownloadListener(null);
		
		headlineFont = null;
		levelFont = null;

	}

	/**
	 * Lays out the lobby. startCountdown runs first so that hoursLeft, minutesText and secondsText
	 * are already set when the timer label text is chosen below. The stage asset must contain the
	 * frame clip element, because frameClip is used without a check.
	 */
	private void buildScene() {
		
		startCountdown();

		setSpriteBackground(loadTextureById(R.id.texture_lobby_bg), true);

		// Resets the texture region factory's base path, so later region loads resolve from the
		// asset root.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

		stageLayer = loadAssetById(R.id.asset_lobby);
		
		stageLayer.setFrame(0);
		stageLayer.setPosition(0.0f, 0.0f);
		stageLayer.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);

		frameClip = stageLayer.findElement("__ref_rect_frameclip");
		timerMarker = stageLayer.findElement("__ref_text_timer");

		/* Timer */
		if (timerMarker != null) {
			TextOptions options = new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.CENTER);

			float ascent = headlineFont.getAscent();
			// Centres the label on the marker both ways, using the font ascent as the vertical
			// offset.
			float[] pos = computeAlignedPosition(timerMarker,
					HorizontalAlign.CENTER, VerticalAlign.CENTER, ascent);
			float x = pos[0];
			float y = pos[1];
			timerText = new TextLabel(x, y, headlineFont, "", 20, options, getEngine()
					.getVertexBufferObjectManager());

			// The time shows only from one hour up. For example, 3725 s shows "1:02:05", while
			// 1800 s gives hoursLeft 0 and the label is left blank.
			if (hoursLeft > 0 && minutesText != null
					&& minutesText.length() > 0 && secondsText != null
					&& secondsText.length() > 0) {
				timerText.setText(hoursLeft + ":" + minutesText + ":"
						+ secondsText);
			} else {
				timerText.setText("        ");
			}
		}
		/* Black fill overlay */
		final Rectangle blackOverlay = new Rectangle(0, 0,
				StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT,
				getEngine().getVertexBufferObjectManager());

		blackOverlay.setColor(org.andengine.util.color.Color.BLACK);
		blackOverlay.setAlpha(0.7f);
		blackOverlay.setVisible(false);

		/* Black fill overlay */
		final Rectangle bonusOverlay = new Rectangle(
				this.frameClip.getX() * StaticInfo.RATIO_WIDTH,
				-this.frameClip.getY() * StaticInfo.RATIO_HEIGHT,
				this.frameClip.getWidth() * StaticInfo.RATIO_WIDTH,
				this.frameClip.getHeight() * StaticInfo.RATIO_HEIGHT,
				getEngine().getVertexBufferObjectManager());
		
		bonusOverlay.setColor(org.andengine.util.color.Color.BLACK);
		bonusOverlay.setAlpha(0.7f);
		bonusOverlay.setVisible(true);
		
		// The buttons come from the stage asset by resource id; the bonus button starts hidden.
		facebookButton = (ClickButton) stageLayer
				.getChildById(R.id.asset_lobby_button_fb);

		fanpageButton = (ClickButton) stageLayer
				.getChildById(R.id.asset_lobby_button_fanpage);
		
		prevButton = (ClickButton) stageLayer
				.getChildById(R.id.asset_lobby_button_prev);
		
		nextButton = (ClickButton) stageLayer
				.getChildById(R.id.asset_lobby_button_next);		
				
		bonusButton = (ClickButton) stageLayer
				.getChildById(R.id.asset_lobby_button_bonus);
		bonusButton.setVisible(false);

		/* Tables carousel */
		final AlignedElement clip = this.frameClip;
		// tableButtons is still empty here; createTableButtons fills it next and attaches each
		// button to this strip.
		tableCarousel = new ReelStrip(this,
				clip.getX() * StaticInfo.RATIO_WIDTH,
				-clip.getY() * StaticInfo.RATIO_HEIGHT,
				clip.getWidth() * StaticInfo.RATIO_WIDTH,
				clip.getHeight() * StaticInfo.RATIO_HEIGHT, getEngine()
						.getVertexBufferObjectManager(), tableButtons);
		tableCarousel.setAlpha(0);
		
		createTableButtons();

		// Attach order sets draw order: the panel tint, then the stage, then the carousel, with
		// the full-screen black overlay on top.
		this.attachChild(bonusOverlay);
		this.attachChild(stageLayer);
		this.attachChild(tableCarousel);
		stageLayer.attachChild(timerText);
		this.attachChild(blackOverlay);
		
		this.blackOverlay = blackOverlay;
		this.panelOverlay = bonusOverlay;
		
		// These run after createTableButtons because they read the filled tableButtons and the
		// carousel state.
		updateLockers();
		updateArrows();
		this.createDownloadIndicatorLayer();

		// Shows the shared HUD for the MAIN scene and refreshes the displayed balance.
		sharedInstance.show(this, StaticInfo.SceneType.MAIN);
		sharedInstance.refreshBalance();
		
		// Sprite pool used by rewardEffect for its reward particles.
		PooledSprite rewardPopupSprite = loadAssetById(R.id.anim_bonus_particle);
		rewardPopupSprite.setScaleCenter(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		rewardEffect = new PoolParticleFactory();
		rewardEffect.setPool(rewardPopupSprite);
	}

	/**
	 * Scrolls the carousel to the table chosen elsewhere in the app, where -1 means none. Index 0
	 * snaps to symbol 0 and any other index to index + 1 (2 snaps to 3). The index is then reset
	 * to -1 so the centring happens only once.
	 */
	final void centerTable() {
		int id = app.getSelectedIndex();
		
		Debug.e("center to table: " + id);
		
		if (id != -1) {
			
			if (id == 0) {
				this.tableCarousel.snapToSymbol(id);
			}
			else {
				this.tableCarousel.snapToSymbol(id + 1 );
			}
			
			app.setSelectedIndex(-1);
		}
	}
	

	/**
	 * Update dialog: confirm runs TableSceneLoader, cancel runs ConditionalBackTask, and
	 * isOptional is passed to both the cancel task and the dialog.
	 */
	private void showUpdatePopup(boolean isOptional) {

		TableSceneLoader fb = new TableSceneLoader(this);

		ConditionalBackTask cb = new ConditionalBackTask(this, isOptional);

		DialogScene updateScene = new DialogScene(gameActivity,
				R.id.dialog_update, gameActivity.getString(R.string.update_us),
				"", isOptional);

		setChildScene(updateScene.onConfirm(fb).onCancel(cb), false, false, true);
	}

	/**
	 * True when the installed version is below the stored minimum, for example "1.2" against
	 * "1.3".
	 */
	private boolean needsMinimumUpdate() {
		return (-1 == (this.compareVersions(getApp().getVersionName(),
				storage.getVersions().getApp().getMinimum())));
	}

	/**
	 * True when the installed version is below the stored recommended version.
	 */
	private boolean needsRecommendedUpdate() {
		return (-1 == (this.compareVersions(getApp().getVersionName(), storage
				.getVersions().getApp().getRecommended())));
	}

	/**
	 * Compares dot-separated integer parts left to right and returns at the first difference: -1
	 * if cl is lower, 1 if higher. If cl still has integer parts after sl runs out, the result is
	 * 1. If sl has a part above 0 after cl runs out, it is -1 ("1.2" against "1.2.1"). Otherwise
	 * it is 0.
	 * Reading stops at the first part that is not an integer. For example, "1.10" against "1.9"
	 * gives 1, because 10 > 9.
	 */
	private int compareVersions(String cl, String sl) {
		final Scanner left = new Scanner(cl);
		final Scanner right = new Scanner(sl);
		left.useDelimiter("\\.");
		right.useDelimiter("\\.");

		while (left.hasNextInt() && right.hasNextInt()) {
			final int l = left.nextInt();
			final int r = right.nextInt();
			if (l < r) {
				return -1;
			} else if (l > r) {
				return 1;
			}
		}

		if (left.hasNextInt())
			return 1;
		while (right.hasNextInt())
			if (right.nextInt() > 0)
				return -1;
		return 0;
	}

	/**
	 * A missing minimum update shows a non-optional popup and returns true. A missing recommended
	 * update shows an optional popup only while the app's shown flag is unset, then sets the flag,
	 * and still returns false.
	 */
	final boolean checkVersion() {
		boolean needsUpdate = false;

		if (this.needsMinimumUpdate()) {
			this.showUpdatePopup(false);
			needsUpdate = true;
		} else {
			if (this.needsRecommendedUpdate() && !app.isUpdateDialogShown()) {
				this.showUpdatePopup(true);
				this.app.setUpdateDialogShown(true);
			}
		}

		return needsUpdate;
	}

	/**
	 * Enables each table button whose unlock level is at or below the user's level. At level 5, a
	 * table needing 6 is disabled and one needing 5 is enabled. The static button has no table and
	 * is left alone.
	 */
	final void refreshUnlockState() {
		final int levelUnlock = gameActivity.application.storage
				.getUserLevelNumber();

		if (tableButtons != null && tableButtons.size() > 0) {
			for (final TableContainer t : tableButtons) {
				if (t.getTable() != null) {
					if (t.getTable().getLevelUnlock() > levelUnlock) {
						t.setEnabled(false);
					} else {
						t.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Adds a lock overlay to each table that reports itself locked: a lock symbol placed at
	 * "__ref_locker", a closed icon and a ring sprite placed by "__ref_lock" and "__ref_lockring",
	 * and an "LV.<n>" label. The overlay is then put in the IDLE state.
	 */
	private void updateLockers() {
		if (this.tableButtons != null && this.tableButtons.size() > 0) {
			for (TableContainer t : this.tableButtons) {
				final XTable table = t.getTable();

				if (table != null && !table.isUnlocked()) {
					final Symbol locker = this.loadAssetOfTypeById(
							R.id.asset_lobby_lock, Symbol.class);

					if (locker != null) {
						// The origin is the fallback position; it is replaced below when the
						// button has a "__ref_locker" marker.
						locker.setPosition(0.0f, 0.0f);

						t.setOverlay(locker);

						final Sprite box = (Sprite) t
								.findSprite(R.id.sprite_lobby_table_box);
						final AlignedElement lockerMarker = t
								.findElement("__ref_locker");

						if (lockerMarker != null && box != null) {
							locker.setPosition(lockerMarker.getX(),
									-lockerMarker.getY());

							final String unlockText = "LV."
									+ String.valueOf(t.getTable()
											.getLevelUnlock());

							final Text text = new Text(0, 0, levelFont, unlockText,
									10, getEngine()
											.getVertexBufferObjectManager());

							t.addEntity(locker);

							final Sprite lockBase = (Sprite) locker
									.findSprite(R.id.sprite_lobby_lock);

							final ITextureRegion iconTr = Utils.getAssetBucket().getTextureRegionById(
									R.drawable.texture_lobby_icon_closed_locker);
							final ITextureRegion lockTr = Utils.getAssetBucket().getTextureRegionById(
									R.drawable.texture_lobby_locker_closed);

							final Sprite lockSprite = new Sprite(0, 0, iconTr,
									getEngine().getVertexBufferObjectManager());
							if (lockSprite != null) {
								final Sprite baseSprite = new Sprite(0, 0,
										lockTr, getEngine()
												.getVertexBufferObjectManager());

								// add and move
								lockBase.attachChild(lockSprite);
								lockBase.attachChild(baseSprite);

								locker.setSprite(lockSprite);

								final AlignedElement lockMarker = locker
										.findElement("__ref_lock");
								final AlignedElement ringMarker = locker
										.findElement("__ref_lockring");

								lockSprite.setPosition(lockMarker.getX(),
										-lockMarker.getY());

								baseSprite.setPosition(ringMarker.getX(),
										-ringMarker.getY());

								// The icon rotates about its horizontal middle, 5 height-ratio
								// units from its top.
								lockSprite.setRotationCenter(lockSprite
										.getWidth() / 2,
										5 * StaticInfo.RATIO_HEIGHT);

								locker.attachLabel(text);
								
								locker.setState(SpriteState.IDLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the single download indicator with a high z-index, so it sorts above button parts when
	 * its parent sorts its children.
	 */
	private void createDownloadIndicatorLayer() {
		this.downloadIndicator = this.loadAssetOfTypeById(
				R.id.anim_download_indicator, PooledSprite.class);

		this.downloadIndicator.setZIndex(100);

	}

	private void attachDownloadIndicator(TableContainer tableButton) {
		// Removes the indicator from its previous button first. If the new button has no
		// "__ref_download" marker, the indicator stays detached.
		this.downloadIndicator.detachSelf();

		final AlignedElement indicatorMarker = tableButton.findElement("__ref_download");

		if (indicatorMarker != null) {
			this.downloadIndicator.setPosition(indicatorMarker.getX(),
					-indicatorMarker.getY());
			
			tableButton.addEntity(this.downloadIndicator);
		}
	}

	@Override
	protected void setSpriteBackground(ITextureRegion texture,
			boolean forceLandscape) {
		// The background sprite is stretched to the camera size; the second parameter is used as
		// the background-enabled flag.
		final LobbyBackgroundSprite mSpriteBackground = new LobbyBackgroundSprite(this, 0f, 0f,
				texture.getWidth(), texture.getHeight(), texture, getEngine()
						.getVertexBufferObjectManager());

		SpriteBackground background = new SpriteBackground(mSpriteBackground);
		background.getSprite().setSize(StaticInfo.CAMERA_WIDTH,
				StaticInfo.CAMERA_HEIGHT);

		setBackground(background);
		setBackgroundEnabled(forceLandscape);
	}

	/**
	 * Sets secondsLeft to 1 when the daily coins are ready. When no award time is stored (0), it
	 * uses the full bonus interval; otherwise it uses the time left, so an award time 90500 ms
	 * ahead gives 90.
	 */
	final void updateBonusTimer() {
		
		if(getApp().isDailyCoinReady()) {
			secondsLeft = 1;
			return;
		}
		
		long now = System.currentTimeMillis();
		long awarded = getApp().storage.getNextDailyCoinsAwarded();

		if (awarded == 0) {
			secondsLeft = getApp().storage
					.getBonusCoinTime() / 1000;
		} else {
			secondsLeft = (int) ((awarded - now) / 1000);
		}
	}

	/**
	 * Pays the daily bonus. It replaces the countdown, stores the next award time, adds the
	 * level's bonus to the balance and saves, then animates the balance from the amount read
	 * before the add. Finally it swaps the bonus button for the timer, plays the reward sound and
	 * emits particles at the button.
	 */
	private void collectBonus() {
		if (bonusPending) {
			bonusPending = false;

			if (countdownHandler != null) {
				this.unregisterUpdateHandler(countdownHandler);
			}
			secondsLeft = getApp().storage.getBonusCoinTime() / 1000;
			startCountdown();

			getApp().storage.setNextDailyCoinsAwarded(
					getApp().getBonusCoinTimeMillis());

			final int bonus = app.storage.getUserLevel()
					.getBonus();
			final float currentMoney = getApp().storage
					.getUserMoney();

			getApp().storage.addUserMoney(bonus);
			getApp().storage.saveUser();

			sharedInstance.animateBalance(currentMoney, bonus);

			app.eventTracker.trackBonusCollect(bonus);

			bonusButton.setVisible(false);
			timerText.setVisible(true);
			
			super.resetFirstFrame();

			gameActivity.playSound(R.id.audio_reward);

			this.attachChild(rewardEffect.createEmitter(bonusButton.getX()
					* StaticInfo.RATIO_WIDTH, bonusButton.getY()
					* StaticInfo.RATIO_HEIGHT));
		}
	}

	/**
	 * Pays the configured Facebook connect reward the same way: it reads the balance, adds and
	 * saves, animates from the old value, plays the sound and emits particles at the Facebook
	 * button.
	 */
	final void collectFacebookBonus() {

		final float currentMoney = getApp().storage
				.getUserMoney();
		final float reward = storage.getGameConfig().getFacebook().getBonusConnect();
		getApp().storage
				.addUserMoney(reward);
		getApp().storage.saveUser();

		sharedInstance.animateBalance(currentMoney, reward);

		super.resetFirstFrame();
		
		gameActivity.playSound(R.id.audio_reward);

		this.attachChild(rewardEffect.createEmitter(
				facebookButton.getX() * StaticInfo.RATIO_WIDTH,
				facebookButton.getY() * StaticInfo.RATIO_HEIGHT));

	}

	/**
	 * Creates one button per stored table, plus a trailing disabled placeholder with no table, for
	 * dataLength + 1 buttons in all. Button i is placed at x = (40 + 255·i)·RATIO_WIDTH·ratio, y =
	 * 60·RATIO_HEIGHT·ratio. With both ratios at 1, i = 2 is placed at (550, 60).
	 */
	private void createTableButtons() {
		final TableData[] tableDatas = storage.getTables();

		int currentLeveNumber = gameActivity.application.storage
				.getUserLevelNumber();

		final int dataLength = tableDatas.length;

		for (int i = 0, len = dataLength + 1; i < len; i++) {
			TableContainer tableButton = null;

			// dynamic tables
			if (i < dataLength) {
				// Every stored table name must resolve to a table, because the result is used
				// without a check.
				final XTable table = storage
						.getTableByName(tableDatas[i].getPckage());

				tableButton = (TableContainer) this.loadAssetOfType(
						table.getFolder() + "/button_preview.scml",
						TableContainer.class);
				tableButton.setTable(table);
				tableButton.setScale(StaticInfo.RATIO_WIDTH,
						StaticInfo.RATIO_HEIGHT);

				tableButton.setWidth(tableButton.getWidth()
						* StaticInfo.RESOLUTION.ratio);
				tableButton.setHeight(tableButton.getHeight()
						* StaticInfo.RESOLUTION.ratio);

				// Same level rule as refreshUnlockState, applied when the button is created.
				if (table.getLevelUnlock() > currentLeveNumber) {
					tableButton.setEnabled(false);
				} else {
					tableButton.setEnabled(true);
				}
			}
			// static
			else {
				tableButton = (TableContainer) this.loadAssetOfType(
						"lobby/button_table_00.scml",
						TableContainer.class);
				tableButton.setScale(StaticInfo.RATIO_WIDTH,
						StaticInfo.RATIO_HEIGHT);

				tableButton.setWidth(tableButton.getWidth()
						* StaticInfo.RESOLUTION.ratio);
				tableButton.setHeight(tableButton.getHeight()
						* StaticInfo.RESOLUTION.ratio);

				tableButton.setTable(null);
				tableButton.setEnabled(false);
			}

			tableButton.setIndex(i);

			final PointF p = new PointF((40 * StaticInfo.RATIO_WIDTH
					* StaticInfo.RESOLUTION.ratio)
					+ ((255 * StaticInfo.RATIO_WIDTH
							* StaticInfo.RESOLUTION.ratio) * i),
					(60 * StaticInfo.RATIO_HEIGHT * StaticInfo.RESOLUTION.ratio));

			tableButton.setPosition(p.x, p.y);
			buttonPositions.add(p);

			tableButtons.add(tableButton);
			
			// The placeholder is keyed by -1; if two tables share an id, the later button replaces
			// the earlier one in the map.
			int id = tableButton.getTable() != null ? tableButton.getTable().getId() : -1;
			
			tableButtonsById.put(id, tableButton);
			
			tableCarousel.attachChild(tableButton);
		}
	}

	/**
	 * Refreshes the countdown text, then registers a one-shot one-second timer whose callback is
	 * CountdownTimerCallback.
	 */
	public void startCountdown() {
		updateCountdownText();
		
		countdownHandler = new TimerHandler(1f, false, new CountdownTimerCallback(this));
		
		registerUpdateHandler(countdownHandler);
	}

	/**
	 * Splits the time left until the stored award time. For example, 3725 s gives secondsText
	 * "05", minutesText "02" and hoursLeft 1.
	 */
	final void updateCountdownText() {

		long awarded = storage.getNextDailyCoinsAwarded();
		long remaining = System.currentTimeMillis();

		secondsLeft = (awarded - remaining) / 1000;

		long seconds = secondsLeft % 60L;

		secondsText = String.valueOf(seconds);
		if (seconds < 10) {
			secondsText = "0" + String.valueOf(seconds);
		}

		long minutes = (secondsLeft / 60) % 60;
		minutesText = String.valueOf(minutes);
		if (minutes < 10) {
			minutesText = "0" + String.valueOf(minutes);
		}

		hoursLeft = secondsLeft / 60 / 60;
	}

	/**
	 * Marks the info dialog open and shows it as a child scene.
	 */
	private void showInfoPopup() {
		this.infoOpen  = true;
		
		DialogScene infoScene = new DialogScene(gameActivity,
				R.id.dialog_info, "", "", true);

		setChildScene(infoScene, false, false, true);
	}

	/**
	 * The arrows treat the strip as showing three buttons, so the hidden count runs from 0 to size
	 * − 3. With 6 buttons, 0 hides the left arrow and 3 hides the right one.
	 */
	public void updateArrows() {
		int totalTables = this.tableCarousel.getHiddenCount();

		if (totalTables == 0) {
			prevButton.setVisible(false);
			prevButton.setEnabled(false);

			nextButton.setVisible(true);
		} else if (totalTables == this.tableButtons.size() - 3) {
			prevButton.setVisible(true);
			nextButton.setVisible(false);
			nextButton.setEnabled(false);

		} else {
			nextButton.setEnabled(true);
			prevButton.setEnabled(true);
			
			prevButton.setVisible(true);
			nextButton.setVisible(true);
		}
	}

	/**
	 * Opens the active Facebook session with the login UI allowed; FacebookSessionCallback
	 * receives the result.
	 */
	private void openFacebookSession() {
		Session.openActiveSession(gameActivity,
				true, new FacebookSessionCallback(this));
	}

	/**
	 * Opens the fan page URL in an outside viewer through an ACTION_VIEW intent.
	 */
	private void openFanpage() {
		final String url = StaticInfo.FACEBOOK_FANPAGE_URL;

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		gameActivity.startActivity(i);
	}
	
	/**
	 * Does nothing until the activity is initialized. Then it hides, disables and unregisters the
	 * connect button and shows the fan page button in its place.
	 */
	final void showFacebookButton() {
		
		if(!gameActivity.initialized) {
			return;
		}
		
		this.facebookButton.setVisible(false);
		this.facebookButton.setEnabled(false);
		
		this.unregisterButton(facebookButton);
		
		showFanpageButton();
	}
	
	private void showFanpageButton() {

		this.fanpageButton.setVisible(true);
		this.fanpageButton.setEnabled(true);
		
		this.registerButton(fanpageButton);
	}
	
	public List<PointF> getButtonPositions() {
		return buttonPositions;
	}
	
	/**
	 * Marks the first table, in storage order, that is unlocked but not yet downloaded with the
	 * "download" indicator; later tables are not checked.
	 */
	final void startDownloadOfFirstPending() {
		
		final TableData[] tables = app.storage.getTables();
		
		for (TableData data : tables) {
			XTable table = storage.getTableByName(data.getPckage());
			
			if(!table.isDownloaded() && table.isUnlocked()) {
				this.setDownloadStatus(table, 0);
				break;
			}
		}
	}
	
	private void setDownloadStatus(XTable table, int statusIndex) {
		TableContainer container = tableButtonsById.get(table.getId());
		
		this.applyDownloadStatus(container, statusIndex);
	}
	
	/**
	 * The asserts keep statusIndex within DOWNLOAD_STATUSES, but only when Java assertions are
	 * enabled.
	 */
	private void applyDownloadStatus(TableContainer tableButton, int statusIndex) {
		
		assert statusIndex >= 0 : "Status can't be less than zero";
		assert statusIndex < DOWNLOAD_STATUSES.length : "Status can't be bigger than the statuses array";
		
		if(downloadIndicator != null) {
			downloadIndicator.detachSelf();
			
			downloadIndicator.setFrameName(DOWNLOAD_STATUSES[statusIndex]);
			attachDownloadIndicator(tableButton);
		}
	}
	
	@Override
	public void onFirstFrame() {
		super.onFirstFrame();
		
		gameActivity.playMusic(R.id.audio_lobby_music);
	}

	@Override
	public void onLeave() {
		
		if(bonusTimerSprite != null) {
			bonusTimerSprite.clearEntityModifiers();
			bonusTimerSprite.clearUpdateHandlers();
			bonusTimerSprite.hideAfterDelay(0f);
		}
	}

	@Override
	public void startMusic() {
		super.startMusic();

		gameActivity.playMusic(R.id.audio_lobby_music);
	}

	/**
	 * Dispatches by button identity. The two settings buttons differ: the shared HUD one opens the
	 * shared popup, while the local one opens SettingsScene.
	 */
	@Override
	public void onClick(IButton pButton, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		super.onClick(pButton, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pButton == prevButton) {
			app.eventTracker.trackScrollLeft();
			
			// A scroll is one step of 255 width-ratio units, the same base step used to space the
			// buttons. It only happens when not at the end and when no animation is running.
			if (this.tableCarousel.hiddenCount > 0 && !this.tableCarousel.isAnimating()) {
				this.tableCarousel.clampScroll(255 * StaticInfo.RATIO_WIDTH);
			}
			
			this.clickFeedback();
		} else if (pButton == this.nextButton) {
			app.eventTracker.trackScrollRight();
			
			if (this.tableCarousel.hiddenCount < (this.tableButtons.size() - 3)
					&& !this.tableCarousel.isAnimating()) {
				this.tableCarousel.clampScroll(-255 * StaticInfo.RATIO_WIDTH);
			}

			this.clickFeedback();
		} else if (pButton == bonusButton) {
			this.collectBonus();
		} else if (pButton == sharedInstance.settingsButton) {
			
			app.eventTracker.trackSettingsButton(SubEvent.lobby);
			
			this.clickFeedback();
			sharedInstance.openPopup();
		} else if (pButton == infoButton) {
			this.showInfoPopup();
			this.clickFeedback();
		} else if (pButton == sharedInstance.addButton) {
			app.eventTracker.trackShopFrom(SubEvent.lobby);
			
			sharedInstance.onStoreClicked();
		} else if (pButton == settingsButton) {
			app.eventTracker.trackSettingsButton(SubEvent.lobby);
			
			this.clickFeedback();
			
			this.openSettings();
		} else if (pButton == facebookButton) {
			app.eventTracker.trackFacebookConnect();
			
			this.clickFeedback();
			this.openFacebookSession();
		} else if (pButton == fanpageButton) {
			app.eventTracker.trackFacebookLike();
			
			this.clickFeedback();
			this.openFanpage();
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		this.updateParticles(pSceneTouchEvent);

		boolean ret = super.onSceneTouchEvent(pSceneTouchEvent);

		if (!ret
				&& (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN || pSceneTouchEvent
						.getAction() == TouchEvent.ACTION_MOVE)) {
			this.tableCarousel.stopSymbols();
		}

		return ret;
	}

	/**
	 * The first touch down creates the spark system; later downs resume spawning, moves reposition
	 * the emitter, and an up stops spawning and returns before the emitter is moved. Other actions
	 * are ignored.
	 */
	private void updateParticles(TouchEvent event) {
		switch (event.getAction()) {
		case TouchEvent.ACTION_DOWN:
			if (this.particleSystem == null) {
				CircleSparkFactory pSpriteBurstFactory = new CircleSparkFactory();
				pSpriteBurstFactory.init(gameActivity, gameActivity.getEngine(), gameActivity.assetBucket.getTextureRegionById(R.drawable.pink_horse));

				this.particleSystem = pSpriteBurstFactory
						.createParticleSystem(gameActivity.getEngine());
				this.attachChild(particleSystem);

				this.particleEmitter = (CircleParticleEmitter) this.particleSystem
						.getParticleEmitter();
			} else {
				this.particleSystem.setParticlesSpawnEnabled(true);
			}

			break;
		case TouchEvent.ACTION_MOVE:
			break;
		case TouchEvent.ACTION_UP:
			if (this.particleSystem != null) {
				this.particleSystem.setParticlesSpawnEnabled(false);
			}

			return;
		default:
			return;
		}

		if (this.particleEmitter != null) {
			this.particleEmitter.setCenter(event.getX(), event.getY());
		}
	}

	/**
	 * Builds the quit popup on the popup texture. The close button and both detail buttons are
	 * registered on the dialog, each with its own listener, before the dialog is shown as a child
	 * scene.
	 */
	public void showQuitPopup() {
		ITextureRegion bg = this.loadTextureById(R.drawable.texture_popup);
		PopupDialog popupDialog = new PopupDialog(this.getGameActivity());
		
		popupDialog.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		
		popupDialog.getPanel().show(gameActivity.getString(R.string.popup_yes),
				gameActivity.getString(R.string.popup_no),
				gameActivity.getString(R.string.quit),
				gameActivity.getString(R.string.popup_quit_header),
				headlineFont, bg, this.getEngine());
		
		TextButton[] extraButtons = popupDialog.getPanel().getDetailPair();
		ClickButton closeButton = popupDialog.getPanel().showButton();
		popupDialog.registerButton(closeButton);
		popupDialog.registerButton(extraButtons[0]);
		popupDialog.registerButton(extraButtons[1]);
		
		closeButton.setOnClickListener(new ButtonClickListener(this,
				popupDialog));
		extraButtons[0].setOnClickListener(new DelayedClickListener(this, 
				popupDialog));
		extraButtons[1].setOnClickListener(new ConfirmClickListener(this, 
				popupDialog));

		popupDialog.show();
		
		this.setChildScene(popupDialog, false, false, true);
	}
	
	@Override
	public boolean handleKeyEvent(final int pKeyCode,
		final KeyEvent pKeyEvent) {
	
		boolean handled = false; 
		
		// The back key opens the quit popup only when the base class did not handle the key, and
		// only on key down.
		if(!super.handleKeyEvent(pKeyCode, pKeyEvent)) {
		
			switch(pKeyCode) {

				case KeyEvent.KEYCODE_BACK:
					if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						showQuitPopup();
						handled = true;
					}
					break;
			}
		}	

		return handled;
	}

	/**
	 * A table that is not downloaded moves the app to its next table only when the table is
	 * unlocked and the device is online. A downloaded, unlocked table opens directly.
	 */
	public void onTableSelected(TableContainer tableButton) {

		final XTable table = tableButton.getTable();
		
		if(!table.isDownloaded()) {
			if(table.isUnlocked() && this.app.isConnected()) {
				this.app.selectNextTable();
			}
		}
		else {
			if (table.isUnlocked()) {
				this.openTable(tableButton.getTable());
			}
		}
	}

	/**
	 * Opens the game scene only when the table's scene file exists. The storage array is indexed
	 * by table id, so ids must match positions in storage.getTables().
	 */
	private void openTable(Table table) {
		if(TableSceneLoader.sceneExists(table.getFolder()+"/scene_table.scml")) {
			app.eventTracker.trackTableStartClick(table);
			app.eventTracker.trackTableView(table);
			
			this.clickFeedback();
			
			this.gameActivity.sceneManager.setTables(table, storage.getTables()[table.getId()]);
			openScene(StaticInfo.SceneType.GAME, true);
		} 
	}

	private void openSettings() {
		// Sends an analytics event for the settings press, then shows SettingsScene as a child
		// scene.
		EasyTracker.getTracker().sendEvent("ui_action", "button_press",
				"settings_button", 0L);

		SettingsScene settingsScene = new SettingsScene(gameActivity, this);

		setChildScene(settingsScene, false, false, true);
	}

	@Override
	public void onDownloaded(String pStorageId) {
		
		// Iterables.find with a null default returns null when no button's table matches the
		// storage id, so nothing changes in that case.
		final TableContainer button = Iterables.find(tableButtons, new FolderFilter(this, pStorageId), null);
	
		if(button != null) {
			this.applyDownloadStatus(button, 1);
		}
	}

	@Override
	public void onInstalled(String pStorageId) {
		// Installation removes the indicator from whichever button currently holds it.
		downloadIndicator.detachSelf();
	}

	@Override
	public void onFailed(String pStorageId, String pMessage) {
		// Shows the "retry" frame on the button whose table matches the failed storage id.
		final TableContainer button = Iterables.find(tableButtons, new FolderMatchFilter(this, pStorageId), null);

		if(button != null) {
			this.applyDownloadStatus(button, 2);
		}
	}

	@Override
	public boolean handlePurchaseUri(Uri uri) {
		// The base class gets the URI first; otherwise a first path segment of "shop" opens the
		// store scene.
		boolean handled = false;
		
		if(super.handlePurchaseUri(uri)) {
			handled = true;
		}
		else if(uri.getPathSegments().get(0).equals("shop")) {
			this.openScene(StaticInfo.SceneType.STORE, true);
			handled = true;
		}
		
		return handled;
	}
	
}
