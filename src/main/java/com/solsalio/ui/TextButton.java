/*
 * Adds a centered Text label to a ClickButton, with an optional black shadow offset one pixel
 * right and down. setLabel shrinks the label to fit the button or a "__ref_textarea" element. It
 * also registers the button as its own StateListener, so applyState reruns updateVisuals, which
 * rescales, recolors and shifts the label. The fitted baseScale is kept, so the pressed and idle
 * scales are relative to it.
 */
package com.solsalio.ui;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.util.color.Color;

import com.solsalio.f.spriter.AlignedElement;

public class TextButton extends ClickButton implements StateListener {

	private Text label;
	private Text shadowLabel;
	private boolean hasShadow;
	private float baseScale;
	private Font font;
	private Engine engine;
	private Color textColor;
	private AlignedElement textArea;

	public TextButton(String name) {
		super(name);
	}

	public TextButton() {
		super();
	}

	/**
	 * Restarting at scale 1 lets each new label shrink from full size rather than from the last
	 * fitted scale.
	 */
	public void resetScale() {
		baseScale = 1.0F;
		this.addStateListener(this);
		bindTextArea();
	}

	public void setLabel(String labelText, Font font, Engine engine, Color textColor, boolean shadow) {
		resetScale();
		hasShadow = shadow;
		this.font = font;
		this.textColor = textColor;
		this.engine = engine;
		// Old labels are detached first, so repeated calls do not stack text.
		removeLabels();
		label = new Text(0, 0, font, labelText, engine.getVertexBufferObjectManager());
		label.setScale(baseScale);
		label.setColor(this.textColor);

		// The shadow copies the label's text and starts 2% larger: at scale 1 it is 1.02.
		if (hasShadow)
			addShadow();

		if (textArea == null) {
			layoutPlain(0.0F, 0.0F);
			fitToWidth();
		}
		else {
			layoutInTextArea(0.0F, 0.0F);
			fitToTextArea();
		}

		// The label is attached after the shadow so it draws on top of it.
		getContentLayer().attachChild(label);
	}

	private void bindTextArea() {
		// A missing element leaves any earlier text area in place.
		AlignedElement textArea = findElement("__ref_textarea");
		if (textArea != null)
			this.textArea = textArea;
	}

	private void addShadow() {
		shadowLabel = new Text(0, 0, font, label.getText(), engine.getVertexBufferObjectManager());
		shadowLabel.setColor(Color.BLACK);
		shadowLabel.setScale(baseScale + (baseScale * 0.02F));
		getContentLayer().attachChild(shadowLabel);
	}

	private void removeLabels() {
		if (label != null) {
			label.detachSelf();
			label = null;
		}
		if (shadowLabel != null) {
			shadowLabel.detachSelf();
			shadowLabel = null;
		}

	}

	private void updateVisuals() {

		if (label == null)
			return;

		// The pressed state shifts the label one pixel right and down
		float labelOffsetX = 0.0F;
		float labelOffsetY = 1.0F;

		// Detaching and reattaching restores the shadow-then-label order, keeping the label on
		// top.
		label.detachSelf();
		if (hasShadow)
			shadowLabel.detachSelf();

		if (getCurrentEntity().getName().equals(STATE_PRESSED)) {
			// Pressed shrinks the label to 90% of the fitted scale, so 0.8 gives 0.72, and darkens
			// the color by 5%: a component of 1.0 becomes 0.95.
			label.setScale(baseScale - (baseScale * 0.1F));

			blendColor(textColor, Color.BLACK, 0.05F);

			if (hasShadow) {
				shadowLabel.setScale(baseScale - (baseScale * 0.1F));
				labelOffsetX = 1;
			} else {
				labelOffsetX = 1;
			}
		} else if (getCurrentEntity().getName().equals(STATE_IDLE)) {
			label.setScale(baseScale);
			label.setColor(textColor);
			if (hasShadow) {
				shadowLabel.setScale(baseScale);
				labelOffsetY = 0;
			} else {
				labelOffsetY = 0;
			}
		} else {
			// Other states, such as "idle-pressed", leave scale and color as they were. Only
			// disabled darkens, by 60%, so 1.0 becomes 0.4.
			if (getCurrentEntity().getName().equals(STATE_DISABLED)) {
				blendColor(textColor, Color.BLACK, 0.6F);
			}
			labelOffsetY = 0;
		}

		if (textArea == null) {
			layoutPlain(labelOffsetX, labelOffsetY);
		} else {
			layoutInTextArea(labelOffsetX, labelOffsetY);
		}

		if (hasShadow) {
			getContentLayer().attachChild(shadowLabel);
		}
		getContentLayer().attachChild(label);
	}

