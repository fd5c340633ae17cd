package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gen A's booking: the lesson slots per date of the coach named, else of the coaches of the
 * booking's city (five a day, open for seven days from today, or fewer where a coach opens
 * fewer), their prices (period) and status; holding slots for a
 * booking ("confirmreserve": a slot another booking holds is refused with -3001 and the refused
 * "date:timeField" list), its preview with the best coupon ("confirm"), the order with its total
 * recomputed with the chosen coupon ("reserve/period/confirmpay"), the payment result
 * ("payresult"), and the booked coaches ("success", "reserve/result"). Lessons and coupons live in
 * AState (orders, coupons).
 */
public class ABookRoutes {

    static final String[][] FIELDS = {
            {"1", "08:00", "10:00"}, {"2", "10:00", "12:00"}, {"3", "13:00", "15:00"},
            {"4", "15:00", "17:00"}, {"5", "18:00", "20:00"}};
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM-dd");
    static final DateTimeFormatter DATE2 = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final int DAY_LIMIT = 2, WEEKEND_LIMIT = 1, WEEK_LIMIT = 4;

    /** A slot held by a booking not yet ordered. */
    static class Hold {
        String teacherId;
        LocalDate day;
        String[] field;
    }

    /** A booking between confirmreserve and confirmpay. */
    static class Temp {
        int id;
        String phone;
        int payType;
        int courseId;
        final List<Hold> lessons = new ArrayList<>();
    }

    /** A coach who opens fewer than seven days ahead. */
    final Map<String, Integer> openDays = new LinkedHashMap<>();
    final Map<Integer, Temp> temps = new LinkedHashMap<>();
    int tempSeq = 5000;
    int orderSeq = 8000;

    private final AState a;
    /** the users' pickup addresses ("user/way/*") */
    AAcctRoutes acct;

    ABookRoutes(AState a) {
        this.a = a;
        openDays.put("1004", 3);
    }

    public static void register(StubServer s) {
        ABookRoutes b = new ABookRoutes(s.a);
        b.acct = AAcctRoutes.of(s);
        s.on("reserve/period/list", r -> b.signedIn(r, p -> b.list(r, p, 1)));
        s.on("reserve/package/list", r -> b.signedIn(r, p -> b.list(r, p, 2)));
        s.on("reserve/period/confirmreserve", r -> b.signedIn(r, p -> b.reserve(r, p, 1)));
        s.on("reserve/package/confirmreserve", r -> b.signedIn(r, p -> b.reserve(r, p, 2)));
        s.on("reserve/period/confirm", r -> b.signedIn(r, p -> b.preview(r, p, 1)));
        s.on("reserve/package/confirm", r -> b.signedIn(r, p -> b.preview(r, p, 2)));
        s.on("reserve/period/confirmpay", r -> b.signedIn(r, p -> b.order(r, p)));
        s.on("payresult", r -> b.signedIn(r, p -> b.payResult(r, p)));
        s.on("reserve/period/success", r -> b.signedIn(r, p -> b.success(r, p, true)));
        s.on("reserve/package/success", r -> b.signedIn(r, p -> b.success(r, p, false)));
        s.on("reserve/result", r -> b.signedIn(r, p -> b.result(r, p)));
    }

    interface ForPhone {
        Object answer(String phone);
    }

    Object signedIn(StubServer.Request r, ForPhone f) {
        String phone = a.phoneOf(r);
        synchronized (a) {
            return phone == null ? ARoutes.fail(-100, "请先登录") : f.answer(phone);
        }
    }

    List<LocalDate> days(String teacherId) {
        List<LocalDate> days = new ArrayList<>();
        int n = teacherId == null ? 7 : openDays.getOrDefault(teacherId, 7);
        for (int i = 0; i < n; i++) {
            days.add(LocalDate.now().plusDays(i));
        }
        return days;
    }

    /** The named coach, or else the coaches of the booking's city. */
    List<AState.Coach> pool(String teacherId, String cityId) {
        List<AState.Coach> pool = new ArrayList<>();
        for (AState.Coach c : a.coaches) {
            if (teacherId == null ? c.cityId.equals(cityId) : c.teacherId.equals(teacherId)) {
                pool.add(c);
            }
        }
        return pool;
    }

    static String[] field(String timeField) {
        for (String[] f : FIELDS) {
            if (f[0].equals(timeField)) {
                return f;
            }
        }
        return null;
    }

    static int weekNum(LocalDate d) {
        return d.getDayOfWeek().getValue() % 7;
    }

