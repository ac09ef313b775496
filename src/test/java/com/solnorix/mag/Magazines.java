package com.solnorix.mag;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Builds small magazine files for the tests: the old format (vmag 1.0) as Vmag1 reads it.
 */
public class Magazines {

    /** A PNG of one colour. */
    public static byte[] png(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] le2(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    static byte[] le4(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** Index entries {type, id, offset, size} and the data they point at, laid out as vmag 1.0. */
    public static class OldFormat {
        private final List<int[]> entries = new ArrayList<>();
        private final List<byte[]> data = new ArrayList<>();

        /** Adds an entry; data null means an entry whose payload is inline in a record. */
        public int add(int type, byte[] bytes) {
            int id = entries.size() + 1;
            entries.add(new int[]{type, id});
            data.add(bytes);
            return id;
        }

        /** A record {kind, id[, len, payload]} of a page or the meta block. */
        public static byte[] record(int id, byte[] payload) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(payload == null ? 1 : 2);
            out.write(le2(id), 0, 2);
            if (payload != null) {
                out.write(le2(payload.length), 0, 2);
                out.write(payload, 0, payload.length);
            }
            return out.toByteArray();
        }

        public byte[] build(int beginId) {
            int headerSize = entries.size() * 12 + 4;
            ByteArrayOutputStream index = new ByteArrayOutputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int offset = 520 + headerSize;
            for (int i = 0; i < entries.size(); i++) {
                byte[] bytes = data.get(i);
                index.write(le2(entries.get(i)[0]), 0, 2);
                index.write(le2(entries.get(i)[1]), 0, 2);
                index.write(le4(bytes == null ? 0 : offset), 0, 4);
                index.write(le4(bytes == null ? 0 : bytes.length), 0, 4);
                if (bytes != null) {
                    body.write(bytes, 0, bytes.length);
                    offset += bytes.length;
                }
            }
            index.write(le2(beginId), 0, 2);
            index.write('#');
            index.write('#');
            byte[] file = new byte[offset];
            System.arraycopy("vmag2001".getBytes(StandardCharsets.US_ASCII), 0, file, 0, 8);
            System.arraycopy("MAG00001".getBytes(StandardCharsets.US_ASCII), 0, file, 8, 8);
            System.arraycopy(le4(offset), 0, file, 16, 4);
            System.arraycopy("EXIF".getBytes(StandardCharsets.US_ASCII), 0, file, 512, 4);
            System.arraycopy(le2(entries.size()), 0, file, 516, 2);
            System.arraycopy(le2(headerSize), 0, file, 518, 2);
            System.arraycopy(index.toByteArray(), 0, file, 520, headerSize);
            System.arraycopy(body.toByteArray(), 0, file, 520 + headerSize, body.size());
            CRC32 crc = new CRC32();
            crc.update(file, 512, file.length - 512);
            System.arraycopy(String.format("%08X", crc.getValue()).getBytes(StandardCharsets.US_ASCII), 0, file, 504, 8);
            return file;
        }
    }

    /**
     * An old-format magazine named name with one page per colour, a catalog entry per page
     * ("Chapter N"), and a text block on page 2. With readAhead, the catalog is a 6102 one whose
     * first chapter may be read ahead and the others may not. drmPage (0-based, or -1) is a DRM
     * page that only a licence opens.
     */
    public static byte[] oldFormat(String name, int[] colors, boolean readAhead, int drmPage) {
        OldFormat f = new OldFormat();
        int meta = f.add(10001, null);
        int nameId = f.add(10002, null);
        int pageImage = f.add(9001, null);
        int button = f.add(6011, null);
        int text = f.add(1000, "Text of page two.".getBytes(StandardCharsets.UTF_8));
        int[] pages = new int[colors.length];
        StringBuilder catalog = new StringBuilder();
        for (int i = 0; i < colors.length; i++) {
            if (i == drmPage) {
                ByteArrayOutputStream drm = new ByteArrayOutputStream();
                byte[] id = String.format("%-24s", "cid:page" + i).getBytes(StandardCharsets.US_ASCII);
                drm.write(id, 0, 24);
                byte[] dcf = {1, 9, 4, 'i', 'm', 'a', 'g', 'e', '/', 'p', 'n', 'g', 'c', 'i', 'd', ':', 0, 4, 'x', 'x', 'x', 'x'};
                drm.write(dcf, 0, dcf.length);
                pages[i] = f.add(0, drm.toByteArray());
            } else {
                int image = f.add(2002, png(colors[i], 160, 240));
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] r = OldFormat.record(pageImage, le2(image));
                page.write(r, 0, r.length);
                if (i == 1) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    for (int v : new int[]{10, 10, 60, 40, 7001, text}) b.write(le2(v), 0, 2);
                    r = OldFormat.record(button, b.toByteArray());
                    page.write(r, 0, r.length);
                }
                pages[i] = f.add(5001, page.toByteArray());
            }
            catalog.append("{").append(i).append("}{0}{Chapter ").append(i + 1).append("}{").append(i + 1)
                    .append("}{}{}{}{}");
            if (readAhead) catalog.append(i == 0 ? "{0}" : "{1}");
        }
        f.add(readAhead ? 6102 : 6101, catalog.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream metaRecord = new ByteArrayOutputStream();
        byte[] r = OldFormat.record(nameId, name.getBytes(StandardCharsets.UTF_8));
        metaRecord.write(r, 0, r.length);
        r = OldFormat.record(pages[0], null);
        metaRecord.write(r, 0, r.length);
        // the meta entry's data follows the others
        f.data.set(meta - 1, metaRecord.toByteArray());
        return f.build(meta);
    }
}
