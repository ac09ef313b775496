package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutInfo;

/**
 * Essentially same as {@link RectF} class with some extensions
 * 
 */
public class Rectangle extends RectF {
	public LayoutInfo mTag;

	public Rectangle() {
	}

	public Rectangle(LayoutInfo tag) {
		this.mTag = tag;
	}

	public Rectangle(float l, float t, float r, float b) {
		// Edges are stored as given, not sorted, so l > r gives an empty rectangle.
		left = l;
		right = r;
		top = t;
		bottom = b;
	}

	public Rectangle(Rectangle source) {
		// mTag is not copied; the copy has a null tag.
		this.left = source.left;
		this.right = source.right;
		this.top = source.top;
		this.bottom = source.bottom;
	}

	@Override
	public void set(float l, float t, float r, float b) {
		left = l;
		right = r;
		top = t;
		bottom = b;
	}

	@Override
	public boolean contains(float x, float y) {
		// Half-open: the right and bottom edges are outside, and an empty or inverted rectangle
		// contains nothing.
		return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
	}

	/**
	 * Distance to (x, y) for the rectangle
	 * 
	 * @param x
	 *            test x
	 * @param y
	 *            test y
	 * @return distance to (x, y) for the rectangle, or <code>Integer.MAX_VALUE</code> if overflowed
	 */
	public int distanceTo(float x, float y) {
		float dx = 0, dy = 0;

		// The gap on each axis is zero when the point lies within that axis span. The result is
		// the larger gap: rect (0,0)-(10,10) and point (15,3) give dx 5, dy 0, result 5.
		if (left > x) {
			dx = left - x;
		} else if (right < x) {
			dx = x - right;
		}
		if (top > y) {
			dy = top - y;
		} else if (bottom < y) {
			dy = y - bottom;
		}
		// Casting truncates toward zero, so a 0.9 gap gives 0. A float beyond int range casts to
		// Integer.MAX_VALUE.
		return Math.min(Integer.MAX_VALUE, Math.max((int) dx, (int) dy));
	}

	/**
	 * Distance to x for the point (x, y), measured by using the shortest distance to the rectangle
	 * over the horizonal axis
	 * 
	 * @param x
	 *            test x
	 * @return distance to x for the point (x, y), measured by using the shortest distance to the rectangle
	 *         over the horizonal axis
	 */
	public int distanceToX(float x) {
		float dx = 0;

		if (left > x) {
			dx = left - x;
		} else if (right < x) {
			dx = x - right;
		}
		return Math.min(Integer.MAX_VALUE, (int) dx);
	}

	/**
	 * Distance to y for the point (x, y), measured by using the shortest distance to the rectangle
	 * over the vertical axis
	 * 
	 * @param y
	 *            test y
	 * @return distance to y for the point (x, y), measured by using the shortest distance to the rectangle
	 *         over the vertical axis
	 */
	public int distanceToY(float y) {
		float dy = 0;

		if (top > y) {
			dy = top - y;
		} else if (bottom < y) {
			dy = y - bottom;
		}
		return Math.min(Integer.MAX_VALUE, (int) dy);
	}

	/**
	 * Move this rectangle relatively by (dx, dy)
	 * 
	 * @param dx
	 *            relative moving in horizontal axis
	 * @param dy
	 *            relative moving in vertical axis
	 */
	public void moveRelative(float dx, float dy) {
		left += dx;
		right += dx;
		top += dy;
		bottom += dy;
	}

	/**
	 * Move this rectangle to a target point (x, y)
	 * 
	 * @param x
	 *            target x
	 * @param y
	 *            target y
	 */
	public void moveTo(float x, float y) {
		float dx, dy;

		dx = x - left;
		dy = y - top;
		moveRelative(dx, dy);
	}

	/**
	 * Automatically decide which rectangle is more closer for the flooring point (x, y), measuring by using the
	 * shortest distance from the flooring point (x, y)
	 * 
	 * @param r1
	 *            the first rectangle
	 * @param r2
	 *            the other rectangle
	 * @param x
	 *            the flooring point x
	 * @param y
	 *            the flooring point y
	 * @return the more closer rectangle between r1 and r2
	 */
	public static Rectangle closestYPriority(Rectangle r1, Rectangle r2, float x, float y) {
		float dy1, dx1;
		float dx2, dy2;

		dx1 = dy1 = 0;
		if (r1.left > x) {
			dx1 = r1.left - x;
		} else if (r1.right < x) {
			dx1 = x - r1.right;
		}
		if (r1.top > y) {
			dy1 = r1.top - y;
		} else if (r1.bottom < y) {
			dy1 = y - r1.bottom;
		}

		dx2 = dy2 = 0;
		if (r2.left > x) {
			dx2 = r2.left - x;
		} else if (r2.right < x) {
			dx2 = x - r2.right;
		}
		if (r2.top > y) {
			dy2 = r2.top - y;
		} else if (r2.bottom < y) {
			dy2 = y - r2.bottom;
		}
		// The vertical gap decides first, and the horizontal gap only breaks a tie. A full tie
		// returns r1. For example, with point (0,0), r1 at gaps (dx 2, dy 1) beats r2 at (dx 0, dy
		// 3).
		if (dy1 != dy2) {
			return (dy2 < dy1) ? r2 : r1;
		}
		return (dx2 < dx1) ? r2 : r1;
	}

	//horizontal priority
	public Rectangle closestXPriority(Rectangle r1, Rectangle r2, float x, float y) {
		return null;
	}

	/**
	 * whether this rectangle is closer to a flooring point (x, y) compared with a target
	 * rectangle
	 * 
	 * @param target
	 *            the target rectangle
	 * @param x
	 *            the flooring point x
	 * @param y
	 *            the flooring point y
	 * @return true if this rectangle is closer or equally close, comparing the vertical distance first
	 *         and the horizontal distance on a tie
	 */
	public boolean closerThanRectYPriority(Rectangle target, float x, float y) {
		int dx, dy;
		int dx2, dy2;

		// Int distances truncate, so gaps under 1 count as equal. A tie returns true, so this
		// rectangle wins it.
		dy = distanceToY(y);
		dx = distanceToX(x);

		dy2 = target.distanceToY(y);
		dx2 = target.distanceToX(x);
		if (dy != dy2) {
			return dy2 >= dy;
		}

		return dx2 >= dx;
	}
}
