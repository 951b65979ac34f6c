/*
 * Wraps a pooled scml sprite as a popup frame. init(Engine) must run once before the accessors are
 * useful, since it builds the shadow rectangle, looks up the pagination and close-button children
 * and reads the frame size from a reference element. Until then, or when that dimensions element
 * is absent, getWidth and getHeight report 0.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.ui.ClickButton;
import com.solsalio.ui.PooledSprite;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.engine.Engine;
import org.andengine.entity.primitive.Rectangle;

public class FrameWidget extends PooledSprite {
    private Engine engine;
    private Rectangle frameShadow;
    private PaginationWidget pagination;
    private ClickButton closeButton;
    private AlignedElement dimensions;
    private float width;
    private float height;

    public FrameWidget(String scmlName) {
        super(scmlName);
    }

    public void init(Engine engine) {
        this.engine = engine;
        AlignedElement refShadow = findElement("__ref_rect_frameshadow");
        // The reference element's Y is negated when placed, the same flip PaginationWidget applies
        // to its page points, and the rectangle uses the vertex buffer manager of the engine
        // stored just above.
        frameShadow = new Rectangle(refShadow.getX(), -refShadow.getY(), refShadow.getWidth(), refShadow.getHeight(), this.engine.getVertexBufferObjectManager());
        frameShadow.setColor(19f / 255f, 52f / 255f, 74f / 255f, 0.7f);
        attachChild(frameShadow);
        // Children are found by the hashCode of their scml path, and initPages has to run here
        // before the pagination indicator can be moved.
        pagination = (PaginationWidget) getChildById("common/pagination_frame.scml".hashCode());
        pagination.initPages(this.engine);
        closeButton = (ClickButton) getChildById("common/button_closeframe.scml".hashCode());
        dimensions = findElement("__ref_rect_dimmensions");
        if (dimensions != null) {
            width = dimensions.getWidth();
            height = dimensions.getHeight();
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * The shade rectangle put behind the frame from "__ref_rect_frameshadow".
     */
    public Rectangle getShadow() {
        return frameShadow;
    }

    public float getDimensionsHeight() {
        return dimensions.getHeight();
    }

    public ClickButton getCloseButton() {
        return closeButton;
    }

    public PaginationWidget getPagination() {
        return pagination;
    }

    @Override
    public void resetAnimation() {
        super.resetAnimation();
        setFrame(0);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

}
