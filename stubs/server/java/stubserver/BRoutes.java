package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The student server of the gen-B screens (data.API): one path, /v2/index.php, whose query "s"
 * names the action (e.g. s=/Home/Student/login). Every answer is {"code", "msg", "data"}, code 200
 * on success. Each request must be signed: secret_key = md5(salt + time).
 */
public class BRoutes {

    static final String SALT = "YOUR_SECRET_SALT";
    static final String RELOGIN_CODE = "888888";
    static final int LATEST_VERSION = 2;
    static final int PAGE_SIZE = 10;

    /** A student of the school. */
    public static class Student {
        public int uid;
        public String name;
        public String mobile;
        public String avatar = "";
        public String sex = "1";
        public int city;
        public String cityName;
        public int course = 2;
        public double amount;
        public int bind_bankcard;
        public int insurance;
        public String license_type;
        public String idcard;
        public int real_audit;
        public BProfileRoutes.Place hmeAdress;
        public BProfileRoutes.Place comanyAdress;
        public BProfileRoutes.Place defaultAdress;
        public transient String device;
        transient boolean loggedIn;
        transient final List<Map<String, Object>> notifications = new ArrayList<>();
        public transient final List<String> feedback = new ArrayList<>();
    }

    /** A city the school serves, with its centre, its home text and its banners. */
    static class City {
        final int id;
        final String name;
        final double lat;
        final double lng;
        final String text;

