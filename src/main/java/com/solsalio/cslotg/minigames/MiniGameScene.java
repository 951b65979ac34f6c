/*
 * Runs a row-by-row pick minigame. load builds the scene asset, texts, particles and reels, then
 * setupScene rolls a win amount and finds the rows, progress bars and cell values, which come from
 * RowSpinGenerator. A repeating timer calls updateState on each tick, and updateState steps the
 * GameState machine: a row becomes selectable, a click picks an item, the reveal animation plays,
 * and the picked value either adds to totalWin or ends the game. finishGame credits the win and
 * schedules ExitCallback; a touch while waiting then closes the scene. The callbacks share state,
 * rows, currentRow, forceWin and revealCount with the scene through package-private fields.
 */
package com.solsalio.cslotg.minigames;

import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solsalio.asset.AssetBucket;
import com.solsalio.combo.Operand;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.particles.CircleSparkFactory;
import com.solsalio.cslotg.rowgen.RowSpinGenerator;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.rowbyrow.data.RowByRowSteps;
import com.solsalio.text.TextLabel;
import com.solsalio.ui.LoadListener;
import com.solsalio.ui.PooledSprite;
import com.quaranix.cslotm.data.Constraint;
import com.quaranix.cslotm.data.ConstraintStatus;
import com.quaranix.cslotm.data.Table;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;
import org.andengine.util.math.MathUtils;

public class MiniGameScene extends BaseScene implements LoadListener {

    /**
     * Current step of the state machine. updateState, onClick, onSceneTouchEvent and
     * RevealPauseCallback all write it, and it is nulled when resources are released.
     */
    GameState state;

    private MiniGame context;

    private Gson gson;

    private RowByRowSteps rowConfig;
    private BitmapFont font;

    /**
     * Row-major cell values from RowSpinGenerator. The first entry of each row is what the picked
     * item reveals, the other entries go to the unpicked items in order, and -1 marks a losing
     * cell.
     */
    private List<Operand> cellValues;
    /**
     * Win amount from rollWinAmount divided by the app scale; it is the target passed to the
     * generator.
     */
    private int winUnits;
    /**
     * Sum of the positive values revealed by picked items, in the same units as winUnits;
     * finishGame multiplies it back by the app scale.
     */
    private float totalWin;

    /**
     * Win texts and lose animations spawned for the current row; clearEffects hides them when the
     * next row starts.
     */
    private List<Entity> spawnedEffects;

    private int backgroundKey;

    /**
     * Set by finishGame. It blocks further clicks and sends the processed transition to
     * Waiting_to_Exit instead of to a new row.
     */
    private boolean finished;

    private PooledSprite scene;
    private int revealKey;
    private int losingKey;
    private PooledSprite explosionAnim;
    private PooledSprite loseAnim;
    /**
     * Clickable item rows found in the scene asset, in row order; RevealPauseCallback reads the
     * current row's width from here.
     */
    List<ItemRow> rows;

    private List<Reel> reels;
    private List<ProgressBar> progressBars;
    private ProgressBar mainProgressBar;

    private MiniGameText mainHeadingText;
    private MiniGameText mainText;
    private MiniGameText scoreHeadingText;
    private MiniGameText scoreText;

    private MiniGameItem selectedItem;
    /**
     * Index into rows of the row being played; it stays -1 until Row_Init first increments it.
     */
    int currentRow;

    /**
     * When set, every reveal counts as 10, and RevealPauseCallback keeps the row selectable until
     * revealCount reaches the row's item count.
     */
    boolean forceWin = false;
    /**
     * Picks made in the current row while forceWin is on; it goes back to 0 when the next row
     * starts.
     */
    int revealCount = 0;
    ParticleSystem<Sprite> particles = null;

    /**
     * Builds the result popup from the minigame specifications and popup image; ExitCallback calls
     * this after finishGame's delay.
     */
    public void showBonusResult(float win, GameActivity gameActivity) {
        new MiniGamePopup(app, context.specifications, context.popupImageHash, this);
    }

