/*
 * Shows a four-page paytable inside a framed widget, one layer per page: pay values with symbol
 * icons, an info sheet, animated special symbols, and a payline chart picked by the table's
 * maximum paylines. load builds the frame, registers its previous and next buttons and creates all
 * four layers. updateVisibility then attaches only the layer for the pagination's current page.
 * Pages turn either through the two buttons in onClick or through a horizontal swipe tracked
 * across the down, move and up events in onSceneTouchEvent, and both paths end in
 * updateVisibility. unload detaches everything and nulls the fields, so load must run again before
 * the layers are used.
 */
package com.solsalio.cslotg.scene;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.sprites.FrameWidget;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.PooledSprite;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.cslotg.data.PaytableValue;
import com.solsalio.cslotg.data.PaytableValues;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;

import java.io.IOException;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class PaytableScene extends BaseScene {

	private FrameWidget paytableSprite;
	private PooledSprite pageLayer, infoLayer, symbolLayer, paylinesLayer;
	private ClickButton prevButton, nextButton;

	private Font font;

	/**
	 * Swipe state shared across touch events: touchStartX is set on down, swipeDelta is updated on
	 * every move, and isSwiping stays set from the first move past the threshold until the up
	 * event clears it.
	 */
	private float touchStartX = 0f;
	private boolean isSwiping = false;
	private float swipeDelta = 0f;

	public PaytableScene(GameActivity activity, SparseArray<ITextureRegion> gameAtlas) {
		super(activity, StaticInfo.SceneType.PAYTABLE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void load() {
		super.load();

		// Every pay value text in buildPage is drawn with this font, so it has to exist before
		// buildPage runs.
		font = Utils.getAssetBucket().getFont("common/arial_bold.ttf", 22, 18, Color.WHITE);

		setSpriteBackground(loadTextureById(2017814722), true);

		// A failed read is only printed and loading goes on. buildPage checks the values for null
		// and then places only the symbol icons.
		try {
			storage.readPaytableValues();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Black overlay at 30% opacity that covers the whole camera area and dims the background
		// under the frame.
		Rectangle rect = new Rectangle(0, 0, StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT, getEngine().getVertexBufferObjectManager());
		rect.setColor(0f, 0f, 0f, 0.3f);
		attachChild(rect);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		paytableSprite = (FrameWidget) Utils.getSpriteFactory().createEntity(-1962715358);
		paytableSprite.init(getEngine());
		// The frame's own close button stays hidden, so the scene closes only through the shared
		// back button or the back key.
		paytableSprite.getCloseButton().setVisible(false);
		paytableSprite.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		attachChild(paytableSprite);
		centerSprite(paytableSprite);

		prevButton = (ClickButton) paytableSprite.getChildById(1879012529);
		nextButton = (ClickButton) paytableSprite.getChildById(-75632474);
		registerButton(prevButton);
		registerButton(nextButton);

		// All four layers must exist before updateVisibility, which attaches the one that matches
		// the current page.
		buildPage();
		initInfoLayer();
		initSymbolLayer();
		initPaylinesLayer();
		updateVisibility();
	}

	@Override
	public boolean isReady() {
		// While loaded, each call detaches the four current layers, builds new ones and shows
		// the current page again. Detaching first keeps the replaced layers off the frame.
		if (loaded == true) {
			hidePage();
			hideInfoLayer();
			hideSymbolLayer();
			hidePaylinesLayer();

			buildPage();
			initInfoLayer();
			initSymbolLayer();
			initPaylinesLayer();
			updateVisibility();
		}

		return loaded;
	}

	@Override
	public void unload() {
		super.unload();

		// After the fields are nulled, the show and hide helpers do nothing until load builds new
		// layers.
		detachChildren();
		unloadUnusedAssets();

		font = null;
		pageLayer = null;
		infoLayer = null;
		symbolLayer = null;
		paylinesLayer = null;
		paytableSprite = null;
		prevButton = null;
		nextButton = null;
	}

	@Override
	public void resetFirstFrame() {
		sharedInstance.show(this, StaticInfo.SceneType.PAYTABLE);

		app.eventTracker.trackView(SubEvent.paytable);
	}

	@Override
	public void onLeave() {
	}

	@Override
	protected void setSpriteBackground(ITextureRegion resource, boolean enabled) {
		// The sprite is made at the texture's size and then stretched to the camera size, so the
		// background fills the screen whatever the image's aspect ratio.
		Sprite sprite = new Sprite(0f, 0f, resource.getWidth(), resource.getHeight(), resource, getEngine().getVertexBufferObjectManager());
		sprite.setSize(StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT);
		SpriteBackground background = new SpriteBackground(sprite);
		setBackground(background);
		setBackgroundEnabled(enabled);
	}

	/**
	 * Each known page index detaches the other three layers and attaches its own. Any index
	 * outside 0 to 3 leaves the current attachments as they are.
	 */
	private void updateVisibility() {
		switch (paytableSprite.getPagination().getCurrentPage()) {
		case 0:
			hideInfoLayer();
			hideSymbolLayer();
			hidePaylinesLayer();
			showPage();
			break;
		case 1:
			hidePage();
			hideSymbolLayer();
			hidePaylinesLayer();
			showInfoLayer();
			break;
		case 2:
			hidePage();
			hideInfoLayer();
			hidePaylinesLayer();
			showSymbolLayer();
			break;
		case 3:
			hidePage();
			hideInfoLayer();
			hideSymbolLayer();
			showPaylinesLayer();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the first page from the table's folder. For each slot i from 0 to 9, it looks up the
	 * reference elements "__ref_values_0i" and "__ref_symbol_0i". A value box with pay texts goes
	 * where the values element exists, and a symbol icon goes where the symbol element exists.
	 */
	private void buildPage() {
		String folder = gameActivity.sceneManager.getTable().getFolder();
		pageLayer = loadAssetByName(folder + "/scene_page_01.scml");
		pageLayer.setFrame(0);

		AlignedElement alignedElement = null, alignedIcon = null, alignedText = null;
		PooledSprite alignedSprite;

		PaytableValues paytableValues = storage.getPaytableValues();

		for (int i = 0; i < 10; i++) {
			alignedElement = pageLayer.findElement("__ref_values_0" + i);
			if (alignedElement != null && paytableValues != null) {
				// A row1 value of -1 picks the other box asset and, further down, skips the row1
				// text, so those entries show three pay rows instead of four.
				if (paytableValues.getPaytablevalues().get(i).getRow1() != -1) {
					alignedSprite = loadAssetById(-1012408286);
				} else {
					alignedSprite = loadAssetById(-1491815460);
				}

				if (alignedSprite != null) {
					alignedSprite.setFrame(0);
					// Elements in this file are always placed with their Y negated, the same way
					// for value boxes, icons, symbols and paylines.
					alignedSprite.setPosition(alignedElement.getX(), -alignedElement.getY());
					pageLayer.attachChild(alignedSprite);

					PaytableValue val = paytableValues.getPaytablevalues().get(i);

					alignedText = alignedSprite.findElement("__ref_text_row4");
					// Each text starts at the box position plus the row element's offset inside
					// the box.
					Text paysText = new Text(alignedSprite.getX() + alignedText.getX(), alignedSprite.getY() - alignedText.getY(), font, String.valueOf(val.getRow4()), this.engine.getVertexBufferObjectManager());
					// Centres the text in the row element. With an element 80 wide and a text 30
					// wide, the text moves right by (80 - 30) / 2 = 25.
					paysText.setX(paysText.getX() + (alignedText.getWidth() - paysText.getWidth()) / 2);
					pageLayer.attachChild(paysText);

					alignedText = alignedSprite.findElement("__ref_text_row3");
					paysText = new Text(alignedSprite.getX() + alignedText.getX(), alignedSprite.getY() - alignedText.getY(), font, String.valueOf(val.getRow3()), this.engine.getVertexBufferObjectManager());
					paysText.setX(paysText.getX() + (alignedText.getWidth() - paysText.getWidth()) / 2);
					pageLayer.attachChild(paysText);

					alignedText = alignedSprite.findElement("__ref_text_row2");
					paysText = new Text(alignedSprite.getX() + alignedText.getX(), alignedSprite.getY() - alignedText.getY(), font, String.valueOf(val.getRow2()), this.engine.getVertexBufferObjectManager());
					paysText.setX(paysText.getX() + (alignedText.getWidth() - paysText.getWidth()) / 2);
					pageLayer.attachChild(paysText);

					if (val.getRow1() != -1) {
						alignedText = alignedSprite.findElement("__ref_text_row1");
						paysText = new Text(alignedSprite.getX() + alignedText.getX(), alignedSprite.getY() - alignedText.getY(), font, String.valueOf(val.getRow1()),
								this.engine.getVertexBufferObjectManager());
						paysText.setX(paysText.getX() + (alignedText.getWidth() - paysText.getWidth()) / 2);
						pageLayer.attachChild(paysText);
					}
				}
			}

			alignedIcon = pageLayer.findElement("__ref_symbol_0" + i);
			if (alignedIcon != null) {
				// The icon is loaded even when no pay values were read, so the page still shows
				// the symbols.
				ITextureRegion region = loadTexture(folder + "/symbol_0" + i + "_01.png");
				Sprite icon = new Sprite(alignedIcon.getX(), -alignedIcon.getY(), region, this.engine.getVertexBufferObjectManager());
				icon.setScale(0.75f);
				pageLayer.attachChild(icon);
			}
		}
	}

	private void showPage() {
		if (pageLayer != null) {
			paytableSprite.attachChild(pageLayer);
		}
	}

	private void hidePage() {
		if (pageLayer != null) {
			paytableSprite.detachChild(pageLayer);
		}
	}

	private void initInfoLayer() {
		// The info page is used exactly as the factory creates it. Nothing is added to it here.
		infoLayer = Utils.spriteFactory.createEntity(-1646027769);
		infoLayer.setFrame(0);
	}

	private void showInfoLayer() {
		if (infoLayer != null) {
			paytableSprite.attachChild(infoLayer);
		}
	}

	private void hideInfoLayer() {
		if (infoLayer != null) {
			paytableSprite.detachChild(infoLayer);
		}
	}

	private void initSymbolLayer() {
		symbolLayer = Utils.spriteFactory.createEntity(-1617398618);
		symbolLayer.setFrame(0);

		AlignedElement alignedSymbolWild = symbolLayer.findElement("__ref_iconwild");
		AlignedElement alignedSymbolScatter = symbolLayer.findElement("__ref_iconscatter");
		AlignedElement alignedSymbolFreeSpin = symbolLayer.findElement("__ref_iconfreespin");
		AlignedElement alignedSymbolGame = symbolLayer.findElement("__ref_icongame");

		// Each animated symbol plays its "animated" frame at 0.75 scale and is placed 20 units
		// right of its reference element and 20 units below it after the Y flip.
		PooledSprite symbolFreeSpin = loadAssetByName(gameActivity.sceneManager.getTable().getFolder() + "/item_symbol_11_anim.scml");
		symbolFreeSpin.setFrameName("animated");
		symbolFreeSpin.setScale(0.75f);
		symbolFreeSpin.setPosition(alignedSymbolFreeSpin.getX() + 20, -alignedSymbolFreeSpin.getY() + 20);
		symbolLayer.attachChild(symbolFreeSpin);

		PooledSprite symbolScatter = loadAssetByName(gameActivity.sceneManager.getTable().getFolder() + "/item_symbol_12_anim.scml");
		symbolScatter.setFrameName("animated");
		symbolScatter.setScale(0.75f);
		symbolScatter.setPosition(alignedSymbolScatter.getX() + 20, -alignedSymbolScatter.getY() + 20);
		symbolLayer.attachChild(symbolScatter);

		PooledSprite symbolWild = loadAssetByName(gameActivity.sceneManager.getTable().getFolder() + "/item_symbol_10_anim.scml");
		symbolWild.setFrameName("animated");
		symbolWild.setScale(0.75f);
		symbolWild.setPosition(alignedSymbolWild.getX() + 20, -alignedSymbolWild.getY() + 20);
		symbolLayer.attachChild(symbolWild);

		PooledSprite symbolGame;

		// The game icon depends on which minigame the loader reports. The scratch minigame uses a
		// fixed asset, and every other type uses the table's own item_symbol_13 animation.
		if (gameActivity.sceneManager.createMinigameLoader(true).sceneType == StaticInfo.SceneType.SCRATCH_MINIGAME) {
			symbolGame = loadAssetById(-1481733579);
			symbolGame.setFrameName("animated");
			symbolGame.setScale(0.75f);
			symbolGame.setPosition(alignedSymbolGame.getX() + 20, -alignedSymbolGame.getY() + 20);
			symbolLayer.attachChild(symbolGame);
		} else {
			symbolGame = loadAssetByName(gameActivity.sceneManager.getTable().getFolder() + "/item_symbol_13_anim.scml");
			symbolGame.setFrameName("animated");
			symbolGame.setScale(0.75f);
			symbolGame.setPosition(alignedSymbolGame.getX() + 20, -alignedSymbolGame.getY() + 20);
			symbolLayer.attachChild(symbolGame);
		}
	}

	private void showSymbolLayer() {
		if (symbolLayer != null) {
			paytableSprite.attachChild(symbolLayer);
		}
	}

	private void hideSymbolLayer() {
		if (symbolLayer != null) {
			paytableSprite.detachChild(symbolLayer);
		}
	}

	private void initPaylinesLayer() {
		paylinesLayer = Utils.spriteFactory.createEntity(-1588769467);
		paylinesLayer.setFrame(0);

		int countLines = gameActivity.sceneManager.getTableData().getMaxPaylines();

		AlignedElement alignedPaylines = null;
		ITextureRegion region = null;

		// Picks the chart by count: 20 or fewer uses the base chart, 21 to 25 the 25-line chart,
		// and 26 to 30 the 30-line chart. For example, 25 selects the 25-line chart. A count above
		// 30 leaves the region null, so the layer stays empty.
		if (countLines <= 20) {
			alignedPaylines = paylinesLayer.findElement("__ref_paylines");
			region = loadTextureById(-1377945191);
		} else if (countLines > 20 && countLines <= 25) {
			alignedPaylines = paylinesLayer.findElement("__ref_paylines25");
			region = loadTextureById(-1373327586);
		} else if (countLines > 25 && countLines <= 30) {
			alignedPaylines = paylinesLayer.findElement("__ref_paylines30");
			region = loadTextureById(-1349316040);
		}

		if (region != null && alignedPaylines != null) {
			Sprite paylines = new Sprite(alignedPaylines.getX(), -alignedPaylines.getY(), region, getEngine().getVertexBufferObjectManager());
			// The reference element's width and height are used directly as the sprite's scale
			// factors, not as its size.
			paylines.setScale(alignedPaylines.getWidth(), alignedPaylines.getHeight());
			paylinesLayer.attachChild(paylines);
		}
	}

	private void showPaylinesLayer() {
		if (paylinesLayer != null) {
			paytableSprite.attachChild(paylinesLayer);
		}
	}

	private void hidePaylinesLayer() {
		if (paylinesLayer != null) {
			paytableSprite.detachChild(paylinesLayer);
		}
	}

	@Override
	public void onClick(IButton button, float touchX, float touchY) {
		// Previous and next move the pagination and then redraw. The store button tracks the event
		// and opens the store without click feedback. The back and settings buttons act on the
		// shared header.
		if (button == prevButton) {
			paytableSprite.getPagination().previousPage();
			updateVisibility();
			clickFeedback();
		} else if (button == nextButton) {
			paytableSprite.getPagination().nextPage();
			updateVisibility();
			clickFeedback();
		} else if (button == sharedInstance.backButton) {
			closeCurrentScene();

			clickFeedback();
		} else if (button == sharedInstance.addButton) {
			app.eventTracker.trackShopFrom(SubEvent.paytable);

			sharedInstance.onStoreClicked();
		} else if (button == sharedInstance.settingsButton) {
			app.eventTracker.trackSettingsButton(SubEvent.paytable);

			sharedInstance.openPopup();

			clickFeedback();
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent touchEvent) {
		// The base handler sees the touch first, and its result is returned unchanged. Swipe
		// tracking only adds page turns on top of it.
		boolean result = super.onSceneTouchEvent(touchEvent);

		if (touchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			touchStartX = touchEvent.getX();
		} else if (touchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			float x = touchEvent.getX();
			swipeDelta = touchStartX - x;

			// a horizontal drag beyond the scaled threshold turns the page on release
			if (Math.abs(swipeDelta) > 100 * StaticInfo.RATIO_WIDTH) {
				isSwiping = true;
			}

		} else if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
			// An up event without a swipe past the threshold changes no page, so an ordinary tap
			// does not turn it.
			if (isSwiping == true) {
				clickFeedback();
				// The direction comes from the last move event. Starting at 500 and releasing at
				// 300 (right to left) gives a delta of 200 > 0, which calls nextPage; a negative
				// delta calls previousPage.
				if (swipeDelta > 0f) {
					paytableSprite.getPagination().nextPage();
				} else {
					paytableSprite.getPagination().previousPage();
				}
				updateVisibility();
				isSwiping = false;
			}
			// The delta is cleared on every release so the next gesture starts from zero.
			swipeDelta = 0f;
		}

		return result;
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// The base handler goes first. Only when it declines does a back key press close the scene
		// and count as handled. Any other unhandled key returns false.
		if (!super.handleKeyEvent(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				closeCurrentScene();
			} else {
				return false;
			}

			return true;
		}

		return true;
	}

}
