package com.dortera.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the magazine server (not the real service): an HTTP server on 127.0.0.1 that
 * serves one magazine file in the online form the reader asks for.
 * GET /first?page=N: the first packet. For vmag 1.0, a 128-byte header "len-len-...-" and the
 * parts: the 520-byte header, the index, the meta record, the catalog and the page's own records
 * (page, picture, text), each record behind its 12-byte index entry. For vmag 2.0, the container
 * whose index carries every entry's body inline up to the article asked for, then a -2 marker.
 * GET /page?page=N: page N alone in the same form (vmag 1.0: after three empty parts).
 * GET /range with a Range header: bytes of the online form (vmag 1.0: the file itself).
 * Run: MagazineServer [port] [magazine file], default 8090 and samples/spring.vmag.
 */
public class MagazineServer {
    private final byte[] file;
    private final boolean oldFormat;

    private MagazineServer(byte[] file) {
        this.file = file;
        this.oldFormat = new String(file, 0, Math.min(8, file.length), StandardCharsets.ISO_8859_1).contains("vmag");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = start(port, new File(args.length > 1 ? args[1] : "samples/spring.vmag"));
        System.out.println("magazine stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, File magazine) throws IOException {
        MagazineServer stub = new MagazineServer(Files.readAllBytes(magazine.toPath()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 0;
        byte[] body;
        int status = 200;
        if (path.endsWith("/first")) {
            body = oldFormat ? firstPacket(page) : online(page, true).toByteArray();
        } else if (path.endsWith("/page")) {
            body = oldFormat ? pagePacket(page) : online(page, false).toByteArray();
        } else if (path.endsWith("/range")) {
            byte[] whole = oldFormat ? file : online(0, true).toByteArray();
            String[] range = exchange.getRequestHeaders().getFirst("Range").replace("bytes=", "").split("-");
            int from = Integer.parseInt(range[0]);
            int to = Math.min(whole.length - 1, Integer.parseInt(range[1]));
            body = Arrays.copyOfRange(whole, from, to + 1);
            status = 206;
        } else {
            body = new byte[0];
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- vmag 1.0

    private int u16(int at) {
        return (file[at] & 0xff) | (file[at + 1] & 0xff) << 8;
    }

    private int u32(int at) {
        return u16(at) | u16(at + 2) << 16;
    }

    /** Index entry number i: at, type, id, offset, size. */
    private int[] entry(int i) {
        int at = 520 + 12 * i;
        return new int[]{at, u16(at), u16(at + 2), u32(at + 4), u32(at + 8)};
    }

    private int[] entryById(int id) {
        for (int i = 0; i < u16(516); i++) {
            if (entry(i)[2] == id) return entry(i);
        }
        return null;
    }

    /** The entries of page n (0-based): its record, and the picture and text it names. */
    private List<int[]> pageEntries(int n) {
        List<int[]> parts = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < u16(516); i++) {
            int[] e = entry(i);
            if ((e[1] == 5001 || e[1] == 0) && count++ == n) {
                parts.add(e);
                for (int at = e[3]; e[1] == 5001 && at + 3 <= e[3] + e[4]; ) {
                    int kind = file[at] & 0xff;
                    int[] named = entryById(u16(at + 1));
                    int length = kind == 2 ? u16(at + 3) : 0;
                    int payload = at + 5;
                    if (named != null && named[1] == 9001 && length >= 2) {
                        parts.add(entryById(u16(payload)));
                    } else if (named != null && named[1] == 6011 && length >= 12) {
                        int[] text = entryById(u16(payload + 10));
                        if (text != null && text[1] >= 1000 && text[1] <= 1999) parts.add(text);
                    }
                    at += kind == 2 ? 5 + length : 3;
                }
            }
        }
        return parts;
    }

    /** A 128-byte length header and the parts, each record behind its entry, which points at it. */
    private byte[] packet(List<byte[]> heads, List<int[]> records) {
        StringBuilder header = new StringBuilder();
        for (byte[] head : heads) header.append(head.length).append('-');
        for (int[] r : records) header.append(12 + r[4]).append('-');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = Arrays.copyOf(header.toString().getBytes(StandardCharsets.US_ASCII), 128);
        out.write(h, 0, 128);
        for (byte[] head : heads) out.write(head, 0, head.length);
        for (int[] r : records) {
            int at = out.size();
            out.write(file, r[0], 4);
            out.write(new byte[]{(byte) at, (byte) (at >> 8), (byte) (at >> 16), (byte) (at >> 24)}, 0, 4);
            out.write(file, r[0] + 8, 4);
            out.write(file, r[3], r[4]);
        }
        return out.toByteArray();
    }

    private byte[] firstPacket(int page) {
        int count = u16(516);
        List<int[]> records = new ArrayList<>();
        records.add(entryById(u16(520 + 12 * count)));
        for (int i = 0; i < count; i++) {
            if (entry(i)[1] == 6101 || entry(i)[1] == 6102) records.add(entry(i));
        }
        records.addAll(pageEntries(Math.max(0, page - 1)));
        List<byte[]> heads = new ArrayList<>();
        heads.add(Arrays.copyOfRange(file, 0, 520));
        heads.add(Arrays.copyOfRange(file, 520, 520 + u16(518)));
        return packet(heads, records);
    }

    private byte[] pagePacket(int page) {
        List<byte[]> heads = new ArrayList<>();
        for (int i = 0; i < 3; i++) heads.add(new byte[0]);
        return packet(heads, pageEntries(page - 1));
    }

    // ---- vmag 2.0

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
    }

    /**
     * The container in online form: its entries reordered so that the others come first and
     * articles last, the bodies of all entries up to the article asked for inline in the index,
     * then the -2 marker and the rest, whose bodies follow the index. With first false, only
     * that article, inline.
     */
    private ByteArrayOutputStream online(int page, boolean first) {
        int indexLength = u32(14);
        List<Object[]> others = new ArrayList<>();
        List<Object[]> articles = new ArrayList<>();
        boolean catalog = false;
        for (int at = 20, i = 0; i < u16(18); i++) {
            int idLength = u32(at);
            String id = new String(file, at + 4, idLength, StandardCharsets.UTF_8);
            int type = u16(at + 4 + idLength);
            byte[] body = Arrays.copyOfRange(file, u32(at + 6 + idLength), u32(at + 6 + idLength) + u32(at + 10 + idLength));
            (type == 1001 ? articles : others).add(new Object[]{id, type, body});
            catalog |= "catalog".equals(id);
            at += 14 + idLength;
        }
        int asked = Math.max(0, Math.min(articles.size() - 1, catalog ? page : page - 1));
        List<Object[]> inline = new ArrayList<>();
        List<Object[]> rest = new ArrayList<>();
        if (first) {
            inline.addAll(others);
            inline.addAll(articles.subList(0, asked + 1));
            rest.addAll(articles.subList(asked + 1, articles.size()));
        } else {
            inline.add(articles.get(asked));
        }
        int size = 2 + 4;
        for (Object[] e : inline) size += 14 + ((String) e[0]).getBytes(StandardCharsets.UTF_8).length + ((byte[]) e[2]).length;
        for (Object[] e : rest) size += 14 + ((String) e[0]).getBytes(StandardCharsets.UTF_8).length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(file, 0, 2);
        le(out, 0, 4);
        out.write(file, 6, 8);
        le(out, size, 4);
        le(out, inline.size() + rest.size(), 2);
        int data = 18 + size;
        for (int k = 0; k < inline.size() + rest.size(); k++) {
            if (k == inline.size()) le(out, -2, 4);
            Object[] e = k < inline.size() ? inline.get(k) : rest.get(k - inline.size());
            byte[] id = ((String) e[0]).getBytes(StandardCharsets.UTF_8);
            byte[] body = (byte[]) e[2];
            le(out, id.length, 4);
            out.write(id, 0, id.length);
            le(out, (Integer) e[1], 2);
            boolean isInline = k < inline.size();
            le(out, isInline ? out.size() + 8 : data, 4);
            le(out, body.length, 4);
            if (isInline) {
                out.write(body, 0, body.length);
            } else {
                data += body.length;
            }
        }
        if (inline.size() + rest.size() == inline.size()) le(out, -2, 4);
        for (Object[] e : rest) out.write((byte[]) e[2], 0, ((byte[]) e[2]).length);
        byte[] whole = out.toByteArray();
        int total = whole.length;
        whole[2] = (byte) total;
        whole[3] = (byte) (total >> 8);
        whole[4] = (byte) (total >> 16);
        whole[5] = (byte) (total >> 24);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(whole, 0, whole.length);
        return result;
    }
}
