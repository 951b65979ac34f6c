/*
 * Hooks to apply or reset state-dependent visuals; TextButton restyles its label in applyState.
 */
package com.solsalio.ui;

public interface StateListener {
	void applyState();
	void reset();
}
