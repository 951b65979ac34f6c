/*
 * Store screen. It lays out up to ten price boxes filled with products sorted by total coins, and
 * lets the player pick a box and buy it. The buy goes through the billing manager, or through the
 * GetJarPage when the coin view is shown. onCreate loads the fonts and purchaser, load builds the
 * layout, and unload tears it down. resetFirstFrame rebuilds the boxes whenever the market data
 * reports an update. Helper listener classes share the package-visible fields.
 */
package com.solsalio.cslotg.scene;

import static com.solsalio.cslotg.data.StaticInfo.CAMERA_HEIGHT;
import static com.solsalio.cslotg.data.StaticInfo.CAMERA_WIDTH;
import static com.solsalio.cslotg.data.StaticInfo.POPUP_CLICKTOCLOSE;
import static com.solsalio.cslotg.data.StaticInfo.RATIO_HEIGHT;
import static com.solsalio.cslotg.data.StaticInfo.RATIO_WIDTH;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.rentavik.lib.conveniencelayer.IRentavikListener;
import com.rentavik.lib.currency.CurrencyManager;
import com.rentavik.lib.feature.currency.ICurrencyListener;
import com.getjar.sdk.ConsumableProduct;
import com.getjar.sdk.Product;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Ordering;
import com.solsalio.billing.Purchaser;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;
import com.solsalio.slotgame.SubEvent;
import com.solsalio.cslotg.data.CatalogEntry;
import com.solsalio.cslotg.data.GetJarData;
import com.solsalio.cslotg.data.ProductPrice;
import com.solsalio.cslotg.data.ProductPrices;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.cslotg.data.StoreData;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.ui.ClickButton;
import com.solsalio.ui.ClickableText;
import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TouchListener;
import com.solsalio.f.spriter.AlignedElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.IButton.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.math.MathUtils;

/**
 * The scene is both the touch listener of each price box and the click listener of its buttons.
 * Both paths end in onTouched or onClick below.
 */
