package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Gen A's account paths: an SMS code sent for a phone ("sendverifycode") and login with only that
 * code ("login", a session through AState.signIn), the session refresh ("flushsid"), the profile
 * ("user/info", "user/info/save", "uploadImg" and the avatar it keeps and serves), feedback
 * ("user/feedback"), pickup addresses ("user/way/list", "user/way/save"), the contract
 * ("user/contract"), and the app's releases ("version" and each release's apk). Answers are
 * {code, message, data}; code 0 is success, -100 a missing or stale session.
 */
public class AAcctRoutes {

    /** A pickup address of a user. */
    static class Way {
        String addressId;
        String address;
        String lat;
        String lng;
        String tagId;
    }

    /** A release of the app. */
    public static class Release {
        final String version;
        final String content;
        final boolean force;

        Release(String version, String content, boolean force) {
            this.version = version;
            this.content = content;
            this.force = force;
        }
    }

    private static final Map<StubServer, AAcctRoutes> BY_SERVER = new WeakHashMap<>();

    /** phone -> the last code sent to it (the SMS) */
    public final Map<String, String> sentCodes = new LinkedHashMap<>();
    /** feedback as received: phone, then text */
    public final List<String[]> feedback = new ArrayList<>();
    final Map<String, List<Way>> ways = new LinkedHashMap<>();
    /** phone -> the picture last uploaded as the user's avatar */
    final Map<String, byte[]> avatars = new LinkedHashMap<>();
    public final List<Release> releases = new ArrayList<>();
    private int nextWayId = 1;
    private final Random random = new Random();
    private final StubServer server;

    AAcctRoutes(StubServer server) {
        this.server = server;
        releases.add(new Release("1.0", "首个版本", false));
    }

    public static void register(StubServer s) {
        AAcctRoutes a = new AAcctRoutes(s);
        BY_SERVER.put(s, a);
        s.on("sendverifycode", a::sendCode);
        s.on("login", a::login);
        s.on("flushsid", a::flushSid);
        s.on("user/info", r -> a.signedIn(r, phone -> ARoutes.ok(a.info(phone))));
        s.on("user/info/save", a::saveInfo);
        s.on("uploadImg", a::upload);
        StubServer.Route other = s.route("avatar"); // gen B's avatars go by uid
        s.on("avatar", r -> r.param("phone") == null && other != null ? other.handle(r)
                : new StubServer.Raw("image/png", a.avatars.getOrDefault(r.param("phone", ""), new byte[0])));
        s.on("user/feedback", a::feedback);
        s.on("user/way/list", r -> a.signedIn(r, phone -> ARoutes.ok(a.wayList(phone))));
        s.on("user/way/save", a::saveWay);
        s.on("user/contract", r -> a.signedIn(r, phone -> ARoutes.ok(Map.of("url", s.baseUrl() + "page/contract.html?phone=" + phone))));
        s.on("page/contract.html", a::contract);
        s.on("version", r -> a.version());
        a.addApkRoute(a.releases.get(0));
    }

    /** The account paths of a server (tests read the SMS a phone got, or publish a release). */
    public static AAcctRoutes of(StubServer s) {
        return BY_SERVER.get(s);
    }

    interface SignedIn {
        Object handle(String phone);
    }

    Object signedIn(StubServer.Request r, SignedIn then) {
        String phone = server.a.phoneOf(r);
        return phone == null ? ARoutes.fail(-100, "请重新登录") : then.handle(phone);
    }

    Object sendCode(StubServer.Request r) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return ARoutes.fail(-1, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(phone, code);
        return ARoutes.ok(null);
    }

    Object login(StubServer.Request r) {
        String phone = r.param("phone", "");
        String code = sentCodes.get(phone);
        if (code == null || !code.equals(r.param("verifyCode"))) {
            return ARoutes.fail(-2, "验证码错误");
        }
        sentCodes.remove(phone);
        return ARoutes.ok(Map.of("sid", server.a.signIn(phone)));
    }

    /** A valid sid is replaced by a new one for the same phone. */
    Object flushSid(StubServer.Request r) {
        return signedIn(r, phone -> {
            server.a.sessions.remove(r.param("sid"));
            return ARoutes.ok(Map.of("sid", server.a.signIn(phone)));
        });
    }

