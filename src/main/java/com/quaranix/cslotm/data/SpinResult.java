/*
 * Lombok data holder for one spin's outcome; clear() resets gains, winning lines, free spins and
 * minigame for reuse, leaving scatters, board, winFromScatter and totalBet unchanged.
 */
package com.quaranix.cslotm.data;

import java.util.List;

import lombok.Data;

@Data
public class SpinResult {
	/**
	 * The minigame field holds this value when no mini-game is triggered.
	 */
	public static final int NO_MINIGAME = -1;

	private float gains;
	private List<Betline> winningLines;
	private int[] scatters;
	private int freeSpins;
	private int minigame = NO_MINIGAME;
	private int[][] board;
	private boolean winFromScatter = false;
	private float totalBet = 0;

	public void clear() {
		gains = 0;
		if (winningLines != null)
			winningLines.clear();
		freeSpins = 0;
		minigame = NO_MINIGAME;
	}
}
