package com.solsalio.cslotg.sprites;

import android.graphics.PointF;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.PooledSprite;
import com.solsalio.f.spriter.AlignedElement;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Indicator that marks one of four page positions and wraps around at either end.
 */
public class PaginationWidget extends PooledSprite {
    private ArrayList<PointF> pagePoints;
    private int pageCount;
    private int currentPage; // 0 based. Use as Array index.
    private Sprite indicator;

    public PaginationWidget(String scmlName) {
        super(scmlName);
    }

    /**
     * Builds the page positions from the scml reference sprites and places the indicator on the first page.
     * @param engine engine providing the vertex buffer object manager
     */
    public void initPages(Engine engine) {
        // Build list of page positions (reference sprites in scml)
        pageCount = 4;
        currentPage = 0;
        pagePoints = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // Reference elements are numbered from 1, so page 0 reads "__ref_page1".
            AlignedElement page = findElement("__ref_page" + String.valueOf(i + 1));
            // Y is negated, as for the other scml reference elements in these widgets.
            pagePoints.add(new PointF(page.getX(), -page.getY()));
        }
        // position indicator at page 0.
        ITextureRegion region = Utils.getAssetBucket().getTextureRegion("common/Page_indicator_Light_1.png");
        indicator = new Sprite(0, 0, region, engine.getVertexBufferObjectManager());
        attachChild(indicator);
        moveIndicator(currentPage);
    }

    /**
     * pageNumber must be 0 to pageCount - 1; any other value throws from the list.
     */
    public void moveIndicator(int pageNumber) {
        indicator.setPosition(pagePoints.get(pageNumber).x, pagePoints.get(pageNumber).y);
    }

    public void previousPage() {
        currentPage--;
        if (currentPage >= 0) {
            moveIndicator(currentPage);
        } else {
            //loop to the last page
            currentPage = pageCount - 1;
            moveIndicator(currentPage);
        }
    }

    public void nextPage() {
        currentPage++;
        if (currentPage <= pageCount - 1) {
            moveIndicator(currentPage);
        } else {
            // loop to the first page
            currentPage = 0;
            moveIndicator(currentPage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void resetAnimation() {
        super.resetAnimation();
        // After the reset, the animation restarts from frame 0.
        setFrame(0);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        detachChild(indicator);
        super.onManagedUpdate(pSecondsElapsed);
        attachChild(indicator); // keep the indicator as the last child so it always gets drawn on top.
    }
}
