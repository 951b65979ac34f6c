/*
 * Loads small XML index documents into a ResourceIndex under Robolectric. One test checks that
 * unloading a source removes its entries from both the hash lookup and the lookup by path. The
 * other checks that a long metainfo text is read whole into the directory's properties and that
 * the directory can then be found by its name.
 */
package com.solsalio.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIndexTest {
	// A table package is dropped this way when it is replaced (Multimap.remove(key, value)).
	@Test
	public void unloadedSourceLeavesNoEntries() {
		ResourceIndex index = new ResourceIndex();
		AssetDirectory dir = new AssetDirectory("dir");
		String files = "<file hash=\"7\" codename=\"a\" name=\"a.json\" path=\"p\"/><file hash=\"8\" codename=\"b\" name=\"b.json\" path=\"p\"/>";
		// Both files share the path p, so the lookup by path holds two entries under one key.
		index.load(dir, new ByteArrayInputStream(("<index>" + files + "</index>").getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, index.getEntriesByName("p").size());
		index.unloadSource(dir);

		assertNull(index.getEntry(7));
		// The path key must be emptied as well, not only the lookup by hash.
		assertTrue(index.getEntriesByName("p").isEmpty());
	}

	@Test
	public void longMetainfoTextIsReadAndItsDirectoryRegistered() {
		ResourceIndex index = new ResourceIndex();
		AssetDirectory dir = new AssetDirectory("dir");
		// 300 characters: SAX may hand such text to the handler in several pieces, which must be
		// joined into one value.
		String notes = "n".repeat(300);
		index.load(dir, new ByteArrayInputStream(("<index><metainfo><notes>" + notes + "</notes></metainfo></index>").getBytes(StandardCharsets.UTF_8)));

		assertSame(dir, index.getSource("dir"));
		assertEquals(notes, dir.getProperties().get("notes"));
	}
}
