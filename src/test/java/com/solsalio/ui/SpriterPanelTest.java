/*
 * Exercises the UI framework through a started game: entities built from .scml layouts or resource
 * ids, their placements, frames and children, animation end callbacks, button touches with a click
 * delay, popup text placement, asset lookup for texture packs and fonts, and the scrolling text
 * panel. startGame builds a new GameRun before every test and keeps its activity, the activity's
 * EntityFactory and the engine, which all later calls share. The helpers index extra entries into
 * the application's resource index, tap the yes/no popup's button row and build a plain font.
 */
package com.solsalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;

import com.solsalio.asset.AssetDirectory;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.scene.GameRun;
import com.solsalio.cslotg.sprites.ConfirmDialog;
import com.solsalio.cslotg.sprites.MessagePopup;
import com.solsalio.cslotg.sprites.PopupFactory;
import com.solsalio.cslotg.sprites.ScissorRectangle;
import com.solsalio.cslotg.sprites.ScrollableTextPanel;
import com.solsalio.entity.AnimationSprite;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Entity;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The game's UI framework as the started game wires it: GameActivity's AssetBucket (over the real
 * assets/index.xml) and EntityFactory with the kinds it registers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SpriterPanelTest {
	private GameActivity activity;
	private EntityFactory factory;
	private Engine engine;

	@Before
	public void startGame() {
		// A new game per test, so entities, the asset bucket and the resource index are not shared
		// between tests.
		GameRun game = new GameRun();
		activity = game.activity;
		factory = activity.spriteFactory;
		engine = game.engine;
	}

	/** The yes/no layout: kind "yesno" gives ConfirmDialog, its "__button_yes" placeholder a ClickButton. */
	private ConfirmDialog yesNo() {
		return (ConfirmDialog) PopupFactory.createPopup(PopupFactory.POPUP_TYPE.YESNO_POPUP, engine);
	}

	@Test
	public void scmlBecomesPanelOfItsKindWithPlacementsAndChildren() {
		// The class of the result is chosen by the layout's kind, not by the caller.
		PooledSprite panel = factory.createEntity("common/yesno_popup.scml");
		assertSame(ConfirmDialog.class, panel.getClass());
		assertEquals(750f, panel.getWidth(), 0.01f);
		assertEquals(410f, panel.getHeight(), 0.01f);

		// Placeholders are looked up by their exact names; the lookup for "__ref", only a prefix
		// of "__ref_text", gives null.
		AlignedElement text = panel.findElement("__ref_text");
		assertEquals(50f, text.getX(), 0.01f);
		assertEquals(60f, text.getTopY(), 0.01f);
		assertEquals(700f, text.getWidth(), 0.01f);
		assertEquals(200f, text.getHeight(), 0.01f);
		assertEquals(450f, panel.findElement("common/__button_no.png").getX(), 0.01f);
		assertNull(panel.findElement("__ref"));

		// Children are keyed by the hashCode of their .scml codename.
		PooledSprite yes = panel.getChildById("common/button_yes.scml".hashCode());
		PooledSprite no = panel.getChildById("common/button_no.scml".hashCode());
		assertSame(ClickButton.class, yes.getClass());
		assertSame(panel, yes.getParent());
		assertEquals(150f, yes.getX(), 0.01f);
		assertEquals(330f, yes.getY(), 0.01f);
		assertEquals(450f, no.getX(), 0.01f);
		// A new button starts on its "idle" entity.
		assertEquals("idle", yes.getCurrentEntity().getName());
		assertNull(panel.getChildById("common/button_maybe.scml".hashCode()));
	}

	@Test
	public void animationSelectedByIndexAndNameEndsInLoadListener() {
		// An entity can also be created from a resource id instead of a codename.
		PooledSprite panel = factory.createEntity(R.id.anim_download_indicator);
		assertSame(AnimationSprite.class, panel.getClass());
		// Sprites are keyed by the hashCode of their image codename; the casts expose visibility.
		IEntity download = (IEntity) panel.findSprite("lobby/download_download.png".hashCode());
		IEntity downloading = (IEntity) panel.findSprite("lobby/download_downloading.png".hashCode());
		IEntity retry = (IEntity) panel.findSprite("lobby/download_retry.png".hashCode());
		assertTrue(download.isVisible());
		assertFalse(retry.isVisible());

		// Index 2 of this layout's entities is "retry"; switching frames hides the other entities'
		// sprites.
		panel.setFrame(2);
		assertEquals("retry", panel.getCurrentEntity().getName());
		assertTrue(retry.isVisible());
		assertFalse(download.isVisible());

		final List<Entity> ended = new ArrayList<Entity>();
		panel.setLoadListener(new LoadListener() {
			@Override
			public void onLoaded(PooledSprite entity, Entity spriterEntity) {
				ended.add(spriterEntity);
			}
		});
		panel.onUpdate(0.6f);
		// Selecting by name does the same as by index.
		panel.setFrameName("downloading");
		assertTrue(downloading.isVisible());
		assertFalse(retry.isVisible());
		panel.onUpdate(0.6f);
		// After one 0.6 s update on "downloading", the animation has not ended.
		assertTrue(ended.isEmpty());
		panel.onUpdate(0.6f);
		panel.onUpdate(0.6f);
		// After 1.8 s in all it has ended, and the listener was called once with the finished
		// entity, not once per update.
		assertEquals(1, ended.size());
		assertEquals("downloading", ended.get(0).getName());
		// The ended animation keeps its last entity showing.
		assertTrue(downloading.isVisible());
	}

	/** The store's buttons (StoreScene) take a click delay: a double tap clicks once, however late. */
	@Test
	public void tapClicksTheButtonUnlessBesideItDisabledOrWithinItsClickDelay() throws Exception {
		ConfirmDialog dialog = yesNo();
		ClickButton yes = (ClickButton) dialog.getChildById("common/button_yes.scml".hashCode());
		List<IButton> clicks = new ArrayList<IButton>();
		yes.setOnClickListener((button, x, y) -> clicks.add(button));
		Scene scene = new Scene();
		scene.attachChild(dialog);
		// Without registering the touch area, the scene would not pass touches to the button.
		scene.registerTouchArea(yes);

		// Point 250,370 is 100 right of and 40 below the yes button's origin at 150,330. The down
		// is taken and shows "pressed", but only the up clicks.
		assertTrue(scene.onSceneTouchEvent(TouchEvent.obtain(250, 370, TouchEvent.ACTION_DOWN, 0, null)));
		assertEquals("pressed", yes.getCurrentEntity().getName());
		assertTrue(clicks.isEmpty());
		scene.onSceneTouchEvent(TouchEvent.obtain(250, 370, TouchEvent.ACTION_UP, 0, null));
		assertEquals(1, clicks.size());
		assertSame(yes, clicks.get(0));
		assertEquals("idle", yes.getCurrentEntity().getName());

		// Beside the button, and on it while it is disabled, nothing clicks.
		assertFalse(tap(scene, 100));
		yes.setEnabled(false);
		tap(scene, 250);
		// A disabled button shows "disabled" and ignores the tap.
		assertEquals("disabled", yes.getCurrentEntity().getName());
		assertEquals(1, clicks.size());

		// A second tap within the delay does not click; one after it does, and starts a new delay.
		yes.setEnabled(true);
		yes.setClickDelay(1000);
		// The first tap clicks (2 in all) and starts a 1000 ms delay, so the second tap is
		// ignored.
		tap(scene, 250);
		tap(scene, 250);
		assertEquals(2, clicks.size());
		// 1100 ms is past the 1000 ms delay.
		Thread.sleep(1100);
		// This tap clicks (3 in all) and starts a new delay, which swallows the next tap.
		tap(scene, 250);
		tap(scene, 250);
		assertEquals(3, clicks.size());
	}

	/** A finger down and up at x on the yes/no popup's button row; whether the down was taken. */
	private static boolean tap(Scene scene, float x) {
		// Only the down's result is returned; the up's is ignored. Both use y 370, the row of the
		// popup's buttons.
		boolean taken = scene.onSceneTouchEvent(TouchEvent.obtain(x, 370, TouchEvent.ACTION_DOWN, 0, null));
		scene.onSceneTouchEvent(TouchEvent.obtain(x, 370, TouchEvent.ACTION_UP, 0, null));
		return taken;
	}

	/** Popup texts stand at their layout's places; a message popup shows its buttons once shown. */
	@Test
	public void popupsPlaceTheirTextsAndShowTheirButtons() {
		ConfirmDialog dialog = yesNo();
		dialog.initPopup(engine, activity, "Leave the table?", null);
		IEntity question = GameRun.find(dialog, "Leave the table?");
		assertEquals(50f, question.getX(), 0.01f);
		// The question stands at the "__ref_text" placement, 50,60, seen in the layout.
		assertEquals(60f, question.getY(), 0.01f);

		MessagePopup popup = (MessagePopup) factory.createEntity(-1348713734);
		// The detail buttons stay hidden until show.
		assertFalse(popup.getDetailPair()[0].isVisible());
		ITextureRegion background = activity.assetBucket.getTextureRegion("common/popup_message_bg.png");
		popup.show("Yes", "No", "A new table is waiting", "Welcome", font(), background, engine);
		TextButton[] details = popup.getDetailPair();
		assertTrue(details[0].isVisible() && details[1].isVisible());
		// Its children are asked for by the numbers the code gives (index hashes, not codename hashes).
		assertTrue(popup.showButton().isVisible());
		// Shown again, it replaces its shade and texts.
		int children = popup.getChildCount();
		popup.show("Yes", "No", "Another table", "Welcome", font(), background, engine);
		// The same child count after a second show proves the old shade and texts were replaced,
		// not added to.
		assertEquals(children, popup.getChildCount());
	}

	/** A texture pack that fails to load gives no region, as a missing entry does. */
	@Test
	public void missingTexturePackGivesNoRegion() {
		// The pack's path holds no loadable texture, so the lookup gives null instead of throwing.
		index(new AssetDirectory("extra"), "<texturepack name=\"missing\" path=\"extra\"><texture hash=\"" + "extra/a.png".hashCode()
				+ "\" codename=\"extra/a.png\" name=\"a.png\"/></texturepack>");
		assertNull(activity.assetBucket.createBucket("extra").getTextureRegion("extra/a.png"));
	}

	/** A font that a package put on the file system is read from its file. */
	@Test
	public void fontInAFileLoads() throws Exception {
		AssetDirectory dir = new AssetDirectory("extra");
		// With its root set to the files directory, the directory resolves its entries there
		// instead of in the assets.
		dir.setRoot(activity.getFilesDir());
		File file = new File(activity.getFilesDir(), "fonts/f.ttf");
		file.getParentFile().mkdirs();
		// The copy is any packaged font; Files.copy fails if the target already exists.
		Files.copy(activity.getAssets().open("common/HeadlineA.ttf"), file.toPath());
		index(dir, "<file hash=\"" + "fonts/f.ttf".hashCode() + "\" codename=\"fonts/f.ttf\" path=\"fonts\" name=\"f.ttf\"/>");
		assertNotNull(activity.assetBucket.getFont("fonts/f.ttf", 30, 20, Color.WHITE));
	}

	/**
	 * The info panel (the message popup's content) with a text taller than its area: the thumb
	 * keeps the text within its limits, and a finger put down stops the bounce of a let-go drag.
	 */
	@Test
	public void infoPanelKeepsItsTextInItsLimitsAndATouchStopsItsBounce() {
		ScrollableTextPanel panel = (ScrollableTextPanel) PopupFactory.createPopup(PopupFactory.POPUP_TYPE.MESSAGE_POPUP, engine);
		panel.initPopup(engine, activity, "", "");
		// Forty lines make the text taller than the panel's area, so it can scroll.
		panel.layoutText("A line of the terms\n".repeat(40));
		// Must follow layoutText, so the limits are taken from the new text.
		panel.updateScrollable();
		Text text = panel.getText();
		panel.dragScroll(-10);
		panel.onUpdate(0.1f);
		// Dragging by -10 at the top still leaves the text at y 0, its top limit.
		assertEquals(0, text.getY(), 0.01f);

		panel.scrollTo(-50);
		panel.onUpdate(0.1f);
		// Starts the bounce back from the -50 scroll; one update moves the text part of the way.
		panel.animateBack();
		panel.onUpdate(0.1f);
		ScissorRectangle area = panel.getTextArea();
		float[] at = area.convertLocalToSceneCoordinates(area.getWidth() / 2, area.getHeight() / 2);
		// The last two arguments are the scene point divided by StaticInfo.RATIO_WIDTH and
		// RATIO_HEIGHT; the point is the text area's centre.
		panel.onAreaTouched(TouchEvent.obtain(at[0], at[1], TouchEvent.ACTION_DOWN, 0, null),
				at[0] / StaticInfo.RATIO_WIDTH, at[1] / StaticInfo.RATIO_HEIGHT);
		float y = text.getY();
		panel.onUpdate(0.5f);
		// Half a second after the finger went down, the text has not moved, so the bounce stopped.
		assertEquals(y, text.getY(), 0.01f);
	}

	/** The top bar's level label (kind "casinoprogress") takes frames before its start. */
	@Test
	public void levelLabelTakesFramesBeforeItsStart() {
		PooledSprite label = factory.createEntity("table_topbar/casinoprogress_level.scml");
		int children = label.getChildCount();
		label.onUpdate(0.1f);
		// An update before the label's start neither adds nor drops children.
		assertEquals(children, label.getChildCount());
	}

	private void index(AssetDirectory dir, String entries) {
		// Wraps the entries in an <index> root and loads them into the application's shared
		// resource index under dir, where later lookups in the same test find them.
		activity.application.resourceIndex.load(dir, new ByteArrayInputStream(("<index>" + entries + "</index>").getBytes(StandardCharsets.UTF_8)));
	}

	private Font font() {
		return activity.assetBucket.createTypefaceFont(30, 20, Color.WHITE, Typeface.DEFAULT);
	}
}
