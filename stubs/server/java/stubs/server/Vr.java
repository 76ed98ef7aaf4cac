// Stand-in for the app's servers, which can't be had here: the VR generation's paths under /vr/ (any host),
// plain JSON {error, errno, msg, data}, pages by page/pagesize; the same data and memory as Api.
package stubs.server;

import static stubs.server.Api.M;
import static stubs.server.Api.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import stubs.server.StubServer.Req;

@SuppressWarnings("unchecked")
final class Vr {
    private static final Map<String, Map<String, Long>> FAVS = new HashMap<>(); // uid -> "id:type" -> time
    private static final Map<String, Map<String, long[]>> VIEWS = new HashMap<>(); // uid -> "id:type" -> {playtime, time}
    private static final Map<String, Integer> ONLINE = new HashMap<>();

    private Vr() {
    }

    static Object handle(String path, Req r) {
        synchronized (Api.class) {
            Map<String, Object> out = (Map<String, Object>) route(path, r, Api.me(r));
            if (out.get("data") instanceof List) out.put("data", M("list", out.get("data")));
            out.put("status", Api.num(out.get("error")) == 0 ? 200 : out.get("error"));
            return out;
        }
    }

    static Map<String, Object> liveItem(Map<String, Object> l) {
        Map<String, Object> d = Api.live(l);
        int state = (int) Api.num(l.get("state"));
        d.putAll(M("live_id", l.get("id"), "live_title", l.get("title"), "live_abstract", l.get("desc"), "live_app_story", l.get("desc"), "live_startime", l.get("date"),
                "starttime", l.get("date"), "live_app_post", d.get("cover"), "live_page_list_post", d.get("cover"),
                "live_page_play_img", d.get("h_m_cover"), "live_over", s(state == 1 ? 1 : state == 2 ? 0 : -2), "live_status", s(state),
                "onlinepeople", s(Api.room("直播", s(l.get("id"))).size() + ONLINE.getOrDefault(s(l.get("id")), 0)),
                "paytype", "0", "live_pay_type", "0", "mid", l.get("id"), "mname", l.get("title"), "livestatus", s(state == 1 ? 1 : state == 2 ? 0 : -2), "live_buy_price", "0", "live_share_content", l.get("desc"), "live_share_img", d.get("cover")));
        return d;
    }

    static Map<String, Object> filmItem(Map<String, Object> f, String uid) {
        Map<String, Object> d = Api.film(f);
        boolean priced = Api.num(d.get("prop")) == 2;
        boolean fav = uid != null && FAVS.getOrDefault(uid, Map.of()).containsKey(f.get("id") + ":1");
        d.putAll(M("hmCover", d.get("h_m_cover"), "stream_url", Api.MEDIA + f.get("id"), "streamUrl", Api.MEDIA + f.get("id"),
                "isCollect", fav ? 1 : 0, "is_collect", fav ? 1 : 0, "isPay", !priced || Api.paid(uid) ? 1 : 0, "is_pay", !priced || Api.paid(uid) ? 1 : 0,
                "isDownload", 0, "long", Api.num(f.get("duration")) / 60 + "分钟", "mappingId", f.get("id"), "mappingType", "1", "showTitle", f.get("title"),
                "hotImageUrl", d.get("h_m_cover"), "payType", priced ? "2" : "1", "paytype", priced ? "2" : "1", "starttime", d.get("startime"), "share", Api.share(s(f.get("title")), s(f.get("desc")), s(d.get("cover")),
                        "http://app.media.example/h5/movie/" + f.get("id"))));
        return d;
    }

    private static <T> List<T> page(List<T> l, Req r) {
        return Api.page(l, Api.n(r.p("page"), 1), Api.n(r.p("pagesize"), 20));
    }

