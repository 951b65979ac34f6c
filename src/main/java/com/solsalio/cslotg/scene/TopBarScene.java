/*
 * Top bar shared by scenes, showing the coin balance, an XP bar and the home, back, add, paytable
 * and settings buttons. On first use it loads the bar spriter into its own asset bucket, builds
 * the balance text and buttons, and registers itself for purchase events. Each show moves the
 * single bar onto the given scene, unregisters the previous scene's buttons and registers the set
 * that fits the scene type. animateBalance counts the balance text toward a new value while
 * pulsing it, and two listener classes finish both animations. A purchase refreshes the text and
 * closes the store scene.
 */
package com.solsalio.cslotg.scene;

import android.graphics.Color;
import android.view.HapticFeedbackConstants;

import com.solsalio.asset.AssetBucketClient;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.billing.BillingManager;
import com.solsalio.cslotg.billing.PurchaseListener;
import com.solsalio.cslotg.billing.PurchaseRecord;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.sprites.NumberLabel;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TopBarSpriter;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.text.TextLabel;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

public class TopBarScene implements PurchaseListener {
    /**
     * This flag is static, so the once-only init is shared across instances: a second instance
     * finds it set, skips init and keeps null fields. release and resetInit clear it.
     */
    private static Boolean initialized = false;
    protected NumberLabel xpBar;
    protected ClickButton backButton;
    protected ClickButton homeButton;
    protected ClickButton addButton;
    protected ClickButton paytableButton;
    protected ClickButton settingsButton;
    /**
     * Both listeners are created once and reused by every animateBalance call.
     */
    IEntityModifierListener balanceFinishListener = new BalanceUpdateListener(this);


    IEntityModifierListener balanceScaleListener = new BalanceScaleListener(this);
    private Font font;
    private Engine engine;
    private GameActivity activity;
    private Storage storage;
    private PooledSprite topBarSpriter;
    TextLabel coinsText;
    private PooledSprite fillPixelSprite;
    private PooledSprite derPixelSprite;
    /**
     * Holds the buttons found in the spriter, in load order; a button that is not found is left
     * out rather than added as null.
     */
    private ArrayList<ClickButton> buttons;
    private AssetBucketClient resourceManager;
    SMApplication app;
    /**
     * Scene the bar is attached to; it is null until the first show, and hide does not clear it.
     */
    private BaseScene scene = null;

    public synchronized void show(BaseScene scene, SceneType p) {
        // init does nothing after the first successful start, until release or resetInit clears
        // the flag.
        init(scene.getGameActivity());
        // Returns without changes if no spriter was loaded, or if the bar already belongs to this
        // scene, so repeated calls do not register the buttons twice.
        if ((topBarSpriter == null) || ((this.scene != null) && (this.scene == scene)))
            return;

        // Unregisters the buttons from the previous scene first, so each button is registered with
        // only one scene at a time.
        if (this.scene != null)
            hide();
        this.scene = scene;
        // Enables every button, which undoes hideButtons and the paytable disable from an earlier
        // PAYTABLE show.
        showButtons();

        // Makes every button visible; the switch below then hides the ones that do not apply.
        for (int i = 0; i < this.buttons.size(); i++) {
            ClickButton c = this.buttons.get(i);
            c.setVisible(true);
        }
        // AndEngine rejects attaching an entity that still has a parent, so the bar is detached
        // first.
        topBarSpriter.detachSelf();
        scene.attachChild(topBarSpriter);
        switch (p) {
            // On the main scene only add and settings are registered, and home, back and paytable
            // are hidden.
            case MAIN: {
                homeButton.setVisible(false);
                backButton.setVisible(false);
                paytableButton.setVisible(false);
                settingsButton.setVisible(true);

                scene.registerButton(addButton);
                scene.registerButton(settingsButton);
                break;
            }
            case GAME: {
                // Home is used when the player came from the main scene, back otherwise; only the
                // visible one of the two is registered.
                if (activity.sceneManager.getPreviousSceneType() == SceneType.MAIN) {
                    setHomeVisible(true);
                    scene.registerButton(homeButton);
                } else {
                    setHomeVisible(false);
                    scene.registerButton(backButton);
                }
                scene.registerButton(addButton);
                scene.registerButton(paytableButton);
                scene.registerButton(settingsButton);
                break;
            }
            // All buttons stay visible from the loop above, only back, add and settings are
            // registered, and paytable is disabled.
            case PAYTABLE: {
                scene.registerButton(backButton);
                scene.registerButton(addButton);
                paytableButton.setEnabled(false);
                scene.registerButton(settingsButton);
                break;
            }
            // Buttons stay visible but disabled, and none are registered.
            case BRANDED_MINIGAME: {
                hideButtons();
                break;
            }

            // Any type without a case here, STORE for example, throws AssertionError.
            default: {
                throw new AssertionError("Scene not recognized");
            }
        }

    }

