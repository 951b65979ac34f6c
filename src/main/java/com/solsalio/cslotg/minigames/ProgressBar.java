/*
 * Spriter-based progress bar driven by named stages. initialize selects each entity and starts on
 * the empty stage, and MiniGameScene later calls setStage with stageN or item_N names after
 * checking hasStage.
 */
package com.solsalio.cslotg.minigames;

import org.andengine.entity.sprite.ISprite;

import com.solsalio.ui.BaseSprite;
import com.solsalio.ui.StateListener;
import com.solsalio.f.spriter.Entity;

public class ProgressBar extends BaseSprite implements StateListener, ISprite
{

    // empty stage is shown on creation
    public static String EMPTY_STAGE = "empty";
    public static String STAGE1 = "stage1";
    public static String STAGE2 = "stage2";
    public static String STAGE3 = "stage3";
    public static String STAGE4 = "stage4";

    private boolean pending = false;
    private boolean visibleOnStart = true;
    private boolean finished = false;

    public ProgressBar()
    {
        super();
    }

    public ProgressBar(String name)
    {
        super(name);
    }

    @Override
    public void initialize()
    {
        // Every entity is selected by its name and index, and only then is the looping empty stage
        // set.
        int sz = getEntities().size();
        for (int loop = 0; loop < sz; loop++)
        {
            Entity ent = getEntities().get(loop);
            selectEntity(ent.getName(), ent.getIndex());
        }
        setState(EMPTY_STAGE, true);
        refresh();
    }

    /**
     * Clears finished; applyState sets it again once the new stage is reached.
     */
    public void setStage(String stageStr, boolean loop, boolean visible)
    {
        visibleOnStart = visible;
        finished = false;
        setState(stageStr, loop); // Play our stage
    }

    public boolean hasStage(String name)
    {
        // Returns false when no stage has that name; applyReveal relies on this to fall back to
        // row stages.
        return stages.find(name) != null;
    }

    @Override
    public void applyState() { finished = true; }
    @Override
    public void reset() {}


}
