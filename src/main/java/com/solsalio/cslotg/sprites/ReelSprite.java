/*
 * Runs one slot-machine reel as a transparent rectangle holding five pooled symbol sprites at
 * fixed slot positions, which it spins, stops on results picked by the core engine, animates and
 * highlights. A spin runs animateSettle, then startSpin, which registers a SpinUpdateHandler that
 * calls updateSpin each frame. Within each frame, moveSymbol scrolls the sprites and frees the one
 * leaving slot 0, and spawnNext refills slot 4 with random symbols and then with a ten-entry stop
 * sequence. Once that sequence is used up, the sprites snap, shift, wait and bounce through the
 * listener classes, and SymbolListener reports the stop. Touch input only nudges the sprites
 * within one slot and sets the snapped flag.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.graphics.Highlight;
import com.solsalio.cslotg.data.GaussianBlurShader;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.TableScene;
import com.solsalio.ui.PoolableSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.DoubleValueSpanEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class ReelSprite extends Rectangle {
    /**
     * Next entry of sequence to spawn; it reaches 10 when the stop sequence is used up.
     */
    private int pickIndex;
    /**
     * Results from the core engine. Null makes computeSequence fetch new ones, and startSpin
     * clears it after each use.
     */
    private int[] layoutIndices;
    /**
     * One pool per template in symbolSource, indexed by symbol id: a sprite with id n is obtained
     * from and recycled to symbolPools[n].
     */
    private SpritePool[] symbolPools;
    private final float startDelay = 0.5F;
    private final float bounceDelay = 0.1F;
    private final float shiftTime = 0.5F;
    private final float minSpeed = 2.5F;
    private final float maxSpeed = 3.5F;
    private final float baseSpeed = 1.4F;
    private final float slowFactor = 0.25F;
    private float elapsedTotal = 0.0F;
    private float elapsedSum = 0.0F;
    /**
     * Keeps SpinUpdateHandler registered; it is cleared together with moving when the reel snaps
     * to a stop.
     */
    boolean spinning = false;
    /**
     * SpinUpdateHandler overwrites this with the engine's frame time before every updateSpin; the
     * initial value is about one 60 Hz frame.
     */
    float frameDelta = 0.01666F;
    /**
     * Counts down each frame from the per-reel spin length set in startSpin; spawnNext compares it
     * with stopTime.
     */
    private float remainingTime = 2.5F;
    private final float maxBlurRadius = 3.5F;
    /**
     * Lowered by frameDelta * blurDecay on each moving frame and passed to GaussianBlurShader;
     * each startSpin resets it to maxBlurRadius.
     */
    private float blurRadius = 3.5F;
    /**
     * Gates updateSpin: startSpin sets it and the stop branch clears it.
     */
    private boolean moving = false;
    private float blurDecay = 0.114285715F;
    /**
     * Scene-level copies of winning symbols, created by showWinningSymbols and detached by
     * clearWinningSymbols.
     */
    List<PoolableSprite> winningCopies;
    /**
     * Created by addHighlight, but attached to the scene only in showWinningSymbols.
     */
    List<Highlight> highlights;
    /**
     * Permutation of 0..symbolCount-2, reshuffled before every random pick.
     */
    private int[] shuffleOrder;
    /**
     * Set by moveSymbol and handled after the loop in updateSpin, because removing from
     * visibleSymbols inside its for-each would throw ConcurrentModificationException.
     */
    PoolableSprite removedSymbol;
    /**
     * Set once the tenth sequence symbol is spawned; the next updateSpin then snaps the sprites
     * and starts the stop animation.
     */
    boolean stopped;
    /**
     * Elapsed spin time at the latest of the first nine removals. spawnNext switches from random
     * symbols to sequence symbols once remainingTime falls to this value.
     */
    float stopTime;
    int removalCount;
    private float totalTime;
    /**
     * A single SymbolListener shared by every bounce of this reel.
     */
    IEntityModifierListener stopListener;
    private float touchStartY;
    private boolean snapped;
    private float lastDelta;
    private float lastDirection;
    private long touchDownTime;
    private float swipeDelta;
    TableScene scene;
    final int reelIndex;
    boolean busy;
    /**
     * Y position of each of the five slots; addSymbols fills it.
     */
    private int[] yPositions;
    private Engine engine;
    /**
     * This field and symbolSpacing are each a third of the reel's height.
     */
    private final float symbolHeight;
    private final float symbolSpacing;
    /**
     * X that centres a square symbol horizontally: (width - symbolHeight) / 2.
     */
    private final float slotX;
    /**
     * Pixels added to each sprite's Y per frame while spinning; it starts at 0 each spin and rises
     * toward maxScroll.
     */
    private int scrollStep;
    /**
     * A third of the height divided by 1.5, then rounded: a height of 300 gives round(66.7) = 67.
     */
    private int maxScroll;
    private PoolableSprite[] symbolSource;
    private int symbolCount;
    /**
     * Ten symbol ids, fed in order into slot 4 at the end of a spin.
     */
    private int[] sequence;
    /**
     * In slot order while idle: list index i holds the sprite whose slot index is i.
     */
    private List<PoolableSprite> visibleSymbols;

    public ReelSprite(TableScene scene, float x, float y, float width, float height, int reelIndex, int symbolCount, PoolableSprite[] symbolSource) {
        super(x, y, width, height, scene.getEngine().getVertexBufferObjectManager());
        this.winningCopies = new ArrayList();
        this.highlights = new ArrayList();
        this.shuffleOrder = null;
        this.removedSymbol = null;
        this.stopped = false;
        this.stopTime = 0.0F;
        this.removalCount = 0;
        this.totalTime = 0.0F;
        this.stopListener = new SymbolListener(this);
        this.touchStartY = 0.0F;
        this.snapped = false;
        this.lastDelta = 0.0F;
        this.lastDirection = 0.0F;
        this.touchDownTime = 0L;
        this.swipeDelta = 0.0F;
        this.scene = scene;
        // Alpha 0, so only the attached symbols show.
        this.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        this.reelIndex = reelIndex;
        this.busy = false;
        this.yPositions = new int[5];
        this.engine = scene.getEngine();
        this.symbolHeight = height / 3.0F;
        this.symbolSpacing = height / 3.0F;
        this.slotX = (width - this.symbolHeight) / 2.0F;
        this.scrollStep = 0;
        this.maxScroll = Math.round(height / 3.0F / 1.5F);
        this.symbolSource = symbolSource;
        this.symbolCount = symbolCount;
        this.sequence = new int[10];
        this.visibleSymbols = null;
        // Allocated here before initShuffleOrder fills it; its length limits random picks to ids
        // 0..symbolCount-2.
        this.shuffleOrder = new int[symbolCount - 1];

        // The pools must exist before addSymbols draws sprites from them.
        this.initSymbolPools();
        this.initShuffleOrder();
        // The five starting ids are distinct, so symbolCount must be at least 5 or
        // pickRandomIndices never returns.
        this.addSymbols(this.pickRandomIndices());
    }

    /**
     * Replaces every pool with a new one and rebuilds the visible sprites from those pools,
     * keeping each sprite's id and slot.
     */
    public void rebuildSymbols() {

        // Recreate the pools from the symbol sources
        int symbolCount = symbolSource.length;
        for (int i = 0; i < symbolCount; i++) {
            symbolPools[i] = new SpritePool(symbolSource[i]);
        }

        // Re-add the current symbols from the new pools
        List<PoolableSprite> symbolsCopy = new ArrayList<>();
        symbolsCopy.addAll(this.visibleSymbols);
        for (PoolableSprite sprite : visibleSymbols) {
            sprite.detachSelf();
        }
        visibleSymbols.clear();

        // addSymbolAt inserts at the old slot index, so the copies must hold slot indices 0, 1, 2
        // and so on in list order; a gap makes List.add throw IndexOutOfBoundsException.
        for (PoolableSprite oldSprite : symbolsCopy) {
            int slotIndex = oldSprite.getSlotIndex();
            addSymbolAt(oldSprite.getSymbolId(), slotIndex);
        }
        symbolsCopy.clear();
    }

    private void initSymbolPools() {
        this.symbolPools = new SpritePool[this.symbolSource.length];

        for (int i = 0; i < symbolSource.length; i++) {
            symbolPools[i] = new SpritePool(symbolSource[i]);
        }
    }

    public boolean isBusy() {
        return this.busy;
    }

    public void setBusy(boolean value) {
        this.busy = value;
    }

    public int getReelIndex() {
        return this.reelIndex;
    }

    private void addSymbols(ArrayList<Integer> symbolIds) {
        if (this.visibleSymbols == null) {
            this.visibleSymbols = new ArrayList();
        }

        for (int i = 0; i < 5; ++i) {
            int id = symbolIds.get(i);
            PoolableSprite sprite = this.symbolPools[id].obtainPoolItem();
            // With a reel height of 300 (symbolHeight and spacing 100) this gives 300, 200, 100, 0
            // and -100 for slots 0 to 4, so slot 0 has the largest Y.
            this.yPositions[i] = (int) (this.getHeight() + this.symbolHeight - this.symbolSpacing * (float) (i + 1));
            sprite.initSlot(this.slotX, (float) this.yPositions[i], this.symbolHeight, this.symbolSpacing, id, i, this.engine);
            this.visibleSymbols.add(sprite);
            this.attachChild(sprite);
        }

    }

    private void initShuffleOrder() {
        for (int i = 0; i < this.symbolCount - 1; ++i) {
            this.shuffleOrder[i] = i;
        }

    }

    /**
     * Walks from the last position down, swapping each position i with a random index j in 0..i-1.
     */
    private void shuffleSymbolOrder() {
        for (int i = this.shuffleOrder.length - 1; i > 0; --i) {
            int j = (int) (Math.random() * (double) i);
            int temp = this.shuffleOrder[i];
            this.shuffleOrder[i] = this.shuffleOrder[j];
            this.shuffleOrder[j] = temp;
        }

    }

    /**
     * Takes the first shuffled id and puts it at slot 4; if the pooled sprite already has a
     * parent, nothing is added.
     */
    private void addRandomSymbol() {
        this.shuffleSymbolOrder();
        int symbol = this.shuffleOrder[0];
        PoolableSprite sprite = this.symbolPools[symbol].obtainPoolItem();
        if (!sprite.hasParent()) {
            sprite.initSlot(this.slotX, (float) this.yPositions[4], this.symbolHeight, this.symbolSpacing, symbol, 4, this.engine);
            this.visibleSymbols.add(4, sprite);
            this.attachChild(sprite);
        }

    }

    private void addSymbolAtBottom(int symbol) {
        PoolableSprite sprite = this.symbolPools[symbol].obtainPoolItem();
        sprite.initSlot(this.slotX, (float) this.yPositions[4], this.symbolHeight, this.symbolSpacing, symbol, 4, this.engine);
        this.visibleSymbols.add(4, sprite);
        this.attachChild(sprite);
    }

    /**
     * Inserts at list index slot, so slot must not exceed the list's current size.
     */
    private void addSymbolAt(int symbol, int slot) {
        PoolableSprite sprite = this.symbolPools[symbol].obtainPoolItem();
        sprite.initSlot(this.slotX, (float) this.yPositions[slot], this.symbolHeight, this.symbolSpacing, symbol, slot, this.engine);
        this.visibleSymbols.add(slot, sprite);
        this.attachChild(sprite);
    }

    /**
     * MathUtils.random has inclusive bounds; duplicates are redrawn until five distinct ids in
     * 0..symbolCount-1 are collected.
     */
    private ArrayList<Integer> pickRandomIndices() {
        ArrayList<Integer> result;
        int value;
        for (result = new ArrayList(); result.size() < 5; ) {
            value = MathUtils.random(0, this.symbolCount - 1);
            if (!result.contains(Integer.valueOf(value))) {
                result.add(value);
            }
        }

        return result;
    }

    /**
     * output needs room for five entries, filled in list order.
     */
    public void getSymbolIds(int[] output) {
        for (int i = 0; i < 5; ++i) {
            output[i] = this.visibleSymbols.get(i).getSymbolId();
        }

    }

    /**
     * Swaps the five visible sprites for new ones with ids[0..4] and clears the winning marks on
     * the source templates.
     */
    public void setSymbolIds(int[] ids) {

        for (PoolableSprite symbol : this.visibleSymbols) {
            detachChild(symbol);
            symbol.detachSelf();
        }
        visibleSymbols.clear();
        for (PoolableSprite symbol: symbolSource) {
            symbol.unmarkWinning();
        }

        ArrayList<Integer> intList = new ArrayList<Integer>();
        for (int i = 0; i < 5; i++) {
            intList.add(ids[i]);
        }

        addSymbols(intList);

    }

    /**
     * Per-frame spin step. The stopped branch runs on the frame after spawnNext sets stopped: it
     * lines each sprite up on its slot Y, renumbers slots by list position, clears the spin flags
     * so SpinUpdateHandler unregisters, and starts the stop animation.
     */
    final void updateSpin() {
        if (this.moving) {
            this.elapsedTotal += this.frameDelta;
            this.remainingTime -= this.frameDelta;
            if (this.stopped) {
                int index = 0;

                for (PoolableSprite symbol : this.visibleSymbols) {
                    symbol.setY((float) this.getYPositions()[index]);
                    symbol.setSlotIndex(index++);
                }

                this.moving = false;
                this.spinning = false;
                this.animateStopSymbols();
            } else {
                if (this.blurRadius > 0.0F) {
                    // With blurDecay about 0.114 per second, a 1.4 s spin lowers the radius by
                    // about 0.16 from 3.5.
                    this.blurRadius -= this.frameDelta * this.blurDecay;
                    GaussianBlurShader.updateRadius(this.blurRadius);
                }

                // Utils.interpolate with factor 0.25 moves the step toward maxScroll; the int cast
                // drops the fraction.
                this.scrollStep = (int) Utils.interpolate(this.scrollStep, this.maxScroll, 0.25F);

                for (PoolableSprite symbolSprite : this.visibleSymbols) {
                    this.moveSymbol(symbolSprite);
                }

                // Returns the sprite that left to its own pool by id, then spawns its replacement
                // at slot 4 so the reel keeps five sprites.
                if (this.removedSymbol != null) {
                    this.visibleSymbols.remove(this.removedSymbol);
                    int symbolId = this.removedSymbol.getSymbolId();
                    this.symbolPools[symbolId].recyclePoolItem(this.removedSymbol);
                    this.removedSymbol = null;
                    this.spawnNext();
                }
            }
        }

    }

    /**
     * Moves one sprite by scrollStep in +Y. Once the shifted Y passes its slot Y plus its height,
     * the sprite jumps to the next lower slot's Y. Example with spacing 100 and height 100: a
     * slot-2 sprite at 195 with a step of 10 reaches 205 > 100 + 100, so it becomes slot 1 at Y
     * 200. Leaving slot 0 marks the list's first sprite for removal.
     */
    private void moveSymbol(PoolableSprite symbol) {
        int newSlot = symbol.getSlotIndex();
        float top = symbol.getY() + (float) this.scrollStep;

        if (top > (float) (this.yPositions[symbol.getSlotIndex()] + symbol.getHeight())) {
            --newSlot;
            if (newSlot < 0) {
                // Only the first nine removals update stopTime, so stopTime stays fixed after nine
                // sprites have left.
                if (this.removalCount < 9) {
                    this.stopTime = this.totalTime - this.remainingTime;
                    ++this.removalCount;
                }

                this.removedSymbol = this.visibleSymbols.get(0);
                this.removedSymbol.detachSelf();
            } else {
                symbol.setSlotIndex(newSlot);
                symbol.setY((float) this.yPositions[newSlot]);
            }
        } else {
            symbol.setY(symbol.getY() + (float) this.scrollStep);
        }

    }

    /**
     * Chooses what enters slot 4. When a removal counts toward stopTime, stopTime equals the
     * elapsed time, so the switch comes once remainingTime is at or below the elapsed time. For
     * reel 0 (1.4 s), a removal at 0.8 s elapsed leaves 0.6 ≤ 0.8 and takes the sequence; one at
     * 0.5 s leaves 0.9 and adds a random symbol.
     */
    private void spawnNext() {
        if (this.remainingTime <= this.stopTime && !this.stopped) {
            this.addSymbolAtBottom(this.sequence[this.pickIndex]);
            ++this.pickIndex;
            // After the tenth spawn the last five sequence entries make up the list, so
            // sequence[6..8] sit at list indices 1 to 3 when the reel snaps.
            if (this.pickIndex == 10) {
                this.stopped = true;
            }
        } else if (this.remainingTime > this.stopTime && !this.stopped) {
            this.addRandomSymbol();
        }

    }

    /**
     * Resets the spin state, builds the stop sequence and registers a new SpinUpdateHandler;
     * computeSequence must run before layoutIndices is cleared, so each spin fetches new results.
     */
    public void startSpin() {
        for (PoolableSprite symbol: this.visibleSymbols) {
            symbol.unmarkWinning();
            symbol.clearState();
        }
        this.computeSequence();

        // Later reels spin longer: reel 0 runs 1.4 s and reel 2 runs 1.9 s.
        this.remainingTime = (float)this.getReelIndex() * 0.25F + 1.4F;
        this.totalTime = (float)this.getReelIndex() * 0.25F + 1.4F;
        this.elapsedSum += this.remainingTime;
        this.scrollStep = 0;
        this.pickIndex = 0;
        this.stopTime = 0.0F;
        this.removalCount = 0;
        this.layoutIndices = null;
        this.stopped = false;
        this.moving = true;
        this.spinning = true;
        this.busy = true;
        this.blurRadius = this.maxBlurRadius;

        this.scene.registerUpdateHandler(new SpinUpdateHandler(this));
    }

    /**
     * Drops remainingTime below any stopTime, so every later spawn comes from the sequence; the
     * reel still spins until all ten entries are used.
     */
    public void forceStop() {
        this.remainingTime = -1.0F;
    }

    // Builds the 10-symbol stop sequence: the three result symbols end up at positions 6..8
    private void computeSequence() {
        int i;
        // Fetched only when layoutIndices is null; startSpin nulls it after this call.
        if (this.layoutIndices == null) {
            this.layoutIndices = Utils.getCoreEngineInstance().pickReelSymbols(this.getReelIndex());

            // Entries 1 to 3 are read as one-based result ids.
            i = this.layoutIndices[1] - 1;
            int secondResult = this.layoutIndices[2] - 1;
            int thirdResult = this.layoutIndices[3] - 1;
            ArrayList taken = new ArrayList();
            taken.add(i);
            taken.add(secondResult);
            taken.add(thirdResult);

            int candidate;
            // Appends the smallest unused id below symbolCount-1, restarting from 0 after each
            // add; the loop ends only if ten distinct ids can be reached.
            for (candidate = 0; taken.size() < 10; ) {
                if (!taken.contains(candidate)) {
                    taken.add(candidate);
                    candidate = 0;
                } else {
                    ++candidate;
                    candidate %= this.symbolCount - 1;
                }
            }

            for (i = 0; i < 10; ++i) {
                this.sequence[i] = (Integer) taken.get(i);
            }

            // For results 4, 7 and 2 with symbolCount 12, taken is 4,7,2,0,1,3,5,6,8,9, and the
            // swap gives 5,6,8,0,1,3,4,7,2,9.
            for (i = 0; i < 3; ++i) {
                int temp = this.sequence[i];
                this.sequence[i] = this.sequence[i + 6];
                this.sequence[i + 6] = temp;
            }
        }

    }

    /**
     * Pre-spin wind-up: each sprite eases its Y down by a quarter of its height over 0.5 s.
     * Meanwhile a 0.51 s delay on the scene calls startSpin through SpinFinishListener.
     */
    public void animateSettle(float startTime) {
        float start = 0.01F;
        float duration = 0.5F;
        EaseStrongOut easeOut = EaseStrongOut.getInstance();
        this.elapsedTotal += duration + start;
        this.elapsedSum += duration + start;
        DelayModifier spinDelay = new DelayModifier(duration + start, new SpinFinishListener(this));
        this.scene.registerEntityModifier(spinDelay);
        spinDelay.setAutoUnregisterWhenFinished(true);

        for (PoolableSprite symbol : this.visibleSymbols) {
            float y = symbol.getY();
            MoveYModifier settleModifier = new MoveYModifier(duration, y, y - symbol.getHeight() / 4.0F, easeOut);
            symbol.registerEntityModifier(settleModifier);
            settleModifier.setAutoUnregisterWhenFinished(true);
        }

    }

    /**
     * Stop chain for each sprite: a 0.1 s ease-out shift of a third of its height in +Y. Its
     * DelayedMoveListener then registers a 0.01 s delay, whose DropListener bounces the sprite
     * back to its slot Y.
     */
    private void animateStopSymbols() {
        float dropDelay = 0.01F;
        float shiftTime = 0.1F;
        float animDelay = 0.5F;

        this.elapsedTotal += dropDelay + shiftTime + animDelay;
        this.elapsedSum += dropDelay + shiftTime + animDelay;
        EaseStrongOut easeOut = EaseStrongOut.getInstance();

        for (PoolableSprite symbol : this.visibleSymbols) {
            float startY = symbol.getY();
            // The height is read before prepareDrop and carried through to the bounce.
            float height = symbol.getHeight();
            symbol.prepareDrop();
            DelayModifier bounceDelay = new DelayModifier(dropDelay, new DropListener(this, symbol, height));
            bounceDelay.setAutoUnregisterWhenFinished(true);
            MoveYModifier shiftModifier = new MoveYModifier(shiftTime, startY, startY + height / 3.0F, new DelayedMoveListener(this, symbol, bounceDelay), easeOut);
            symbol.registerEntityModifier(shiftModifier);
            shiftModifier.setAutoUnregisterWhenFinished(true);
        }

    }

    /**
     * A 0.5 s bounce-eased move from the current Y to the slot's Y; stopListener plays the sound
     * at the start and reports the stop at the end.
     */
    void animateBounce(PoolableSprite symbol, float bounceHeight) {
        EaseBounceOut bounceEase = EaseBounceOut.getInstance();
        DoubleValueSpanEntityModifier bounceModifier = new YSpanModifier(this, 0.5F, symbol.getY(), (float) this.yPositions[symbol.getSlotIndex()], symbol.getHeight(), bounceHeight, this.stopListener, bounceEase);
        symbol.registerEntityModifier(bounceModifier);
        bounceModifier.setAutoUnregisterWhenFinished(true);
    }

    /**
     * Called from SymbolListener; clears the elapsed-time counters and tells the scene this reel
     * has stopped.
     */
    public void resetSpin() {
        this.elapsedTotal = 0.0F;
        this.elapsedSum = 0.0F;
        this.scene.onReelStopped(this.reelIndex);
    }

    /**
     * Marks the slot's symbol as winning, queues a highlight at its scene position and returns the
     * symbol id; showWinningSymbols attaches the highlight later.
     */
    public int addHighlight(int slotIndex, Color color) {

        PoolableSprite symbol = this.visibleSymbols.get(slotIndex);
        symbol.markWinning();
        // Scene X = table X offset + (holder X + reel X + symbol X) * RATIO_WIDTH; an offset of
        // 20, a sum of 100 and a ratio of 1.5 give 170. Y has no offset.
        float x = scene.getTableSetup().getXOffset() + (scene.getReelHolder().getX() + this.getX() + symbol.getX()) * StaticInfo.RATIO_WIDTH;
        float y = (scene.getReelHolder().getY() + this.getY() + symbol.getY()) * StaticInfo.RATIO_HEIGHT;

        // The border width of 8 is scaled by RATIO_HEIGHT; the Color.RED passed here is replaced
        // by setColor on the next line.
        Highlight highlight = new Highlight(x, y, symbol.getWidth() * StaticInfo.RATIO_WIDTH, symbol.getHeight() * StaticInfo.RATIO_HEIGHT, 8f * StaticInfo.RATIO_HEIGHT, Color.RED, getVertexBufferObjectManager());
        highlight.setColor(color);
        highlight.setSlotIndex(slotIndex);
        // Z 2 draws highlights above the winning copies at Z 1 once sortChildren runs.
        highlight.setZIndex(2);

        this.highlights.add(highlight);
        return symbol.getSymbolId();
    }

    /**
     * Removes at most one highlight per call, detaching it from the scene and from the list.
     */
    public void removeHighlight(int slotIndex) {
        PoolableSprite symbol = this.visibleSymbols.get(slotIndex);
        symbol.unmarkWinning();

        // The last highlight of this slot is removed
        Highlight highlightFound = null;
        for (Highlight highlight: highlights) {
            if (highlight.getSlotIndex() == slotIndex) {
                highlightFound = highlight;
            }
        }

        if (highlightFound != null) {
            highlightFound.detachSelf();
            this.highlights.remove(highlightFound);
        }

    }

    /**
     * Copies each visible symbol whose id matches this reel's winner into the scene at scene
     * coordinates, then attaches pending highlights and re-sorts so the Z order applies. With no
     * entry for this reel, symbolId stays -1, which matches no pool id, so no copies are made.
     */
    public void showWinningSymbols(HashMap<Integer, Integer> results) {
        int symbolId = -1;

        for (PoolableSprite symbol : this.visibleSymbols) {

            if (results != null && results.size() > 0 && results.containsKey(getReelIndex())) {
                symbolId = results.get(getReelIndex()) ;
            }

            if (symbolId == symbol.getSymbolId()) {
                PoolableSprite child = new PoolableSprite(symbol);

                float x = scene.getTableSetup().getXOffset() + (scene.getReelHolder().getX() + this.getX() + symbol.getX()) * StaticInfo.RATIO_WIDTH;
                float y = (scene.getReelHolder().getY() + this.getY() + symbol.getY()) * StaticInfo.RATIO_HEIGHT;

                child.initSlot(x, y, symbol.getWidth(), symbol.getHeight(), symbol.getSymbolId(), symbol.getSlotIndex(), engine);
                child.markWinning();

                winningCopies.add(child);
                child.setZIndex(1);
                child.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);

                this.scene.attachChild(child);
            }

        }

        for (Highlight highlight: highlights) {
            if (!highlight.hasParent()) {
              this.scene.attachChild(highlight);
            }
        }

        this.scene.sortChildren();

    }

    public void clearWinningSymbols() {
        for (PoolableSprite symbol : this.winningCopies) {
            symbol.detachSelf();
        }
        this.winningCopies.clear();
    }

    public boolean isSnapped() {
        return this.snapped;
    }

    public List<PoolableSprite> getSymbols() {
        return this.visibleSymbols;
    }

    public int[] getYPositions() {
        return this.yPositions;
    }

    /**
     * Starts a drag: records the finger's Y and resets the direction and swipe tracking.
     */
    private void onTouchDown(TouchEvent pSceneTouchEvent) {
        this.touchStartY = 0.0F;
        this.snapped = false;
        this.touchStartY = pSceneTouchEvent.getY();
        this.lastDelta = 0.0F;
        this.lastDirection = 0.0F;
        this.swipeDelta = 0.0F;
    }

    /**
     * dy is 0.6 of the distance from touchStartY, not from the last event, and each sprite moves
     * by dy from its current Y within one frame, clamped near its slot. If the direction differs
     * from the last event's, the sprites stay put and touchStartY jumps to the finger.
     */
    private void onTouchMove(TouchEvent pSceneTouchEvent) {
        float dy = 0.6F * (pSceneTouchEvent.getY() - this.touchStartY);
        int direction = this.directionOf(dy);
        this.swipeDelta = dy;

        for (PoolableSprite symbol : this.visibleSymbols) {
            // Cancels any animation running on the sprite before the drag move.
            symbol.clearEntityModifiers();
            float startY = symbol.getY();
            float targetY = startY + dy;
            if (this.lastDirection == (float) direction) {
                targetY = this.clampY(symbol, targetY);
                MoveYModifier touchMoveModifier = new MoveYModifier(0.0166F, startY, targetY);
                touchMoveModifier.setAutoUnregisterWhenFinished(true);
                symbol.registerEntityModifier(touchMoveModifier);
            } else {
                this.touchStartY = pSceneTouchEvent.getY();
            }
        }
        this.lastDirection = (float) direction;
    }

    /**
     * Returns 1 if this dy is larger than the previous event's, -1 if smaller and 0 if equal, then
     * stores it for the next call.
     */
    private int directionOf(float current) {
        int result = 0;
        if (current > this.lastDelta) {
            result = 1;
        } else if (current < this.lastDelta) {
            result = -1;
        }

        this.lastDelta = current;
        return result;
    }

    /**
     * Keeps Y within one spacing of the slot's Y and sets snapped when it clamps: a slot at 100
     * with spacing 100 turns 230 into 200.
     */
    private float clampY(PoolableSprite symbol, float y) {
        float minY = (float) this.yPositions[symbol.getSlotIndex()];
        float maxY = (float) this.yPositions[symbol.getSlotIndex()];
        float symbolSpacing = this.symbolSpacing;
        if (y <= minY - symbolSpacing) {
            this.snapped = true;
            y = minY - symbolSpacing;
        } else if (y >= maxY + symbolSpacing) {
            this.snapped = true;
            y = maxY + symbolSpacing;
        }

        return y;
    }

    /**
     * A release within 150 ms of the press whose last dy exceeded 10 in magnitude counts as a
     * flick and sets snapped. Returns false, so the event is not reported as handled.
     */
    public boolean handleTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (pSceneTouchEvent.isActionDown()) {
            this.touchDownTime = pSceneTouchEvent.getMotionEvent().getEventTime();
            this.onTouchDown(pSceneTouchEvent);
        } else if (pSceneTouchEvent.isActionMove()) {
            this.onTouchMove(pSceneTouchEvent);
        } else if (pSceneTouchEvent.isActionUp()) {
            long touchUpTime = pSceneTouchEvent.getMotionEvent().getEventTime();
            if (touchUpTime - this.touchDownTime < 150L && Math.abs(this.swipeDelta) > 10.0F) {
                this.snapped = true;
            }

            this.swipeDelta = 0.0F;
        }

        return false;

    }

    /**
     * Drops the engine, scene and layout references and recycles or disposes the sprites the reel
     * owns; later calls would hit null fields, so this must be the reel's last call.
     */
    public void releaseResources() {

        this.engine = null;
        this.yPositions = null;
        this.sequence = null;
        this.layoutIndices = null;
        this.scene = null;

        for (PoolableSprite symbol : winningCopies) {
            symbol.recycle();
        }
        this.winningCopies.clear();
        this.winningCopies = null;

        for (Highlight highlight : highlights) {
            highlight.dispose();
        }
        this.highlights.clear();
        this.highlights = null;

        for (SpritePool spritePool : symbolPools) {
        }
        this.symbolPools = null;

        for (PoolableSprite poolableSprite : this.symbolSource) {
            poolableSprite.recycle();
        }
        this.symbolPools = null;
    }

}
