/*
 * A page button with two corner points, an action command and resource id, and an optional
 * background image, colour and music. isPress does a rough hit test near the corner coordinates,
 * and run starts the background music if one was set. Painting methods have empty bodies.
 */
package com.solnorix.mag.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solnorix.mag.F;

import java.util.Vector;

public class ZineButton extends ZineFather implements ZineListener {
	int scale = 200;
	ZineMusic backgroundMusic;
	ZineResource backgroundImg;
	ZineColor backgroundColor;
	boolean isDraw = false;
	/**
	 * Stays -1 until setButtonType is called.
	 */
	int buttonType = -1;
	int X1, Y1, X2, Y2;
	int actionCmd, actionResId;
	public Vector veBackground = null;

	public ZineButton() {
		veBackground = new Vector();
		imgButton = null;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	public void setX1(int x1) {
		this.X1 = x1;
		F.out("X1" + x1);
	}

	public void setX2(int x2) {
		this.X2 = x2;
		F.out("X2" + x2);

	}

	public void setY1(int y1) {
		this.Y1 = y1;
		F.out("Y1" + y1);

	}

	public void setY2(int y2) {
		this.Y2 = y2;
		F.out("Y2" + y2);

	}

	public void setActionCmd(int actionCmd) {
		this.actionCmd = actionCmd;
	}

	public void setActionResId(int actionResId) {
		this.actionResId = actionResId;

	}

	public void setBackgroundImg(ZineResource backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public void setBackgroundColor(ZineColor backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundMusic(ZineMusic backgroundMusic) {
		this.backgroundMusic = backgroundMusic;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public int getX1() {
		return X1;
	}

	public int getX2() {
		return X2;
	}

	public int getY1() {
		return Y1;
	}

	public int getY2() {
		return Y2;
	}

	/**
	 * True when the x is within 99 of X1 or of X2 and the y is within 29 of Y1 or of Y2; the test
	 * is not a rectangle-contains check. With X1=100 and X2=300, x=200 is exactly 100 from both
	 * and returns false.
	 */
	public boolean isPress(int clickX, int clickY) {
		if (Math.abs(clickX - X1) < 100 || Math.abs(clickX - X2) < 100) {
			if (Math.abs(clickY - Y1) < 30 || Math.abs(clickY - Y2) < 30) {
				return true;
			}
		}
		return false;
	}

	public int getActionCmd() {
		return actionCmd;
	}

	public int getActionResId() {
		return actionResId;
	}

	public ZineResource getBackgroundImg() {

		return backgroundImg;
	}

	private Bitmap imgButton = null;

	public void paint(Canvas canvas) {
	}

	/**
	 * Does nothing when no background music is set.
	 */
	public void run() {
		if (backgroundMusic != null) {
			backgroundMusic.run();
		}
	}

	boolean is = false;

	public void drawHand(Canvas canvas) {
	}
}
