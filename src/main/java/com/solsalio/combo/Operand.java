/*
 * Immutable operand for ComboSolver: an integer that is either added to a total or multiplies it,
 * printed by toString as ADD or MULTI followed by the value.
 */
package com.solsalio.combo;

public class Operand {
	private final boolean multiply;
	private final int value;

	public Operand(boolean multiply, int value) {
		this.multiply = multiply;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public boolean isMultiply() {
		return multiply;
	}

	@Override
	public String toString() {
		return multiply ? "MULTI" + value : "ADD" + value;
	}
}