    public MiniGameScene(MiniGame context) {
        super(context.activity, SceneType.BRANDED_MINIGAME);
        this.context = context;
    }

    /**
     * Called from load after scene is loaded, because rows, bars, cells and animations are all
     * looked up inside scene.
     */
    private void setupScene() {
        releaseResources(false);

        // Example: a roll of 25 with an app scale of 10 gives 2 units, and rolls below 1 give 0.
        int total = rollWinAmount();
        if (total < 1) {
            winUnits = 0;
        } else {
            winUnits = (int) (total / app.getScale());
        }
        totalWin = 0f;

        finished = false;

        // These lookups need the loaded scene asset, and createTableCells also needs the
        // configuration and the winUnits set above.
        createRows();

        createProgressBars();

        createTableCells();

        // Child assets are found by the hash of their path inside the minigame folder; both
        // animations report back through onLoaded.
        explosionAnim = scene.getChildById((context.folder + "/animation_explosion_anim.scml").hashCode());
        explosionAnim.setLoadListener(this);
        explosionAnim.setVisible(false);

        loseAnim = scene.getChildById((context.folder + "/animation_lose_anim.scml").hashCode());
        loseAnim.setLoadListener(this);

        // Starts at -1 so that the first Row_Init step moves to row 0.
        currentRow = -1;

        // Stays None until onFirstFrame, so play begins only once the scene is shown.
        state = GameState.None;

        revealKey = ("" + context.folder + "/mg_reveal").hashCode();
        losingKey = ("" + context.folder + "/mg_losing").hashCode();
        loadSound(revealKey);
        loadSound(losingKey);
    }

