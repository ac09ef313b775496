/*
 * Pairs a Soul, which draws the region and names its kind, with the rectangles the region covers,
 * and measures how near a point lies to them. The static filters select regions by the kind of
 * their soul. The supported kinds are registered when the class loads and are keyed by each
 * class's public NAME field, which is read through reflection.
 */
package com.neusoft.html.view.region;

import java.util.HashMap;
import java.util.Map;

public class TextRegion {
	public interface Filter {
		public boolean accepts(TextRegion region);
	}

	private Soul mySoul;

	private Rectangle[] mRects;

	/**
	 * Maps each registered NAME value to its class; it is filled only by the static block.
	 */
	private static Map<String, Class<?>> SUPPORTED_SOULS = new HashMap<String, Class<?>>();
	static {
		addSupportedSoul(FootNoteRegionSoul.class);
		addSupportedSoul(BookDigestRegionSoul.class);
	}

	public static Filter AnyRegionFilter = new Filter() {
		@Override
		public boolean accepts(TextRegion region) {
			return true;
		}
	};

	public static Filter SupportedRegionFilter = new Filter() {
		@Override
		public boolean accepts(TextRegion region) {
			// This filter matches by name, so the soul must be non-null; the instanceof filters
			// below return false for a null soul.
			return SUPPORTED_SOULS.containsKey(region.getSoul().getName());
		}
	};

	public static Filter BookNoteRegionFilter = new Filter() {
		@Override
		public boolean accepts(TextRegion region) {
			return region.getSoul() instanceof FootNoteRegionSoul;
		}
	};

	public static Filter BookDigestRegionFilter = new Filter() {
		@Override
		public boolean accepts(TextRegion region) {
			return region.getSoul() instanceof BookDigestRegionSoul;
		}
	};

	public static Filter BookDigestOrNoteRegionFilter = new Filter() {
		@Override
		public boolean accepts(TextRegion region) {
			return region.getSoul() instanceof BookDigestRegionSoul
					|| region.getSoul() instanceof FootNoteRegionSoul;
		}
	};

	/**
	 * The rectangles stay null here, so hit returns false and distance returns Integer.MAX_VALUE.
	 */
	public TextRegion(Soul soul) {
		this.mySoul = soul;
	}

	public TextRegion(Soul soul, Rectangle[] rects) {
		this.mySoul = soul;
		mRects = rects;
	}

	public Soul getSoul() {
		return this.mySoul;
	}

	private static void addSupportedSoul(Class<?> soulClass) {
		try {
			// A missing, non-static or non-String NAME field throws; the class is then left
			// unregistered, and a null value is skipped.
			String typeName = (String) soulClass.getField("NAME").get(null);
			if (typeName != null) {
				SUPPORTED_SOULS.put(typeName, soulClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each rectangle's gap to the point is the larger of the horizontal and vertical gaps, and it
	 * is zero inside. For a rectangle spanning 10..50 by 20..40, the point (60, 25) and delta 10,
	 * the gaps are dx 10 and dy 0, and 10 < 11 returns true.
	 */
	public boolean hit(int x, int y, int delta) {
		Rectangle[] rects = mRects;

		if (rects == null)
			return false;
		float minDistance = Integer.MAX_VALUE;
		for (Rectangle rect : rects) {
			float dx = 0, dy = 0;

			if (rect.left > x) {
				dx = rect.left - x;
			} else if (rect.right < x) {
				dx = x - rect.right;
			}
			if (rect.top > y) {
				dy = rect.top - y;
			} else if (rect.bottom < y) {
				dy = y - rect.bottom;
			}
			minDistance = Math.min(minDistance, Math.max(dx, dy));
			if (minDistance < delta + 1)
				return true;
		}
		return false;
	}

	public float distance(int x, int y, int delta) {
		Rectangle[] rects = mRects;
		float minDistance = Integer.MAX_VALUE;

		if (rects == null)
			return Integer.MAX_VALUE;
		for (Rectangle rect : rects) {
			float dx = 0, dy = 0;

			if (rect.left > x) {
				dx = rect.left - x;
			} else if (rect.right < x) {
				dx = x - rect.right;
			}
			if (rect.top > y) {
				dy = rect.top - y;
			} else if (rect.bottom < y) {
				dy = y - rect.bottom;
			}
			minDistance = Math.min(minDistance, Math.max(dx, dy));
			// Zero cannot be beaten, so the scan stops early; with no rectangles the result is
			// Integer.MAX_VALUE.
			if (minDistance == 0)
				break;
		}
		return minDistance;
	}

	public Rectangle[] getRects() {
		// This is the region's own array, so a caller's changes to it alter later hit and distance
		// results.
		return mRects;
	}
}