    /**
     * Unregisters all five buttons from the current scene, whichever of them were registered for
     * its type.
     */
    private void hide() {
        if (topBarSpriter == null)
            return;
        if (this.scene == null)
            return;
        topBarSpriter.detachSelf();
        this.scene.unregisterButton(backButton);
        this.scene.unregisterButton(homeButton);
        this.scene.unregisterButton(addButton);
        this.scene.unregisterButton(paytableButton);
        this.scene.unregisterButton(settingsButton);
    }


    public PooledSprite loadSpriter(int objId, Class macroType) {
        return activity.spriteFactory.createEntity(objId, macroType, resourceManager);
    }

    /**
     * Creates a bucket named after the class, caches the app, engine and storage, loads the bar
     * scaled to the screen ratio and centred, starts the XP bar, loads the font, registers for
     * purchases and builds the UI. The flag is set right after the bucket is created, so if a
     * later step throws, init is not run again.
     */
    private void init(GameActivity activity) {
        if (initialized) return;

        resourceManager = activity.assetBucket.createBucket(this.getClass().getSimpleName());
        initialized = true;

        app = (SMApplication) activity.getApplication();
        this.activity = activity;
        engine = activity.getEngine();
        storage = ((SMApplication) (activity.getApplication())).storage;
        buttons = new ArrayList<ClickButton>();

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

        // top bar spriter and its width reference sprite, referenced by resource hash
        topBarSpriter = loadSpriter(-16941217, TopBarSpriter.class);
        topBarSpriter.setFrame(0);
        topBarSpriter.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
        // Example: a reference width of 800 at RATIO_WIDTH 1.5 is 1200 on screen; with
        // CAMERA_WIDTH 1920, x = 960 - 600 = 360, which centres the bar.
        float w = ((Sprite) topBarSpriter.findSprite(844693396)).getWidth() * StaticInfo.RATIO_WIDTH;
        topBarSpriter.setPosition(StaticInfo.CAMERA_WIDTH / 2.0f - (w / 2.0f), 0);

        // Children are looked up by the hashCode of their path in the spriter folder.
        xpBar = (NumberLabel) topBarSpriter.getChildById("table_topbar/casinoprogress_level.scml".hashCode());
        xpBar.setFrame(0);
        xpBar.start(engine, activity);
        font = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", StaticInfo.TOPBAR_FONT_SIZE_HD, StaticInfo.TOPBAR_FONT_SIZE_SD, Color.WHITE);
        // From here on, purchases call onPurchase.
        app.billingManager.setPurchaseListener(this);

        buildUi();
    }

    /**
     * Looks up a button by the hashCode of its table_topbar path. A button that is found is
     * rewound to frame 0 and added to buttons; a missing one returns null.
     */
    private ClickButton loadButton(String key) {

        ClickButton clickButton = (ClickButton) topBarSpriter.getChildById(("table_topbar/" + key).hashCode());
        if (clickButton != null) {
            clickButton.setFrame(0);
            buttons.add(clickButton);
        }
        return clickButton;
    }

    private void updateBalanceText() {
        coinsText.setText(String.valueOf(app.formatMoney(storage.getUserMoney())));
    }

    private void buildUi() {
        // Without this reference element coinsText stays null; refreshBalance checks for that
        // case.
        AlignedElement balanceElement = topBarSpriter.findElement("__ref_text_coins_balance");
        if (balanceElement != null) {
            TextOptions textOptions = new TextOptions();
            textOptions.setHorizontalAlign(HorizontalAlign.RIGHT);
            float[] xy = TableScene.computeAlignedPosition(balanceElement, HorizontalAlign.RIGHT, VerticalAlign.CENTER, font.getAscent());
            coinsText = new TextLabel(xy[0], xy[1], font, "", 100, textOptions, engine.getVertexBufferObjectManager());
            // Fills in the current balance before the label is attached, so it never shows empty.
            updateBalanceText();
            topBarSpriter.attachChild(coinsText);
        }
        homeButton = loadButton("button_home.scml");
        backButton = loadButton("button_back.scml");
        // show decides later which of home and back is visible.
        backButton.setVisible(false);
        paytableButton = loadButton("button_paytable.scml");
        addButton = loadButton("button_add.scml");
        settingsButton = loadButton("button_settings.scml");

        fillPixelSprite = topBarSpriter.getChildById(183431249);
        fillPixelSprite.setFrame(0);

        derPixelSprite = topBarSpriter.getChildById(-1237497552);
        derPixelSprite.setFrame(0);
        // store opening sound
        resourceManager.loadSound(645789460);


    }

