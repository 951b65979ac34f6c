/*
 * Base class for the game's scenes, sharing touch blocking, asset access and scene transitions.
 * Buttons attached to a scene become touch areas with the scene as click listener, so subclasses
 * handle them in onClick. blockTouches shows the camera HUD's loading overlay and sets
 * touchBlocked, which makes onSceneTouchEvent and handleKeyEvent consume events; the default
 * onFirstFrame clears it on the first update after construction or resetFirstFrame. Assets come
 * from a per-scene bucket, and openScene, swapScene and closeScene queue named runnables on the
 * application executor, blocking touches first when the scene in question is not ready.
 */
package com.solsalio.cslotg.scene;

import android.app.Activity;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;

import com.solsalio.asset.AssetBucketClient;
import com.solsalio.asset.ResourceEntry;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.particles.ConfettiFactory;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.ClickableText;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TouchListener;

import java.io.InputStream;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.ISprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

public class BaseScene extends Scene implements TouchListener, IButton.OnClickListener {

    /**
     * One TopBarScene shared through this static field, built when BaseScene is first loaded,
     * before any scene instance exists.
     */
    public static TopBarScene sharedInstance = new TopBarScene();

    protected Engine engine;
    private Activity activity;
    private boolean touchBlocked;
    private boolean firstFrameDone = false;
    protected boolean loaded = false;
    public GameActivity gameActivity;
    public SMApplication app;
    protected Storage storage;
    protected AssetBucketClient assetManager;
    protected StaticInfo.SceneType sceneType = null;

    /**
     * Requires the activity's application to be an SMApplication, or the cast throws. The asset
     * bucket is created under the concrete subclass's simple name, not under BaseScene.
     */
    public BaseScene(GameActivity gameActivity, StaticInfo.SceneType type) {
        this.gameActivity = gameActivity;
        this.sceneType = type;
        this.engine = gameActivity.getEngine();
        this.activity = gameActivity;
        this.app = (SMApplication) gameActivity.getApplication();
        this.storage = ((SMApplication)gameActivity.getApplication()).storage;
        this.assetManager = this.gameActivity.assetBucket.createBucket(this.getClass().getSimpleName());
    }

    public SMApplication getApp() { return app; }

    public Engine getEngine() {return engine; }

    public Activity getActivity() { return activity; }

    public GameActivity getGameActivity() {
        return this.gameActivity;
    }

