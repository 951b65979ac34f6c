// Stand-in for AndEngine (no registry serves it): reads a whole stream into a UTF-8 string.
package org.andengine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamUtils {

	private StreamUtils() {
	}

	/** Reads pInputStream to its end; the caller keeps ownership of (and closes) the stream. */
	public static String readFully(final InputStream pInputStream) throws IOException {
		if (pInputStream == null) {
			throw new IOException("No input stream");
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int read;
		while ((read = pInputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// Leaves the stream open, unlike AndEngine's readFully, which closes it when done.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
