/*
 * Picks a group of operands whose combined total is close to a requested target. solve stores the
 * target, and chooseGroupSize then picks a group size from the target and the smallest totals of
 * each size. enumerateCombinations lists every subset of that size into the shared combinations
 * field. selectBestCombination returns a copy of the subset whose total is nearest, breaking ties
 * at random. The calls must keep that order, since minTotalFor also refills combinations while
 * sizes are being chosen.
 */
package com.solsalio.combo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ComboSolver {
	private static final Random random = new Random(System.nanoTime());
	/**
	 * Every operand here is additive, so each total is a plain sum.
	 */
	private List<Operand> items;

	private List<List<Operand>> combinations;
	private int groupSize;
	private int target;
	/**
	 * Group sizes range from 1 to 4 operands.
	 */
	private final int initialMax = 4, initialMin = 1;
	private int maxGroup, minGroup;

	public ComboSolver() {
		this.items = new ArrayList<Operand>();
		initItems();
		this.groupSize = 0;
		maxGroup = initialMax;
		minGroup = initialMin;
	}

	private void initItems() {
		items.add(new Operand(false, 1));
		items.add(new Operand(false, 5));
		items.add(new Operand(false, 10));
		items.add(new Operand(false, 15));
		items.add(new Operand(false, 20));
		items.add(new Operand(false, 50));
		items.add(new Operand(false, 100));
		items.add(new Operand(false, 200));
		items.add(new Operand(false, 150));
	}

	private List<Operand> buildResult() {
		chooseGroupSize();
		enumerateCombinations(groupSize);
		return selectBestCombination();
	}

	private List<List<Operand>> enumerateCombinations(int groupSize) {
		// Replacing the shared list drops the results of earlier calls, including those made by
		// minTotalFor.
		combinations = null;
		combinations = new ArrayList<List<Operand>>();
		List<List<Operand>> result = new ArrayList<List<Operand>>();
		final int k = groupSize;
		final int n = items.size();
		// n! / (k!(n-k)!)
		final int expectedLength = (factorial(n)) / (factorial(n - k) * factorial(k));
		// A group size of zero leaves the list empty.
		if (k != 0) {
			fillCombinations(n, k);
		}
		// Copy the current result before cleaning it
		result.addAll(combinations);
		return result;
	}

	private List<Operand> selectBestCombination() {
		List<Integer> resultTotals = new ArrayList<Integer>();
		for (List<Operand> item : combinations) {
			int multiplierTotal = 1;
			int additionTotal = 0;
			for (Operand oper : item) {
				if (oper.isMultiply()) {
					multiplierTotal *= oper.getValue();
				} else {
					additionTotal += oper.getValue();
				}
			}
			// The total is the sum of additive values times the product of multipliers, which
			// stays 1 when there are none; items 1, 5 and 10 give 16.
			int multiplicationTotal = additionTotal * multiplierTotal;
			resultTotals.add(multiplicationTotal);
		}
		int index = indexClosest(target, resultTotals);
		List<Operand> selectedResult = new ArrayList<Operand>();
		List<Operand> selectedItem = combinations.get(index);
		selectedResult.addAll(selectedItem);
		return selectedResult;
	}

	private int indexClosest(int target, List<Integer> potentialResultList) {
		int diff = Integer.MAX_VALUE;
		int resultIdx = 0;
		int diffNew;
		List<Integer> duplicatesList = new ArrayList<Integer>();
		int listSize = potentialResultList.size();
		for (int i = 0; i < listSize; i++) {
			diffNew = Math.abs(potentialResultList.get(i) - target);
			// Equal distances are collected and cleared whenever a closer one appears; with totals
			// 8 and 12 and target 10, indices 0 and 1 both end up as candidates and one is drawn
			// at random.
			if (diffNew == diff) {
				duplicatesList.add(i);
			}
			if (diffNew < diff) {
				duplicatesList.clear();
				diff = diffNew;
				resultIdx = i;
			}
		}
		// The best index is added last because it is not put in the list when it is first found.
		duplicatesList.add(resultIdx);
		return duplicatesList.get(randomInRange(0, duplicatesList.size() - 1));
	}

	private void chooseGroupSize() {
		groupSize = minGroup;
		// Raise the target to at least the smallest single value
		int smallestResult = minValue();
		// Targets below 1, the smallest value, become 1 and keep group size 1.
		if (target < smallestResult)
			target = smallestResult;
		// Now classify the new target
		if (target > smallestResult) {
			int closestMax = 0;
			int closestMin = 0;
			for (int i = minGroup; i <= maxGroup; i++) {
				int multMin = minTotalFor(i);
				for (int j = minGroup; j <= maxGroup; j++) {
					int multMax = minTotalFor(j);
					// The last pair that passes sets the bounds: closestMin is the largest size
					// whose smallest total is below target, and closestMax is the largest whose
					// smallest total is at most target. The smallest totals for sizes 1 to 4 are
					// 1, 6, 16 and 31, so target 6 gives size 1 or 2 and target 20 gives size 3.
					if (target > multMin && target >= multMax) {
						closestMin = i;
						closestMax = j;
					}
				}
			}
			groupSize = randomInRange(closestMin, closestMax);
		}
	}

	private int minTotalFor(int group) {
		int res = Integer.MAX_VALUE;
		for (List<Operand> item : enumerateCombinations(group)) {
			int multiplierTotal = 1;
			int addTotal = 0;
			for (Operand oper : item) {
				if (oper.isMultiply()) {
					multiplierTotal *= oper.getValue();
				} else {
					addTotal += oper.getValue();
				}
			}
			int totalValue = multiplierTotal * addTotal;
			// Combinations totalling zero, such as ones with no additive operand, are skipped.
			if (totalValue != 0 && totalValue < res)
				res = totalValue;
		}
		return res;
	}

	private int minValue() {
		int res = Integer.MAX_VALUE;
		for (Operand i : items) {
			if (!i.isMultiply() && i.getValue() < res) {
				res = i.getValue();
			}
		}
		return res;
	}

	private final void fillCombinations(final int n, final int k) {
		// comb holds 1-based item positions in ascending order, starting at 1 to k.
		final int[] comb = new int[k];
		for (int i = 0; i < comb.length; i++) {
			comb[i] = i + 1;
		}
		// indicateur de fin de boucle
		boolean endOfLoop = false;
		// n = nb d'items possibles
		// k = taille du groupe
		final int itemsLength = items.size();
		while (!endOfLoop) {
			// génère la liste des items de la combinaison courante
			List<Operand> associatedItems = new ArrayList<Operand>();
			for (int i = 0; i < comb.length; i++) {
				for (int j = 0; j < itemsLength; j++) {
					// Maps each 1-based position to its item by scanning the whole list.
					if (comb[i] == j + 1) {
						associatedItems.add(items.get(j));
					}
				}
			}
			// The current subset is stored before advancing, so the last subset is kept even
			// though nextCombine then reports the end.
			combinations.add(associatedItems);
			// on passe au groupe suivant
			endOfLoop = nextCombine(comb, n, k);
		}
	}

	/**
	 * Advances comb to the next subset in lexicographic order, where position i may reach at most
	 * n-k+i+1. When the last position passes its limit, it moves left to the first position still
	 * below its limit, increments it and refills the tail consecutively. For n 4 and k 2 this
	 * yields 12, 13, 14, 23, 24, 34, then returns true.
	 */
	private final boolean nextCombine(final int[] comb, final int n, final int k) {
		int i = (k - 1);
		// prochaine position pour la ligne courante
		comb[i]++;
		// vérifie si le maximum est dépassé
		if (comb[i] > ((n - (k - i)) + 1)) {
			// si dépassé, revient au max de la ligne juste au dessus
			while (comb[i] > (n - (k - i))) {
				// pas de ligne au dessus
				if (--i < 0) {
					// retourne true si fin de boucle
					return true;
				}
			}
			// réinitialise la ligne du dessus à la prochaine pos
			comb[i]++;
			// réinitialise les valeurs en dessous
			while (++i < comb.length) {
				comb[i] = comb[i - 1] + 1;
			}
		}
		return false;
	}

	private int factorial(int i) {
		int fac = 1;
		for (int j = 1; j <= i; j++)
			fac *= j;
		return fac;
	}

	private static final int randomInRange(int min, int max) {
		// Both bounds are inclusive.
		return random.nextInt((max - min) + 1) + min;
	}

	public List<Operand> solve(int target) {
		this.target = target;
		return buildResult();
	}
}