public class StoreScene extends BaseScene implements TouchListener,
		OnClickListener {

	private PooledSprite layout;
	private ClickButton buyButton, closeButton, getJarButton, backButton;
	private SpriteBackground background;
	private Font titleFont;
	private Text titleText;
	private Font subtitleFont;
	private Font priceFont;
	private Font costFont;
	private Text subtitleText;

	/**
	 * These are the highlight values that populatePriceBox matches exactly to pick a badge
	 * texture. Any other value shows no badge.
	 */
	private final String popularTag = "MOST_POPULAR", saleTag = "ON_SALE",
			recommendedTag = "RECOMMENDED", bestValueTag = "BEST_VALUE",
			limitedOfferTag = "LIMITED_OFFER";

	/**
	 * Keys are slot indexes appended from 0 with no gaps, because createPriceBoxes stops at the
	 * first missing slot. This is why loops can call get(i) for every i below size().
	 */
	private SparseArray<ClickableText> priceBoxes = new SparseArray<ClickableText>(
			8);

	private Purchaser purchaser;

	/**
	 * showingCoins is false while real prices show and true in the coin view, and onClick uses it
	 * to choose the purchase path. When skipClose is true, the next close skips trackCloseClick
	 * once and then clears it.
	 */
	private boolean showingCoins, skipClose;

	/**
	 * Holds the price label text of each populated box in box order, so showPrices can restore it
	 * after the coin view.
	 */
	private ArrayList<String> priceTexts;

	/**
	 * Holds one coin icon per populated box, in box order. The icons are visible only in the coin
	 * view.
	 */
	private ArrayList<Sprite> bonusSprites;

	private com.solsalio.cslotg.data.Product[] sortedProducts;

	CurrencyManager currencyManager;
	
	/**
	 * Holds products built in refreshProducts in the same order as the price boxes.
	 * showCoinAmounts reads them by index, and PurchaseRunnable searches them by sku.
	 */
	ArrayList<Product> products;
	
	/**
	 * Holds the most recently created badge. Both spin listeners rotate whatever this field holds.
	 */
	Sprite highlightSprite;

	public StoreScene(GameActivity gameActivity,
			SparseArray<ITextureRegion> assets) {
		super(gameActivity, SceneType.STORE);
		storage = getApp().storage;
	}

	private long lastUpdate = 0;
	
	/**
	 * The two listeners pass the badge back and forth: each one starts a rotation whose finish
	 * triggers the other.
	 */
	IEntityModifierListener spinBackListener = new SpinBackListener(this);
	
	IEntityModifierListener spinForwardListener = new SpinForwardListener(this);
	
	private final String currencyKey = "coins";
	
	private ICurrencyListener currencyListener = new BalanceListener(this);
	
	private IRentavikListener adListener = new AdListener(this);

	/**
	 * The fonts and purchaser loaded here are used by buildLayout and populatePriceBox. unload
	 * nulls the fonts, so this must run again before the layout is rebuilt.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		int argb = Color.argb(255, 255, 239, 126);
		titleFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 56, 30,
				argb);
		subtitleFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 36,
				22, Color.WHITE);

		priceFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 36, 20,
				Color.BLACK);

		costFont = Utils.getAssetBucket().getFont("common/HeadlineA.ttf", 46, 25,
				Color.BLACK);

		storage = getApp().storage;

		// A new purchaser comes from the billing manager each time the scene is created.
		purchaser = app.billingManager.createPurchaser();

		showingCoins = false;
	}

	@Override
	public void resetFirstFrame() {
		super.resetFirstFrame();

		app.eventTracker.trackView(SubEvent.store);

		// When the market data changed, the old boxes are detached and unregistered and their
		// touch listener is cleared. Fresh boxes are then created and filled from products read
		// again from storage.
		if (app.isMarketUpdated())
			try {

				for (int i = 0; i < priceBoxes.size(); i++) {
					ClickableText priceBox = priceBoxes.get(i);
					layout.detachChild(priceBox);
					unregisterTouchArea(priceBox);
					priceBox.setTouchListener(null);
				}
				priceBoxes.clear();
				createPriceBoxes();
				// The selection is cleared before refreshProducts so a box marked preselected can
				// set it again. Otherwise setSelectedBox would restore the overlay on a detached
				// box.
				selectedBox = null;

				storage.readProducts();
				refreshProducts();

			} catch (Exception e) {
			}
	}

	@Override
	public void load() {
		super.load();

		// Builds the whole layout; unload tears it down again.
		buildLayout();
	}

	@Override
	public void unload() {
		super.unload();

		// All layout references are cleared so nothing holds detached entities. The fonts must
		// come back through onCreate before buildLayout runs.
		detachChildren();
		unloadUnusedAssets();

		layout = null;
		buyButton = null;
		getJarButton = null;
		backButton = null;
		priceBoxes.clear();
		closeButton = null;

		highlightSprite = null;

		background = null;
		titleFont = null;
		subtitleFont = null;
		priceFont = null;
		costFont = null;
	}

	/**
	 * The order is needed: the layout must exist before createPriceBoxes looks up its slots. The
	 * title, subtitle and getJarButton must be assigned before refreshProducts writes to them.
	 */
	private void buildLayout() {
		setSpriteBackground(loadTextureById(2017814722), true);

		layout = loadAssetById(-1332829731);

		layout.setLayer(0);
		layout.setPosition(0, 0);
		layout.setScale(RATIO_WIDTH, RATIO_HEIGHT);

		AlignedElement textHeader = layout.findElement("__ref_textheader1");
		AlignedElement textHeaderTitle = layout
				.findElement("__ref_textheader2");

		// Element Y values are negated to place entities. For the header texts the negated value
		// is also scaled by RATIO_HEIGHT.
		titleText = new Text(textHeader.getX(), -textHeader.getY()
				* RATIO_HEIGHT, titleFont, "PURCHASE", 100,
				getEngine().getVertexBufferObjectManager());
		subtitleText = new Text(textHeaderTitle.getX(), -textHeaderTitle.getY()
				* RATIO_HEIGHT, subtitleFont, "", 200, getEngine()
				.getVertexBufferObjectManager());
		titleText.setScale(RATIO_WIDTH, RATIO_HEIGHT);
		subtitleText.setScale(RATIO_WIDTH, RATIO_HEIGHT);

		AlignedElement freebox = layout.findElement("__ref_free");
		ITextureRegion freebox_region = Utils.assetBucket.getTextureRegionById(1806070037);

		Sprite freebrick = new Sprite(freebox.getX(), -freebox.getY(),
				freebox_region, getEngine().getVertexBufferObjectManager());

		createPriceBoxes();

		buyButton = (ClickButton) layout.getChildById(60897154);
		// The 2000 click delay is set on the buy, GetJar and back buttons.
		buyButton.setClickDelay(2000);
		closeButton = (ClickButton) layout.getChildById(-1521377372);

		registerButton(buyButton);
		registerButton(closeButton);

		getJarButton = (ClickButton) layout.getChildById(614053830);
		getJarButton.setClickDelay(2000);
		registerButton(getJarButton);

		backButton = (ClickButton) layout.getChildById(37523418);
		backButton.setClickDelay(2000);
		// The back button starts hidden and unregistered; showCoinAmounts is what reveals it.
		backButton.setVisible(false);

		refreshProducts();

		layout.attachChild(freebrick);
		attachChild(titleText);
		attachChild(subtitleText);

		attachChild(layout);
	}

	/**
	 * Looks up __ref_pricebox1 to __ref_pricebox10 and stops at the first missing one. A layout
	 * with four slots therefore yields keys 0 to 3. Each box is sized to the price box texture.
	 */
	private void createPriceBoxes() {
		ITextureRegion priceBoxTexture = loadTextureById(926501662);

		for (int i = 0; i < 10; i++) {
			AlignedElement priceBoxParams = layout
					.findElement("__ref_pricebox" + (i + 1));
			if (priceBoxParams == null)
				break;

			ClickableText priceBox = loadAssetOfTypeById(-324564758,
					ClickableText.class);

			priceBox.setLayer(0);
			priceBox.setRotation(0);
			priceBox.setPosition(priceBoxParams.getX(), -priceBoxParams.getY());
			priceBox.setSize(priceBoxTexture.getWidth(),
					priceBoxTexture.getHeight());

			priceBoxes.append(i, priceBox);
		}
	}

	PooledSprite selectedBox = null;

	/**
	 * box must not be null. Only one box at a time has its overlay hidden.
	 */
	private void setSelectedBox(PooledSprite box) {
		// give the previously selected box its unselected look back
		if (selectedBox != null)
			selectedBox.findSprite(926501662).setVisible(true);

		// hide the unselected overlay of the new box
		box.findSprite(926501662).setVisible(false);
		
		selectedBox = box;
	}

	/**
	 * Rebuilds products, priceTexts and bonusSprites from storage. Only box indexes below
	 * sortedProducts.length are filled, attached and made touchable. Each shown product needs a
	 * dollar price entry with a numeric price, or the parse step throws.
	 */
	public void refreshProducts() {
		products = new ArrayList<Product>();
		priceTexts = new ArrayList<String>();
		bonusSprites = new ArrayList<Sprite>();

		ITextureRegion coinTex = loadTextureById(-1074657670);

		StoreData storeData = storage.getStoreData();
		
		ProductPrices prices = storage.getProductPricesInDollars();

		if (storeData != null && priceBoxes != null && priceBoxes.size() > 0) {
			sortProducts(storeData);

			for (int i = 0; i < priceBoxes.size(); i++) {
				if (i < sortedProducts.length) {
					com.solsalio.cslotg.data.Product product = sortedProducts[i];

					// The coin cost is 35 per dollar, truncated to an int. For example, 4.99
					// becomes 35 × 5.00, about 175 coins; adding 0.01 first lifts such prices to a
					// whole dollar.
					int getJarCoins = (int) (35.f * (Float
							.parseFloat(prices.getBySku(product.getBundle())
									.getPrice().trim()) + 0.01f));

					ConsumableProduct getJarProduct = new ConsumableProduct(
							product.getBundle(), product.getName(),
							product.getDescription(), getJarCoins,
							R.drawable.icon_50);
					
					products.add(getJarProduct);

					// The box's CatalogEntry carries the sku and total coins that onClick passes
					// to billing.
					CatalogEntry catalogEntry = new CatalogEntry(
							product.getBundle(), product.getTotalCoins(),
							CatalogEntry.Managed.UNMANAGED);

					ClickableText priceBox = priceBoxes.get(i);
					priceBox.setUserData(catalogEntry);

					populatePriceBox(priceBox, product, coinTex, getJarProduct);
					layout.attachChild(priceBox);
					registerTouchArea(priceBox);
					priceBox.setTouchListener(this);
				}
			}

			titleText.setText(storeData.getPromotion().getTitle());
			subtitleText.setText(storeData.getPromotion().getDesc());

			GetJarData getJarData = storeData.getGetJarData();

			// hide getjar button if disabled
			if (getJarData != null) {
				// The GetJar button is hidden and made untouchable only when GetJar data exists
				// and says it is disabled.
				if (!getJarData.isGetJarEnabled()) {
					unregisterTouchArea(getJarButton);
					getJarButton.setVisible(false);
				}
			}
			// Centering runs after the texts are set because their widths depend on the new text.
			centerTexts();
		}
	}

	private void centerTexts() {
		// The text is centered on the camera width and then shifted right by 10 units scaled by
		// RATIO_WIDTH. For example, a camera width of 800 and a text width of 300 with a ratio of
		// 1 give x = 260.
		titleText.setX((CAMERA_WIDTH - titleText.getWidth()) / 2 + 10 
				* RATIO_WIDTH);
		subtitleText.setX((CAMERA_WIDTH - subtitleText.getWidth()) / 2 + 10 
				* RATIO_WIDTH);
	}

	/**
	 * Builds the price, coin, base-coin and bonus texts plus a hidden coin icon for one box. It
	 * records the price text and may add a spinning badge and select the box.
	 */
	private void populatePriceBox(ClickableText priceBox,
			com.solsalio.cslotg.data.Product product, ITextureRegion coinTex,
			Product getJarProduct) {
		AlignedElement priceXML = priceBox.findElement("__ref_textcost");
		AlignedElement coinXML = priceBox.findElement("__ref_textvalue");
		AlignedElement bonusXML = priceBox.findElement("__ref_textpercent");
		AlignedElement initCoinXML = priceBox.findElement("__ref_textinitval");

		AlignedElement highlightXML = priceBox.findElement("__ref_ticket");

		// The price text starts as "$$$". A dollar price replaces it with "$" plus that price, for
		// example "$4.99". A localized price, when present, overrides both.
		String price = "$$$";

		if (getApp().storage.getProductPricesInDollars() != null)
		{
			if(getApp().storage.getProductPricesInDollars().getPrices() != null)
			{
				ProductPrice productPrice = getApp().storage.getProductPricesInDollars().getBySku(product.getBundle());
				
				if(productPrice != null)
					price = "$" + productPrice.getPrice();
			}
		}
		
		if (getApp().storage.getProductPrices() != null)
		{
			if(getApp().storage.getProductPrices().getPrices() != null)
			{
				ProductPrice productPrice = getApp().storage.getProductPrices().getBySku(product.getBundle());
				
				if(productPrice != null)
					price = productPrice.getPrice();
			}
		}


		double initialCoins = product.getCoins();

		String highlight = product.getHighlight();

		double totalCoins = product.getTotalCoins();

		int bonus = (int) product.getBonus();

		Text priceText = new Text(priceXML.getX(), -priceXML.getY(), priceFont,
				price, getEngine().getVertexBufferObjectManager());

		// The coin icon is placed after the width of the coin amount, not the price, because in
		// the coin view the label shows that amount.
		float textSize = FontUtils.measureText(priceFont,
				String.valueOf(getJarProduct.getAmount()));

		Sprite bonusCoin = new Sprite(textSize + priceText.getX() + 5,
				-priceXML.getY() + 5, coinTex, getEngine()
						.getVertexBufferObjectManager());
		bonusCoin.setVisible(false);

		bonusSprites.add(bonusCoin);

		Text coinText = new Text(coinXML.getX(), -coinXML.getY(), costFont,
				formatCoins(totalCoins), getEngine()
						.getVertexBufferObjectManager());

		Text initCoinText = new Text(initCoinXML.getX(), -initCoinXML.getY(),
				costFont, formatCoins(initialCoins), getEngine()
						.getVertexBufferObjectManager());

		Text bonusText = new Text(bonusXML.getX(), -bonusXML.getY(), priceFont,
				String.valueOf(bonus) + "%", getEngine()
						.getVertexBufferObjectManager());

		priceBox.attachChild(priceText);
		priceBox.attachChild(coinText);
		priceBox.attachChild(initCoinText);
		priceBox.attachChild(bonusText);
		priceBox.attachChild(bonusCoin);

		// The price text becomes the label, which showCoinAmounts and showPrices swap between the
		// coin amount and the saved price.
		priceBox.setLabel(priceText);

		priceTexts.add(priceText.getText().toString());
		
		// Only the last box created with a known badge is kept in highlightSprite.
		if (highlight != null && highlight.length() > 0) {
			ITextureRegion tex = null;
			
			if (highlight.contentEquals(bestValueTag)) {
				tex = Utils.getAssetBucket().getTextureRegionById(-1961445862);
			} else if (highlight.contentEquals(limitedOfferTag)) {
				tex = Utils.getAssetBucket().getTextureRegionById(441495028);
			} else if (highlight.contentEquals(popularTag)) {
				tex = Utils.getAssetBucket().getTextureRegionById(-932916989);
			} else if (highlight.contentEquals(saleTag)) {
				tex = Utils.getAssetBucket().getTextureRegionById(-1524772657);
			} else if (highlight.contentEquals(recommendedTag)) {
				tex = Utils.getAssetBucket().getTextureRegionById(702392040);
			}
			
			if(tex != null)
			{
				highlightSprite = new HighlightSprite(this, highlightXML.getX(), -highlightXML.getY(), tex.getWidth(), tex.getHeight(), tex, getEngine()
						.getVertexBufferObjectManager());
				priceBox.attachChild(highlightSprite);				

				// The pivot is 50 units in each direction, scaled by RATIO_WIDTH and RATIO_HEIGHT.
				highlightSprite.setRotationCenterX(50 * RATIO_WIDTH);
				highlightSprite.setRotationCenterY(50 * RATIO_HEIGHT);
				

				float rot = MathUtils.random(-35.0f, -10.0f);
				float time = MathUtils.random(1.0f, 3.0f);
				// The first swing goes from 0 to a random angle between -35 and -10. When it
				// finishes, SpinBackListener starts the back-and-forth cycle.
				highlightSprite.registerEntityModifier(new RotationModifier(time, 0, rot, spinBackListener));			
			}
		}
		
		// A later preselected product replaces an earlier one, since each call to setSelectedBox
		// overwrites selectedBox.
		if (product.isPreSelected())
			setSelectedBox(priceBox);
	}

	/**
	 * Sorts by total coins, descending. For example, totals 500, 3000 and 1200 become 3000, 1200,
	 * 500, so the biggest bundle fills the first box.
	 */
	private void sortProducts(StoreData storeData) {
		List<com.solsalio.cslotg.data.Product> products = storeData.getProducts();

		ImmutableSortedSet<com.solsalio.cslotg.data.Product> sortedProductSet = ImmutableSortedSet
				.copyOf(Ordering.<Integer> natural().reverse().onResultOf(
						new CoinsOrdering(this)), products);

		this.sortedProducts = new com.solsalio.cslotg.data.Product[products.size()];
		sortedProductSet.toArray(this.sortedProducts);

	}

	/**
	 * Truncates the value and groups its digits in threes, walking them from the right. For
	 * example, 1234567.8 gives "1,234,567". Values up to three digits come back unchanged, such as
	 * 999 as "999".
	 */
	private String formatCoins(double value) {
		String result = String.valueOf((int) value);

		if (result.length() > 3) {
			StringBuilder builder = new StringBuilder();
			int counter = 0;

			for (int i = result.length() - 1; i >= 0; i--) {
				++counter;
				builder.append(result.toCharArray()[i]);

				if (i != 0 && counter == 3) {
					counter = 0;
					builder.append(",");
				}
			}
			result = builder.reverse().toString();
		}
		return result;
	}

	/**
	 * Swaps each label to its coin amount and shows the coin icons. Box i matches products and
	 * bonusSprites index i, because refreshProducts filled them in box order. The GetJar button is
	 * then swapped for the back button.
	 */
	private void showCoinAmounts() {
		showingCoins = true;

		int size = priceBoxes.size();

		for (int i = 0; i < size; i++) {
			priceBoxes.get(i)
					.getLabel()
					.setText(String.valueOf(products.get(i).getAmount()));
			bonusSprites.get(i).setVisible(true);
		}

		getJarButton.setVisible(false);
		unregisterButton(getJarButton);

		backButton.setVisible(true);
		registerButton(backButton);
	}

	/**
	 * Restores the saved price texts and hides the coin icons. It also swaps the back button for
	 * the GetJar button.
	 */
	private void showPrices() {
		showingCoins = false;

		int size = priceBoxes.size();

		for (int i = 0; i < size; i++) {
			priceBoxes.get(i).getLabel().setText(priceTexts.get(i));
			bonusSprites.get(i).setVisible(false);
		}

		getJarButton.setVisible(true);
		registerButton(getJarButton);

		backButton.setVisible(false);
		unregisterButton(backButton);

	}

	@Override
	protected void setSpriteBackground(ITextureRegion texture,
			boolean backgroundEnabled) {
		// The background sprite is stretched to the camera size whatever the texture's own size.
		SpriteBackground background = new SpriteBackground(new Sprite(0, 0,
				texture.getWidth(), texture.getHeight(), texture,
				getEngine().getVertexBufferObjectManager()));
		background.getSprite().setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
		this.setBackground(background);
		this.setBackgroundEnabled(backgroundEnabled);
				
		// A black rectangle at 30% opacity covers the screen. It is attached before the layout, so
		// entities attached later draw over it.
		Rectangle rect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				getEngine().getVertexBufferObjectManager());
		rect.setColor(0, 0, 0, 0.3f);
		
		this.attachChild(rect);
	}

	@Override
	public void onClick(IButton buttonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (buttonSprite == closeButton) {
			app.eventTracker.trackCloseButton(SubEvent.store);
			// A pending skipClose suppresses this one close-click event and is then reset.
			if(!skipClose)
				app.eventTracker.trackCloseClick();
			else
				skipClose = false;
			
			closeCurrentScene();
			clickFeedback();
		} else if (buttonSprite == buyButton) {
			hapticFeedback();
			gameActivity.playSound(1629052507);
			
			
			// With no network, a dialog opens instead; with no box selected, nothing happens.
			if(app.isConnected())
			{
				if(selectedBox != null)
				{
					CatalogEntry entry =(CatalogEntry) selectedBox
							.getUserData();
					
					app.eventTracker.trackShowIntentToBuy();
					
					if (!showingCoins) {
										
						// In price view, the purchase goes through the billing manager with the
						// box's sku and coin count.
						app.billingManager.purchase(gameActivity, entry.sku,
								entry.coins);
					} else {
						// In coin view, the GetJar purchase runs on the Android UI thread, where
						// PurchaseRunnable opens the page.
						gameActivity
								.runOnUiThread(new PurchaseRunnable(this));
					}
				}
			}
			else
			{
				showMessage(gameActivity.getString(R.string.download_no_network));
			}
			
		} else if (buttonSprite == getJarButton) {
			clickFeedback();
			showCoinAmounts();
		} else if (buttonSprite == backButton) {
			clickFeedback();
			showPrices();
		}
	}

	public void showMessage(String message) {

		// Shows a click-to-close dialog as a child scene over the store.
		this.setChildScene(new DialogScene(gameActivity,
				POPUP_CLICKTOCLOSE, message, null,
				true), false, false, true);

	}

	@Override
	public void onTouched(ClickableText pressedBox, float pX, float pY) {
		clickFeedback();
		// Touching a box only selects it; buying needs a separate press of the buy button.
		setSelectedBox(pressedBox);
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// The base class handles keys first. The back key closes the store only on ACTION_DOWN,
		// and any other key or action returns false.
		if (!super.handleKeyEvent(keyCode, event)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					closeCurrentScene();
					return true;
				}
			}
			return false;
		}
		return true;
	}
}
