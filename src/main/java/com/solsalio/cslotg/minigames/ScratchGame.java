/*
 * Runs a scratch-card bonus round on a popup layout. load builds the assets and cells, and reset
 * draws a target amount and solves it into a list of prize operands. Each move-touch over an
 * unscratched cell plays a chain of four moves, and the last move's listener draws one prize.
 * Additive prizes build pendingCount and multipliers scale baseWin; a drawn 0 triggers
 * startReveal, which pays pendingCount times baseWin and, through timers, shows the outro popup.
 * The shared phase field gates touches, and a per-frame timer closes the scene after a touch sets
 * Exit.
 */
package com.solsalio.cslotg.minigames;

import android.view.KeyEvent;

import com.solsalio.combo.ComboSolver;
import com.solsalio.combo.Operand;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Entity;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.particles.CircleSparkFactory;
import com.solsalio.cslotg.particles.RectangleSparkFactory;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.LoadListener;
import com.solsalio.ui.PooledSprite;
import com.quaranix.cslotm.data.Table;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.ease.EaseBounceInOut;

public class ScratchGame extends ScratchMinigameScene implements LoadListener
{
	/**
	 * config supplies the asset folder, popup title, popup image and text specifications read by
	 * load and showOutroPopup.
	 */
	public ScratchGame(MiniGame config)
	{
		super(config.activity);
		this.config = config;
	}
 
	/**
	 * Must run after the popup is loaded, because layoutCells reads reference rectangles from it.
	 * It restarts the round, with phase None until onFirstFrame moves it to Idle.
	 */
	public void reset()
	{
		
		pickCount = this.randomWinAmount();
		pendingCount = 0;
		// baseWin starts at the app's scale and is only changed by multiplier prizes in pickPrize.
		baseWin = app.getScale();
		locked = false;
		
		release(false);
		cells = new ArrayList<ScratchCell>();
		this.layoutCells();
		this.loadPrizes();
		phase = ScratchPhase.None;
	}
	
