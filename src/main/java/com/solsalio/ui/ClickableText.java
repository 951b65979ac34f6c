/*
 * Holds a Text label and forwards touch-down events to a TouchListener.
 */
package com.solsalio.ui;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class ClickableText extends PooledSprite {
	Text label;
	private TouchListener touchListener;
	
	public ClickableText() {
		super();
	}
	
	public ClickableText(String name) {
		super(name);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x, float y) {
		// Only down events with a listener set are consumed; every other event returns false and
		// is left unhandled.
		if(pSceneTouchEvent.isActionDown() && touchListener != null) {
			touchListener.onTouched(this, x, y);
			return true;
		}
		return false;
	}

	public Text getLabel() {
		return label;
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	
	public void setLabel(Text label) {
		this.label = label;
	}
	
}