    static int price(int payType, int courseId, LocalDate d) {
        return payType != 1 ? 0 : (courseId == 3 ? 140 : 120) + (weekNum(d) % 6 == 0 ? 30 : 0);
    }

    /** Whether the coach's slot is booked (AState.bookedSlots) or held by a booking or an unpaid order. */
    boolean taken(String teacherId, LocalDate d, String timeField) {
        if (a.bookedSlots.contains(teacherId + " " + d + " " + field(timeField)[1])) {
            return true;
        }
        List<Temp> holding = new ArrayList<>(temps.values());
        for (Pending p : pending.values()) {
            holding.add(p.temp);
        }
        for (Temp t : holding) {
            for (Hold h : t.lessons) {
                if (h.teacherId.equals(teacherId) && h.day.equals(d) && h.field[0].equals(timeField)) {
                    return true;
                }
            }
        }
        return false;
    }

    List<AState.Coach> free(String teacherId, String cityId, LocalDate d, String[] f) {
        List<AState.Coach> free = new ArrayList<>();
        if (!LocalDateTime.of(d, LocalTime.parse(f[1])).isAfter(LocalDateTime.now())) {
            return free;
        }
        for (AState.Coach c : pool(teacherId, cityId)) {
            if (!taken(c.teacherId, d, f[0])) {
                free.add(c);
            }
        }
        return free;
    }

    /** Vouchers (package lessons) the user has left: the profile's lessonNum, less those booked. */
    int vouchersLeft(String phone) {
        return a.profile(phone).lessonNum;
    }

