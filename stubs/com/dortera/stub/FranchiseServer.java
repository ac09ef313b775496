package com.dortera.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the franchise server (not the real service): an HTTP server on 127.0.0.1 that
 * answers searchAds.do, searchBrand.do and searchConditon.do from a JSON data file, in the
 * {"code":1000,"data":"<count>","object":[...]} form the app's converter reads.
 * Run: FranchiseServer [port] [data file], default 8099 and stubs/franchise-data.json.
 */
public class FranchiseServer {
    private static final int PAGE_SIZE = 10;
    private final JsonObject data;

    private FranchiseServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File file = new File(args.length > 1 ? args[1] : "stubs/franchise-data.json");
        HttpServer server = start(port, file);
        System.out.println("franchise stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on the port (0: any free one) with the data file's brands, banners and conditions. */
    public static HttpServer start(int port, File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        FranchiseServer stub = new FranchiseServer(new Gson().fromJson(json, JsonObject.class));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        JsonArray found;
        if (path.endsWith("/searchAds.do")) {
            found = select("banners", params, "group_orgin");
        } else if (path.endsWith("/searchBrand.do")) {
            found = brands(params);
        } else if (path.endsWith("/searchConditon.do")) {
            params.putIfAbsent("fid", "");
            found = select("conditions", params, "managetype", "fid");
        } else {
            reply(exchange, 404, "{\"code\":404}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 1000);
        body.addProperty("data", String.valueOf(found.size()));
        body.add("object", found);
        reply(exchange, 200, body.toString());
    }

    /** The entries of a list whose fields equal the given request parameters. */
    private JsonArray select(String list, Map<String, String> params, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            boolean match = true;
            for (String key : keys) {
                JsonElement field = e.getAsJsonObject().get(key);
                match &= (field == null ? "" : field.getAsString()).equals(params.getOrDefault(key, ""));
            }
            if (match) out.add(e);
        }
        return out;
    }

    /**
     * Brands filtered by industry (b), sub-industry (s), investment (m) and a keyword in the name
     * (k), sorted by the field named in O, page p of 10.
     */
    private JsonArray brands(Map<String, String> params) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (matches(brand, "industry", params.get("b")) && matches(brand, "sub", params.get("s"))
                    && matches(brand, "m", params.get("m"))
                    && brand.get("name").getAsString().contains(params.getOrDefault("k", ""))) {
                hits.add(brand);
            }
        }
        String order = params.getOrDefault("O", "");
        if (!order.isEmpty()) {
            hits.sort(Comparator.comparing(b -> b.has(order) ? b.get(order).getAsString() : ""));
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("p", "1")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    private static boolean matches(JsonObject brand, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || brand.has(field) && brand.get(field).getAsString().equals(wanted);
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
