// Stand-in for the app's REST backend (the APIService paths), for runs and tests; not the real server.
// Start from the repo root: java -cp <gson.jar> stubs/backend/BackendStub.java
// Port: -Dbackend.port, else env BACKEND_PORT, else 18080. Seed: -Dbackend.seed, else stubs/backend/seed.json.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendStub {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int[] PRICES = {99000, 150000, 230000}; // list prices of packages 1..3 (ShoppingDetail)
    static final List<String> PARAM_ROUTES = Arrays.asList("soal/categorysoal", "categoryvideos/categoryparent",
            "promo/show", "notifications/read", "payment/details", "img");

    // All state below is guarded by STATE.
    static final Object STATE = new Object();
    static String base;
    static JsonArray categories, questions = new JsonArray(), videoCats, videos, news, promos, notifTemplates;
    static final List<User> users = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static int nextNotifId = 1;
    static final Random random = new Random();

    static class User {
        int id, share;
        String fullname, username, email, password, profilePic, codeRef, expire, fcm;
        final List<JsonObject> history = new ArrayList<>(), payments = new ArrayList<>(),
                ledger = new ArrayList<>(), notifs = new ArrayList<>(); // each newest first

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("fullname", fullname);
            o.addProperty("username", username);
            o.addProperty("email", email);
            o.addProperty("profile_pic", profilePic);
            o.addProperty("codeRef", codeRef);
            o.addProperty("expire_date", expire);
            o.addProperty("share", share);
            return o;
        }
    }

    /** An error answer: thrown anywhere in a handler, sent as {"status":"error","message":...}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    record Reply(int code, String type, byte[] body) {}

    record Part(String name, String filename, byte[] data) {}

    public static void main(String[] args) throws Exception {
        String p = System.getProperty("backend.port", System.getenv("BACKEND_PORT"));
        int port = p == null || p.isBlank() ? 18080 : Integer.parseInt(p.trim());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        loadSeed(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("Backend stand-in listening on " + base);
    }

    // ---------- seed ----------

    static void loadSeed(Path file) throws IOException {
        JsonObject s = JsonParser.parseString(Files.readString(file).replace("{base}", base)).getAsJsonObject();
        categories = s.getAsJsonArray("categories");
        videoCats = s.getAsJsonArray("video_categories");
        news = s.getAsJsonArray("news");
        promos = s.getAsJsonArray("promos");
        notifTemplates = s.getAsJsonArray("notifications");
        videos = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("category_id", v.remove("category").getAsInt());
            videos.add(v);
        }
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<String> opts = new ArrayList<>();
            q.getAsJsonArray("options").forEach(o -> opts.add(o.getAsString()));
            addQuestion(q.get("category").getAsInt(), q.get("soal").getAsString(), opts,
                    q.get("answer").getAsInt(), q.get("explanation").getAsString());
        }
        // Repetitive dose questions, built from one template: weight w kg times d mg/kg.
        JsonObject g = s.getAsJsonObject("generated");
        String soal = g.get("soal").getAsString(), opt = g.get("option").getAsString(), expl = g.get("explanation").getAsString();
        for (int n = 1; n <= g.get("count").getAsInt(); n++) {
            int w = 10 + (n * 7) % 60, d = 1 + n % 9, x = w * d;
            List<String> opts = new ArrayList<>();
            for (int v : new int[]{x + d, x - d, w * (d + 1)}) opts.add(opt.replace("{x}", String.valueOf(v)));
            int answer = n % 4;
            opts.add(answer, opt.replace("{x}", String.valueOf(x)));
            String vars = soal.replace("{n}", "" + n).replace("{w}", "" + w).replace("{d}", "" + d);
            addQuestion(g.get("category").getAsInt(), vars, opts, answer,
                    expl.replace("{w}", "" + w).replace("{d}", "" + d).replace("{x}", "" + x));
        }
        images.put("placeholder.png", placeholderPng());
    }

    static void addQuestion(int category, String soal, List<String> options, int answer, String explanation) {
        int id = questions.size() + 1;
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("category_id", category);
        q.addProperty("soal", soal);
        JsonArray opts = new JsonArray();
        for (int j = 0; j < options.size(); j++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id * 10 + j + 1);
            o.addProperty("content", "<p>" + options.get(j) + "</p>");
            o.addProperty("key", j == answer ? 1 : 0);
            opts.add(o);
        }
        q.add("option", opts);
        q.addProperty("explanation", explanation.startsWith("<") ? explanation : "<p>" + explanation + "</p>");
        questions.add(q);
    }

    static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------- HTTP plumbing ----------

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            synchronized (STATE) {
                r = route(ex.getRequestMethod(), seg, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), raw);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            o.addProperty("message", f.getMessage());
            r = json(f.code, o);
        } catch (RuntimeException e) { // malformed JSON, bad numbers, ...
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            o.addProperty("message", "Bad request: " + e.getMessage());
            r = json(400, o);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body());
        }
    }

    static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(JsonElement body) { return json(200, body); }

    /** For the Call&lt;String&gt; endpoints: a JSON string literal, readable by both Scalars and Gson. */
    static Reply okString() { return ok(new JsonPrimitive("ok")); }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    /** Request bodies are JSON whatever their Content-Type says; an empty body is {}. */
    static JsonObject body(byte[] raw) {
        String t = new String(raw, StandardCharsets.UTF_8).trim();
        if (t.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(t);
        if (!e.isJsonObject()) throw new Fail(400, "JSON object expected");
        return e.getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    static String now() { return LocalDateTime.now().format(FMT); }

    static User auth(Headers h) {
        String a = h.getFirst("Authorization");
        User u = a != null && a.startsWith("Bearer ") ? tokens.get(a.substring(7).trim()) : null;
        if (u == null) throw new Fail(401, "Unauthenticated.");
        return u;
    }

    static int intArg(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "Not found");
        }
    }

    // ---------- routes ----------

    static Reply route(String method, List<String> seg, String query, Headers h, byte[] raw) {
        String path = String.join("/", seg), arg = null;
        if (seg.size() >= 2 && PARAM_ROUTES.contains(String.join("/", seg.subList(0, seg.size() - 1)))) {
            arg = seg.get(seg.size() - 1);
            path = String.join("/", seg.subList(0, seg.size() - 1)) + "/{}";
        }
        switch (method + " " + path) {
            // accounts
            case "POST login": return login(body(raw));
            case "POST signup": return signup(body(raw));
            case "POST login/social/gmail":
            case "POST login/social/facebook": return social(body(raw));
            case "POST send-mail": return sendMail(body(raw));
            case "GET user/detail": {
                JsonObject o = new JsonObject();
                o.add("data", auth(h).json());
                return ok(o);
            }
            case "POST user/updateRef": {
                User u = auth(h);
                if (u.codeRef == null) u.codeRef = newCode();
                return ok(u.json());
            }
            case "POST user/update-share": {
                User u = auth(h);
                JsonObject b = body(raw);
                if (b.has("share")) u.share = b.get("share").getAsInt();
                return okString();
            }
            case "POST user/token-fcm": {
                String a = h.getFirst("Authorization"); // "" when the app has no token yet
                User u = blank(a) ? null : auth(h);
                if (u != null) u.fcm = str(body(raw), "token");
                return ok(status("success", null));
            }
            case "POST user-profile/edit": return editProfile(auth(h), h.getFirst("Content-Type"), raw);
            case "POST payment/addExpired": return addExpired(auth(h), body(raw));
            case "GET disable-social": return ok(status1()); // no auth: Payment sends its headers swapped
            // questions and results
            case "GET categorysoal": auth(h); return ok(byInt(categories, "parent_id", 0));
            case "GET soal/50": auth(h); return ok(firstQuestions(50));
            case "GET soal/200": auth(h); return ok(firstQuestions(200));
            case "GET soal/categorysoal/{}": {
                auth(h);
                int id = intArg(arg);
                JsonObject o = new JsonObject();
                o.add("child_category", byInt(categories, "parent_id", id));
                o.add("soal", byInt(questions, "category_id", id));
                return ok(o);
            }
            case "POST soal/storeujian": return storeUjian(auth(h), body(raw));
            case "GET soal/historyujian": return ok(list(auth(h).history));
            case "POST soal/select": {
                auth(h);
                JsonArray out = new JsonArray();
                JsonElement ids = body(raw).get("id");
                if (ids != null && ids.isJsonArray())
                    for (JsonElement id : ids.getAsJsonArray())
                        for (JsonElement q : questions)
                            if (q.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) out.add(q);
                return ok(out);
            }
            // content
            case "GET categoryvideos/categoryparent/{}": {
                auth(h);
                int id = intArg(arg);
                JsonObject o = new JsonObject();
                o.add("child_category", byInt(videoCats, "parent_id", id));
                o.add("videos", byInt(videos, "category_id", id));
                return ok(o);
            }
            case "GET news": auth(h); return ok(news(query));
            case "GET promo": auth(h); return ok(promoList());
            case "GET promo/show/{}": return ok(promoShow(auth(h), arg.trim()));
            case "GET notifications": return ok(list(auth(h).notifs));
            case "GET notifications/count-unread": {
                JsonArray out = new JsonArray();
                for (JsonObject n : auth(h).notifs) if ("unread".equals(str(n, "status"))) out.add(n);
                return ok(out);
            }
            case "GET notifications/read/{}": {
                int id = intArg(arg);
                for (JsonObject n : auth(h).notifs)
                    if (n.get("id").getAsInt() == id) {
                        n.addProperty("status", "read");
                        return ok(n);
                    }
                throw new Fail(404, "Notifikasi tidak ditemukan");
            }
            // money
            case "POST payment/add": return addPayment(auth(h), body(raw));
            case "GET payment": return ok(list(auth(h).payments));
            case "GET payment/details/{}": {
                for (JsonObject pay : auth(h).payments) if (arg.equals(str(pay, "no_invoice"))) return ok(pay);
                throw new Fail(404, "Pembayaran tidak ditemukan");
            }
            case "GET redeem": {
                User u = auth(h);
                JsonObject o = new JsonObject();
                o.add("data", list(u.ledger));
                o.addProperty("total", total(u));
                return ok(o);
            }
            case "POST redeem/request": return redeemRequest(auth(h), body(raw));
            case "GET img/{}": {
                byte[] img = images.get(arg);
                if (img == null) throw new Fail(404, "Not found");
                return new Reply(200, mime(arg), img);
            }
            default:
                throw new Fail(404, "No route for " + method + " /" + String.join("/", seg));
        }
    }

    static JsonObject status1() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return o;
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonArray byInt(JsonArray all, String key, int value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : all) if (e.getAsJsonObject().get(key).getAsInt() == value) a.add(e);
        return a;
    }

    // ---------- accounts ----------

    static User byLogin(String login) {
        for (User u : users)
            if (login.equalsIgnoreCase(u.email) || login.equalsIgnoreCase(u.username)) return u;
        return null;
    }

    static User newUser(String fullname, String username, String email, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.fullname = fullname;
        u.username = username;
        u.email = email;
        u.password = password;
        users.add(u);
        for (JsonElement t : notifTemplates) {
            JsonObject n = new JsonObject();
            n.addProperty("id", nextNotifId++);
            n.addProperty("content", GSON.toJson(t)); // a JSON string, parsed again by the app
            n.addProperty("created_at", now());
            n.addProperty("status", "unread");
            u.notifs.add(n);
        }
        return u;
    }

    static Reply tokenFor(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        JsonObject o = new JsonObject();
        o.addProperty("data", t); // SignUpResponse.getData()
        return ok(o);
    }

    static Reply login(JsonObject b) {
        String login = str(b, "username") != null ? str(b, "username") : str(b, "email"), pass = str(b, "password");
        User u = blank(login) ? null : byLogin(login.trim());
        if (u == null || u.password == null || !u.password.equals(pass))
            throw new Fail(401, "Username/email atau password salah");
        return tokenFor(u);
    }

    static Reply signup(JsonObject b) {
        String fullname = str(b, "fullname"), username = str(b, "username"), email = str(b, "email"), pass = str(b, "password");
        if (blank(username) || blank(email) || blank(pass)) throw new Fail(400, "Username, email dan password wajib diisi");
        username = username.trim();
        email = email.trim();
        if (byLogin(username) != null || byLogin(email) != null) throw new Fail(409, "Username atau email sudah terdaftar");
        return tokenFor(newUser(fullname, username, email, pass));
    }

    static Reply social(JsonObject b) {
        String email = str(b, "email");
        if (blank(email)) throw new Fail(400, "Email wajib diisi");
        User u = null;
        for (User x : users) if (email.trim().equalsIgnoreCase(x.email)) u = x;
        if (u == null) {
            String name = str(b, "fullname");
            u = newUser(blank(name) ? email.trim() : name, null, email.trim(), null);
        }
        return tokenFor(u);
    }

    static Reply sendMail(JsonObject b) {
        String email = str(b, "email");
        for (User u : users)
            if (email != null && email.trim().equalsIgnoreCase(u.email))
                return ok(status("success", "Link reset password telah dikirim ke " + u.email));
        throw new Fail(404, "Email tidak terdaftar");
    }

    static String newCode() {
        while (true) {
            String c = "REF" + Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
            boolean taken = false;
            for (User u : users) taken |= c.equalsIgnoreCase(u.codeRef);
            for (JsonElement p : promos) taken |= c.equalsIgnoreCase(str(p.getAsJsonObject(), "kode"));
            if (!taken) return c;
        }
    }

    static Reply addExpired(User u, JsonObject b) {
        int days = b.has("day") ? b.get("day").getAsInt() : 0;
        if (days <= 0) throw new Fail(400, "day harus lebih dari 0");
        LocalDateTime from = LocalDateTime.now();
        if (u.expire != null) {
            LocalDateTime cur = LocalDateTime.parse(u.expire, FMT);
            if (cur.isAfter(from)) from = cur;
        }
        u.expire = from.plusDays(days).format(FMT);
        JsonObject o = status("success", null);
        o.addProperty("expire_date", u.expire);
        return ok(o);
    }

    static Reply editProfile(User u, String contentType, byte[] raw) {
        Map<String, String> fields = new HashMap<>();
        Part image = null;
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (bm.find()) {
            for (Part p : multipart(raw, bm.group(1))) {
                if (p.filename() != null || "profile_pic".equals(p.name())) {
                    if (p.data().length > 0) image = p;
                } else {
                    fields.put(p.name(), new String(p.data(), StandardCharsets.UTF_8).trim());
                }
            }
        } else { // tolerate a plain JSON body
            body(raw).entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        }
        for (String k : new String[]{"username", "email"}) {
            String v = fields.get(k);
            User other = blank(v) ? null : byLogin(v);
            if (other != null && other != u) throw new Fail(409, k + " sudah dipakai");
        }
        if (!blank(fields.get("fullname"))) u.fullname = fields.get("fullname");
        if (!blank(fields.get("username"))) u.username = fields.get("username");
        if (!blank(fields.get("email"))) u.email = fields.get("email");
        if (!blank(fields.get("password"))) u.password = fields.get("password");
        if (image != null) {
            String ext = extension(image.filename());
            images.keySet().removeIf(k -> k.startsWith("user-" + u.id + "."));
            images.put("user-" + u.id + "." + ext, image.data());
            u.profilePic = base + "img/user-" + u.id + "." + ext;
        }
        JsonObject o = status("success", "Profil berhasil diperbarui");
        o.add("data", u.json());
        return ok(o);
    }

    /** Splits a multipart/form-data body into its parts (name, filename, bytes). */
    static List<Part> multipart(byte[] raw, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(raw, blankLine, start);
            if (headEnd < 0) break;
            int end = indexOf(raw, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
                    Arrays.copyOfRange(raw, headEnd + 4, end)));
            pos = end + 2;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String extension(String filename) {
        if (filename != null && filename.lastIndexOf('.') >= 0) {
            String e = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
            if (e.matches("[a-z0-9]{1,5}")) return e;
        }
        return "jpg";
    }

    static String mime(String name) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return "application/octet-stream";
        }
    }

    // ---------- questions ----------

    static JsonObject firstQuestions(int n) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(n, questions.size()); i++) a.add(questions.get(i));
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    static Reply storeUjian(User u, JsonObject b) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"label", "score", "status", "durasi", "jawaban_benar", "jawaban_salah", "jawaban_kosong"})
            e.add(k, b.has(k) ? b.get(k) : null);
        JsonObject sj = b.has("soal_jawab") && b.get("soal_jawab").isJsonObject() ? b.getAsJsonObject("soal_jawab") : new JsonObject();
        JsonObject outSj = new JsonObject();
        outSj.add("soallist", sj.has("soallist") && sj.get("soallist").isJsonArray() ? sj.get("soallist") : new JsonArray());
        JsonArray answers = new JsonArray(); // posted as a map {"0":{..},"1":{..}}, read back as a list ordered by key
        JsonElement jm = sj.get("jawabanModels");
        if (jm != null && jm.isJsonArray()) answers = jm.getAsJsonArray();
        else if (jm != null && jm.isJsonObject()) {
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(jm.getAsJsonObject().entrySet());
            entries.sort((x, y) -> {
                try {
                    return Integer.compare(Integer.parseInt(x.getKey()), Integer.parseInt(y.getKey()));
                } catch (NumberFormatException ex) {
                    return x.getKey().compareTo(y.getKey());
                }
            });
            for (Map.Entry<String, JsonElement> en : entries) answers.add(en.getValue());
        }
        outSj.add("jawabanModels", answers);
        e.add("soal_jawab", outSj);
        e.addProperty("created_at", now());
        u.history.add(0, e);
        return okString();
    }

    // ---------- content ----------

    static JsonArray news(String query) {
        int limit = -1, offset = 0;
        if (query != null)
            for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2 && p[0].equals("limit")) limit = Integer.parseInt(p[1]);
                if (p.length == 2 && p[0].equals("offset")) offset = Integer.parseInt(p[1]);
            }
        JsonArray a = new JsonArray();
        for (int i = offset; i < news.size() && (limit < 0 || a.size() < limit); i++) a.add(news.get(i));
        return a;
    }

    static JsonArray promoList() {
        JsonArray a = new JsonArray();
        for (JsonElement e : promos) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject(), kode = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "image"}) o.add(k, p.get(k));
            kode.add("kode", p.get("kode"));
            o.add("kodePromo", kode);
            a.add(o);
        }
        return a;
    }

    static JsonObject promoShow(User me, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.add("referral", null);
        o.add("promo", null);
        if (code.isEmpty()) return o;
        for (JsonElement e : promos) {
            JsonObject p = e.getAsJsonObject();
            if (code.equalsIgnoreCase(str(p, "kode"))) {
                JsonObject promo = new JsonObject();
                promo.add("kode", p.get("kode"));
                promo.add("name", p.get("name"));
                promo.addProperty("minimum", str(p, "minimum")); // integer text: the app runs Integer.parseInt on it
                promo.addProperty("amount", p.get("amount").getAsInt());
                promo.addProperty("discount", p.get("discount").getAsFloat());
                o.addProperty("status", true);
                o.add("promo", promo);
                return o;
            }
        }
        User ref = referrer(code, me);
        if (ref != null) {
            JsonObject r = new JsonObject();
            r.addProperty("id", ref.id);
            r.addProperty("fullname", ref.fullname);
            r.addProperty("codeRef", ref.codeRef);
            o.addProperty("status", true);
            o.add("referral", r);
        }
        return o;
    }

    /** The user whose referral code is code, never the caller. */
    static User referrer(String code, User me) {
        if (blank(code)) return null;
        for (User u : users) if (u != me && code.trim().equalsIgnoreCase(u.codeRef)) return u;
        return null;
    }

    // ---------- money ----------

    static Reply addPayment(User u, JsonObject b) {
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        JsonObject pay = new JsonObject();
        pay.addProperty("no_invoice", str(b, "no_invoice"));
        pay.addProperty("tanggal_create", str(b, "tanggal_create") != null ? str(b, "tanggal_create") : now());
        if (b.has("tanggal_paid")) pay.add("tanggal_paid", b.get("tanggal_paid"));
        pay.addProperty("status", str(b, "status"));
        pay.add("keterangan", data);
        u.payments.add(0, pay);
        // A referral code as promo credits its owner with the discount the payer got.
        User ref = referrer(str(data, "promo"), u);
        JsonObject item = data.has("itemDetails") && data.get("itemDetails").isJsonObject() ? data.getAsJsonObject("itemDetails") : null;
        String pkg = str(item, "id");
        if (ref != null && pkg != null && pkg.trim().matches("[1-3]")) {
            int list = PRICES[Integer.parseInt(pkg.trim()) - 1];
            long amount = item.has("price") && !item.get("price").isJsonNull()
                    ? Math.round(list - item.get("price").getAsDouble()) : Math.round(list * 0.1);
            if (amount > 0) {
                JsonObject child = new JsonObject();
                child.addProperty("id", u.id);
                child.addProperty("fullname", u.fullname);
                ref.ledger.add(0, entry("in", amount, null, child));
            }
        }
        return okString();
    }

    static JsonObject entry(String status, long amount, JsonObject description, JsonObject childRef) {
        JsonObject e = new JsonObject();
        e.add("description", description);
        e.addProperty("created_at", now());
        e.add("child_ref", childRef);
        e.addProperty("status", status);
        e.addProperty("amount", amount);
        return e;
    }

    static long total(User u) {
        long t = 0;
        for (JsonObject e : u.ledger) {
            String s = str(e, "status");
            long a = e.get("amount").getAsLong();
            if ("in".equals(s)) t += a;
            else if ("out".equals(s) || "request".equals(s)) t -= a;
        }
        return t;
    }

    static Reply redeemRequest(User u, JsonObject b) {
        int amount = b.has("ammount") ? b.get("ammount").getAsInt() : 0;
        if (amount <= 0 || amount > total(u)) throw new Fail(400, "Saldo tidak mencukupi");
        JsonObject d = new JsonObject();
        d.addProperty("bank", str(b, "bank"));
        d.addProperty("acc_number", str(b, "number"));
        u.ledger.add(0, entry("request", amount, d, null));
        return ok(status("success", "Permintaan refund dikirim"));
    }
}