    public void hapticFeedback() {
        activity.findViewById(android.R.id.content).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * Clears the flag so onFirstFrame runs again on the next update.
     */
    public void resetFirstFrame() { firstFrameDone = false; }

    /**
     * Default hook ends any touch block; an override that skips super leaves touches blocked until
     * unblockTouches is called.
     */
    public void onFirstFrame() { unblockTouches(); }

    /**
     * Centers by the scaled size, since width and height are multiplied by the ratio constants.
     * Example: camera width 800, sprite width 200 and RATIO_WIDTH 1.5 give 300 scaled and x = (800
     * - 300) / 2 = 250. The sprite's own scale is not changed here.
     */
    public void centerSprite(ISprite sprite) {
        float spriteWidth = sprite.getWidth() * StaticInfo.RATIO_WIDTH;
        float spriteHeight = sprite.getHeight() * StaticInfo.RATIO_HEIGHT;
        float centerX = (engine.getCamera().getWidth() - spriteWidth) / 2;
        float centerY = (engine.getCamera().getHeight() - spriteHeight) / 2;
        sprite.setPosition(centerX, centerY);
    }

    /**
     * Any IButton added here takes the attachButton path, so it also becomes a touch area that
     * reports clicks to this scene's onClick; other entities attach normally.
     */
    @Override
    public void attachChild(IEntity pEntity) {
        if (pEntity instanceof IButton) {
            attachButton((IButton) pEntity);
        } else {
            super.attachChild(pEntity);
        }
    }

    private void attachButton(IButton pEntity) {
        super.attachChild(pEntity);
        registerTouchArea(pEntity);
        pEntity.setOnClickListener(this);
    }

    /**
     * Same registration as attachButton but without making the button a child of this scene.
     */
    public void registerButton(IButton pEntity) {
        registerTouchArea(pEntity);
        pEntity.setOnClickListener(this);
    }

    /**
     * Undoes registerButton: the button stops receiving scene touches and its listener is cleared,
     * but it stays attached.
     */
    public void unregisterButton(IButton pEntity){
        unregisterTouchArea(pEntity);
        pEntity.setOnClickListener(null);
    }

    /**
     * Casts the camera HUD to LoadingOverlay, so the camera must carry that HUD. While
     * touchBlocked is set, scene touches and key events are consumed here.
     */
    public void blockTouches() {
        ((LoadingOverlay)getEngine().getCamera().getHUD()).show();
        touchBlocked = true;
    }

    /**
     * Reports the overlay's own visibility, which is not the same thing as this scene's
     * touchBlocked flag.
     */
    public boolean isHudVisible() {
        return ((LoadingOverlay)getEngine().getCamera().getHUD()).isShowing();
    }

    public void unblockTouches() {
        ((LoadingOverlay)getEngine().getCamera().getHUD()).hide();
        touchBlocked = false;
    }

    public void onLeave() {

    }

    /**
     * While blocked, returns true so the key counts as handled and nothing reacts to it. Otherwise
     * the event goes to a child scene that is a BaseScene, recursing down the chain; false means
     * no scene consumed it.
     */
    public boolean handleKeyEvent(final int KeyCode, final KeyEvent event) {

        if (touchBlocked) {
            return true;
        } else if (hasChildScene() && getChildScene() instanceof BaseScene)
        {
            return ((BaseScene) getChildScene()).handleKeyEvent(KeyCode, event);
        }
        return false;
    }

    /**
     * Empty default; subclasses override it to react to buttons registered through attachChild or
     * registerButton.
     */
    @Override
    public void onClick(final IButton btn, float x, float y) {
    }

    /**
     * Plays the scene's standard click sound id along with haptic feedback; the overload lets a
     * caller pick another sound.
     */
    protected void clickFeedback() {
        hapticFeedback();
        gameActivity.playSound(1820070183);
    }

    protected void clickFeedback(int sound) {
        hapticFeedback();
        gameActivity.playSound(sound);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Updates once a frame. An exception is printed and ends the frame without rethrowing, so
        // no child is updated twice with the same elapsed time. firstFrameDone is set before
        // onFirstFrame runs, so if that hook throws it is not called again.
        try {
            super.onManagedUpdate(pSecondsElapsed);
            if (!firstFrameDone) {
                firstFrameDone = true;
                onFirstFrame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new confetti emitter, attached as a child and spawning at once. A
     * 3-second timer stops spawning through ParticleStopCallback, and a 6-second timer hands the
     * system to ParticleRemovalCallback. The launch uses x 0 and y 100 scaled by RATIO_HEIGHT.
     */
    public void addParticleEffect() {
        ConfettiFactory factory = new ConfettiFactory();
        factory.launch(gameActivity, gameActivity.getEngine(), 0, 100 * StaticInfo.RATIO_HEIGHT);
        ParticleSystem<Sprite> particleSystem = factory.createEmitter(gameActivity.getEngine());
        attachChild(particleSystem);
        particleSystem.setParticlesSpawnEnabled(true);
        registerUpdateHandler(new TimerHandler(3, new ParticleStopCallback(this, particleSystem)));
        registerUpdateHandler(new TimerHandler(6, new ParticleRemovalCallback(this, particleSystem)));
    }

    /**
     * The element's Y is negated before use, so an element at y = -40 gives a top of 40.
     */
    public static float[] computeAlignedPosition(AlignedElement element, HorizontalAlign hAlign, VerticalAlign vAlign, float charHeight) {
        return computeAlignedPosition(element.getX(), -element.getY(), element.getWidth(), element.getHeight(), hAlign, vAlign, charHeight);
    }

    /**
     * Returns {x, y} for a point in the box. Horizontally, left 100 and width 60 give 100, 130 or
     * 160 for LEFT, CENTER, RIGHT. Vertically charHeight is added to the height: top 10, height 40
     * and charHeight 20 give 10, 40 or 70 for TOP, CENTER, BOTTOM. A null alignment makes the
     * switch throw.
     */
    public static float[] computeAlignedPosition(float left, float top, float width, float height, HorizontalAlign hAlign, VerticalAlign vAlign, float charHeight) {
        float[] pointAndDirection = new float[2];

        switch (hAlign) {
            case LEFT: {
                pointAndDirection[0] = left;
                break;
            }
            case CENTER: {
                pointAndDirection[0] = left + 0.5f * width;
                break;
            }
            case RIGHT: {
                pointAndDirection[0] = left + width;
                break;
            }
        }
        switch (vAlign) {
            case TOP: {
                pointAndDirection[1] = top;
                break;
            }
            case CENTER: {
                pointAndDirection[1] = top + 0.5f * (height + charHeight);
                break;
            }
            case BOTTOM: {
                pointAndDirection[1] = top + height + charHeight;
                break;
            }
        }
        return pointAndDirection;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
        // Draws once, as onManagedUpdate updates: an exception is printed and ends the draw.
        try {
            super.onManagedDraw(pGLState, pCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every sprite loader here passes this scene's bucket to the activity's sprite factory; the
     * same bucket is what unloadUnusedAssets hands to the activity.
     */
    public PooledSprite loadAssetById(int id) {
        return gameActivity.spriteFactory.createEntity(id, assetManager);
    }

    public PooledSprite loadAssetByName(String name) {
        return gameActivity.spriteFactory.createEntity(name, assetManager);
    }

    public PooledSprite loadAssetByKey(ResourceEntry entry) {
        return gameActivity.spriteFactory.createEntity(entry, assetManager);
    }

    public PooledSprite loadAssetOfType(String name, Class cls) {
        return gameActivity.spriteFactory.createEntity(name, cls, assetManager);
    }

    /**
     * The panel is built as an instance of cls, so the caller receives it typed as cls.
     */
    @SuppressWarnings("unchecked")
    public <T extends PooledSprite> T loadAssetOfTypeById(int id, Class<T> cls) {
        return (T) gameActivity.spriteFactory.createEntity(id, cls, assetManager);
    }

    public InputStream openStream(ResourceEntry key) {
        return assetManager.openStream(key);
    }

    public Sound loadSound(int soundId) {
        return assetManager.loadSound(soundId);
    }

    public void releaseAsset(int id) {
        assetManager.releaseResource(id);
    }

    public ITextureRegion loadTexture(String r) {
        return assetManager.getTextureRegion(r);
    }

    public ITextureRegion loadTextureById(int id) {
        return assetManager.getTextureRegionById(id);
    }

    /**
     * Byte total as reported by this scene's bucket.
     */
    public int getLoadedBytes() {
        return assetManager.getTotalBytes();
    }

    public void onCreate() {}

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Base loading only sets the flag; an override that skips super leaves loaded false, and
     * loadIfNeeded then loads again on every call.
     */
    public void load() {
        loaded = true;
    }

    /**
     * Not loaded: load. Loaded but not ready: unload, then load again. Loaded and ready: nothing.
     * Since the base isReady returns loaded, the reload branch runs only when a subclass overrides
     * isReady.
     */
    public void loadIfNeeded() {
        if (loaded) {
            if (!isReady()) {
                unload();
                load();
            }
        } else {
            load();
        }
    }

    public boolean isReady() {
        return loaded;
    }

    public void unload() {
        this.loaded = false;
    }

    /**
     * Returns the activity-level bucket's result for this scene's bucket.
     */
    public int unloadUnusedAssets() {
        return gameActivity.assetBucket.unloadUnused(assetManager);
    }

    /**
     * Runs InterstitialAdRunnable on the Android UI thread instead of the caller's thread.
     */
    public void showInterstitialAd() {
        gameActivity.runOnUiThread(new InterstitialAdRunnable(this));
    }

    public void startMusic() {
    }

    /**
     * Touches are blocked on the calling thread before the show runnable is queued, and only when
     * block is true and the scene manager reports the target not ready; a ready target opens
     * without the overlay. The executor task name carries the type name.
     */
    protected void openScene(StaticInfo.SceneType type, boolean block) {
        if ( block && !gameActivity.sceneManager.isSceneReady(type) ) {
            blockTouches();
        }
        app.executor.executeNamed("Open scene " + type.name(), new SceneShowRunnable(this, type));
    }

    /**
     * Same blocking rule as openScene, but queues SceneHideRunnable for the target type.
     */
    protected void swapScene(StaticInfo.SceneType type, boolean block) {
        if ( block && !gameActivity.sceneManager.isSceneReady(type) ) {
            blockTouches();
        }
        app.executor.executeNamed("Swap to scene " + type.name(), new SceneHideRunnable(this, type));
    }

    protected void closeCurrentScene() {
        closeScene(true);
    }

    /**
     * Readiness is checked for the current scene type rather than a target, and the task is named
     * after the current scene's class; ResetGameRunnable does the work.
     */
    protected void closeScene(boolean block) {
        if ( block && !gameActivity.sceneManager.isSceneReady(gameActivity.sceneManager.getCurrentSceneType()) ) {
            blockTouches();
        }
        app.executor.executeNamed(
                "Close scene " + gameActivity.sceneManager.getCurrentScene().getClass().getName(),
                new ResetGameRunnable(this));
    }

    @Override
    protected void draw(GLState pGLState, Camera pCamera) {
        // Retries until the draw completes, freeing scene-manager memory after each
        // OutOfMemoryError. When no scene is left to free, the error is thrown on.
        while (true)
            try {
                super.draw(pGLState, pCamera);
                break;
            } catch (final OutOfMemoryError e) {
                if (!gameActivity.sceneManager.tryFreeScene()) {
                    throw e;
                }
            }
    }

    /**
     * While blocked the touch is reported as handled, so no touch area or child sees it.
     */
    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        return (touchBlocked) ? true : super.onSceneTouchEvent(pSceneTouchEvent);
    }

    /**
     * The sprite is built at the region's own size and then stretched to CAMERA_WIDTH by
     * CAMERA_HEIGHT, so the background fills the camera whatever the texture size; enabled sets
     * whether it is drawn.
     */
    protected void setSpriteBackground(ITextureRegion region, boolean enabled) {
        SceneBackgroundSprite sprite = new SceneBackgroundSprite(this, 0, 0, region.getWidth(), region.getHeight(), region, getEngine().getVertexBufferObjectManager());
        SpriteBackground background = new SpriteBackground(sprite);
        background.getSprite().setSize(StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT);
        setBackground(background);
        setBackgroundEnabled(enabled);
    }

    @Override
    public void onTouched(ClickableText me, float x, float y) {}

    /**
     * Reads path segments from the application's pending URI rather than from uri. It needs at
     * least three segments with the first equal to "purchase": a path /purchase/abc/7 starts a
     * purchase of "abc" with 7. A third segment that is not a number throws NumberFormatException.
     * Returns true only when a purchase was started.
     */
    public boolean handlePurchaseUri(Uri uri) {
        List<String> segments = app.getPendingUri().getPathSegments();
        boolean handled = false;
        if (segments.size() > 2 && segments.get(0).equals("purchase")) {
            int mid = Integer.parseInt(segments.get(2));
            app.billingManager.startPurchase(gameActivity, segments.get(1), mid);
            handled = true;
        }
        return handled;
    }

}
