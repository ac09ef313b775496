package com.dalnobex.comicliveplayerwrapper;

import com.solnorix.mag.Magazines;

import java.io.ByteArrayOutputStream;

/**
 * Builds comic-live files for the tests: length-prefixed blocks, the head and then one a group
 * (see unnamed.ComicPlayer for a group's four blocks).
 */
public class Comics {
    static final int[] BIT_ORDER = {1, 4, 0, 2, 6, 7, 3, 5};

    static byte[] png(int color) {
        return Magazines.png(color, 60, 40);
    }

    static void int32(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    static void block(ByteArrayOutputStream out, byte[] bytes) {
        int32(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** The bit scrambling that PageDecoder's permutation undoes. */
    static void scramble(byte[] data, int from, int to) {
        for (int k = from; k < Math.min(to, data.length); k++) {
            int plain = data[k] & 0xFF, scrambled = 0;
            for (int i = 0; i < 8; i++) if ((plain & 1 << i) != 0) scrambled |= 1 << BIT_ORDER[i];
            data[k] = (byte) scrambled;
        }
    }

    /** A PageDecoder header: the count at 12, the flags at 21. */
    static byte[] header(int count, int flags) {
        byte[] header = new byte[24];
        header[12] = (byte) count;
        header[21] = (byte) flags;
        return header;
    }

    /**
     * A group of one step per colour, with an optional sound clip. key 0 leaves it plain; 48
     * scrambles it as PageDecoder unscrambles itself; any other key needs a content key.
     */
    public static byte[] group(int key, byte[] sound, int... colors) {
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        for (int i = 0; i <= colors.length; i++) {
            byte[] part = i < colors.length ? png(colors[i]) : sound;
            if (part == null) break;
            int offset = extra.size();
            table.write(new byte[]{1, 0, (byte) part.length, (byte) (part.length >> 8), (byte) (part.length >> 16),
                    (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16)}, 0, 8);
            extra.write(part, 0, part.length);
        }
        byte[] info = new byte[16];
        info[4] = 4;
        info[5] = 3;
        if (key != 0) {
            info[6] = (byte) 0xFF;
            info[7] = (byte) key;
        }
        info[12] = (byte) colors.length;
        byte[] pictures = extra.toByteArray();
        if (key != 0) {
            scramble(info, 8, 5120);
            scramble(pictures, 0, 5120);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        block(out, header(colors.length, 0));
        block(out, table.toByteArray());
        block(out, info);
        block(out, pictures);
        return out.toByteArray();
    }

    /** A comic file: its head (the group count) and the groups. */
    public static byte[] comic(byte[]... groups) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        block(out, header(groups.length, 0));
        for (byte[] group : groups) block(out, group);
        return out.toByteArray();
    }
}