    Map<String, Object> info(String phone) {
        AState.Profile p = server.a.profile(phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", p.name);
        data.put("phone", phone);
        data.put("idCard", p.idCard);
        data.put("headImg", p.headImg);
        data.put("sex", p.sex);
        data.put("licenseType", p.licenseType);
        data.put("schedule", String.valueOf(p.schedule));
        data.put("lessonNum", String.valueOf(p.lessonNum));
        data.put("reserveMsg", "");
        return data;
    }

    Object saveInfo(StubServer.Request r) {
        return signedIn(r, phone -> {
            String name = r.param("name", "").trim();
            String idCard = r.param("IDCard", "");
            String sex = r.param("sex", "");
            String licenseType = r.param("licenseType", "");
            if (name.length() < 2 || !idCard.matches("\\d{17}[\\dXx]") || !sex.matches("[12]")
                    || !licenseType.matches("C[12]")) {
                return ARoutes.fail(-1, "资料不完整");
            }
            AState.Profile p = server.a.profile(phone);
            p.name = name;
            p.idCard = idCard;
            p.sex = sex;
            p.licenseType = licenseType;
            return ARoutes.ok(null);
        });
    }

    /** An uploaded picture is kept as the user's avatar, served at the user's headImg. */
    Object upload(StubServer.Request r) {
        return signedIn(r, phone -> {
            byte[] pic = r.files.get("pic");
            if (pic == null || pic.length == 0 || !"user".equals(r.param("type"))) {
                return ARoutes.fail(-1, "没有图片");
            }
            avatars.put(phone, pic);
            AState.Profile p = server.a.profile(phone);
            p.headImg = server.baseUrl() + "avatar?phone=" + phone + "&v=" + System.nanoTime();
            return ARoutes.ok(Map.of("url", p.headImg));
        });
    }

    Object feedback(StubServer.Request r) {
        String content = r.param("content", "").trim();
        String phone = r.param("phone", "");
        if (content.isEmpty() || phone.length() < 11) {
            return ARoutes.fail(-1, "请填写反馈内容和手机号");
        }
        feedback.add(new String[]{phone, content});
        return ARoutes.ok("感谢您的反馈");
    }

    List<Map<String, Object>> wayList(String phone) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Way w : ways.getOrDefault(phone, List.of())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addressId", w.addressId);
            m.put("address", w.address);
            m.put("lat", w.lat);
            m.put("lng", w.lng);
            m.put("tag", Map.of("tagId", w.tagId));
            data.add(m);
        }
        return data;
    }

    /** No addressId adds an address; an addressId of the user's changes it. */
    Object saveWay(StubServer.Request r) {
        return signedIn(r, phone -> {
            String address = r.param("address", "");
            if (address.isEmpty()) {
                return ARoutes.fail(-1, "请先选择地址");
            }
            List<Way> list = ways.computeIfAbsent(phone, p -> new ArrayList<>());
            Way way = null;
            String addressId = r.param("addressId", "");
            if (addressId.isEmpty()) {
                way = new Way();
                way.addressId = String.valueOf(nextWayId++);
                list.add(way);
            } else {
                for (Way w : list) {
                    if (w.addressId.equals(addressId)) {
                        way = w;
                    }
                }
                if (way == null) {
                    return ARoutes.fail(-1, "地址不存在");
                }
            }
            way.address = address;
            way.lat = r.param("lat", "0");
            way.lng = r.param("lng", "0");
            way.tagId = r.param("tag", "");
            return ARoutes.ok(null);
        });
    }

    /** A test's pickup address of a user, added as "user/way/save" adds one: its addressId. */
    public synchronized String addWay(String phone, String address) {
        Way way = new Way();
        way.addressId = String.valueOf(nextWayId++);
        way.address = address;
        way.lat = way.lng = "0";
        way.tagId = "";
        ways.computeIfAbsent(phone, p -> new ArrayList<>()).add(way);
        return way.addressId;
    }

    /** The user's training contract as a page. */
    Object contract(StubServer.Request r) {
        String phone = r.param("phone", "");
        String html = "<html><body><h1>学车合同</h1><p>学员：" + server.a.profile(phone).name + " " + phone + "</p></body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Publishes a newer release (the version path then offers it) with its apk. */
    public void release(String version, String content, boolean force) {
        Release release = new Release(version, content, force);
        releases.add(release);
        addApkRoute(release);
    }

    private void addApkRoute(Release release) {
        byte[] apk = ("PK stand-in apk " + release.version).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        server.on("apk/" + release.version + ".apk", r -> new StubServer.Raw("application/vnd.android.package-archive", apk));
    }

    Object version() {
        Release latest = releases.get(releases.size() - 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", latest.version);
        // the offer shows only the content, so it names the version first
        data.put("content", "V" + latest.version + "\n" + latest.content);
        data.put("appUrl", server.baseUrl() + "apk/" + latest.version + ".apk");
        data.put("forceUpdate", latest.force ? 1 : 0);
        return ARoutes.ok(data);
    }
}