    /**
     * Example: from 1000 with delta 250, the counter shows values from 1000 up to 1250 over two
     * seconds. Meanwhile the text scales to 1.2 in one second and, through BalanceScaleListener,
     * back to 1.0 in the next. When the counter ends, BalanceUpdateListener rewrites the text from
     * stored money.
     */
    protected void animateBalance(float fromvirtual, float delta) {
        final CoinsCounterModifier coinsCounterModifier = new CoinsCounterModifier(this, 2, fromvirtual, fromvirtual + delta, balanceFinishListener, fromvirtual, delta);
        final ScaleModifier scaleModifier = new ScaleModifier(1, 1.0f, 1.2f, balanceScaleListener);
        // Re-centred on the current text size, which changes with the text, so the pulse grows in
        // place.
        this.coinsText.setScaleCenter(this.coinsText.getWidth() / 2, this.coinsText.getHeight() / 2);
        this.coinsText.registerEntityModifier(coinsCounterModifier);
        this.coinsText.registerEntityModifier(scaleModifier);

    }

    /**
     * After the call exactly one of home and back is visible.
     */
    protected void setHomeVisible(boolean visible) {
        if (visible) {
            this.homeButton.setVisible(true);
            this.backButton.setVisible(false);
        } else {
            this.homeButton.setVisible(false);
            this.backButton.setVisible(true);
        }
    }

    protected void onStoreClicked() {
        // Plays the store sound loaded in buildUi, gives key-press haptic feedback, then switches
        // to the store scene.
        activity.playSound(645789460);
        activity.findViewById(android.R.id.content).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        activity.sceneManager.switchScene(SceneType.STORE);
    }
    protected void onPaytableClicked() {
        activity.playSound(1604061707);
        activity.findViewById(android.R.id.content).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        activity.sceneManager.switchScene(SceneType.PAYTABLE);
    }

    protected void openPopup() {
        final SettingsScene popup = new SettingsScene(activity, scene);
        // Uses AndEngine's modal flags so that only touch is modal: the scene below keeps drawing
        // and updating, and the popup takes the touches.
        scene.setChildScene(popup, false, false, true);
    }

    public void refreshBalance() {
        if (this.coinsText != null) updateBalanceText();
    }

    protected void updateXp() {
        // Progress comes from the storage's XP percentage, and the value shown is the level
        // number.
        xpBar.setProgress(storage.getCurrentUserXpPercentage());
        xpBar.setValue(storage.getUserLevelNumber());
    }

    /**
     * Disables the buttons rather than hiding them, so they stay visible.
     */
    protected void hideButtons() {
        for (int i = 0; i < this.buttons.size(); i++) {
            ClickButton c = this.buttons.get(i);
            c.setEnabled(false);
        }
    }

    protected void showButtons() {
        for (int i = 0; i < this.buttons.size(); i++) {
            ClickButton c = this.buttons.get(i);
            c.setEnabled(true);
        }
    }

    /**
     * Unloads the bar's unused assets and clears the static flag, so the next show runs init again
     * and reloads the spriter and UI.
     */
    public void release() {
        if (initialized) {
            activity.assetBucket.unloadUnused(resourceManager);
            initialized = false;
        }
    }

    public TextLabel getCoinsText() {
        return coinsText;
    }

    /**
     * Clears the static flag without unloading the bucket.
     */
    public void resetInit() {
        this.initialized = false;
    }

    @Override
    public void onPurchase(BillingManager manager, PurchaseRecord product) {
        // Rewrites the balance from storage, then closes the store if it is the current scene.
        coinsText.setText(String.valueOf(app.formatMoney(storage.getUserMoney())));
        if (StaticInfo.SceneType.STORE == activity.sceneManager.getCurrentSceneType()) {
            activity.sceneManager.getCurrentScene().closeCurrentScene();
        }
    }


}
