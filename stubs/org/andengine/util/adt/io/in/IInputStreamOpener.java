// Stand-in for AndEngine (no registry serves it): org.andengine.util.adt.io.in.IInputStreamOpener.
// Something that can open a fresh InputStream on the same data each time it is asked.
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	public InputStream open() throws IOException;
}
