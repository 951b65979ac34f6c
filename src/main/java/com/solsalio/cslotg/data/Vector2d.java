package com.solsalio.cslotg.data;

/**
 * Mutable 2D vector; every operation except getPerp changes this instance in place rather than
 * returning a new one.
 */
public class Vector2d {

	public float mX;
	public float mY;

	public Vector2d(float x)
	{
		mX = mY = x;
	}

	public Vector2d(float x, float y)
	{
		mX = x;
		mY = y;
	}

	public Vector2d(Vector2d v)
	{
		mX = v.mX;
		mY = v.mY;
	}

	/**
	 * Returns the square of the Length of the vector
	 */
	public float square()
	{
		// Skips the square root, so lengths can be compared cheaply by comparing their squares.
		return mX * mX + mY * mY;
	}

	/**
	 * Finds length of vector
	 */
	public float length()
	{
		return (float) Math.sqrt(mX * mX + mY * mY);
	}

	/**
	 * Swap x and y components
	 */
	public void swapXY()
	{
		float t = mX;
		mX = mY;
		mY = t;
	}

	/**
	 * Negates the x and y components of the vector
	 */
	public void negate()
	{
		mX = -mX;
		mY = -mY;
	}

	/**
	 * Converts both the x and the y components to their absolute values
	 */
	public void abs()
	{
		mX = Math.abs(mX);
		mY = Math.abs(mY);
	}

	/**
	 * Sets both components to 0
	 */
	public void zero()
	{
		mX = 0;
		mY = 0;
	}

	/**
	 * Sets the x and y components of the vector to the values supplied
	 */
	public void set(float x, float y)
	{
		mX = x;
		mY = y;
	}

	/**
	 * Sets the x and y components to the linear interpolation between the
	 * vectors 'a' and 'b' by the factor 's'
	 */
	public void interpolate(Vector2d a, Vector2d b, float s)
	{
		// s = 0 gives a, s = 1 gives b, and values outside 0..1 extrapolate. Each component is
		// read before it is written, so a or b may be this vector.
		mX = a.mX + (b.mX - a.mX) * s;
		mY = a.mY + (b.mY - a.mY) * s;
	}

	/**
	 * Sets this vector to the difference a - b
	 */
	public void diff(Vector2d a, Vector2d b)
	{
		mX = a.mX - b.mX;
		mY = a.mY - b.mY;
	}

	/**
	 * Sets this vector to the component-wise absolute difference of a and b
	 */
	public void absdiff(Vector2d a, Vector2d b)
	{
		mX = Math.abs(a.mX - b.mX);
		mY = Math.abs(a.mY - b.mY);
	}

	/**
	 * Returns the dot product of this vector2d and v
	 */
	public float dot(Vector2d v)
	{
		return this.mX * v.mX + this.mY * v.mY;
	}

	/**
	 * Returns a new vector pointing 90 degrees from this one
	 */
	public Vector2d getPerp()
	{
		// Rotates (x, y) to (-y, x), for example (1, 0) becomes (0, 1).
		return new Vector2d(-mY, mX);
	}

	/**
	 * Normalise this vector and return its previous length
	 */
	public float normalise()
	{
		float len = length();
		// A zero-length vector is left unchanged and 0 is returned, avoiding a division by zero.
		if (len != 0)
		{
			float inv = 1 / len;
			mX *= inv;
			mY *= inv;
		}

		return len;
	}

	/**
	 * Find the intersection point of the line through p1 and p2 with the line
	 * through p3 and p4, store it in p; returns false if the lines are parallel
	 */
	public static boolean LineToLineIntersection(Vector2d p1, Vector2d p2,
			Vector2d p3, Vector2d p4, Vector2d p)
	{
		float x1 = p1.mX, y1 = p1.mY;
		float x2 = p2.mX, y2 = p2.mY;
		float x3 = p3.mX, y3 = p3.mY;
		float x4 = p4.mX, y4 = p4.mY;
		double dx1 = x2 - x1, dy1 = y2 - y1;
		double dx2 = x4 - x3, dy2 = y4 - y3;
		// Cross product of the two directions. It is exactly zero when the lines are parallel or
		// coincide, or when either pair of points is equal.
		double d = dx1 * dy2 - dy1 * dx2;
		if (d == 0.0)
			return false;

		// t is the position along p1->p2 and is not clamped, so the point may lie outside both
		// segments. Example: p1 (0,0), p2 (2,0), p3 (1,-1), p4 (1,1) give d = 4, t = 0.5 and p =
		// (1,0).
		double t = (dy2 * (x3 - x1) - (y3 - y1) * dx2) / d;

		p.mX = (float) (x1 + dx1 * t);
		p.mY = (float) (y1 + dy1 * t);

		return true;
	}

	public void print()
	{

	}

}