        City(int id, String name, double lat, double lng, String text) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.text = text;
        }
    }

    private static BRoutes current;

    final Map<String, StubServer.Route> actions = new LinkedHashMap<>();
    final Map<String, Student> students = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final List<City> cities = new ArrayList<>();
    /** article id -> its title and content */
    private final Map<Integer, String[]> articles = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextUid = 1000;
    private String apkUrl;
    /** The server's base URL, for the pictures it serves. */
    String baseUrl;
    public BWalletRoutes wallet;

    /** The bytes served as the newer app package: an empty zip archive. */
    static final byte[] APK = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static void register(StubServer server) {
        current = new BRoutes();
        current.baseUrl = server.baseUrl();
        current.apkUrl = server.baseUrl() + "download/student-" + LATEST_VERSION + ".apk";
        server.on("/v2/index.php", current::dispatch);
        BProfileRoutes.serve(server);
        server.on("/img/b-banner.png", r -> bannerPicture(r.intParam("city", 0), r.intParam("n", 0)));
        server.on("/download/student-" + LATEST_VERSION + ".apk",
                r -> new StubServer.Raw("application/vnd.android.package-archive", APK));
    }

    /** The data of the running server, for tests that set up a student. */
    public static BRoutes current() {
        return current;
    }

    BRoutes() {
        cities.add(new City(1, "北京", 39.9087, 116.3975, "新学员首单立减50元"));
        cities.add(new City(2, "上海", 31.2304, 121.4737, "新学员首单立减30元"));
        cities.add(new City(3, "广州", 23.1291, 113.2644, "周末课时九折"));
        articles.put(1, new String[] {"关于我们", "<p>示例驾校：学车、约课、练车，一个应用全搞定。</p>"});
        articles.put(4, new String[] {"邀请规则", "<p>邀请好友注册并完成首单，您可获得订单金额的10%作为佣金。</p>"});

        actions.put("/Home/Common/get_sms_code", this::smsCode);
        actions.put("/Home/Student/login", this::login);
        actions.put("/Home/Student/get_city", this::currentCity);
        actions.put("/Home/Common/city_list", r -> ok(cityList()));
        actions.put("/Home/Student/banner", this::banners);
        actions.put("/Home/Common/check_version", this::version);
        actions.put("/Home/Student/get_notifications", this::notifications);
        actions.put("/Home/Common/get_article", this::article);
        actions.put("/Home/Student/feedback", this::feedback);
        actions.put("/Home/Student/logout", this::logout);
        wallet = new BWalletRoutes(this);
        new BProfileRoutes(this);
        new BCoachRoutes(this);
    }

    /** Adds a student who has signed in on this device before (so the re-login code works there). */
    public Student addStudent(String mobile, String name, String device) {
        Student s = new Student();
        s.uid = nextUid++;
        s.mobile = mobile;
        s.name = name;
        s.device = device;
        s.amount = 200;
        students.put(mobile, s);
        return s;
    }

    /** A message for the student, under the given day (yyyy-MM-dd). */
    public void notify(Student s, String date, int type, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("date", date);
        n.put("type", type);
        n.put("content", content);
        s.notifications.add(n);
    }

    public Student student(String mobile) {
        return students.get(mobile);
    }

    Object dispatch(StubServer.Request r) throws Exception {
        StubServer.Route action = actions.get(r.param("s", ""));
        if (action == null) {
            return fail(404, "没有这个接口");
        }
        long time;
        try {
            time = Long.parseLong(r.param("time"));
        } catch (RuntimeException e) {
            return fail(403, "签名错误");
        }
        if (!md5(SALT + time).equals(r.param("secret_key"))) {
            return fail(403, "签名错误");
        }
        return action.handle(r);
    }

    // ---- actions

    private Object smsCode(StubServer.Request r) {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", Integer.parseInt(code));
        return ok(data);
    }

    /**
     * A known student logs in with the code last sent to the mobile, or with the re-login code
     * from the device of the last login.
     */
    private Object login(StubServer.Request r) {
        Student s = students.get(r.param("mobile", ""));
        if (s == null) {
            return fail(401, "用户不存在");
        }
        String code = r.param("code", "");
        String device = r.param("device_number", "");
        boolean sent = code.equals(smsCodes.get(s.mobile));
        boolean relogin = RELOGIN_CODE.equals(code) && device.equals(s.device);
        if (!sent && !relogin) {
            return fail(401, "验证码错误");
        }
        smsCodes.remove(s.mobile);
        s.device = device;
        s.loggedIn = true;
        City city = nearest(r.doubleParam("latitude", 0), r.doubleParam("longitude", 0));
        if (s.city == 0 && city != null) {
            s.city = city.id;
            s.cityName = city.name;
        }
        return ok(s);
    }

    /** The served city within 100 km of the position, else a refusal. */
    private Object currentCity(StubServer.Request r) {
        City city = nearest(r.doubleParam("latitude", 0), r.doubleParam("longitude", 0));
        if (city == null) {
            return fail(404, "不支持您所在的城市");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("city", city.id);
        data.put("city_name", city.name);
        data.put("text", city.text);
        data.put("status", "1");
        return ok(data);
    }

    private List<Map<String, Object>> cityList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (City c : cities) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            list.add(m);
        }
        return list;
    }

    /** The banners of the student's city, each with its picture on this server. */
    private Object banners(StubServer.Request r) {
        Student s = byUid(r);
        if (s == null) {
            return fail(401, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("image", baseUrl + "img/b-banner.png?city=" + s.city + "&n=" + i);
            b.put("url", "https://cms.school.example/banner/" + s.city + "/" + i + ".html");
            list.add(b);
        }
        return ok(list);
    }

    /** A banner's picture: 320x160, of a colour of its own by its city and number. */
    static StubServer.Raw bannerPicture(int city, int n) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((city * 3 + n) / 9f, 0.5f, 0.9f));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    /** A newer version only when the app's version code is below the latest. */
    private Object version(StubServer.Request r) {
        if (r.intParam("version_code", 0) >= LATEST_VERSION) {
            return fail(304, "已是最新版本");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("update_info", "版本 " + LATEST_VERSION + "：修复已知问题");
        data.put("apk_url", apkUrl);
        return ok(data);
    }

    /** The student's messages, newest day first, PAGE_SIZE a page, grouped by day. */
    private Object notifications(StubServer.Request r) {
        Student s = byUid(r);
        if (s == null) {
            return fail(401, "请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>(s.notifications);
        all.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
        int page = Math.max(1, r.intParam("p", 1));
        int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> n : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE))) {
            Map<String, Object> group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (group == null || !group.get("date").equals(n.get("date"))) {
                group = new LinkedHashMap<>();
                group.put("date", n.get("date"));
                group.put("data", new ArrayList<Map<String, Object>>());
                groups.add(group);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", n.get("type"));
            item.put("content", n.get("content"));
            ((List<Map<String, Object>>) group.get("data")).add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_page", totalPage);
        data.put("list", groups);
        return ok(data);
    }

    private Object article(StubServer.Request r) {
        String[] article = articles.get(r.intParam("id", 0));
        if (article == null) {
            return fail(404, "文章不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", article[0]);
        data.put("content", article[1]);
        return ok(data);
    }

    private Object feedback(StubServer.Request r) {
        Student s = byUid(r);
        if (s == null) {
            return fail(401, "请先登录");
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail(400, "反馈内容不能为空");
        }
        s.feedback.add(content);
        return ok(null);
    }

    /** Ends the session: the device's re-login code no longer works. */
    private Object logout(StubServer.Request r) {
        Student s = byUid(r);
        if (s == null || !s.loggedIn) {
            return fail(401, "请先登录");
        }
        s.loggedIn = false;
        s.device = null;
        return ok(null);
    }

    // ---- helpers

    Student byUid(StubServer.Request r) {
        int uid = r.intParam("uid", -1);
        for (Student s : students.values()) {
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    private City nearest(double lat, double lng) {
        City best = null;
        double bestKm = 100;
        for (City c : cities) {
            double km = distanceKm(lat, lng, c.lat, c.lng);
            if (km <= bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