	private void layoutPlain(float labelOffsetX, float labelOffsetY) {
		if (label != null) {
			// Centers the label in the button: a 120-wide label in a 200-wide button sits at x 40.
			float labelX = (getWidth() - label.getWidth()) / 2;
			float labelY = (getHeight() - label.getHeight()) / 2;
			label.setPosition(labelX + labelOffsetX, labelY + labelOffsetY);
		}

		if (hasShadow) {
			float shadowX = (getWidth() - label.getWidth()) / 2;
			float shadowY = (getHeight() - label.getHeight()) / 2;
			shadowLabel.setPosition(shadowX + labelOffsetX + 1.0F, shadowY + labelOffsetY + 1.0F);
		}
	}

	private void layoutInTextArea(float labelOffsetX, float labelOffsetY) {
		if (label != null) {
			float labelX = this.textArea.getX() + (this.textArea.getWidth() - label.getWidth()) / 2;
			// The area's x is added but its y is negated: an area at (10, -20) sized 100 by 40
			// puts a 60 by 20 label at (30, 30).
			float labelY = -this.textArea.getY() + (this.textArea.getHeight() - label.getHeight()) / 2;
			label.setPosition(labelX + labelOffsetX, labelY + labelOffsetY);
		}

		if (hasShadow) {
			float shadowX = this.textArea.getX() + (this.textArea.getWidth() - label.getWidth()) / 2;
			float shadowY = -this.textArea.getY() + (this.textArea.getHeight() - label.getHeight()) / 2;
			shadowLabel.setPosition(shadowX + labelOffsetX + 1.0F, shadowY + labelOffsetY + 1.0F);
		}

	}

	private void fitToWidth() {
		// Shrinks in steps of 0.05 until both scaled sides are strictly smaller or the scale drops
		// below 0.25. With a fitting height, a 240-wide label in a 200-wide button goes 0.95, 0.9,
		// 0.85, 0.8 and stops at 192 wide. The shadow then gets the final scale and loses its 2%
		// extra.
		if (label.getWidthScaled() >= getWidth() || label.getHeightScaled() >= getHeight()) {// Label does not fit inside the button
			boolean fitToButton = true;

			while (fitToButton) {

				baseScale -= .05F;

				label.setScale(baseScale);

				if ((label.getWidthScaled() < getWidth() && label.getHeightScaled() < getHeight()) || baseScale < .25F) {
					if (hasShadow)
						shadowLabel.setScale(baseScale);
					fitToButton = false;
				}
			}
		}
	}

	private void fitToTextArea() {
		// Same loop as fitToWidth, measured against the text area.
		if (label.getWidthScaled() >= textArea.getWidth() || label.getHeightScaled() >= textArea.getHeight()) {// Label does not fit inside the text area
			boolean fitToButton = true;

			while (fitToButton) {

				baseScale -= .05F;

				label.setScale(baseScale);

				if ((label.getWidthScaled() < textArea.getWidth() && label.getHeightScaled() < textArea.getHeight()) || baseScale < .25F) {
					if (hasShadow)
						shadowLabel.setScale(baseScale);
					fitToButton = false;
				}
			}
		}
	}

	private float lerp(float a, float b, float w) {
		// Weight 0 gives a and weight 1 gives b.
		return a + ((b - a) * w);
	}

	private void blendColor(Color start, Color end, float weight) {
		// Always blends from the given start color, so repeated state changes do not darken
		// further.
		float srcRed = start.getRed();
		float srcGreen = start.getGreen();
		float srcBlue = start.getBlue();

		float dstRed = end.getRed();
		float dstGreen = end.getGreen();
		float dstBlue = end.getBlue();

		float newRed = lerp(srcRed, dstRed, weight);
		float newGreen = lerp(srcGreen, dstGreen, weight);
		float newBlue = lerp(srcBlue, dstBlue, weight);
		setLabelColor(newRed, newGreen, newBlue);
	}
	
	private void setLabelColor(float red, float green, float blue) {
		// Only the label is tinted; the shadow stays black.
		label.setColor(red, green, blue);
	}

	@Override
	public void applyState() {
		updateVisuals();
	}

	@Override
	public void reset() {
		// Nothing to reset
		
	}

}
