// Stand-in for AndEngine (no registry serves it): org.andengine.util.texturepack.TexturePackLoader.
// Reads a texture-pack descriptor (TexturePacker XML for AndEngine):
//   <texture version file type pixelformat minfilter magfilter wraps wrapt premultiplyalpha>
//     <textureregion id src x y width height rotated trimmed srcx srcy srcwidth srcheight/>
//   </texture>
// "file" and the region's src/x/y/width/height are required; the other attributes have the usual
// defaults. The texture's size is read from the pack image header; regions keep their sizes from
// the XML. Images resolve against the base path (asset) or the directory (file system, the fork's
// load(InputStream, String, boolean)); a missing '/' between the two is added.
package org.andengine.util.texturepack;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.util.adt.io.in.AssetInputStreamOpener;
import org.andengine.util.adt.io.in.FileInputStreamOpener;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.texturepack.exception.TexturePackParseException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TexturePackLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
	}

	/** Reads the descriptor asset; the pack image is the asset pAssetBasePath + file. */
	public TexturePack loadFromAsset(final String pAssetPath, final String pAssetBasePath) throws TexturePackParseException {
		final InputStream in;
		try {
			in = this.mAssetManager.open(pAssetPath);
		} catch (final IOException e) {
			throw new TexturePackParseException("Could not open texture pack asset: " + pAssetPath, e);
		}
		return this.load(in, pAssetBasePath, false);
	}

	/** Parses the descriptor from the stream (and closes it); images resolve against pDirectory, on the file system when pFromFileSystem. */
	public TexturePack load(final InputStream pInputStream, final String pDirectory, final boolean pFromFileSystem) throws TexturePackParseException {
		final PackHandler handler = new PackHandler(pDirectory, pFromFileSystem);
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(pInputStream));
		} catch (final TexturePackParseException e) {
			throw e;
		} catch (final SAXException e) {
			throw new TexturePackParseException(e);
		} catch (final ParserConfigurationException e) {
			throw new TexturePackParseException(e);
		} catch (final IOException e) {
			throw new TexturePackParseException(e);
		} finally {
			try {
				pInputStream.close();
			} catch (final IOException e) {
				// nothing left to read
			}
		}
		if (handler.mTexture == null) {
			throw new TexturePackParseException("No <texture> element in the texture pack.");
		}
		return new TexturePack(handler.mTexture, handler.mLibrary);
	}

	static String joinPath(final String pDirectory, final String pFile) {
		if (pDirectory == null || pDirectory.length() == 0 || pDirectory.endsWith("/")) {
			return (pDirectory == null ? "" : pDirectory) + pFile;
		}
		return pDirectory + "/" + pFile;
	}

	private class PackHandler extends DefaultHandler {
		private final String mDirectory;
		private final boolean mFromFileSystem;
		ITexture mTexture;
		final TexturePackTextureRegionLibrary mLibrary = new TexturePackTextureRegionLibrary();
		private int mRegionCount;

		PackHandler(final String pDirectory, final boolean pFromFileSystem) {
			this.mDirectory = pDirectory;
			this.mFromFileSystem = pFromFileSystem;
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
			final String name = (pLocalName != null && pLocalName.length() > 0) ? pLocalName : pQualifiedName;
			if ("texture".equals(name)) {
				if (this.mTexture != null) {
					throw new TexturePackParseException("More than one <texture> element.");
				}
				this.mTexture = this.parseTexture(pAttributes);
			} else if ("textureregion".equals(name)) {
				if (this.mTexture == null) {
					throw new TexturePackParseException("<textureregion> outside <texture>.");
				}
				this.parseTextureRegion(pAttributes);
			} else {
				throw new TexturePackParseException("Unexpected element: <" + name + ">");
			}
		}

		private ITexture parseTexture(final Attributes pAttributes) throws TexturePackParseException {
			final String file = required(pAttributes, "file");
			final String type = optional(pAttributes, "type", "bitmap");
			// Only bitmap packs load in this stub, whereas AndEngine's parser also builds PVR
			// textures for the pvr, pvrgz and pvrccz types.
			if (!"bitmap".equals(type)) {
				throw new TexturePackParseException("Unsupported texture type: " + type);
			}
			final BitmapTextureFormat format;
			try {
				// Missing pixelformat, filter, wrap and premultiplyalpha attributes take defaults
				// here, whereas AndEngine's parser throws when any of them is absent.
				format = BitmapTextureFormat.fromPixelFormat(PixelFormat.valueOf(optional(pAttributes, "pixelformat", "RGBA_8888")));
			} catch (final IllegalArgumentException e) {
				throw new TexturePackParseException("Unsupported pixelformat.", e);
			}
			final TextureOptions options = new TextureOptions(
				filter(optional(pAttributes, "minfilter", "linear")),
				filter(optional(pAttributes, "magfilter", "linear")),
				wrap(optional(pAttributes, "wraps", "clamp_to_edge")),
				wrap(optional(pAttributes, "wrapt", "clamp_to_edge")),
				Boolean.parseBoolean(optional(pAttributes, "premultiplyalpha", "false")));

			final String path = joinPath(this.mDirectory, file);
			final IInputStreamOpener opener = this.mFromFileSystem ? new FileInputStreamOpener(new File(path)) : new AssetInputStreamOpener(TexturePackLoader.this.mAssetManager, path);
			try {
				return new BitmapTexture(TexturePackLoader.this.mTextureManager, opener, format, options);
			} catch (final IOException e) {
				throw new TexturePackParseException("Could not read the texture pack image " + opener, e);
			}
		}

		private void parseTextureRegion(final Attributes pAttributes) throws TexturePackParseException {
			final String source = required(pAttributes, "src");
			final int x = requiredInt(pAttributes, "x");
			final int y = requiredInt(pAttributes, "y");
			final int width = requiredInt(pAttributes, "width");
			final int height = requiredInt(pAttributes, "height");
			// A missing id becomes the number of regions read before this one, and rotated,
			// trimmed and the source rectangle default too, whereas AndEngine's parser requires
			// every one of these attributes.
			final int id = optionalInt(pAttributes, "id", this.mRegionCount);
			final boolean rotated = Boolean.parseBoolean(optional(pAttributes, "rotated", "false"));
			final boolean trimmed = Boolean.parseBoolean(optional(pAttributes, "trimmed", "false"));
			final int sourceX = optionalInt(pAttributes, "srcx", 0);
			final int sourceY = optionalInt(pAttributes, "srcy", 0);
			final int sourceWidth = optionalInt(pAttributes, "srcwidth", width);
			final int sourceHeight = optionalInt(pAttributes, "srcheight", height);
			this.mRegionCount++;
			this.mLibrary.put(new TexturePackTextureRegion(this.mTexture, x, y, width, height, id, source, rotated, trimmed, sourceX, sourceY, sourceWidth, sourceHeight));
		}
	}

	private static String optional(final Attributes pAttributes, final String pName, final String pDefault) {
		final String value = pAttributes.getValue("", pName);
		if (value != null) {
			return value;
		}
		final String qualified = pAttributes.getValue(pName);
		return qualified != null ? qualified : pDefault;
	}

	private static String required(final Attributes pAttributes, final String pName) throws TexturePackParseException {
		final String value = optional(pAttributes, pName, null);
		if (value == null) {
			throw new TexturePackParseException("Missing attribute: " + pName);
		}
		return value;
	}

	private static int requiredInt(final Attributes pAttributes, final String pName) throws TexturePackParseException {
		return parseInt(pName, required(pAttributes, pName));
	}

	private static int optionalInt(final Attributes pAttributes, final String pName, final int pDefault) throws TexturePackParseException {
		final String value = optional(pAttributes, pName, null);
		return value == null ? pDefault : parseInt(pName, value);
	}

	private static int parseInt(final String pName, final String pValue) throws TexturePackParseException {
		try {
			return Integer.parseInt(pValue.trim());
		} catch (final NumberFormatException e) {
			throw new TexturePackParseException("Attribute " + pName + " is not an integer: " + pValue, e);
		}
	}

	private static int filter(final String pValue) throws TexturePackParseException {
		switch (pValue) {
			case "nearest": return GLES20.GL_NEAREST;
			case "linear": return GLES20.GL_LINEAR;
			case "linear_mipmap_linear": return GLES20.GL_LINEAR_MIPMAP_LINEAR;
			case "linear_mipmap_nearest": return GLES20.GL_LINEAR_MIPMAP_NEAREST;
			case "nearest_mipmap_linear": return GLES20.GL_NEAREST_MIPMAP_LINEAR;
			case "nearest_mipmap_nearest": return GLES20.GL_NEAREST_MIPMAP_NEAREST;
			default: throw new TexturePackParseException("Unknown texture filter: " + pValue);
		}
	}

	private static int wrap(final String pValue) throws TexturePackParseException {
		switch (pValue) {
			case "clamp":
			case "clamp_to_edge": return GLES20.GL_CLAMP_TO_EDGE;
			case "repeat": return GLES20.GL_REPEAT;
			case "mirrored_repeat": return GLES20.GL_MIRRORED_REPEAT;
			default: throw new TexturePackParseException("Unknown texture wrap: " + pValue);
		}
	}
}