    /**
     * Only dispose == true frees anything. It expects rows, reels, cellValues and progressBars to
     * be non-null, so a second call without load in between would throw.
     */
    private void releaseResources(boolean dispose) {
        if (dispose) {
            mainHeadingText.releaseFonts();
            mainText.releaseFonts();
            scoreHeadingText.releaseFonts();
            scoreText.releaseFonts();

            mainHeadingText = null;
            mainText = null;
            scoreHeadingText = null;
            scoreText = null;
            if (scene != null) {
                scene = null;
            }

            for (ItemRow row : rows) {
                if (row != null) {
                    row.clearItems();
                }
            }
            rows = null;

            loseAnim = null;
            explosionAnim = null;

            for (Reel reel : reels) {
                //nothing
            }
            reels.clear();
            reels = null;

            for (Operand cellValue : cellValues) {
                //nothing
            }
            cellValues.clear();
            cellValues = null;
            if (font != null) {
                font.unload();
                font = null;
            }

            if (selectedItem != null) {
                selectedItem = null;
            }
            if (mainProgressBar != null) {
                mainProgressBar = null;
            }
            for (ProgressBar pb : progressBars) {
                //nothing
            }
            progressBars.clear();
            progressBars = null;

            if (context != null) {
                context.clear();
                context = null;
            }

            gson = null;
            rowConfig = null;

            state = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void load() {
        getApp();

        super.load();

        // The deserializers for the constraint types must be registered before loadConfig parses
        // the row configuration.
        gson = new GsonBuilder()
                .registerTypeAdapter(Constraint.class, new Constraint.ConstraintDeserializer())
                .registerTypeAdapter(ConstraintStatus.class, new ConstraintStatus.ConstraintStatusDeserializer())
                .create();

        try {
            // Any exception from reading the configuration is caught here and loading carries on.
            loadConfig();
        } catch (Exception e) {

        }

        //add background
        backgroundKey = -1677435129;
        // The background sound uses a fixed key, which unload releases again.
        loadSound(backgroundKey);
        // When the specification asks for it, the background image comes from the popupTitle
        // folder instead of the minigame folder.
        if (context.specifications.mUsePreviousTablesBackground) {
            setSpriteBackground(loadTexture(context.popupTitle + "/background.png"), true);
        }

        //add minigame scene
        scene = loadAssetById((context.folder + "/scene_" + context.folder + ".scml").hashCode());
        scene.setFrame(0);
        scene.setPosition(0f, 0f);
        // The scene entity is scaled by the screen ratios. Effects attached directly to this scene
        // multiply their positions by the same ratios (see spawnLoseAnim and spawnWinText).
        scene.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
        super.attachChild(scene);

        //load custom font
        font = Utils.getAssetBucket().getBitmapFont(context.specifications.mBMFont.root, context.specifications.mBMFont.name);

        // Everything from here on looks up or attaches children inside scene, so it must stay
        // after the scene asset is loaded and attached.
        createParticles();

        mainHeadingText = new MiniGameText(scene, context.specifications.mMainHeading, true);

        mainText = new MiniGameText(scene, context.specifications.mMainText, true);

        scoreHeadingText = new MiniGameText(scene, context.specifications.mScoreHeading, true);

        scoreText = new MiniGameText(scene, context.specifications.mScoreText, true);

        spawnedEffects = new ArrayList<>();

        collectReels();

        // setupScene comes last because it needs the scene children collected above and the
        // configuration read by loadConfig.
        setupScene();

        //we will need an update

        registerUpdateHandler(new TimerHandler(0.0166f, true, new RowUpdateCallback(this)));
    }

    /**
     * Tears down what load built: fields first, then the background and sounds, then every
     * child.
     */
    @Override
    public void unload() {
        releaseResources(true);

        super.unload();

        releaseAsset(backgroundKey);
        releaseAsset(revealKey);
        releaseAsset(losingKey);

        detachChildren();

        unloadUnusedAssets();
    }

    @Override
    public void resetFirstFrame() {
        super.resetFirstFrame();
        // Reports a view of the bonus game each time the first frame is reset.
        app.eventTracker.trackView(SubEvent.bonusgame_fourbyfour);
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // Only moves on from None, so a repeated first frame does not restart a game already in
        // progress.
        if (state == GameState.None) {
            state = GameState.Row_Init;
        }
        // The ambience music key is the hash of the table_ambience path in the popupTitle folder.
        gameActivity.playMusic(("" + context.popupTitle + "/table_ambience").hashCode());
    }

    private void loadConfig() throws IOException {
        String fileName = "engine/fourbyfour.json";
        // The file is found through the resource index by the hash of its name, and
        // try-with-resources closes the reader.
        try (InputStreamReader reader = new InputStreamReader(AssetBucket.openStreamFromContext(context.application, context.application.resourceIndex.getEntry(fileName.hashCode())))) {
            rowConfig = gson.fromJson(reader, RowByRowSteps.class);
        }
    }

    public RowByRowSteps getConfiguration() {
        return rowConfig;
    }

    private void collectReels() {
        reels = new ArrayList<>();
        int total = scene.getChildCount();
        for (int loop = 0; loop < total; loop++) {
            // The class comparison is exact, so only direct children of class Reel are collected,
            // not subclasses or nested children.
            if (scene.getChildByIndex(loop).getClass().equals(Reel.class)) {
                Reel reel = (Reel) scene.getChildByIndex(loop);
                if (reel != null) {
                    reels.add(reel);
                }
            }
        }
    }

    private void randomizeReels() {
        if (reels != null && reels.size() > 0) {
            for (Reel reel : reels) {
                // Frame 0 is the resting frame that resetReels restores, so the pick runs from 1
                // to the last frame, both inclusive. With 4 entities, stages is 3 and the frame is
                // 1, 2 or 3.
                int stages = reel.getEntities().size() - 1;
                int pick = MathUtils.random(1, stages);
                reel.setFrame(pick);
            }
        }
    }

    /**
     * Puts every reel back on frame 0; RevealPauseCallback calls this after a row is processed.
     */
    final void resetReels() {
        if (reels != null && reels.size() > 0) {
            for (Reel reel : reels) {
                reel.setFrame(0);
            }
        }
    }

    private synchronized void createRows() {
        String itemName;
        ItemRow row;
        int r = 0;

        // Items are named minigameitem_row_R_C. Columns are read until one is missing, then the
        // next row starts again at column 0, and the scan stops at the first row without a column
        // 0. A 4 by 4 layout gives four rows of four, and rows may differ in width.
        rows = new ArrayList<>();

        MiniGameItem item = (MiniGameItem) scene.getChildById((context.folder + "/minigameitem_row_" + r + "_0.scml").hashCode());
        while (item != null) {
            row = new ItemRow(this);
            rows.add(row);

            int c = 0;
            while (item != null) {
                row.addItem(item);
                // Each item reports clicks to onClick and is registered as a touch area; Row_Init
                // turns the row's buttons off until its selectable animation is done.
                item.setOnClickListener(this);
                super.registerTouchArea(item);

                //get next item at same row
                itemName = context.folder + "/minigameitem_row_" + r + "_" + (++c) + ".scml";
                item = (MiniGameItem) scene.getChildById(itemName.hashCode());
            }

            //get next item at next row (but reset column to 0)
            itemName = context.folder + "/minigameitem_row_" + (++r) + "_" + 0 + ".scml";
            item = (MiniGameItem) scene.getChildById(itemName.hashCode());
        }
    }

    private void createProgressBars() {

        String itemName = context.folder + "/minigameprogressbar_main.scml";
        // The main bar is optional, and applyReveal checks it for null.
        mainProgressBar = (ProgressBar) scene.getChildById(itemName.hashCode());

        int r = 0;
        progressBars = new ArrayList<>();

        // Numbered bars are collected from 0 upward until the first missing index.
        itemName = context.folder + "/minigameprogressbar_" + r + ".scml";
        ProgressBar pb = (ProgressBar) scene.getChildById(itemName.hashCode());
        while (pb != null) {

            progressBars.add(pb);

            itemName = context.folder + "/minigameprogressbar_" + (++r) + ".scml";
            pb = (ProgressBar) scene.getChildById(itemName.hashCode());
        }
    }

    private void createTableCells() {
        // The generator turns winUnits into a table with one array of cell values per row.
        RowSpinGenerator spinGenerator = new RowSpinGenerator(getConfiguration());

        int[][] table = spinGenerator.generate(winUnits);

        cellValues = new ArrayList<>();

        int winValue;
        int winTotal = 0;
        for (int row = 0; row < table.length; row++) {

            winValue = table[row][0];
            if (winValue <= 0) {
                winValue = 0;
            }
            winTotal += winValue;

            for (int loop = 0; loop < table[row].length; loop++) {
                // Stored row-major: with rows of 4, row 2 column 1 goes to index 9.
                cellValues.add(row * table[row].length + loop, new Operand(false, table[row][loop]));
            }
        }
    }

    /**
     * The range is the engine's minigame spins scaled by the configured min and max modifiers, with
     * 10 used when they are 0 or less. For example, 20 spins with modifiers 0.5 and 2 give 10 to 40.
     * The casts truncate.
     */
    public int rollWinAmount() {
        int max = Utils.getCoreEngineInstance().getMinigameSpins();
        if (max <= 0) {
            max = 10;
        }
        int min = (int) (max * storage.getGameConfig().getMinigameWinModifierMin());
        max = (int) (max * storage.getGameConfig().getMinigameWinModifierMax());

        return MathUtils.random(min, max);
    }

    /**
     * Credits the amount to the balance (which saves the user), refreshes the top bar, then books
     * it as a win in the engine.
     */
    public void saveProgress(float coin) {
        getApp().storage.addUserMoney(coin);
        sharedInstance.refreshBalance();
        Utils.getCoreEngineInstance().addWinnings(coin);
    }

    /**
     * Called on every tick of the repeating timer. Each case either waits for an animation to
     * finish or moves the state on once.
     */
    final void updateState() {
        switch (state) {
            // States without a case here (Row_Selectable, Revel_Pause and Waiting_to_Exit) hold
            // until onClick, RevealPauseCallback or onSceneTouchEvent changes state.
            default:
            case None:
                break;

            case Row_Init:
                // Hides the previous row's win texts and lose animations before the next row
                // starts.
                clearEffects();

                currentRow++;
                if (currentRow < rows.size()) {

                    // A row without its own main text line keeps the text of the previous row.
                    if (currentRow < context.specifications.mMainText.string.size()) {
                        mainText.text.setText(context.specifications.mMainText.string.get(currentRow));
                    }

                    rows.get(currentRow).playStage(MiniGameItem.stateSelectable, false, false);
                    // Clicks stay off while the row plays its selectable animation; the next state
                    // turns them back on.
                    rows.get(currentRow).unregisterButtons(this);
                    state = GameState.Row_Init_Selectable_Transition;
                } else {
                    // Past the last row, the game ends with whatever was won so far.
                    finishGame();
                }
                break;

            case Row_Init_Selectable_Transition:
                if (rows.get(currentRow).isAllDone()) {
                    rows.get(currentRow).registerButtons(this);
                    state = GameState.Row_Selectable;
                }
                break;

            case Item_Selected:
                showSelectionEffect();
                randomizeReels();
                // Locks the picked item into its selected animation, and Revel_Animation_End waits
                // for it to finish.
                selectedItem.setStateLocked(MiniGameItem.stateSelected, false, true);
                state = GameState.Revel_Animation_End;
                break;

            case Revel_Animation_End:
                if (selectedItem.isDone()) {
                    // applyReveal may call finishGame, which sets Waiting_to_Exit, but the
                    // assignment below overrides that. The pause callback then reaches
                    // Waiting_to_Exit through the processed transition, because finished is set.
                    applyReveal();

                    // The pause lasts mRevelPause seconds from the specifications, and the handler
                    // fires once.
                    registerUpdateHandler(new TimerHandler(context.specifications.mRevelPause, false, new RevealPauseCallback(this)));
                    state = GameState.Revel_Pause;
                }
                break;

            case Row_Selectable_Processed_Transition:
                if (rows.get(currentRow).isAllDone()) {
                    if (!finished) {
                        // While the game is not finished, the next row starts on the next tick.
                        state = GameState.Row_Init;
                    } else {
                        // When the game is finished, it waits for a touch, which onSceneTouchEvent
                        // turns into Exit.
                        state = GameState.Waiting_to_Exit;
                    }
                }
                break;

            case Exit:
                // Moving to AllDone stops later ticks from closing the scene again.
                closeCurrentScene();
                state = GameState.AllDone;
                break;
            case AllDone:
                //nothing
                break;
        }
    }

    /**
     * Reads the first cell of the current row whichever item was picked, and adds it to totalWin
     * only when it is positive. With rows of 4, row 2 reads index 8. An empty cellValues gives 0.
     */
    private int currentCellWin() {
        int val = 0;
        if (cellValues.size() != 0) {
            int index = currentRow * rows.get(currentRow).items.size();

            val = cellValues.get(index).getValue();
            if (val > 0) {
                totalWin += val;
            }
        }

        return val;
    }

    private void showSelectionEffect() {
        explosionAnim.setPosition(selectedItem.getX(), selectedItem.getY());
        explosionAnim.setFrame(0);
        explosionAnim.setVisible(true);

        // Stops the particles system from spawning new sparks.
        particles.setParticlesSpawnEnabled(false);
    }

    private void applyReveal() {
        int val = currentCellWin();

        // forceWin replaces the value shown with 10, after currentCellWin has already added the
        // real value to totalWin.
        if (forceWin) {
            val = 10;
        }

        //lose
        if (val == -1) {
            // The score shows the total so far, because the losing cell adds nothing to it.
            scoreText.setText(app.formatMoney(totalWin));

            loseAnim.setPosition(selectedItem.getX(), selectedItem.getY());
            loseAnim.setFrame(0);
            loseAnim.setVisible(true);

            gameActivity.playSound(losingKey);

            // A loss ends the game with what earlier rows won.
            finishGame();
        } else {
            spawnWinText(selectedItem, val, 1f, 1f);

            // The main bar's stage follows the row: row 0 shows stage1 and row 3 shows stage4.
            String stage = "stage" + (currentRow + 1);
            if (mainProgressBar != null) {
                mainProgressBar.setStage(stage, false, true);
            }

            boolean wasProgressed = false;
            if (progressBars.size() > 0) {
                String item = selectedItem.getSourceName();
                // For a source name of folder/minigameitem_row_2_3..., stripping the prefix leaves
                // 2_3..., so r is 2 and c is 3. Only single-digit rows and columns are read.
                item = item.replace(context.folder + "/minigameitem_row_", "");

                String rowOfSelected = item.substring(0, 1);
                String columnOfSelected = item.substring(2, 3);
                int r = Integer.parseInt(rowOfSelected);
                int c = Integer.parseInt(columnOfSelected);

                // only the first progress bar of the selected row is checked
                for (ProgressBar pb : progressBars) {

                    if (pb.getSourceName().contains("minigameprogressbar_" + r)) {
                        // The row's bar advances to item_C, but only when it has that stage.
                        String itemStage = "item_" + c;
                        if (pb.hasStage(itemStage)) {
                            pb.setStage(itemStage, false, true);
                            wasProgressed = true;
                        }
                        break;
                    }
                }
            }
            // When no row bar had an item stage, every numbered bar shows the row stage instead.
            if (!wasProgressed) {
                for (ProgressBar pb : progressBars) {
                    pb.setStage(stage, false, true);
                }
            }

            gameActivity.playSound(revealKey);
        }
    }

    /**
     * Shows the values of the items not picked in the current row, faded and at half size. The
     * picked item always took the row's first value, so the others take the rest in item order:
     * with rows of 4, row 1 reads indices 5, 6 and 7.
     */
    final void loseRemainingCells() {
        int val;

        int rowWidth = rows.get(currentRow).items.size();
        int index = currentRow * rowWidth + 1;

        for (int loop = 0; loop < rowWidth; loop++) {
            MiniGameItem item = rows.get(currentRow).items.get(loop);

            if (item != selectedItem) {
                val = cellValues.get(index).getValue();
                // A cell of -1 shows a lose animation; any other value shows as text.
                if (val == -1) {
                    spawnLoseAnim(item, 0.7f, 0.5f);
                } else {
                    spawnWinText(item, val, 0.7f, 0.5f);
                }
                index++;
            }
        }
    }

    /**
     * Hides and forgets effects spawned by spawnLoseAnim and spawnWinText; they stay attached to the
     * scene.
     */
    final void clearEffects() {
        for (Entity anim : spawnedEffects) {
            anim.setVisible(false);
        }
        spawnedEffects.clear();
    }

    /**
     * Each call loads a new lose animation and attaches it to this scene rather than to the scaled
     * scene entity, so the item position is multiplied by the screen ratios here.
     */
    private void spawnLoseAnim(MiniGameItem item, float alpha, float scale) {
        PooledSprite cell = super.loadAssetById((context.folder + "/animation_lose_anim.scml").hashCode());
        cell.setLoadListener(this);
        cell.setPosition(item.getX() * StaticInfo.RATIO_WIDTH, item.getY() * StaticInfo.RATIO_HEIGHT);
        cell.setFrame(0);
        cell.setVisible(true);
        cell.setAlpha(alpha);
        // The scale is uniform: the height ratio times the requested factor.
        cell.setScale(StaticInfo.RATIO_HEIGHT * scale);

        attachChild(cell);
        spawnedEffects.add(cell);
    }

    private void spawnWinText(MiniGameItem item, int cellValue, float alpha, float scale) {
        // The text area is relative to the item, so both offsets are added before the result is
        // scaled to the screen.
        Rectangle rect = item.getTextArea();
        float x = (rect.getX() + item.getX()) * StaticInfo.RATIO_WIDTH;
        float y = (rect.getY() + item.getY()) * StaticInfo.RATIO_HEIGHT;

        TextOptions tOptions = new TextOptions();
        tOptions.setHorizontalAlign(HorizontalAlign.CENTER);

        // Centers the label in the scaled text area, shifted by the font's base.
        float[] pos = computeAlignedPosition(x, y, rect.getWidth() * StaticInfo.RATIO_WIDTH, rect.getHeight() * StaticInfo.RATIO_HEIGHT, HorizontalAlign.CENTER, VerticalAlign.CENTER, -font.getBase());

        // The score shows totalWin, which currentCellWin has already raised for the picked cell.
        scoreText.setText(app.formatMoney(totalWin));

        Text text = new TextLabel(pos[0], pos[1],
                font, String.valueOf(cellValue), 10, tOptions, Utils.assetBucket.getEngine().getVertexBufferObjectManager());
        text.setAlpha(alpha);
        text.setScale(StaticInfo.RATIO_HEIGHT * scale);
        attachChild(text);
        spawnedEffects.add(text);
    }

    /**
     * Ends the game; it is reached from Row_Init when no rows are left, or from applyReveal on a
     * losing cell.
     */
    private void finishGame() {
        finished = true;

        // Converts units back to money: a totalWin of 7 with a scale of 10 credits 70. The amount
        // is kept in ScratchMinigameScene.winAmount, where ExitCallback reads it.
        ScratchMinigameScene.winAmount = totalWin * app.getScale();
        saveProgress(ScratchMinigameScene.winAmount);

        Table table = gameActivity.sceneManager.getTable();
        app.eventTracker.trackSpinResult(table, ScratchMinigameScene.winAmount);
        app.eventTracker.trackBonusGame(table, ScratchMinigameScene.winAmount);

        // ExitCallback shows the result popup after two seconds.
        registerUpdateHandler(new TimerHandler(2.0f, false, new ExitCallback(this)));

        state = GameState.Waiting_to_Exit;
    }

    private void createParticles() {
        CircleSparkFactory sparkFactory = new CircleSparkFactory();
        // The spark texture is looked up by a fixed region id.
        sparkFactory.init(gameActivity, gameActivity.getEngine(), gameActivity.assetBucket.getTextureRegionById(846865567));

        ParticleSystem<Sprite> particleSystem1 = sparkFactory.createParticleSystem(gameActivity.getEngine());
        ParticleSystem<Sprite> particleSystem2 = sparkFactory.createParticleSystem(gameActivity.getEngine());
        particles = sparkFactory.createParticleSystem(gameActivity.getEngine());

        // Only the first two systems are attached to the scene; the third is kept in particles for
        // showSelectionEffect.
        scene.attachChild(particleSystem1);
        scene.attachChild(particleSystem2);
    }

    @Override
    public void onClick(IButton button, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Clicks count only while a row is selectable and the game is not finished. updateState
        // acts on the new state at the next tick, and a second click before then is ignored.
        if (!finished && state == GameState.Row_Selectable) {
            selectedItem = (MiniGameItem) button;
            if (selectedItem != null) {
                state = GameState.Item_Selected;
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        // Any touch while waiting to exit requests Exit, and the touch still goes on to the base
        // scene.
        if (state == GameState.Waiting_to_Exit) {
            state = GameState.Exit;
        }
        return super.onSceneTouchEvent(pSceneTouchEvent);
    }

    @Override
    public void onLoaded(PooledSprite anim, com.solsalio.f.spriter.Entity sprite) {
        // Only the explosion animation is hidden when it calls back; lose animations stay visible
        // until clearEffects.
        if (anim == explosionAnim) {
            explosionAnim.setVisible(false);
        }
    }
}
