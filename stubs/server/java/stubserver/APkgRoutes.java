package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gen A's packages, coupons, lesson vouchers, study progress and theory questions: the packages of
 * a city ("package/list", "class/detail"), buying one ("user/classes/max_coupon",
 * "confirm/reference", "package/pay", and "payresult" of type package: paid adds the package's
 * lessons to the profile and a voucher, failed gives the coupon back), the user's coupons
 * ("user/allcoupons", "user/coupons" lessons, "user/classes/coupons" a package's; couponStatus 1
 * usable, 2 used or expired; ten a page), exchanging a code the server issued, once
 * ("user/coupon/convert"), lesson vouchers ("user/package/coupons"), the study steps after the
 * profile's schedule and the lessons taken ("user/schedule", "user/scheduleinfo"), and the
 * question bank of courses 1 and 4, one page a question ("course1/study"). Coupons are
 * AState.coupons.
 */
public class APkgRoutes {

    static class Pkg {
        final String classId, name, cityId;
        final int money, lessons;

        Pkg(String classId, String name, String cityId, int money, int lessons) {
            this.classId = classId;
            this.name = name;
            this.cityId = cityId;
            this.money = money;
            this.lessons = lessons;
        }
    }

    /** A package bought: 0 unpaid, 1 paid, 2 failed. */
    static class PkgOrder {
        String orderId, phone, couponId;
        Pkg pkg;
        int status;
    }

    static class Voucher {
        String phone, name, expire;
        int lessonNum;
    }

    static final String[] STEPS = {"报名", "体检", "科目一学习", "科目一考试", "科目二学习中", "科目二考试",
            "科目三学习中", "科目四考试", "领取驾照"};
    /** the step in progress for the profile's schedule 1..4 */
    static final int[] CURRENT = {2, 4, 6, 7};
    static final String[][] ITEMS = {
            {"倒车入库", "侧方停车", "坡道定点停车与起步", "直角转弯", "曲线行驶"},
            {"上车准备", "起步", "直线行驶", "变更车道", "通过路口", "靠边停车", "掉头"}};
    /** courseId 1 and 4: questionType, question, four answers, correctAnswer, explain */
    static final String[][][] QUESTIONS = {
            {{"1", "驾驶机动车在道路上违反交通安全法规的行为属于违法行为。", "正确", "错误", "", "", "1", "违反法规即违法。"},
                    {"2", "机动车驾驶人初次申领驾驶证后的实习期是多长时间？", "6个月", "12个月", "16个月", "18个月", "2", "实习期为12个月。"},
                    {"1", "驾驶机动车时可以拨打手机。", "正确", "错误", "", "", "2", "驾驶时不得拨打手机。"}},
            {{"2", "雨天行车，遇撑雨伞的行人时应当怎样？", "连续鸣喇叭", "提前减速", "加速绕过", "紧跟其后", "2", "雨天行人视线受阻，应提前减速。"},
                    {"1", "夜间会车应当在距对面来车150米以外改用近光灯。", "正确", "错误", "", "", "1", "150米以外改用近光灯。"},
                    {"1", "行车中遇到前方道路拥堵时，可以借对向车道超越。", "正确", "错误", "", "", "2", "不得借对向车道行驶。"},
                    {"2", "高速公路上行车，车速超过每小时100公里时，与同车道前车的距离应保持多少？", "50米以上", "100米以上", "80米以上", "30米以上", "2", "应保持100米以上。"},
                    {"1", "驾驶人连续驾驶4小时以上，停车休息的时间不得少于20分钟。", "正确", "错误", "", "", "1", "连续驾驶4小时须休息20分钟以上。"}}};

    private static final Map<StubServer, APkgRoutes> BY_SERVER = new WeakHashMap<>();

    final List<Pkg> packages = new ArrayList<>();
    final Map<String, PkgOrder> orders = new LinkedHashMap<>();
    final List<Voucher> vouchers = new ArrayList<>();
    /** issued exchange codes not yet used -> the coupon each gives (type, money) */
    final Map<String, int[]> codes = new LinkedHashMap<>();
    int seq = 300;
    private final AState a;

