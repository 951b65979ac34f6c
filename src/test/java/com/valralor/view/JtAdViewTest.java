/*
 * Checks JtAdView under Robolectric while its JtAdDialog shows it: load, loadHtml,
 * executeCallback, resize and hide post runnables that act on its web views once the main looper
 * is idled. A second test calls the web view's WebChromeClient directly to see how the page's
 * dialogs are answered.
 */
package com.valralor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tree's runnables acting on the ad view, posted by the view while its dialog shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JtAdViewTest {
	@Test
	public void runnablesLoadResizeCallAndHideTheShownAdView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view's own size, 300 by 50, is what contracting returns to.
		JtAdView view = new JtAdView(activity, "https://ads.test/ad", 300, 50);
		JtAdDialog dialog = new JtAdDialog(activity, view, 60000, 2);
		dialog.show();
		// The index fields pick which of the two web views is active.
		WebView active = view.webViewArr[view.ACTIVE_WEBVIEW_INDEX];
		WebView inactive = view.webViewArr[view.INACTIVE_WEBVIEW_INDEX];

		// The URL goes to the active web view and the HTML to the inactive one; neither happens
		// until idle runs the posted runnables.
		view.load();
		view.loadHtml("<p>next</p>");
		idle();
		assertEquals("https://ads.test/ad", shadowOf(active).getLastLoadedUrl());
		assertEquals("<p>next</p>", shadowOf(inactive).getLastLoadDataWithBaseURL().data);
		// The active web view never received HTML.
		assertNull(shadowOf(active).getLastLoadDataWithBaseURL());

		view.executeCallback("it's");
		idle();
		// The single quote in the argument is escaped with a backslash, so it stays inside the
		// quoted JavaScript string.
		assertEquals("javascript:executeCallback('it\\'s');", shadowOf(active).getLastLoadedUrl());

		// Expanding sizes the view and its active web view; contracting returns to the view's own size.
		view.resize(true, 320, 480);
		idle();
		assertSize(320, 480, view);
		assertSize(320, 480, active);
		assertSize(300, 50, inactive);
		// When contracting, the given sizes are ignored and the view returns to 300 by 50.
		view.resize(false, 0, 0);
		idle();
		assertSize(300, 50, view);
		assertSize(300, 50, active);

		view.hide();
		idle();
		// Hidden means INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, view.getVisibility());
		dialog.dismiss();
	}

	/** The page's script waits for each dialog's answer: alerts and leaving are confirmed, confirms and prompts cancelled. */
	@Test
	public void adPageDialogsAreAnswered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView web = new JtAdView(activity, "https://ads.test/ad", 300, 50).webViewArr[0];
		WebChromeClient client = shadowOf(web).getWebChromeClient();
		List<Boolean> answers = new ArrayList<>();
		// Only the alert and the beforeunload answers reach this list; the confirm and the prompt
		// are checked through their shadows' cancelled flag.
		JsResult.ResultReceiver page = result -> answers.add(result.getResult());
		JsResult confirm = new JsResult(page);
		JsPromptResult prompt = new JsPromptResult(page);
		client.onJsAlert(web, "https://ads.test/ad", "Hello", new JsResult(page));
		client.onJsBeforeUnload(web, "https://ads.test/ad", "Leave?", new JsResult(page));
		client.onJsConfirm(web, "https://ads.test/ad", "Sure?", confirm);
		client.onJsPrompt(web, "https://ads.test/ad", "Name?", "", prompt);
		assertEquals(List.of(true, true), answers);
		assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertSize(int width, int height, View view) {
		// Reads the layout params, not measured sizes, since the test runs no layout pass.
		assertEquals(width, view.getLayoutParams().width);
		assertEquals(height, view.getLayoutParams().height);
	}
}
