/*
 * Turns a PooledSprite panel into a reel symbol. It swaps between its still and win animations by
 * name, falls back to animation 0 when there is no still one, and carries the symbol id and slot
 * index that reel code reads back.
 */
package com.solsalio.ui;

import org.andengine.engine.Engine;

/**
 * A reel symbol: a panel with a "still" animation and, for most symbols, an "animated" one shown
 * while the symbol is part of a win. It remembers its symbol id (the index of its pool) and the
 * reel slot it stands in. Copies share the template's layout (pool items, winning copies).
 */
public class PoolableSprite extends PooledSprite {

	static final String STILL = "still";
	static final String ANIMATED = "animated";

	private int symbolId;
	private int slotIndex;
	private boolean winning;

	public PoolableSprite(String codename) {
		super(codename);
	}

	/**
	 * A copy keeps the template's symbol and slot but starts out not winning.
	 */
	public PoolableSprite(PoolableSprite template) {
		super(template);
		this.symbolId = template.symbolId;
		this.slotIndex = template.slotIndex;
	}

	/**
	 * Places the symbol at (x, y), sized width x height, as symbol symbolId in slot slotIndex.
	 */
	public void initSlot(float x, float y, float width, float height, int symbolId, int slotIndex, Engine engine) {
		this.symbolId = symbolId;
		this.slotIndex = slotIndex;
		setPosition(x, y);
		setSize(width, height);
		setVisible(true);
	}

	public int getSymbolId() {
		return symbolId;
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	public void setSlotIndex(int slotIndex) {
		this.slotIndex = slotIndex;
	}

	/**
	 * Shows the win animation (when the symbol has one).
	 */
	public void markWinning() {
		// The flag is set even without a win animation, so unmarkWinning still brings back the
		// still picture afterwards.
		winning = true;
		if (hasAnimation(ANIMATED))
			setFrameName(ANIMATED);
	}

	/**
	 * Back to the still picture after a win.
	 */
	public void unmarkWinning() {
		if (winning) {
			winning = false;
			showStill();
		}
	}

	/**
	 * Before a spin: no win, the still picture from its start.
	 */
	public void clearState() {
		// winning is cleared directly here, so the still picture is shown even if unmarkWinning
		// was never called.
		winning = false;
		resetAnimation();
		showStill();
	}

	/**
	 * Before the stop bounce: drops any motion left on the symbol (a drag), so only the stop
	 * animation moves it.
	 */
	public void prepareDrop() {
		clearEntityModifiers();
	}

	private void showStill() {
		if (hasAnimation(STILL))
			setFrameName(STILL);
		else
			setFrame(0);
	}

	/**
	 * This is a linear search by name over the shared animation list; an animation without a name
	 * never matches.
	 */
	private boolean hasAnimation(String name) {
		for (com.solsalio.f.spriter.Entity animation : getEntities()) {
			if (name.equals(animation.getName()))
				return true;
		}
		return false;
	}
}
