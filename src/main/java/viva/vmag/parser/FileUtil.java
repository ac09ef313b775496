/*
 * Manages two fixed sd-card folders: an image cache and a magazine store, where each magazine is a
 * name plus ".vmag". Cache files are created on demand and filled once by saveImageCacheFile, and
 * getBitmapFromCache decodes them, optionally downsampled. The magazine helpers look up or create
 * magazine files, delete one magazine, and remove a whole tree.
 */
package viva.vmag.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;

public class FileUtil {

	public static final String TAG = FileUtil.class.getName();

	/**
	 * 50M
	 */
	public static final long CACHE_SIZE = 50 * 1024 * 1024;

	/**
	 * 1G
	 */
	public static final long MAGAZINE_SIZE = 1024 * 1024 * 1024;

	private static String VIVA_CACHE_PATH = "/sdcard/viva/img/";

	private static String VIVA_MAGZINE_PATH ="/sdcard/viva/magazine/";

	public static Bitmap getBitmapFromCache(String imgName){
		return getBitmapFromCache(imgName,1);
	}

	/**
	 * scale becomes inSampleSize, so 2 decodes half the width and height, a quarter of the pixels.
	 * A missing file, an I/O failure or any Error such as running out of memory is logged and
	 * yields null.
	 */
	public static Bitmap getBitmapFromCache(String imgName, int scale) {
		File file = getImageCacheFile(imgName, false);
		if (file == null) {
			return null;
		}

		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);

			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(inputStream, null, ops);
			inputStream.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} catch(Error e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}

		return bitmap;
	}

	public static boolean fileExist(File path, String name) {
		File file = new File(path, name);
		return file.exists();
	}

	private static File getImageCachePath() {
		File file = new File(VIVA_CACHE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 
	 * @param fileName
	 *            图片名称
	 * @param isCreate
	 *            如果文件不存在，是否创建
	 */
	public static File getImageCacheFile(String fileName, boolean isCreate) {
		// Looking up the cache folder creates it if absent, so even a lookup with isCreate false
		// leaves the folder in place.
		File cachePath = getImageCachePath();
		File file = new File(cachePath, fileName);
		if (file.exists()) {
			return file;
		}

		if (isCreate) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "getImageCacheFile:" + e.getMessage());
				file = null;
			}
		} else {
			file = null;
		}
		return file;
	}

	/**
	 * The magazine folder is always created first. If createNewFile throws, the File object is
	 * still returned, unlike getImageCacheFile, which returns null in that case.
	 */
	public static File getMagFile(String name,boolean isCreate){
		
		File magPath = getMagazinePath(true);
		File file = new File(magPath, name+".vmag");
		URI uri = file.toURI();
		try {
			Log.d("cccccc", file.toURL().toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Log.d("xxxxx", uri.toString());
		if (file.exists()) {
			return file;
		}

		if (isCreate) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "getMagXMLFile:" + e.getMessage());
			}
		} else {
			file = null;
		}
		return file;
	}
	
	/**
	 * With isCreate false a missing folder gives null, which deleteMagazine uses to return early;
	 * the public overload below never creates the folder.
	 */
	private static File getMagazinePath(boolean isCreate) {
		File file = new File(VIVA_MAGZINE_PATH);
		if (file.exists()) {
			return file;
		}

		if (isCreate) {
			file.mkdirs();
		} else {
			file = null;
		}
		return file;
	}
	public static File getMagazinePath() {
		File file = new File(VIVA_MAGZINE_PATH);
		if (file.exists()) {
			return file;
		}
		return null;
	}
	
	/**
	 * Deletes the magazine's file (magazineId + ".vmag") from the magazine directory, then the
	 * directory when that leaves it empty. Returns quietly when the directory is absent.
	 */
	public synchronized static void deleteMagazine(String magazineId){
		
		File fileNames = getMagazinePath(false);
        if(fileNames == null || !fileNames.exists()){return ;}
        
        File[] listFiles = fileNames.listFiles();
        if(listFiles == null){return ;}

        for(File file : listFiles){
        	// Only an exact name match is deleted, so "abc" does not remove "abc1.vmag".
        	if(!file.getName().equals(magazineId + ".vmag")){continue;}
        	file.delete();
        	Log.d(TAG, "删除文件 =="+file.getAbsolutePath());
        }
        fileNames.delete();
        Log.d(TAG, "删除文件夹 =="+fileNames.getAbsolutePath());
		
	}
	
	
	
	/**
	 * Writes only into an empty file, so an image already cached is never rewritten. On an
	 * IOException the partial file is deleted so a later call can try again. Being synchronized on
	 * the class, it also never runs at the same time as deleteMagazine.
	 */
	public synchronized static void saveImageCacheFile(String fileName,
			byte[] data) {
		File file = getImageCacheFile(fileName, true);
		if (file != null) {
			if (file.length() == 0) {
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file);
					outputStream.write(data);
					outputStream.flush();
					outputStream.close();
					Log.d(TAG, "save Image ==" + fileName);
				} catch (FileNotFoundException e) {
					Log.d(TAG, e.getMessage());
				} catch (IOException e) {
					Log.d(TAG, e.getMessage());
					file.delete();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							Log.d(TAG, e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries.
	 */
	public static void deleteFileTree(File file) {
		if (!file.exists()) {
			return;
		}

		if (file.isFile()) {

		} else if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list.length == 0) {

			} else {
				for (int i = 0; i < list.length; i++) {
					deleteFileTree(list[i]);
				}
			}
		}
		// A directory goes once its contents are gone.
		file.delete();
	}
}
