package com.solsalio.cslotg.minigames;

import org.andengine.entity.sprite.ISprite;

import com.solsalio.ui.BaseSprite;
import com.solsalio.ui.StateListener;
import com.solsalio.f.spriter.Entity2;

/**
 * Sprite whose animations act as stages looked up by name, for example stage1 or item_2.
 */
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

    /**
     * Each animation is registered as a stage under its own name and index, then the empty stage
     * is shown looping.
     */
    @Override
    public void setup()
    {
        int sz = getAnimations().size();
        for (int loop = 0; loop < sz; loop++)
        {
            Entity2 ent = (Entity2) getAnimations().get(loop);
            registerStage(ent.getName(), ent.getIndex());
        }
        showStage(EMPTY_STAGE, true);
        begin();
    }

    /**
     * Clears finished; onStageFinished sets it again when the new stage ends.
     */
    public void setStage(String stageStr, boolean loop, boolean visible)
    {
        visibleOnStart = visible;
        finished = false;
        showStage(stageStr, loop); // Play our stage
    }

    /**
     * Lets callers test for an optional stage such as item_<c> before setting it.
     */
    public boolean hasStage(String name)
    {
        return stages.find(name) != null;
    }

    @Override
    public void onStageFinished() { finished = true; }
    @Override
    public void onStageStarted() {}


}
