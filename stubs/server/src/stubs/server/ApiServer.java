// Stand-in for the app's API server (not the real server): it serves every
// endpoint the app calls, from data.json, on this machine.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.stream.*;
import javax.imageio.ImageIO;

/*
 * data.json keys: categories {id,n}; titles {id,n,cat,so=sortOrder,s=subscribers};
 * issues {id,t=titleId,n,cc,daysAgo,p=popularity, optional e=epub,c=custom,o=customOnly,f=featured};
 * packages {id:[titleIds]}; users {account:[issueIds]}; favourites {account:{titles,issues}};
 * promotions [{heading,isIssues,ids}].
 */
public class ApiServer {
    record Title(int id, String name, Integer cat, int sort, int subs) {}

    record Issue(int id, int title, String name, String cc, LocalDate pub, int pop,
                 boolean epub, boolean custom, boolean only, boolean feat) {
        long age() { return ChronoUnit.DAYS.between(pub, LocalDate.now()); }
    }

    static final Comparator<Issue> NEWEST = Comparator.comparingLong(Issue::age).thenComparingInt(i -> -i.id());
    static final Gson GSON = new Gson();

    final JsonObject data;
    final Map<Integer, Title> titles = new LinkedHashMap<>();
    final Map<Integer, Issue> issues = new LinkedHashMap<>();
    final Set<String> push = new LinkedHashSet<>();
    volatile boolean refusePush;
    final byte[] png;
    final int port;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final HttpServer http;

    public ApiServer(int port) throws IOException { this(port, null); }

