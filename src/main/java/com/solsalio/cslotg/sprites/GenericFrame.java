/*
 * Builds a popup on screen by loading a frame sprite, with its scml chosen by the event type, then
 * creating type-specific content through PopupFactory and nesting it inside the frame. All work
 * happens in the constructor, so the activity must already have an engine. Afterwards getFrame and
 * getContent expose the parts, and content stays null for any type the factory returns nothing
 * for.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.sprites.PopupFactory.POPUP_TYPE;
import com.solsalio.ui.PooledSprite;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Generic implementation of a custom frame.
 * Uses FrameWidget class to provide main functionality.
 * Contains specialized content according to event type passed into constructor.
 */
public class GenericFrame extends PooledSprite {
    private FrameWidget frame;
    private BasePopup content;
    private Engine engine;
    private GameActivity activity;
    private int frameType;

  public GenericFrame(float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager, GameActivity activity, int eventType, String headline, String description) {
    setPosition(x, y);
    setWidth(width);
    setHeight(height);
    this.engine = activity.getEngine();
    this.activity = activity;
    this.frameType = eventType;
    buildFrame(eventType, headline, description);
  }

  private void buildFrame(int eventType, String headline, String description) {
    String frameFile;
    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
    // these four popup types use the large frame
    if (eventType != POPUP_TYPE.MESSAGE_POPUP && eventType != POPUP_TYPE.YESNO_POPUP && eventType != POPUP_TYPE.TITLE_POPUP && eventType != POPUP_TYPE.LEVEL_UNLOCK_POPUP1) {
      frameFile = "common/genericframe_small.scml";
    } else {
      frameFile = "common/genericframe_frame.scml";
    }
    frame = (FrameWidget) Utils.getSpriteFactory().createEntity(frameFile);
    // init resolves the frame's child widgets and size, so it runs right after creation and before
    // anything else reads from the frame.
    frame.init(engine);
    frame.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
    // Pass in the frametype so the widget can build itself to suit.
    content = PopupFactory.createPopup(eventType, engine);
    if (content != null) {
      content.initPopup(engine, activity, headline, description);
      // Content goes under the frame's first child rather than the frame itself, so it is drawn
      // and transformed together with that child.
      frame.getFirstChild().attachChild(content);
    }
    attachChild(frame);
  }

  public void hide() {
    // Only hides the popup; it stays attached and keeps its frame and content.
    setVisible(false);
  }

  public FrameWidget getFrame() {
    return frame;
  }

  public BasePopup getContent() {
    return content;
  }
}
