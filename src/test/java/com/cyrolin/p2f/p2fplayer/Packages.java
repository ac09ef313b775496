/*
 * Writes a test package in one pass: a 40-byte header with type, encrypted flag, key id and entry
 * count, then the file table. After it come the descriptor and the first page, each behind a
 * 4-byte length, and then all page images back to back. Table offsets are worked out before
 * writing. The table points at the descriptor just past its length prefix and at each image in the
 * trailing data region.
 */
package com.cyrolin.p2f.p2fplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds small .p2f packages for the tests: a header, the file table (entry 0 the descriptor,
 * entry i+1 page i), the descriptor JSON, the first page's image, then the page images.
 */
public class Packages {

    /** A page whose top half (its first frame) is one colour and bottom half (its second) another. */
    public static byte[] page(int top, int bottom) {
        // PNG is lossless, so a player that decodes the page gets the exact colours back.
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bottom);
        Paint paint = new Paint();
        paint.setColor(top);
        new Canvas(bitmap).drawRect(0, 0, 200, 150, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Little-endian: write(int) keeps only the low 8 bits, so 0x01020304 goes out as 04 03 02 01.
     */
    static void int32(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    /** A news (type 0) or comic (type 1) package of the given page images; encrypted sets the flag. */
    public static byte[] p2f(int type, boolean encrypted, byte[]... pages) {
        StringBuilder json = new StringBuilder("{\"header\":{\"pageNum\":" + pages.length + "},");
        if (type == 0) {
            // News packages get one group spanning every page; comics get none.
            json.append("\"pageGroup\":{\"groupNum\":1,\"group\":[{\"rangeFrom\":0,\"rangeTo\":")
                    .append(pages.length - 1).append(",\"name\":\"Today\"}]},");
        }
        json.append("\"page\":[");
        for (int i = 0; i < pages.length; i++) {
            // The escaped \r\n stays as an escape in the JSON text, which a JSON parser reads as a
            // line break between title and body. Comic frame rects are fractions of the page; news
            // ones are pixels of the 200 by 300 image.
            json.append(i > 0 ? "," : "").append("{\"frameNum\":2,\"desc\":\"Story ").append(i + 1)
                    .append("\\r\\nBody of story ").append(i + 1).append("\",\"fileName\":\"page").append(i + 1)
                    .append(".png\",\"mobileImgWidth\":200,\"mobileImgHeight\":300,\"frame\":[")
                    .append(type == 1 ? "{\"rect\":\"0,0,1,0.5\"},{\"rect\":\"0,0.5,1,0.5\"}"
                            : "{\"rect\":\"0,0,200,150\"},{\"rect\":\"0,150,200,150\"}")
                    .append("]}");
        }
        byte[] descriptor = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        if (encrypted) {
            descriptor = new byte[]{0, 3, 0, 'A', 'E', 'S', 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
        String[] names = new String[pages.length + 1];
        names[0] = "p2f.json";
        for (int i = 0; i < pages.length; i++) names[i + 1] = "page" + (i + 1) + ".png";
        int tableSize = 0;
        // Each entry is a 4-byte name length, the name, then a 4-byte offset and a 4-byte length.
        // With three pages the names take 8 + 3 x 9 bytes and the fixed parts 4 x 12, giving 83.
        for (String name : names) tableSize += 12 + name.length();
        // The 40 header bytes (9 + 4 + 1 + 8 + 14 + 4), the table and both length-prefixed blocks
        // all come before the first image of the data region.
        int dataStart = 40 + tableSize + 4 + descriptor.length + 4 + pages[0].length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[9], 0, 9);
        int32(out, type);
        out.write(encrypted ? 1 : 0);
        byte[] keyId = {1, 2, 3, 4, 5, 6, 7, 8};
        out.write(keyId, 0, 8);
        out.write(new byte[14], 0, 14);
        int32(out, names.length);
        int offset = dataStart;
        for (int i = 0; i < names.length; i++) {
            int32(out, names[i].length());
            out.write(names[i].getBytes(StandardCharsets.US_ASCII), 0, names[i].length());
            int length = i == 0 ? descriptor.length : pages[i - 1].length;
            // 40 + tableSize + 4 skips the header, the table and the descriptor's length prefix.
            int32(out, i == 0 ? 44 + tableSize : offset);
            int32(out, length);
            if (i > 0) offset += length;
        }
        int32(out, descriptor.length);
        out.write(descriptor, 0, descriptor.length);
        // The first image is stored here and again as the first entry of the data region.
        int32(out, pages[0].length);
        out.write(pages[0], 0, pages[0].length);
        for (byte[] page : pages) out.write(page, 0, page.length);
        return out.toByteArray();
    }
}