    APkgRoutes(AState a) {
        this.a = a;
        packages.add(new Pkg("11", "C1 普通班", "110100", 3980, 20));
        packages.add(new Pkg("12", "C1 VIP 班", "110100", 5980, 30));
        packages.add(new Pkg("21", "C1 普通班", "310100", 4280, 20));
    }

    public static void register(StubServer s) {
        APkgRoutes p = new APkgRoutes(s.a);
        BY_SERVER.put(s, p);
        s.on("package/list", r -> p.packageList(r));
        s.on("class/detail", r -> p.detail(r));
        s.on("user/classes/max_coupon", r -> p.signedIn(r, ph -> p.maxCoupon(r, ph)));
        s.on("confirm/reference", r -> p.signedIn(r, ph -> p.reference(r, ph)));
        s.on("package/pay", r -> p.signedIn(r, ph -> p.pay(r, ph)));
        StubServer.Route other = s.route("payresult");
        s.on("payresult", r -> "package".equals(r.param("type")) ? p.signedIn(r, ph -> p.payResult(r, ph)) : other.handle(r));
        s.on("user/allcoupons", r -> p.signedIn(r, ph -> p.coupons(r, ph, 0, null)));
        s.on("user/coupons", r -> p.signedIn(r, ph -> p.coupons(r, ph, 1, null)));
        s.on("user/classes/coupons", r -> p.signedIn(r, ph -> p.coupons(r, ph, 2, p.pkg(r.param("classId")))));
        s.on("user/coupon/convert", r -> p.signedIn(r, ph -> p.convert(r, ph)));
        s.on("user/package/coupons", r -> p.signedIn(r, ph -> p.vouchers(r, ph)));
        s.on("user/schedule", r -> p.signedIn(r, ph -> p.schedule(ph)));
        s.on("user/scheduleinfo", r -> p.signedIn(r, ph -> p.scheduleInfo(r, ph)));
        s.on("course1/study", r -> p.question(r));
    }

    public static APkgRoutes of(StubServer s) {
        return BY_SERVER.get(s);
    }

    /** Test hook: a new exchange code the server issues for a coupon of a type (1 lessons, 2 packages). */
    public String issueCode(int type, int money) {
        synchronized (a) {
            String code = "HX" + (seq++) + "K" + type + money;
            codes.put(code, new int[]{type, money});
            return code;
        }
    }

    interface ForPhone {
        Object answer(String phone);
    }

    Object signedIn(StubServer.Request r, ForPhone f) {
        String phone = a.phoneOf(r);
        synchronized (a) {
            return phone == null ? ARoutes.fail(-1, "请先登录") : f.answer(phone);
        }
    }

    Pkg pkg(String classId) {
        for (Pkg p : packages) {
            if (p.classId.equals(classId)) {
                return p;
            }
        }
        return null;
    }

