/*
 * Writes magazine files byte by byte for the tests. Little-endian helpers encode the integer
 * fields, OldFormat lays out an indexed vmag 1.0 file with its checksum, and container builds vmag
 * 2.0 containers that can nest inside one another. oldFormat and newFormat build the concrete
 * magazines the tests open, wiring entry ids and page paths together so the catalog, page order
 * and pictures can be checked. Offsets are computed from the sizes of what precedes them, so
 * entries and bodies must stay in the order they are appended.
 */
package com.solnorix.mag;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Builds small magazine files for the tests: the old format (vmag 1.0) as Vmag1 reads it and the
 * new one (vmag 2.0) as the viva.vmag parser reads it.
 */
public class Magazines {

    /** A PNG of one colour. */
    public static byte[] png(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so the bytes are lossless and a decoded pixel equals
        // color exactly, which the page-picture test relies on.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Keeps the low 16 bits, low byte first: le2(0x1234) is {0x34, 0x12}, and any higher bits are
     * dropped.
     */
    static byte[] le2(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    /**
     * Four bytes, low byte first: le4(0x01020304) is {4, 3, 2, 1}.
     */
    static byte[] le4(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** Index entries {type, id, offset, size} and the data they point at, laid out as vmag 1.0. */
    public static class OldFormat {
        /**
         * Each entry is {type, id}. Ids are handed out from 1 in the order of add, so id - 1
         * indexes both this list and data, which always stay the same length.
         */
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
            // Kind 1 carries only the 2-byte id, while kind 2 adds a 2-byte length and the
            // payload, so a payload must stay under 65536 bytes. For example, record(3, le2(7)) is
            // {2, 3, 0, 2, 0, 7, 0}.
            out.write(payload == null ? 1 : 2);
            out.write(le2(id), 0, 2);
            if (payload != null) {
                out.write(le2(payload.length), 0, 2);
                out.write(payload, 0, payload.length);
            }
            return out.toByteArray();
        }

        public byte[] build(int beginId) {
            // Each index entry takes 12 bytes (type 2, id 2, offset 4, size 4). Four more bytes
            // close the index: the 2-byte begin id and "##".
            int headerSize = entries.size() * 12 + 4;
            ByteArrayOutputStream index = new ByteArrayOutputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The index starts at byte 520 and the bodies follow it directly; with three entries,
            // headerSize is 40 and the first body lands at 560. An entry with null data gets
            // offset 0 and size 0 and takes no body bytes.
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
            // After the loop, offset is the end of the last body, which is the whole file length;
            // that length is also stored at byte 16.
            byte[] file = new byte[offset];
            System.arraycopy("vmag2001".getBytes(StandardCharsets.US_ASCII), 0, file, 0, 8);
            System.arraycopy("MAG00001".getBytes(StandardCharsets.US_ASCII), 0, file, 8, 8);
            System.arraycopy(le4(offset), 0, file, 16, 4);
            // Bytes 512 to 519 hold "EXIF", the entry count and headerSize.
            System.arraycopy("EXIF".getBytes(StandardCharsets.US_ASCII), 0, file, 512, 4);
            System.arraycopy(le2(entries.size()), 0, file, 516, 2);
            System.arraycopy(le2(headerSize), 0, file, 518, 2);
            System.arraycopy(index.toByteArray(), 0, file, 520, headerSize);
            System.arraycopy(body.toByteArray(), 0, file, 520 + headerSize, body.size());
            // The CRC32 covers byte 512 to the end and is stored as eight uppercase hex digits at
            // 504. That position lies outside the range it covers, so writing it does not change
            // the sum.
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
        // The name, page-image and button entries carry no data; their ids tag the records inside
        // the meta and page bodies. The meta entry also starts empty and is filled in below.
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
                // A DRM page body is its content id, padded with spaces to 24 bytes, followed by
                // the fixed block in dcf.
                byte[] id = String.format("%-24s", "cid:page" + i).getBytes(StandardCharsets.US_ASCII);
                drm.write(id, 0, 24);
                byte[] dcf = {1, 9, 4, 'i', 'm', 'a', 'g', 'e', '/', 'p', 'n', 'g', 'c', 'i', 'd', ':', 0, 4, 'x', 'x', 'x', 'x'};
                drm.write(dcf, 0, dcf.length);
                pages[i] = f.add(0, drm.toByteArray());
            } else {
                // Ids interleave, because each page's picture entry is added just before its page
                // entry. The page body is a record tagged with the pageImage id that holds the
                // picture's id.
                int image = f.add(2002, png(colors[i], 160, 240));
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] r = OldFormat.record(pageImage, le2(image));
                page.write(r, 0, r.length);
                // Only the second page, i == 1, gets a button record: six 16-bit values, the last
                // being the text entry's id.
                if (i == 1) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    for (int v : new int[]{10, 10, 60, 40, 7001, text}) b.write(le2(v), 0, 2);
                    r = OldFormat.record(button, b.toByteArray());
                    page.write(r, 0, r.length);
                }
                pages[i] = f.add(5001, page.toByteArray());
            }
            // One catalog item per page; for i = 0 it is "{0}{0}{Chapter 1}{1}{}{}{}{}". When
            // readAhead is set, "{0}" is appended to the first item and "{1}" to the rest, and the
            // catalog gets type 6102 instead of 6101.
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

    /** A vmag 2.0 container of the given type holding entries {id, type, bytes}. */
    public static byte[] container(int type, Object[]... entries) {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The index length must be known before any offset is written, because every offset counts
        // from the container start: 18 header bytes, then the index, then the bodies. Each entry
        // takes 14 bytes plus its UTF-8 id: a 4-byte id length, the id, a 2-byte type, a 4-byte
        // offset and a 4-byte size.
        int indexLen = 2;
        for (Object[] e : entries) indexLen += 14 + ((String) e[0]).getBytes(StandardCharsets.UTF_8).length;
        index.write(le2(entries.length), 0, 2);
        for (Object[] e : entries) {
            byte[] id = ((String) e[0]).getBytes(StandardCharsets.UTF_8);
            byte[] bytes = (byte[]) e[2];
            index.write(le4(id.length), 0, 4);
            index.write(id, 0, id.length);
            index.write(le2((Integer) e[1]), 0, 2);
            // Offsets are relative to the start of this container. For example, one entry "ab" of
            // 5 bytes gives indexLen 18, offset 36 and a total length of 41.
            index.write(le4(18 + indexLen + body.size()), 0, 4);
            index.write(le4(bytes.length), 0, 4);
            body.write(bytes, 0, bytes.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 18-byte header holds a 2-byte type, a 4-byte total length, eight ASCII zeros and the
        // 4-byte index length.
        out.write(le2(type), 0, 2);
        out.write(le4(18 + indexLen + body.size()), 0, 4);
        out.write("00000000".getBytes(StandardCharsets.US_ASCII), 0, 8);
        out.write(le4(indexLen), 0, 4);
        out.write(index.toByteArray(), 0, indexLen);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    static Object[] entry(String id, int type, byte[] bytes) {
        return new Object[]{id, type, bytes};
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A vmag 2.0 magazine: a catalog article and one article per title, each a page of HTML (the
     * first has two pages and a picture), listed in reading order by meta.xml.
     */
    public static byte[] newFormat(String... titles) {
        // meta.xml lists pages in reading order: the catalog first, then each article's pages.
        // Only the first article gets a second page.
        StringBuilder meta = new StringBuilder("<vmag><page>catalog/index.html</page>");
        StringBuilder catalog = new StringBuilder("<html><body><h1>Contents</h1>");
        Object[][] entries = new Object[3 + titles.length][];
        for (int i = 0; i < titles.length; i++) {
            String id = "a" + (i + 1);
            meta.append("<page>").append(id).append("/p1.html</page>");
            if (i == 0) meta.append("<page>").append(id).append("/p2.html</page>");
            // Each catalog line links to the article's first page through an
            // Android.actionForwardPage call.
            catalog.append("<p onclick=\"Android.actionForwardPage('").append(id).append("/p1.html')\">")
                    .append(titles[i]).append("</p>");
            String html = "<html><head><script src=\"../js/viva_X1_action.js\"></script></head><body><h1>" + titles[i]
                    + "</h1>" + (i == 0 ? "<img src=\"images/pic1.png\"/>" : "") + "</body></html>";
            // Each article is a nested container of type 1001 whose entry ids begin with the
            // article's folder. The first article adds a p2.html whose heading gets " (2)", plus a
            // 120x80 picture at images/pic1.png.
            entries[3 + i] = i == 0
                    ? entry(id, 1001, container(1001, entry(id + "/p1.html", 2006, utf8(html)),
                            entry(id + "/p2.html", 2006, utf8(html.replace("</h1>", " (2)</h1>"))),
                            entry(id + "/images/pic1.png", 2001, png(0xFF3366CC, 120, 80))))
                    : entry(id, 1001, container(1001, entry(id + "/p1.html", 2006, utf8(html))));
        }
        // meta.xml goes first in the outer index, which MagazineSourcesTest checks as entry 0. It
        // is followed by the share container with a stylesheet and then the catalog container.
        entries[0] = entry("meta.xml", 2006, utf8(meta.append("</vmag>").toString()));
        entries[1] = entry("share", 1000, container(1000, entry("css/style.css", 2011, utf8("body { font-size: 24px; }"))));
        entries[2] = entry("catalog", 1001, container(1001,
                entry("catalog/index.html", 2006, utf8(catalog.append("</body></html>").toString()))));
        return container(1000, entries);
    }
}
