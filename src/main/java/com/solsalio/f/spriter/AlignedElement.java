/*
 * Built once from parsed key data, an element derives its scaled size and top edge in refresh. The
 * getters then return Spriter values, except getTopY, which gives the AndEngine value. matches
 * lets callers find an element by its file path or by its short name.
 */
package com.solsalio.f.spriter;

/**
 * One object of a timeline key: where a file of the layout is placed at that key. Coordinates are
 * Spriter's (y up, the point is the pivot); width and height are the file's size times the scale.
 */
public class AlignedElement {
	private final String name;
	private final int folder;
	private final int file;
	private final float x;
	private final float y;
	private final float pivotX;
	private final float pivotY;
	private final float angle;
	private final float scaleX;
	private final float scaleY;
	private final float alpha;
	private final float fileWidth;
	private final float fileHeight;

	/**
	 * Derived by refresh from the final fields above.
	 */
	private float width;
	private float height;
	private float offsetY;

	/**
	 * @param name the file path of the object ("common/__ref_text.png")
	 * @param fileWidth the file's own width, before scaling
	 */
	public AlignedElement(String name, int folder, int file, float x, float y, float pivotX, float pivotY,
			float angle, float scaleX, float scaleY, float alpha, float fileWidth, float fileHeight) {
		this.name = name;
		this.folder = folder;
		this.file = file;
		this.x = x;
		this.y = y;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.angle = angle;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.alpha = alpha;
		this.fileWidth = fileWidth;
		this.fileHeight = fileHeight;
		refresh();
	}

	/**
	 * Recomputes the scaled size and the top edge from the placement.
	 */
	public void refresh() {
		// Uses the absolute scale so a mirrored element, with a negative scale, still has a
		// positive size; a file 40 wide at scale -2 gives width 80.
		width = fileWidth * Math.abs(scaleX);
		height = fileHeight * Math.abs(scaleY);
		// Pivot y 0 is the bottom edge and 1 the top. With y 100, pivotY 0.25 and height 80, the
		// top is 100 + 0.75 × 80 = 160, and getTopY returns -160.
		offsetY = y + (1f - pivotY) * height;
	}

	/**
	 * True for the file path itself or for its base name without folder and extension
	 * ("__ref_text" names "common/__ref_text.png").
	 */
	public boolean matches(String elementName) {
		// A null on either side never matches.
		if (elementName == null || name == null)
			return false;
		if (name.equals(elementName))
			return true;
		// With no slash, lastIndexOf gives -1 and the whole name is the base. A base without a dot
		// keeps its full text.
		int slash = name.lastIndexOf('/');
		String base = name.substring(slash + 1);
		int dot = base.lastIndexOf('.');
		if (dot >= 0)
			base = base.substring(0, dot);
		// The comparison is exact and case-sensitive.
		return base.equals(elementName);
	}

	public int getFolderIndex() {
		return folder;
	}

	public int getFileIndex() {
		return file;
	}

	/**
	 * Spriter x of the pivot.
	 */
	public float getX() {
		return x;
	}

	/**
	 * Spriter y of the pivot (y up; AndEngine callers negate it).
	 */
	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getSizeX() {
		return scaleX;
	}

	public float getSizeY() {
		return scaleY;
	}

	/**
	 * Spriter y of the top edge.
	 */
	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * AndEngine y (down) of the top edge.
	 */
	public float getTopY() {
		return -offsetY;
	}

	/**
	 * Spriter angle in degrees, counter-clockwise.
	 */
	public float getRotation() {
		return angle;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getPivotX() {
		return pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	public float getFileWidth() {
		return fileWidth;
	}

	public float getFileHeight() {
		return fileHeight;
	}
}