	/**
	 * The four move modifiers are always dropped. With dispose true, the texts, cells, textures,
	 * font, prize list and config are released as well, so the scene must not be used afterwards.
	 */
	private void release(boolean dispose)
	{
		forwardMove = null;
		reverseMove = null;
		secondForwardMove = null;
		secondReverseMove = null;
		
		if(dispose == true)
		{
			mainHeading.releaseFonts();
			mainText.releaseFonts();
			scoreHeading.releaseFonts();
			scoreText.releaseFonts();
			
			mainHeading = null;
			mainText = null;
			scoreHeading = null;
			scoreText = null;
			
			for(ScratchCell cell : cells)
			{
				if(cell != null){cell.release();}
			}
			
			cells.clear();
			cells = null;
			
			if(selectedCell != null)
			{
				selectedCell = null;
			}
			
			easing = null;
			
			if(winIconSprite != null)
			{
				winIconSprite = null;
			}
			
			if(cellTexture != null)
			{
				cellTexture = null;
			}		
			
			if(scratchTexture != null)
			{
				scratchTexture = null;
			}
			
			if(winIconTexture != null)
			{
				winIconTexture = null;
			}
			
			resultTimer = null;
			
			// Unlike the textures, which are only dereferenced, the font is also unloaded.
			if(font != null)
			{
				font.unload();
				font = null;
			}
			
			for(Operand op : prizes)
			{
			}
			
			prizes.clear();
			prizes = null;
			
			if(config != null)
			{
				config.clear();
				config = null;
			}
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	/**
	 * Order matters here: the popup must be attached and scaled before reset lays cells out on it,
	 * and the exit-polling timer is registered last.
	 */
	@Override	
	public void load() 
	{
		super.load();
	
		loadSound(-1677435129);
		loadSound(698159885);
		loadSound(-1572488897);

		//MAIN BACKGROUND
		ITextureRegion back = loadTexture(config.popupTitle + "/background.png");
		setSpriteBackground(back, true);

		// An empty base path makes later asset paths, such as the symbol animations built from
		// config.folder, resolve from the asset root.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		
		// Popup
		popup = this.loadAssetById(1234180465); 
		// Scaling by the resolution ratios is what ScratchCell.containsPoint mirrors when it
		// hit-tests touches.
		popup.setFrame(0);
		popup.setPosition(0, 0); 
		popup.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		this.attachChild(popup);
		
		this.spawnAmbientParticles();
		
		cellTexture = Utils.getAssetBucket().getTextureRegionById(447382152);
		winIconTexture = Utils.getAssetBucket().getTextureRegionById(-1229958899);
		scratchTexture = Utils.getAssetBucket().getTextureRegionById(1426134623);
		
		mainHeading = new MiniGameText(popup, config.specifications.mMainHeading, true);
		mainText = new MiniGameText(popup, config.specifications.mMainText, true);
		scoreHeading = new MiniGameText(popup, config.specifications.mScoreHeading, true);
		scoreText = new MiniGameText(popup, config.specifications.mScoreText, true);
		
		scoreText.setText(app.formatMoney(0));
		
		font = Utils.getAssetBucket().getBitmapFont(config.specifications.mBMFont.root, config.specifications.mBMFont.name);
		
		this.reset();
		
		ITimerCallback timerCallback = new ExitTimerCallback(this);
		// Repeats every 0.0166 s, about 60 times a second, so handleExit checks the phase roughly
		// once per frame.
		TimerHandler exitTimer = new TimerHandler(0.0166F, true, timerCallback);
		this.registerUpdateHandler(exitTimer);
	}
	
	@Override
	public boolean isReady()
	{
		return super.isReady();
	}
	
	/**
	 * The result timer is unregistered before release(true) nulls its field and the rest of the
	 * scene state.
	 */
	@Override	
	public void unload() 
	{
		super.unload();
		this.releaseAsset(-1677435129);
		this.releaseAsset(698159885);
		this.releaseAsset(-1572488897);
		this.detachChildren();
		unloadUnusedAssets();
		
		this.unregisterUpdateHandler(resultTimer);
 
		release(true);
	}
 
	@Override
	public void resetFirstFrame()
	{
		super.resetFirstFrame();
		app.eventTracker.trackView(SubEvent.bonusgame_scratch);
	}
	
	@Override
	public void onFirstFrame()
	{
		super.onFirstFrame();
 
		// Only None moves to Idle, and scratching needs Idle, so touches do nothing until the
		// first frame has been shown.
		if(phase == ScratchPhase.None)
		{
			phase = ScratchPhase.Idle;
		}
		
		// The music id is the hashCode of the ambience path under the popup title.
		gameActivity.playMusic((config.popupTitle + "/table_ambience").hashCode());
	}
 
	@Override
	public void onLeave() {
		
	}
	
	@Override
	public void onLoaded(PooledSprite sprite, Entity animation)
	{
 
	}
	
	/**
	 * Creates one cell per reference rectangle named __ref_rect_scratchpos1, 2, 3 and so on until
	 * a lookup returns null, so the layout decides the cell count. Every cell takes its size from
	 * rectangle 1.
	 */
	private void layoutCells()
	{
		cellWidth = popup.findElement("__ref_rect_scratchpos1").getWidth();
		cellHeight = popup.findElement("__ref_rect_scratchpos1").getHeight();
		
		//use with animations
		List<Integer> uniqueList = new ArrayList<Integer>();
		int cellNumber = 1;
		AlignedElement rect = popup.findElement("__ref_rect_scratchpos" + String.valueOf(cellNumber));
			
		while(rect != null)
		{
			// Cells store the rectangle's x and negated y, and containsPoint treats them as the
			// cell's top-left corner.
			ScratchCell cell = new ScratchCell(this, rect.getX(), -rect.getY());
			
			cells.add(cell);
			uniqueList.add(cellNumber - 1);
			
			cellNumber++;
			rect = popup.findElement("__ref_rect_scratchpos" + String.valueOf(cellNumber));
		}
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		
		// Draws symbol indices without replacement, so each cell gets a distinct symbol animation.
		// For example, with three cells the list starts as [0,1,2]; drawing i=1 gives symbol 1 and
		// leaves [0,2].
		for(ScratchCell cell : cells)
		{
			int i = MathUtils.random(0, uniqueList.size() - 1);
			PooledSprite animSprite = null;
			
			animSprite = this.loadAssetByName(config.folder + "/item_symbol_" + uniqueList.get(i) + "_anim.scml");
			if(animSprite != null)
			{
				// Frozen on the still frame at speed 0, placed at the cell position.
				animSprite.setFrameName("still");
				animSprite.setSpeed(0F);
				animSprite.setPosition(cell.centerX, cell.centerY);
				popup.attachChild(animSprite);
			}
			
			uniqueList.remove(i);
		}
	}
	
	/**
	 * The solver turns pickCount into the operands that pickPrize later draws from one at a time.
	 */
	private void loadPrizes()
	{
		ComboSolver solver = new ComboSolver();
		prizes = solver.solve(pickCount);
	}
	
	/**
	 * Called every frame by ExitTimerCallback. Only Exit acts, and switching to AllDone right
	 * after closing keeps the scene from being closed again on the next tick.
	 */
	final void handleExit()
	{
		switch(phase)
		{
			case Exit:
				this.closeCurrentScene();
				phase = ScratchPhase.AllDone;
			break;
		}
	}
	
	/**
	 * Reached from ScratchCell.showValue(0). Locking stops further scratching, the win is paid and
	 * tracked, and a 0.5 s one-shot timer hands off to ResultTimerCallback.
	 */
	final void startReveal()
	{
		//WIN STATE 
		gameActivity.playSound(-1677435129);
		locked = true;
		
		// Example: pendingCount 3 and baseWin 20 give 60.
		winAmount = pendingCount * baseWin;
		awardWin(winAmount);
		
		Table table = gameActivity.sceneManager.getTable();
		
		app.eventTracker.trackSpinResult(table, winAmount);
		app.eventTracker.trackBonusGame(table, winAmount);
		
		resultTimer = new TimerHandler(0.5f, false, new ResultTimerCallback(this));
		this.registerUpdateHandler(resultTimer);
	}
	
	/**
	 * Removes one random operand and returns its value, or returns 0 once the list is empty. For
	 * example, with baseWin 10, drawing an additive 2, a multiply 3 and an additive 1 leaves
	 * pendingCount 3 and baseWin 30, for a win of 90.
	 */
	final int pickPrize()
	{
		int value = 0;
		
		int prizeCount = prizes.size() ;
		
		if(prizeCount != 0)
		{
			int r = MathUtils.random(0, prizeCount - 1);
			Operand op = prizes.get(r);
			value = op.getValue();
			prizes.remove(r);
			
			// multiplier prizes scale the base win, the others add to the count
			if(op.isMultiply() == true)
			{
				baseWin *= op.getValue();
			}
			else
			{
				pendingCount += op.getValue();
			}
		}

		return value;
	}
	
	/**
	 * Each scratch gets a fresh hidden sprite, which FirstStepListener shows. The listeners reach
	 * the sprite through the scratchSprite field, so it is assigned before any move is registered.
	 */
	private void showScratchEffect(float x, float y)
	{
		scratchSprite = null;
		scratchSprite = new Sprite(0, 0, scratchTexture, this.getEngine().getVertexBufferObjectManager());
		scratchSprite.setVisible(false);
		popup.attachChild(scratchSprite);
		
		// Picks one of four motion patterns with equal chance; each chains four 0.25 s moves, one
		// second in all.
		switch(MathUtils.random(0, 3))
		{
			case 0:
				this.animateEffectOne(x, y);
				break;

			case 1:
				this.animateEffectTwo(x, y);
				break;

			case 2:
				this.animateEffectThree(x, y);
				break;

			case 3:
				this.animateEffectFour(x, y);
				break;
		}
		
		this.spawnParticles(x, y);
		gameActivity.playSound(698159885);
	}

	/**
	 * Both y values are computed the same way, so this pattern moves only horizontally, half a
	 * scaled cell width out and back twice.
	 */
	private void animateEffectOne(float x, float y)
	{
		float deltaX = x + (cellWidth * (StaticInfo.RATIO_WIDTH * 0.5F));
		float initialDeltaY = y + (cellHeight * (StaticInfo.RATIO_HEIGHT * (StaticInfo.RESOLUTION.ratio * 0.25F)));
		float secondDeltaY = y + (cellHeight * (StaticInfo.RATIO_HEIGHT * (StaticInfo.RESOLUTION.ratio * 0.25F)));
		
		// Each move's listener registers the next: forwardMove, then reverseMove, then
		// secondForwardMove, then secondReverseMove, whose FinalStepListener ends the scratch.
		forwardMove = new MoveModifier(0.25F, x, deltaX, initialDeltaY, secondDeltaY, firstStepListener, easing);
		reverseMove = new MoveModifier(0.25F, deltaX, x, secondDeltaY, initialDeltaY, secondStepListener, easing);
		secondForwardMove = new MoveModifier(0.25F, x, deltaX, initialDeltaY, secondDeltaY, thirdStepListener, easing);
		secondReverseMove = new MoveModifier(0.25F, deltaX, x, secondDeltaY, initialDeltaY, finalStepListener, easing);
		
		scratchSprite.registerEntityModifier(forwardMove);
	}
	
	/**
	 * deltaX and secondDeltaX are equal, so this pattern moves only vertically, between y and y
	 * plus half a cell height.
	 */
	private void animateEffectTwo(float x, float y)
	{
		float deltaX = x + (cellWidth * (StaticInfo.RATIO_WIDTH * (StaticInfo.RESOLUTION.ratio * 0.25f)));
		float secondDeltaX = x + (cellWidth * (StaticInfo.RATIO_WIDTH * (StaticInfo.RESOLUTION.ratio * 0.25f)));
		float deltaY = y + (cellHeight * 0.5F);
		
		forwardMove = new MoveModifier(0.25F, deltaX, secondDeltaX, y, deltaY, firstStepListener, easing);
		reverseMove = new MoveModifier(0.25F, secondDeltaX, deltaX, deltaY, y, secondStepListener, easing);
		secondForwardMove = new MoveModifier(0.25F, deltaX, secondDeltaX, y, deltaY, thirdStepListener, easing);
		secondReverseMove = new MoveModifier(0.25F, secondDeltaX, deltaX, deltaY, y, finalStepListener, easing);
		
		scratchSprite.registerEntityModifier(forwardMove);
	}
	
	/**
	 * Diagonal pattern: starts offset by half a cell in both x and y, and moves back to the cell
	 * point.
	 */
	private void animateEffectThree(float x, float y)
	{
		float deltaX = x + (cellWidth * 0.5F);
		float deltaY = y + (cellHeight * 0.5F);
		
		forwardMove = new MoveModifier(0.25F, deltaX, x, deltaY, y, firstStepListener, easing);
		reverseMove = new MoveModifier(0.25F, x, deltaX, y, deltaY, secondStepListener, easing);
		secondForwardMove = new MoveModifier(0.25F, deltaX, x, deltaY, y, thirdStepListener, easing);
		secondReverseMove = new MoveModifier(0.25F, x, deltaX, y, deltaY, finalStepListener, easing);
		
		scratchSprite.registerEntityModifier(forwardMove);
	}
	
	/**
	 * Mirror of effect three: starts at the cell point and moves to the half-cell offset.
	 */
	private void animateEffectFour(float x, float y)
	{
		float deltaX = x + (cellWidth * 0.5F);
		float deltaY = y + (cellHeight * 0.5F);
		
		forwardMove = new MoveModifier(0.25F, x, deltaX, y, deltaY, firstStepListener, easing);
		reverseMove = new MoveModifier(0.25F, deltaX, x, deltaY, y, secondStepListener, easing);
		secondForwardMove = new MoveModifier(0.25F, x, deltaX, y, deltaY, thirdStepListener, easing);
		secondReverseMove = new MoveModifier(0.25F, deltaX, x, deltaY, y, finalStepListener, easing);
		
		scratchSprite.registerEntityModifier(forwardMove);
	}

	/**
	 * Replaces the particles field with a new spark system on every scratch; FinalStepListener
	 * later disables spawning on whatever system is stored there.
	 */
	private void spawnParticles(float x, float y)
	{
		RectangleSparkFactory sparkFactory = new RectangleSparkFactory();
		sparkFactory.init(gameActivity, gameActivity.getEngine(), gameActivity.assetBucket.getTextureRegionById(-462209122));
		particles = sparkFactory.createParticleSystem(gameActivity.getEngine());
		popup.attachChild(particles);
			
		particles.setParticlesSpawnEnabled(true);
		((RectangleParticleEmitter)particles.getParticleEmitter()).setCenter(x + 25F, y + 25F);
	}
	
	private void spawnAmbientParticles()
	{
		// Two circle-spark systems from one factory are attached to the popup; called from load
		// right after the popup is attached.
		CircleSparkFactory sparkFactory = new CircleSparkFactory();
		
		sparkFactory.init(gameActivity, gameActivity.getEngine(), gameActivity.assetBucket.getTextureRegionById(846865567));
		
		ParticleSystem<Sprite> ps1 = sparkFactory.createParticleSystem(gameActivity.getEngine());
		ParticleSystem<Sprite> ps2 = sparkFactory.createParticleSystem(gameActivity.getEngine());
		particles = sparkFactory.createParticleSystem(gameActivity.getEngine());

		popup.attachChild(ps1);
		popup.attachChild(ps2);
	}
	
	/**
	 * The popup instance is not kept. Two seconds later WaitForExitCallback sets Waiting_to_Exit,
	 * after which any touch requests exit.
	 */
	public void showOutroPopup(float amount, GameActivity activity)
	{
		new MiniGamePopup(this.app, config.specifications, config.popupImageHash, this);
		
		phase = ScratchPhase.ShowOutroPopup;
		
		TimerHandler closeTimer = new TimerHandler(2.0f, false, new WaitForExitCallback(this));
		this.registerUpdateHandler(closeTimer);
	}
	
	/**
	 * Always reports the key as handled, whatever the superclass returns.
	 */
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event)
	{
		if(!super.handleKeyEvent(keyCode, event))
		{
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			{
			}
		}
		
		return true;
	}
	
	/**
	 * The exit check comes before the lock test, so after a win locks the game, a touch still
	 * advances Waiting_to_Exit to Exit. Scratching needs phase Idle and a move action. Only the
	 * first cell under the touch is taken, and phase Scratch blocks new scratches until
	 * FinalStepListener restores Idle.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		if(phase == ScratchPhase.Waiting_to_Exit)
		{
			phase = ScratchPhase.Exit;
		}
		else if(!locked)
		{
			if(phase == ScratchPhase.Idle && pSceneTouchEvent.isActionMove())
			{
				for(ScratchCell cell : cells)
				{
					// containsPoint itself reveals the cell when it reports a hit.
					if(cell.containsPoint(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
						selectedCell = cell;
						phase = ScratchPhase.Scratch;
						
						this.showScratchEffect(cell.centerX, cell.centerY);
						this.clickFeedback(1820070183);
						break;
					}
				}
			}
		}
		
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	MiniGame config;
	
	private TimerHandler resultTimer;	
	private MoveModifier forwardMove;
	MoveModifier reverseMove;
	MoveModifier secondForwardMove;
	MoveModifier secondReverseMove;
	
	BitmapFont font;
	
	private MiniGameText mainHeading;
	private MiniGameText mainText;
	private MiniGameText scoreHeading;
	MiniGameText scoreText;
	
	/**
	 * Written here and by the listener and timer classes in this package.
	 */
	ScratchPhase phase;
	private List<ScratchCell> cells;
	ScratchCell selectedCell;
	
	/**
	 * pickCount is the target handed to the solver; pendingCount sums additive prizes and is what
	 * scoreText shows.
	 */
	private int pickCount;
	int pendingCount;
	private float baseWin;
	
	float cellWidth;
	float cellHeight;
	
	ITextureRegion cellTexture;	
	private ITextureRegion scratchTexture;
	ITextureRegion winIconTexture;
	
	Sprite scratchSprite;
	Sprite winIconSprite;
	
	/**
	 * Set by startReveal and cleared only by reset.
	 */
	private boolean locked;
	private EaseBounceInOut easing = EaseBounceInOut.getInstance();
	
	private List<Operand> prizes = new ArrayList<Operand>();
	
	private IEntityModifierListener firstStepListener = new FirstStepListener(this);
	private IEntityModifierListener secondStepListener = new SecondStepListener(this);
	private IEntityModifierListener thirdStepListener = new ThirdStepListener(this);
	private IEntityModifierListener finalStepListener = new FinalStepListener(this);
	
	ParticleSystem<Sprite> particles = null;
	
	
}
