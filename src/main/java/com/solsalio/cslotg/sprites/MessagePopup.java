/*
 * Shows a message popup: a translucent shade, two detail labels, an image, a headline and a main
 * text, each placed at a named reference element of frame 0. initialize binds four child widgets
 * by id and hides them. show then builds or replaces each part, and showButton reveals the button.
 * Each setter detaches its old entity before creating a new one, so show can be called repeatedly
 * without stacking children. Text is centred in its reference box and shrunk when it overflows.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TextButton;
import com.solsalio.f.spriter.AlignedElement;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class MessagePopup extends PooledSprite {

	private TextButton detailOne;
	private TextButton detailTwo;
	private Text headText;
	protected Text mainText;
	private Rectangle shade;
	private Sprite popupImage;
	private ClickButton button;
	private TextButton detailThree;

	/**
	 * Must run after the frame is set, since the children are looked up by fixed ids. All four
	 * start hidden; only detailThree is never shown again by this class.
	 */
	private void bindChildren() {
		button = (ClickButton) getChildById(-252141507);
		detailThree = (TextButton) getChildById(1482951933);
		detailOne = (TextButton) getChildById(-558521967);
		detailTwo = (TextButton) getChildById(2040349532);
		
		button.setVisible(false);
		detailThree.setVisible(false);
		detailOne.setVisible(false);
		detailTwo.setVisible(false);
	}

	public MessagePopup(String pPath) {
		super(pPath);
	}

	private void addShade(Engine engine) {
		// Detaches the shade from an earlier show. If the reference element is missing, no new
		// shade is made and the field still points at the detached one.
		removeEntity(shade);
		AlignedElement data = findElement("__ref_shade");
		if (data != null) {
			shade = new Rectangle(data.getX(), -data.getY(), data.getWidth(), data.getHeight(),engine.getVertexBufferObjectManager());
			// Fill colour at alpha 0.7, so content attached earlier shows through the shade.
			shade.setColor(0.07450981f, 0.20392157f, 0.2901961f, 0.7f);
			attachChild(shade);
		}
	}


	private void setDetailTexts(String detailOneText, String detailTwoText,
			Engine engine, Font font) 
	{	
		detailOne.setLabel(detailOneText, font, engine, Color.WHITE, false);
		this.detailOne.setVisible(true);
		this.detailTwo.setLabel(detailTwoText, font, engine, Color.WHITE, false);
		this.detailTwo.setVisible(true);
	}
	
	private void setWrappedMainText(String mainTextS, Engine engine, Font font) 
	{
		removeEntity(this.mainText);
		
		// The 100 wrap width is a placeholder, replaced below by the reference element's width
		// when that element exists.
		final TextOptions textOptions = new TextOptions(AutoWrap.WORDS, 100, HorizontalAlign.CENTER);
		
		mainText = new Text(0,0, font, mainTextS, textOptions, engine.getVertexBufferObjectManager());
		AlignedElement data = findElement("__ref_text_main");	
		
		if (data != null) 
		{
			mainText.setPosition(data.getX(), -data.getY());
			mainText.setAutoWrapWidth(data.getWidth());
		}
		
		attachChild(mainText);
		
		// Centering happens before fitting, so the position comes from the unscaled size.
		centerText(mainText, data);
		fitTextToBox(mainText, data);
	}
	
	public void setMainText(String mainTextS, Engine engine, Font font) 
	{
		removeEntity(mainText);
		// Same steps as setWrappedMainText, except that only centred alignment is set in the
		// options and no word wrap mode.
		TextOptions textOptions = new TextOptions();
		textOptions.setHorizontalAlign(HorizontalAlign.CENTER);
		mainText = new Text(0,0, font, mainTextS,textOptions, engine.getVertexBufferObjectManager());
		AlignedElement data = findElement("__ref_text_main");	
		
		if (data != null)
		{
			mainText.setPosition(data.getX(), -data.getY());
			mainText.setAutoWrapWidth(data.getWidth());
		}
		
		attachChild(mainText);
		
		centerText(mainText, data);
		fitTextToBox(mainText, data);
	}
	
	private void setHeadline(String headtext, Engine engine)
	{
		// The headline always uses the same bitmap title font from the common bucket, not the font
		// passed to show.
		BitmapFont font = Utils.getAssetBucket().getBitmapFont("common",
		"Golden_slots_Titling.fnt");
		removeEntity(headText);
		headText = new Text(0, 0, font, headtext,
				engine.getVertexBufferObjectManager());
		AlignedElement data = findElement("__ref_text_head");
		
		if (data != null)
			headText.setPosition(data.getX(), -data.getY());
		
		attachChild(headText);
		
		centerText(headText, data);
		fitTextToBox(headText, data);
	}
	
	private void setPopupImage(ITextureRegion region, Engine engine) 
	{
		removeEntity(popupImage);
		popupImage  = new Sprite(0,0, region,engine.getVertexBufferObjectManager());
		
		AlignedElement data = findElement("__ref_popup_img");
		
		if (data != null)
			popupImage.setPosition(data.getX(), -data.getY());
		
		attachChild(popupImage);

	}
	
	/**
	 * Null-safe detach, needed on the first show when no earlier entity exists.
	 */
	private void removeEntity(Entity entity)
	{
		if (entity != null)
			entity.detachSelf();
	}

	private void centerText(Text text, AlignedElement element) {
		if (text != null && element != null) {
			// Example: element x 10, width 200, text width 120 gives x = 10 + (200 - 120) / 2 =
			// 50. The y value follows the same rule after negating the element's y.
			float x = element.getX() + (element.getWidth() - text.getWidth()) / 2;
			float y = -element.getY() + (element.getHeight() - text.getHeight()) / 2;

			text.setPosition(x, y);
		}

	}

	/**
	 * Shrinks only when the text overflows both width and height. It steps down 0.05 until it fits
	 * both, stopping near 0.2 at the least. Without a reference element the text keeps its size.
	 */
	private void fitTextToBox(Text text, AlignedElement element) {
		float scale = 1;

		// A text that only overflows the width, or only the height, keeps scale 1.
		if (element != null && text.getWidthScaled() >= element.getWidth()
				&& text.getHeightScaled() >= element.getHeight()) {
			boolean textMustShrink = true;
			while (textMustShrink) {
				// The scale is set absolutely each pass (1, 0.95, 0.90 and so on), not multiplied,
				// so the loop ends after at most about 16 steps.
				scale -= 0.05f;

				text.setScale(scale);
				if (text.getWidthScaled() < element.getWidth()
						&& text.getHeightScaled() < element.getHeight() || scale < 0.25)
					textMustShrink = false;
			}

		}
	}
	
	public void show(String detailOne, String detailTwo, String mainTextS, String headtext,
			Font font, ITextureRegion region, Engine engine)
	{
		// Attach order sets the draw order: the shade goes on first so it lies beneath the image
		// and texts. Detail labels must already be bound by initialize.
		addShade(engine);
		setDetailTexts(detailOne, detailTwo, engine, font);
		setPopupImage(region, engine);
		setHeadline(headtext, engine);
		setWrappedMainText(mainTextS, engine, font);
	}
	
	public ClickButton showButton()
	{
		// The button stays hidden until this call; the caller receives it to attach its click
		// handling.
		button.setVisible(true);
		return this.button;
		
	}

	public TextButton[] getDetailPair() {
		// Returns a fresh array each call; detailThree is left out.
		return new TextButton[]{this.detailOne, this.detailTwo};
	}

	@Override
	public void initialize() {
		super.initialize();
		setFrame(0);
		bindChildren();
	}

}