    private static Object route(String path, Req r, String uid) {
        switch (path) {
            case "hot/gethotlist":
                return Api.ok(page(Api.where(Api.FILMS, Api::online).stream().sorted(Api.by("playcount"))
                        .map(f -> filmItem(f, uid)).collect(Collectors.toList()), r));
            case "movie/getmovielist":
                return Api.ok(page(Api.FILMS.stream().sorted(Api.by("date")).map(f -> filmItem(f, uid)).collect(Collectors.toList()), r));
            case "live/listlive":
                return Api.ok(page(Api.LIVES.stream().sorted(Api.by("date")).map(Vr::liveItem).collect(Collectors.toList()), r));
            case "movie/moviedetail": {
                Map<String, Object> f = Api.find(Api.FILMS, "id", r.p("id"));
                return f == null ? Api.err(404, "影片不存在") : Api.ok(filmItem(f, uid));
            }
            case "live/livedetail": {
                Map<String, Object> l = Api.find(Api.LIVES, "id", r.p("id"));
                if (l == null) return Api.err(404, "直播不存在");
                Map<String, Object> d = liveItem(l);
                d.putAll(Api.liveDetail(l, uid));
                d.put("isCollect", uid != null && FAVS.getOrDefault(uid, Map.of()).containsKey(l.get("id") + ":3") ? 1 : 0);
                return Api.ok(d);
            }
            case "comment/commentlist":
                return Api.ok(page(Api.comments(otype(r.p("type")), r.p("id")).stream().map(c -> {
                    Map<String, Object> m = Api.comment(c, uid);
                    m.putAll(M("cm_id", m.get("id"), "cm_uid", m.get("uid"), "cm_content", m.get("content"), "username", m.get("username"),
                            "timetip", m.get("time_desc"), "head_url", m.get("headurl")));
                    return m;
                }).collect(Collectors.toList()), r));
            case "comment/pub": {
                if (uid == null) return Api.NEED_LOGIN;
                if (r.p("content").trim().isEmpty()) return Api.err(1013, "评论不能为空");
                String id = "vr" + System.nanoTime();
                Api.COMMENTS.add(0, M("msgid", id, "otype", otype(r.p("otype")), "id", r.p("id"), "uid", uid, "content", r.p("content").trim(),
                        "time", Api.now(), "vote", 0));
                return Api.ok(M("msgid", id));
            }
            case "fav/addfavs":
            case "fav/delfavs": {
                if (uid == null) return Api.NEED_LOGIN;
                Map<String, Long> favs = FAVS.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                for (String k : r.p("favlist").split(",")) {
                    if (!k.contains(":")) k = k + ":1";
                    if (Api.item(k.endsWith(":3") ? "3" : "2", k.split(":")[0]) == null) return Api.err(404, "内容不存在");
                    if (path.contains("/add")) favs.put(k, Api.now()); else favs.remove(k);
                }
                return Api.ok(M());
            }
            case "fav/favs":
            case "user/getviewlog": {
                if (uid == null) return Api.NEED_LOGIN;
                List<Map<String, Object>> l = new ArrayList<>();
                Map<String, ?> src = path.startsWith("fav") ? FAVS.getOrDefault(uid, Map.of()) : VIEWS.getOrDefault(uid, Map.of());
                for (Map.Entry<String, ?> e : src.entrySet()) {
                    String[] k = e.getKey().split(":");
                    Map<String, Object> it = k[1].equals("3") ? liveItemById(k[0]) : Api.find(Api.FILMS, "id", k[0]) == null ? null
                            : filmItem(Api.find(Api.FILMS, "id", k[0]), uid);
                    if (it == null) continue;
                    it.put("type", k[1]);
                    if (e.getValue() instanceof long[]) it.putAll(M("playtime", ((long[]) e.getValue())[0], "viewtime", ((long[]) e.getValue())[1]));
                    l.add(0, it);
                }
                return Api.ok(page(l, r));
            }
            case "user/login": {
                Map<String, Object> u = Api.userByPhone(r.p("phone"));
                if (u == null || !s(u.get("password")).equals(r.p("password"))) return Api.err(1001, "手机号或密码错误");
                return signIn(u);
            }
            case "user/registersms":
            case "user/resetpwdsms":
            case "user/bindphonesms": { // a code for a new number (sign-up, binding) or a known one (password reset)
                String phone = r.p("phone");
                if (!phone.matches("1\\d{10}")) return Api.err(1003, "手机号格式错误");
                if (path.startsWith("user/bind") && uid == null) return Api.NEED_LOGIN;
                boolean known = Api.userByPhone(phone) != null;
                if (known != path.startsWith("user/reset")) return known ? Api.err(1007, "该手机号已注册") : Api.err(404, "该手机号未注册");
                Api.SMS.put(phone, s(100000 + Api.RND.nextInt(900000)));
                return Api.ok(M());
            }
            case "user/register":
            case "user/resetpwd":
            case "user/bindphone": {
                String phone = r.p("phone");
                boolean bind = path.equals("user/bindphone"), reset = path.equals("user/resetpwd");
                if (bind && uid == null) return Api.NEED_LOGIN;
                Map<String, Object> u = Api.userByPhone(phone);
                if (reset == (u == null)) return reset ? Api.err(404, "该手机号未注册") : Api.err(1007, "该手机号已注册");
                if (!Api.smsOk(phone, r.p("smsCode"))) return Api.err(1004, "验证码错误");
                if (!bind && r.p("password").length() < 6) return Api.err(1006, "密码至少6位");
                Api.SMS.remove(phone);
                if (bind) Api.user(uid).put("phone", phone);
                else if (reset) u.put("password", r.p("password"));
                else return signIn(Api.newUser(phone, r.p("password")));
                return Api.env(0, bind ? "手机号已绑定" : "密码已重置", M());
            }
            case "user/oauthlogin": { // the account of a social sign-in, made at its first
                if (r.p("openid").isEmpty() || r.p("site").isEmpty()) return Api.err(1009, "授权失败");
                String oid = r.p("site") + ":" + r.p("openid");
                Map<String, Object> u = Api.find(Api.USERS, "openid", oid);
                if (u == null) (u = Api.newUser("", "")).put("openid", oid);
                return signIn(u);
            }
            case "user/info":
                return uid == null ? Api.NEED_LOGIN : Api.ok(user(Api.user(uid)));
            case "user/clearviewlog":
                if (uid == null) return Api.NEED_LOGIN;
                VIEWS.remove(uid);
                return Api.ok(M());
            case "user/addviewlog":
                if (uid == null) return Api.NEED_LOGIN;
                String[] mids = r.p("mmid").split(","), types = r.p("type").split(","); // one film, or a list handed on at sign-in
                for (int i = 0; i < mids.length; i++) {
                    String key = mids[i] + ":" + (i >= types.length || types[i].isEmpty() ? "1" : types[i]);
                    VIEWS.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(key);
                    VIEWS.get(uid).put(key, new long[] {Api.n(r.p("playtime"), 0), Api.now()});
                }
                return Api.ok(M());
            case "user/ticketlist":
                if (uid == null) return Api.NEED_LOGIN;
                return Api.ok(page(Api.tickets(uid).stream().map(k -> { // the film's VR keys (mid, mappingType ...) with the ticket's
                    Map<String, Object> m = filmItem(Api.find(Api.FILMS, "id", s(k.get("id"))), uid);
                    m.putAll(k);
                    return m;
                }).collect(Collectors.toList()), r));
            case "movie/vod": {
                Map<String, Object> f = Api.find(Api.FILMS, "id", r.p("id").isEmpty() ? r.p("vid") : r.p("id"));
                if (f == null) return Api.err(404, "影片不存在");
                boolean trial = Api.num(Api.film(f).get("prop")) == 2 && !Api.paid(uid);
                Map<String, Object> v = Api.video(s(f.get("id")), s(f.get("title")), Api.MEDIA + f.get("id") + (trial ? "_try" : "") + "_");
                v.put("videos", ((List<Object>) v.get("videos")).get(0)); // the 360° player reads the stream's one video as an object
                return Api.ok(v);
            }
            case "live/vod": {
                Map<String, Object> l = Api.find(Api.LIVES, "id", r.p("liveId").isEmpty() ? r.p("id") : r.p("liveId"));
                if (l == null) l = Api.find(Api.LIVES, "vid", r.p("vid"));
                if (l == null) return Api.err(404, "直播不存在");
                if (Api.num(l.get("state")) == 0) return Api.err(2002, "直播尚未开始");
                Map<String, Object> v = Api.video(s(l.get("vid")), s(l.get("title")), Api.MEDIA + "live_" + l.get("vid") + "_");
                v.put("videos", ((List<Object>) v.get("videos")).get(0)); // the 360° player reads the stream's one video as an object
                return Api.ok(v);
            }
            case "live/setonlinepeople": {
                String id = r.p("id");
                if (Api.find(Api.LIVES, "id", id) == null) return Api.err(404, "直播不存在");
                ONLINE.merge(id, r.p("op").matches("0|-1|leave|out") ? -1 : 1, Integer::sum);
                ONLINE.put(id, Math.max(0, ONLINE.get(id)));
                return Api.ok(M("onlinepeople", ONLINE.get(id)));
            }
            default:
                return Api.err(404, "no such method: vr/" + path);
        }
    }

    private static Map<String, Object> signIn(Map<String, Object> u) {
        Map<String, Object> t = (Map<String, Object>) Api.login(s(u.get("uid"))).get("data");
        t.put("userinfo", user(u));
        return Api.ok(t);
    }

    private static Map<String, Object> user(Map<String, Object> u) {
        return M("uid", u.get("uid"), "nickname", u.get("username"), "phone", u.get("phone"), "sex", "F".equals(u.get("gender")) ? "2" : "1",
                "avatar", Api.img("avatar" + u.get("uid")));
    }

    private static Map<String, Object> liveItemById(String id) {
        Map<String, Object> l = Api.find(Api.LIVES, "id", id);
        return l == null ? null : liveItem(l);
    }

    /** VR content types: 1 film, 3 live. */
    private static String otype(String t) {
        return t.equals("3") ? "live" : "video";
    }
}
