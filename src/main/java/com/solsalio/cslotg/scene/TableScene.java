/*
 * Runs one slot-machine table screen on AndEngine: load builds the reels, paylines, buttons,
 * labels and win banners from the table's layout sprite, and unload releases them. A spin charges
 * the bet, asks the core engine to evaluate the active paylines and starts the reels; once every
 * reel reports back through onReelStopped, the engine's results drive payouts, the timed win-line
 * display, free spins, level-ups and the bonus game. Popups such as mega win, level-up, scatter
 * and bonus game go through one shared BonusEventManager queue. Buttons come back only once that
 * queue is empty and no free spins run. Bet, lines, last win and reel symbols are saved to storage
 * before leaving for the lobby or store, so the next load can restore them. Share offers slide in
 * a widget that posts through a Facebook session and feed dialog, limited per day by stored
 * counters.
 */
package com.solsalio.cslotg.scene;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.solsalio.text.TextLabel;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.particles.GravityBurstFactory;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.cslotg.minigames.MiniGame;
import com.solsalio.cslotg.minigames.ScratchGame;
import com.solsalio.cslotg.minigames.ScratchMinigameScene;
import com.solsalio.cslotg.sprites.GenericFrame;
import com.solsalio.cslotg.sprites.NumberBadge;
import com.solsalio.cslotg.sprites.PaylineSprite;
import com.solsalio.cslotg.sprites.ReelSprite;
import com.solsalio.cslotg.sprites.TimerSprite;
import com.solsalio.cslotg.sprites.WinPopup;
import com.solsalio.cslotg.data.LevelData;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StorageProto;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.Vector2d;
import com.solsalio.cslotg.sprites.ReelHolder;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.ClickableText;
import com.solsalio.ui.LoadListener;
import com.solsalio.ui.PoolableSprite;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TextButton;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Entity;
import com.quaranix.cslotm.data.Betline;
import com.quaranix.cslotm.data.Table;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.ISprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

/**
 * Implements LoadListener so that onLoaded can hide the bet-max, coin background and overlay
 * animations as soon as they finish loading. onCreate builds fonts and helpers, load and unload
 * build and release the per-table parts, and resetFirstFrame and onLeave run as the scene is shown
 * and left.
 */
public class TableScene extends BaseScene implements LoadListener {
	/**
	 * Set when a spin triggers the bonus game; while true, enableButtons leaves input locked.
	 * resetFirstFrame clears it when the player returns.
	 */
	boolean bonusFinished;
	/**
	 * Counts highlighted symbols whose hit type, as returned by ReelSprite.addHighlight, is 13;
	 * updateWinLines resets it before each line is shown.
	 */
	private int winSymbolHits;
	/**
	 * True from the start of a spin until enableButtons runs; onLevelUp and openStore also set it.
	 * onClick, changeBet and the payline buttons do nothing while it is true.
	 */
	private boolean inputLocked;
	private boolean popupOpen;
	private int activePaylines;
	/**
	 * Number of win_sound_N files for the table; pickRandomWinSound and releaseSounds loop over
	 * it, and showWinLines plays no win sound when it is 0.
	 */
	int winSoundCount;
	/**
	 * Kept as currentBet times activePaylines by updateBetText, e.g. a coin size of 0.5 on 20
	 * lines gives 10; currentBet is the coin size per line.
	 */
	private float totalBet;
	private float currentBet;
	private float lastWin;
	/**
	 * Sum of the wins during the current free-spin run; the free-spin banner shows it and
	 * shareFreeSpins clears it.
	 */
	private float freeSpinWinTotal;
	/**
	 * The coin size the player last picked with the coin buttons, or the table default at load;
	 * restoreMinBet steps the bet back down to it after a bet-max spin.
	 */
	private float minBet;
	/**
	 * The line count the player last chose; restoreMinBet returns to it.
	 */
	private int defaultPaylines;
	private boolean facebookInstalled;
	private ArrayList<ClickButton> buttons;
	private ArrayList<PaylineSprite> betlineSprites;
	private TableSetup tableLayer;

	private Font headlineFontA;
	private Font headlineFontShadow;

	private Font headlineFontLarge;
	private Font smallFont;
	
	/**
	 * One flag per reel, set in onReelStopped; the array has five slots, so the scene expects five
	 * reels.
	 */
	private boolean[] reelStopped;
	private Random random;
	private TextLabel betLinesText;
	private TextLabel coinSizeText;
	private TextLabel betText;
	protected PooledSprite levelUpPanel;
	protected PooledSprite shareWidget;
	protected PooledSprite levelUpSprite;
	private PooledSprite tableUnlockPanel;
	private PooledSprite levelUpBetmaxPanel;
	private Vector2d coinEffectPos;
	/**
	 * Hashes of the three reel spin sounds; a normal spin plays one of them at random.
	 */
	private int[] spinSoundIds;
	private Rectangle blackOverlay;
	private GenericFrame sceneFrame;
	Table table;
	private TableData tableData;
	/**
	 * Timer that steps the win-line display; it is non-null while win lines are shown, which is
	 * how clearWinLines knows what to undo.
	 */
	private TimerHandler spinHandler;
	/**
	 * In NORMAL display mode elapsed grows by 0.1 per step, and the next win line is shown once it
	 * reaches stepDelay.
	 */
	private float elapsed;
	private float stepDelay;
	
	/**
	 * currentLine indexes the win list being shown; currentValues and currentSymbols hold that
	 * line's row values and symbol count, kept so the next step or clearWinLines can undo its
	 * highlight.
	 */
	private int currentLine;
	private int[] currentValues;
	private int currentSymbols;
	
	/**
	 * State of the win-line display in updateWinLines: SHOW_ALL, HIDE_ALL, NORMAL_FIRST, NORMAL or
	 * END.
	 */
	private ButtonDisplayMode displayMode;
	private int winLineCount;
	/**
	 * Interval in seconds for the win-line timer created in showWinLines; resetState sets it to
	 * 0.5.
	 */
	private float stepInterval;
	private WinPopup freeSpinBanner;
	private WinPopup multiWinBanner;
	private WinPopup megaWinBanner;
	private WinPopup winBanner;
	WinPopup bonusGameBanner;
	private WinPopup bonusGameEndBanner;
	private WinPopup scatterX2Banner;
	private WinPopup scatterX3Banner;
	private WinPopup scatterX5Banner;
	private TextLabel lastWinText;
	private ClickButton spinButton;
	private ClickButton freeSpinButton;
	private ClickButton betMaxButton;
	private ClickButton coinsLeftButton;
	private ClickButton coinsRightButton;
	private ClickButton linesLeftButton;
	private ClickButton linesRightButton;
	private PooledSprite timerParent;
	private TextLabel freeSpinsText;
	private Sprite freeSpinIndicator;
	Sprite flashSprite;
	/**
	 * Counts down by one per finished free spin; totalFreeSpins adds up every award in the run for
	 * the share text.
	 */
	private int freeSpinsLeft;
	private int totalFreeSpins;
	/**
	 * Set in onLeave; on the next resetFirstFrame the reels rebuild their symbols unless a spin is
	 * to be resumed.
	 */
	private boolean needsReset;
	private ArrayList<ReelSprite> reelSymbols;
	private ReelHolder reelHolder;
	/**
	 * Indexed [reel][symbol]: every reel gets its own sprite for each symbol, and the last column
	 * holds the minigame symbol.
	 */
	private PoolableSprite[][] symbolTextures;
	private int reelCount;
	private int symbolCount;
	private PooledSprite betMaxAnim;
	PooledSprite overlayAnim;
	PooledSprite freeSpinPanel;
	private PooledSprite coinBgAnim;
	private PooledSprite bonusLabelSprite;
	/**
	 * Set when publish permission is requested for a share.
	 */
	private boolean permissionRequested = false;
	/**
	 * Permissions a share needs; shareToFacebook asks for them when the active session lacks any
	 * of them.
	 */
	private static final List<String> PUBLISH_PERMISSIONS = 
			Arrays.asList("publish_actions");
	private AlignedElement levelText1;
	private AlignedElement levelText2;
	private AlignedElement levelText3;

	private AlignedElement bonusTextRef;
	private AlignedElement betMaxTextRef;

	private AlignedElement levelupBonusRef;

	private AlignedElement newTableRef;
	private AlignedElement levelupBetmaxRef;
	Text bonusText;

	Text betMaxText;
	Text betMaxShadow;

	Text bonusShadow;

	private Sprite tableSprite;
	/**
	 * Queue that orders the win, level-up, free-spin, scatter and bonus popups; onReelStopped and
	 * showWinLines enqueue events, and a paid spin resets it.
	 */
	private BonusEventManager popupQueue;

	String shareName;
	String shareCaption;
	String shareDescription;
	String shareLink;

	private GravityBurstFactory burstFactory;

	/**
	 * Optional shade sprite from the layout, shown behind highlighted winning symbols and hidden
	 * when they are cleared.
	 */
	private ISprite winShade;
	/**
	 * Post fields stored when a share is requested before the activity has initialized, just
	 * before a share session is opened.
	 */
	Bundle pendingShareBundle;
	TimerSprite bonusTimer;
	Map<String, String> pendingParams = new HashMap<String, String>(4);
	private Sprite shareIcon = null;
	int bonusCounter = 0;
	int shareRetryCount = 0;
	boolean firstRun = true;

	
	public TableScene(GameActivity baseGameActivity) {
		super(baseGameActivity, StaticInfo.SceneType.GAME);
	}

	/**
	 * Builds four fonts from one typeface: white at 36 and 50 for labels and level-up numbers,
	 * black at 52 for shadows, and white at 25 for the debug texts.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		buttons = new ArrayList<ClickButton>();
		betlineSprites = new ArrayList<PaylineSprite>();	
		reelStopped = new boolean[5];
		random = new Random();

		tableLayer = new TableSetup(this);
		
		headlineFontA = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 36, 20, Color.WHITE.getABGRPackedInt());
		headlineFontLarge = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 50, 20, Color.WHITE_ABGR_PACKED_INT);
		headlineFontShadow = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 52, 22, Color.BLACK_ABGR_PACKED_INT);
		
		smallFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 25, 20, Color.WHITE.getABGRPackedInt());
		popupQueue = new BonusEventManager(this);
		// Clears the saved spin state's running flag, the flag load checks before restoring reels.
		storage.getReelSpinState().setRunning(false);
	}
	
	public String getTableFolder(){
		return tableLayer.folder;
	}
	
	public TableSetup getTableSetup(){
		return tableLayer;
	}

	/**
	 * Defaults for a fresh table visit. load overwrites bet, lines and counts afterwards.
	 */
	private void resetState(){
		resumePending = false;

		bonusFinished  = false;
		winSymbolHits = 0;		
		inputLocked = false;
		popupOpen = false;
		activePaylines = 1;
		winSoundCount = 0;
		totalBet = 0;
		currentBet = 0;
		lastWin = 0;
		freeSpinsLeft = 0;
		totalFreeSpins = 0;
		reelCount = 0;
		symbolCount = 0;
		elapsed = 0;
		stepDelay = 0;
		currentLine = 0;
		currentSymbols = 0;
		displayMode = ButtonDisplayMode.END;
		winLineCount = 0;
		stepInterval = 0.5f;
		currentBet = 0;
		shareName = "";
		shareCaption = "";
		shareDescription =  "";
		shareLink = "";
		// load replaces this with the table's default bet.
		minBet = 0.1f;
		defaultPaylines = 1;
		facebookInstalled = false;
	}

	/**
	 * Music and sound ids are the Java hash of a path under the table folder, the same scheme used
	 * for assets throughout the scene.
	 */
	@Override
	public void startMusic(){
		super.startMusic();
		gameActivity.playMusic((tableLayer.folder+"/table_ambience").hashCode());
	}

	/**
	 * synchronized like unload, so loading and unloading this scene cannot run at the same time.
	 */
	@Override
	public synchronized void load() {
		super.load();

		resetState();
		needsReset = false;
		// tableData is the stored record for this table, looked up by the table's id.
		table = gameActivity.sceneManager.getTable();
		tableData = storage.getTables()[table.getId()];
		
		tableLayer.load(gameActivity.sceneManager.getTable(), gameActivity.sceneManager.getTableData());

		// The default bet becomes both the current coin size and minBet, the level that
		// restoreMinBet later returns to.
		currentBet = storage.getDefaultBet(tableLayer.tableData);
		minBet = currentBet;

		spinSoundIds = new int[3];
		spinSoundIds[0] = (table.getFolder()+"/reel_spin").hashCode();
		spinSoundIds[1] = (table.getFolder()+"/reel_spin_2").hashCode();
		spinSoundIds[2] = (table.getFolder()+"/reel_spin_3").hashCode();
		
		// Counts reels by probing __ref_rect_reel_0, _1 and so on in the layout until one is not
		// found; five rectangles give reelCount 5.
		while(tableLayer.sceneSprite.findElement("__ref_rect_reel_"+reelCount) != null){
			reelCount += 1;
		}

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		String scmlPath = table.getFolder()+"/item_symbol_"+symbolCount+"_anim.scml";
		boolean exists = Utils.getAssetBucket().hasResource(scmlPath);
		// Counts item_symbol_N_anim.scml files from 0 up to the first gap; with files 0 to 12
		// present the loop ends with symbolCount 13.
		while(exists){
			symbolCount += 1;
			scmlPath = table.getFolder()+"/item_symbol_"+symbolCount+"_anim.scml";
			exists = Utils.getAssetBucket().hasResource(scmlPath);
		}
		// One more slot for the minigame symbol, which initSymbolTextures loads into the last
		// column, so 13 table symbols give 14.
		symbolCount += 1;
		
		reelSymbols = new ArrayList<ReelSprite>();
		symbolTextures = new PoolableSprite[reelCount][symbolCount];
		
		// When a previous visit saved a spin, bet, line count and last win come back in the order
		// saveTableData passed them to start(currentBet, activePaylines, lastWin).
		ReelSpinState state = storage.getReelSpinState();

		if(state.isRunning()){
			currentBet = state.getStartTime();
			activePaylines = state.getCount();
			lastWin = state.getDuration();
		}

		// initSceneParts needs reelCount, symbolCount and the empty symbolTextures array sized
		// above.
		initSceneParts();
		
		// initLevelUpWidget uses blackOverlay, so the overlay is created first.
		initBlackOverlay();
		initLevelUpWidget();

		// Every banner shares popupQueue; the bonus and scatter banners reuse the same title text
		// and differ only in event type.
		freeSpinBanner = new WinPopup(this, "FREE SPIN", EventType.FREESPIN, true, popupQueue);
		multiWinBanner = new WinPopup(this, "MULTI WINS", EventType.MULTIWIN, true, popupQueue);
		megaWinBanner = new WinPopup(this, "MEGA WIN", EventType.MEGAWIN, true, popupQueue);
		winBanner = new WinPopup(this, "WIN", EventType.WIN, true, popupQueue);
		bonusGameBanner = new WinPopup(this, "BONUS GAME", EventType.BONUSGAME, true, popupQueue);
		bonusGameEndBanner = new WinPopup(this, "BONUS GAME", EventType.BONUSGAME_END, true, popupQueue);
		scatterX2Banner = new WinPopup(this, "BONUS GAME", EventType.SCATTERx2, true, popupQueue);
		scatterX3Banner = new WinPopup(this, "BONUS GAME", EventType.SCATTERx3, true, popupQueue);
		scatterX5Banner = new WinPopup(this, "BONUS GAME", EventType.SCATTERx5, true, popupQueue);

		// The backdrops are added to the scene, and sortChildren orders them among the other
		// children by z-index.
		attachChild(megaWinBanner.getBackdrop());
		attachChild(freeSpinBanner.getBackdrop());
		attachChild(winBanner.getBackdrop());
		attachChild(multiWinBanner.getBackdrop());
		attachChild(bonusGameBanner.getBackdrop());
		attachChild(bonusGameEndBanner.getBackdrop());
		attachChild(scatterX2Banner.getBackdrop());
		attachChild(scatterX3Banner.getBackdrop());
		attachChild(scatterX5Banner.getBackdrop());
		sortChildren();

		// This must run after initSceneParts, which creates the reels, and after the banners,
		// which showWinLines fills. The reel-to-array mapping (0 stop, 1 spin, 2 pending, 3 last,
		// 4 start) must match saveTableData exactly.
		if(state.isRunning()){
			reelSymbols.get(0).setSymbolIds(storage.getReelSpinState().getStopIndices());
			reelSymbols.get(1).setSymbolIds(storage.getReelSpinState().getSpinIndices());
			reelSymbols.get(2).setSymbolIds(storage.getReelSpinState().getPendingIndices());
			reelSymbols.get(3).setSymbolIds(storage.getReelSpinState().getLastIndices());
			reelSymbols.get(4).setSymbolIds(storage.getReelSpinState().getStartIndices());
			showWinLines();
			state.stop();
		}

		// Whatever line count was restored, the table starts on its maximum paylines, which also
		// becomes the default the player returns to.
		activePaylines = tableData.getMaxPaylines();
		this.setPaylines(activePaylines, false);

		defaultPaylines = activePaylines;
		app.engine.clearQueues();
	}

