/*
 * Stores named byte blobs in a cartoon_tmp folder on external storage when storage is mounted, and
 * otherwise in the app's private files directory. Every method finds the location again through
 * getCachePath, so the choice can change between calls. write creates or overwrites a file, and
 * read returns its whole contents, or null when exists reports it absent. clear deletes the
 * entries in whichever location is current at that moment.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFiles {

	public static Context appContext;

	public static  String cachePath = null;

	public CacheFiles(Context appContext){
		CacheFiles.appContext = appContext;
	}

	/**
	 * Creates the folder when it is missing. Returns the path without a trailing separator, or
	 * null when external storage is not mounted.
	 */
	public static String getCachePath() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getPath() + "/cartoon_tmp";
			File cacheFile = new File(sdcardPath);
			if (!cacheFile.exists()) {
				cacheFile.mkdir();
			}
			return sdcardPath;
		} else {
			return null;
		}
	}

	public static void clear(Context context) {
		String dir = getCachePath();

		if (dir != null) {
			File cacheDir = new File(dir);
			// Deletes only the entries directly inside the folder. If the path is a plain file,
			// that file itself is deleted.
			if (cacheDir.isDirectory()) {
				File[] files = cacheDir.listFiles();
				for (int i = 0; i < files.length; ++i) {
					if (files[i] != null) {
						files[i].delete();
					}
				}
			} else {
				cacheDir.delete();
			}
		} else {
			String[] files = context.fileList();
			for (String file : files) {
				context.deleteFile(file);
			}
		}
	}

	public static void write(Context context, String name, byte[] data)
			throws IOException {
		FileOutputStream fos = null;
		if(getCachePath() != null) {
			String path = getCachePath() + File.separator + name;
			File file = new File(path);
			if(!file.exists()){
				file.createNewFile();
			}
			// FileOutputStream truncates an existing file, so write always replaces the whole
			// previous content.
			fos = new FileOutputStream(file);
		} else {
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
		}

		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}

	public static boolean exists(Context context, String file) {
		String dirPath = getCachePath();
		boolean flag = false;
		// Falls back to getFilesDir, the same directory that openFileOutput and openFileInput use
		// when there is no cache path.
		if(dirPath == null) {
			dirPath = context.getFilesDir().getPath();
		}
		if(dirPath != null) {
			String uriPath = dirPath + File.separator + file;
			File uriFile = new File(uriPath);
			if(!uriFile.exists()) {
				return false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static byte[] read(Context context, String name)
			throws IOException {
		FileInputStream fis = null;
		String path = getCachePath();
		if(!CacheFiles.exists(context, name)) {
			return null;
		}
		if (path == null) {
			fis = context.openFileInput(name);
		} else {
			String filePath = getCachePath() + File.separator + name;
			File file = new File(filePath);
			fis = new FileInputStream(file);
		}

		ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			// Copies 1024 bytes at a time until read returns -1 at end of stream.
			while ((len = fis.read(buffer)) > 0) {
				outputSteam.write(buffer, 0, len);
			}
		} finally {
			fis.close();
		}
		return outputSteam.toByteArray();
	}

}
