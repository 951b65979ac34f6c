// Stand-in for AndEngine (no registry serves it): org.andengine.util.texturepack.exception.TexturePackParseException.
// A texture-pack descriptor that cannot be read or parsed (checked, as AssetBucket catches it).
package org.andengine.util.texturepack.exception;

import org.xml.sax.SAXException;

public class TexturePackParseException extends SAXException {
	private static final long serialVersionUID = 1L;

	public TexturePackParseException(final String pMessage) {
		super(pMessage);
	}

	public TexturePackParseException(final Exception pCause) {
		super(pCause);
	}

	public TexturePackParseException(final String pMessage, final Exception pCause) {
		super(pMessage, pCause);
	}
}