	/**
	 * True when the base scene reports not ready, or when the scene manager's selected table is
	 * the one already loaded here.
	 */
	@Override
	public boolean isReady() {
		return !super.isReady() || gameActivity.sceneManager.getTable().getId() == table.getId();
	}

	/**
	 * Releases what load built, then detaches all children and frees unused assets and sounds.
	 */
	@Override
	public synchronized void unload() {
		for (ClickButton c : buttons) {
			if (c != null) {
				unregisterButton(c);
				c.recycle();
			}
		}
		buttons.clear();
		buttons = null;

		for (PaylineSprite ps : betlineSprites) {
			ps.release();
		}
		betlineSprites.clear();
		betlineSprites = null;

		reelStopped = null;
		random = null;

		headlineFontA.unload();
		headlineFontA = null;
		headlineFontShadow.unload();
		headlineFontShadow = null;
		headlineFontLarge.unload();
		headlineFontLarge = null;
		smallFont.unload();
		smallFont = null;

		betLinesText.dispose();
		betLinesText = null;
		coinSizeText.dispose();
		coinSizeText = null;
		betText.dispose();
		betText = null;
		lastWinText.dispose();
		lastWinText = null;
		
		spinButton.recycle();
		spinButton = null;
		freeSpinButton.recycle();
		freeSpinButton = null;
		betMaxButton.recycle();
		betMaxButton = null;
		coinsLeftButton.recycle();
		coinsLeftButton = null;
		coinsRightButton.recycle();
		coinsRightButton = null;
		linesLeftButton.recycle();
		linesLeftButton = null;
		linesRightButton.recycle();
		linesRightButton = null;
		shareWidget.recycle();
		shareWidget = null;
		levelUpPanel.recycle();
		levelUpPanel = null;
		levelUpSprite.recycle();
		levelUpSprite = null;
		freeSpinsText.dispose();
		freeSpinsText = null;
		freeSpinIndicator.dispose();
		freeSpinIndicator = null;
		flashSprite.dispose();
		flashSprite = null;

		reelHolder.dispose();
		reelHolder = null;

		for(PoolableSprite[] column : symbolTextures){
			for(PoolableSprite sprite : column){
				sprite.recycle();
			}
		}
		symbolTextures = null;

		betMaxAnim.recycle();
		betMaxAnim = null;
		overlayAnim.recycle();
		overlayAnim = null;
		freeSpinPanel.recycle();
		freeSpinPanel = null;
		coinBgAnim = null;
		bonusLabelSprite.recycle();
		bonusLabelSprite = null;
		tableUnlockPanel.recycle();
		tableUnlockPanel = null;
		levelUpBetmaxPanel.recycle();
		levelUpBetmaxPanel = null;
		
		coinEffectPos = null;
		blackOverlay.dispose();
		blackOverlay = null;
		sceneFrame = null;

		// The table exit is reported only when a table was loaded.
		if(table != null){
		  app.eventTracker.trackTableExit(table);
		}
		table = null;
		tableData = null;
		spinHandler = null;
		currentValues = null;
		displayMode = null;
		freeSpinBanner.dispose();
		freeSpinBanner = null;
		multiWinBanner.dispose();
		multiWinBanner = null;
		megaWinBanner.dispose();
		megaWinBanner = null;
		winBanner.dispose();
		winBanner = null;

		bonusGameBanner.dispose();
		bonusGameBanner = null;

		bonusGameEndBanner.dispose();
		bonusGameEndBanner = null;

		scatterX2Banner.dispose();
		scatterX2Banner = null;

		scatterX3Banner.dispose();
		scatterX3Banner = null;

		scatterX5Banner.dispose();
		scatterX5Banner= null;

		levelText1 = null;
		levelText2 = null;
		levelText3 = null;
		bonusTextRef = null;
		betMaxTextRef = null;
		levelupBonusRef = null;
		newTableRef = null;
		levelupBetmaxRef = null;

		bonusText.dispose();
		bonusText = null;
		betMaxText.dispose();
		betMaxText = null;
		betMaxShadow.dispose();
		betMaxShadow = null;
		bonusShadow.dispose();
		bonusShadow = null;
		if(tableSprite != null){
			tableSprite.dispose();
			tableSprite = null;
		}

		popupQueue.release();
		popupQueue = null;
		shareName = null;
		shareCaption = null;
		shareDescription = null;
		shareLink = null;

		burstFactory = null;
		if(winShade != null){
			winShade.dispose();
			winShade = null;
		}
		pendingParams.clear();
		pendingParams = null;
		for (ReelSprite r : reelSymbols) {
			r.releaseResources();
			r.dispose();
		}
		reelSymbols.clear();
		reelSymbols = null;	
		super.unload();
		
		detachChildren();
		unloadUnusedAssets();
		// releaseSounds builds its paths from tableLayer.folder, so it has to run before
		// tableLayer is cleared.
		releaseSounds(tableLayer.folder);
		tableLayer = null;
		soundIds = null;
	}

	/**
	 * Queries every activity that accepts an image ACTION_SEND and sets facebookInstalled when one
	 * comes from a package whose name contains com.facebook.katana; resetFirstFrame runs it on
	 * each visit.
	 */
	private void checkFacebookInstalled(){
		facebookInstalled = false;
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
		sharingIntent.setType("image/jpg");
		List<ResolveInfo> pmList = gameActivity.getPackageManager().queryIntentActivities(sharingIntent, 0);
		for (ResolveInfo pm : pmList) {
			if(pm.activityInfo.packageName.contains("com.facebook.katana")) {
				facebookInstalled = true;
				break;
			}
		}
	}

	/**
	 * Order matters: symbol textures exist before the reels, the reel holder before reels are
	 * placed in it, reels before the betlines and their badges (which read reel 0 and 4
	 * positions), the spin buttons before initOverlays hangs the free-spin panel on
	 * freeSpinButton, and the bet label before updateBetText writes to it.
	 */
	private void initSceneParts() {
		initSymbolTextures();
		initBackground(true);
		initReelHolder();
		initWinShade();
		initReelSymbols();
		initBetlines();
		attachReelSymbols();
		initSpinButtons();
		initBetMaxButton();
		initShareWidget();
		initCoinSizeButtons();
		initLinesButtons();
		initBetText();
		initLastWinText();
		updateBetText();
		initFreeSpinsText();
		initBetMaxAnim();
		initOverlays();
		initCoinBackground();
		initCoinParticles();
	}

	/**
	 * A full-camera black rectangle at 70% opacity and z-index 4, hidden until the lobby, store or
	 * level-up popup shows it; onClick ignores all buttons while it is visible.
	 */
	private void initBlackOverlay(){
		blackOverlay = new Rectangle(0, 0, 
				StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT, getEngine().getVertexBufferObjectManager());

		blackOverlay.setColor(Color.BLACK);
		blackOverlay.setAlpha(0.7f);
		blackOverlay.setVisible(false);
		blackOverlay.setZIndex(4);
		attachChild(blackOverlay);
	}

	/**
	 * Runs each time the table is shown: refreshes daily share limits and the Facebook checks,
	 * rebuilds reels after a visit elsewhere, settles pending popups, restores the buttons and
	 * recreates the bonus timer.
	 */
	@Override
	public void resetFirstFrame() {
		sharedInstance.show(this, StaticInfo.SceneType.GAME);
		super.resetFirstFrame();
		resetDailyShareLimits();
		
		checkFacebookInstalled();
		checkFacebookName();

		// needsReset comes from onLeave; when a spin is to be resumed, the reels keep their state
		// instead of rebuilding.
		if(!resumePending && needsReset){
			for (ReelSprite r : reelSymbols) {
				r.rebuildSymbols();
			}
			needsReset = false;
		}

		sharedInstance.updateXp();

		// A pending level-up popup is closed unless the bonus game is the current event; the bonus
		// game event is then closed in every case.
		if(!(popupQueue != null && popupQueue.getCurrentEvent() == EventType.BONUSGAME )){
			popupQueue.finishEvent(EventType.LEVELUP);
		}
		popupQueue.finishEvent(EventType.BONUSGAME);
		bonusFinished = false;
		// Returning while a spin was still running keeps the buttons hidden and disabled, so the
		// resumed spin finishes before the player can act.
		if (resumePending) {
			resumePending = false;
			sharedInstance.hideButtons();
			disableButtons();
		} else {
			enableButtons();
			updateBetText();
		}
		app.eventTracker.trackTableStart(table);
		blackOverlay.setVisible(false);
		// The timer artwork is loaded again on every visit and handed to initBonusTimer as the
		// timer's content.
		timerParent = loadAssetById(-2046032746);
		timerParent.setFrame(0);
		timerParent.setPosition(0, 0);
		initBonusTimer(true);
	}

	/**
	 * Creates a new timer sprite and resets it hidden, stopped and detached at x = -100 ×
	 * RATIO_WIDTH. Unless it is running, it is scheduled to appear after 5 s with its remaining
	 * time, or with 5 × 60 × 1000 = 300000 ms when none remains.
	 */
	public void initBonusTimer(boolean attachAtFront){
		Text bonusText = new Text(155f, 17f, headlineFontA, "", 20, getEngine().getVertexBufferObjectManager());
		bonusTimer = app.createSplashSprite(true, bonusText, gameActivity);
		bonusTimer.setContent(timerParent);
		this.registerTouchArea(bonusTimer);
		bonusTimer.setZIndex(3);

		if(bonusTimer != null){
			bonusTimer.setVisibleAfterDelay(false, 0);
			bonusTimer.setX(-100f * StaticInfo.RATIO_WIDTH);
			bonusTimer.stop();
			bonusTimer.detachSelf();
		}

		if(!bonusTimer.isRunning()){
			long millis = bonusTimer.getRemainingMillis();
			if(millis != 0){
				bonusTimer.showAfterDelay(5f, millis);
			} else {
				bonusTimer.showAfterDelay(5f, 5 * 60 * 1000);
			}
		}
		// sortChildren places the timer by its z-index of 3, below the z-index 4 overlays and
		// popups.
		attachChild(bonusTimer);
		sortChildren();
	}

	/**
	 * In free-spin mode the free-spin music keeps playing; otherwise the table's load-in sound and
	 * ambience start.
	 */
	@Override
	public void onFirstFrame() {
		super.onFirstFrame();

		if (freeSpinMode) {
			gameActivity.playMusic(-136500360);
		} else {
			gameActivity.playSound((tableLayer.folder+"/table_load_in").hashCode());
			gameActivity.playMusic((tableLayer.folder+"/table_ambience").hashCode());
		}
		sharedInstance.refreshBalance();
	}

	/**
	 * needsReset makes the next resetFirstFrame rebuild the reels, while stopPendingReels records
	 * whether a spin was still running so it is resumed instead. The bonus timer's modifiers and
	 * handlers are cleared before it hides, so nothing keeps animating it while away.
	 */
	@Override
	public void onLeave() {
		needsReset = true;
		stopPendingReels();
		gameActivity.stopMusic();
		if(bonusTimer != null){
			bonusTimer.clearEntityModifiers();
			bonusTimer.clearUpdateHandlers();
			bonusTimer.hideAfterDelay(0f);
		}
	}
	
