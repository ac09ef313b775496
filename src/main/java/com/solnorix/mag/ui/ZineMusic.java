/*
 * A music element that plays through MusicPlayer with the shared volume, its loop flag and its
 * MIME type.
 */
package com.solnorix.mag.ui;

import android.graphics.Canvas;

import com.solnorix.Zengine.MusicPlayer;

public class ZineMusic extends ZineFather implements ZineListener {
	byte iIsLoop;
	int iDelay;
	/**
	 * This public id hides ZineFather.id, so getId and setId act on the inherited field, not this
	 * one.
	 */
	public int id = 0;
	public byte cmd = 0;
	/**
	 * Static, so one volume applies to every instance.
	 */
	public static int Volume = 100;
	public String musicType = "audio/mpeg";

	public void setLoop(byte iIsLoop) {
		this.iIsLoop = iIsLoop;
	}

	public void setDelay(int iDelay) {
		this.iDelay = iDelay;
	}

	public void run() {
		MusicPlayer.playSound(ZineMusic.Volume, iIsLoop, musicType);
	}

	public void paint(Canvas g) {
	}
}