    Object list(StubServer.Request r, String phone, int payType) {
        int courseId = r.intParam("courseId", 2);
        String teacherId = r.param("teacherId");
        if (teacherId != null && a.coach(teacherId) == null) {
            return ARoutes.fail(-1, "没有这位教练");
        }
        List<LocalDate> days = days(teacherId);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> dateArr = new ArrayList<>();
        for (LocalDate d : days) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("week", WEEK[weekNum(d)]);
            m.put("date", d.format(DATE));
            m.put("weekNum", "" + weekNum(d));
            dateArr.add(m);
        }
        data.put("dateArr", dateArr);
        data.put("appStartTime", "00:00");
        data.put("appEndTime", "23:59");
        data.put("advanceMsg", "可预约今天起 " + days.size() + " 天内的课程");
        data.put("maxReserverInfo", "平时每天最多 " + DAY_LIMIT + " 节，周末每天 " + WEEKEND_LIMIT + " 节，每周 " + WEEK_LIMIT + " 节");
        data.put("dayLimit", "" + DAY_LIMIT);
        data.put("weekendLimit", "" + WEEKEND_LIMIT);
        data.put("weekLimit", "" + WEEK_LIMIT);
        if (payType == 2) {
            int left = vouchersLeft(phone);
            data.put("lessonNum", "" + left);
            data.put("lessonNormalNum", "0");
            data.put("lessonWeekNum", "0");
            data.put("lessonCommonNum", "" + left);
        }
        String selectDate = r.param("selectDate");
        if (selectDate != null) {
            LocalDate day = null;
            for (LocalDate d : days) {
                if (d.format(DATE).equals(selectDate)) {
                    day = d;
                }
            }
            if (day == null) {
                return ARoutes.fail(-1, "该日期不可预约");
            }
            List<Map<String, Object>> timeList = new ArrayList<>();
            for (String[] f : FIELDS) {
                Map<String, Object> m = new LinkedHashMap<>();
                int free = free(teacherId, r.param("cityId"), day, f).size();
                boolean past = !LocalDateTime.of(day, LocalTime.parse(f[1])).isAfter(LocalDateTime.now());
                m.put("date", day.format(DATE));
                m.put("timeField", f[0]);
                m.put("weekNum", "" + weekNum(day));
                m.put("date2", day.format(DATE2));
                m.put("start", f[1]);
                m.put("end", f[2]);
                m.put("price", payType == 1 ? "" + price(payType, courseId, day) : "");
                m.put("status", past ? "3" : free == 0 ? "2" : "1");
                m.put("surplus", "" + free);
                timeList.add(m);
            }
            data.put("dataList", Map.of("timeList", timeList));
        }
        return ARoutes.ok(data);
    }

    /** Holds the slots of orderIds ("date:timeField:weekNum:date2", comma separated). */
    Object reserve(StubServer.Request r, String phone, int payType) {
        String teacherId = r.param("teacherId");
        Temp t = new Temp();
        t.phone = phone;
        t.payType = payType;
        t.courseId = r.intParam("courseId", 2);
        List<String> refused = new ArrayList<>();
        for (String id : r.param("orderIds", "").split(",")) {
            String[] parts = id.split(":");
            String[] f = parts.length == 4 ? field(parts[1]) : null;
            if (f == null) {
                return ARoutes.fail(-1, "预约的课程有误");
            }
            LocalDate day = LocalDate.parse(parts[3], DATE2);
            List<AState.Coach> free = free(teacherId, r.param("cityId"), day, f);
            for (Hold h : t.lessons) {
                if (h.day.equals(day) && h.field == f) {
                    free.removeIf(c -> c.teacherId.equals(h.teacherId));
                }
            }
            if (free.isEmpty()) {
                refused.add(parts[0] + ":" + parts[1]);
            } else {
                Hold h = new Hold();
                h.teacherId = free.get(0).teacherId;
                h.day = day;
                h.field = f;
                t.lessons.add(h);
            }
        }
        if (!refused.isEmpty()) {
            Map<String, Object> answer = ARoutes.fail(-3001, "所选课程已被预约");
            answer.put("data", refused);
            return answer;
        }
        if (payType == 2 && t.lessons.size() > vouchersLeft(phone)) {
            return ARoutes.fail(-1, "学时劵不足");
        }
        t.id = ++tempSeq;
        temps.put(t.id, t);
        return ARoutes.ok(Map.of("tempOrderId", "" + t.id));
    }

    Temp temp(StubServer.Request r, String phone) {
        Temp t = temps.get(r.intParam("tempOrderId", 0));
        return t != null && t.phone.equals(phone) ? t : null;
    }

    /** The user's best unused lesson coupon worth less than the total, or null. */
    AState.Coupon bestCoupon(String phone, int total) {
        AState.Coupon best = null;
        for (AState.Coupon c : a.coupons) {
            if (usable(c, phone, total) && (best == null || c.money > best.money)) {
                best = c;
            }
        }
        return best;
    }

    static boolean usable(AState.Coupon c, String phone, int total) {
        return c.phone.equals(phone) && c.type == 1 && !c.used && c.money < total
                && !LocalDate.parse(c.expire).isBefore(LocalDate.now());
    }

    Object preview(StubServer.Request r, String phone, int payType) {
        Temp t = temp(r, phone);
        if (t == null || t.payType != payType) {
            return ARoutes.fail(-1, "预约已失效，请重新选择");
        }
        List<Map<String, Object>> courseList = new ArrayList<>();
        int total = 0;
        for (Hold h : t.lessons) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", h.day.toString());
            m.put("startTime", h.field[1]);
            m.put("endTime", h.field[2]);
            if (payType == 1) {
                m.put("money", "" + price(1, t.courseId, h.day));
            }
            total += price(payType, t.courseId, h.day);
            courseList.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courseList", courseList);
        if (payType == 1) {
            AState.Coupon c = bestCoupon(phone, total);
            data.put("totalMoney", "" + total);
            data.put("couponId", c == null ? "0" : c.couponId);
            data.put("couponMoney", c == null ? "0" : "" + c.money);
        } else {
            data.put("lessonNum", "" + t.lessons.size());
        }
        return ARoutes.ok(data);
    }

    /** An order awaiting its payment: it keeps holding its slots. */
    static class Pending {
        String orderId;
        Temp temp;
        String couponId;
        String wayAddress;
    }

    final Map<String, Pending> pending = new LinkedHashMap<>();
    /** orderId -> the lessons it booked */
    final Map<String, List<AState.Order>> booked = new LinkedHashMap<>();

    /** The order of the held slots, its total recomputed with the coupon: package lessons are booked at once, period ones when paid. */
    Object order(StubServer.Request r, String phone) {
        Temp t = temp(r, phone);
        if (t == null) {
            return ARoutes.fail(-1, "预约已失效，请重新选择");
        }
        if (r.intParam("addressId", 0) <= 0) {
            return ARoutes.fail(-1, "请填写接送地点");
        }
        if (t.payType == 2 && t.lessons.size() > vouchersLeft(phone)) {
            return ARoutes.fail(-1, "学时劵不足");
        }
        String payMethod = r.param("payMethod", "");
        if (t.payType == 1 && !payMethod.equals("wxpay") && !payMethod.equals("alipay")) {
            return ARoutes.fail(-1, "请选择支付方式");
        }
        int total = 0;
        for (Hold h : t.lessons) {
            total += price(t.payType, t.courseId, h.day);
        }
        String couponId = r.param("couponId", "0");
        if (t.payType == 1 && !couponId.equals("0")) {
            AState.Coupon coupon = null;
            for (AState.Coupon c : a.coupons) {
                if (c.couponId.equals(couponId) && usable(c, phone, total)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return ARoutes.fail(-1, "优惠券不可用");
            }
            coupon.used = true;
        }
        temps.remove(t.id);
        Pending p = new Pending();
        p.orderId = "" + ++orderSeq;
        p.temp = t;
        p.couponId = couponId;
        for (AAcctRoutes.Way w : acct.ways.getOrDefault(phone, List.of())) {
            p.wayAddress = w.addressId.equals(r.param("addressId")) ? w.address : p.wayAddress;
        }
        if (t.payType == 2) {
            a.profile(phone).lessonNum -= t.lessons.size();
            book(p);
        } else {
            pending.put(p.orderId, p);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", p.orderId);
        data.put("reserveType", 1);
        return ARoutes.ok(data);
    }

    void book(Pending p) {
        List<AState.Order> lessons = new ArrayList<>();
        for (Hold h : p.temp.lessons) {
            lessons.add(a.addOrder(p.temp.phone, h.teacherId, h.day.toString(), h.field[1], h.field[2],
                    "" + p.temp.courseId, price(p.temp.payType, p.temp.courseId, h.day)));
            lessons.get(lessons.size() - 1).wayAddress = p.wayAddress;
        }
        booked.put(p.orderId, lessons);
    }

    /** Records a lesson order's payment: paid books its lessons; unpaid frees its slots and its coupon. */
    Object payResult(StubServer.Request r, String phone) {
        Pending p = pending.get(r.param("orderId", ""));
        if (!"reserve".equals(r.param("type")) || p == null || !p.temp.phone.equals(phone)) {
            return ARoutes.fail(-1, "没有待支付的订单");
        }
        int result = r.intParam("payResult", 0);
        if (result != 1 && result != 2) {
            return ARoutes.fail(-1, "支付结果有误");
        }
        pending.remove(p.orderId);
        if (result == 1) {
            book(p);
        }
        for (AState.Coupon c : a.coupons) {
            if (result == 2 && c.couponId.equals(p.couponId)) {
                c.used = false;
            }
        }
        return ARoutes.ok(null);
    }

    List<AState.Order> lessons(String orderId, String phone) {
        List<AState.Order> list = new ArrayList<>();
        for (AState.Order o : booked.getOrDefault(orderId, new ArrayList<>())) {
            if (o.phone.equals(phone) && o.status != 6) {
                list.add(o);
            }
        }
        return list;
    }

    Map<String, Object> coachRow(AState.Order o, boolean period) {
        AState.Coach c = a.coach(o.teacherId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teacherId", c.teacherId);
        m.put("name", c.name);
        m.put("date", o.date);
        m.put("dateType", o.startTime.compareTo("12:00") < 0 ? "上午" : o.startTime.compareTo("18:00") < 0 ? "下午" : "晚上");
        m.put("startTime", o.startTime);
        m.put("endTime", o.endTime);
        m.put("headImg", "");
        m.put("teacherAge", "" + c.teachAge);
        List<Map<String, Object>> schools = new ArrayList<>();
        for (String s : c.schools) {
            schools.add(Map.of("name", s));
        }
        m.put("schools", schools);
        m.put("star", "" + c.star);
        if (period) {
            m.put("payMoney", "" + o.price);
        }
        m.put("reserveType", "1");
        m.put("reserveInfo", "");
        m.put("studentInfo", new ArrayList<>());
        return m;
    }

    /** The coaches of a booked order's lessons. */
    Object success(StubServer.Request r, String phone, boolean period) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (AState.Order o : lessons(r.param("orderId", ""), phone)) {
            data.add(coachRow(o, period));
        }
        return data.isEmpty() ? ARoutes.fail(-1, "没有已预约的课程") : ARoutes.ok(data);
    }

    /** What each booked lesson of an order became. */
    Object result(StubServer.Request r, String phone) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (AState.Order o : lessons(r.param("orderId", ""), phone)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reserveType", "1");
            m.put("reserveInfo", "");
            m.put("orderDesc", o.date + " " + o.startTime + "-" + o.endTime + " " + a.coach(o.teacherId).name);
            m.put("studentInfo", new ArrayList<>());
            data.add(m);
        }
        return data.isEmpty() ? ARoutes.fail(-1, "没有这个订单") : ARoutes.ok(data);
    }
}
