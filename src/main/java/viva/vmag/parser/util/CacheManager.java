/*
 * Looks up a work-directory path stored under the "workDirectory" key of the app-private "cache"
 * preferences, either returning it as stored or checking that it names something on disk; nothing
 * in this class writes that key.
 */
package viva.vmag.parser.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class CacheManager {



	private Context mContext;
	private static final String KEY_CACHE_PREF = "cache";
	private static final String KEY_WORK_DIRECTORY = "workDirectory";

	public CacheManager(Context context) {
		mContext = context;

	}

	/**
	 * True only when a path is stored and File.exists() finds it; an unset key yields null and
	 * therefore false.
	 */
	public boolean isWorkDirExists() {
		SharedPreferences prefs = mContext.getSharedPreferences(KEY_CACHE_PREF,
				Context.MODE_PRIVATE);
		String oldWorkName = prefs.getString(KEY_WORK_DIRECTORY, null);
		if (null != oldWorkName) {
			File file = new File(oldWorkName);
			if (file.exists())
				return true;
		}
		return false;
	}

	public String getWorkDir() {
		SharedPreferences prefs = mContext.getSharedPreferences(KEY_CACHE_PREF,
				Context.MODE_PRIVATE);
		// Null when the key was never written, so callers must check before building a File from
		// it.
		return prefs.getString(KEY_WORK_DIRECTORY, null);
	}

	public boolean makeWorkDir() {
		return false;
	}
	
	

}
