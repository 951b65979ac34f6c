package net.robotmedia.billing.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The saved state's path as Storage and PreferenceDataOutputStream take it: b.a(byte[]) into a
 * preference string, b.a(String) back to bytes, c for text that is not Base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedStateBase64Test {
	@Test
	public void stateBytesSurviveThePreferenceString() throws c {
		byte[] state = { 0, 1, -1, 127, -128, 42, 10, 13, 0x3d };
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("state", Context.MODE_PRIVATE);
		prefs.edit().putString("2", b.a(state)).commit();

		assertArrayEquals(state, b.a(prefs.getString("2", "")));
	}

	@Test
	public void textThatIsNotBase64RaisesC() {
		assertThrows(c.class, () -> b.a("not*base64!"));
	}
}
