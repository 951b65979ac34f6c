/*
 * Modal dialog scene that builds, in its constructor, a generic frame centred on the camera above
 * a 70% black backdrop, then wires the controls each popup type carries. onConfirm and onCancel
 * return the scene so callbacks can be chained after construction. Clicks route to the stored
 * Runnable for the matching button, the back key dismisses through the parent scene, and a short
 * window after the first frame swallows key events. For table-unlock popups the scene is also the
 * touch listener of the unlock image.
 */
package com.solsalio.cslotg.scene;

import android.view.KeyEvent;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.sprites.GenericFrame;
import com.solsalio.cslotg.sprites.ScrollableTextPanel;
import com.solsalio.cslotg.sprites.TableUnlockPanel;
import com.solsalio.cslotg.sprites.TouchSprite;
import com.solsalio.ui.ClickButton;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class DialogScene extends BaseScene implements SpriteTouchListener {
    private ClickButton okButton, cancelButton, closeButton;
    GenericFrame dialogSprite;
    private Rectangle backdrop;
    int dialogType;
    private String title, message;
    /**
     * When false, neither backdrop taps nor the back key close the dialog.
     */
    boolean dismissable;
    private Runnable confirmAction, cancelAction, closeAction;
    private TouchSprite actionButton;
    /**
     * Stays 0 until the first frame, so keys are not blocked before then.
     */
    private long blockUntil = 0;

    public DialogScene(GameActivity activity, int dialogType, String title, String message, boolean dismissable) {
        super(activity, SceneType.INFO);
        this.dialogType = dialogType;
        this.title = title;
        this.message = message;
        this.dismissable = dismissable;
        buildLayout();
    }

    /**
     * Only YES_NO dialogs have an OK button, so for other types this action never runs.
     */
    public DialogScene onConfirm(Runnable action) {
        this.confirmAction = action;
        return this;
    }

    public DialogScene onCancel(Runnable action) {
        this.cancelAction = action;
        return this;
    }

    private void buildLayout() {
        setBackgroundEnabled(false);
        dialogSprite = new GenericFrame(0, 0, 0, 0, getEngine().getVertexBufferObjectManager(),
                gameActivity, dialogType, title, message);
        // The shadow element's size, scaled by the ratios, centres the frame: e.g. camera width
        // 800, element width 400, ratio 1 gives x = 400 - 200 = 200.
        AlignedElement frameBrush = dialogSprite.getFrame().findElement("__ref_rect_frameshadow");
        dialogSprite.setPosition(
                StaticInfo.CAMERA_WIDTH / 2 - (frameBrush.getWidth() * StaticInfo.RATIO_WIDTH) / 2,
                StaticInfo.CAMERA_HEIGHT / 2 - (frameBrush.getHeight() * StaticInfo.RATIO_HEIGHT) / 2);
        dialogSprite.getFrame().getShadow().setVisible(false);
        backdrop = new DialogBackdrop(this, 0, 0, StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT,
                getEngine().getVertexBufferObjectManager());
        registerTouchArea(backdrop);
        backdrop.setColor(Color.BLACK);
        backdrop.setAlpha(0.7f);
        // Each type exposes different children, fetched by fixed ids; other types get only frame
        // and backdrop.
        switch (dialogType) {
            case StaticInfo.POPUP_AWARD:
                closeButton = (ClickButton) dialogSprite.getContent().getChildById(1769811964);
                registerButton(closeButton);
                break;
            case StaticInfo.POPUP_YES_NO:
                okButton = (ClickButton) dialogSprite.getContent().getChildById(1998166239);
                cancelButton = (ClickButton) dialogSprite.getContent().getChildById(224838803);
                registerButton(okButton);
                registerButton(cancelButton);
                cancelButton.setClickOnOutside(true);
                okButton.setClickOnOutside(true);
                break;
            case StaticInfo.POPUP_INFO:
                ScrollableTextPanel frame = (ScrollableTextPanel) dialogSprite.getContent();
                if (frame != null) {
                    // Subtracting from CAMERA_HEIGHT makes the clip y count up from the bottom of
                    // the screen; the width adds the text area's x plus 20.
                    frame.getTextArea().setScissor(
                            (int) (dialogSprite.getX() * StaticInfo.RATIO_WIDTH) + (int) frame.getTextArea().getX(), // x
                            ((int) StaticInfo.CAMERA_HEIGHT) - ((int) (dialogSprite.getY() * StaticInfo.RATIO_HEIGHT) +
                                    ((int) dialogSprite.getFrame().getDimensionsHeight())) + (((int) dialogSprite.getFrame().getDimensionsHeight()) - (int) frame.getTextArea().getHeight()) -
                                    ((int) frame.getTextArea().getY() + 20), // y
                            (int) frame.getTextArea().getWidth() + (int) frame.getTextArea().getX() + 20, // w
                            (int) frame.getTextArea().getHeight());
                    frame.setWidth(dialogSprite.getFrame().getWidth());
                    frame.setHeight(dialogSprite.getFrame().getHeight());
                    registerTouchArea(frame);
                    registerTouchArea(frame.getThumb());
                }
                break;
            case StaticInfo.POPUP_TABLE_UNLOCK:
                TableUnlockPanel unlockPanel = (TableUnlockPanel) dialogSprite.getContent();
                // The unlock image reports touches to onSpriteTouched through this scene.
                actionButton = unlockPanel.getUnlockImage();
                actionButton.setListener(this);
                registerTouchArea(actionButton);
                break;
            default:
                break;
        }
        // Attached first, so the backdrop draws beneath the frame.
        attachChild(backdrop);
        attachChild(dialogSprite);
    }

    /**
     * The superclass handler and click feedback run first, then at most one action, chosen by
     * which button was the source.
     */
    @Override
    public void onClick(IButton source, float x, float y) {
        super.onClick(source, x, y);
        clickFeedback();
        if (source == okButton && confirmAction != null)
            confirmAction.run();
        else if (source == cancelButton && cancelAction != null)
            cancelAction.run();
        else if (source == closeButton && closeAction != null)
            closeAction.run();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // keys arriving before blockUntil are swallowed
        boolean handled = true;
        // A back-key down the superclass left unhandled returns true and dismisses only if
        // dismissable; any other key, or one the superclass handled, returns false.
        if (System.currentTimeMillis() >= blockUntil) {
            if (!super.handleKeyEvent(keyCode, event) && keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (dismissable) mParentScene.back();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // Opens a 500 ms window: e.g. a back press 200 ms after the first frame returns true
        // without acting.
        blockUntil = System.currentTimeMillis() + 500l;
    }

    @Override
    public void onSpriteTouched(Sprite image, TouchEvent event, float touchX, float touchY) {
        // Any touch event on the unlock image triggers this; the parent must be a TableScene or
        // the cast throws.
        if (image == actionButton) {
            mParentScene.back();
            ((TableScene) mParentScene).closeCurrentScene();
            ((TableScene) mParentScene).clickFeedback();
        }
    }
}