    Object packageList(StubServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pkg p : packages) {
            if (p.cityId.equals(r.param("cityId"))) {
                list.add(Map.of("classId", p.classId, "name", p.name, "money", "" + p.money));
            }
        }
        return ARoutes.ok(list);
    }

    Object detail(StubServer.Request r) {
        Pkg p = pkg(r.param("classId", ""));
        if (p == null) {
            return ARoutes.fail(-1, "没有这个套餐");
        }
        int exam = 600;
        return ARoutes.ok(Map.of(
                "content", List.of(Map.of("title", "学时", "content", p.lessons + " 学时（科目二、科目三）"),
                        Map.of("title", "补考", "content", "首次补考免费")),
                "moneyDetail", List.of(Map.of("name", "培训费", "money", "" + (p.money - exam)),
                        Map.of("name", "考试费", "money", "" + exam))));
    }

    /** A coupon the user may use now for a type, under the price (0: any price). */
    static boolean usable(AState.Coupon c, String phone, int type, int price) {
        return c.phone.equals(phone) && (type == 0 || c.type == type) && !c.used
                && (price == 0 || c.money < price) && !LocalDate.parse(c.expire).isBefore(LocalDate.now());
    }

    AState.Coupon coupon(String couponId, String phone, Pkg p) {
        for (AState.Coupon c : a.coupons) {
            if (c.couponId.equals(couponId) && usable(c, phone, 2, p.money)) {
                return c;
            }
        }
        return null;
    }

    Object maxCoupon(StubServer.Request r, String phone) {
        Pkg p = pkg(r.param("classId", ""));
        if (p == null) {
            return ARoutes.fail(-1, "没有这个套餐");
        }
        AState.Coupon best = null;
        for (AState.Coupon c : a.coupons) {
            if (usable(c, phone, 2, p.money) && (best == null || c.money > best.money)) {
                best = c;
            }
        }
        return ARoutes.ok(Map.of("couponId", best == null ? "0" : best.couponId, "couponMoney", best == null ? "0" : "" + best.money));
    }

    /** A referrer is another user the server knows. */
    Object reference(StubServer.Request r, String phone) {
        String refer = r.param("referPhone", "");
        return !refer.equals(phone) && a.profiles.containsKey(refer) ? ARoutes.ok(null) : ARoutes.fail(-1, "推荐人不存在");
    }

    Object pay(StubServer.Request r, String phone) {
        Pkg p = pkg(r.param("classId", ""));
        if (p == null) {
            return ARoutes.fail(-1, "没有这个套餐");
        }
        String couponId = r.param("couponId", "0");
        if (!"0".equals(couponId)) {
            AState.Coupon c = coupon(couponId, phone, p);
            if (c == null) {
                return ARoutes.fail(-1, "优惠券不可用");
            }
            c.used = true;
        }
        PkgOrder o = new PkgOrder();
        o.orderId = "P" + (seq++);
        o.phone = phone;
        o.pkg = p;
        o.couponId = couponId;
        orders.put(o.orderId, o);
        return ARoutes.ok(Map.of("orderId", o.orderId));
    }

    Object payResult(StubServer.Request r, String phone) {
        PkgOrder o = orders.get(r.param("orderId", ""));
        int result = r.intParam("payResult", 0);
        if (o == null || !o.phone.equals(phone) || o.status != 0) {
            return ARoutes.fail(-1, "没有这个订单");
        }
        if (result != 1 && result != 2) {
            return ARoutes.fail(-1, "支付结果有误");
        }
        o.status = result;
        if (result == 1) {
            paid(phone, o.pkg);
        } else {
            for (AState.Coupon c : a.coupons) {
                if (c.couponId.equals(o.couponId)) {
                    c.used = false;
                }
            }
        }
        return ARoutes.ok(null);
    }

    /** A package paid: its lessons go onto the profile and into a voucher valid a year. */
    void paid(String phone, Pkg p) {
        a.profile(phone).lessonNum += p.lessons;
        Voucher v = new Voucher();
        v.phone = phone;
        v.name = p.name;
        v.lessonNum = p.lessons;
        v.expire = LocalDate.now().plusYears(1).toString();
        vouchers.add(v);
    }

    /** Test hook: a phone has bought and paid a package. */
    public void bought(String phone, String classId) {
        synchronized (a) {
            paid(phone, pkg(classId));
        }
    }

    /** One page (p, ten a page) of a list. */
    static <T> List<T> page(StubServer.Request r, List<T> all) {
        int from = Math.max(0, (r.intParam("p", 1) - 1) * 10);
        return all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()));
    }

    Object coupons(StubServer.Request r, String phone, int type, Pkg p) {
        if (type == 2 && p == null) {
            return ARoutes.fail(-1, "没有这个套餐");
        }
        boolean valid = r.intParam("couponStatus", 1) == 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (AState.Coupon c : a.coupons) {
            if (c.phone.equals(phone) && (type == 0 || c.type == type) && usable(c, phone, type, p == null ? 0 : p.money) == valid) {
                list.add(Map.of("couponId", c.couponId, "money", "" + c.money, "name", c.name,
                        "desc", c.type == 1 ? "预约学时可用" : "购买套餐可用", "expire", c.expire));
            }
        }
        return ARoutes.ok(Map.of("couponList", page(r, list)));
    }

    Object convert(StubServer.Request r, String phone) {
        int[] coupon = codes.remove(r.param("couponCode", "").trim());
        if (coupon == null) {
            return ARoutes.fail(-1, "兑换码无效或已使用");
        }
        AState.Coupon c = new AState.Coupon();
        c.couponId = "" + (seq++);
        c.phone = phone;
        c.type = coupon[0];
        c.money = coupon[1];
        c.name = coupon[0] == 1 ? "学时优惠券" : "套餐优惠券";
        c.expire = LocalDate.now().plusMonths(3).toString();
        a.coupons.add(c);
        return ARoutes.ok(null);
    }

    Object vouchers(StubServer.Request r, String phone) {
        boolean valid = r.intParam("couponStatus", 1) == 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Voucher v : vouchers) {
            boolean usable = v.lessonNum > 0 && !LocalDate.parse(v.expire).isBefore(LocalDate.now());
            if (v.phone.equals(phone) && usable == valid) {
                list.add(Map.of("name", v.name, "lessonNum", "" + v.lessonNum, "desc", "预约学时可用", "expire", v.expire));
            }
        }
        return ARoutes.ok(Map.of("couponList", page(r, list)));
    }

    Object schedule(String phone) {
        int current = CURRENT[Math.max(1, Math.min(4, a.profile(phone).schedule)) - 1];
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < STEPS.length; i++) {
            list.add(Map.of("name", STEPS[i], "status", i < current ? "2" : i == current ? "1" : "0",
                    "courseId", i == 4 ? "2" : i == 6 ? "3" : ""));
        }
        return ARoutes.ok(Map.of("current", list));
    }

    /** Each lesson of the course taken (paid, before today) masters one item, in order. */
    Object scheduleInfo(StubServer.Request r, String phone) {
        int course = r.intParam("courseId", 0);
        if (course != 2 && course != 3) {
            return ARoutes.fail(-1, "没有这个科目");
        }
        int schedule = a.profile(phone).schedule;
        List<Map<String, Object>> list = new ArrayList<>();
        if (schedule < course) {
            return ARoutes.ok(list);
        }
        int taken = 0;
        String today = LocalDate.now().toString().replace("-", "");
        for (AState.Order o : a.orders) {
            if (o.phone.equals(phone) && o.course.equals(String.valueOf(course)) && o.status != 0 && o.status != 6 && o.date.replace("-", "").compareTo(today) < 0) {
                taken++;
            }
        }
        String[] items = ITEMS[course - 2];
        for (int i = 0; i < items.length; i++) {
            int status = schedule > course || i < taken ? 3 : i == taken ? 2 : 1;
            list.add(Map.of("step", items[i], "status", "" + status,
                    "studyStatus", status == 3 ? "已掌握" : status == 2 ? "学习中" : "未学习",
                    "studyStatusDes", status == 3 ? "可以参加考试" : status == 2 ? "请继续练习" : "请预约学时"));
        }
        return ARoutes.ok(list);
    }

    Object question(StubServer.Request r) {
        int course = r.intParam("courseId", 0);
        int p = r.intParam("p", 1);
        if (course != 1 && course != 4) {
            return ARoutes.fail(-1, "没有这个科目");
        }
        String[][] bank = QUESTIONS[course == 1 ? 0 : 1];
        if (p < 1 || p > bank.length) {
            return ARoutes.fail(-1, "没有更多题目");
        }
        String[] q = bank[p - 1];
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("questionType", q[0]);
        item.put("question", q[1]);
        item.put("answer1", q[2]);
        item.put("answer2", q[3]);
        item.put("answer3", q[4]);
        item.put("answer4", q[5]);
        item.put("correctAnswer", q[6]);
        item.put("explain", q[7]);
        item.put("imageUrl", "");
        return ARoutes.ok(Map.of("courseList", List.of(item), "hasMore", p < bank.length ? "1" : "0"));
    }
}
