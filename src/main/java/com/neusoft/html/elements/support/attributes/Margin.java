package com.neusoft.html.elements.support.attributes;

/**
 * A box's margins. isSystemSetting marks the default paragraph margin the layout adds itself.
 */
public class Margin {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public boolean isSystemSetting;

	public Margin(float left, float top, float right, float bottom) {
		setUp(left, top, right, bottom);
	}

	public Margin(boolean isSystemSetting) {
		this.isSystemSetting = isSystemSetting;
	}

	public void setUp(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
