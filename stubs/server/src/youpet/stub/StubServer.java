/*
 * Stand-in for the app's backend server (which can't be had): a small JDK-only HTTP server that
 * answers every endpoint the app calls, keeping its data in memory (one instance = one independent
 * state, seeded at start with pet kinds, articles, banners, gifts and the demo account
 * 13800000000 / 123456).
 *
 * - Envelope {"code","message","data","list"}; 200 = success, 400 = refused (message says why),
 *   -2 "请先登录" = the protected endpoint (user/..., pet/... except the pre-login user-center ones
 *   and pet/class/discern) got no known token in the Authorization header. Unknown path = HTTP 404.
 * - Log-in answers with the response header "Authorization: <token>".
 * - SMS codes (register, login, resetpwd) are 6 random digits, printed on stdout as
 *   "SMS code for <phone> (<purpose>): <code>" (standing in for the SMS gateway) and given by
 *   lastCode(phone); each is good once, for that phone and purpose.
 * - Every "sign" is checked against AES/ECB/PKCS5Padding (key "valberex.youpet!", Base64) of the
 *   fields it signs.
 * - Uploaded pictures and the seeded ones are served at http://127.0.0.1:<port>/files/https/<n>.jpg.
 * - Breed recognition (pet/class/discern) cannot be computed here: its stand-in picks the kind of
 *   the asked type from a hash of the uploaded bytes, so the answer follows the picture's content.
 * - Feedback containing "?" or "？" is answered at once with "感谢反馈，我们会尽快处理"; other
 *   feedback stays unanswered.
 * - The latest app versionCode offered is the System property stub.versionCode (default 1, no
 *   update), changeable with setVersionCode. Its APK is served at /apk/U%E5%AE%A01.0.apk: 256 KiB
 *   of random bytes made at start, with Content-Length, sent in 16 KiB pieces 20 ms apart.
 */
package youpet.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static youpet.stub.Http.map;

public final class StubServer {

    private static final String KEY = "valberex.youpet!";
    private static final int DAY_SCORE = 5, SEVEN_SCORE = 20, TWENTY_SCORE = 50;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Kind {
        final String id, name, type, group, desc, icon;
        final boolean hot;

        Kind(String id, String name, String type, String group, boolean hot, String desc, String icon) {
            this.id = id; this.name = name; this.type = type; this.group = group; this.hot = hot;
            this.desc = desc; this.icon = icon;
        }

        Map<String, Object> json() {
            return map("id", id, "name", name, "icon", icon, "type", type);
        }
    }

    static final class Article {
        final String id, title, type, figure, content;
        int readCount;

        Article(String id, String title, String type, String figure, int readCount, String content) {
            this.id = id; this.title = title; this.type = type; this.figure = figure;
            this.readCount = readCount; this.content = content;
        }

        Map<String, Object> json(User u) {
            return map("id", id, "title", title, "readCount", readCount, "loved", u != null && u.loved.contains(id),
                    "figure", figure, "type", type);
        }
    }

    static final class Gift {
        final String id, name, url;
        final int score;
        int stock;

        Gift(String id, String name, int score, int stock, String url) {
            this.id = id; this.name = name; this.score = score; this.stock = stock; this.url = url;
        }
    }

    static final class Pet {
        final String id;
        final User owner;
        String nickName, type, kind, kindId, birth, vaccines, cases, authTime = "";
        int sex, authStatus;
        boolean sterilization;
        List<String> imgs = new ArrayList<>(), authImgs = new ArrayList<>();

        Pet(String id, User owner) {
            this.id = id; this.owner = owner;
        }

        Map<String, Object> json() {
            return map("id", id, "nickName", nickName, "type", type, "kind", kind, "kindId", kindId,
                    "headImg", imgs.isEmpty() ? "" : imgs.get(0), "authStatus", authStatus, "authTime", authTime,
                    "sex", sex, "birth", birth, "sterilization", sterilization, "vaccines", vaccines,
                    "cases", cases, "imgs", imgs);
        }
    }

    static final class User {
        final String id, phone;
        String pwd, nickName = "", headImg = "";
        int sex = 1, score;
        final Set<String> loved = new LinkedHashSet<>(), rewards = new HashSet<>();
        final TreeSet<LocalDate> signs = new TreeSet<>();
        final List<Map<String, Object>> scoreLog = new ArrayList<>(), questions = new ArrayList<>();

        User(String id, String phone, String pwd) {
            this.id = id; this.phone = phone; this.pwd = pwd;
        }

