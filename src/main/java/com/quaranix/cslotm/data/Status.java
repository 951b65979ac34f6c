/*
 * Tracks spins and money at three scopes: range values cleared by resetRange, running totals, and
 * effective values cleared by resetEffectiveValues. setMoney adds a signed amount to stack, then
 * passes it to winMoney or spendMoney, which update all three scopes together. The cashback
 * getters divide wins, with or without awards, by spend and return 0 when spend is zero. init
 * should run after loading so older data gets an estimated awards total from Retribution.
 */
package com.quaranix.cslotm.data;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
public class Status {
	private static final int DATA_VERSION = 1;

	private int version;

	private int spins;
	private float spentMoney;
	private float wonMoney;

	// reference data, kept across range resets
	private int totalSpins;
	private float totalSpentMoney;
	private float totalWonMoney;

	// effective values, cleared by resetEffectiveValues()
	private int effectiveSpins;
	private float effectiveSpentMoney;
	private float effectiveWonMoney;

	@Setter(AccessLevel.NONE)
	private float trashBalance;
	// version 1+
	private float totalAwardsWon;

	@Setter(AccessLevel.NONE)
	private float stack;

	@Setter(AccessLevel.NONE)
	private List<ConstraintStatus> constraintStatuses = new ArrayList<ConstraintStatus>();

	public Status() {
	}

	/**
	 * Version starts at 0 here, so a later init call estimates totalAwardsWon from
	 * totalSpentMoney.
	 */
	public Status(int spins, float spentMoney, float wonMoney, int totalSpins, float totalSpentMoney, float totalWonMoney, float stack) {
		this.spins = spins;
		this.spentMoney = spentMoney;
		this.wonMoney = wonMoney;
		this.totalSpins = totalSpins;
		this.totalSpentMoney = totalSpentMoney;
		this.totalWonMoney = totalWonMoney;
		this.stack = stack;
	}

	/**
	 * Spins, effective values, trashBalance and totalAwardsWon are left untouched.
	 */
	public void reset() {
		spentMoney = 0;
		wonMoney = 0;
		totalSpins = 0;
		totalSpentMoney = 0;
		totalWonMoney = 0;
		stack = 0;
	}

	public float addWonMoney(float gains) {
		wonMoney += gains;
		return wonMoney;
	}

	public void addSpin() {
		spins++;
		totalSpins++;
		effectiveSpins++;
	}

	/**
	 * Builds a new map on each call; when two statuses share a name, the later one in the list
	 * wins.
	 */
	public Map<String, ConstraintStatus> getIndexedConstraintStatuses() {
		Map<String, ConstraintStatus> indexed = new HashMap<String, ConstraintStatus>(constraintStatuses.size());
		for (ConstraintStatus c : constraintStatuses) {
			indexed.put(c.getName(), c);
		}
		return indexed;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Locale.US keeps a decimal point in the output regardless of the default locale.
		Formatter f = new Formatter(sb, Locale.US);

		f.format("<%-3s> W-S=B; %7.2f - %7.2f = %7.2f (%6.2f%% NCB %6.2f%% RCB) Trash: %7.2f", spins, totalWonMoney, totalSpentMoney, wonMoney - spentMoney,
				getEffectiveCashback() * 100, getCashback() * 100, getTrashBalance());

		return sb.toString();
	}

	public float getCashback() {
		// Example: totalWonMoney 90, totalAwardsWon 10 and spentMoney 100 give 1.0.
		return spentMoney != 0 ? (totalWonMoney + totalAwardsWon) / spentMoney : 0;
	}

	public float getSpinsCashback() {
		return spentMoney != 0 ? totalWonMoney / spentMoney : 0;
	}

	public float getEffectiveCashback() {
		return effectiveSpentMoney != 0 ? (effectiveWonMoney + totalAwardsWon) / effectiveSpentMoney : 0;
	}

	public float getEffectiveSpinCashback() {
		return effectiveSpentMoney != 0 ? effectiveWonMoney / effectiveSpentMoney : 0;
	}

	public void init(Retribution rts) {
		upgradeData(rts);
	}

	// data older than version 1 has no awards total; estimate it from the spent money
	private void upgradeData(Retribution rts) {
		// Example: version 0, miniGameAwards 0.05 and totalSpentMoney 200 give totalAwardsWon 10;
		// setting version to DATA_VERSION makes this run once.
		if (version != DATA_VERSION) {
			if (version < 1) {
				totalAwardsWon = rts.getMiniGameAwards() * totalSpentMoney;
			}
			version = DATA_VERSION;
		}
	}

	@Deprecated
	public void addTotalAwardsWon(float f) {
		totalAwardsWon += f;
	}

	@Deprecated
	public void addTotalWonMoney(float f) {
		totalWonMoney += f;
	}

	public void setMoney(float f) {
		stack += f;
		// A zero amount changes only stack; a negative amount is negated, so -5 becomes
		// spendMoney(5).
		if (f > 0)
			winMoney(f);
		else if (f < 0)
			spendMoney(-f);
	}

	public void winMoney(float f) {
		// The assertion runs only with assertions enabled and accepts values above -1, so -0.5
		// passes.
		assert f > -1 : "Value must be a positive number";
		wonMoney += f;
		totalWonMoney += f;
		effectiveWonMoney += f;
	}

	public void spendMoney(float f) {
		assert f > -1 : "Value must be a positive number";
		spentMoney += f;
		totalSpentMoney += f;
		effectiveSpentMoney += f;
	}

	public void flockAwardsToSpins(int awards) {
		// Moving awards from the won counters into totalAwardsWon leaves getCashback and
		// getEffectiveCashback unchanged but lowers the spin-only cashback.
		totalAwardsWon += awards;
		wonMoney -= awards;
		totalWonMoney -= awards;
		effectiveWonMoney -= awards;
	}

	public void addStack(float f) {
		stack += f;
	}

	public void resetRange() {
		wonMoney = 0;
		spentMoney = 0;
		spins = 0;
	}

	public void resetEffectiveValues() {
		effectiveWonMoney = 0;
		effectiveSpentMoney = 0;
		// Effective spins restart at 1 while the money values restart at 0.
		effectiveSpins = 1;
	}

	public void updateTrash(float gains) {
		trashBalance += gains;
	}
}
