/*
 * Keeps a lazily created shared index of .ttf files found under a folder, keyed both by font name
 * and by file. initFontList rescans the folder, parses only files not seen before, drops entries
 * whose files are gone, and replaces the cached file list. containFont and qureyTTFFile then
 * answer name lookups from that index. clear empties everything and drops the shared instance, so
 * the next getInstance builds a new one.
 */
package com.dortera.cyjmpt.book;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTFManager {

	// 缓存当前文件夹中的字体文件列表
	private List<File> mTTFFileList = null;

	private TTFParser mTTFParser = new TTFParser();
	
	//缓存字体文件名称
	private Map<String, File> mFontMap = new HashMap<String, File>();
	private Map<File, String> mTTFMap = new HashMap<File, String>();

	private static TTFManager mInstance;

	private TTFManager() {
		mTTFFileList = new ArrayList<File>();
		mTTFParser = new TTFParser();
	}

	public static TTFManager getInstance() {
		if (mInstance == null) {
			mInstance = new TTFManager();
		}
		return mInstance;
	}

	public synchronized void initFontList(String ttfPath) {
		List<File> list = searchTTFFiles(new File(ttfPath));
		//如果更新的字体列表和就字体列表不同
		//对比所有两者的不同 更新字体列表
		for (int i = 0, size = list.size(); i < size; i++) {
			File f = list.get(i);
			//本地字体列表不包含检查到的本地字体文件
			if (!mTTFFileList.contains(f)) {
				// The parser keeps the last parsed file's data, so getFontName must come right
				// after parse. A file that fails is removed in place, and size and i step back so
				// the next file, now at the same index, is not skipped: with [a, b, c] and b
				// failing at i = 1, c is checked next at index 1.
				if (parseLocalTTFFile(f)) {
					String fontName = mTTFParser.getFontName();
					
					// When a font name repeats, the map keeps the file that was parsed last.
					mFontMap.put(fontName, f);
					mTTFMap.put(f, fontName);
				} else {
					list.remove(f);
					size--;
					i--;
				}
			}
		}
		//本地字体文件列表中原有字体文件被删除
		for(File file : mTTFFileList) {
			if (!list.contains(file)) {
				//删除本地字体
				String name = mTTFMap.get(file);
				mFontMap.remove(name);
				mTTFMap.remove(file);
			}
		}
		mTTFFileList.clear();
		mTTFFileList = list;
	}

	private List<File> searchTTFFiles(File file) {
		File[] files;
		List<File> list = new ArrayList<File>();
		if (!file.exists() || !file.isDirectory()) {
			return list;
		}
		files = file.listFiles();
		if (files == null || files.length <= 0) {
			return list;
		}

		for (File f : files) {
			if (f.isDirectory()) {
				List<File> childList = searchTTFFiles(f);
				list.addAll(childList);
			} else {
				String fileName = f.getAbsolutePath();
				// Compares the text from the last dot to the end, ignoring case: a.TTF matches,
				// while a.ttf.bak does not.
				int lastIndexOf = fileName.lastIndexOf('.');
				if ((lastIndexOf > -1)
						&& fileName.substring(lastIndexOf).equalsIgnoreCase(
						".ttf")) {
					list.add(f);
				}
			}
		}
		return list;
	}

	private boolean parseLocalTTFFile(File localTTFFile) {
		boolean result = false;
		if (!localTTFFile.exists()) {
			return false;
		}
		try {
			mTTFParser.parse(localTTFFile.getAbsolutePath());
			result = true;
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	public void clear() {
		if (mInstance == this) {
			mInstance = null;
		}
		if (mTTFParser != null) {
			mTTFParser.clear();
			mTTFParser = null;
		}
		if (mFontMap != null) {
			mFontMap.clear();
			mFontMap = null;
		}
		if (mTTFMap != null) {
			mTTFMap.clear();
			mTTFMap = null;
		}
		if (mTTFFileList != null) {
			mTTFFileList.clear();
			mTTFFileList = null;
		}
	}
	
	public boolean containFont(String fontFaceName){
		if(null == mFontMap){
			return false;
		}
		return mFontMap.containsKey(fontFaceName);
	}
	
	public Map<String, File> getFonts(){
		return mFontMap;
	}

	public static boolean isInited() {
		return mInstance != null;
	}
	
	public boolean qureyTTFFile(String fontFaceName) {
		if(mFontMap == null) {
			return false;
		}
		return mFontMap.containsKey(fontFaceName);
	}

}
