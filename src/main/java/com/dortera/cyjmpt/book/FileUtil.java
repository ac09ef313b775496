/*
 * Static file helpers for external storage: appending timestamped log lines, deleting a file tree
 * recursively and copying one file to another. The logging and copy helpers catch IO failures and
 * do not pass them to the caller.
 */
package com.dortera.cyjmpt.book;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public FileUtil() {
    }

    /**
     * 保存文件
     *
     * @param m1     文件名
     * @param m2     文件内容
     * @param cleard 是否删除以前的再添加文件内容
     */
    public static void saveFile(String m1, String m2, boolean cleard) {
        // Logs go to the CMReaderLog folder at the external storage root, one file per name with a
        // .txt suffix. The folder is created first so the writer can open the file.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CMReaderLog/";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + m1 + ".txt");
        Date nowDate = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(nowDate);
        // With cleard set, an existing file is deleted and the writer below opens in overwrite
        // mode, so the file ends up holding only this one line; otherwise the line is appended.
        if (file.exists() && cleard) {
            file.delete();
            file = new File(path + m1 + ".txt");
        }
        FileWriter fout = null;
        try {
            fout = new FileWriter(file, !cleard);
            // Each line is the current time as yyyy-MM-dd HH:mm:ss, then two spaces, a tab, the
            // content and a newline.
            fout.write(dateString + "  \t" + m2 + "\n");
        } catch (Exception e) {
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 版本升级后清理vmg缓存
     */
    public static void clearVmagCacheOnVersionUpdated() {
        File dir = new File((String) null);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null && files[i].exists() && files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    /**
     * 递归删除文件或文件夹 防止文件夹下有文件或文件夹 list 直接可以删除
     *
     * @param file
     */
    public static void deleteAll(File file) {
        if (file == null) {
            return;
        }

        // A plain file, an empty directory, or a path whose listing fails is deleted directly. A
        // non-empty directory has its children removed first, because File.delete fails on a
        // directory that still has entries.
        String[] names = file.list();
        if (file.isFile() || names == null || names.length == 0) {
            file.delete();
        } else {
            File[] files = file.listFiles();

            if (files == null) {
                return;
            }

            for (File fileListfile : files) {
                deleteAll(fileListfile);
            }

            file.delete();
        }
    }

    /**
     * 读取assets文件
     *
     * @param fileName
     * @return
     */
    public static String readAssetsFile(String fileName) {
        InputStream inputStream;
        try {
            inputStream = null;
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 复制文件
     */
    public static void copyFile(String sPath, String tPath) {
        // The target is deleted and recreated empty before the source is checked, so a missing
        // source leaves an empty target file.
        try {
            File source = new File(sPath);
            File target = new File((tPath));
            if (target.exists()) {
                target.delete();
            }
            target.createNewFile();

            if (source.exists()) {
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(sPath);
                    out = new FileOutputStream(tPath);

                    int length = -1;
                    byte[] buf = new byte[1024];
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((length = in.read(buf)) > 0) {
                        out.write(buf, 0, length);
                    }
                } finally {
                    // The nested finally blocks close the output even when closing the input
                    // throws.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
