package com.solsalio.cslotg.rowgen;

import com.solsalio.cslotg.rowbyrow.data.Row;
import com.solsalio.cslotg.rowbyrow.data.RowByRowSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds one spin: each row gets a strip of value indices, cell 0 holding that row's step or -1,
 * and the indices are then mapped to the row's values.
 */
public class RowSpinGenerator {

	private static final Random random = new Random(System.nanoTime());

	private int stepCount;
	private int averageValue = 0;

	private Row[] rows;

	private RowByRowSteps configuration;

	public RowSpinGenerator(RowByRowSteps configuration) {
		this.configuration = configuration;
		// findIndexBelow stops at the first value not below its target, so each row's values must
		// be in ascending order before any lookup.
		this.configuration.sortSteps();
		this.stepCount = this.configuration.getSteps().length;
		this.rows = this.configuration.getSteps();
		// Must run after rows is set. This is integer division, e.g. values 1, 2, 4 give 7 / 3 =
		// 2. An empty first row throws ArithmeticException.
		this.computeAverage();
	}

	public int[][] generate(int amount) {

		return mapToValues(buildRowStrips(chooseSteps(amount)));
	}

	/**
	 * Based on amount choose random steps indices from the first row elements
	 * of each row.
	 */
	private int[] chooseSteps(int amount) {

		int[] stepIndices;

		// Below the average a single random step from row 0 is used, and the amount itself is not
		// matched.
		if (amount < this.averageValue) {
			stepIndices = new int[] { randomInRange(0,
					this.rows[0].getValues().length - 1) };
		} else { // > or =
			// choose steps count
			int stepsCount = pickStepCount();

			// pick indices whose values add up close to the amount
			stepIndices = pickIndicesForSum(amount, stepsCount);
			int sum = this.sumValues(stepIndices);
			int diff = sum - amount;

			// The shortfall percent is truncated to int. Example: amount 50 and sum 20 give diff
			// -30, and 3000 / 50 = 60 >= 40, so the indices are corrected.
			if ((int) (((float)(100*Math.abs(diff))) / amount) >= 40 && diff < 0) {
				/*
				 * the chosen values fall short of the amount by 40% or more
				 */

				if (stepsCount < stepCount) {
					/*
					 * add one more step to cover the residue and lower a
					 * random earlier index by one
					 */
					stepIndices = extendArray(stepIndices);
					// stepsCount >= 1 here, so the extended array has at least two cells and
					// lastIndex - 1 is a valid earlier position. extendArray leaves the new last
					// cell at 0 until it is assigned.
					int lastIndex = stepIndices.length - 1;
					this.consumeFail(randomInRange(0, lastIndex - 1),
							stepIndices);
					stepIndices[lastIndex] = findIndexBelow(lastIndex,
							Math.abs(diff));
				} else { // all steps are used already: use one step less
					// With a single step nothing is re-picked, and only the last index is lowered.
					if (stepsCount > 1) {
						stepIndices = this.pickIndicesForSum(amount,
								stepsCount - 1);
					}
					// remove one from index
					this.consumeFail(stepIndices.length - 1, stepIndices);
				}
			} // else keep the current indices
		}

		return stepIndices;
	}

	/**
	 * Rows past the chosen steps get -1 in cell 0.
	 */
	private int[][] buildRowStrips(int[] stepIndices) {
		int[][] rowStrips = new int[rows.length][];

		for (int i = 0; i < rows.length; i++) {
			if (i < stepIndices.length) {
				rowStrips[i] = this.pickRowIndices(i, stepIndices[i]);
			} else {
				rowStrips[i] = this.pickRowIndices(i, -1);// no fixed step in this row
			}
		}
		return rowStrips;
	}

	/*
	 * pick indices for a row
	 */
	private int[] pickRowIndices(int row, int fixIndex) {
		Row rowData = this.rows[row];
		int rowFails = rowData.getFails();
		int[] rowValues = rows[row].getValues();
		// The row needs at least rowWidth - 1 - rowFails indices other than fixIndex, or get()
		// throws IndexOutOfBoundsException.
		int rowWidth = rowData.getElements();

		if (fixIndex == -1 && rowFails > 0) {// the first cell is already a fail (-1), so one
								// fewer fail is needed
			rowFails--;
		}

		// randomize the entire row
		List<Integer> randomizedAllValues = new ArrayList<Integer>(
				rowValues.length);

		for (int i = 0; i < rowValues.length; i++) {
			if (i != fixIndex) {
				randomizedAllValues.add(i);
			}
		}

		Collections.shuffle(randomizedAllValues);

		int[] result = new int[rowWidth];
		
		result[0] = fixIndex;
		int startIndex = 1;// cell 0 holds the fixed step

		if (rowFails == 0) {

			for (int i = startIndex; i < rowWidth; i++) {
				result[i] = randomizedAllValues.get(i - 1);
			}

		} else {
			// Mix the fails (-1) with the remaining shuffled indices, keeping
			// the fixIndex first

			List<Integer> withFails = new ArrayList<Integer>(rowValues.length);

			// Example: rowWidth 5 and rowFails 2 give two -1 entries plus shuffled entries 2 and
			// 3, which is four cells to fill cells 1..4.
			for (int i = 1; i < rowFails + 1; i++) {
				withFails.add(-1);
			}

			for (int i = rowFails + 1; i < rowWidth; i++) {
				withFails.add(randomizedAllValues.get(i - 1));
			}

			// Only cells 1.. are reshuffled, so cell 0 keeps the fixed step.
			Collections.shuffle(withFails);
			for (int i = 1; i < rowWidth; i++) {
				result[i] = withFails.get(i - 1);
			}
		}

		return result;
	}

