package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;

import com.quaranix.cslotm.data.Table;
import com.solsalio.cslotg.data.PaytableValue;
import com.solsalio.cslotg.hud.LoadingOverlay;
import com.solsalio.cslotg.sprites.FrameWidget;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.PooledSprite;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The paytable opened from a table's top bar and paged through with its arrows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PaytableSceneTest {
	private GameRun game;

	@After
	public void quit() {
		game.quit();
	}

	@Test
	public void paytableShowsTheDataValuesAndPagesThroughItsFourPages() {
		game = GameRun.inLobby();
		game.tap(game.find("button_preview"));
		game.until(() -> game.engine.getScene() instanceof TableScene && !((LoadingOverlay) game.engine.getCamera().getHUD()).isShowing());
		game.tap(BaseScene.sharedInstance.paytableButton);
		game.until(() -> game.engine.getScene() instanceof PaytableScene);
		FrameWidget frame = null;
		for (int i = 0; i < game.engine.getScene().getChildCount(); i++)
			if (game.engine.getScene().getChildByIndex(i) instanceof FrameWidget)
				frame = (FrameWidget) game.engine.getScene().getChildByIndex(i);
		Table table = game.activity.sceneManager.getTable();

		// Page 1: each symbol's pays for 5, 4, 3 (and 2) of a kind, as the paytable data gives them.
		PooledSprite page = page(frame, table.getFolder() + "/scene_page_01.scml");
		List<String> expected = new ArrayList<String>();
		for (PaytableValue v : game.app.storage.getPaytableValues().getPaytablevalues()) {
			expected.add(String.valueOf(v.getRow4()));
			expected.add(String.valueOf(v.getRow3()));
			expected.add(String.valueOf(v.getRow2()));
			if (v.getRow1() != -1)
				expected.add(String.valueOf(v.getRow1()));
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++)
			if (page.getChildByIndex(i) instanceof Text)
				shown.add(((Text) page.getChildByIndex(i)).getText().toString());
		assertEquals(expected, shown);

		game.tap(game.find("button_next"));
		page(frame, "paytable/page_info.scml");
		game.tap(game.find("button_next"));
		// Page 3: the table's special symbols at their labels (reel files count symbols from 0).
		page = page(frame, "paytable/page_symbols.scml");
		assertEquals(table.getWildSymbol() - 1, symbolAt(page, "__ref_iconwild"));
		assertEquals(table.getScatterSymbol() - 1, symbolAt(page, "__ref_iconscatter"));
		assertEquals(table.getFreespinSymbol() - 1, symbolAt(page, "__ref_iconfreespin"));
		game.tap(game.find("button_next"));
		page(frame, "paytable/page_paylines.scml");
		game.tap(game.find("button_prev"));
		page(frame, "paytable/page_symbols.scml");
	}

	/** The one page layer on the frame, asserted to be the layout named. */
	private static PooledSprite page(FrameWidget frame, String layout) {
		List<PooledSprite> pages = new ArrayList<PooledSprite>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			IEntity child = frame.getChildByIndex(i);
			if (child instanceof PooledSprite && String.valueOf(((PooledSprite) child).getSourceName()).contains("page"))
				pages.add((PooledSprite) child);
		}
		assertEquals(1, pages.size());
		assertEquals(layout, pages.get(0).getSourceName());
		return pages.get(0);
	}

	/** The reel symbol file number of the animation placed at the label's anchor. */
	private static int symbolAt(PooledSprite page, String anchor) {
		AlignedElement at = page.findElement(anchor);
		for (int i = 0; i < page.getChildCount(); i++) {
			IEntity child = page.getChildByIndex(i);
			if (child instanceof PooledSprite && child.getX() == at.getX() + 20 && child.getY() == -at.getY() + 20)
				return Integer.parseInt(((PooledSprite) child).getSourceName().replaceAll(".*item_symbol_(\\d+)_anim.scml", "$1"));
		}
		return -1;
	}
}
