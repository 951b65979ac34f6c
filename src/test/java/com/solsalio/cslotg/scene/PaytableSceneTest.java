/*
 * Checks the paytable opened from a table's top bar. page() requires the FrameWidget to hold
 * exactly one page layer, with the named layout file. The first page's texts are compared with the
 * paytable data, the symbols page with the table's special-symbol ids, and the arrows and a swipe
 * with the page order.
 */
package com.solsalio.cslotg.scene;

import static org.junit.Assert.assertEquals;

import com.quaranix.cslotm.data.Table;
import com.solsalio.cslotg.data.PaytableValue;
import com.solsalio.cslotg.sprites.FrameWidget;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.PooledSprite;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

/** The paytable opened from a table's top bar and paged through with its arrows and a swipe. */
public class PaytableSceneTest extends GameRun.InLobby {
	@Test
	public void paytableShowsTheDataValuesAndPagesThroughItsFourPages() {
		FrameWidget frame = openPaytable();
		Table table = game.activity.sceneManager.getTable();

		// Page 1: each symbol's pays for 5, 4, 3 (and 2) of a kind, as the paytable data gives them.
		PooledSprite page = page(frame, table.getFolder() + "/scene_page_01.scml");
		// Per symbol: row4, row3, row2, then row1 unless it is -1. Pays of 500, 100, 25, -1 give
		// "500", "100", "25". The order must match the depth-first order of the texts.
		List<String> expected = new ArrayList<String>();
		for (PaytableValue v : storage.getPaytableValues().getPaytablevalues()) {
			expected.add(String.valueOf(v.getRow4()));
			expected.add(String.valueOf(v.getRow3()));
			expected.add(String.valueOf(v.getRow2()));
			if (v.getRow1() != -1)
				expected.add(String.valueOf(v.getRow1()));
		}
		assertEquals(expected, GameRun.texts(page));

		game.tap(game.find("button_next"));
		page(frame, "paytable/page_info.scml");
		game.tap(game.find("button_next"));
		// Page 3: the special symbols' files at their labels, and the table's ids for those files
		// (reel files count symbols from 0).
		page = page(frame, "paytable/page_symbols.scml");
		// Layout files count symbols from 0 and the table's ids from 1, hence the - 1 on the ids
		// below.
		assertEquals(10, symbolAt(page, "__ref_iconwild"));
		assertEquals(12, symbolAt(page, "__ref_iconscatter"));
		assertEquals(11, symbolAt(page, "__ref_iconfreespin"));
		assertEquals(10, table.getWildSymbol() - 1);
		assertEquals(12, table.getScatterSymbol() - 1);
		assertEquals(11, table.getFreespinSymbol() - 1);
		game.tap(game.find("button_next"));
		page(frame, "paytable/page_paylines.scml");
		// From the last page, prev goes back to the symbols page.
		game.tap(game.find("button_prev"));
		page(frame, "paytable/page_symbols.scml");
	}

	/** A finger drawn from right to left across the first page turns to the next one. */
	@Test
	public void swipeFromRightToLeftTurnsToTheNextPage() {
		FrameWidget frame = openPaytable();
		// A 300-unit drag from right to left at the same height.
		game.touch(TouchEvent.ACTION_DOWN, 400, 220);
		game.touch(TouchEvent.ACTION_MOVE, 100, 220);
		game.touch(TouchEvent.ACTION_UP, 100, 220);
		page(frame, "paytable/page_info.scml");
	}

	/** Opens the first table's paytable from its top bar; returns the frame its pages show in. */
	private FrameWidget openPaytable() {
		game.openTable();
		game.tap(BaseScene.sharedInstance.paytableButton);
		game.until(() -> game.engine.getScene() instanceof PaytableScene);
		// The first FrameWidget in the paytable scene holds the pages.
		return GameRun.all(game.engine.getScene(), FrameWidget.class).get(0);
	}

	/** The one page layer on the frame, asserted to be the layout named. */
	private static PooledSprite page(FrameWidget frame, String layout) {
		List<PooledSprite> pages = new ArrayList<PooledSprite>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			IEntity child = frame.getChildByIndex(i);
			// Only children whose source name contains "page" count, so a page left attached
			// during a turn makes the size check fail.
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
			// The animation sits at the anchor's x + 20 and at the negated anchor y + 20, compared
			// exactly. A name ending "item_symbol_10_anim.scml" gives 10; -1 means nothing was
			// found.
			if (child instanceof PooledSprite && child.getX() == at.getX() + 20 && child.getY() == -at.getY() + 20)
				return Integer.parseInt(((PooledSprite) child).getSourceName().replaceAll(".*item_symbol_(\\d+)_anim.scml", "$1"));
		}
		return -1;
	}
}
