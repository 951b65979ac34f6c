/*
 * Produces one slot spin. It draws symbols into a reels-by-lines grid from per-reel weights, using
 * the evaluator's MersenneTwister, and passes the grid to SpinCalculator for scoring. The weights
 * are copied at construction, so adjustWeights changes only this generator's copy and takes effect
 * on later spins. spin() or trySpin() must run before award() or getResult(), because result stays
 * null until then.
 */
package com.quaranix.slots.engine;

import com.quaranix.cslotm.data.Betline;
import com.quaranix.cslotm.data.SpinResult;
import com.quaranix.cslotm.data.Table;

import java.lang.reflect.Array;
import java.util.List;

public class SpinGenerator
{

	private List<Betline> betlines;
	private float bet;
	private SpinCalculator evaluator;
	private SpinResult result;
	private int[][] slots;
	private int[][] weights;
	private int spinType;
	private int reelCount;
	private int lineCount;
	private int weightRows;
	private int weightCols;
	private MersenneTwister random;
	private int tableSpins;
	private int totalSpins;
	private float defaultBet;

	
	public SpinGenerator(List<Betline> betlines, float bet, SpinCalculator evaluator, int[][] weights, int spinType, Table table, int tableSpins, int totalSpins, float defaultBet)
	{
		this.betlines = betlines;
		this.bet = bet;
		this.evaluator = evaluator;
		// copyMatrix reads weights[0], so the weight matrix needs at least one row.
		this.weights = copyMatrix(weights);
		this.random = this.evaluator.getRandom();
		this.spinType = spinType;
		this.reelCount = table.getReels();
		this.lineCount = table.getLines();
		this.weightRows = this.weights.length;
		this.weightCols = this.weights[0].length;
		this.tableSpins = tableSpins;
		this.totalSpins = totalSpins;
		this.defaultBet = defaultBet;
	}

	public SpinResult spin(){
		trySpin();
		return result;
	}

	public void trySpin(){
		// Allows up to ten attempts; if the calculator returns null every time, result remains
		// null.
		for (int i = 0; i < 10; i++) {
			fillReels();
			this.result = this.evaluator.calculateResult(slots, this.betlines, this.bet);
			if(this.result != null)
				break;
		}
	}
	
	public void award(){
		// The stake passed on is the per-line bet times the number of lines; for example, 0.5
		// times 20 lines gives 10.
		this.evaluator.applyResult(this.result, spinType, this.bet * this.betlines.size());
	}
		
	
	
	/**
	 * Use the attribute weights to fill the slots matrix with randomly drawn symbols.
	 */
	private void fillReels()
	{
		resetSlots();
		// A fresh copy is taken for each fill, so a drawn symbol is removed only for the current
		// spin.
		int[][] occurrence = copyMatrix(weights);
		
		int symbol = 0;
		int line = 0;
		// Filling starts at the middle row and wraps around; with three rows the order is 1, 2, 0.
		int lineStart = this.lineCount / 2;
		
		for(int i = 0; i<reelCount; i++)
		{
			line = lineStart;
			for(int j = 0; j<lineCount; j++)
			{
				int sum = 0;
				for(int a = 0; a<occurrence[i].length; a++)
					sum = sum + occurrence[i][a];
				// A negative sum means the int total overflowed, so it is clamped to the largest
				// int.
				if(sum < 0)
					sum = Integer.MAX_VALUE;

				if(sum > 0){
					// nextIntAfterSkips discards (skips % 20) + 1 draws before returning one.
					int skips = Math.round(this.evaluator.getStatus().getStack());
					int rand = random.nextIntAfterSkips(sum, skips);
					int k = 0;
					int check = 0;
					// Walks the running total of weights. With weights {2,0,3} and rand 3, the
					// totals are 2, 2, 5, so k is 2 and the symbol is 3; symbols are numbered from
					// 1.
					for(k = 0; k<occurrence[i].length; k++)
					{
						check = check + occurrence[i][k];
						if(check < 0)
							check = Integer.MAX_VALUE;
	
						if(rand < check)
						{
							symbol = k + 1;
							break;
						}
					}
					slots[i][line] = symbol;
					// Zeroing the chosen weight stops the same symbol from being drawn twice on
					// one reel.
					occurrence[i][k] = 0;
					
					line++;
					if(line == lineCount)
						line = 0;
				} else {
					// Once every weight on a reel is used up, that reel's remaining rows stay -1.
					break;
				}
			}
		}
	}
	
	/**
	 * Reset the attribute slots to a matrix filled with -1.
	 */
	private void resetSlots()
	{
		int[] size = {reelCount, lineCount};
		slots = (int[][]) Array.newInstance(int.class, size);
		for(int i = 0; i<reelCount; i++)
		{
			for(int j = 0; j<lineCount; j++)
			{
				slots[i][j] = -1;
			}
		}
	}

	/**
	 * Create a copy of a matrix.
	 * @param weights matrix to copy
	 * @return a copy of a matrix
	 */
	private static int[][] copyMatrix(final int[][] weights)
	{
		int[] size = new int[2];
		size[0] = weights.length;
		size[1] = weights[0].length;
		final int[][] weightsCopy = (int[][]) Array.newInstance(int.class, size);
		for(int i = 0; i<weights.length; i++)
		{
			weightsCopy[i] = new int[size[1]];
			System.arraycopy(weights[i], 0, weightsCopy[i], 0, size[1]);
		}
		return weightsCopy;
	}
	
	/**
	 * For the first reels rows, the target symbol (numbered from 1) swaps weights with the largest
	 * weight when mod is at least 1, or the smallest otherwise, and is then scaled by mod. For
	 * example, {5,10,2} with symbol 1 and mod 1.5 becomes {15,5,2}.
	 */
	public void adjustWeights(int symbolPosition, int reels, float mod){
		int pos;
		boolean positive = mod >= 1f;
		
		for(int i = 0; i < reels; i++){
			if(positive)
				pos = indexOfMax(weights[i]);
			else
				pos = indexOfMin(weights[i]);
			
			int t = weights[i][pos];		
			weights[i][pos] = weights[i][symbolPosition - 1];
			weights[i][symbolPosition - 1] =  (int) (t * mod);
		}
	}
	
	/**
	 * On a tie, the first matching index wins; indexOfMin behaves the same way.
	 */
	private static int indexOfMax(int[] array){
		int max = array[0];
		int index = 0;
		
		for(int i = 1; i < array.length; i++){
			if(array[i] > max){
				max = array[i];
				index = i;
			}
		}
		
		return index;
	}
	
	private static int indexOfMin(int[] array){
		int min = array[0];
		int index = 0;
		
		for(int i = 1; i < array.length; i++){
			if(array[i] < min){
				min = array[i];
				index = i;
			}				
		}
		
		return index;
	}
	
	public List<Betline> getBetlines()
	{
		return this.betlines;
	}

	
	public float getBet()
	{
		return this.bet;
	}

	
	public SpinCalculator getEvaluator()
	{
		return this.evaluator;
	}


	public int getTableSpins() {
		return tableSpins;
	}

	public int getTotalSpins() {
		return totalSpins;
	}

	public float getDefaultBet() {
		return defaultBet;
	}

	
	public SpinResult getResult() {
		return result;
	}

}
