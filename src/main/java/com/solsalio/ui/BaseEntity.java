/*
 * setProgress stops playback, then seeks to a fraction of the animation: 42 gives 0.42, 150 gives
 * 1 and -5 gives 0.
 */
package com.solsalio.ui;

/**
 * Panel of kind "progress": its animation runs from empty to full, and the progress percentage
 * picks the point of that animation that is shown (the top bar's XP bar).
 */
public class BaseEntity extends ClickableText {

	public BaseEntity(String codename) {
		super(codename);
	}

	/**
	 * Holds the animation at percent (0 to 100, clamped) of its length.
	 */
	public void setProgress(float percent) {
		setPlaying(false);
		setOffset(Math.max(0f, Math.min(100f, percent)) / 100f);
	}
}
