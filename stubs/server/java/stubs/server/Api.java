// Stand-in for the app's servers, which can't be had here: every endpoint the request classes call,
// answered from the data set in stubs/server/data and from what earlier calls stored in memory.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

@SuppressWarnings("unchecked")
final class Api {
    static List<Map<String, Object>> FILMS, LIVES, ARTICLES, USERS, COMMENTS;
    static Map<String, Object> MISC;
    static File nativeDir; // target/native, where the build puts the native stand-ins (stubs/native)
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    static final Map<String, String> SMS = new ConcurrentHashMap<>(), CAPTCHA = new ConcurrentHashMap<>();
    static volatile String lastCaptchaKey;
    static final Set<StubServer.Ws> WS = ConcurrentHashMap.newKeySet();
    static final String IMG = "http://pic.videoapp.example/img/", MEDIA = "http://app.media.example/media/";
    private static final Map<String, String> SESSIONS = new HashMap<>(); // setCookie or user_token -> uid
    private static final Map<String, String> CRUMBS = new HashMap<>();
    private static final Map<String, Map<String, Long>> FAVS = new HashMap<>(), APPOINT = new HashMap<>();
    private static final Map<String, Map<String, long[]>> HISTORY = new HashMap<>(); // uid -> id -> {watch ms, time ms}
    private static final Map<String, Set<String>> FOLLOWS = new HashMap<>();
    private static final Map<String, Integer> VOTES = new HashMap<>(); // uid:otype:id -> +1/-1
    private static final Map<String, Integer> SEARCHES = new HashMap<>();
    private static final Map<String, Map<String, Object>> ORDERS = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> DANMU = new HashMap<>();
    private static final Map<String, byte[]> AVATARS = new HashMap<>();
    private static final List<Map<String, Object>> CHATS = new ArrayList<>(), FEEDBACK = new ArrayList<>();
    static final SecureRandom RND = new SecureRandom();
    private static int nextUid = 10005, nextMsg = 6001;

    private Api() {
    }

    static synchronized void load(File dir) throws Exception {
        FILMS = read(dir, "films.json");
        LIVES = read(dir, "lives.json");
        ARTICLES = read(dir, "articles.json");
        USERS = read(dir, "users.json");
        COMMENTS = read(dir, "comments.json");
        MISC = (Map<String, Object>) Json.parse(Files.readString(new File(dir, "misc.json").toPath()));
        for (Map<String, Object> u : USERS) { // what a user kept before: favourites, play history (id: seconds watched), reservations (type:id)
            String uid = s(u.get("uid"));
            for (Object id : (List<Object>) u.getOrDefault("favs", List.of())) FAVS.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(s(id), now());
            ((Map<String, Object>) u.getOrDefault("history", Map.of())).forEach((id, seconds) -> HISTORY.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                    .put(id, new long[] {num(seconds) * 1000L, System.currentTimeMillis()}));
            for (Object k : (List<Object>) u.getOrDefault("appointments", List.of())) APPOINT.computeIfAbsent(uid, x -> new LinkedHashMap<>()).put(s(k), now());
            for (Object id : (List<Object>) u.getOrDefault("seen", List.of())) HISTORY.computeIfAbsent(s(u.get("uid")), k -> new LinkedHashMap<>()).put(s(id), new long[] {0, System.currentTimeMillis()});
            for (Object id : (List<Object>) u.getOrDefault("follows", List.of())) follows(s(u.get("uid"))).add(s(id));
            for (Map<String, Object> c : (List<Map<String, Object>>) u.getOrDefault("chats", List.of()))
                CHATS.add(M("from", u.get("uid"), "to", c.get("to"), "msg", c.get("msg"), "time", now(), "delivered", false));
        }
        nativeDir = new File(dir, "../../../target/native");
    }

    /** The data's times are kept around 2015-12-25; they are moved so that this day is today. */
    private static List<Map<String, Object>> read(File dir, String name) throws Exception {
        Map<String, Object> file = (Map<String, Object>) Json.parse(Files.readString(new File(dir, name).toPath()));
        long shift = epoch(day(System.currentTimeMillis() / 1000) + " 00:00") - epoch("2015-12-25 00:00");
        for (Map<String, Object> item : (List<Map<String, Object>>) file.get("items")) {
            for (String key : new String[] {"date", "time"}) {
                if (item.get(key) instanceof String) item.put(key, fmt("yyyy-MM-dd HH:mm").format(new Date((epoch(item.get(key)) + shift) * 1000)));
            }
        }
        return new ArrayList<>((List<Map<String, Object>>) file.get("items"));
    }

    // ---- small helpers ----

