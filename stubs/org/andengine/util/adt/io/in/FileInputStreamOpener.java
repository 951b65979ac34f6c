// Stand-in for AndEngine (no registry serves it): org.andengine.util.adt.io.in.FileInputStreamOpener.
// Opens a file of the file system (downloaded texture packs).
package org.andengine.util.adt.io.in;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStreamOpener implements IInputStreamOpener {
	private final File mFile;

	public FileInputStreamOpener(final File pFile) {
		this.mFile = pFile;
	}

	public File getFile() {
		return this.mFile;
	}

	@Override
	public InputStream open() throws IOException {
		return new FileInputStream(this.mFile);
	}

	@Override
	public String toString() {
		return "file:" + this.mFile;
	}
}