	private void computeAverage() {
		int avg = 0;
		int[] values = rows[0].getValues();

		for (int i = 0; i < values.length; i++) {
			avg += values[i];
		}

		averageValue = avg / values.length;
	}
	
	private int pickStepCount(){
		int stepsCount = 0;
		int maxSteps = stepCount;
		// p is in 0..100 inclusive, and each row whose rounded probability percent is >= p adds a
		// step. Example: probabilities 1.0, 0.5, 0.2 with p = 40 give 2 steps. The result is
		// clamped to 1..stepCount.
		int p = randomInRange(0, 100);
		
		for (int k = 0; k < configuration.getSteps().length; k++) {
			if (p <= Math.round(this.rows[k].getProbability() * 100f)) {
				stepsCount = stepsCount + 1;
			}
		}

		if (stepsCount > maxSteps) {
			stepsCount = maxSteps;
		} else if (stepsCount < 1) {
			stepsCount = 1;
		}
		
		return stepsCount;
	}

	/**
	 * Both bounds are inclusive, so randomInRange(0, 0) returns 0. If max < min, nextInt gets a
	 * non-positive bound and throws.
	 */
	private static final int randomInRange(int min, int max) {
		return random.nextInt((max - min) + 1) + min;
	}

	/*
	 * try to lower the index at the given position by one...and return true
	 * if that was possible
	 */
	private boolean consumeFail(int position, int[] result) {
		boolean success = false;

		// Index 0 is never lowered, so a position cannot go negative.
		if (result[position] > 0) {
			result[position]--;
			success = true;
		}
		return success;
	}

	private static int[] extendArray(int[] arr) {
		int[] newArr = new int[arr.length + 1];
		System.arraycopy(arr, 0, newArr, 0, arr.length);
		return newArr;
	}

	// pick, from the last step down, the index of the largest value below the remaining amount
	private int[] pickIndicesForSum(int amount, int stepsCount) {
		int[] stepIndices = new int[stepsCount];

		int restAmount = amount;
		// restAmount may drop below zero, and later rows then get index 0.
		for (int k = stepsCount - 1; k > 0; k--) {//step from last to second as the first index is chosen randomly
			
			stepIndices[k] = findIndexBelow(k, restAmount);
			restAmount = restAmount - rows[k].getValues()[stepIndices[k]];

		}

		stepIndices[0] = randomInRange(0, this.rows[0].getValues().length - 1);

		return stepIndices;
	}

	private int sumValues(int[] stepIndices) {

		int result = 0;

		for (int k = 0; k < stepIndices.length; k++) {
			result += rows[k].getValues()[stepIndices[k]];
		}

		return result;

	}
	
	/*
	 * Compute output by mapping indices to values; -1 marks an empty cell
	 */
	private int[][] mapToValues(int[][] rowStrips) {

		int[][] values = new int[rowStrips.length][];

		for (int i = 0; i < rowStrips.length; i++) {
			int[] indices = rowStrips[i];
			values[i] = new int[indices.length];
			for (int l = 0; l < indices.length; l++) {
				if (indices[l] == -1) {
					values[i][l] = -1;
				} else {
					values[i][l] = rows[i].getValues()[indices[l]];
				}
			}
		}

		return values;
	}
	
	/**
	 * Returns the last index whose value is strictly below value, or 0 if there is none. Example:
	 * values 1, 3, 5 give 1 for value 4 and 0 for value 3.
	 */
	private int findIndexBelow(int rowIndex, int value) {
		int result;
		int i;

		int[] arr = rows[rowIndex].getValues();

		if(value < arr[0]){
			result = 0;
		}else{
			result = 0;
			for (i = 0; (i < arr.length && arr[i] < value); i++) {
				result = i;
			}
		}

		return result;
	}

}