	/**
	 * Clears all share counters when the stored date falls on a different day than now.
	 */
	private void resetDailyShareLimits(){
		StorageProto.ShareLimits.Builder bld = storage.getShareLimitsBuilder();
		// Without a stored builder there are no counters to reset.
		if(bld != null){
			long savedDate = bld.getDate();
			long currentTime = System.currentTimeMillis();
			Calendar shareCalendar = Calendar.getInstance();
			shareCalendar.setTimeInMillis(savedDate);
			int shareDay = shareCalendar.get(Calendar.DAY_OF_MONTH);
			
			Calendar currentCalendar = Calendar.getInstance();
			currentCalendar.setTimeInMillis(currentTime);
			int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
			// Day, month and year are compared in the default time zone, so a counter saved on the
			// 31st of one month is cleared on the 1st of the next, while one saved earlier the
			// same day is kept.
			if(shareDay != currentDay || shareCalendar.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH) || shareCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)){
				bld.clear();
			}
		}
	}

	/**
	 * Grants a share only when the stored counter for the event type is 0 or less; it then writes
	 * the counter back (LEVELUP to 0, the others to count + 1), stamps the date and saves,
	 * granting even if saving throws. Without a stored builder every share is granted; NOEVENT,
	 * other types and null give count 1 and no grant. Example: a FREESPIN counter of 0 grants once
	 * and becomes 1, so later free-spin shares that day are refused until resetDailyShareLimits
	 * clears it.
	 */
	private boolean checkShareLimit(EventType eventType){
		boolean shareGranted = false;
		StorageProto.ShareLimits.Builder bld = storage.getShareLimitsBuilder();
		if(bld != null){
			int count = 1;
			if(eventType != null){
				switch(eventType){
				case FREESPIN:{
					count = bld.getFreeSpins();
					break;
				}

				case LEVELUP:{
					count = bld.getLevelUp(); 
					break;
				}

				// Mega win and bonus game events also give the rate popup a chance to appear,
				// whatever their counter holds.
				case MEGAWIN:{
					count = bld.getBigWin();
					maybeShowRatePopup();
					break;
				}

				case BONUSGAME:{
					count = bld.getMinigame();
					maybeShowRatePopup();
					break;
				}

				case MULTIWIN:{
					count = bld.getFiveRow();
					break;
				}

				case NOEVENT:{
					count = 1;
					break;
				}
				default:{
					count = 1;
					break;
				}
				}
			}
			if(count <= 0){
				switch(eventType){
				case FREESPIN:{
					bld.setFreeSpins(count + 1); 
					break;
				}

				case LEVELUP:{
					bld.setLevelUp(0); 
					break;
				}

				case MEGAWIN:{
					bld.setBigWin(count + 1); 
					break;
				}

				case BONUSGAME:{
					bld.setMinigame(count + 1); 
					break;
				}

				case MULTIWIN:{
					bld.setFiveRow(count + 1);
					break;
				}
				default:{
					break;
				}
				}
				bld.setDate(System.currentTimeMillis());
				try{
					storage.saveSharingLimits();
					shareGranted = true;
				} catch(Exception e){
					shareGranted = true;
				}
			}
		} else {
			shareGranted = true;
		}
		return shareGranted;
	}
	/**
	 * Extra sound ids for playSoundAt and releaseSounds; it starts empty, so playSoundAt ignores
	 * every index until ids are stored here.
	 */
	int[] soundIds = new int[0];
	public void playSoundAt(int index){
		// Indexes outside 0 to length - 1 are ignored.
		if (index > -1 && index < soundIds.length) {
			gameActivity.playSound(soundIds[index]);
		}
	}

	/**
	 * Releases the fixed sound ids this scene plays and the table-relative sounds, hashed from the
	 * same paths they were played with, including win_sound_1 to win_sound_N for N = winSoundCount
	 * and every id in soundIds.
	 */
	@Deprecated
	private void releaseSounds(String path){
		Utils.getAssetBucket();
		releaseAsset(580652461);
		releaseAsset(285371674);
		releaseAsset((path+"/bet_max").hashCode());
		releaseAsset((path +"/payout_success").hashCode());
		releaseAsset((path+"/reel_spin").hashCode());
		releaseAsset((path+"/reel_spin_2").hashCode());
		releaseAsset((path+"/reel_spin_3").hashCode());
		releaseAsset(136820675);
		releaseAsset(1049788257);
		releaseAsset(-806987691);
		releaseAsset(-2116534669);

		releaseAsset((path+"/table_load_in").hashCode());
		for(int i = 0; i < winSoundCount; ++i){
			releaseAsset((path +"/win_sound_" + (i+1)).hashCode());
		}
		for(int id : this.soundIds){
			releaseAsset(id);
		}
	}

	/**
	 * Detaching and attaching again moves the animation to the end of the layout's child list, so
	 * it draws over the other layout children; the load listener hides it once it has loaded.
	 */
	private void initBetMaxAnim(){
		betMaxAnim = tableLayer.sceneSprite.getChildById((tableLayer.folder+"/animation_betmax_anim.scml").hashCode());
		betMaxAnim.setLoadListener(this);
		tableLayer.sceneSprite.detachChild(betMaxAnim);
		tableLayer.sceneSprite.attachChild(betMaxAnim);
	}

	/**
	 * The first asset is only reset to frame 0. The overlay animation is centered on the device
	 * size and hidden, and the free-spin panel hangs on freeSpinButton at half its width, so it
	 * shows and hides together with that button.
	 */
	private void initOverlays(){
		loadAssetById(-1994673643).setFrame(0);
		overlayAnim = loadAssetById(-1077068789);
		overlayAnim.setPosition(StaticInfo.MAIN_DEVICE_WIDTH/2.0f, StaticInfo.MAIN_DEVICE_HEIGHT/2.0f);
		overlayAnim.setVisible(false);
		tableLayer.sceneSprite.attachChild(overlayAnim);
		
		freeSpinPanel = loadAssetById(1257120958);
		freeSpinPanel.setPosition(freeSpinButton.getWidth()/2, 0);
		freeSpinButton.attachChild(freeSpinPanel);
	}
	
	/**
	 * The coin background animation is optional in a table's layout; only a found one gets the
	 * load listener that hides it.
	 */
	private void initCoinBackground() {
		coinBgAnim = tableLayer.sceneSprite.getChildById((tableLayer.folder+"/animation_coin_bg_anim.scml").hashCode());
		if(coinBgAnim != null){
			coinBgAnim.setLoadListener(this);
		}
	}

	/**
	 * Layout Y values are negated here, as for every layout reference in this scene. All coin
	 * bursts draw their sprites from one pool sprite through burstFactory.
	 */
	private void initCoinParticles() {
		AlignedElement poolRef = tableLayer.sceneSprite.findElement("__ref_pos_coin_effect");
		if(poolRef != null){
			coinEffectPos = new Vector2d(poolRef.getX(), -poolRef.getY());
		}
		PooledSprite burstSprite = loadAssetById(-199226563);
		burstSprite.setFrame(0);

		burstFactory = new GravityBurstFactory();
		burstFactory.setPool(burstSprite);
	}

	/**
	 * Two bursts of 20 particles, one at the coin effect position and one at x = 220, both offset
	 * 30 in Y from it, at z-index 4 with the other overlays.
	 */
	private void playBigWinParticles() {
		ParticleSystem<PooledSprite> system = burstFactory.createEmitter(coinEffectPos.mX, coinEffectPos.mY + 30, 20);
		system.setZIndex(4);
		attachChild(system);
		ParticleSystem<PooledSprite> secondSystem = burstFactory.createEmitter(220f, coinEffectPos.mY + 30, 20);
		secondSystem.setZIndex(4);
		attachChild(secondSystem);
	}
	
	/**
	 * One burst of count particles at the horizontal center of the device width and the coin
	 * effect height.
	 */
	private void playCoinParticles(int count) {
		ParticleSystem<PooledSprite> system = burstFactory.createEmitter(StaticInfo.MAIN_DEVICE_WIDTH/2.0f, coinEffectPos.mY, count);
		system.setZIndex(4);
		attachChild(system);
	}

	/**
	 * Builds the hidden level-up popup: the panel is scaled to the screen, and its title, bet-max
	 * panel, table-unlock panel and bonus label are placed at named reference points inside it.
	 * The coin-award and bet-max labels exist only when their references do, each with a black
	 * shadow label added first so the white text draws on top. onLevelUp later fills and shows
	 * these pieces.
	 */
	private void initLevelUpWidget(){
		blackOverlay.setVisible(false);
		levelUpPanel = loadAssetById(-852705022);
		levelUpPanel.setFrame(0);
		levelUpPanel.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		levelUpPanel.setPosition(0f,0f);
		levelUpPanel.setVisible(false);
		levelUpPanel.setZIndex(4);
		attachChild(levelUpPanel);
		AlignedElement poolRef = levelUpPanel.findElement("__ref_levelup_top");
		levelUpSprite = loadAssetById(1018184620);
		levelUpSprite.setFrame(0);
		levelUpSprite.setPosition(poolRef.getX(), -poolRef.getY());
		levelUpPanel.attachChild(levelUpSprite);

		levelText1 = levelUpPanel.findElement("__ref_textlevel_1");
		levelText2 = levelUpPanel.findElement("__ref_textlevel_2");
		levelText3 = levelUpPanel.findElement("__ref_textlevel_3");
		
		bonusTextRef = levelUpPanel.findElement("__ref_textbonus");
		betMaxTextRef = levelUpPanel.findElement("__ref_textbetmax");

		levelupBonusRef = levelUpPanel.findElement("__ref_levelup_bonus");
		levelupBetmaxRef = levelUpPanel.findElement("__ref_levelup_betmax");
		newTableRef = levelUpPanel.findElement("__ref_levelup_newtable");

		levelUpBetmaxPanel = loadAssetById(-1429317498);
		levelUpBetmaxPanel.setFrame(0);
		levelUpBetmaxPanel.setPosition(levelupBetmaxRef.getX(), -levelupBetmaxRef.getY());
		levelUpPanel.attachChild(levelUpBetmaxPanel);
		levelUpBetmaxPanel.setVisible(false);

		tableUnlockPanel = loadAssetById(-1827980437);
		tableUnlockPanel.setFrame(0);
		tableUnlockPanel.setPosition(newTableRef.getX(), -newTableRef.getY());
		tableUnlockPanel.setVisible(false);
		levelUpPanel.attachChild(tableUnlockPanel);

		bonusLabelSprite = loadAssetById(2108944930);
		bonusLabelSprite.setFrame(0);
		bonusLabelSprite.setPosition(levelupBonusRef.getX(), -levelupBonusRef.getY());
		levelUpPanel.attachChild(bonusLabelSprite);
		bonusLabelSprite.setVisible(false);

		TextOptions options = new TextOptions();
		options.setHorizontalAlign(HorizontalAlign.CENTER);
		
		float[] ref = null;
		if(bonusTextRef != null)
		{
		ref = BaseScene.computeAlignedPosition(bonusTextRef, HorizontalAlign.CENTER, VerticalAlign.CENTER, headlineFontLarge.getAscent());

		// The shadow uses the larger black font, 52 against 50, and is offset 2 units in Y, so its
		// edge shows around the white text.
		bonusShadow = new TextLabel(ref[0], ref[1] - 2f, headlineFontShadow, "", 10, options, this.getEngine().getVertexBufferObjectManager());
		bonusText = new TextLabel(ref[0], ref[1], headlineFontLarge, "", 10, options, this.getEngine().getVertexBufferObjectManager());
		
		levelUpPanel.attachChild(bonusShadow);
		levelUpPanel.attachChild(bonusText);
		bonusText.setVisible(false);
		bonusShadow.setVisible(false);
		}
		if(betMaxTextRef != null)
		{
		ref = BaseScene.computeAlignedPosition(betMaxTextRef, HorizontalAlign.CENTER, VerticalAlign.CENTER, headlineFontLarge.getAscent());
		
		betMaxShadow = new TextLabel(ref[0], ref[1] - 2f, headlineFontShadow, "", 10, options, this.getEngine().getVertexBufferObjectManager());
		betMaxText = new TextLabel(ref[0], ref[1], headlineFontLarge, "", 10, options, this.getEngine().getVertexBufferObjectManager());

		levelUpPanel.attachChild(betMaxShadow);
		levelUpPanel.attachChild(betMaxText);
		betMaxShadow.setVisible(false);
		betMaxText.setVisible(false);
		}
	}

	float shareWidth;
	
	float shareHeight;
	/**
	 * True while the share widget is slid in and its touch area is registered.
	 */
	boolean sharePanelVisible;

	/**
	 * Sizes the widget from its normal texture and places it at the layout reference, then
	 * computes the shown X (30 × RATIO_WIDTH right of the reference) and moves it left by its
	 * width plus that offset. Example with ratio 1, reference x 0 and width 200: shown at 30,
	 * shareWidth becomes 230, hidden at -200.
	 */
	private void initShareWidget(){
		ITextureRegion normalRegion = Utils.assetBucket.getTextureRegionById(-1238456202);
		shareWidth = normalRegion.getWidth() * StaticInfo.RATIO_WIDTH;
		shareHeight = normalRegion.getHeight() * StaticInfo.RATIO_HEIGHT;

		AlignedElement shareRef = tableLayer.sceneSprite.findElement("__ref_share_widget");
		shareWidget = loadAssetById(1689612757);

		shareWidget.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		shareWidget.setFrame(0);
		shareWidget.setPosition(shareRef.getX() * StaticInfo.RATIO_WIDTH, -shareRef.getY() * StaticInfo.RATIO_HEIGHT);
		shareWidget.setZIndex(4);
		this.attachChild(shareWidget);

		shareWidget.setWidth(shareWidth);
		shareWidget.setHeight(shareHeight);

		float shareOffset = 30 * StaticInfo.RATIO_WIDTH;
		shareShownX = shareWidget.getX() + shareOffset;
		shareWidth = shareOffset + shareWidth;
		shareWidget.setPosition(shareShownX - shareWidth, shareWidget.getY());
		sharePanelVisible = false;
	}

	/**
	 * X of the share widget when slid in; the hidden X is shareShownX - shareWidth.
	 */
	float shareShownX;

	/**
	 * Shows the widget only while it is hidden and checkShareLimit grants this event type; the
	 * share texts are kept in fields for the later tap. Any earlier icon is removed, and a
	 * widgetTextureResource of 0 leaves the widget without one.
	 */
	public void setShareWidget(EventType type, int highlightResource, int widgetTextureResource, String name, String caption, String description, String shareLink){
		if(sharePanelVisible == false && checkShareLimit(type)){
			shareName = name;
			shareCaption = caption;
			shareDescription = description;
			this.shareLink  = shareLink;
			MoveXModifier mod = new MoveXModifier(0.5f, shareWidget.getX(), shareShownX);
			
			if(shareIcon != null){
				shareWidget.detachChild(shareIcon);
			}
			
			if(widgetTextureResource != 0){
				AlignedElement shareRef = shareWidget.findElement("__ref_sharemini");
				ITextureRegion shareRegion = Utils.assetBucket.getTextureRegionById(widgetTextureResource);
				shareIcon = new Sprite(shareRef.getX(), -shareRef.getY(), shareRegion, getEngine().getVertexBufferObjectManager());
				shareWidget.attachChild(shareIcon);
			}

			shareWidget.registerEntityModifier(mod);
			shareWidget.setX(shareShownX);
			// Registering the touch area here and unregistering it in hideShareButton ties taps to
			// the widget being visible.
			this.registerTouchArea(shareWidget);
			sharePanelVisible = true;
		}
	}
	
	/**
	 * When a share is waiting, no first name is stored and the activity is initialized, opens a
	 * login session handled by FacebookLoginSessionCallback.
	 */
	private void checkFacebookName(){
		if(sharePanelVisible && ( StaticInfo.FACEBOOK_USER_FIRSTNAME == null || StaticInfo.FACEBOOK_USER_FIRSTNAME.length() == 0) && gameActivity.initialized){
			openLoginSession();
		}	
	}

	/**
	 * Slides the widget back to its hidden X over 0.5 s, stops it receiving taps and clears the
	 * stored share texts.
	 */
	final void hideShareButton(){
		Debug.e("hide share button");
		MoveXModifier mod = new MoveXModifier(0.5f, shareWidget.getX(), shareShownX - shareWidth);
		shareWidget.registerEntityModifier(mod);
		shareWidget.setX(shareShownX - shareWidth);
		unregisterTouchArea(shareWidget);
		sharePanelVisible = false;
		shareName = "";
		shareCaption = "";
		shareDescription = "";
		shareLink = "";
	}

	/**
	 * Does nothing without an active session. Before the activity is initialized, the fields go
	 * into pendingShareBundle and a share session is opened. Once initialized, a session lacking
	 * publish permission gets a permission request if it is open, or a toast if not; with
	 * permission the post is shown in a feed dialog.
	 */
	final void shareToFacebook(String name,String caption, String description, String url, String pictureUrl){
		Session session = Session.getActiveSession();
		if(session != null){

			if(gameActivity.initialized){
				List<String> permissions = session.getPermissions();
				if (!containsAllPermissions(PUBLISH_PERMISSIONS, permissions)) {
					if (session.isOpened()) {
						permissionRequested = true;
						session.requestNewPublishPermissions(new Session.NewPermissionsRequest(gameActivity, PUBLISH_PERMISSIONS));
					} else {
						Toast.makeText(gameActivity.getApplicationContext(), "No permissions", Toast.LENGTH_SHORT).show();
					}
				} else {
					Bundle postParams = new Bundle();
					postParams.putString("name", name);
					postParams.putString("caption", caption);
					// A %1$s placeholder in the description becomes the stored first name, or
					// Player when none is stored.
					if(description.contains("%1$s")){
						if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null){
							description = description.replace("%1$s",StaticInfo.FACEBOOK_USER_FIRSTNAME);
						} else {
							description = description.replace("%1$s","Player");
						}
					}
					postParams.putString("description", description);
					postParams.putString("link", url);
					postParams.putString("picture", pictureUrl);

					showFeedDialog(postParams);
				}
			} else {
				pendingShareBundle = new Bundle();
				pendingShareBundle.putString("name", name);
				pendingShareBundle.putString("caption", caption);
				pendingShareBundle.putString("description", description);
				pendingShareBundle.putString("link", url);
				pendingShareBundle.putString("picture", pictureUrl);
				openShareSession();
			}
		}
	}

	/**
	 * Fades flashSprite from alpha 0 to 1 over 1 s, after which FadeInDelayListener runs.
	 */
	final void fadeInFlash(){
		FadeInDelayListener listener = new FadeInDelayListener(this);

		AlphaModifier alpha = new AlphaModifier(1.0f, 0.0f, 1.0f, listener);
		flashSprite.registerEntityModifier(alpha);
	}

	private void openShareSession(){
		Session.openActiveSession(gameActivity, true, new FacebookShareSessionCallback(this)); 
	}

	private void openLoginSession(){
		Session.openActiveSession(gameActivity, true, new FacebookLoginSessionCallback(this)); 
	}
	
	/**
	 * True when every entry of subset is in superset; an empty subset gives true.
	 */
	private boolean containsAllPermissions(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Loads every table symbol once per reel, because an entity can have only one parent and each
	 * reel holds its own copy. Columns 0 to symbolCount - 2 are table symbols; the last column is
	 * the minigame symbol, taken from common assets when the minigame loader is a scratch minigame
	 * and from the table folder otherwise.
	 */
	private void initSymbolTextures(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		for(int i = 0; i < symbolCount - 1; ++i){
			String symbolPath = tableLayer.folder+"/item_symbol_"+i+"_anim.scml";
			symbolTextures[0][i] = (PoolableSprite) loadAssetByName(symbolPath);
			for(int u = 1; u < reelCount; ++u){
				symbolTextures[u][i] = (PoolableSprite) loadAssetByName(symbolPath);
			}
		}
		
		boolean scratch = gameActivity.sceneManager.createMinigameLoader(true).sceneType == StaticInfo.SceneType.SCRATCH_MINIGAME;
		String minigamePath = tableLayer.folder+"/item_symbol_13_anim.scml";
		if(scratch){
			minigamePath = "common/item_symbol_minigame_anim.scml";
		}
		int minigameIndex = symbolCount - 1;
		int minigameHash = minigamePath.hashCode();
		symbolTextures[0][minigameIndex] =  (PoolableSprite) loadAssetById(minigameHash);
		
		for(int i = 1; i < reelCount; ++i){
			symbolTextures[i][minigameIndex] =  (PoolableSprite) loadAssetById(minigameHash);
		}
	}

	/**
	 * Prefers background.png from the table's root folder stretched to the camera; if loading
	 * throws or returns nothing, falls back to a background.scml sprite scaled by the screen
	 * ratios, and adds nothing if that is not found either. useTiling only decides whether the
	 * sprite background is enabled.
	 */
	private void initBackground(boolean useTiling) {
		ITextureRegion textureRegion = null;
		try{
			textureRegion = loadTexture(tableLayer.getRootFolder() + "/background.png");
		} catch(Exception e){

		}
		if(textureRegion != null){
			DitheredSprite background_sprite = new DitheredSprite(this, 0, 0, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, getEngine().getVertexBufferObjectManager());
			SpriteBackground background = new SpriteBackground(background_sprite);
			background.getSprite().setSize(StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT);
			this.setBackground(background);
			setBackgroundEnabled(useTiling);
		} else {
			PooledSprite bgSprite = loadAssetByName(tableLayer.folder+"/background.scml");
			if(bgSprite != null){
				bgSprite.setFrame(0);
				bgSprite.setPosition(0, 0);
				bgSprite.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
				attachChild(bgSprite);
			}
		}
	}

	/**
	 * The layout stores the holder's size in its scale, so width and height become scale times the
	 * screen ratio and the scale is reset to 1, leaving its children unscaled; e.g. scaleX 600 at
	 * RATIO_WIDTH 1.5 gives a width of 900. The holder is colored fully transparent so only the
	 * reels show.
	 */
	private void initReelHolder() {
		attachChild(tableLayer.sceneSprite);
		reelHolder = (ReelHolder)tableLayer.sceneSprite.findSprite((tableLayer.folder + "/__class_com.solsalio.cslotg.sprites.ReelHolder.png").hashCode());
		// Only X gets the table's xOffset; Y is scaled by RATIO_HEIGHT instead.
		reelHolder.setX(tableLayer.xOffset + reelHolder.getX());
		reelHolder.setY(reelHolder.getY() * StaticInfo.RATIO_HEIGHT);
		reelHolder.setWidth(reelHolder.getScaleX() * StaticInfo.RATIO_WIDTH);
		reelHolder.setHeight(reelHolder.getScaleY() * StaticInfo.RATIO_HEIGHT);
		reelHolder.setScale(1);
		reelHolder.updateScissor(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		reelHolder.setColor(0,0,0,0);
	}

	/**
	 * Optional: a table without winshade.png leaves winShade null, and every use checks for that.
	 */
	private void initWinShade(){
		winShade = tableLayer.getSceneSprite().findSprite((tableLayer.folder + "/winshade.png").hashCode());
		if(winShade != null){
			winShade.setColor(Color.BLACK);
			winShade.setAlpha(0.7f);
			winShade.setVisible(false);
		}
	}

	/**
	 * Creates one ReelSprite per __ref_rect_reel_N rectangle, turning the rectangle into
	 * coordinates relative to the reel holder by subtracting the holder's position; reel i gets
	 * column i of symbolTextures.
	 */
	private void initReelSymbols(){
		float offsetX = reelHolder.getX();
		float offsetY = reelHolder.getY();

		int i = 0;
		AlignedElement rect = tableLayer.sceneSprite.findElement("__ref_rect_reel_"+i);
		while(rect != null){
			float x = rect.getX() - offsetX;
			float y = rect.getTopY() - offsetY;
			float w = rect.getSizeX();
			float h = rect.getSizeY();
			ReelSprite reel = new ReelSprite(this, x,y,w,h,i, symbolCount, symbolTextures[i]);
			reelSymbols.add(reel);
			i++;
			rect = tableLayer.sceneSprite.findElement("__ref_rect_reel_"+i);
		}

		// The flash sprite is placed around the camera center and starts transparent until
		// fadeInFlash brings it up.
		ITextureRegion flashRegion = loadTextureById(380737272);
		flashSprite = new Sprite( StaticInfo.CAMERA_WIDTH/2.0f - (flashRegion.getWidth() * StaticInfo.RATIO_HEIGHT)/2.0f, StaticInfo.CAMERA_HEIGHT/2.0f + (flashRegion.getHeight()  * StaticInfo.RATIO_WIDTH), 
				flashRegion, 
				getEngine().getVertexBufferObjectManager());

		attachChild(flashSprite);
		flashSprite.setAlpha(0.0f);
	}

	/**
	 * Builds one PaylineSprite and one numbered badge per table betline, in list order, with a
	 * white stroke font of 33 × RATIO_HEIGHT for the badges. The first activePaylines entries of
	 * betlineSprites are the active lines for setPaylines and sendSpinRequest.
	 */
	private void initBetlines() {
		BitmapTextureAtlas lineTexture = new BitmapTextureAtlas(engine.getTextureManager(),512,512,TextureOptions.BILINEAR);
		ITextureRegion betlineTextureRegion = Utils.getAssetBucket().getTextureRegion(tableLayer.folder + "/betline.png");
		List<Betline> lines = table.getBetlines();

		float textSize = 33 * StaticInfo.RATIO_HEIGHT;

		StrokeFont strokeFont = FontFactory.createStrokeFromAsset(getEngine().getFontManager(), lineTexture, getActivity().getAssets(),"common/"+ "HeadlineA.ttf", textSize, true, Color.WHITE.getABGRPackedInt(), 2, Color.BLACK.getABGRPackedInt());
		strokeFont.load();
		for (int i = 0; i < lines.size(); i++) {
			PaylineSprite bline = new PaylineSprite(lines.get(i), i, reelCount, betlineTextureRegion, getEngine().getVertexBufferObjectManager(), reelSymbols, this);
			tableLayer.getSceneSprite().attachChild(bline);
			betlineSprites.add(bline);

			addBetlineLabel(lines.get(i), strokeFont);
		}
	}

	private void addBetlineLabel(Betline b, StrokeFont font){
		int num = b.getNumber();
		Color color = null;
		if(num <= tableData.getMaxPaylines()){
			float[] cy = b.getColor();
			color = new Color(cy[0], cy[1], cy[2], 1.0f);
		} else{
			float colorValue = 0.74509803921568627450980392156863f;
			color = new Color(colorValue, colorValue, colorValue, 1.0f);
		}
		
		float offsetX = getReelHolder().getX();
		float startReelX = (reelSymbols.get(0).getX()+offsetX) * StaticInfo.RATIO_WIDTH;
		float endReelX = (getReelHolder().getX() + reelSymbols.get(4).getX()  + reelSymbols.get(4).getWidth()) * StaticInfo.RATIO_WIDTH;
		float topY = (getReelHolder().getY() + reelSymbols.get(0).getY()) * StaticInfo.RATIO_HEIGHT;
		
		NumberBadge badge = new NumberBadge(0, 0, getEngine(), num, color, font);		
		float x = 0;
		float y = 0;
		if(num == 30 || num == 22 || num == 18 || num == 24 || num == 26 || num == 26 || num == 20 || num == 16 
				|| num == 1 || num == 7 || num == 14 || num == 27 || num == 9 || num == 3 || num == 5 || num == 19){
			x = startReelX + ((String.valueOf(num).length() > 1?-55 : -48) * StaticInfo.RATIO_WIDTH);  
			y = topY + (31.2f * StaticInfo.RATIO_HEIGHT * badge.getMappedValue()); 
		} else {
			x = endReelX + ((String.valueOf(num).length() > 1? (72 * StaticInfo.RATIO_WIDTH): (77 * StaticInfo.RATIO_WIDTH))); 
			y = topY + (31.2f * StaticInfo.RATIO_HEIGHT * badge.getMappedValue());
		}
		
		badge.setPosition(x, y);
		attachChild(badge);
	}

	private void attachReelSymbols() {
		for (ReelSprite rs : reelSymbols) {
			reelHolder.attachChild(rs);
		}
	}

	/**
	 * Looks up a layout child by the hash of folder/path; a found button is reset to frame 0,
	 * registered and kept in buttons for enabling, disabling and recycling. One that is not found
	 * gives null and is not registered.
	 */
	private ClickButton addButton(String path) {
		int hash = (tableLayer.folder+"/" + path).hashCode();
		ClickButton button = null;
		button = (ClickButton)tableLayer.sceneSprite.getChildById(hash);
		if(button != null){
			button.setFrame(0);
			this.registerButton(button);
			buttons.add(button);
		}
		return button;
	}

	/**
	 * The free-spin button stays hidden until a spin awards free spins.
	 */
	private void initSpinButtons() {
		spinButton = addButton("button_spin.scml");
		freeSpinButton = addButton("button_freespin.scml");
		freeSpinButton.setVisible(false);
	}

	private void initBetMaxButton() {
		betMaxButton = addButton("button_betmax.scml");
	}

	/**
	 * Bet max: switches to all paylines and the largest coin size, then checks the balance. If it
	 * cannot cover totalBet, fitBetToMoney looks for a smaller bet; otherwise buttons are disabled
	 * and true tells onClick to start the spin. Returns false while input is locked.
	 */
	private boolean prepareSpin() {
		if(!inputLocked){
			activePaylines = tableData.getMaxPaylines();
			setMaxBet();
			setPaylines(activePaylines, true);
			updateBetText();
			if(storage.getUserMoney() < totalBet) {
				return fitBetToMoney();
			} else {
				disableButtons();
				return true;
			}
		}

		return false;
	}

	/**
	 * Walks line counts from the maximum down, lowering the coin size through storage.decreaseBet
	 * until lines × bet fits the balance. Example with 20 lines, a balance of 15 and coin size 1:
	 * 20 × 1 = 20 is too much; if decreaseBet returns 0.5, then 20 × 0.5 = 10 fits and the result
	 * is 20 lines at 0.5. If nothing fits, the no-money popup shows and restoreMinBet returns to
	 * the player's bet.
	 */
	private boolean fitBetToMoney() {
		int lines = tableData.getMaxPaylines();

		int a = storage.getCoinsArraySize();
		float oldBet = currentBet;
		boolean valueFound = false;
		for (int i = lines; i > 0; --i) {
			for (int u = 0; u <  a; ++u) {
				if(!valueFound){

					if(storage.getUserMoney() >= i * oldBet){
						activePaylines = i;
						currentBet = oldBet;
						coinSizeText.setText(app.formatCoins(currentBet));
						this.setPaylines(activePaylines, false);
						valueFound = true;

						break;
					} else {
						oldBet = storage.decreaseBet();
					}
				} else {
					break;
				}
			}
		}
		if(!valueFound){
			showNoMoneyPopup();
			restoreMinBet();
		} else {
			updateBetText();
			disableButtons();
		}

		return valueFound;
	}

	/**
	 * Lowers the bet one step at a time, at most once per coin size, until decreaseBet returns
	 * minBet; if no step returns it, currentBet keeps its value. The line count returns to
	 * defaultPaylines and the labels and totalBet are refreshed.
	 */
	private void restoreMinBet(){
		int a = storage.getCoinsArraySize();
		for (int u = 0; u <  a; ++u) {
			float oldBet = storage.decreaseBet();
			if(oldBet == minBet){
				currentBet = minBet;
				break;
			}
		}

		activePaylines = defaultPaylines;

		coinSizeText.setText(app.formatCoins(currentBet));

		this.setPaylines(activePaylines, false);

		updateBetText();
	}

	/**
	 * The line-count label is created only when the layout has its reference; setPaylines writes
	 * the count to it.
	 */
	private void initLinesButtons() {
		linesLeftButton = addButton("button_lines_left.scml");
		linesRightButton = addButton("button_lines_right.scml");

		AlignedElement textRef = tableLayer.sceneSprite.findElement("__ref_text_bet_lines");
		if(textRef != null){
			TextOptions options =	 new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.CENTER);

			float[] cd = computeAlignedPosition(textRef, HorizontalAlign.CENTER, VerticalAlign.CENTER, headlineFontA.getAscent());
			betLinesText = new TextLabel(cd[0], cd[1], headlineFontA, String.valueOf(activePaylines), 5, 
					options,
					getEngine().getVertexBufferObjectManager());
			tableLayer.sceneSprite.attachChild(betLinesText);
		}
	}

	/**
	 * Cycles upward and wraps: at the table's maximum, e.g. 20, the next press gives 1. Any
	 * running win display is cleared first, and the new count becomes defaultPaylines.
	 */
	private void increasePaylines() {
		int paylines = tableData.getMaxPaylines();

		if(!inputLocked){
			clearWinLines(false);

			if(activePaylines < paylines){
				activePaylines += 1;

			} else {
				activePaylines = 1;
			}

			setPaylines(activePaylines , true);
			updateBetText();
			defaultPaylines = activePaylines;
		}
	}

	/**
	 * Cycles downward and wraps from 1 to the table's maximum; the new count becomes
	 * defaultPaylines.
	 */
	private void decreasePaylines() {
		if(!inputLocked){
			int paylines = tableData.getMaxPaylines();
			clearWinLines(false);

			if(activePaylines > 1){
				activePaylines -= 1;
			} else {
				activePaylines = paylines;
			}

			setPaylines(activePaylines , true);
			updateBetText();
			defaultPaylines = activePaylines;
		}
	}

	/**
	 * With showBetlines every line sprite is cleared, then the first activePaylines are
	 * highlighted and the rest faded, so with 3 active, indices 0 to 2 light up. The count label
	 * and totalBet are updated in either case.
	 */
	public void setPaylines(int activePaylines, boolean showBetlines){
		if(showBetlines){
			for(int i = betlineSprites.size() - 1; i >= 0; --i){
				betlineSprites.get(i).clearState();
				if(i < activePaylines ){
					betlineSprites.get(i).highlight(true);
				} else{
					betlineSprites.get(i).fade(true);
				}
			}
		}
		this.activePaylines = activePaylines;
		betLinesText.setText(String.valueOf(activePaylines));
		updateBetText();
	}
	
	/**
	 * Outside free spins, the bet is spent and added to XP only if the balance covers totalBet;
	 * otherwise the no-money popup shows and the spin is refused. Free spins cost nothing but
	 * still add the bet to XP, so they can lead to a level-up.
	 */
	private boolean chargeSpin(){
		if(!freeSpinMode){
			float userMoney =	storage.getUserMoney();
			if(userMoney >= totalBet) {
				storage.spendUserMoney(totalBet);
				storage.addUserXp(totalBet);
				storage.addCurrentUserXp(totalBet);
				sharedInstance.refreshBalance();
				return true;
			} else {
				showNoMoneyPopup();
				return false;
			}
		} else{
			storage.addUserXp(totalBet);
			storage.addCurrentUserXp(totalBet);
		}
		return true;
	}

	private void initBetText() {
		AlignedElement textRef = tableLayer.sceneSprite.findElement("__ref_text_bet");
		if(textRef != null){
			TextOptions options =	 new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.LEFT);
			float[] cd = computeAlignedPosition(textRef, HorizontalAlign.LEFT, VerticalAlign.CENTER, headlineFontA.getAscent());

			betText = new TextLabel(cd[0], cd[1], headlineFontA, "Bet: " + app.formatCoins(totalBet), 50, 
					options,
					getEngine().getVertexBufferObjectManager());
			tableLayer.sceneSprite.attachChild(betText);
		}
	}

	private void initLastWinText() {
		AlignedElement textRef = tableLayer.sceneSprite.findElement("__ref_text_last_win");
		if(textRef != null){
			TextOptions options =	 new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.RIGHT);

			float[] cd = computeAlignedPosition(textRef, HorizontalAlign.RIGHT, VerticalAlign.CENTER, headlineFontA.getAscent());

			lastWinText = new TextLabel(cd[0], cd[1], headlineFontA, "Last win: " + app.formatCoins(lastWin), 50, 
					options,
					getEngine().getVertexBufferObjectManager());
			tableLayer.sceneSprite.attachChild(lastWinText);
		}
	}

	/**
	 * Every bet or line change passes through here, so chargeSpin and applyWinnings see the
	 * current total.
	 */
	public void updateBetText() {
		totalBet = currentBet * activePaylines;
		betText.setText("Bet: " + app.formatCoins(totalBet));
	}

	/**
	 * The free-spin count label and indicator stay hidden until onReelStopped enters free-spin
	 * mode.
	 */
	public void initFreeSpinsText() {
		AlignedElement textRef = tableLayer.sceneSprite.findElement("__ref_text_free_spins");
		if(textRef != null){
			TextOptions options =	 new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.CENTER);

			float[] cd = computeAlignedPosition(textRef, HorizontalAlign.CENTER, VerticalAlign.CENTER, headlineFontA.getAscent());

			freeSpinsText = new TextLabel(cd[0], cd[1], headlineFontA, String.valueOf(freeSpinsLeft), 50, 
					options,
					getEngine().getVertexBufferObjectManager());
			tableLayer.sceneSprite.attachChild(freeSpinsText);
			freeSpinsText.setVisible(false);
		}
		freeSpinIndicator = (Sprite)tableLayer.sceneSprite.findSprite((tableLayer.folder+"/freespin_indicator.png").hashCode());
		freeSpinIndicator.setVisible(false);
	}

	private void initCoinSizeButtons() {
		coinsLeftButton = addButton("button_coins_left.scml");
		coinsRightButton = addButton("button_coins_right.scml");

		AlignedElement textRef = tableLayer.sceneSprite.findElement("__ref_text_coin_size");
		if(textRef != null){
			TextOptions options =	 new TextOptions();
			options.setHorizontalAlign(HorizontalAlign.CENTER);

			float[] cd = computeAlignedPosition(textRef, HorizontalAlign.CENTER, VerticalAlign.CENTER, headlineFontA.getAscent());

			coinSizeText = new TextLabel(cd[0], cd[1], headlineFontA, String.valueOf(app.formatCoins(currentBet)), 10, 
					options,
					getEngine().getVertexBufferObjectManager());

			tableLayer.sceneSprite.attachChild(coinSizeText);
		}
	}

	/**
	 * Steps the coin size through storage, passing the table id for increases; the chosen size
	 * becomes minBet, so restoreMinBet returns to it after a bet-max spin.
	 */
	private void changeBet(boolean increase){
		if(!inputLocked){
			if(increase){
				currentBet = storage.increaseBet(table.getId());
			} else {
				currentBet = storage.decreaseBet();
			}
			coinSizeText.setText(app.formatCoins(currentBet));
			minBet = currentBet;
			updateBetText();
		}
	}

	/**
	 * Sets the largest coin size storage allows; totalBet is refreshed by the setPaylines call
	 * that follows in prepareSpin.
	 */
	private void setMaxBet() {
		currentBet = storage.setMaxBetSize();
		coinSizeText.setText(app.formatCoins(currentBet));
	}

	/**
	 * Counterpart of the restore in load, with the same argument order and the same
	 * reel-to-array mapping. It reads reels 0 to 4, so it expects five reels.
	 */
	final void saveTableData(){
		storage.getReelSpinState().start(currentBet, activePaylines, lastWin);
		reelSymbols.get(0).getSymbolIds(storage.getReelSpinState().getStopIndices());
		reelSymbols.get(1).getSymbolIds(storage.getReelSpinState().getSpinIndices());
		reelSymbols.get(2).getSymbolIds(storage.getReelSpinState().getPendingIndices());
		reelSymbols.get(3).getSymbolIds(storage.getReelSpinState().getLastIndices());
		reelSymbols.get(4).getSymbolIds(storage.getReelSpinState().getStartIndices());
	}

	/**
	 * SceneTransitionTimer runs 1.5 s later, giving the banner time to show first.
	 */
	public void showBonusBanner(){
		gameActivity.playSound(1049788257);
		bonusGameBanner.show();
		this.registerUpdateHandler(new TimerHandler(1.5f, false, new SceneTransitionTimer(this)));
	}

	public void showBonusEndBanner(){
		bonusGameEndBanner.show();
	}

	public void hideBonusEndBanner(){
		bonusGameEndBanner.hide();
	}

	/**
	 * Sends the first activePaylines betlines, numbered from 0, with the coin size and free spins
	 * left to the core engine's evaluateSpin. Free spins read the table and total spin counters
	 * without incrementing them; paid spins increment both. onReelStopped later reads the engine's
	 * wins, free spins and minigame spins.
	 */
	private void sendSpinRequest(){
		ArrayList<Betline> lines = new ArrayList<Betline>();
		Utils.christinaReady = false;
		
		for (int i = 0; i < activePaylines; i++) {
			int[] vals = betlineSprites.get(i).getBetlineValues();
			Betline bln = new Betline();
			bln.setNumber(i);
			bln.setValues(vals);
			lines.add(bln);
		}

		int tableSpins = 0;
		int totalSpins = 0;
		int tableId = table.getId();
		if(freeSpinMode){
			tableSpins = app.storage.getNumOfTableSpins(tableId);
			totalSpins = app.storage.getTotalNumOfSpins();
		} else{
			tableSpins = app.storage.getAndIncrementNumOfTableSpins(tableId);
			totalSpins = app.storage.getAndIncrementTotalNumOfSpins();
		}
		Utils.getCoreEngineInstance().evaluateSpin(lines, currentBet, freeSpinsLeft, tableSpins, totalSpins, app.storage.getDefaultBet(tableId));
	}

	public boolean isInputLocked() {
		return inputLocked;
	}

	public boolean isFreeSpinMode() {
		return freeSpinMode;
	}

	public ReelHolder getReelHolder() {
		return reelHolder;
	}

	/**
	 * Ignored while any reel is still busy. A paid spin resets the popup queue and hides the share
	 * widget and free-spin banner; open mega and multi win popups are closed in any case. The bet
	 * is then charged and evaluated, buttons locked, and each reel started with a random delay up
	 * to 0.3 s, or spun directly when the spin came from a drag. onReelStopped continues once
	 * every reel has stopped.
	 */
	public void spin(boolean autoSpin, boolean freeSpin, boolean drag) {
		for(ReelSprite reel : reelSymbols){
			if(reel.isBusy()) { return; }
		}
		
		if(freeSpin == false){
			popupQueue.reset();
		}
		
		if(sharePanelVisible && freeSpin == false){
			hideShareButton();
		}
		
		if(freeSpin == false){
			freeSpinBanner.hide();
		}
		
		if(megaWinBanner != null && megaWinBanner.isVisible()){
			popupQueue.finishEvent(EventType.MEGAWIN);
		}
		if(multiWinBanner != null && multiWinBanner.isVisible()){
			popupQueue.finishEvent(EventType.MULTIWIN);
		}

		// Free spins run while input is locked, so they pass this check.
		if(!inputLocked || freeSpin){
			currentLine = 0;
			clearWinLines(true);
			
			if(chargeSpin()){
				sendSpinRequest();
				if(autoSpin){
					app.eventTracker.trackBetMax(table, activePaylines, currentBet);
				} else {
					app.eventTracker.trackSpin(table, activePaylines, currentBet);
				}
				inputLocked = true;
				disableButtons();
				app.setScale(currentBet);
				app.setPendingValue(activePaylines);
				setBetlinesFaded(false);
				float spacer = 0;
				for(ReelSprite reel : reelSymbols){
					reel.setBusy(true);
					float delay = (0.3f * random.nextFloat());

					if(drag == false){
						reel.animateSettle(delay);
					} else {
						reel.startSpin();
					}
					spacer = 0.075f + spacer + (0.1f * delay);
				}
				if(autoSpin == false){
					gameActivity.playSound(spinSoundIds[random.nextInt(3)]);
				} else {
					betMaxAnim.setFrame(0);
					betMaxAnim.setVisible(true);
					
					gameActivity.playSound((tableLayer.folder+"/bet_max").hashCode());
				}
				// SHOW_ALL makes the next win display first light all winning lines together.
				displayMode = ButtonDisplayMode.SHOW_ALL;
			}
		}
	}

	/**
	 * Returns the hit type from the reel's addHighlight; hit type 13 also adds to winSymbolHits.
	 */
	private int addSymbolHit(int index, int value, Color color){
		int hitType = reelSymbols.get(index).addHighlight(value, color);
		if(hitType == 13){ 
			winSymbolHits += 1;
		}

		return hitType;
	}

	/**
	 * Each reel reports its stop; nothing happens until all five flags are set, and they are
	 * cleared again for the next spin. Winnings are paid before checkLevelUp, and a finished free
	 * spin is counted before new ones are added. Example: with 1 free spin left and none awarded,
	 * the count drops to 0 and continueFreeSpins ends the run; if 10 are awarded on that spin, the
	 * count becomes 10 and the run goes on.
	 */
	public void onReelStopped(int index) {
		reelStopped[index] = true;
		for(boolean hasStopped : reelStopped){
			if(!hasStopped){
				return;
			}
		}

		boolean won = applyWinnings();

		checkLevelUp();
		if(freeSpinMode){
			decrementFreeSpins();
		}

		if(freeSpinsLeft == 0){
			gameActivity.playMusic((tableLayer.folder+"/table_ambience").hashCode());
		}
		
		// A minigame spin count of 0 or more means the bonus game was triggered; bonusFinished
		// then keeps enableButtons from unlocking input.
		if(Utils.getCoreEngineInstance().getMinigameSpins() >= 0){
			popupQueue.enqueueEvent(EventType.BONUSGAME);
			disableButtons();
			bonusFinished = true;
		} 

		// Win lines are also shown for a bonus trigger without any payout.
		if(won || bonusFinished){
			showWinLines();
		} 

		if (Utils.getCoreEngineInstance().getFreeSpins() > 0) {
			freeSpinsLeft += Utils.getCoreEngineInstance().getFreeSpins();
			totalFreeSpins += Utils.getCoreEngineInstance().getFreeSpins();
		} 

		if(freeSpinMode && freeSpinsLeft >= 0){
			continueFreeSpins();
		} 
		
		// The first spin that awards free spins queues the free-spin popup, enters free-spin mode
		// and shows the counter.
		if(freeSpinMode == false && freeSpinsLeft > 0){
			popupQueue.enqueueEvent(EventType.FREESPIN);
			freeSpinMode = true;
			freeSpinIndicator.setVisible(true);
			freeSpinButton.setVisible(true);
			freeSpinsText.setText(String.valueOf(freeSpinsLeft));
			freeSpinsText.setVisible(true);
		} 
		
		for(int i = 0; i < reelStopped.length; ++i){
			reelStopped[i] = false;
		}

		// Buttons come back here only when no popups are waiting and no free spins run.
		if(!freeSpinMode && popupQueue.getQueueSize() == 0) {
			enableButtons();
		}
		
		// After a paid spin the bet steps back down to the player's own coin size, undoing a
		// bet-max raise.
		if(!freeSpinMode) {
			restoreMinBet();
		}
	}

	/**
	 * Takes the engine's total win as lastWin and reports it, including the win minus the bet. A
	 * positive win is added and saved and the balance animates; a win of at least 4 × totalBet
	 * queues the mega win popup outside free spins. Particles: 4 × totalBet or more gives the
	 * double burst, else 20, 15 or 10 coins by comparison with highestBet, the level's max coin
	 * size times max paylines. Example: totalBet 1, highestBet 5 and a win of 3 give 10 coins.
	 */
	private boolean applyWinnings(){
		boolean tookReward = false;
		float winSum = Utils.getCoreEngineInstance().getTotalWin();
		lastWin = winSum;
		lastWinText.setText("Last win: " + app.formatCoins(lastWin));

		app.eventTracker.trackSpinResult(table, lastWin);
		app.eventTracker.trackBonusSpinResult(table, lastWin - totalBet);
		
		if(freeSpinMode) { 
			app.eventTracker.trackFreespin(table, winSum);
		}
		
		if(winSum > 0){			
			if(freeSpinMode){ 
				freeSpinWinTotal += winSum;
			}
			
			float oldMoney = storage.getUserMoney();
			storage.addUserMoney(winSum);
			storage.saveUser();
			sharedInstance.animateBalance(oldMoney, winSum);
			tookReward = true;
			float highestBet = storage.getUserLevel().getMaxBetSize() * tableData.getMaxPaylines();

			if(winSum >= totalBet * 4 && !freeSpinMode ){
				megaWinBanner.setAmount(winSum);
				popupQueue.enqueueEvent(EventType.MEGAWIN);
			}
			
			gameActivity.playSound((tableLayer.folder+"/payout_success").hashCode());

			if(winSum >= totalBet * 4  ){
				playBigWinParticles();
			} else if(winSum > highestBet * 4 ){
				playCoinParticles(20);
			} else if(winSum > highestBet * 1.5){
				playCoinParticles(15);
			} else{
				playCoinParticles( 10);
			}
		}
		return  tookReward;
	}

	int lastWinSound = -1;
	List<Integer> soundCandidates = new ArrayList<Integer>();
	/**
	 * Picks a 0-based index that differs from the previous pick, so the same win sound is not
	 * heard twice in a row, unless the table has only one. Callers add 1 because the files start
	 * at win_sound_1, and call it only for a table with win sounds.
	 */
	private int pickRandomWinSound(){
		soundCandidates.clear();
		for(int i = 0; i < winSoundCount; ++i){
			if(i != lastWinSound || winSoundCount == 1){
				soundCandidates.add(i);
			}
		}

		int next =  MathUtils.random(0, soundCandidates.size()-1);
		lastWinSound = soundCandidates.get(next);
		return lastWinSound;
	}
	
	/**
	 * Shows the mega win banner and offers a share. Without a stored first name the text keeps a
	 * literal %1$s placeholder; the link and preview image lie under the configured share URI,
	 * keyed by the MD5 hex of a fixed word.
	 */
	public void shareBigWin(){
		gameActivity.playSound(-2116534669);
		megaWinBanner.show();
		String text = getActivity().getString(R.string.share_bigwin, "%1$s", String.valueOf((int)lastWin));
		
		if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
			text = getActivity().getString(R.string.share_bigwin, StaticInfo.FACEBOOK_USER_FIRSTNAME, String.valueOf((int)lastWin));
		}

		String shareUri = storage.getGameConfig().getFacebook().getShareUri();
		String shareKey = md5Hex("bigwin");
		String shareLink = shareUri + shareKey + "/";
		String picUrl = shareUri + shareKey + "/"+ "preview.jpg";
		setShareWidget(EventType.MEGAWIN, -1, 1574572440,  text,  getActivity().getText(R.string.share_bigwin_name).toString(), shareLink, picUrl);
	}

	public void hideMegaWinBanner(){
		megaWinBanner.hide();
	}

	/**
	 * Same pattern as shareBigWin, for five symbols in a row, with the table name in the text.
	 */
	public void shareMultiWin(){
		gameActivity.playSound(136820675);
		multiWinBanner.show();
		
		String text = getActivity().getString(R.string.share_multiwin, "%1$s", table.getName());
		if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
			text = getActivity().getString(R.string.share_multiwin, StaticInfo.FACEBOOK_USER_FIRSTNAME, table.getName());
		}
		String shareUri = storage.getGameConfig().getFacebook().getShareUri();
		String shareKey = md5Hex("fiveinrow");
		String shareLink = shareUri + shareKey + "/";
		String picUrl = shareUri + shareKey + "/"+ "preview.jpg";
		setShareWidget(EventType.MULTIWIN, -1, -1362783870,  text,  getActivity().getText(R.string.share_multiwin_name).toString(), shareLink, picUrl);
	}

	public void hideMultiWinBanner(){
		multiWinBanner.hide();
	}

	public void showWinBanner(){
		winBanner.show();
	}

	public void hideWinBanner(){
		winBanner.hide();
	}
	
	/**
	 * Any type other than the three scatter events shows nothing.
	 */
	public void showScatterBanner(final EventType type){
		if(type ==  EventType.SCATTERx2)
		{
			scatterX2Banner.show();
		}
		else if(type ==  EventType.SCATTERx3)
		{
			scatterX3Banner.show();
		}
		else if(type ==  EventType.SCATTERx5)
		{
			scatterX5Banner.show();
		}
	}

	public void hideScatterBanner(final EventType type){
		if(type ==  EventType.SCATTERx2)
		{
			scatterX2Banner.hide();
		}
		else if(type ==  EventType.SCATTERx3)
		{
			scatterX3Banner.hide();
		}
		else if(type ==  EventType.SCATTERx5)
		{
			scatterX5Banner.hide();
		}
	}

	/**
	 * Queues a level-up when XP reaches 100% and a higher level exists; the XP bar is refreshed
	 * either way.
	 */
	private void checkLevelUp(){
		LevelData level = storage.getUserLevel();
		if(level.getLevelNumber() < storage.getLevelCount() && storage.getCurrentUserXpPercentage() >= 100){
			popupQueue.enqueueEvent(EventType.LEVELUP);
			app.eventTracker.trackLevelUp(level);
		}	
		sharedInstance.updateXp();
	}

	/**
	 * Applies the next level: raises it, pays its coin award to storage and the core engine,
	 * resets the XP bar and offers a share. getTableByID(getTableUnlock() - 1) finding a table
	 * gives the new-table share; an unlock with no matching table is recorded and gets the plain
	 * level-up share, as does no unlock. The user is saved, then the popup shows level digits,
	 * slide-ins, the table thumbnail and award labels.
	 */
	public void onLevelUp(){
		gameActivity.playSound(580652461);
		gameActivity.playSound(285371674);
		inputLocked = true;
		
		disableButtons();
		int levelNumber = storage.getUserLevel().getLevelNumber() + 1;
		LevelData newLevel = storage.getLevel(levelNumber);
		
		float oldValue = storage.getUserMoney();
		
		storage.setUserLevel(levelNumber);
		storage.addUserMoney(newLevel.getCoinsAwarded());
		Utils.getCoreEngineInstance().addAwards((float) newLevel.getCoinsAwarded());
		sharedInstance.xpBar.getEntities().get(0).prepare();
		sharedInstance.xpBar.getEntities().get(0).setActive(true);
		sharedInstance.xpBar.setProgress(0);
		sharedInstance.animateBalance(oldValue, newLevel.getCoinsAwarded());
		Table unlockedTable = storage.getTableByID(newLevel.getTableUnlock() - 1);
		
		String shareUri = storage.getGameConfig().getFacebook().getShareUri();
		if(unlockedTable != null){
			app.eventTracker.trackTableUnlocked(unlockedTable);
			storage.setUserUnlockedTables(newLevel.getTableUnlock());

			String folderName = unlockedTable.getFolder();
			String tableName = unlockedTable.getName();
			
			String text = getActivity().getString(R.string.share_newtable, "%1$s", tableName);
			if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
				text = getActivity().getString(R.string.share_newtable, StaticInfo.FACEBOOK_USER_FIRSTNAME, tableName);
			}
			String shareKey = md5Hex("levelup_" + folderName);
			setShareWidget(EventType.LEVELUP, -1, -766371369, text, getActivity().getText(R.string.share_levelup_name).toString(), shareUri + shareKey + "/", shareUri + shareKey + "/preview.jpg");
		} else if(newLevel.getTableUnlock() > 0 && unlockedTable == null){
			storage.setUserUnlockedTables(newLevel.getTableUnlock());
			String text = getActivity().getString(R.string.share_levelup, "%1$s", String.valueOf(levelNumber), String.valueOf(newLevel.getCoinsAwarded()));
			if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
				text = 	getActivity().getString(R.string.share_levelup, StaticInfo.FACEBOOK_USER_FIRSTNAME, String.valueOf(levelNumber), String.valueOf(newLevel.getCoinsAwarded()));			
			}
			String shareKey = md5Hex("levelup");
			setShareWidget(EventType.LEVELUP, -1, -766371369, text, getActivity().getText(R.string.share_levelup_name).toString(), shareUri + shareKey + "/", shareUri + shareKey + "/preview.jpg");
		} else {
			String text = getActivity().getString(R.string.share_levelup, "%1$s", String.valueOf(levelNumber), String.valueOf(newLevel.getCoinsAwarded()));
			if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
				text = 	getActivity().getString(R.string.share_levelup, StaticInfo.FACEBOOK_USER_FIRSTNAME, String.valueOf(levelNumber), String.valueOf(newLevel.getCoinsAwarded()));			
			}
			String shareKey = md5Hex("levelup");
			setShareWidget(EventType.LEVELUP, -1, -766371369, text, getActivity().getText(R.string.share_levelup_name).toString(), shareUri + shareKey + "/", shareUri + shareKey + "/preview.jpg");
		}
		
		storage.saveUser();	
		
		blackOverlay.setVisible(true);

		levelUpPanel.setVisible(true);
		levelUpSprite.setFrame(0);
		
		// A thumbnail from an earlier level-up is removed before showTableUnlock adds the new one.
		if(tableSprite != null){
			tableUnlockPanel.detachChild(tableSprite);
			tableSprite = null;
		}
		showLevelUpSprites();
		animateLevelUpWidget();
		animateShareWidget();
		showTableUnlock(unlockedTable);
	
		bonusShadow.setText(String.valueOf(newLevel.getCoinsAwarded()));
		bonusText.setText(String.valueOf(newLevel.getCoinsAwarded()));
		betMaxShadow.setText(String.valueOf(newLevel.getMaxBetSize()));
		betMaxText.setText(String.valueOf(newLevel.getMaxBetSize()));
		
		sharedInstance.xpBar.setValue((int)storage.getCurrentUserXp() + 1);
		sharedInstance.updateXp();
	}

	/**
	 * Hex MD5 of the message, used as the share key. BigInteger.toString(16) drops leading zeros,
	 * so the result can be shorter than 32 characters; an empty string comes back if MD5 is
	 * unavailable.
	 */
	private String md5Hex (String message) {
		String md5 = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes(), 0, message.length());
			md5 = new BigInteger(1, md.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	
		return md5;
	}

	/**
	 * Lays out the level number as digit sprites at a reference chosen by digit count (one, two,
	 * or three and more), each digit placed right after the previous one's width. Example: level
	 * 42 splits into 4 and 2, and the 2 starts at levelText2's x plus the width of the 4. Without
	 * the matching reference no digits are shown.
	 */
	private void showLevelUpSprites(){
		int levelNumber = storage.getUserLevelNumber();
		if(levelNumber >= 0 && levelNumber < 10){
			if(levelText1 != null){
				ITextureRegion region = getLevelDigitRegion(levelNumber);
				digitSprite1 = new Sprite(levelText1.getX(), -levelText1.getY(),
						region, this.getEngine().getVertexBufferObjectManager());
				levelUpPanel.attachChild(digitSprite1);
			}
		} else if(levelNumber >= 10 && levelNumber < 100) {
			if(levelText2 != null){
				int[] digits = splitDigits(levelNumber);
				ITextureRegion region1 = getLevelDigitRegion(digits[0]);
				ITextureRegion region2 = getLevelDigitRegion(digits[1]);
				
				digitSprite1 = new Sprite(levelText2.getX(), -levelText2.getY(),
						region1, this.getEngine().getVertexBufferObjectManager());

				digitSprite2 = new Sprite(levelText2.getX() + digitSprite1.getWidth(), -levelText2.getY(),
						region2, this.getEngine().getVertexBufferObjectManager());
				
				levelUpPanel.attachChild(digitSprite1);
				levelUpPanel.attachChild(digitSprite2);
			}
		} else if(levelNumber >= 100) {
			if(levelText3 != null){
				int[] digits = splitDigits(levelNumber);
				ITextureRegion region1 = getLevelDigitRegion(digits[0]);
				ITextureRegion region2 = getLevelDigitRegion(digits[1]);
				ITextureRegion region3 = getLevelDigitRegion(digits[2]);

				digitSprite1 = new Sprite(levelText3.getX(), -levelText3.getY(),
						region1, this.getEngine().getVertexBufferObjectManager());

				digitSprite2 = new Sprite(levelText3.getX() + digitSprite1.getWidth(), -levelText3.getY(),
						region2, this.getEngine().getVertexBufferObjectManager());

				digitSprite3 = new Sprite(levelText3.getX() + digitSprite1.getWidth() + digitSprite2.getWidth(), -levelText3.getY(),
						region3, this.getEngine().getVertexBufferObjectManager());
				
				levelUpPanel.attachChild(digitSprite1);
				levelUpPanel.attachChild(digitSprite2);
				levelUpPanel.attachChild(digitSprite3);
			}
		}
	}

	private Sprite digitSprite1;
	private Sprite digitSprite2;
	private Sprite digitSprite3;

	/**
	 * Decimal digits from left to right, e.g. 105 gives {1, 0, 5}.
	 */
	private int[] splitDigits(int num){
		String strNum = String.valueOf(num);
		int[] nums = new int[strNum.length()];
		for(int i = 0; i < nums.length; ++i){
			nums[i] = Integer.parseInt(strNum.substring(i, i+1));
		}
		return nums;
	}

	/**
	 * Texture for a single digit from 0 to 9; any other value gives null.
	 */
	private ITextureRegion getLevelDigitRegion(int num){
		ITextureRegion region = null;
		switch(num){
		case 0: region = loadTextureById(-977037753); break; 
		case 1: region = loadTextureById(-976114232); break; 
		case 2: region = loadTextureById(-975190711); break; 
		case 3: region = loadTextureById(-974267190); break; 
		case 4: region = loadTextureById(-973343669); break; 
		case 5: region = loadTextureById(-972420148); break; 
		case 6: region = loadTextureById(-971496627); break; 
		case 7: region = loadTextureById(-970573106); break; 
		case 8: region = loadTextureById(-969649585); break; 
		case 9: region = loadTextureById(-968726064); break; 
		default: break;
		}

		return region;
	}

	/**
	 * Undoes what onLevelUp showed: unlocks input, hides the panel and overlay, removes digit
	 * sprites and the thumbnail touch area, and stops the slide-ins. Free-spin mode is cleared
	 * here only when no popups remain queued.
	 */
	public void resetLevelUpPopup(){
		if(tableSprite != null) {
			tableSprite.reset();
			tableSprite = null;
		}

		inputLocked = false;
		levelUpPanel.setVisible(false);
		blackOverlay.setVisible(false);
		if(digitSprite1 != null){
			levelUpPanel.detachChild(digitSprite1);
			digitSprite1 = null;
		}

		if(digitSprite2 != null){
			levelUpPanel.detachChild(digitSprite2);
			digitSprite2 = null;
		}

		if(digitSprite3 != null){
			levelUpPanel.detachChild(digitSprite3);
			digitSprite3 = null;
		}

		if(freeSpinMode && popupQueue.getQueueSize() == 0){
			freeSpinMode = false;
		}
		
		if(tableUnlockTouch != null){
			unregisterTouchArea(tableUnlockTouch);	
			tableUnlockTouch.detachSelf();
			tableUnlockTouch = null;
		}
		
		tableUnlockPanel.clearEntityModifiers();
		tableUnlockPanel.setVisible(false);

		levelUpBetmaxPanel.clearEntityModifiers();

		bonusLabelSprite.clearEntityModifiers();
	}

	/**
	 * The bonus label slides from x = -200 to its reference over 0.5 s, and
	 * ShowPairOnFinishListener runs when it arrives; the award text appears at once.
	 */
	private void animateLevelUpWidget(){
		bonusLabelSprite.setVisible(true);
		bonusLabelSprite.setX(-200);
		MoveXModifier bonusModifier = new MoveXModifier(0.5f, -200, 
				levelupBonusRef.getX(),
				new ShowPairOnFinishListener(this));
		bonusLabelSprite.registerEntityModifier(bonusModifier);
		
		bonusText.setVisible(true);
		bonusShadow.setVisible(true);
	}
	
	private Rectangle tableUnlockTouch;
	/**
	 * With a table, loads its table.png, marks it selected and places it in the unlock panel
	 * scaled by the reference size factors, with an invisible 201 × 265 touch rectangle at the
	 * panel's reference; onSceneTouchEvent treats a tap there as onBackPressedAction. Without one,
	 * any earlier thumbnail and touch area are removed.
	 */
	private void showTableUnlock(Table unlockedTable){
		if(unlockedTable != null){
			String filePath = unlockedTable.getFolder()  + "/table.png";
			ITextureRegion tableRegion = loadTexture(filePath);
			app.setSelectedIndex(unlockedTable.getId());
			
			tableSprite = new Sprite( 0, 0, tableRegion, getEngine().getVertexBufferObjectManager());

			if(tableSprite != null){
				tableUnlockPanel.setVisible(true);
				tableUnlockPanel.setY(StaticInfo.CAMERA_HEIGHT + 200);
				AlignedElement tableRef = tableUnlockPanel.findElement("__ref_tableunlock");
				tableSprite.setWidth(tableSprite.getWidth() * tableRef.getSizeX());
				tableSprite.setHeight(tableSprite.getHeight() * tableRef.getSizeY());
				tableSprite.setPosition(tableRef.getX(), -tableRef.getY());
				tableUnlockPanel.attachChild(tableSprite);
				tableUnlockPanel.setY(-newTableRef.getY());
				tableUnlockTouch = new Rectangle(newTableRef.getX(), -newTableRef.getY(), 201f, 265f, getEngine().getVertexBufferObjectManager());
				tableUnlockTouch.setAlpha(0);
				// On the level-up panel, like the thumbnail, so that it takes the panel's scale.
				levelUpPanel.attachChild(tableUnlockTouch);
			}
			
		} else {
			if(tableSprite != null){
				tableUnlockPanel.detachChild(tableSprite);
				tableUnlockPanel.setVisible(false);
				tableSprite = null;
			}
			
			if(tableUnlockTouch != null){
				unregisterTouchArea(tableUnlockTouch);	
				tableUnlockTouch.detachSelf();
				tableUnlockTouch = null;
			}
		}
	}

	/**
	 * The bet-max panel slides in from 200 units past the right edge over 0.5 s, and
	 * VisibleOnFinishListener runs when it arrives.
	 */
	private void animateShareWidget(){
		levelUpBetmaxPanel.setVisible(true);
		levelUpBetmaxPanel.setX(StaticInfo.CAMERA_WIDTH + 200);
		MoveXModifier shareModifier = new MoveXModifier(0.5f, StaticInfo.CAMERA_WIDTH  + 200, 
				levelupBetmaxRef.getX(), 
				new VisibleOnFinishListener(this));
		levelUpBetmaxPanel.registerEntityModifier(shareModifier);
	}
	boolean bonusBaseShown = false;

	/**
	 * With spins left, the first call of a run starts the free-spin sound and music, and each call
	 * schedules freeSpinTimer after 0.05 s, or 0.75 s when win lines are showing. With none left,
	 * the banner shows the run's total and free-spin mode and its widgets are switched off.
	 */
	public void continueFreeSpins() {
		if(freeSpinsLeft > 0){
			if(freeSpinRunning == false){
				gameActivity.playSound(-806987691);
				gameActivity.playMusic(-136500360);
				freeSpinRunning = true;
			} 
			float offset =  0.05f;
			if(winLineCount > 0){
				offset = 0.75f;
			} 
			
			TimerHandler freeSpinTimerHandler = new TimerHandler(offset, false, freeSpinTimer);
			this.getEngine().registerUpdateHandler(freeSpinTimerHandler);
		}
		else{ 
			freeSpinBanner.setAmount(freeSpinWinTotal);
			freeSpinBanner.show();

			freeSpinMode =  false;
			freeSpinsLeft = 0;
			freeSpinButton.setVisible(false);
			freeSpinIndicator.setVisible(false);
			freeSpinsText.setVisible(false);
			overlayAnim.setVisible(false);
			freeSpinPanel.setVisible(false);
		}
	}

	/**
	 * Offers a share only when the run won something, then clears the run's totals and flags.
	 */
	public void shareFreeSpins(){
		freeSpinBanner.hide();
		String text = getActivity().getString(R.string.share_freespin, "%1$s", String.valueOf(totalFreeSpins), String.valueOf((int)freeSpinWinTotal));
		
		if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
			text = getActivity().getString(R.string.share_freespin, StaticInfo.FACEBOOK_USER_FIRSTNAME, String.valueOf(totalFreeSpins), String.valueOf((int)freeSpinWinTotal));
		}
		if(freeSpinWinTotal > 0){
			String shareUri = storage.getGameConfig().getFacebook().getShareUri();
			String shareKey = md5Hex("freespin");
			String shareLink = shareUri + shareKey + "/";
			String picUrl = shareUri + shareKey + "/"+ "preview.jpg";
			setShareWidget(EventType.FREESPIN, -1, -1024111232,  text,  getActivity().getText(R.string.share_freespin_name).toString(), shareLink, picUrl);
		}
		
		freeSpinRunning = false;

		freeSpinMode =  false;
		totalFreeSpins = 0;
		freeSpinWinTotal = 0;
	}

	/**
	 * True from the spin that awards free spins until continueFreeSpins, shareFreeSpins or
	 * resetLevelUpPopup ends the run.
	 */
	private boolean  freeSpinMode = false;
	/**
	 * Marks that the run's start sound and music have already played.
	 */
	private boolean freeSpinRunning = false;
	private final ITimerCallback freeSpinTimer =  new ShowLabelsTimerCallback(this);
	/**
	 * Acts only after returning from a scratch or branded minigame with a positive win: queues the
	 * bonus end popup, animates the balance from its value before the win, since the stored
	 * balance already includes it, plays coins and offers a share keyed by the table folder.
	 */
	public void shareMinigameWin(){
		StaticInfo.SceneType screen = gameActivity.sceneManager.popped;
		if((screen == StaticInfo.SceneType.SCRATCH_MINIGAME 
				|| screen == StaticInfo.SceneType.BRANDED_MINIGAME) 
				&& ScratchMinigameScene.winAmount > 0) {
			bonusGameEndBanner.setAmount(ScratchMinigameScene.winAmount);
			
			popupQueue.enqueueEvent(EventType.BONUSGAME_END);
			
			float oldValue = storage.getUserMoney() - ScratchMinigameScene.winAmount;
			
			sharedInstance.animateBalance(oldValue,  ScratchMinigameScene.winAmount);

			this.playCoinParticles(15);
			
			String text = getActivity().getString(R.string.share_bonusgame, "%1$s", String.valueOf((int)ScratchMinigameScene.winAmount), table.getName());
			if(StaticInfo.FACEBOOK_USER_FIRSTNAME != null && StaticInfo.FACEBOOK_USER_FIRSTNAME.length() > 0){
				text =  getActivity().getString(R.string.share_bonusgame, StaticInfo.FACEBOOK_USER_FIRSTNAME, String.valueOf((int)ScratchMinigameScene.winAmount), table.getName());
			}
			String shareUri = storage.getGameConfig().getFacebook().getShareUri();
			String shareKey = md5Hex("bonusgame_" + table.getFolder());
			String shareLink = shareUri + shareKey + "/";
			String picUrl = shareUri + shareKey + "/"+ "preview.jpg";
			setShareWidget(EventType.BONUSGAME, -1, -2089132071,  text,  getActivity().getText(R.string.share_bonusgame_name).toString(),  shareLink, picUrl);
			ScratchGame.winAmount = 0;
		}
	}

	private void decrementFreeSpins(){
		--freeSpinsLeft;
		freeSpinsText.setText(String.valueOf(freeSpinsLeft));
	}

	/**
	 * Row of each reel's scatter symbol from the last spin, -1 where a reel has none.
	 */
	private int[] scatterSymbols;

	/**
	 * Starts the display of the engine's winning lines: one line starts in NORMAL_FIRST, several
	 * keep the SHOW_ALL set by spin, and a timer with RunWithListTimerCallback over the win list
	 * is registered. checkMultiWin must follow the first updateWinLines call, which sets
	 * multiWinCount. Scatters are counted and highlighted in red; scatters without lines set
	 * winLineCount to 1, so continueFreeSpins waits the longer delay.
	 */
	private void showWinLines() {
		ArrayList<Betline> wins = (ArrayList<Betline>) Utils.getCoreEngineInstance().getBetlines();
		scatterSymbols = Utils.getCoreEngineInstance().getLastHighlights();
		winLineCount = 0;
		if (wins != null && wins.size() > 0) {
			winLineCount = wins.size();
			stepDelay = 0.3f;
			elapsed = 0;
			if (winLineCount == 1) {
				displayMode = ButtonDisplayMode.NORMAL_FIRST;
			}

			setBetlinesFaded(true);
			updateWinLines(wins);
			spinHandler = new TimerHandler(stepInterval, false, new RunWithListTimerCallback(this, wins));
			registerUpdateHandler(spinHandler);
			
			checkMultiWin();
			if(popupQueue.isEventActive() == false && winSoundCount > 0){
				int winSoundIndex = pickRandomWinSound() + 1;
				
				gameActivity.playSound((tableLayer.folder+"/win_sound_" + winSoundIndex).hashCode());
			}
		} 
		if(scatterSymbols != null && scatterSymbols.length > 0){
			int num = 0;
			for(int i = 0; i < scatterSymbols.length; ++ i){
				if(scatterSymbols[i] != -1){
					num += 1;
				}
			}
			// 3 scatter symbols pay x2, 4 pay x3, 5 pay x5
			if(num == 3){
				app.eventTracker.trackScatter(table, lastWin, "x2");
				scatterX2Banner.setAmount(lastWin);
				popupQueue.enqueueEvent(EventType.SCATTERx2);
			}
			else if(num == 4){
				app.eventTracker.trackScatter(table, lastWin, "x3");
				scatterX3Banner.setAmount(lastWin);
				popupQueue.enqueueEvent(EventType.SCATTERx3);
			}
			else if(num == 5){
				app.eventTracker.trackScatter(table, lastWin, "x5");
				scatterX5Banner.setAmount(lastWin);
				popupQueue.enqueueEvent(EventType.SCATTERx5);
			}
			
			highlightSymbols(scatterSymbols.length, scatterSymbols, Color.RED);
			if(winLineCount == 0) { 
				winLineCount = 1;	
			}
		}
	}

	/**
	 * Most symbols on one winning line of the current display; 5 means five in a row.
	 */
	int multiWinCount = 0;
	/**
	 * Queues the multi-win popup for five in a row with a positive win, and resets the count so it
	 * fires once.
	 */
	private void checkMultiWin() {
		if(multiWinCount == 5 && lastWin > 0){
			multiWinBanner.setAmount(lastWin);
			popupQueue.enqueueEvent(EventType.MULTIWIN);
			multiWinCount = 0;
		} 
	}

	/**
	 * Steps the display once: SHOW_ALL lights every winning line and records the longest, then
	 * HIDE_ALL; HIDE_ALL clears them, then END if free spins remain, else NORMAL_FIRST;
	 * NORMAL_FIRST shows line currentLine with its symbols, then END for a single line, else
	 * NORMAL; NORMAL cycles through the lines. END does nothing.
	 */
	void updateWinLines(ArrayList<Betline> wins) {
		int[] bln;
		switch (displayMode) {
		case SHOW_ALL:
			for (Betline betline : wins) {
				bln = betline.getValues();
				currentValues = bln;
				currentSymbols = betline.getSymbols();
				if(currentSymbols > multiWinCount) { 
					multiWinCount = currentSymbols;	
				}
				highlightBetline( bln, true);
			}
			displayMode = ButtonDisplayMode.HIDE_ALL;
			break;
		case HIDE_ALL:
			for (Betline betline : wins) {
				bln = betline.getValues();
				currentValues = bln;
				currentSymbols = betline.getSymbols();
				unhighlightSymbols(currentSymbols, currentValues);
				if(scatterSymbols != null && scatterSymbols.length > 0){
					unhighlightSymbols(scatterSymbols.length, scatterSymbols);
				}
				highlightBetline( bln, false);
			}
			displayMode = freeSpinsLeft > 0 ? ButtonDisplayMode.END : ButtonDisplayMode.NORMAL_FIRST;
			break;
		case NORMAL_FIRST:
			bln = wins.get(currentLine).getValues();
			currentValues = bln;
			currentSymbols = wins.get(currentLine).getSymbols();
			multiWinCount = currentSymbols;
			winSymbolHits = 0;
			Color lineColor = highlightBetline( bln, true);
			highlightSymbols(currentSymbols, currentValues, lineColor);
			displayMode = winLineCount == 1 ? ButtonDisplayMode.END : ButtonDisplayMode.NORMAL;
			break;
		case NORMAL:
			// elapsed grows 0.1 per call, so with stepDelay 0.3 each line stays for three calls;
			// the index wraps, e.g. 0, 1, 2, 0 for three lines.
			elapsed += .1f;

			if (elapsed >= stepDelay) {
				unhighlightSymbols(currentSymbols, currentValues);
				if(scatterSymbols != null && scatterSymbols.length > 0){
					unhighlightSymbols(scatterSymbols.length, scatterSymbols);
				}
				
				highlightBetline(currentValues, false);
				currentLine += 1;
				if (currentLine > winLineCount - 1) {
					currentLine = 0;
				}
				bln = wins.get(currentLine).getValues();
				currentValues = bln;
				currentSymbols = wins.get(currentLine).getSymbols();
				
				multiWinCount = currentSymbols;
				winSymbolHits = 0;
				lineColor = highlightBetline( bln, true);
				highlightSymbols(currentSymbols, currentValues, lineColor);
				if(scatterSymbols != null && scatterSymbols.length > 0){
					highlightSymbols(scatterSymbols.length, scatterSymbols, Color.RED);
				}
				
				elapsed = 0;
			}
			break;
		default:
			break;
		}
	}

	private void setBetlinesFaded(boolean faded) {
		for (PaylineSprite bs : betlineSprites) {
			bs.fade(faded);
		}
	}

	/**
	 * While a win display is running, removes the scatter and current-line highlights, fades the
	 * current line when keepColor is set, and stops the timer; otherwise only scatter highlights
	 * are cleared.
	 */
	private void clearWinLines(boolean keepColor) {
		if (spinHandler != null) {
			if (scatterSymbols != null && scatterSymbols.length > 0) {
				unhighlightSymbols(scatterSymbols.length, scatterSymbols);
			}
			
			unhighlightSymbols(currentSymbols, currentValues);
			if(keepColor){
				highlightBetline(currentValues, false);
			}
			unregisterUpdateHandler(spinHandler);
			spinHandler = null;
		} else if(scatterSymbols != null && scatterSymbols.length > 0){
			unhighlightSymbols(scatterSymbols.length, scatterSymbols);
		}
	}
	
	/**
	 * symbolIds holds one row per reel, -1 for none. Each row goes through flipReelIndex after
	 * adding 1: row 0 becomes 1 then 3, row 2 becomes 3 then 1, row 1 stays 2. Hits are collected
	 * per reel and each reel with a hit shows its winning symbols; the shade is shown first.
	 */
	private void highlightSymbols(int symbolCount, int[] symbolIds, Color color){
		if(winShade != null){
			winShade.setVisible(true);
		}
		HashMap<Integer, Integer> hitMap = new HashMap<Integer, Integer>();
		for (int s = 0; s < symbolCount; ++s) {
			if (symbolIds[s] != -1) {
				int hit = addSymbolHit(s, flipReelIndex(symbolIds[s] + 1), color);
				hitMap.put(s, hit);
			}
		}
		
		int size = reelSymbols.size();
		for(int i = 0; i < size; ++i){
			if(hitMap.containsKey(i)){
				reelSymbols.get(i).showWinningSymbols(hitMap);
			}
		}
	}

	/**
	 * Finds the sprite by the line's packed values, highlights or fades it, and returns its color
	 * with alpha 1 for the symbol highlights.
	 */
	private Color highlightBetline(int[] bln, boolean highlight) {
		int betIndex = findBetlineIndex(bln);
		PaylineSprite bs = betlineSprites.get(betIndex);
		if(highlight){
			bs.highlight(true);
		} else {
			bs.fade(true);
		}

		Color c = bs.getLineColor();
		c.setAlpha(1.0f);
		return c;
	}

	/**
	 * Clears winning marks on every reel, then removes each row highlight with the same
	 * flipReelIndex mapping that highlightSymbols used, and hides the shade.
	 */
	private void unhighlightSymbols(int symbolCount, int[] reels) {
		for(ReelSprite rs: reelSymbols){
			rs.clearWinningSymbols();
		}
		for (int i = 0; i < symbolCount; ++i) {
			if (reels[i] != -1) {
				int hit = flipReelIndex(reels[i] + 1);
				reelSymbols.get(i).removeHighlight(hit);
			}
		}
		
		if(winShade != null) { winShade.setVisible(false); }
	}

	/**
	 * Swaps 1 and 3 and keeps every other value.
	 */
	private int flipReelIndex(int reelNum) {
		if (reelNum == 1) {
			return 3;
		}
		if (reelNum == 3) {
			return 1;
		}

		return reelNum;
	}

	/**
	 * Packs the first five values with PaylineSprite.pack and returns the sprite whose key
	 * matches; null, shorter arrays or no match give 0, the first line.
	 */
	private int findBetlineIndex(int[] betline) {
		if(betline != null && betline.length >= 5) {
			int hash = PaylineSprite.pack(betline[0], betline[1], betline[2], betline[3], betline[4]);
			for (int i = 0; i < betlineSprites.size(); ++i) {
				if (betlineSprites.get(i).getKey() == hash) {
					return i;
				}
			}
			return 0;
		}

		return 0;
	}

	/**
	 * Disables the table buttons and hides the shared ones; inputLocked is left as it is.
	 */
	public void disableButtons() {
		for (int i = 0; i < buttons.size(); ++i) {
			buttons.get(i).setEnabled(false);
		}
		sharedInstance.hideButtons();
	}

	/**
	 * Does nothing while a bonus game is pending. Otherwise input unlocks, but in free-spin mode
	 * the buttons stay disabled so the run continues on its own.
	 */
	public void enableButtons() {
		if(!bonusFinished){
			inputLocked = false;
			if(!freeSpinMode){
				for (int i = 0; i < buttons.size(); ++i) {
					buttons.get(i).setEnabled(true);
				}
				sharedInstance.showButtons();
			}
		}
	}

	private int touchCount = 0;
	private boolean debugUnlocked = false;
	@Override
	public void onTouched(ClickableText text, float x, float y) {
		// Ten touches of the XP bar set debugUnlocked.
		if(text == sharedInstance.xpBar && !debugUnlocked){
			touchCount += 1;
			if(touchCount >= 10){
				debugUnlocked = true;
			}
		}
	}

	/**
	 * Ignores every button while the overlay, level-up panel or a popup is up, during a spin, or
	 * while the loading HUD shows.
	 */
	@Override
	public void onClick(IButton button, float x, float y) {
		if (!blackOverlay.isVisible() && !levelUpPanel.isVisible() && !popupOpen 
				&& !inputLocked 
				&& !((LoadingOverlay)this.getEngine().getCamera().getHUD()).isShowing()
		) {

			if (button == spinButton) {
				spin(false, false, false);
				showInterstitialAd();
			} else if (button == betMaxButton) {
				// Bet max adjusts bet and lines first; the spin itself starts 0.5 s later through
				// AutoSpinTimerCallback.
				if(prepareSpin()){
					registerUpdateHandler(new TimerHandler(0.5f, false, new AutoSpinTimerCallback(this)));
				}
				showInterstitialAd();
			} else if (button == linesLeftButton) {
				app.eventTracker.trackPaylinesLess();
				decreasePaylines();
				this.clickFeedback(981837593);

			} else if (button == linesRightButton) {
				app.eventTracker.trackPaylinesMore();
				this.increasePaylines();
				this.clickFeedback(2083701458);

			} else if (button == coinsLeftButton) {
				app.eventTracker.trackCoinsizeLess();
				changeBet(false);
				this.clickFeedback(981837593);

			} else if (button == coinsRightButton) {
				app.eventTracker.trackCoinsizeMore();
				changeBet(true);
				this.clickFeedback(2083701458);

			} else if (button == sharedInstance.homeButton) {
				app.eventTracker.trackCloseButton(SubEvent.lobby);
				openLobby();
			} else if (button == sharedInstance.addButton) {
				app.eventTracker.trackShopFrom(SubEvent.table);
				openStore();
			} else if (button == sharedInstance.backButton) {
				onBackPressedAction();
				showInterstitialAd();
			} else if (button == sharedInstance.paytableButton) {
				app.eventTracker.trackPaytableClick();
				sharedInstance.onPaytableClicked();
				showInterstitialAd();
			} else if (button == sharedInstance.settingsButton) {
				app.eventTracker.trackSettingsButton(SubEvent.table);

				sharedInstance.openPopup();

				clickFeedback();
			}
		}
	}

	private void setButtonsLocked(boolean isLocked) {
		for (int i = 0; i < buttons.size(); ++i) {
			buttons.get(i).setInputLocked(isLocked);
		}
	}

	/**
	 * Saves bet, lines, last win and reel symbols so load can restore them on return, then closes
	 * the scene.
	 */
	protected void openLobby() {
		this.blackOverlay.setVisible(true);
		saveTableData();
		closeCurrentScene();
	}

	/**
	 * Hides the black overlay that openLobby, openStore and the level-up popup show.
	 */
	void hideOverlay(){
		blackOverlay.setVisible(false);
	}

	/**
	 * Locks input and saves the table state before the store opens over the table.
	 */
	protected void openStore(){
		this.blackOverlay.setVisible(true);
		this.inputLocked = true;
		saveTableData();
		sharedInstance.onStoreClicked();
	}

	private Rectangle debugPanel;
	private boolean debugVisible;
	private Text debugBetText;
	private Text debugTableText;
	private Text debugEngineText;

	/**
	 * Builds the debug panel once and reattaches it on later toggles; updateDebugOverlay refreshes
	 * it on every frame while it is visible.
	 */
	private void showDebugOverlay(){
		if(debugPanel == null){
			debugPanel = new Rectangle(50, 85, 330, 470, getEngine().getVertexBufferObjectManager());
			debugPanel.setColor(Color.BLACK);
			debugPanel.setAlpha(0.6f);
			debugTableText = new Text(10, 10, smallFont, "Table: " + table.getName() + " id: " + table.getId(), 100, this.getEngine().getVertexBufferObjectManager());
			debugTableText.setColor(Color.RED);
			debugBetText = new Text(10, 35, smallFont, "Bet: " + currentBet + " x " + activePaylines + " = " + String.valueOf(currentBet * activePaylines), 100, this.getEngine().getVertexBufferObjectManager());
			debugBetText.setColor(Color.RED);
			debugEngineText = new Text(10, 75, smallFont, "Engine: ", 300, this.getEngine().getVertexBufferObjectManager());

			debugPanel.attachChild(debugTableText);
			debugPanel.attachChild(debugBetText);
			debugPanel.attachChild(debugEngineText);
		}
		debugVisible = true;
		tableLayer.sceneSprite.attachChild(debugPanel);
	}

	private void updateDebugOverlay(){
		if(debugVisible){
			if(debugTableText != null && debugBetText != null && debugEngineText != null){
				debugTableText.setText("Table: " + table.getName() + " id: " + table.getId());
				debugBetText.setText("Bet: " + currentBet + " x " + activePaylines + " = " + String.valueOf(currentBet * activePaylines));
				// The balance line is money won plus awards minus money spent.
				debugEngineText.setText("Engine:\n" +
						"\nMoney spent: " + app.formatCoins(storage.getEngineStatus().getSpentMoney()) +
						" \nMoney won: " + app.formatCoins(storage.getEngineStatus().getTotalWonMoney()) + " [ +" + app.formatCoins(storage.getEngineStatus().getTotalAwardsWon()) + " awards]" +
						"\nBalance: " + app.formatCoins(storage.getEngineStatus().getWonMoney()+ storage.getEngineStatus().getTotalAwardsWon() - storage.getEngineStatus().getSpentMoney()) +
						"\n\nSpins: " + storage.getEngineStatus().getSpins() +
						"\n\nOdds: " + app.formatCoins(app.engine.getCurrentCashback())+   
						"\n\nCurrent Cashback: " + app.engine.getStatus().getCashback() +
						"\nTarget Cashback: " + app.engine.getRangeCashback() + 
						"\nCashback deviation: " + app.engine.getCashbackDeviation());
			}
		}
	}

	private void hideDebugOverlay(){
		debugVisible = false;
		if(debugPanel != null){
			tableLayer.sceneSprite.detachChild(debugPanel);
		}
	}
	
	private void toggleDebugOverlay(){
		if(debugVisible){
			hideDebugOverlay();
		} else {
			showDebugOverlay();
		}
	}

	/**
	 * Records a running spin in resumePending, so resetFirstFrame keeps buttons disabled on
	 * return, shows the shared buttons and closes the scene.
	 */
	private void onBackPressedAction(){
		for(ReelSprite reel : reelSymbols){
			if(reel.isBusy()){
				resumePending = true;
				break;
			}
		}
		
		sharedInstance.showButtons();
		
		closeCurrentScene();
	}

	/**
	 * ShareDialogListener receives the dialog result together with the posted fields.
	 */
	private void showFeedDialog(Bundle params){
		new WebDialog.FeedDialogBuilder(getActivity(),
				Session.getActiveSession(),
				params)
		.setOnCompleteListener(new ShareDialogListener(this, params))
		.build()
		.show();
	}

	boolean resumePending;
	
	/**
	 * reelSymbols is null after unload released the scene, hence the check.
	 */
	private void stopPendingReels(){
		if(reelSymbols != null){
			for(ReelSprite reel : reelSymbols){
				if(reel.isBusy()){
					resumePending = true;
					break;
				}
			}
		}
	}

	/**
	 * During free spins the back key is swallowed and true is returned without leaving. Other
	 * keys, or back outside free spins, go to the base scene first: an unhandled back press leaves
	 * the table, other unhandled keys give false, and when the base scene handled the key false is
	 * returned as well.
	 */
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (!freeSpinMode || keyCode != KeyEvent.KEYCODE_BACK) {
			if (!super.handleKeyEvent(keyCode, event)) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					onBackPressedAction();
				} else {  
					handled = false;
				}
			} else {
				handled = false;
			}
		}

		return handled;
	}

	/**
	 * Position in the secret tap sequence checked by checkSecretSequence.
	 */
	int secretIndex = 0;
	boolean reelDragging = false;
	
	private float bigWinThreshold = 5000;
	// Tapping these areas in order toggles the debug overlay.
	private Rectangle[] secretAreas = {
			new Rectangle(50, 50, 250, 250, this.getEngine().getVertexBufferObjectManager()),
			new Rectangle(50, 400, 250, 600, this.getEngine().getVertexBufferObjectManager()),
			new Rectangle(1000, 50, 1200, 250, this.getEngine().getVertexBufferObjectManager()),
			new Rectangle(1000, 400, 1200, 600, this.getEngine().getVertexBufferObjectManager()),
			new Rectangle(StaticInfo.CAMERA_WIDTH/2.0f - 100, StaticInfo.CAMERA_HEIGHT/2.0f - 100, StaticInfo.CAMERA_WIDTH/2.0f + 100, StaticInfo.CAMERA_HEIGHT/2.0f + 100, this.getEngine().getVertexBufferObjectManager()),
	};
	
	private boolean[] secretTouched = {
			false,false,false,false,false
	};

	/**
	 * A tap in the expected area moves on to the next one; a tap elsewhere, or one whose earlier
	 * area was not marked, resets the sequence. When area 4 is hit after area 3, the index returns
	 * to 0 and the debug overlay toggles.
	 */
	private void checkSecretSequence(float x, float y) {
		if (secretAreas[secretIndex].contains(x, y)) {
			secretTouched[secretIndex] = true;
			if (secretIndex > 0) {
				if(!secretTouched[secretIndex - 1]){
					resetSecretSequence();
				} else if(secretTouched[secretIndex - 1] && secretIndex == 4){
					secretIndex = 0;
					toggleDebugOverlay();
				} else {
					secretIndex += 1;
				}
			} else {
				secretIndex += 1;
			}

		} else {
			resetSecretSequence();
		}
	}

	private void resetSecretSequence() {
		secretIndex = 0;
		int sz = secretTouched.length; 
		for(int i = 0; i < sz; ++i){
			secretTouched[i] = false;
		}
	}

	/**
	 * Moves every symbol to its slot's Y over 0.1 s, settling the reels after a drag that did not
	 * start a spin.
	 */
	private void animateReelsSettle() {
		for(ReelSprite reel : reelSymbols){
			for(PoolableSprite sprite : reel.getSymbols()){
				MoveYModifier settleMod = new MoveYModifier(0.1f, 
						sprite.getY(), reel.getYPositions()[sprite.getSlotIndex()]);
				settleMod.setAutoUnregisterWhenFinished(true);
				sprite.registerEntityModifier(settleMod);
			}
		}
	}

	/**
	 * While the level-up popup is up, a tap on the new-table thumbnail leaves the table and any
	 * other tap closes the popup. With all reels idle and nothing else locking input, touches drag
	 * the reels; releasing after a reel snapped starts a drag spin, otherwise the reels settle.
	 * During a paid spin, a tap force-stops every reel. Unhandled down taps also check the share
	 * widget and the secret sequence, and any open scene frame is closed.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		boolean handled =  super.onSceneTouchEvent(pSceneTouchEvent);
		
		if(blackOverlay.isVisible() && levelUpPanel.isVisible() && pSceneTouchEvent.isActionDown()){
			
			if(tableUnlockTouch != null && tableUnlockTouch.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				if(pSceneTouchEvent.isActionDown()){
					tableUnlockTouch.detachSelf();
					tableUnlockTouch = null;
					onBackPressedAction();
				}
			} else {
				popupQueue.finishEvent(EventType.LEVELUP);
			}
		} else if(!handled && !reelSymbols.get(0).isBusy() && !reelSymbols.get(1).isBusy() && !reelSymbols.get(2).isBusy() && !reelSymbols.get(3).isBusy() && !reelSymbols.get(4).isBusy() && !isInputLocked() && !isFreeSpinMode() && !hasChildScene()) {
			if(pSceneTouchEvent.isActionDown()){
				for(ReelSprite reel : reelSymbols){
					reel.handleTouch(pSceneTouchEvent, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					if(reel.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						reelDragging = true;
						clearWinLines(true);
					}
				}
			} else if(pSceneTouchEvent.isActionMove()){
				if(reelDragging){
					for(ReelSprite reel : reelSymbols){
						reel.handleTouch(pSceneTouchEvent, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					}
				}
			} else if(pSceneTouchEvent.isActionUp()){
				if(reelDragging){
					for(ReelSprite reel : reelSymbols){
						reel.handleTouch(pSceneTouchEvent, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
						
						if(reel.isSnapped()){
							spin(false, false, true);
							break;
						}
					}
					if(!reelSymbols.get(0).isBusy()){
						animateReelsSettle();
					}
				}
				reelDragging = false;
			}
		} else if(reelSymbols.get(4).isBusy() && isInputLocked() && !isFreeSpinMode() && pSceneTouchEvent.isActionDown()){
			for(ReelSprite reel : reelSymbols){
				reel.forceStop();
			}
		}
		
		if(!handled){
			if(pSceneTouchEvent.isActionDown()){
				if(sharePanelVisible && blackOverlay.isVisible() == false && hasChildScene() == false
						&& shareWidget.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					app.eventTracker.trackShare("FB");
					// The share runs on the Android UI thread, which the Facebook calls and
					// dialogs need.
					gameActivity.runOnUiThread(new ShareRetryRunnable(this));
				}
				checkSecretSequence(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			
			if (sceneFrame != null && sceneFrame.isVisible()) {
				sceneFrame.hide();
				popupOpen = false;

				blackOverlay.setVisible(false);
				this.setButtonsLocked(false);
			}
		}
		return handled;
	}

	/**
	 * Each of these animations is hidden as soon as it finishes loading, so it appears only when
	 * played.
	 */
	@Override
	public void onLoaded(PooledSprite parent, Entity e) {
		if(parent == betMaxAnim) {
			betMaxAnim.setVisible(false);
		} else if(parent == coinBgAnim) {
			coinBgAnim.setVisible(false);
		} else if(parent == overlayAnim) {
			overlayAnim.setVisible(false);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		updateDebugOverlay();
	}

	/**
	 * Modal child scene: the first button closes it through PopupCloseClickListener, and the
	 * second goes to PopupCollectClickListener.
	 */
	public void showNoMoneyPopup(){
		ITextureRegion popupBackground = loadTextureById(-1578940586);
		PopupDialog popup = new PopupDialog(getGameActivity());
		popup.getPanel().show(gameActivity.getString(R.string.popup_no), 
				gameActivity.getString(R.string.popup_yes),
				gameActivity.getString(R.string.nomoney), 
				gameActivity.getString(R.string.popup_money_needed), 
				headlineFontA, popupBackground, this.getEngine());

		popup.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		TextButton[] buttons = popup.getPanel().getDetailPair();
		popup.registerButton(buttons[0]);
		popup.registerButton(buttons[1]);
		buttons[0].setOnClickListener(new PopupCloseClickListener(this, popup));
		buttons[1].setOnClickListener(new PopupCollectClickListener(this, popup));
		popup.show();
		setChildScene(popup, false, false, true);
	}

	/**
	 * Uses the minigame's own popup image, heading and intro text. The close button and the second
	 * (play) button act through delayed listeners; the first (skip) button goes to
	 * QuitClickListener.
	 */
	public void showBonusGamePopup(){
		MiniGame bonusGame = gameActivity.sceneManager.createMinigameLoader(false);
		ITextureRegion popupBackground = loadTextureById(bonusGame.popupImageHash);
		PopupDialog popup = new PopupDialog(getGameActivity());
		popup.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		popup.getPanel().show(gameActivity.getString(R.string.popup_skip), 
				gameActivity.getString(R.string.popup_play),
				"", bonusGame.specifications.mHeading.get(0), 
				headlineFontA, popupBackground, this.getEngine());
		popup.getPanel().setMainText(bonusGame.specifications.mIntrotext.get(0), this.getEngine(), headlineFontA);

		TextButton[] buttons = popup.getPanel().getDetailPair();
		ClickButton closeButton = popup.getPanel().showButton();
		popup.registerButton(closeButton);
		popup.registerButton(buttons[0]);
		popup.registerButton(buttons[1]);
		closeButton.setOnClickListener(new PopupDelayedCloseListener(this, popup));
		buttons[1].setOnClickListener(new PopupDelayedCollectListener(this, popup));
		buttons[0].setOnClickListener(new QuitClickListener (this, popup));
		popup.show();
		setChildScene(popup, false, false, true);
	}

	/**
	 * Shows the rate popup only above level 2, when it has not been shown or dismissed for this
	 * version, the next display time has passed and no other popup is open.
	 */
	private void maybeShowRatePopup() {
		if (!gameActivity.application.storage.rateGamePopupDisplayed() && storage.getUserLevel().getLevelNumber() > 2
				&& !gameActivity.application.storage.dismissRateMeByVersionCheck()) {
			long now = System.currentTimeMillis();
			if (storage.getNextRateDisplayTime() - now < 0 && !hasChildScene()) {
				showRatePopup();
			}
		}
	}
	
	private void showRatePopup() {
		ITextureRegion popupBackground = loadTextureById(232506612);
		PopupDialog popup = new PopupDialog(getGameActivity());
		popup.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		popup.getPanel().show(gameActivity.getString(R.string.popup_remind_me_later), 
				gameActivity.getString(R.string.popup_YES),
				gameActivity.getString(R.string.rate_us), gameActivity.getString(R.string.popup_rate_us_header), 
				headlineFontA, popupBackground, this.getEngine());
		TextButton[] buttons = popup.getPanel().getDetailPair();
		ClickButton closeButton = popup.getPanel().showButton();
		popup.registerButton(closeButton);
		popup.registerButton(buttons[0]);
		popup.registerButton(buttons[1]);
		closeButton.setOnClickListener(new RateDismissClickListener(this, popup));
		buttons[1].setOnClickListener(new RateAcceptDelayListener(this, popup));
		buttons[0].setOnClickListener(new RateLaterClickListener(this, popup));
		
		popup.show();
		setChildScene(popup, false, false, true);
	}

}