    static Map<String, Object> M(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    static int n(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : n(s(o), 0);
    }

    static String md5(String t) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(t.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        return t.toString();
    }

    private static SimpleDateFormat fmt(String p) {
        return new SimpleDateFormat(p, Locale.CHINA); // the JVM's zone, as the app formats these times
    }

    /** Seconds since the epoch of "yyyy-MM-dd HH:mm" or "yyyy.MM.dd HH:mm". */
    static long epoch(Object date) {
        try {
            return fmt("yyyy-MM-dd HH:mm").parse(s(date).replace('.', '-')).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    static String day(long sec) {
        return fmt("yyyy-MM-dd").format(new Date(sec * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String timeDesc(long sec) {
        long d = now() - sec;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        if (d < 86400 * 7) return d / 86400 + "天前";
        return day(sec);
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static int pages(int total, int size) {
        return size <= 0 ? 1 : (total + size - 1) / size;
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, String v) {
        for (Map<String, Object> m : l) if (s(m.get(key)).equals(v)) return m;
        return null;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    static Map<String, Object> env(int code, String msg, Object data) {
        return M("error", code, "errno", code, "status", code == 0 ? 1 : 0, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return env(0, "成功", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return env(code, msg, new LinkedHashMap<>());
    }

    static final Map<String, Object> NEED_LOGIN = err(2001, "请先登录");

    // ---- entities as the app reads them ----

    static String img(String name) {
        return IMG + name + ".png";
    }

    static boolean paid(String uid) {
        return uid != null && PAID.contains(uid);
    }

    static Map<String, Object> film(Map<String, Object> f) {
        String id = s(f.get("id"));
        long t = epoch(f.get("date"));
        boolean priced = !s(f.get("price")).matches("0?|0\\.0+");
        String cover = img("film" + id), h = img("film" + id + "h");
        return M("id", id, "mid", id, "videoid", id, "title", f.get("title"), "mname", f.get("title"), "name", f.get("title"),
                "cover", cover, "picUrl", cover, "CoverUrl", cover, "v_m_cover", cover, "h_m_cover", h, "banner", h,
                "tag", f.get("tag"), "tagcolor", f.get("tagcolor"), "comment", f.get("desc"), "description", f.get("desc"),
                "score", f.get("score"), "cat", "1", "cid", "1", "types", f.get("type"), "movietype", f.get("type"),
                "area", f.get("area"), "year", f.get("year"), "act", f.get("act"), "dir", f.get("dir"), "duration", f.get("duration"),
                "time", f.get("duration"), "prop", priced ? 2 : 1, "price", f.get("price"), "uri", "xkvideo://app.example/movie?id=" + id,
                "onlinetime", t, "startime", t, "pubdate", day(t), "showTime", fmt("MM月dd日").format(new Date(t * 1000)) + "上映",
                "state", f.get("state"), "status", s(f.get("state")), "playcount", f.get("playcount"), "playCount", f.get("playcount"),
                "render", "play_video", "playUrl", "", "vr", f.get("vr"),
                "slist", List.of(M("id", id, "name", "预告片", "picUrl", h)));
    }

    static Map<String, Object> live(Map<String, Object> l) {
        String id = s(l.get("id"));
        long t = epoch(l.get("date"));
        List<Map<String, Object>> act = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) l.get("act"))
            act.add(M("name", a.get("name"), "avator", img("star" + md5(s(a.get("name"))).substring(0, 6))));
        int state = (int) num(l.get("state"));
        return M("id", id, "vid", l.get("vid"), "title", l.get("title"), "cover", img("live" + id), "picUrl", img("live" + id),
                "h_m_cover", img("live" + id + "h"), "comment", l.get("desc"), "act", act, "liveing", state == 1,
                "liveState", state, "state", state, "status", s(state), "livedate", l.get("date"), "startime", t, "onlinetime", t,
                "showTime", t, "tag", l.get("tag"), "tagcolor", l.get("tagcolor"), "playcount", l.get("playcount"),
                "playCount", l.get("playcount"), "platform", "xk", "sources", "1", "render", "play_live", "playUrl", "");
    }

    static Map<String, Object> article(Map<String, Object> a) {
        String id = s(a.get("id"));
        long t = epoch(a.get("date"));
        String url = "http://app.media.example/h5/article/" + id;
        return M("id", id, "pid", id, "articleid", id, "ptype", "1", "title", a.get("title"), "summary", a.get("summary"),
                "comment", a.get("summary"), "cover", img("article" + id), "picUrl", img("article" + id), "url", url, "detailUrl", url,
                "showTime", fmt("MM月dd日 HH:mm").format(new Date(t * 1000)), "date", t, "state", a.get("state"), "tag", a.get("tag"),
                "tagcolor", a.get("tagcolor"), "source", a.get("source"), "source_desc", a.get("source"), "category", a.get("category"),
                "category_desc", a.get("category"), "official", a.get("official"), "ishot", num(a.get("state")) == 1, "istop", false,
                "vote", votes("article", id), "commentnum", comments("article", id).size(),
                "commentcount", s(comments("article", id).size()));
    }

    static Map<String, Object> user(String uid) {
        return find(USERS, "uid", uid);
    }

    static String head(Map<String, Object> u) {
        return u.containsKey("headurl") ? s(u.get("headurl")) : img("user" + s(u.get("uid")));
    }

    static String nick(Map<String, Object> u) {
        return u == null ? "" : s(u.get("username"));
    }

    /** A user as others see them; relation: 1 followed by viewer, else 0. */
    static Map<String, Object> contact(String uid, String viewer) {
        Map<String, Object> u = user(uid);
        if (u == null) return null;
        String birth = s(u.get("birthday"));
        int rel = follows(viewer).contains(uid) ? 1 : 0;
        int year = n(birth.length() >= 4 ? birth.substring(0, 4) : "", 0);
        return M("uid", uid, "qid", uid, "username", nick(u), "name", nick(u), "headurl", head(u), "imageUrl", head(u),
                "gender", u.get("gender"), "sex", u.get("gender"), "birthday", birth, "area", u.get("area"), "word", u.get("word"),
                "age", year == 0 ? "" : s(n(fmt("yyyy").format(new Date()), 0) - year), "astro", astro(birth), "animal", year == 0 ? "" : "猴鸡狗猪鼠牛虎兔龙蛇马羊".charAt(year % 12) + "",
                "relation", rel, "uri", "xkvideo://app.example/userhome?uid=" + uid + "&username=" + nick(u),
                "viptype", paid(uid) ? 1 : 0, "vip", vip(uid), "level", "1");
    }

    static String astro(String birth) {
        if (!birth.matches("\\d{4}-\\d{2}-\\d{2}")) return "";
        int md = n(birth.substring(5, 7), 1) * 100 + n(birth.substring(8, 10), 1);
        int[] start = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        String r = "摩羯座";
        for (int i = 0; i < start.length; i++) if (md >= start[i]) r = names[i];
        return r;
    }

    static Map<String, Object> vip(String uid) {
        return M("viptype", paid(uid) ? 1 : 0, "deadline", paid(uid) ? now() + 365 * 86400L : 0, "couponnum", 0);
    }

    static Set<String> follows(String uid) {
        return uid == null ? new LinkedHashSet<>() : FOLLOWS.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    static List<Map<String, Object>> comments(String otype, String id) {
        return where(COMMENTS, c -> s(c.get("otype")).equals(otype) && s(c.get("id")).equals(id));
    }

    static int votes(String otype, String id) {
        int v = 0;
        for (Map.Entry<String, Integer> e : VOTES.entrySet()) if (e.getKey().endsWith(":" + otype + ":" + id)) v += e.getValue();
        return v;
    }

    static Map<String, Object> comment(Map<String, Object> c, String viewer) {
        Map<String, Object> u = user(s(c.get("uid")));
        String id = s(c.get("msgid"));
        long t = c.get("time") instanceof Number ? num(c.get("time")) : epoch(c.get("time"));
        return M("msgid", id, "id", id, "uid", c.get("uid"), "username", nick(u), "gender", u == null ? "" : u.get("gender"),
                "headurl", u == null ? "" : head(u), "content", c.get("content"), "create_time", t, "time_desc", timeDesc(t),
                "vote", num(c.get("vote")) + votes("msg", id), "isVote", viewer != null && VOTES.containsKey(viewer + ":msg:" + id),
                "uri", "xkvideo://app.example/userhome?uid=" + s(c.get("uid")) + "&username=" + nick(u),
                "vip", M("viptype", paid(s(c.get("uid"))) ? 1 : 0),
                "cm_id", id, "cm_mid", c.get("id"), "cm_uid", c.get("uid"), "cm_content", c.get("content"), "cm_addtime", t,
                "timetip", timeDesc(t), "head_url", u == null ? "" : head(u), "cm_star", "0");
    }

    static List<Map<String, Object>> films(Predicate<Map<String, Object>> p, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> l = where(FILMS, p);
        if (order != null) l.sort(order);
        return l.stream().map(Api::film).collect(Collectors.toList());
    }

    static Comparator<Map<String, Object>> by(String key) {
        return Comparator.comparingLong((Map<String, Object> m) -> key.equals("date") ? epoch(m.get(key)) : num(m.get(key))).reversed();
    }

    static boolean online(Map<String, Object> f) {
        return num(f.get("state")) == 1;
    }

    static List<Map<String, Object>> hotWords() {
        Map<String, Integer> score = new LinkedHashMap<>(SEARCHES);
        for (Map<String, Object> f : where(FILMS, Api::online)) score.merge(s(f.get("title")), 0, Integer::sum);
        List<String> words = new ArrayList<>(score.keySet());
        Map<String, Long> plays = new HashMap<>();
        for (Map<String, Object> f : FILMS) plays.put(s(f.get("title")), num(f.get("playcount")));
        words.sort(Comparator.comparing((String w) -> score.get(w)).thenComparing(w -> plays.getOrDefault(w, 0L)).reversed());
        List<Map<String, Object>> r = new ArrayList<>();
        for (String w : words.subList(0, Math.min(10, words.size())))
            r.add(M("keyword", w, "trend", SEARCHES.containsKey(w) ? "up" : "flat"));
        return r;
    }

    // ---- sessions ----

    /** The user of a request: the setCookie or token in xkuc or cookie. */
    static String me(Req r) {
        List<String> keys = new ArrayList<>(r.all("xkuc"));
        keys.addAll(r.all("cookie"));
        keys.addAll(r.all("token"));
        for (String k : keys) {
            String uid = SESSIONS.get(k);
            if (uid == null && !r.p("t").isEmpty()) uid = SESSIONS.get(k + "&t=" + r.p("t"));
            if (uid != null) return uid;
        }
        return null;
    }

    static Map<String, Object> login(String uid) {
        String cookie = "uid=" + uid + "&t=" + hex(8), token = hex(16), crumb = hex(4);
        SESSIONS.put(cookie, uid);
        SESSIONS.put(token, uid);
        CRUMBS.put(uid, crumb);
        return ok(M("setCookie", cookie, "user_token", token, "crumb", crumb, "expire_time", s(now() + 30 * 86400L), "uid", uid));
    }

    static Map<String, Object> userByPhone(String phone) {
        return phone.isEmpty() ? null : find(USERS, "phone", phone);
    }

    static boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(SMS.get(phone));
    }

    static String randomNick() {
        List<List<String>> w = (List<List<String>>) MISC.get("nicks");
        for (int i = 0; ; i++) {
            String nick = w.get(0).get(RND.nextInt(w.get(0).size())) + w.get(1).get(RND.nextInt(w.get(1).size())) + (i > 20 ? s(i) : "");
            if (find(USERS, "username", nick) == null) return nick;
        }
    }

    /** "province city" by name: the app sends the ids of other/citylist (names pass through). */
    static String area(String province, String city) {
        for (Map<String, Object> p : (List<Map<String, Object>>) MISC.get("provinces")) {
            if (!s(p.get("id")).equals(province)) continue;
            List<String> names = (List<String>) p.get("cities");
            int i = n(city.substring(Math.min(city.length(), province.length())), 0) - 1;
            return p.get("name") + " " + (city.startsWith(province) && i >= 0 && i < names.size() ? names.get(i) : city);
        }
        return (province + " " + city).trim();
    }

    static Map<String, Object> newUser(String phone, String password) {
        Map<String, Object> u = M("uid", s(nextUid++), "phone", phone, "password", password, "username", randomNick(),
                "gender", "", "birthday", "", "area", "", "word", "");
        USERS.add(u);
        return u;
    }

    // ---- dispatch ----

    static synchronized Resp handle(Req r) throws Exception {
        String path = r.path.toLowerCase(Locale.ROOT), host = r.host;
        if (host.equals("api.videoapp.example") && path.startsWith("android/")) path = path.substring(8);
        if (host.startsWith("drm.")) return json(403, M("data", M("error", 403, "msg", "refused")), false);
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)(@.*)?") || path.startsWith("img/")) return image(path);
        if (path.equals("captcha")) return captcha();
        if (path.equals("list/get")) return new Resp(200, "text/plain", ("127.0.0.1:" + StubServer.MIOP_PORT + "\n").getBytes());
        if (path.startsWith("media/")) return playlist(path.substring(6));
        if (path.endsWith(".apk")) return new Resp(200, "application/vnd.android.package-archive", Files.readAllBytes(new File(nativeDir, "../resources.ap_").toPath()));
        if (path.startsWith("h5/") || path.startsWith("download/")) return html(path);
        if (path.startsWith("vr/")) return json(200, Vr.handle(path.substring(3), r), false);
        if (path.equals("xka")) return json(200, M("error", r.p("curAct").isEmpty() ? 1 : 0), false);
        if (path.equals("play/stream")) return r.p("act").equals("download") ? xstm(r) : json(200, playStream(r), false);
        if (path.startsWith("file/")) return file(path.substring(5), r);
        if (path.startsWith("player/")) return player(path, r);
        Map<String, Object> out = route(path, r);
        if (out == null) return json(404, err(404, "no such method: " + path), true);
        return json(200, out, true);
    }

    /** The HLS playlist of media/<film id>[_try]_<quality>.m3u8: ten-second segments over the film's length, its first six minutes for a trial (one segment for a live). */
    static Resp playlist(String name) {
        Map<String, Object> f = find(FILMS, "id", name.split("_")[0]);
        long length = f == null ? 0 : name.contains("_try_") ? Math.min(360, num(f.get("duration"))) : num(f.get("duration"));
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i == 0 || i * 10 < length; i++) b.append("#EXTINF:10,\nsegment").append(i).append(".ts\n");
        return new Resp(200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString().getBytes());
    }

    /** A film's download (its play address with act=download): its one file with its length, as the download engine reads it; a priced film only for a user who paid. */
    static Resp xstm(Req r) {
        Map<String, Object> f = find(FILMS, "id", r.p("id"));
        if (f == null) return json(404, err(404, "影片不存在"), false);
        if (num(film(f).get("prop")) == 2 && !paid(me(r))) return json(403, err(2001, "付费影片"), false);
        long bytes = file(r.p("id")).length;
        return json(200, M("title", f.get("title"), "duration", num(f.get("duration")), "bytes", bytes, "videos",
                List.of(M("url", "http://app.media.example/file/" + r.p("id") + ".mp4", "bytes", bytes, "duration", num(f.get("duration")), "bak", List.of()))), false);
    }

    /** The film's file: 200 KB of bytes drawn from its id; a Range request gets that part (206). */
    static byte[] file(String id) {
        byte[] b = new byte[200 * 1024];
        new Random(id.hashCode()).nextBytes(b);
        return b;
    }

    static Resp file(String name, Req r) {
        byte[] b = file(name.replace(".mp4", ""));
        String range = r.headers.getOrDefault("range", "");
        if (!range.startsWith("bytes=")) return new Resp(200, "video/mp4", b);
        String[] ab = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ab[0].trim()), to = ab[1].trim().isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(ab[1].trim()));
        Resp resp = new Resp(206, "video/mp4", Arrays.copyOfRange(b, from, to + 1));
        resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        return resp;
    }

    /** The player library (api.videosite.example/player/): player.download names the zip of the build's player libraries for the asked version and CPU. */
    static Resp player(String path, Req r) throws Exception {
        if (path.endsWith(".zip")) return new Resp(200, "application/zip", Files.readAllBytes(new File(nativeDir, "player.zip").toPath()));
        if (!r.p("method").equals("player.download") || r.p("so_ver").isEmpty() || r.p("so_type").isEmpty()) return json(200, err(400, "bad request"), false);
        return json(200, ok(M("data", M("url", "http://api.videosite.example/player/" + r.p("so_ver") + "/" + r.p("so_type") + ".zip"))), false);
    }

    static Resp json(int status, Object o, boolean signed) {
        String body = Json.write(o);
        return new Resp(status, "application/json; charset=utf-8", ((signed ? md5(body) : "") + body).getBytes(StandardCharsets.UTF_8));
    }

    static Resp image(String path) throws Exception {
        for (Map.Entry<String, byte[]> e : AVATARS.entrySet())
            if (path.startsWith("avatar/" + e.getKey() + ".")) return new Resp(200, "image/png", e.getValue());
        int rgb = md5(path).hashCode() & 0xffffff | 0x404040;
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return new Resp(200, "image/png", b.toByteArray());
    }

    /** A placeholder captcha image; its text is kept under the cookie imgcaptcha_key (see StubServer.captcha). */
    static Resp captcha() throws Exception {
        String key = hex(8), text = s(1000 + RND.nextInt(9000));
        CAPTCHA.put(key, text);
        lastCaptchaKey = key;
        Resp r = image("captcha/" + key + ".png");
        r.headers.put("Set-Cookie", "imgcaptcha_key=" + key + "; Path=/");
        return r;
    }

    static Resp html(String path) {
        String title = "小看视频", body = "";
        Map<String, Object> a = path.startsWith("h5/article/") ? find(ARTICLES, "id", path.substring(11)) : null;
        if (a != null) { title = s(a.get("title")); body = s(a.get("summary")); }
        if (path.startsWith("download/")) { title = "版本 " + s(((Map<String, Object>) MISC.get("version")).get("name")); body = s(((Map<String, Object>) MISC.get("version")).get("log")); }
        return new Resp(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> route(String path, Req r) {
        String uid = me(r);
        switch (path) {
            // ---- home tabs and start ----
            case "appapi/film/bigfilm": {
                List<Map<String, Object>> focus = new ArrayList<>(films(f -> Boolean.TRUE.equals(f.get("focus")), by("date")));
                for (Map<String, Object> l : where(LIVES, l -> num(l.get("state")) == 1)) focus.add(0, live(l));
                List<Map<String, Object>> hot = hotWords();
                return ok(M("title", "大片", "focus", focus, "newfilm", page(films(f -> true, by("date")), 1, 6),
                        "hotonline", page(films(Api::online, by("playcount")), 1, 6), "vrfilm", films(f -> Boolean.TRUE.equals(f.get("vr")), by("date")),
                        "hotword", hot.isEmpty() ? "" : hot.get(0).get("keyword")));
            }
            case "appapi/film/today": {
                String d = String.format("%04d-%02d-%02d", n(r.p("year"), 0), n(r.p("month"), 0), n(r.p("day"), 0));
                List<Map<String, Object>> list = new ArrayList<>();
                List<Map<String, Object>> fs = films(f -> day(epoch(f.get("date"))).equals(d), by("playcount"));
                fs.forEach(f -> f.put("type", 2));
                if (!fs.isEmpty()) list.add(M("title", "今日上线", "info", fs));
                List<Map<String, Object>> ls = where(LIVES, l -> day(epoch(l.get("date"))).equals(d)).stream().map(Api::live)
                        .peek(l -> l.put("type", 1)).collect(Collectors.toList());
                if (!ls.isEmpty()) list.add(M("title", "今日直播", "info", ls));
                return ok(M("year", r.p("year"), "month", r.p("month"), "day", r.p("day"), "list", list));
            }
            case "appapi/live/lists": {
                List<Map<String, Object>> all = new ArrayList<>(LIVES);
                all.sort(Comparator.comparingInt((Map<String, Object> l) -> new int[] {1, 0, 2}[(int) num(l.get("state"))])
                        .thenComparingLong(l -> num(l.get("state")) == 2 ? -epoch(l.get("date")) : epoch(l.get("date"))));
                int size = n(r.p("size"), 20);
                return ok(M("curPage", n(r.p("page"), 1), "total", all.size(), "maxPage", pages(all.size(), size),
                        "list", page(all, n(r.p("page"), 1), size).stream().map(Api::live).collect(Collectors.toList())));
            }
            case "appapi/doing/line": {
                List<Map<String, Object>> a = new ArrayList<>(ARTICLES);
                a.sort(by("date"));
                return ok(page(a, n(r.p("page"), 1), 10).stream().map(Api::article).collect(Collectors.toList()));
            }
            case "appapi/film/getprivage": {
                Map<String, Object> p = (Map<String, Object>) MISC.get("privage");
                return ok(M("mod_title", p.get("title"), "mod_content", p.get("content"), "mod_enkey", p.get("enkey")));
            }
            case "appapi/version/index": {
                Map<String, Object> v = (Map<String, Object>) MISC.get("version");
                boolean up = !r.p("v").isEmpty() && newer(s(v.get("name")), r.p("v"));
                return ok(M("update", up ? "1" : "0", "isUpgrate", up, "upgrade", up ? 1 : 0, "force", Boolean.TRUE.equals(v.get("force")) ? "1" : "0",
                        "curv", v.get("name"), "versionName", v.get("name"), "version", v.get("code"), "versionCode", v.get("code"),
                        "link", v.get("url"), "url", v.get("url"), "upgradeUrl", v.get("url"), "features", v.get("log"), "log", v.get("log")));
            }
            case "cloud/welcome": {
                List<Map<String, Object>> ads = new ArrayList<>();
                List<Map<String, Object>> sp = (List<Map<String, Object>>) MISC.get("splash");
                for (int i = 0; i < sp.size(); i++) {
                    Map<String, Object> a = sp.get(i);
                    String cover = img("splash" + i);
                    ads.add(M("fingerPrint", md5(cover).substring(0, 10), "cover", cover, "uri", a.get("uri"), "date", day(now() + i * 86400L),
                            "pv", "", "title", a.get("title"), "subtitle", a.get("subtitle"), "duration", s(a.get("duration"))));
                }
                return ok(ads);
            }
            case "appapi/ucenter/logview": {
                if (uid == null) return NEED_LOGIN;
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map.Entry<String, long[]> e : HISTORY.getOrDefault(uid, Map.of()).entrySet()) {
                    Map<String, Object> f = find(FILMS, "id", e.getKey());
                    Map<String, Object> it = f != null ? film(f) : find(LIVES, "id", e.getKey()) != null ? live(find(LIVES, "id", e.getKey())) : null;
                    if (it == null) continue;
                    l.add(0, M("uid", uid, "mid", e.getKey(), "mname", it.get("title"), "platform", "xk", "picUrl", it.get("cover"), "status", "1",
                            "create_time", s(e.getValue()[1]), "movetime", s(num(f == null ? 0 : f.get("duration")) * 1000), "watchTime", s(e.getValue()[0])));
                }
                return ok(page(l, n(r.p("page"), 1), n(r.p("pagecount"), 30)));
            }
            case "appapi/ucenter/pile": {
                if (uid == null) return NEED_LOGIN;
                for (String item : r.p("plist").split(",")) {
                    String[] p = item.split(":");
                    if (p.length < 1 || p[0].isEmpty()) continue;
                    HISTORY.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(p[0]);
                    HISTORY.get(uid).put(p[0], new long[] {n(p[p.length - 1], 0) * 1000L, System.currentTimeMillis()});
                }
                return ok(M());
            }
            case "appapi/ucenter/dellogview":
                if (uid == null) return NEED_LOGIN;
                for (String id : r.p("movieid").split(",")) HISTORY.getOrDefault(uid, new HashMap<>()).remove(id);
                return ok(M());
            // ---- user API (api.service.example, https://api.videoapp.example): 32-character prefix, AccessTockenInfo ----
            case "app/isphoneexist":
                return userByPhone(r.p("loginPhone")) != null ? err(1007, "该手机号已注册") : ok(M());
            case "smscode/get": {
                String phone = r.p("loginPhone"), key = r.p("imgcaptcha_key");
                if (!phone.matches("1\\d{10}")) return err(1003, "手机号格式错误");
                if (!key.isEmpty() && CAPTCHA.containsKey(key) && !CAPTCHA.remove(key).equalsIgnoreCase(r.p("imgcaptcha")))
                    return err(1005, "图片验证码错误");
                SMS.put(phone, s(100000 + RND.nextInt(900000)));
                return ok(M());
            }
            case "smscode/verify":
                return smsOk(r.p("loginPhone"), r.p("captcha")) ? ok(M()) : err(1004, "验证码错误");
            case "user/reg": {
                String phone = r.p("loginPhone");
                if (userByPhone(phone) != null) return err(1007, "该手机号已注册");
                if (!smsOk(phone, r.p("captcha"))) return err(1004, "验证码错误");
                if (r.p("password").length() < 6) return err(1006, "密码至少6位");
                SMS.remove(phone);
                return login(s(newUser(phone, r.p("password")).get("uid")));
            }
            case "user/login": {
                Map<String, Object> u = userByPhone(r.p("loginPhone"));
                if (u == null) return err(404, "该手机号未注册");
                if (!s(u.get("password")).equals(r.p("password"))) return err(1002, "密码错误");
                return login(s(u.get("uid")));
            }
            case "user/reset": {
                Map<String, Object> u = userByPhone(r.p("loginPhone"));
                if (u == null) return err(404, "该手机号未注册");
                if (!smsOk(r.p("loginPhone"), r.p("captcha"))) return err(1004, "验证码错误");
                if (r.p("password").length() < 6) return err(1006, "密码至少6位");
                u.put("password", r.p("password"));
                SMS.remove(r.p("loginPhone"));
                return login(s(u.get("uid")));
            }
            case "user/loginbyopenid": {
                if (r.p("openid").isEmpty() || r.p("site").isEmpty()) return err(1009, "授权失败");
                String oid = r.p("site") + ":" + r.p("openid");
                Map<String, Object> u = find(USERS, "openid", oid);
                if (u == null) (u = newUser("", "")).put("openid", oid);
                return login(s(u.get("uid")));
            }
            case "user/logout":
                SESSIONS.values().removeIf(v -> v.equals(uid));
                return ok(M());
            case "user/upnickname": {
                if (uid == null) return err(1001, "登录已过期");
                String nick = r.p("nickname").trim();
                if (nick.isEmpty()) return err(1008, "昵称不能为空");
                Map<String, Object> other = find(USERS, "username", nick);
                if (other != null && !s(other.get("uid")).equals(uid)) return err(1010, "昵称已被使用");
                user(uid).put("username", nick);
                return ok(M());
            }
            case "login/xkandroidaddpassword": {
                if (uid == null) return err(1001, "登录已过期");
                Map<String, Object> other = userByPhone(r.p("loginPhone"));
                if (other != null && !s(other.get("uid")).equals(uid)) return err(1007, "该手机号已注册");
                if (!smsOk(r.p("loginPhone"), r.p("captcha"))) return err(1004, "验证码错误");
                if (r.p("password").length() < 6) return err(1006, "密码至少6位");
                user(uid).put("phone", r.p("loginPhone"));
                user(uid).put("password", r.p("password"));
                return ok(M());
            }
            case "login/xkandroidresetpasswd": {
                if (uid == null) return err(1001, "登录已过期");
                if (!s(user(uid).get("password")).equals(r.p("password"))) return err(1002, "原密码错误");
                if (r.p("newpassword").length() < 6) return err(1006, "密码至少6位");
                user(uid).put("password", r.p("newpassword"));
                return ok(M());
            }
            case "login/xkandroidupdateloginphone": {
                if (uid == null) return err(1001, "登录已过期");
                String np = r.p("newphone");
                if (!s(user(uid).get("phone")).equals(r.p("loginPhone")) || !smsOk(r.p("loginPhone"), r.p("captcha"))) return err(1004, "验证码错误");
                if (userByPhone(np) != null) return err(1007, "该手机号已注册");
                if (!smsOk(np, r.p("newcaptcha"))) return err(1004, "新手机验证码错误");
                user(uid).put("phone", np);
                return login(uid); // the app keeps the new token it answers with
            }
            case "user/upuserinfo": {
                if (uid == null) return err(1001, "登录已过期");
                Map<String, Object> u = user(uid);
                if (!r.p("gender").isEmpty()) u.put("gender", r.p("gender"));
                if (!r.p("birthyear").isEmpty()) u.put("birthday", String.format("%04d-%02d-%02d", n(r.p("birthyear"), 0), n(r.p("birthmonth"), 1), n(r.p("birthday"), 1)));
                if (!r.p("province").isEmpty()) u.put("area", area(r.p("province"), r.p("city")));
                if (r.params.containsKey("spec_sign")) u.put("word", r.p("spec_sign"));
                return ok(M());
            }
            case "image/uploadavatar": {
                if (uid == null) return err(1001, "登录已过期");
                String raw = new String(r.body, StandardCharsets.ISO_8859_1);
                int f = raw.indexOf("filename=");
                int start = f < 0 ? -1 : raw.indexOf("\r\n\r\n", f) + 4, end = raw.lastIndexOf("\r\n--");
                if (start < 4 || end <= start) return err(1011, "没有图片");
                String name = uid + "_" + hex(3);
                AVATARS.keySet().removeIf(k -> k.startsWith(uid + "_"));
                AVATARS.put(name, raw.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
                user(uid).put("headurl", "http://pic.videoapp.example/avatar/" + name + ".png");
                return ok(M("headurl", user(uid).get("headurl")));
            }
            case "user/appinfo": {
                if (uid == null) return err(1001, "登录已过期");
                Map<String, Object> u = user(uid), c = contact(uid, uid);
                c.putAll(M("phone", u.get("phone"), "crumb", CRUMBS.get(uid), "imageFlag", u.containsKey("headurl") ? 1 : 0,
                        "fansNum", USERS.stream().filter(x -> follows(s(x.get("uid"))).contains(uid)).count(), "followNum", follows(uid).size()));
                ((Map<String, Object>) c.get("vip")).put("couponnum", tickets(uid).size());
                return ok(c);
            }
            case "user/randomnick":
                return ok(M("username", randomNick()));
            case "other/citylist": {
                List<Object> prov = new ArrayList<>(), cities = new ArrayList<>();
                for (Map<String, Object> p : (List<Map<String, Object>>) MISC.get("provinces")) {
                    prov.add(M("id", p.get("id"), "name", p.get("name")));
                    List<Object> cs = new ArrayList<>();
                    List<String> names = (List<String>) p.get("cities");
                    for (int i = 0; i < names.size(); i++) cs.add(M("id", s(p.get("id")) + String.format("%02d", i + 1), "name", names.get(i)));
                    cities.add(cs);
                }
                return ok(M("provinces", prov, "cities", cities));
            }
            // ---- films ----
            case "appapi/film/filmfast":
                return ok(page(films(f -> true, by("date")), 1, 10));
            case "appapi/film/hotonline":
                return ok(films(Api::online, by("playcount")));
            case "movie/homelist":
                return ok(films(Api::online, by("playcount")));
            case "movie/filters": {
                Map<String, Object> d = M("sort", List.of("type", "area", "year", "order"));
                for (String[] g : new String[][] {{"type", "type"}, {"area", "area"}, {"year", "year"}}) {
                    Set<String> vals = new LinkedHashSet<>();
                    for (Map<String, Object> f : FILMS) vals.addAll(List.of(s(f.get(g[1])).split(",")));
                    List<Object> items = new ArrayList<>(List.of(M("name", "全部", "value", "")));
                    vals.stream().sorted(g[0].equals("year") ? Comparator.reverseOrder() : Comparator.naturalOrder())
                            .forEach(v -> items.add(M("name", v, "value", v)));
                    d.put(g[0], items);
                }
                d.put("order", List.of(M("name", "最热", "value", "hot"), M("name", "最新", "value", "new"), M("name", "好评", "value", "score")));
                return ok(d);
            }
            case "movie/list": {
                // Filters as movie/filters names them (type, area, year, order); cat is the category (1 = films).
                Comparator<Map<String, Object>> order = r.p("order").equals("new") ? by("date")
                        : r.p("order").equals("score") ? Comparator.comparingDouble((Map<String, Object> f) -> Double.parseDouble(s(f.get("score")))).reversed()
                        : by("playcount");
                List<Map<String, Object>> l = films(f -> online(f) && (r.p("cat").isEmpty() || r.p("cat").equals("1"))
                        && (r.p("type").isEmpty() || List.of(s(f.get("type")).split(",")).contains(r.p("type")))
                        && (r.p("area").isEmpty() || r.p("area").equals(s(f.get("area"))))
                        && (r.p("year").isEmpty() || r.p("year").equals(s(f.get("year")))), order);
                int count = n(r.p("count"), 30);
                return ok(M("errno", 0, "curPage", n(r.p("page"), 1), "total", l.size(), "maxPage", pages(l.size(), count),
                        "list", page(l, n(r.p("page"), 1), count)));
            }
            case "movie/detail": {
                Map<String, Object> f = find(FILMS, "id", r.p("id"));
                if (f == null) return err(404, "影片不存在");
                Map<String, Object> d = film(f);
                List<Object> artists = new ArrayList<>();
                for (String a : (s(f.get("dir")) + "," + s(f.get("act"))).split(","))
                    if (!a.isEmpty()) artists.add(M("name", a, "image", img("star" + md5(a).substring(0, 6))));
                List<Object> recomm = new ArrayList<>();
                for (Map<String, Object> o : recommend("2", r.p("id"), 6))
                    recomm.add(M("title", o.get("title"), "uri", o.get("uri"), "cover", o.get("cover")));
                List<Map<String, Object>> cs = comments("video", r.p("id"));
                d.putAll(M("couple", false, "onlinenum", s(room("电影", r.p("id")).size()), "onlinestatus", s(f.get("state")), "time", now(), "createline", s(epoch(f.get("date"))),
                        "artist", artists, "recomm", recomm, "comment", M("total", cs.size(),
                                "list", page(cs, 1, 3).stream().map(c -> comment(c, uid)).collect(Collectors.toList()))));
                return ok(d);
            }
            case "movie/play": {
                Map<String, Object> f = find(FILMS, "id", r.p("id"));
                if (f == null) return err(404, "影片不存在");
                Map<String, Object> d = film(f);
                boolean priced = num(d.get("prop")) == 2;
                d.putAll(M("onlinestatus", num(f.get("state")), "sources", "1", "platform", "xk", "stream_url", MEDIA + r.p("id"),
                        "playUrl", "http://app.media.example/play/stream?id=" + r.p("id"), "playtype", !priced || paid(uid) ? 1 : 2,
                        "halfprice", priced ? String.format("%.2f", Double.parseDouble(s(f.get("price"))) / 2) : "0",
                        "chatUrl", "chat.videoapp.example/chat", "share", share(s(f.get("title")), s(f.get("desc")), s(d.get("cover")),
                                "http://app.media.example/h5/movie/" + r.p("id"))));
                return ok(d);
            }
            case "appapi/recom/lists":
                return ok(recommend(r.p("type"), r.p("id"), n(r.p("count"), 6)));
            case "search/hotword":
                return ok(hotWords());
            case "search/associate": {
                String kw = r.p("kw").trim();
                Set<String> out = new LinkedHashSet<>();
                if (!kw.isEmpty()) for (Map<String, Object> f : FILMS)
                    for (String w : (s(f.get("title")) + "," + s(f.get("act")) + "," + s(f.get("dir"))).split(","))
                        if (w.contains(kw)) out.add(w);
                return ok(new ArrayList<>(out));
            }
            case "search/list": {
                String kw = r.p("kw").trim();
                if (!kw.isEmpty()) SEARCHES.merge(kw, 1, Integer::sum);
                List<Map<String, Object>> l = films(f -> !kw.isEmpty() && (s(f.get("title")) + "," + s(f.get("act")) + "," + s(f.get("dir"))
                        + "," + s(f.get("type"))).contains(kw), by("playcount"));
                int count = n(r.p("count"), 20);
                return env(l.isEmpty() ? 4100 : 0, l.isEmpty() ? "没有找到相关影片" : "成功", M("curPage", n(r.p("page"), 1), "total", l.size(),
                        "maxPage", pages(l.size(), count), "list", page(l, n(r.p("page"), 1), count)));
            }
            case "movie/ranklist":
                return ok(M("tags", List.of("热播榜", "新片榜", "好评榜"), "lists", List.of(
                        words(films(Api::online, by("playcount"))), words(films(f -> true, by("date"))),
                        words(films(Api::online, Comparator.comparingDouble((Map<String, Object> f) -> Double.parseDouble(s(f.get("score")))).reversed())))));
            case "boxoffice/list": {
                long at = epoch((r.p("date").isEmpty() ? day(now()) : r.p("date")) + " 23:59");
                List<Map<String, Object>> fs = where(FILMS, f -> epoch(f.get("date")) <= at && online(f));
                fs.sort(by("playcount"));
                long total = fs.stream().mapToLong(f -> num(f.get("playcount"))).sum();
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> f : fs) {
                    long days = Math.max(1, (at - epoch(f.get("date"))) / 86400 + 1), plays = num(f.get("playcount"));
                    data.add(M("name", f.get("title"), "movieday", s(days), "todayacc", s(plays / days), "totalacc", s(plays),
                            "percent", String.format("%.1f%%", total == 0 ? 0 : plays * 100.0 / total), "playtime", s(plays / days),
                            "dayplaycount", s(plays / days), "totalplaycount", s(plays), "playrate", String.format("%.1f%%", total == 0 ? 0 : plays * 100.0 / total)));
                }
                return ok(M("total", s(total), "currtime", now(), "tags", List.of(M("title", r.p("btype").equals("net") ? "网络播放" : "实时票房",
                        "subtitle", day(at))), "data", data));
            }
            case "common/checktime":
                return ok(M("t", now()));
            // ---- lives ----
            case "appapi/live/livemsg": {
                Map<String, Object> l = find(LIVES, "id", r.p("id"));
                return l == null ? err(404, "直播不存在") : ok(liveDetail(l, uid));
            }
            case "play/vod": { // a live's vid, or <vid>_<n> for its camera n
                String[] cam = r.p("vid").split("_");
                Map<String, Object> l = find(LIVES, "vid", cam[0]);
                if (l == null || cam.length > 1 && n(cam[1], 0) > num(l.get("cameras"))) return err(404, "视频不存在");
                if (num(l.get("state")) == 0) return err(2002, "直播尚未开始");
                return ok(video(r.p("vid"), s(l.get("title")), MEDIA + "live_" + r.p("vid") + "_"));
            }
            case "appapi/live/blooper": {
                List<Map<String, Object>> l = where(LIVES, x -> num(x.get("state")) == 2 && !s(x.get("id")).equals(r.p("id")));
                l.sort(by("date"));
                return ok(M("curpage", n(r.p("page"), 1), "total", l.size(),
                        "list", page(l, n(r.p("page"), 1), n(r.p("size"), 10)).stream().map(Api::trailer).collect(Collectors.toList())));
            }
            case "appapi/live/perlists": {
                List<Map<String, Object>> l = where(LIVES, x -> num(x.get("state")) == 0);
                l.sort(by("date").reversed());
                return ok(l.stream().map(Api::live).collect(Collectors.toList()));
            }
            // ---- appointments, favourites, feedback ----
            case "appapi/ucenter/addappointment":
            case "appapi/ucenter/delappointment": {
                if (uid == null) return NEED_LOGIN;
                Map<String, Long> a = APPOINT.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                for (String id : r.p("actid").split(",")) {
                    if (item(r.p("type"), id) == null) return err(404, "内容不存在");
                    if (path.contains("/add")) a.put(r.p("type") + ":" + id, now()); else a.remove(r.p("type") + ":" + id);
                }
                return ok(M());
            }
            case "appapi/ucenter/getappointment": {
                if (uid == null) return NEED_LOGIN;
                List<Object> l = new ArrayList<>();
                for (String k : APPOINT.getOrDefault(uid, Map.of()).keySet()) {
                    String[] p = k.split(":");
                    Map<String, Object> it = item(p[0], p[1]);
                    if (it == null || (!r.p("type").isEmpty() && !r.p("type").equals(p[0]))) continue;
                    long count = APPOINT.values().stream().filter(m -> m.containsKey(k)).count();
                    l.add(0, M("id", p[1], "type", p[0], "info", M("id", p[1], "title", it.get("title"), "cover", it.get("cover"),
                            "showTime", it.get("startime"), "state", it.get("state"), "status", it.get("status"), "tag", it.get("tag"), "count", count)));
                }
                return ok(l);
            }
            case "appapi/ucenter/addfavs":
            case "appapi/ucenter/delfavs": {
                if (uid == null) return NEED_LOGIN;
                Map<String, Long> f = FAVS.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                for (String id : r.p("movieid").split(",")) {
                    if (path.endsWith("addfavs") && item("2", id) == null && item("1", id) == null) return err(404, "内容不存在");
                    if (path.endsWith("addfavs")) f.put(id, now()); else f.remove(id);
                }
                return ok(M());
            }
            case "appapi/ucenter/favs": {
                if (uid == null) return NEED_LOGIN;
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : FAVS.getOrDefault(uid, Map.of()).keySet()) {
                    boolean isFilm = find(FILMS, "id", id) != null;
                    Map<String, Object> it = isFilm ? item("2", id) : item("1", id);
                    if (it == null) continue;
                    l.add(0, M("id", id, "mid", id, "title", it.get("title"), "type", isFilm ? "1" : "3", "CoverUrl", it.get("cover"),
                            "act", it.get("act") instanceof String ? it.get("act") : "", "onlinetime", s(it.get("onlinetime"))));
                }
                return ok(page(l, n(r.p("page"), 1), n(r.p("pagecount"), 30)));
            }
            case "appapi/ucenter/feedback":
                if (r.p("content").trim().isEmpty()) return err(1012, "反馈内容不能为空");
                FEEDBACK.add(M("uid", uid, "contact", r.p("contact"), "content", r.p("content"), "cat", r.p("cat"), "time", now()));
                return ok(M());
            case "feedback.payfaq":
                return ok(MISC.get("payfaq"));
            // ---- comments and articles ----
            case "appapi/comment/list":
            case "comment/list":
                return commentList(r, uid);
            case "appapi/comment/pub": {
                if (uid == null) return NEED_LOGIN;
                String content = r.p("content").trim();
                if (content.isEmpty()) return err(1013, "评论不能为空");
                String otype = r.p("otype").isEmpty() ? "video" : r.p("otype");
                COMMENTS.add(0, M("msgid", s(nextMsg++), "otype", otype, "id", r.p("id"), "uid", uid, "content", content, "time", now(), "vote", 0));
                return ok(M("currtime", now(), "time_desc", timeDesc(now()), "msgid", s(nextMsg - 1)));
            }
            case "comment/hot": {
                // The films' comments, most voted first, each with its film (HotCommentRequest).
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : COMMENTS) {
                    Map<String, Object> f = s(c.get("otype")).equals("video") ? find(FILMS, "id", s(c.get("id"))) : null;
                    if (f == null) continue;
                    Map<String, Object> h = comment(c, uid), film = film(f);
                    h.putAll(M("title", f.get("title"), "cover", film.get("cover"), "score", f.get("score"), "otype", "video",
                            "entid", f.get("id"), "vid", f.get("id"), "movie_uri", film.get("uri")));
                    l.add(h);
                }
                l.sort(Comparator.comparingLong((Map<String, Object> h) -> num(h.get("vote"))).reversed());
                return ok(l);
            }
            case "comment/vote": {
                if (uid == null) return NEED_LOGIN;
                String k = uid + ":msg:" + r.p("msgid");
                if (r.p("op").matches("0|del|cancel|-1")) VOTES.remove(k); else VOTES.put(k, 1);
                return ok(M("count", votes("msg", r.p("msgid"))));
            }
            case "article/votearticle": {
                if (uid == null) return NEED_LOGIN;
                String k = uid + ":article:" + r.p("pid");
                if (r.p("op").matches("0|del|cancel|-1")) VOTES.remove(k); else VOTES.put(k, 1);
                return ok(M("count", votes("article", r.p("pid"))));
            }
            case "article/detail": {
                Map<String, Object> a = find(ARTICLES, "id", r.p("pid"));
                if (a == null) return err(404, "文章不存在");
                Map<String, Object> d = article(a); // the detail carries source and category as codes, their names in *_desc
                List<Object> sources = ARTICLES.stream().map(x -> x.get("source")).distinct().collect(Collectors.toList());
                List<Object> cats = ARTICLES.stream().map(x -> x.get("category")).distinct().collect(Collectors.toList());
                d.put("source", sources.indexOf(a.get("source")) + 1);
                d.put("category", cats.indexOf(a.get("category")) + 1);
                return ok(d);
            }
            case "article/list": {
                List<Map<String, Object>> a = new ArrayList<>(ARTICLES);
                a.sort(by("date"));
                int count = n(r.p("count"), 20);
                List<Map<String, Object>> l = page(a, n(r.p("page"), 1), count).stream().map(Api::article).collect(Collectors.toList());
                l.forEach(x -> x.put("cover", List.of(x.get("picUrl"))));
                return ok(M("curPage", n(r.p("page"), 1), "maxPage", pages(a.size(), count), "total", a.size(), "list", l));
            }
            // ---- people and private chat ----
            case "user/appinfouid": {
                Map<String, Object> c = contact(r.p("uid"), uid);
                if (c == null) return err(404, "用户不存在");
                List<Object> seen = new ArrayList<>();
                for (String id : HISTORY.getOrDefault(r.p("uid"), Map.of()).keySet()) {
                    Map<String, Object> f = find(FILMS, "id", id);
                    if (f != null) seen.add(0, M("id", id, "cover", film(f).get("cover"), "title", f.get("title"), "cat", "1",
                            "uri", film(f).get("uri"), "playtime", s(HISTORY.get(r.p("uid")).get(id)[1] / 1000), "prop", film(f).get("prop")));
                }
                c.put("position", M("lat", 39.9, "lon", 116.4));
                c.put("seenmovies", M("list", seen));
                return ok(c);
            }
            case "user/follow":
            case "user/fans": {
                if (uid == null) return NEED_LOGIN;
                List<String> ids = path.equals("user/follow") ? new ArrayList<>(follows(uid))
                        : USERS.stream().map(u -> s(u.get("uid"))).filter(x -> follows(x).contains(uid)).collect(Collectors.toList());
                Collections.reverse(ids);
                int count = n(r.p("count"), 20) <= 0 ? 20 : n(r.p("count"), 20);
                List<Map<String, Object>> l = page(ids, n(r.p("page"), 1), count).stream().map(x -> contact(x, uid)).collect(Collectors.toList());
                return ok(M("total", ids.size(), "curPage", Math.max(1, n(r.p("page"), 1)), "maxPage", pages(ids.size(), count), "list", l, "data", l));
            }
            case "user/addfollow":
            case "user/delfollow": {
                if (uid == null) return NEED_LOGIN;
                // The conversation list deletes several at once: "a,b,".
                List<String> ids = List.of(r.p("uid").split(","));
                if (ids.stream().anyMatch(x -> user(x) == null || x.equals(uid))) return err(404, "用户不存在");
                boolean add = path.equals("user/addfollow");
                if (add && follows(uid).contains(ids.get(0))) return env(1603, "已关注", M("errno", 1603));
                if (add) follows(uid).add(ids.get(0)); else follows(uid).removeAll(ids);
                return ok(M("errno", 0, "relation", add ? 1 : 0));
            }
            case "user/chat": {
                if (uid == null) return NEED_LOGIN;
                if (user(r.p("uid")) == null) return err(404, "用户不存在");
                if (r.p("msg").trim().isEmpty()) return err(1013, "消息不能为空");
                Map<String, Object> m = M("from", uid, "to", r.p("uid"), "msg", r.p("msg"), "time", now(), "delivered", false);
                CHATS.add(m);
                deliverChat(r.p("uid"));
                return ok(M("errno", 0, "error", 0, "sendtime", m.get("time")));
            }
            case "chat/initlink":
                return ok(M("chatUrl", "http://chat.videoapp.example:" + StubServer.MIOP_PORT + "/chat/info"));
            case "chat/info":
                return uid == null ? NEED_LOGIN : ok(M("cktoken", md5("chat:" + uid)));
            case "chat/chlinkini":
                return ok(M("chatUrl", "chat.videoapp.example/chat"));
            case "chat/homechatlist": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> d : DANMU.getOrDefault("电影:" + r.p("id"), List.of())) {
                    Map<String, Object> u = user(s(d.get("uid")));
                    l.add(0, M("uid", d.get("uid"), "nickname", nick(u), "headurl", u == null ? "" : head(u), "msg", d.get("content"),
                            "gender", u != null && "F".equals(u.get("gender")) ? 2 : 1));
                }
                return ok(M("currpage", 1, "maxpage", 1, "list", page(l, 1, 50)));
            }
            case "app/onlineuser": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (StubServer.Ws w : room(null, r.p("roomid").isEmpty() ? r.p("id") : r.p("roomid")))
                    if (w.uid != null && contact(w.uid, uid) != null) l.add(contact(w.uid, uid));
                return ok(M("total", l.size(), "list", page(l, n(r.p("page"), 1), n(r.p("count"), 20))));
            }
            case "android/enter":
                return ok(M("roomid", r.p("roomid"), "online", room(null, r.p("roomid")).size()));
            case "android/send": {
                if (uid == null) return NEED_LOGIN;
                addDanmu("电影:" + r.p("roomid"), uid, r.p("msg"), now());
                return ok(M());
            }
            case "starmsglist": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> d : DANMU.getOrDefault("电影:" + r.p("roomid"), List.of()))
                    l.add(M("qid", d.get("uid"), "msg", d.get("content"), "ts", d.get("time")));
                return ok(M("result", l));
            }
            // ---- billing: unpaid unless a test called StubServer.setPaid ----
            case "user/vip": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> v : (List<Map<String, Object>>) MISC.get("vip")) {
                    double p = Double.parseDouble(s(v.get("price"))), o = Double.parseDouble(s(v.get("oprice")));
                    l.add(M("vipId", v.get("vipId"), "name", v.get("name"), "price", v.get("price"), "oprice", v.get("oprice"),
                            "oriPrice", v.get("oprice"), "rprice", v.get("price"), "discount", String.format("%.1f", p * 10 / o), "daynum", s(v.get("daynum")),
                            "expire", day(now() + num(v.get("daynum")) * 86400), "deadline", paid(uid) ? now() + 365 * 86400L : 0));
                }
                return ok(l);
            }
            case "appapi/vip/index": {
                Map<String, Object> v = find((List<Map<String, Object>>) MISC.get("vip"), "vipId", r.p("vid"));
                if (v == null) return err(404, "会员类型不存在");
                long from = paid(uid) ? now() + 365 * 86400L : now();
                return ok(M("expire", day(from + num(v.get("daynum")) * 86400)));
            }
            case "user/ticketlist": {
                if (uid == null) return NEED_LOGIN;
                List<Map<String, Object>> l = tickets(uid);
                int count = n(r.p("count"), 20);
                return ok(M("errno", 0, "curPage", n(r.p("page"), 1), "maxPage", pages(l.size(), count), "current", now(),
                        "list", page(l, n(r.p("page"), 1), count)));
            }
            case "app/checkprice": {
                Map<String, Object> f = find(FILMS, "id", r.p("id"));
                if (f == null) return err(404, "影片不存在");
                return ok(M("type", r.p("type"), "id", r.p("id"), "title", f.get("title"), "price", f.get("price"),
                        "pubstate", paid(uid) ? "1" : "0", "expiretime", paid(uid) ? s(now() + 48 * 3600) : ""));
            }
            case "pay": {
                if (r.p("method").equals("pay.getpricediscount")) {
                    Map<String, Object> f = find(FILMS, "id", r.p("id"));
                    return f == null ? err(404, "影片不存在") : ok(M("price", Double.parseDouble(s(f.get("price"))) * Math.max(1, n(r.p("ext"), 1))));
                }
                return order(uid, r.p("id"), r.p("type"), "包场", r.p("bank_code"));
            }
            case "torlato": {
                if (r.p("method").equals("torlato.hostinfo")) {
                    Map<String, Object> f = find(FILMS, "id", r.p("id"));
                    if (f == null) return err(404, "影片不存在");
                    return ok(M("minscale", 10, "maxscale", 100, "scalenote", "包场人数10-100人", "price", Double.parseDouble(s(f.get("price"))), "curtime", now()));
                }
                List<Object> groups = List.of(M("subtitle", "热映", "suburi", "", "sublist", page(films(Api::online, by("playcount")), 1, 6)));
                return ok(M("error", 0, "data", M("cover", img("cinema"), "title", "网络影院", "coverUri", "", "list", groups)));
            }
            case "paygate/xkvip":
                if (r.p("method").equals("pay.hostpay")) return order(uid, r.p("id"), "2", "包场", r.p("bank_code"));
                return order(uid, r.p("vid").isEmpty() ? r.p("movieid") : r.p("vid"), r.p("type"), r.p("title"), r.p("bank_code"));
            case "paygate/xkvipcheck": {
                Map<String, Object> o = ORDERS.get(r.p("tradeId"));
                if (uid == null) return err(1001, "登录已过期");
                if (o == null || !uid.equals(o.get("uid"))) return err(404, "订单不存在");
                if (!paid(uid)) return err(6001, "订单未支付");
                Map<String, Object> it = item("2", s(o.get("vid")));
                return ok(M("id", o.get("vid"), "shareTitle", it == null ? "我开通了会员" : "我在看《" + it.get("title") + "》", "shareContent", "一起来看吧",
                        "shareUrl", "http://app.media.example/h5/movie/" + o.get("vid"), "shareImage", it == null ? img("vip") : it.get("cover"),
                        "ordertime", o.get("time")));
            }
            case "appapi/vip/usecoupon":
                if (uid == null) return NEED_LOGIN;
                return paid(uid) ? ok(M("id", r.p("id"))) : err(6009, "观影券不可用");
            case "appapi/coupon/verifycouponpwd":
            case "appapi/coupon/activecouponorcard": {
                if (uid == null) return NEED_LOGIN;
                String key = r.p("imgcaptcha_key");
                if (path.endsWith("verifycouponpwd") && (!CAPTCHA.containsKey(key) || !CAPTCHA.remove(key).equalsIgnoreCase(r.p("imgcaptcha"))))
                    return env(405, "图片验证码错误", null); // no data: the app takes any data object for a valid card
                if (!paid(uid) || r.p("pwd").trim().isEmpty()) return env(402, "卡号或密码无效", null);
                return ok(M("pid", r.p("pid").isEmpty() ? "1" : r.p("pid"), "id", r.p("pwd"), "des", "会员卡", "keywords", "月度会员", "text", "会员卡"));
            }
            default:
                return null;
        }
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? n(x[i], 0) : 0, q = i < y.length ? n(y[i], 0) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static List<Map<String, Object>> words(List<Map<String, Object>> films) {
        return films.stream().map(f -> M("keyword", f.get("title"), "trend", SEARCHES.containsKey(s(f.get("title"))) ? "up" : "flat"))
                .collect(Collectors.toList());
    }

    /** type 1 = live, 2 = film, 3 = a new film's reservation (as SubscribeManager.buildSubscribe and the reminder read it). */
    static Map<String, Object> item(String type, String id) {
        Map<String, Object> l = find(LIVES, "id", id), f = find(FILMS, "id", id);
        if (type.equals("1")) return l == null ? null : live(l);
        return f == null ? null : film(f);
    }

    static List<Map<String, Object>> recommend(String type, String id, int count) {
        if (type.equals("1") || type.equals("3")) {
            List<Map<String, Object>> l = where(LIVES, x -> !s(x.get("id")).equals(id));
            l.sort(by("date"));
            return page(l, 1, count).stream().map(Api::live).collect(Collectors.toList());
        }
        Map<String, Object> f0 = find(FILMS, "id", id);
        Set<String> genres = new LinkedHashSet<>(List.of(s(f0 == null ? "" : f0.get("type")).split(",")));
        List<Map<String, Object>> l = where(FILMS, f -> online(f) && !s(f.get("id")).equals(id));
        l.sort(Comparator.comparingLong((Map<String, Object> f) -> List.of(s(f.get("type")).split(",")).stream().filter(genres::contains).count())
                .thenComparingLong(f -> num(f.get("playcount"))).reversed());
        return page(l, 1, count).stream().map(Api::film).collect(Collectors.toList());
    }

    static Map<String, Object> share(String title, String content, String image, String url) {
        return M("title", title, "content", content, "image", image, "url", url);
    }

    static Map<String, Object> trailer(Map<String, Object> l) {
        return M("id", l.get("id"), "title", l.get("title"), "h_m_cover", img("live" + l.get("id") + "h"),
                "onlinetime", s(epoch(l.get("date"))), "playcount", s(l.get("playcount")));
    }

    static Map<String, Object> liveDetail(Map<String, Object> l, String uid) {
        Map<String, Object> d = live(l);
        List<Object> actcom = new ArrayList<>(), cams = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) l.get("act"))
            actcom.add(M("name", a.get("name"), "avatar", img("star" + md5(s(a.get("name"))).substring(0, 6)), "rolename", a.get("role"), "role", a.get("role")));
        for (int i = 1; i <= num(l.get("cameras")); i++)
            cams.add(M("vid", l.get("vid") + (i == 1 ? "" : "_" + i), "avatar", img("cam" + l.get("id") + i), "role", "机位" + i,
                    "onviews", s(room("直播", s(l.get("id"))).size())));
        List<Map<String, Object>> bl = where(LIVES, x -> num(x.get("state")) == 2 && x != l);
        long booking = APPOINT.values().stream().filter(m -> m.containsKey("1:" + l.get("id"))).count();
        d.putAll(M("actcom", actcom, "camera", cams, "blooper", M("total", bl.size(), "list", page(bl, 1, 10).stream().map(Api::trailer)
                .collect(Collectors.toList())), "share", share(s(l.get("title")), s(l.get("desc")), s(d.get("cover")),
                "http://app.media.example/h5/live/" + l.get("id")), "booking", booking,
                "isBooking", uid != null && APPOINT.getOrDefault(uid, Map.of()).containsKey("1:" + l.get("id"))));
        return d;
    }

    /** The play data of a video: one CDN with two qualities of an HLS stream (the player keys come from the file name split on "_"). */
    static Map<String, Object> video(String vid, String title, String base) {
        List<Object> list = List.of(M("url", base + "1.m3u8", "desc", "标清", "width", 640, "height", 360, "defaultVideo", 1),
                M("url", base + "2.m3u8", "desc", "高清", "width", 1280, "height", 720, "defaultVideo", 0));
        return M("vid", vid, "title", title, "drmtype", "0", "quality", M("1", "标清", "2", "高清"), "duration", "",
                "videos", List.of(M("id", vid, "cdns", List.of(M("hls", M("dynamic", "0", "list", list), "rtmp", "", "defaultCdn", 1, "desc", "默认")))));
    }

    /** Second step of movie/play: the stream list behind d.playUrl (plain JSON); unpaid priced films get the trial cut. */
    static Map<String, Object> playStream(Req r) {
        Map<String, Object> f = find(FILMS, "id", r.p("id"));
        if (f == null) return err(404, "影片不存在");
        if (num(f.get("state")) != 1) return err(2003, "影片尚未上线");
        boolean priced = num(film(f).get("prop")) == 2;
        return ok(video(r.p("id"), s(f.get("title")), MEDIA + r.p("id") + (priced && !paid(me(r)) ? "_try" : "") + "_"));
    }

    /** A paid user's tickets: one per priced film; a film not yet on line is a private screening, whose code ticket (type 2) can be shared. */
    static List<Map<String, Object>> tickets(String uid) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (!paid(uid)) return l;
        for (Map<String, Object> f : FILMS) {
            Map<String, Object> d = film(f);
            if (num(d.get("prop")) != 2) continue;
            l.add(M("id", f.get("id"), "ticketId", "T" + f.get("id"), "title", f.get("title"), "cover", d.get("cover"), "price", f.get("price"),
                    "score", f.get("score"), "expiretime", s(now() + 48 * 3600), "state", 1, "status", false, "ticketType", num(f.get("state")) == 1 ? 1 : 2, "payType", 1,
                    "isToExpire", false, "uri", d.get("uri"), "tips", "", "button", "观看",
                    "shareInfo", share(s(f.get("title")), s(f.get("desc")), s(d.get("cover")), "http://app.media.example/h5/movie/" + f.get("id"))));
        }
        return l;
    }

    /** An unpaid order; its paydata is what the bank's SDK takes (WeChat: JSON pay request, else Alipay's order string). */
    static Map<String, Object> order(String uid, String vid, String type, String title, String bank) {
        if (uid == null) return NEED_LOGIN;
        if (item("2", vid) == null && find((List<Map<String, Object>>) MISC.get("vip"), "vipId", vid) == null) return err(404, "商品不存在");
        if (paid(uid)) return err(6007, "无需再次购买");
        String trade = String.valueOf(1000 + ORDERS.size()); // the app reads tradeId as a number
        ORDERS.put(trade, M("uid", uid, "vid", vid, "type", type, "title", title, "time", now()));
        if (bank.equals("MOBILE_WEIXIN"))
            return ok(M("tradeId", trade, "paydata", Json.write(M("appid", "wxstub", "partnerid", "stub", "prepayid", trade, "package", "Sign=WXPay",
                    "noncestr", hex(8), "timestamp", s(now()), "sign", md5(trade)))));
        return ok(M("tradeId", trade, "paydata", "partner=\"stub\"&out_trade_no=\"" + trade + "\"&subject=\"" + title + "\"&total_fee=\"0.00\""));
    }

    static Map<String, Object> commentList(Req r, String uid) {
        String otype = r.p("otype").isEmpty() ? "video" : r.p("otype"), id = r.p("id").equals("null") ? "" : r.p("id");
        int page = n(r.p("page"), 1), count = n(r.p("count"), 20);
        if (r.p("ctype").equals("1") && id.isEmpty()) {
            // Lists of objects with their latest comments (hot comments of films or articles).
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> c : COMMENTS) if (s(c.get("otype")).equals(otype)) groups.computeIfAbsent(s(c.get("id")), k -> new ArrayList<>()).add(c);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
                List<Map<String, Object>> cs = e.getValue().stream().map(c -> comment(c, uid)).collect(Collectors.toList());
                if (otype.equals("article")) {
                    Map<String, Object> a = find(ARTICLES, "id", e.getKey());
                    if (a != null) l.add(M("articleid", e.getKey(), "commentcount", s(cs.size()), "articleinfo", article(a), "comments", cs));
                } else {
                    Map<String, Object> f = find(FILMS, "id", e.getKey());
                    if (f != null) l.add(M("videoid", e.getKey(), "commentcount", s(cs.size()), "videoinfo", M("videoid", e.getKey(),
                            "title", f.get("title"), "cover", film(f).get("cover"), "score", f.get("score"), "time", s(f.get("duration")),
                            "commentcount", s(cs.size())), "comments", cs));
                }
            }
            return ok(M("total", l.size(), "curPage", page, "maxPage", pages(l.size(), count), "list", page(l, page, count)));
        }
        List<Map<String, Object>> cs = comments(otype.equals("1") ? "video" : otype, id);
        return ok(M("total", cs.size(), "curPage", page, "maxPage", pages(cs.size(), count),
                "list", page(cs, page, count).stream().map(c -> comment(c, uid)).collect(Collectors.toList())));
    }

    // ---- danmaku rooms (WebSocket) ----

    static List<StubServer.Ws> room(String type, String id) {
        List<StubServer.Ws> l = new ArrayList<>();
        for (StubServer.Ws w : WS) if (w.room.equals(type + ":" + id) || (type == null && w.room.endsWith(":" + id))) l.add(w);
        return l;
    }

    static Map<String, Object> addDanmu(String room, String uid, String content, long time) {
        Map<String, Object> d = M("uid", uid, "content", content, "bg", "#999999", "color", "#D7D7D7", "time", time);
        DANMU.computeIfAbsent(room, k -> new ArrayList<>()).add(d);
        return d;
    }

    static Map<String, Object> danmuJson(Map<String, Object> d, int pub) {
        Map<String, Object> u = user(s(d.get("uid")));
        return M("info", M("uid", n(s(d.get("uid")), 0), "uname", u == null ? "游客" : nick(u), "icon", u == null ? "" : head(u), "disable", 0),
                "msg", M("content", d.get("content"), "bg", d.get("bg"), "color", d.get("color")), "time", d.get("time"), "pub", pub);
    }

    /** Client frames {type, action login|pub|load|num, token, id, msg{content,bg,color,start,end,amount}, time}; answers numbers or message lists. */
    static void danmaku(StubServer.Ws ws, String text) {
        List<Object[]> out = new ArrayList<>(); // frames are sent outside the lock
        synchronized (Api.class) {
            danmaku(ws, text, out);
        }
        for (Object[] o : out) ((StubServer.Ws) o[0]).text((String) o[1]);
    }

    private static void danmaku(StubServer.Ws ws, String text, List<Object[]> send) {
        Map<String, Object> m;
        try {
            m = (Map<String, Object>) Json.parse(text);
        } catch (Exception e) {
            send.add(new Object[] {ws, "[]"});
            return;
        }
        Map<String, Object> msg = m.get("msg") instanceof Map ? (Map<String, Object>) m.get("msg") : new HashMap<>();
        String action = s(m.get("action")), room = s(m.get("type")) + ":" + s(m.get("id")).split("_")[0];
        String token = s(m.get("token"));
        try {
            token = java.net.URLDecoder.decode(token, "UTF-8");
        } catch (Exception ignored) { }
        switch (action) {
            case "login":
                ws.room = room;
                ws.uid = SESSIONS.get(token);
                WS.add(ws);
                break;
            case "pub":
                if (ws.uid == null) break; // guests don't publish
                Map<String, Object> d = addDanmu(room, ws.uid, s(msg.get("content")), num(m.get("time")));
                if (msg.get("bg") != null) d.put("bg", msg.get("bg"));
                if (msg.get("color") != null) d.put("color", msg.get("color"));
                String out = Json.write(List.of(danmuJson(d, 1)));
                for (StubServer.Ws w : WS) if (w.room.equals(room)) send.add(new Object[] {w, out});
                break;
            case "load": {
                long start = num(msg.get("start")), end = msg.get("end") == null ? Long.MAX_VALUE : num(msg.get("end"));
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : DANMU.getOrDefault(room, List.of()))
                    if (num(x.get("time")) >= start && num(x.get("time")) <= end) l.add(danmuJson(x, 0));
                send.add(new Object[] {ws, Json.write(l)});
                break;
            }
            case "num":
                send.add(new Object[] {ws, s(room(s(m.get("type")), s(m.get("id")).split("_")[0]).size())});
                break;
            default:
                send.add(new Object[] {ws, "[]"});
        }
    }

    // ---- private chat over MIOP ----

    /** Sends the stored private messages of a user (bound as uid@room) that are still undelivered. */
    static synchronized void deliverChat(String bound) {
        String uid = bound.contains("@") ? bound.substring(0, bound.indexOf('@')) : bound;
        for (Map<String, Object> c : CHATS) {
            if (!uid.equals(c.get("to")) || Boolean.TRUE.equals(c.get("delivered"))) continue;
            Map<String, Object> u = user(s(c.get("from")));
            String body = Json.write(M("msg", c.get("msg"), "from", c.get("from"), "imageUrl", u == null ? "" : head(u),
                    "timestamp", c.get("time"), "name", nick(u)));
            if (StubServer.Miop.send(uid, body) > 0) c.put("delivered", true);
        }
    }
}
