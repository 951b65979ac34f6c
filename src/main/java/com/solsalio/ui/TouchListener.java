/*
 * Receives a ClickableText's touch-down events with the local touch position.
 */
package com.solsalio.ui;

public interface TouchListener {
	void onTouched(ClickableText entity, float x, float y);
}
