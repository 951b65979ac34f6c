/*
 * Transition scene whose load looks up the entry for pageId and attaches it centred at screen
 * ratio, either as a static sprite or a playing animation. After the first frame a task queued on
 * the app executor swaps to the stored target type. configure can re-point an instance at another
 * page and target, and unload releases what load attached.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.asset.ResourceEntry;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

/**
 * Transition scene that shows the resource for pageId on a black background and, after its first
 * frame, moves on to targetType.
 */
public class ResourceScene extends BaseScene {
    private int pageId;
    SceneType targetType;

    public ResourceScene(GameActivity activity, int pageId, SceneType sceneType) {
        super(activity, SceneType.TRANSITION);
        configure(pageId, sceneType);
    }

    /**
     * Only stores the values; they take effect on the next load and first frame, so calling it on
     * a loaded scene changes nothing shown.
     */
    public void configure(int pageId, SceneType sceneType) {
        this.pageId = pageId;
        this.targetType = sceneType;
    }

    @Override
    public void load() {
        super.load();
        setBackground(new Background(new Color(0, 0, 0)));
        // Any exception in lookup or attachment is swallowed, leaving only the black background;
        // the swap after the first frame still happens.
        try {
            ResourceEntry entry = app.resourceIndex.getEntry(pageId);
            if (entry != null) attachResource(entry);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

    @Override
    public void unload() {
        super.unload();
        // Removes whatever load attached, so the next load starts from an empty scene.
        detachChildren();
        unloadUnusedAssets();
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // The swap is queued on the executor rather than run inside the first-frame callback.
        app.executor.submit(new DeferredShowTask(this));
    }

    private void attachResource(ResourceEntry entry) {
        switch (entry.getType()) {
            case TEXTURE:
            case TEXTURE_PACKED:
                // Plain and packed textures both load by pageId rather than through the entry.
                ITextureRegion region = loadTextureById(pageId);
                Sprite sprite = new Sprite(0, 0, region.getWidth(), region.getHeight(), region, getEngine()
                        .getVertexBufferObjectManager());
                // Scaled before centring: e.g. a 512-wide region at RATIO_WIDTH 1.5 draws 768
                // wide.
                sprite.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
                centerSprite(sprite);
                attachChild(sprite);
                break;
            case SPRITER:
                PooledSprite animation = loadAssetByKey(entry);
                animation.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
                animation.setFrame(0);
                animation.setPlaying(true);
                centerSprite(animation);
                attachChild(animation);
                break;
            // Other entry types attach nothing.
            default:
                break;
        }
    }
}
