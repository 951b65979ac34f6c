// Stand-in for AndEngine (no registry serves it): helper of the Font stand-in (not an engine class).
// Reads the horizontal metrics of a TrueType/OpenType font file (tables head, hhea, hmtx and a
// Unicode cmap of format 4 or 12), so that fonts measure text even where android.graphics.Paint
// does not (Robolectric's legacy graphics measure every character as 1 pixel wide).
package org.andengine.opengl.font;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class TrueTypeMetrics {
	private final ByteBuffer mData;
	private final int mUnitsPerEm;
	private final int mAscender;
	private final int mDescender;
	private final int mNumberOfHMetrics;
	private final int mHmtxOffset;
	private final int mCmapOffset;
	private final int mCmapFormat;

	private TrueTypeMetrics(final ByteBuffer pData, final int pUnitsPerEm, final int pAscender, final int pDescender, final int pNumberOfHMetrics, final int pHmtxOffset, final int pCmapOffset, final int pCmapFormat) {
		this.mData = pData;
		this.mUnitsPerEm = pUnitsPerEm;
		this.mAscender = pAscender;
		this.mDescender = pDescender;
		this.mNumberOfHMetrics = pNumberOfHMetrics;
		this.mHmtxOffset = pHmtxOffset;
		this.mCmapOffset = pCmapOffset;
		this.mCmapFormat = pCmapFormat;
	}

	/** Returns null when the bytes are not a font file this reader understands. */
	static TrueTypeMetrics parse(final byte[] pBytes) {
		try {
			final ByteBuffer data = ByteBuffer.wrap(pBytes);
			final int numTables = data.getShort(4) & 0xFFFF;
			int head = -1;
			int hhea = -1;
			int hmtx = -1;
			int cmap = -1;
			for (int i = 0; i < numTables; i++) {
				final int record = 12 + 16 * i;
				final String tag = new String(pBytes, record, 4, StandardCharsets.ISO_8859_1);
				final int offset = data.getInt(record + 8);
				if ("head".equals(tag)) {
					head = offset;
				} else if ("hhea".equals(tag)) {
					hhea = offset;
				} else if ("hmtx".equals(tag)) {
					hmtx = offset;
				} else if ("cmap".equals(tag)) {
					cmap = offset;
				}
			}
			if (head < 0 || hhea < 0 || hmtx < 0 || cmap < 0) {
				return null;
			}
			final int unitsPerEm = data.getShort(head + 18) & 0xFFFF;
			final int ascender = data.getShort(hhea + 4);
			final int descender = data.getShort(hhea + 6);
			final int numberOfHMetrics = data.getShort(hhea + 34) & 0xFFFF;

			/* Prefer a full-Unicode subtable (format 12), then a BMP one (format 4). */
			int subtable4 = -1;
			int subtable12 = -1;
			final int cmapTables = data.getShort(cmap + 2) & 0xFFFF;
			for (int i = 0; i < cmapTables; i++) {
				final int record = cmap + 4 + 8 * i;
				final int platform = data.getShort(record) & 0xFFFF;
				final int encoding = data.getShort(record + 2) & 0xFFFF;
				final int offset = cmap + data.getInt(record + 4);
				final int format = data.getShort(offset) & 0xFFFF;
				final boolean unicode = platform == 0 || (platform == 3 && (encoding == 1 || encoding == 10));
				if (!unicode) {
					continue;
				}
				if (format == 12 && subtable12 < 0) {
					subtable12 = offset;
				} else if (format == 4 && subtable4 < 0) {
					subtable4 = offset;
				}
			}
			if (unitsPerEm == 0 || numberOfHMetrics == 0 || (subtable4 < 0 && subtable12 < 0)) {
				return null;
			}
			final int cmapOffset = subtable12 >= 0 ? subtable12 : subtable4;
			final int cmapFormat = subtable12 >= 0 ? 12 : 4;
			return new TrueTypeMetrics(data, unitsPerEm, ascender, descender, numberOfHMetrics, hmtx, cmapOffset, cmapFormat);
		} catch (final RuntimeException e) {
			return null;
		}
	}

	/** Ascent above the baseline, in em units (positive). */
	int getAscender() {
		return this.mAscender;
	}

	/** Descent below the baseline, in em units (positive). */
	int getDescender() {
		return -this.mDescender;
	}

	int getUnitsPerEm() {
		return this.mUnitsPerEm;
	}

	/** Advance width of the character in em units (that of the missing-glyph box when the font lacks it). */
	int getAdvanceWidth(final int pCodePoint) {
		final int glyph = this.glyphOf(pCodePoint);
		final int index = Math.min(glyph, this.mNumberOfHMetrics - 1);
		return this.mData.getShort(this.mHmtxOffset + 4 * index) & 0xFFFF;
	}

	private int glyphOf(final int pCodePoint) {
		final ByteBuffer data = this.mData;
		final int table = this.mCmapOffset;
		if (this.mCmapFormat == 12) {
			final int groups = data.getInt(table + 12);
			for (int i = 0; i < groups; i++) {
				final int group = table + 16 + 12 * i;
				final int start = data.getInt(group);
				final int end = data.getInt(group + 4);
				if (pCodePoint >= start && pCodePoint <= end) {
					return data.getInt(group + 8) + (pCodePoint - start);
				}
			}
			return 0;
		}
		if (pCodePoint > 0xFFFF) {
			return 0;
		}
		final int segCount = (data.getShort(table + 6) & 0xFFFF) / 2;
		final int endCodes = table + 14;
		final int startCodes = endCodes + 2 * segCount + 2;
		final int idDeltas = startCodes + 2 * segCount;
		final int idRangeOffsets = idDeltas + 2 * segCount;
		for (int i = 0; i < segCount; i++) {
			final int end = data.getShort(endCodes + 2 * i) & 0xFFFF;
			if (pCodePoint > end) {
				continue;
			}
			final int start = data.getShort(startCodes + 2 * i) & 0xFFFF;
			if (pCodePoint < start) {
				return 0;
			}
			final int delta = data.getShort(idDeltas + 2 * i);
			final int rangeOffsetPosition = idRangeOffsets + 2 * i;
			final int rangeOffset = data.getShort(rangeOffsetPosition) & 0xFFFF;
			if (rangeOffset == 0) {
				return (pCodePoint + delta) & 0xFFFF;
			}
			final int glyph = data.getShort(rangeOffsetPosition + rangeOffset + 2 * (pCodePoint - start)) & 0xFFFF;
			return glyph == 0 ? 0 : (glyph + delta) & 0xFFFF;
		}
		return 0;
	}
}
