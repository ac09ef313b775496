package viva.vmag.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileLastModifiedSort {

	/** The full paths of the files in a folder, oldest first; null when there is no such folder. */
	public static String[] sort(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		return paths;
	}
}