    /** dataPath null: data.json from the classpath. */
    public ApiServer(int port, String dataPath) throws IOException {
        this.port = port;
        try (Reader r = dataPath != null ? Files.newBufferedReader(Path.of(dataPath)) : new InputStreamReader(
                Objects.requireNonNull(ApiServer.class.getResourceAsStream("/data.json"), "no data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : data.getAsJsonArray("titles")) {
            JsonObject o = e.getAsJsonObject();
            int cat = o.get("cat").isJsonNull() ? 0 : o.get("cat").getAsInt();
            titles.put(i(o, "id"), new Title(i(o, "id"), s(o, "n"), cat > 0 ? cat : null, i(o, "so"), i(o, "s")));
        }
        for (JsonElement e : data.getAsJsonArray("issues")) {
            JsonObject o = e.getAsJsonObject();
            issues.put(i(o, "id"), new Issue(i(o, "id"), i(o, "t"), s(o, "n"), s(o, "cc"),
                    today.minusDays(i(o, "daysAgo")), i(o, "p"), b(o, "e"), b(o, "c"), b(o, "o"), b(o, "f")));
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public List<String> pushIds() { synchronized (push) { return new ArrayList<>(push); } }

    public void setRefusePush(boolean refuse) { refusePush = refuse; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new ApiServer(port, args.length > 1 ? args[1] : null).start();
        System.out.println("API stand-in server at http://127.0.0.1:" + port + "/");
    }

    static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }

    static String s(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    static boolean b(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2)
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code) { super(null, null, false, false); this.code = code; }
    }

    // ---- HTTP plumbing ----

    void handle(HttpExchange x) {
        try (x) {
            String path = x.getRequestURI().getPath(), m = x.getRequestMethod();
            boolean post = path.equals("/api/push/register"), legacy = path.startsWith("/api/");
            try {
                if (path.startsWith("/covers/")) {
                    if (!m.equals("GET")) throw new Fail(405);
                    send(x, 200, "image/png", png, false);
                    return;
                }
                Map<String, String> q = form(x.getRequestURI().getRawQuery());
                if (post) {
                    if (!m.equals("POST")) throw new Fail(405);
                    q.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    String id = q.get("id");
                    boolean ok = !refusePush && id != null && !id.isBlank();
                    if (ok) synchronized (push) { push.add(id); }
                    json(x, 200, obj("success", ok), false);
                    return;
                }
                String host = x.getRequestHeaders().getFirst("Host");
                JsonElement v = route(path, q, "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host));
                if (!m.equals("GET")) throw new Fail(405);
                json(x, 200, legacy ? obj("success", true, "value", v) : v, legacy);
            } catch (Fail f) {
                json(x, f.code, obj("success", false, "error", f.code), false);
            } catch (NumberFormatException e) {
                json(x, 400, obj("success", false, "error", 400), false);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    static void json(HttpExchange x, int code, JsonElement body, boolean cache) throws IOException {
        send(x, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), cache);
    }

    static void send(HttpExchange x, int code, String type, byte[] body, boolean cache) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (cache) x.getResponseHeaders().set("Cache-Control", "max-age=60");
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String p : s.split("&")) {
            int k = p.indexOf('=');
            if (!p.isEmpty()) m.put(dec(k < 0 ? p : p.substring(0, k)), k < 0 ? "" : dec(p.substring(k + 1)));
        }
        return m;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Missing/empty: def; not an int, or a negative offset/count: 400. */
    static int num(Map<String, String> q, String k, int def) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) return def;
        int n = Integer.parseInt(v.trim());
        if (n < 0 && !k.equals("days")) throw new Fail(400);
        return n;
    }

    // ---- endpoints ----

    JsonElement route(String path, Map<String, String> q, String base) {
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        boolean withId = p.length == 4 && (p[1].equals("categories") || p[1].equals("packages"));
        String key = withId ? p[0] + "/" + p[1] + "/*/" + p[3] : String.join("/", p);
        int id = withId ? Integer.parseInt(p[2]) : 0, days = num(q, "days", Integer.MAX_VALUE);
        int count = num(q, "count", Integer.MAX_VALUE);
        Function<Issue, JsonElement> iss = i -> issue(i, base);
        Function<Title, JsonElement> mag = t -> magazine(t, base), tad = t -> titleApp(t, base);
        switch (key) {
            case "api/issues/user-latest":
                return arr(ids(data.getAsJsonObject("users"), q.get("account")).stream().map(issues::get)
                        .filter(Objects::nonNull).sorted(NEWEST).map(iss));
            case "api/issues/latest-epubs":
                return arr(issues.values().stream().filter(i -> i.epub() && i.age() <= days).sorted(NEWEST)
                        .limit(count).map(iss));
            case "api/issues/latest-custom":
                return arr(issues.values().stream().filter(i -> i.custom() && i.age() <= days).sorted(NEWEST)
                        .limit(count).map(iss));
            case "api/titles/top-subscriptions":
                return arr(titles.values().stream().sorted(Comparator.comparingInt((Title t) -> -t.subs())
                        .thenComparingInt(Title::id)).limit(num(q, "count", 10)).map(mag));
            case "api/issues/featured":
                return arr(issues.values().stream().filter(Issue::feat).sorted(NEWEST).map(iss));
            case "api/categories/*/top-issues":
                return arr(issues.values().stream().filter(i -> i.age() <= days && titles.containsKey(i.title())
                                && Objects.equals(titles.get(i.title()).cat(), id))
                        .sorted(Comparator.comparingInt((Issue i) -> -i.pop()).thenComparing(NEWEST))
                        .skip(num(q, "offset", 0)).limit(count).map(iss));
            case "api/promotions":
                return obj("Promotions", arr(data.getAsJsonArray("promotions").asList().stream().map(e -> {
                    JsonObject o = e.getAsJsonObject();
                    boolean isIssues = b(o, "isIssues");
                    List<Integer> l = ids(o, "ids");
                    return obj("Heading", s(o, "heading"), "IsIssues", isIssues,
                            "Issues", arr(l.stream().filter(t -> isIssues).map(issues::get).filter(Objects::nonNull).map(iss)),
                            "Titles", arr(l.stream().filter(t -> !isIssues).map(titles::get).filter(Objects::nonNull).map(mag)));
                })));
            case "plus/categories":
                return arr(data.getAsJsonArray("categories").asList().stream()
                        .map(e -> obj("id", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "n"))));
            case "plus/packages/*/titles": {
                List<Title> ts = pack(id);
                if (ts == null) throw new Fail(404);
                long n = issues.values().stream().filter(i -> ts.stream().anyMatch(t -> t.id() == i.title())).count();
                return obj("id", id, "numIssues", n, "numTitles", ts.size(), "titles", arr(ts.stream().map(tad)));
            }
            case "plus/packages/*/latest-issues":
            case "plus/packages/*/user-latest-issues":
                return arr(Objects.requireNonNullElse(pack(id), List.<Title>of()).stream().map(t -> newest(t.id()))
                        .filter(i -> i != null && i.age() <= days).sorted(NEWEST).map(i -> tad.apply(titles.get(i.title()))));
            case "plus/favourites/titles":
                return arr(ids(favs(q), "titles").stream().map(titles::get).filter(Objects::nonNull).map(tad));
            case "plus/favourites/issues":
                return arr(ids(favs(q), "issues").stream().map(issues::get).filter(Objects::nonNull)
                        .map(i -> obj("id", i.id(), "titleId", i.title(), "name", i.name(),
                                "coverUrl", base + "/covers/issue-" + i.id() + ".jpg")));
            default:
                throw new Fail(404);
        }
    }

    /** The int list at o[key]; empty if absent. */
    static List<Integer> ids(JsonObject o, String key) {
        List<Integer> l = new ArrayList<>();
        if (o != null && key != null && o.get(key) instanceof JsonArray a) for (JsonElement e : a) l.add(e.getAsInt());
        return l;
    }

    JsonObject favs(Map<String, String> q) {
        JsonObject f = data.getAsJsonObject("favourites");
        String a = q.get("account");
        return f != null && a != null && f.get(a) instanceof JsonObject o ? o : null;
    }

    List<Title> pack(int id) {
        JsonObject p = data.getAsJsonObject("packages");
        if (p == null || !p.has("" + id)) return null;
        return ids(p, "" + id).stream().map(titles::get).filter(Objects::nonNull).toList();
    }

    Issue newest(int titleId) {
        return issues.values().stream().filter(i -> i.title() == titleId).min(NEWEST).orElse(null);
    }

    static JsonObject issue(Issue i, String base) {
        return obj("Id", i.id(), "TitleId", i.title(), "Name", i.name(), "Guid", "issue-" + i.id() + "-guid",
                "CountryCode", i.cc(), "LowCoverUrl", base + "/covers/issue-" + i.id() + ".bin", "CustomOnly", i.only());
    }

    static JsonObject magazine(Title t, String base) {
        return obj("TitleId", t.id(), "Name", t.name(), "CoverUrl", base + "/covers/title-" + t.id() + ".jpg");
    }

    JsonObject titleApp(Title t, String base) {
        Issue latest = newest(t.id());
        return obj("id", t.id(), "name", t.name(), "categoryId", t.cat() == null ? JsonNull.INSTANCE : t.cat(),
                "sortOrder", t.sort(), "latestIssueId", latest == null ? JsonNull.INSTANCE : latest.id(),
                "coverUrl", base + "/covers/title-" + t.id() + ".jpg");
    }
}
