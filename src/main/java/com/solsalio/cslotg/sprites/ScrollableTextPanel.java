/*
 * Shows wrapped text inside a clipping rectangle and scrolls it vertically by moving the text's Y
 * with short MoveYModifier animations driven by touch. Dragging in the text area moves by the
 * incremental finger delta and, on release, settles with an eased bounce clamped to the scroll
 * range; dragging the thumb steps scroller progress by 5 percent and maps it to a Y. The two
 * modifier fields mark animations in flight and are reset to null by the listener classes.
 * initPopup must run first.
 */
package com.solsalio.cslotg.sprites;

import android.app.Activity;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Text panel clipped to the "__ref_text" area, scrolled by dragging the text or the scroller thumb.
 */
public class ScrollableTextPanel extends BasePopup {
    private ProgressSprite scroller;
    private AlignedElement textRef;
    private Sprite thumb;
    private Text text;
    private ScissorRectangle textArea;

    private Engine engine;
    private Font font;

    private String initialText = "Sample Studio\n\nCopyright 2013";

    private float touchStartY = 0;
    private float lastY = 0;
    private float scrollDelta = 0;
    private float targetY = 0;
    /**
     * Last position as a percent for the scroller, set by clampPercent; dragScroll writes the
     * scroller directly instead.
     */
    private int scrollPercent = 0;
    private EaseLinear linearEase = EaseLinear.getInstance();
    private EaseBackOut backOutEase = EaseBackOut.getInstance();
    /**
     * Non-null while a step or bounce animation is running; package access lets the finish
     * listeners clear them.
     */
    IEntityModifier moveStepModifier = null;
    IEntityModifier bounceModifier = null;
    IEntityModifierListener stepListener = new ScrollStepFinishedListener(this);
    IEntityModifierListener bounceListener = new ScrollBackFinishedListener(this);
    private boolean scrollable = false;

    public ScrollableTextPanel(String scmlName) {
        super(scmlName);
    }

    public void layoutText(String msg) {
        // The text buffer is sized to this message's length plus one. Wrapping uses the unscaled
        // reference width, while the clip rectangle below scales X, width and height by the screen
        // ratios and negates the reference Y.
        text = new Text(0, 0, font, msg, msg.length() + 1, engine.getVertexBufferObjectManager());
        text.setAutoWrap(AutoWrap.WORDS);
        text.setAutoWrapWidth(textRef.getWidth());
        // clipping area
        textArea = new ScissorRectangle(textRef.getX() * StaticInfo.RATIO_WIDTH,
            -textRef.getY(),
            textRef.getWidth() * StaticInfo.RATIO_WIDTH,
            textRef.getHeight() * StaticInfo.RATIO_HEIGHT,
            engine.getVertexBufferObjectManager());
        attachChild(textArea);
        textArea.attachChild(text);
    }

    @Override
    public void initPopup(Engine engine, Activity activity, String headline, String description) {
        this.engine = engine;
        font = Utils.getAssetBucket().getStrokeFont("common/HeadlineA.ttf", 40, 22, -1, 1, -16777216);
        scroller = (ProgressSprite) getChildById("common/scroller_widget.scml".hashCode());
        thumb = (Sprite) scroller.getChildByIndex(1);
        textRef = findElement("__ref_text");
        // font and textRef must be set before layoutText, and layoutText must run before
        // updateScrollable, since each step reads what the previous one created.
        layoutText(initialText);
        updateScrollable();
    }

    public void updateScrollable() {
        // Scrolling is enabled only when the scaled text height exceeds the clip height; otherwise
        // the scroller is hidden and onAreaTouched ignores touches.
        if (text.getHeight() * StaticInfo.RATIO_HEIGHT > textArea.getHeight()) {
            scrollable = true;
        } else {
            scrollable = false;
        }
        scroller.setVisible(scrollable);
    }

    public ProgressSprite getScroller() {
        return scroller;
    }

    public Sprite getThumb() {
        return thumb;
    }

    public Text getText() {
        return text;
    }

    public ScissorRectangle getTextArea() {
        return textArea;
    }

    public float computeDelta(float touchY) {
        // Returns movement since the previous call, with lastY holding the offset from
        // touchStartY. With touchStartY 100, a move to 110 returns 10 and sets lastY 10, then a
        // move to 115 returns 5.
        float delta = (touchY - touchStartY) - lastY;
        lastY = touchY - touchStartY;
        return delta;
    }

    public float clampPercent( float value, float top, float bottom) {
        // top is 0 and bottom is minus the overflow height. Inside that range the percent is
        // value/bottom, so bottom -200 and value -50 give 25. At or above top the Y becomes 0 and
        // the percent 1; at or below bottom the Y becomes bottom and the percent 99.
        if(value < top && value > bottom ) {
            scrollPercent = toPercent(value, bottom);
        }
        else if( value >= top ) {
            scrollPercent = 1; value = 0;
        }
        else if( value <= bottom ) {
            scrollPercent = 99;
            value = bottom;
        }
        else {
            value = 0;
        }

        return value;
    }

