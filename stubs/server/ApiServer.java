/*
 * The local stand-in for the app's own API server. It answers every request the client makes
 * (the /android/... paths that DataLoadTask builds) from its data file server/data.json, in the
 * envelope the parsers read: {code, msg, data:{entities, context:{next_page}}}. It also serves
 * what its URLs point at: PNG placeholders (/img/...), article pages (/article/<id>.html) and
 * generated APK-named files (/download/<package>.apk, with Range support for resuming).
 * It binds to 127.0.0.1 only. Start: java -cp ... server.ApiServer [port] (default 8080).
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer implements HttpHandler {

    /** Items per page of every paged list. */
    private static final int PAGE_SIZE = 5;
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String[] PERIODS = {"today", "week", "month"};

    private volatile int port;
    private final JSONObject data;
    private final List<JSONObject> games;
    private final Set<Integer> followed = Collections.synchronizedSet(new HashSet<Integer>());
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private volatile int latestCode;
    private volatile String latestName;
    private volatile boolean latestForced;
    private HttpServer http;
    private ExecutorService executor;

    /**
     * @param port the port to listen on, 0 for a free one
     */
    public ApiServer(int port) {
        this.port = port;
        try {
            data = new JSONObject(loadData());
            games = list(data.getJSONArray("games"));
            JSONObject app = data.getJSONObject("app");
            setLatestVersion(app.getInt("versionCode"), app.getString("versionName"), app.optBoolean("forced"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load server/data.json", e);
        }
    }

    public synchronized void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this);
        http.start();
        port = http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Whether the game is followed (POST /android/attention, undone by /android/attention/cancel). */
    public boolean isFollowed(int gameId) {
        return followed.contains(gameId);
    }

    /** The feedback texts received, oldest first. */
    public List<String> getFeedback() {
        synchronized (feedback) {
            return new ArrayList<String>(feedback);
        }
    }

    /** Sets the newest version of the app that /android/upgrable compares the sent versionCode with. */
    public void setLatestVersion(int versionCode, String versionName, boolean forced) {
        latestCode = versionCode;
        latestName = versionName;
        latestForced = forced;
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println(server.getBaseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, getBaseUrl());
            String p = r.path;
            if (p.startsWith("/android/")) {
                JSONObject body;
                try {
                    body = api(r);
                } catch (ApiError e) {
                    body = new JSONObject().put("code", e.code).put("msg", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", ascii(body.toString()).getBytes(UTF8));
            } else if (p.startsWith("/img/") && p.endsWith(".png")) {
                byte[] png = image(p.substring(5, p.length() - 4));
                send(ex, png != null ? 200 : 404, "image/png", png != null ? png : new byte[0]);
            } else if (p.startsWith("/article/") && p.endsWith(".html")) {
                JSONObject a = find("articles", parseInt(p.substring(9, p.length() - 5)));
                if (a == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                } else {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
                            + "</title></head><body><h3>" + a.getString("title") + "</h3><p>"
                            + a.getString("publishTime") + "</p><p>" + a.getString("body") + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
                }
            } else if (p.startsWith("/download/") && p.endsWith(".apk")) {
                download(ex, p.substring(10, p.length() - 4));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
            } catch (IOException ignored) {
                // the headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Answers an /android/... request: the entities of its request type, and context.next_page
     * on paged lists.
     */
    private JSONObject api(Req r) throws JSONException {
        JSONObject e = new JSONObject();
        JSONObject ctx = new JSONObject();
        switch (r.path) {
            case "/android/index": {
                e.put("searchKeyword", sorted(games, "downloads").get(0).getString("name"));
                JSONArray ads = new JSONArray();
                for (JSONObject b : list(data.getJSONArray("banners"))) {
                    ads.put(new JSONObject().put("id", b.getInt("id"))
                            .put("iconUrl", r.base + "/img/banner/" + b.getInt("id") + ".png")
                            .put("jump", r.base + "/article/" + b.getInt("articleId") + ".html"));
                }
                e.put("advertList", ads).put("lanmuList", lanmus("index", r));
                break;
            }
            case "/android/rank/list": {
                JSONArray ranks = new JSONArray();
                for (JSONObject k : list(data.getJSONArray("ranks"))) {
                    ranks.put(subLanmu(k, r));
                }
                e.put("lanmuList", ranks);
                break;
            }
            case "/android/lanmu/more":
                e.put("games", gameArray(page(lanmuGames(r.intParam("id")), r, ctx), r));
                break;
            case "/android/category/list": {
                JSONArray cats = new JSONArray();
                for (JSONObject c : list(data.getJSONArray("categories"))) {
                    cats.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                            .put("count", inCategory(c.getInt("id")).size())
                            .put("iconUrl", r.base + "/img/cat/" + c.getInt("id") + ".png"));
                }
                e.put("legameCategoryList", cats);
                break;
            }
            case "/android/category/more": {
                int id = r.intParam("id");
                require("categories", id, "分类");
                int type = r.intParam("type", 1);
                if (type != 1 && type != 2) {
                    throw new ApiError(400, "不支持的排序类型: " + type);
                }
                List<JSONObject> list = sorted(inCategory(id), type == 1 ? "downloads" : "new");
                e.put("games", gameArray(page(list, r, ctx), r));
                break;
            }
            case "/android/haowan/list":
                e.put("lanmuList", lanmus("haowan", r));
                break;
            case "/android/search/list_recommend": {
                JSONArray words = new JSONArray();
                for (JSONObject w : list(data.getJSONArray("hotWords"))) {
                    JSONObject g = require("games", w.getInt("gameId"), "游戏");
                    words.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name"))
                            .put("weight", w.getInt("weight")));
                }
                e.put("games", words);
                break;
            }
            case "/android/search/game": {
                String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
                List<JSONObject> hits = new ArrayList<JSONObject>();
                for (JSONObject g : games) {
                    // a game matches by its name or its category's name
                    JSONObject c = find("categories", g.getInt("category"));
                    if (!keyword.isEmpty() && (g.getString("name").toLowerCase().contains(keyword)
                            || c != null && c.getString("name").contains(keyword))) {
                        hits.add(g);
                    }
                }
                e.put("existSearchResult", !hits.isEmpty());
                e.put("games", gameArray(page(hits, r, ctx), r));
                // no hit: the page shows recommended columns instead
                e.put("lanmuList", hits.isEmpty() ? lanmus("search", r) : new JSONArray());
                break;
            }
            case "/android/game/detail":
                detail(require("games", r.intParam("id"), "游戏"), r, e);
                break;
            case "/android/attention":
            case "/android/attention/cancel": {
                int id = r.intParam(r.param("gameId") != null ? "gameId" : "id");
                require("games", id, "游戏");
                if (r.path.endsWith("/cancel")) {
                    followed.remove(id);
                } else {
                    followed.add(id);
                }
                break;
            }
            case "/android/game/gift": {
                int gameId = require("games", r.intParam("gameId"), "游戏").getInt("id");
                e.put("giftList", giftArray(page(where("gifts", "gameId", gameId), r, ctx), r));
                break;
            }
            case "/android/gift/detail": {
                JSONObject gift = require("gifts", r.intParam("giftId"), "礼包");
                List<JSONObject> more = where("gifts", "gameId", gift.getInt("gameId"));
                more.remove(gift);
                e.put("gift", giftArray(Collections.singletonList(gift), r).get(0)).put("giftList", giftArray(more, r))
                        .put("game", gameJson(require("games", gift.getInt("gameId"), "游戏"), r));
                break;
            }
            case "/android/game/article": {
                int gameId = require("games", r.intParam("gameId"), "游戏").getInt("id");
                int type = r.intParam("type");
                if (type != 1 && type != 2) {
                    throw new ApiError(400, "不支持的文章类型: " + type);
                }
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject a : sorted(where("articles", "gameId", gameId), "new")) {
                    if (a.getInt("type") == type) {
                        list.add(a);
                    }
                }
                JSONArray items = new JSONArray();
                for (JSONObject a : page(list, r, ctx)) {
                    items.put(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
                            .put("summary", a.getString("summary")).put("type", type)
                            .put("typeName", type == 1 ? "新闻" : "攻略").put("publishTime", a.getString("publishTime")));
                }
                e.put("articleList", items);
                break;
            }
            case "/android/article": {
                JSONObject a = require("articles", r.intParam("articleid"), "文章");
                int gameId = a.getInt("gameId");
                JSONObject g = require("games", gameId, "游戏");
                JSONObject game = gameJson(g, r).put("operationStatus", g.getString("operationStatus"))
                        .put("score", (int) Math.round(g.getDouble("score")));
                e.put("isAttention", followed.contains(gameId)).put("game", game)
                        .put("article", new JSONObject().put("id", a.getInt("id")).put("gameId", gameId)
                                .put("linkUrl", r.base + "/article/" + a.getInt("id") + ".html"));
                break;
            }
            case "/android/feedback": {
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new ApiError(400, "反馈内容不能为空");
                }
                feedback.add(content);
                break;
            }
            case "/android/upgrable": {
                JSONObject app = data.getJSONObject("app");
                boolean newer = latestCode > r.intParam("versionCode", 0);
                JSONObject up = new JSONObject().put("versionCode", latestCode).put("versionName", latestName);
                if (newer) {
                    up.put("url", r.base + "/download/" + app.getString("packageName") + ".apk")
                            .put("changelog", app.getString("changelog")).put("prompt", app.getString("prompt"))
                            .put("policy", latestForced ? 1 : 0);
                }
                e.put("isUpgrable", newer).put("upgradeApp", up);
                break;
            }
            case "/android/event/kaice":
                for (String period : PERIODS) {
                    e.put(period + "GameList", gameArray(sorted(where("games", "eventPeriod", period), "new"), r));
                }
                break;
            case "/android/lanmu/recommend": {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject g : sorted(games, "score")) {
                    if (!g.optString("instruction").isEmpty()) {
                        list.add(g);
                    }
                }
                e.put("games", gameArray(list, r));
                break;
            }
            default:
                throw new ApiError(404, "未知的请求: " + r.path);
        }
        return new JSONObject().put("code", 200).put("msg", "")
                .put("data", new JSONObject().put("entities", e).put("context", ctx));
    }

    /** Entities of /android/game/detail: the game, its follow state and two related columns. */
    private void detail(JSONObject g, Req r, JSONObject e) throws JSONException {
        int id = g.getInt("id");
        int category = g.getInt("category");
        List<JSONObject> same = new ArrayList<JSONObject>();
        for (JSONObject o : sorted(games, "downloads")) {
            if (o.getInt("id") != id && o.getInt("category") == category) {
                same.add(o);
            }
        }
        // the strip needs 3 games: fill up with the most downloaded others
        List<JSONObject> hot = new ArrayList<JSONObject>();
        for (JSONObject o : sorted(games, "downloads")) {
            if (o.getInt("id") != id) {
                hot.add(o);
                if (same.size() < 3 && !same.contains(o)) {
                    same.add(o);
                }
            }
        }
        JSONObject cat = require("categories", category, "分类");
        e.put("isAttention", followed.contains(id)).put("game", detailGame(g, r))
                .put("categoryGames", new JSONObject().put("id", category).put("name", cat.getString("name"))
                        .put("displayType", 1).put("moreType", 2).put("games", gameArray(same, r)))
                .put("lanmuGameCacheList", new JSONObject().put("id", 201).put("name", "大家都在玩")
                        .put("displayType", 2).put("moreType", 0).put("games", gameArray(hot.subList(0, 4), r)));
    }

    private JSONObject detailGame(JSONObject g, Req r) throws JSONException {
        JSONArray shots = new JSONArray();
        for (int i = 0; i < g.optInt("shots", 3); i++) {
            shots.put(r.base + "/img/shot/" + g.getInt("id") + "_" + i + ".png");
        }
        return gameJson(g, r).put("description", g.getString("description"))
                .put("operationStatus", g.getString("operationStatus")).put("snapshotList", shots)
                .put("playerInfo", new JSONObject().put("playUserContent", g.getString("playUserContent"))
                        .put("playUserCount", g.getString("playUserCount")));
    }

    /** A game as the list models read it (GameInfo). */
    private JSONObject gameJson(JSONObject g, Req r) throws JSONException {
        String pkg = g.getString("packageName");
        JSONObject c = find("categories", g.getInt("category"));
        return new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name"))
                .put("packageName", pkg).put("downUrl", r.base + "/download/" + pkg + ".apk")
                .put("iconUrl", r.base + "/img/icon/" + g.getInt("id") + ".png")
                .put("versionName", g.getString("versionName")).put("versionCode", g.getInt("versionCode"))
                .put("score", g.getDouble("score")).put("fileSize", g.getLong("fileSize"))
                .put("legameCategory", c != null ? c.getString("name") : "")
                .put("eventName", g.optString("eventName")).put("instruction", g.optString("instruction"));
    }

    private JSONArray gameArray(List<JSONObject> list, Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject g : list) {
            a.put(gameJson(g, r));
        }
        return a;
    }

    /** Gifts as GiftItem reads them, with the game's icon as imageUrl. */
    private JSONArray giftArray(List<JSONObject> list, Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject g : list) {
            a.put(new JSONObject(g.toString()).put("imageUrl", r.base + "/img/icon/" + g.getInt("gameId") + ".png"));
        }
        return a;
    }

    /** The columns (LanmuCategory) shown on one page: index, haowan or search. */
    private JSONArray lanmus(String page, Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject l : where("lanmus", "page", page)) {
            JSONObject o = new JSONObject().put("id", l.getInt("id")).put("name", l.getString("name"))
                    .put("aliasName", l.optString("aliasName")).put("displayType", l.getInt("displayType"))
                    .put("moreType", l.optInt("moreType")).put("games", gameArray(lanmuGames(l.getInt("id")), r));
            JSONArray subs = l.optJSONArray("subLanmus");
            if (subs != null) {
                JSONArray s = new JSONArray();
                for (int i = 0; i < subs.length(); i++) {
                    s.put(subLanmu(require("ranks", subs.getInt(i), "榜单"), r));
                }
                o.put("subLanmus", s);
            }
            a.put(o);
        }
        return a;
    }

    private JSONObject subLanmu(JSONObject rank, Req r) throws JSONException {
        return new JSONObject().put("id", rank.getInt("id")).put("name", rank.getString("name"))
                .put("frontImageUrl", r.base + "/img/rank/" + rank.getInt("id") + ".png");
    }

    /** The games of a column, a rank (sorted, maybe one category) or a category (hot first). */
    private List<JSONObject> lanmuGames(int id) throws JSONException {
        JSONObject l = find("lanmus", id);
        if (l != null) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray ids = l.getJSONArray("games");
            for (int i = 0; i < ids.length(); i++) {
                list.add(require("games", ids.getInt(i), "游戏"));
            }
            return list;
        }
        JSONObject rank = find("ranks", id);
        if (rank != null) {
            return sorted(rank.has("category") ? inCategory(rank.getInt("category")) : games, rank.getString("order"));
        }
        if (find("categories", id) != null) {
            return sorted(inCategory(id), "downloads");
        }
        throw new ApiError(404, "栏目不存在: " + id);
    }

    private List<JSONObject> inCategory(int category) throws JSONException {
        return where("games", "category", category);
    }

    /** Sorts by "downloads" or "score" (highest first) or "new" (latest publishTime first). */
    private static List<JSONObject> sorted(List<JSONObject> list, final String order) {
        List<JSONObject> copy = new ArrayList<JSONObject>(list);
        Comparator<JSONObject> c;
        if ("new".equals(order)) {
            c = (a, b) -> b.optString("publishTime").compareTo(a.optString("publishTime"));
        } else if ("score".equals(order)) {
            c = (a, b) -> Double.compare(b.optDouble("score") * 1e7 + b.optLong("downloads"),
                    a.optDouble("score") * 1e7 + a.optLong("downloads"));
        } else {
            c = (a, b) -> Long.compare(b.optLong("downloads"), a.optLong("downloads"));
        }
        Collections.sort(copy, c);
        return copy;
    }

    /** One page of the list; puts context.next_page (absolute URL, "" on the last page). */
    private static List<JSONObject> page(List<JSONObject> list, Req r, JSONObject ctx) throws JSONException {
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(list.size(), from + PAGE_SIZE);
        ctx.put("next_page", to < list.size() ? r.urlWithPage(page + 1) : "");
        return list.subList(from, to);
    }

    private JSONObject find(String table, int id) throws JSONException {
        for (JSONObject o : list(data.getJSONArray(table))) {
            if (o.getInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    private JSONObject require(String table, int id, String what) throws JSONException {
        JSONObject o = find(table, id);
        if (o == null) {
            throw new ApiError(404, what + "不存在: " + id);
        }
        return o;
    }

    /** The rows of a table whose key equals value (compared as text). */
    private List<JSONObject> where(String table, String key, Object value) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : list(data.getJSONArray(table))) {
            if (String.valueOf(value).equals(o.optString(key, null))) {
                list.add(o);
            }
        }
        return list;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /** A solid colour PNG; the kind (icon, shot, banner, cat, rank) sets the size. */
    private byte[] image(String name) throws IOException {
        int slash = name.indexOf('/');
        String kind = slash < 0 ? "" : name.substring(0, slash);
        int[] size = "icon".equals(kind) ? new int[] {72, 72} : "shot".equals(kind) ? new int[] {120, 200}
                : "banner".equals(kind) ? new int[] {320, 128} : "cat".equals(kind) ? new int[] {48, 48}
                : "rank".equals(kind) ? new int[] {160, 96} : null;
        if (size == null) {
            return null;
        }
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[size[0] * size[1]];
            Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
            img.setRGB(0, 0, size[0], size[1], pixels, 0, size[0]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    /** Serves a generated file of the package's size; "Range: bytes=N-" (or N-M) answers 206. */
    private void download(HttpExchange ex, String pkg) throws IOException, JSONException {
        long size = -1;
        JSONObject app = data.getJSONObject("app");
        if (pkg.equals(app.getString("packageName"))) {
            size = app.getLong("fileSize");
        }
        for (JSONObject g : games) {
            if (pkg.equals(g.getString("packageName"))) {
                size = g.getLong("fileSize");
            }
        }
        if (size < 0) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            return;
        }
        long from = 0;
        long to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Headers h = ex.getResponseHeaders();
        if (range != null) {
            try {
                String[] parts = range.trim().substring("bytes=".length()).split("-", 2);
                from = Long.parseLong(parts[0].trim());
                if (!parts[1].trim().isEmpty()) {
                    to = Math.min(to, Long.parseLong(parts[1].trim()));
                }
            } catch (RuntimeException e) {
                from = size;
            }
            if (from >= size || from > to) {
                h.set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        h.set("Content-Type", "application/vnd.android.package-archive");
        h.set("Content-Disposition", "attachment; filename=\"" + pkg + ".apk\"");
        h.set("Accept-Ranges", "bytes");
        int status = range != null ? 206 : 200;
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(to - from + 1));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, to - from + 1);
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        int seed = pkg.hashCode();
        for (long pos = from; pos <= to; ) {
            int n = (int) Math.min(buf.length, to - pos + 1);
            for (int i = 0; i < n; i++) {
                buf[i] = (byte) ((pos + i) * 31 + seed);
            }
            out.write(buf, 0, n);
            pos += n;
        }
        out.close();
    }

    /** Writes non-ASCII as JSON unicode escapes: the client decodes with the platform charset (new String(bytes)). */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server/data.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/data.json");
        }
        try {
            return new String(readAll(in), UTF8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A failure answered as {code, msg}. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A parsed request: path, query and form parameters, and the base URL the client used. */
    private static final class Req {
        final String path;
        final String base;
        final Map<String, String> params = new LinkedHashMap<String, String>();

        Req(HttpExchange ex, String fallbackBase) throws IOException {
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null || host.isEmpty() ? fallbackBase : "http://" + host;
            parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), UTF8));
            }
        }

        private void parse(String s) throws UnsupportedEncodingException {
            if (s == null) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            if (param(name) == null) {
                throw new ApiError(400, "缺少参数: " + name);
            }
            return intParam(name, 0);
        }

        int intParam(String name, int def) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数无效: " + name + "=" + v);
            }
        }

        /** This request's absolute URL with page set. */
        String urlWithPage(int page) {
            StringBuilder sb = new StringBuilder(base).append(path).append('?');
            try {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (!"page".equals(p.getKey())) {
                        sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(p.getValue(), "UTF-8")).append('&');
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return sb.append("page=").append(page).toString();
        }
    }
}