        Map<String, Object> json() {
            return map("id", id, "userName", phone, "nickName", nickName, "headImg", headImg, "sex", sex, "score", score);
        }
    }

    /** A refused request: answered with this code and message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private volatile int versionCode = Integer.getInteger("stub.versionCode", 1);
    final List<Kind> kinds = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(); // by phone
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final List<Pet> pets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] apk = new byte[256 * 1024];
    private int userSeq, petSeq;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Seed.into(this);
        random.nextBytes(apk);
        addUser("13800000000", "123456").nickName = "Demo";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with its own fresh data on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for this phone (any purpose), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The latest versionCode the update check offers. */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** Marks the given number of days before today as signed for this account (for trying the 7/20-day rewards). */
    public synchronized void addSignDays(String phone, int days) {
        User u = users.get(phone);
        for (int i = 1; u != null && i <= days; i++) u.signs.add(LocalDate.now().minusDays(i));
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("StubServer listening on " + server.base + "/");
    }

    /** Keeps the bytes and gives the URL they are served at. */
    String store(byte[] bytes) {
        String name = String.valueOf(files.size() + 1);
        files.put(name, bytes);
        return base + "/files/https/" + name + ".jpg";
    }

    private User addUser(String phone, String pwd) {
        User u = new User(String.valueOf(++userSeq), phone, pwd);
        users.put(phone, u);
        return u;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestURI().getRawPath().equals("/apk/U%E5%AE%A01.0.apk")) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length);
                try (OutputStream out = ex.getResponseBody()) {
                    // in 16 KiB pieces 20 ms apart, as over a network, so the app's progress moves in steps
                    for (int i = 0; i < apk.length; i += 16384) {
                        out.write(apk, i, Math.min(16384, apk.length - i));
                        out.flush();
                        Thread.sleep(20);
                    }
                }
                return;
            }
            if (path.startsWith("/files/https/") && path.endsWith(".jpg")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(13, path.length() - 4));
                }
                if (b == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
                send(ex, png ? "image/png" : "image/jpeg", b);
                return;
            }
            Http.Req r = Http.read(ex);
            Map<String, Object> res;
            String newToken = null;
            synchronized (this) {
                User me = tokens.get(r.token);
                try {
                    res = route(path.replaceFirst("^/+", ""), r, me);
                } catch (Fail f) {
                    res = envelope(f.code, f.getMessage(), null, null);
                }
                if (res != null && res.get("token") != null) newToken = (String) res.remove("token");
            }
            if (res == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (newToken != null) ex.getResponseHeaders().set("Authorization", newToken);
            send(ex, "application/json;charset=utf-8", Http.json(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data, Object list) {
        return map("code", code, "message", message, "data", data, "list", list == null ? new ArrayList<>() : list);
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data, null);
    }

    private static Map<String, Object> okList(List<?> list) {
        return envelope(200, "success", null, list);
    }

    private static Fail fail(String message) {
        return new Fail(400, message);
    }

    private static User need(User me) {
        if (me == null) throw new Fail(-2, "请先登录");
        return me;
    }

    static String aes(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkSign(String plain, String sign) {
        // A '+' sent unencoded in a query string arrives as a space.
        if (!aes(plain).equals(sign.trim().replace(' ', '+'))) throw fail("签名错误");
    }

    private static String now(DateTimeFormatter f) {
        return LocalDateTime.now().format(f);
    }

    private static Map<String, Object> page(List<Object> all, Http.Req r) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("size", 20);
        if (size < 1) size = 20;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size), to = Math.min(all.size(), from + size);
        return map("count", all.size(), "datas", new ArrayList<>(all.subList(from, to)));
    }

    private Map<String, Object> route(String p, Http.Req r, User me) {
        switch (p) {
            case "api/sysConfig/get":
                return ok(map("androidAppVersionCode", versionCode,
                        "androidAppVersion", versionCode <= 1 ? "1.0" : "1." + (versionCode - 1),
                        "desc", versionCode <= 1 ? "" : "修复已知问题，优化使用体验",
                        "daySignScore", DAY_SCORE, "sevenSignScore", SEVEN_SCORE, "twentySignScore", TWENTY_SCORE));
            case "api/banner/list":
                return okList(banners);
            case "api/petnews/list": {
                List<Object> all = new ArrayList<>();
                for (int i = articles.size() - 1; i >= 0; i--) all.add(articles.get(i).json(me));
                return ok(page(all, r));
            }
            case "user/petnews/love":
            case "user/petnews/unlove": {
                User u = need(me);
                Article a = article(r.s("id"));
                u.loved.remove(a.id);
                if (p.endsWith("/love")) u.loved.add(a.id);
                return ok(null);
            }
            case "user/lovenews/list": {
                User u = need(me);
                List<String> ids = new ArrayList<>(u.loved);
                Collections.reverse(ids);
                List<Object> all = new ArrayList<>();
                for (String id : ids) all.add(article(id).json(u));
                return ok(page(all, r));
            }
            case "petclass/list":
                return ok(kindMap(r.s("type")));
            case "pet/class/discern":
                return discern(r);
            case "user/code/register":
            case "user/code/login":
            case "user/code/resetpwd":
                return sendCode(p.substring(10), r);
            case "user/code/verify/resetpwd":
                checkSign(r.s("phone") + r.s("time"), r.s("sign"));
                return ok(!r.s("code").isEmpty() && r.s("code").equals(codes.get(r.s("phone").trim() + "|resetpwd")));
            case "user/register": {
                String phone = r.s("userName").trim();
                if (phone.isEmpty() || r.s("password").isEmpty()) throw fail("请输入账号和密码");
                if (users.containsKey(phone)) throw fail("该账号已注册");
                useCode(phone, "register", r.s("code"));
                addUser(phone, r.s("password"));
                return ok(null);
            }
            case "user/login": {
                User u = account(r.s("userName"));
                if (!u.pwd.equals(r.s("password"))) throw fail("账号或密码错误");
                return login(u);
            }
            case "user/loginbycode": {
                User u = account(r.s("userName"));
                useCode(u.phone, "login", r.s("code"));
                return login(u);
            }
            case "user/resetpwd": {
                checkSign(r.s("phone") + r.s("time"), r.s("sign"));
                User u = account(r.s("phone"));
                if (r.s("newpwd").isEmpty()) throw fail("请输入新密码");
                useCode(u.phone, "resetpwd", r.s("code"));
                u.pwd = r.s("newpwd");
                return ok(null);
            }
            case "user/updatepwd": {
                User u = need(me);
                if (!u.pwd.equals(r.s("oldpwd"))) throw fail("旧密码错误");
                if (r.s("newpwd").isEmpty()) throw fail("请输入新密码");
                u.pwd = r.s("newpwd");
                return ok(u.json());
            }
            case "user/info":
                return ok(need(me).json());
            case "user/edit": {
                User u = need(me);
                String nick = r.s("nickName").trim();
                int sex = r.i("sex", 0);
                if (nick.isEmpty()) throw fail("请输入用户昵称");
                if (sex != 1 && sex != 2) throw fail("请选择性别");
                List<Http.Part> img = r.files("img");
                if (!img.isEmpty()) u.headImg = store(img.get(0).bytes);
                u.nickName = nick;
                u.sex = sex;
                return ok(u.json());
            }
            case "pet/list": {
                User u = need(me);
                List<Object> all = new ArrayList<>();
                for (int i = pets.size() - 1; i >= 0; i--) if (pets.get(i).owner == u) all.add(pets.get(i).json());
                return ok(page(all, r));
            }
            case "pet/add": {
                User u = need(me);
                Kind k = checkPet(r);
                List<Http.Part> parts = r.files("imgs");
                if (parts.isEmpty()) throw fail("请添加照片");
                Pet pet = new Pet(String.valueOf(++petSeq), u);
                for (Http.Part part : parts) pet.imgs.add(store(part.bytes));
                fillPet(pet, r, k);
                pets.add(pet);
                return ok(null);
            }
            case "pet/edit": {
                Pet pet = pet(need(me), r.s("id"));
                Kind k = checkPet(r);
                Set<String> kept = new HashSet<>();
                for (String s : r.s("oldImgUrls").split(",")) kept.add(s.trim());
                // New files take the places of the old photos that were not kept, in order.
                Iterator<Http.Part> fresh = r.files("imgs").iterator();
                List<String> imgs = new ArrayList<>();
                for (String old : pet.imgs) {
                    if (kept.contains(old)) imgs.add(old);
                    else if (fresh.hasNext()) imgs.add(store(fresh.next().bytes));
                }
                while (fresh.hasNext()) imgs.add(store(fresh.next().bytes));
                if (imgs.isEmpty()) throw fail("请添加照片");
                pet.imgs = imgs;
                fillPet(pet, r, k);
                return ok(null);
            }
            case "pet/delete":
                pets.remove(pet(need(me), r.s("id")));
                return ok(null);
            case "pet/auth": {
                Pet pet = pet(need(me), r.s("id"));
                checkSign(r.s("id") + r.s("catchTime"), r.s("sign"));
                List<Http.Part> parts = r.files("imgs");
                if (parts.isEmpty()) throw fail("请上传鼻纹照片");
                for (Http.Part part : parts) pet.authImgs.add(store(part.bytes));
                pet.authStatus = 2;
                pet.authTime = now(MINUTE);
                return ok(null);
            }
            case "user/sign/today": {
                User u = need(me);
                List<Boolean> seven = new ArrayList<>();
                for (int i = 6; i >= 0; i--) seven.add(u.signs.contains(LocalDate.now().minusDays(i)));
                return ok(map("sevenSign", seven, "signCount", streak(u), "sign", u.signs.contains(LocalDate.now())));
            }
            case "user/sign": {
                User u = need(me);
                if (!u.signs.add(LocalDate.now())) throw fail("今日已签到");
                score(u, DAY_SCORE, "每日签到");
                return ok(u.json());
            }
            case "user/sign/search": {
                User u = need(me);
                YearMonth month = month(r.s("time"));
                List<String> days = new ArrayList<>();
                for (LocalDate d : u.signs) if (YearMonth.from(d).equals(month)) days.add(d.format(DAY));
                boolean seven = u.rewards.contains("seven|" + month), twenty = u.rewards.contains("twenty|" + month);
                return ok(map("score", u.score, "signCount", streak(u), "signTime", days,
                        "isSevenSignRevice", seven, "sevenSignRevice", seven,
                        "isTwentySignRevice", twenty, "twentySignRevice", twenty));
            }
            case "user/reward/seven":
            case "user/reward/twenty": {
                User u = need(me);
                boolean seven = p.endsWith("seven");
                if (u.rewards.contains((seven ? "seven|" : "twenty|") + YearMonth.now())) throw fail("已领取");
                if (streak(u) < (seven ? 7 : 20)) throw fail("签到天数不足");
                u.rewards.add((seven ? "seven|" : "twenty|") + YearMonth.now());
                score(u, seven ? SEVEN_SCORE : TWENTY_SCORE, seven ? "连续签到7天奖励" : "连续签到20天奖励");
                return ok(u.json());
            }
            case "user/score/list": {
                User u = need(me);
                boolean income = !"false".equalsIgnoreCase(r.s("income").trim());
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> item : u.scoreLog) if ((int) item.get("score") > 0 == income) all.add(item);
                return ok(page(all, r));
            }
            case "user/gift/list": {
                need(me);
                List<Object> list = new ArrayList<>();
                for (Gift g : gifts)
                    list.add(map("id", g.id, "name", g.name, "score", g.score, "surplusCount", g.stock, "url", g.url));
                return okList(list);
            }
            case "user/gift/exchange":
                return exchange(need(me), r);
            case "user/question/add": {
                User u = need(me);
                String q = r.s("question").trim();
                if (q.isEmpty()) throw fail("请填写反馈内容");
                boolean answered = q.contains("?") || q.contains("？");
                String now = now(SECOND);
                u.questions.add(0, map("createTime", now, "question", q, "updateTime", answered ? now : "",
                        "userName", r.s("userName").trim(), "contact", r.s("contact").trim(),
                        "answer", answered ? "感谢反馈，我们会尽快处理" : ""));
                return ok(null);
            }
            case "user/question/list":
                return okList(need(me).questions);
            default:
                if (p.startsWith("api/petnews/") && p.indexOf('/', 12) < 0) {
                    Article a = article(p.substring(12));
                    a.readCount++;
                    return ok(map("id", a.id, "title", a.title, "loved", me != null && me.loved.contains(a.id),
                            "readCount", a.readCount, "type", a.type, "content", a.content));
                }
                if (p.startsWith("pet/") && p.length() > 4 && p.indexOf('/', 4) < 0)
                    return ok(pet(need(me), p.substring(4)).json());
                return null;
        }
    }

    private Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        throw fail("文章不存在");
    }

    private Pet pet(User u, String id) {
        for (Pet pet : pets) if (pet.owner == u && pet.id.equals(id)) return pet;
        throw fail("宠物不存在");
    }

    private User account(String phone) {
        User u = users.get(phone.trim());
        if (u == null) throw fail("该账号未注册");
        return u;
    }

    private Map<String, Object> login(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), u);
        Map<String, Object> res = ok(u.json());
        res.put("token", token.toString()); // taken out again and sent as the Authorization header
        return res;
    }

    private Map<String, Object> sendCode(String purpose, Http.Req r) {
        checkSign(r.s("phone") + r.s("time"), r.s("sign"));
        String phone = r.s("phone").trim();
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (purpose.equals("register") == users.containsKey(phone))
            throw fail(purpose.equals("register") ? "该账号已注册" : "该账号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + purpose, code);
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + " (" + purpose + "): " + code);
        return ok(null);
    }

    private void useCode(String phone, String purpose, String code) {
        String key = phone + "|" + purpose;
        if (code.trim().isEmpty() || !code.trim().equals(codes.get(key))) throw fail("验证码错误");
        codes.remove(key);
    }

    private Kind checkPet(Http.Req r) {
        checkSign(r.s("nickName") + r.s("kindId"), r.s("sign"));
        if (r.s("nickName").trim().isEmpty()) throw fail("请输入宠物昵称");
        for (Kind k : kinds) if (k.id.equals(r.s("kindId"))) return k;
        throw fail("请选择宠物种类");
    }

    private static void fillPet(Pet pet, Http.Req r, Kind k) {
        pet.nickName = r.s("nickName").trim();
        pet.type = k.type;
        pet.kind = k.name;
        pet.kindId = k.id;
        pet.birth = r.s("birth");
        pet.sex = r.i("sex", 1) == 2 ? 2 : 1;
        pet.sterilization = Boolean.parseBoolean(r.s("sterilization").trim());
        pet.vaccines = r.s("vaccines");
        pet.cases = r.s("cases");
    }

    private Map<String, Object> kindMap(String type) {
        List<Object> hot = new ArrayList<>();
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Kind k : kinds) {
            if (!type.isEmpty() && !k.type.equals(type)) continue;
            if (k.hot) hot.add(k.json());
            groups.computeIfAbsent(k.group, g -> new ArrayList<>()).add(k.json());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (!hot.isEmpty()) m.put("hot", hot);
        m.putAll(groups);
        return m;
    }

    /** Stand-in for breed recognition, which no program here can compute: the kind follows the picture's bytes. */
    private Map<String, Object> discern(Http.Req r) {
        List<Http.Part> img = r.files("img");
        if (img.isEmpty() || img.get(0).bytes.length == 0) throw fail("请上传图片");
        String type = r.s("type").isEmpty() ? "dog" : r.s("type");
        List<Kind> same = new ArrayList<>();
        for (Kind k : kinds) if (k.type.equals(type)) same.add(k);
        if (same.isEmpty()) throw fail("暂不支持识别该类型");
        int first = Math.floorMod(Arrays.hashCode(img.get(0).bytes), same.size());
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(3, same.size()); i++) {
            Kind k = same.get((first + i) % same.size());
            out.add(map("name", k.name, "desc", k.desc, "icon", k.icon));
        }
        return okList(out);
    }

    private static int streak(User u) {
        LocalDate d = LocalDate.now();
        if (!u.signs.contains(d)) d = d.minusDays(1);
        int n = 0;
        for (; u.signs.contains(d); d = d.minusDays(1)) n++;
        return n;
    }

    private static YearMonth month(String time) {
        try {
            String[] ym = time.trim().split("-");
            return YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
        } catch (RuntimeException e) {
            return YearMonth.now();
        }
    }

    private static void score(User u, int delta, String desc) {
        u.score += delta;
        u.scoreLog.add(0, map("sourceDesc", desc, "createTime", now(SECOND), "score", delta));
    }

    private Map<String, Object> exchange(User u, Http.Req r) {
        checkSign(r.s("phone") + r.s("time"), r.s("sign"));
        Gift gift = null;
        for (Gift g : gifts) if (g.id.equals(r.s("giftId"))) gift = g;
        if (gift == null) throw fail("该礼品不存在");
        int count = r.i("giftCount", 1);
        if (count < 1) throw fail("兑换数量错误");
        for (String f : new String[]{"consignee", "phone", "city", "address"})
            if (r.s(f).trim().isEmpty()) throw fail("请填写完整的收货信息");
        if (gift.stock < count) throw fail("库存不足");
        if (u.score < gift.score * count) throw fail("积分不足");
        gift.stock -= count;
        score(u, -gift.score * count, "兑换" + gift.name);
        return ok(null);
    }
}