    public int toPercent(float value, float maxValue ) {
        return Math.round((value * 100f / maxValue));
    }

    /**
     *
     * @param touchY local touch Y scaled by the height ratio
     */
    public void scrollTo(float touchY) {
        // The target is the current Y plus this move's delta, clamped to the range. A step starts
        // only when neither a step nor a bounce is running; otherwise this move only updates the
        // stored delta, target and percent.
        scrollDelta = computeDelta(touchY);
        float startY = getText().getY();
        float visibleArea = getTextArea().getHeight() * StaticInfo.RATIO_HEIGHT;
        float scenePanelHeight = getText().getHeight() * StaticInfo.RATIO_HEIGHT;
        targetY = clampPercent( startY + scrollDelta, 0, -(scenePanelHeight - visibleArea) );
        if (moveStepModifier == null && bounceModifier == null) {
            getScroller().setProgress( scrollPercent );
            float moveTime = 0.01f;
            moveStepModifier = new MoveYModifier(moveTime, startY, targetY, stepListener, linearEase);
            getText().registerEntityModifier(moveStepModifier);
        }
    }

    public void animateBack() {
        float startY = getText().getY();
        float visibleArea = getTextArea().getHeight() * StaticInfo.RATIO_HEIGHT;
        float scenePanelHeight = getText().getHeight() * StaticInfo.RATIO_HEIGHT;
        // Reuses the delta from the last move, so the release settles one step further in the drag
        // direction, clamped to the range. Any running step is removed first so the 0.3 second
        // back-out ease starts from the current Y.
        targetY = clampPercent( startY + scrollDelta, 0, -(scenePanelHeight - visibleArea) );
        if (moveStepModifier != null) {
            getText().unregisterEntityModifier(moveStepModifier);
            moveStepModifier = null;
        }
        if (bounceModifier == null) {
            getScroller().setProgress( scrollPercent );
            float bounceTime = 0.3f;
            bounceModifier = new MoveYModifier(bounceTime, startY, targetY, bounceListener, backOutEase);
            getText().registerEntityModifier(bounceModifier);
        }
    }

    /**
     * Each move event shifts the thumb by 5 percent, up or down depending on whether the drag
     * offset grew, regardless of the distance moved, and no further than 0 or 100 percent.
     */
    public void dragScroll(float touchY) {
        float delta = (touchY - touchStartY);
        int per;
        if (delta > lastY) {
            per = Math.round(Math.min(getScroller().getProgress() + 5, 100));
        } else {
            per = Math.round(Math.max(getScroller().getProgress() - 5, 0));
        }
        getScroller().setProgress( per );
        if (moveStepModifier == null) {
            float startY = getText().getY();
            float visibleArea = getTextArea().getHeight() * StaticInfo.RATIO_HEIGHT;
            float scenePanelHeight = getText().getHeight() * StaticInfo.RATIO_HEIGHT;
            // Maps the percent onto the overflow range: with text height 300, 100 visible and per
            // 40, endY is 40 * -200 / 100 = -80.
            float endY = per * -(scenePanelHeight - visibleArea) / 100f;
            float moveTime = 0.01f;
            moveStepModifier = new MoveYModifier(moveTime, startY, endY, stepListener, linearEase);
            getText().registerEntityModifier(moveStepModifier);
        }
        lastY = delta;
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        if (scrollable) {
            float[] sceneCoordinates = convertLocalToSceneCoordinates(touchAreaLocalX * StaticInfo.RATIO_WIDTH, touchAreaLocalY * StaticInfo.RATIO_HEIGHT);
            final float touchX = sceneCoordinates[0];
            final float touchY = sceneCoordinates[1];
            // check if thumb or textArea was touched

            if (thumb != null && thumb.contains(sceneTouchEvent.getX(), sceneTouchEvent.getY())) {
                if (sceneTouchEvent.isActionDown()) {
                    touchStartY = touchY;
                    lastY = 0;
                }
                else if (sceneTouchEvent.isActionMove()) {
                    dragScroll( touchAreaLocalY );
                }
            }
            else if(getTextArea()!= null && getTextArea().contains(touchX, touchY)) {
                if( sceneTouchEvent.isActionDown() ) {
                    // A new press stops any bounce so the drag starts from where the text is now.
                    if (bounceModifier != null) {
                        getText().unregisterEntityModifier(bounceModifier);
                        bounceModifier = null;
                    }
                    // Same ratio-scaled local Y that scrollTo receives; resetting lastY measures
                    // the first move's delta from the press.
                    touchStartY = touchAreaLocalY * StaticInfo.RATIO_HEIGHT;
                    lastY = 0;
                }
                else if( sceneTouchEvent.isActionMove() ) {
                    scrollTo(touchAreaLocalY * StaticInfo.RATIO_HEIGHT);
                }
                else if( sceneTouchEvent.isActionUp()) {
                    animateBack();
                }
            }
        }
        return super.onAreaTouched(sceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
    }
}
