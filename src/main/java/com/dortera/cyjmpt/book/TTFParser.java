package com.dortera.cyjmpt.book;

import org.apache.fontbox.ttf.TrueTypeFont;

import java.io.IOException;

/**
 * Reads the font family name of a .ttf file from its name table.
 */
public class TTFParser {

	private String mFontName;

	public void parse(String path) throws IOException {
		mFontName = null;
		TrueTypeFont font = new org.apache.fontbox.ttf.TTFParser().parse(path);
		try {
			if (font.getNaming() == null || font.getNaming().getFontFamily() == null) {
				throw new IOException("no font name in " + path);
			}
			mFontName = font.getNaming().getFontFamily();
		} finally {
			font.close();
		}
	}

	/** The name of the last font parsed. */
	public String getFontName() {
		return mFontName;
	}

	public void clear() {
		mFontName = null;
	}
}
