/*
 * Holds coaches, reservations, orders, coupons, courses and tags in memory and answers the student
 * booking actions it registers in BRoutes' action map, each handler locking this instance. The
 * constructor seeds thirteen coaches (twelve in city 1, one in city 2) and six tags, and makes
 * itself the instance current() returns to test hooks. The reserved map, keyed by coach uid,
 * yyyyMMdd date and slot, is filled by addOrder and addClass and emptied by cancel, returnCourse
 * and the dropped items in pay. expire() runs before slot and order lookups, while reloadOrder and
 * checkPay restart an order's time to pay.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gen B's coaches, lesson slots, orders, payment, coupons, courses and ratings, in
 * BRoutes' actions. A slot is one of seven a day (6:00 .. 21:00) of one coach on one of the next
 * seven days; an order reserves slots, payment turns them into courses, cancelling frees them. An
 * order left unpaid for the app's 5 minutes to pay is cancelled by the system: its slots are free.
 */
public class BCoachRoutes {

    static final int[][] SLOT_START = {{6, 0}, {8, 30}, {11, 0}, {13, 30}, {16, 0}, {18, 30}, {21, 0}};
    static final int SECKILL_SEATS = 2;
    /** The app's time to pay (PayOrderFragment), from the order's last step before the pay screen. */
    static final long PAY_MILLIS = 5 * 60 * 1000;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    static class Coach {
        int uid;
        int city;
        String name;
        String mobile;
        String sex;
        int age;
        int workYears;
        int price;
        int classHour;
        double lat;
        double lng;
        String car;
        String carNumber;
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Map<Integer, Integer> tagCounts = new LinkedHashMap<>();

        double rate() {
            double sum = 0;
            for (Map<String, Object> c : comments) {
                sum += ((Number) c.get("rate")).doubleValue();
            }
            return comments.isEmpty() ? 3 : Math.round(sum / comments.size() * 10) / 10.0;
        }
    }

    static class Item {
        int id;
        Coach coach;
        int date;
        int slot;
        int price;
        boolean seckill;
    }

    static class Order {
        int id;
        int uid;
        final List<Item> items = new ArrayList<>();
        final List<Integer> cancelled = new ArrayList<>();
        Map<String, Object> coupon;
        String state = "pending";
        /** When the time to pay began: the order made, reloaded or checked before paying. */
        long since = System.currentTimeMillis();

        int amount() {
            int sum = 0;
            for (Item i : items) {
                sum += cancelled.contains(i.id) ? 0 : i.price;
            }
            return sum;
        }

        int payable() {
            return Math.max(0, amount() - (coupon == null ? 0 : (Integer) coupon.get("amount")));
        }
    }

    static class Course {
        int id;
        int uid;
        Item item;
        int status = 1;
    }

    private static BCoachRoutes current;
    private final BRoutes b;
    private final List<Coach> coaches = new ArrayList<>();
    /** "coach:date:slot" -> the order holding it. */
    private final Map<String, Order> reserved = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Course> courses = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> coupons = new LinkedHashMap<>();
    private final List<Map<String, Object>> tags = new ArrayList<>();
    private int nextId = 1;

    BCoachRoutes(BRoutes b) {
        this.b = b;
        current = this;
        String[] names = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "徐", "孙"};
        for (int i = 0; i < names.length; i++) {
            addCoach(1, names[i] + "教练", 39.90 + i * 0.01, 116.39 + i * 0.01, 100 + i * 5, 80 + i * 37 % 200);
        }
        addCoach(2, "郑教练", 31.23, 121.47, 110, 60);
        for (String t : new String[]{"耐心", "准时", "讲解清楚", "车况好", "态度好", "不抽烟"}) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(tags.size() + 1));
            tag.put("tag_name", t);
            tags.add(tag);
        }
        Map<String, StubServer.Route> a = b.actions;
        a.put("/Home/Student/around", this::around);
        a.put("/Home/Student/coach_detail", this::coachDetail);
        a.put("/Home/Student/coach_comment", this::coachComment);
        a.put("/Home/Student/booking", r -> timeTable(r, false));
        a.put("/Home/Student/seckill", r -> timeTable(r, true));
        a.put("/Home/Student/coach_booking", this::coachBooking);
        a.put("/Home/Student/add_order", r -> addOrder(r, false));
        a.put("/Home/Student/add_sk_order", r -> addOrder(r, true));
        a.put("/Home/Student/add_coach_order", r -> addOrder(r, false));
        a.put("/Home/Student/reload_order", this::reloadOrder);
        a.put("/Home/Student/sk_reload_order", this::reloadOrder);
        a.put("/Home/Student/check_pay", this::checkPay);
        a.put("/Home/Student/pay", this::pay);
        a.put("/Home/Student/cancel_order", this::cancelOrder);
        a.put("/Home/Student/coupon_list", this::couponList);
        a.put("/Home/Student/my_course", this::myCourses);
        a.put("/Home/Student/return_course", this::returnCourse);
        a.put("/Home/Student/get_tags", this::coachTags);
        a.put("/Home/Student/add_tag", this::addTag);
        a.put("/Home/Student/add_comment", this::addComment);
    }

    private void addCoach(int city, String name, double lat, double lng, int price, int classHour) {
        Coach c = new Coach();
        c.uid = 500 + coaches.size();
        c.city = city;
        c.name = name;
        c.mobile = "1380000" + String.format("%04d", c.uid);
        c.sex = c.uid % 3 == 0 ? "2" : "1";
        c.age = 30 + c.uid % 15;
        c.workYears = 3 + c.uid % 10;
        c.price = price;
        c.classHour = classHour;
        c.lat = lat;
        c.lng = lng;
        c.car = "桑塔纳";
        c.carNumber = "京A" + (10000 + c.uid);
        coaches.add(c);
    }

    // ---- test set-up

    /** The routes of the running server. */
    public static BCoachRoutes current() {
        return current;
    }

    /** A coupon of the student, valid from start to end days from today. */
    public synchronized int giveCoupon(BRoutes.Student s, int amount, String title, int startDay, int endDay) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("amount", amount);
        c.put("start", epoch(LocalDate.now().plusDays(startDay)));
        c.put("end", epoch(LocalDate.now().plusDays(endDay + 1)) - 1);
        c.put("title", title);
        coupons.computeIfAbsent(s.uid, k -> new ArrayList<>()).add(c);
        return (Integer) c.get("id");
    }

    /** A paid class of the student with the coach, days from today (below 0: had, to rate). */
    public synchronized int addClass(BRoutes.Student s, int coachUid, int days) {
        Order o = new Order();
        o.id = nextId++;
        o.uid = s.uid;
        o.state = "paid";
        Item item = new Item();
        item.id = nextId++;
        item.coach = coach(coachUid);
        item.date = Integer.parseInt(LocalDate.now().plusDays(days).format(DAY));
        item.slot = 2;
        item.price = item.coach.price;
        o.items.add(item);
        reserved.put(key(item.coach, item.date, item.slot), o);
        Course c = new Course();
        c.id = nextId++;
        c.uid = s.uid;
        c.item = item;
        courses.add(c);
        return c.id;
    }

    public synchronized int courseStatus(int courseId) {
        for (Course c : courses) {
            if (c.id == courseId) {
                return c.status;
            }
        }
        return 0;
    }

    /** Test hook, like waiting: the time to pay of the pending orders began minutes earlier. */
    public synchronized void ageOrders(int minutes) {
        orders.values().forEach(o -> o.since -= minutes * 60 * 1000L);
    }

    /** Whether an order (pending or paid) holds the coach's slot. */
    public synchronized boolean reserved(int coachUid, int date, int slot) {
        expire();
        return reserved.containsKey(coachUid + ":" + date + ":" + slot);
    }

    public synchronized List<Map<String, Object>> comments(int coachUid) {
        return coach(coachUid).comments;
    }

    // ---- coaches

    /** The coaches of the city, PAGE_SIZE a page: type 1 by rating, 2 by class hours, 3 by distance. */
    private synchronized Object around(StubServer.Request r) {
        int city = r.intParam("city", 0);
        double lat = r.doubleParam("latitude", 0);
        double lng = r.doubleParam("longitude", 0);
        List<Coach> list = new ArrayList<>();
        for (Coach c : coaches) {
            if (c.city == city) {
                list.add(c);
            }
        }
        int type = r.intParam("type", 1);
        Comparator<Coach> order = type == 2 ? Comparator.comparingInt((Coach c) -> -c.classHour)
                : type == 3 ? Comparator.comparingDouble(c -> BRoutes.distanceKm(lat, lng, c.lat, c.lng))
                : Comparator.comparingDouble(c -> -c.rate());
        list.sort(order);
        int page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Coach c : list.subList(Math.min(list.size(), (page - 1) * BRoutes.PAGE_SIZE),
                Math.min(list.size(), page * BRoutes.PAGE_SIZE))) {
            Map<String, Object> m = coachRow(c);
            m.put("distance", (int) (BRoutes.distanceKm(lat, lng, c.lat, c.lng) * 1000));
            rows.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_page", (list.size() + BRoutes.PAGE_SIZE - 1) / BRoutes.PAGE_SIZE);
        data.put("list", rows);
        return BRoutes.ok(data);
    }

    private Map<String, Object> coachRow(Coach c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", c.uid);
        m.put("avatar", "");
        m.put("name", c.name);
        m.put("class_hour", String.valueOf(c.classHour));
        m.put("rate", c.rate());
        return m;
    }

    private synchronized Object coachDetail(StubServer.Request r) {
        Coach c = coach(r.intParam("cid", 0));
        if (c == null) {
            return BRoutes.fail(404, "教练不存在");
        }
        Map<String, Object> m = coachRow(c);
        m.put("rate", String.valueOf(c.rate()));
        m.put("mobile", c.mobile);
        m.put("sex", c.sex);
        m.put("age", c.age);
        m.put("work_times", String.valueOf(c.workYears));
        m.put("serial", "JL" + c.uid);
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("brand", c.car);
        car.put("car_number", c.carNumber);
        m.put("car", car);
        List<Map<String, Object>> tagList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : c.tagCounts.entrySet()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("tag_name", tags.get(e.getKey() - 1).get("tag_name"));
            t.put("number", String.valueOf(e.getValue()));
            tagList.add(t);
        }
        Map<String, Object> tagsEntity = new LinkedHashMap<>();
        tagsEntity.put("tag_list", tagList);
        m.put("tags", tagsEntity);
        m.put("comment", commentPage(c, 1));
        return BRoutes.ok(m);
    }

    private synchronized Object coachComment(StubServer.Request r) {
        Coach c = coach(r.intParam("cid", 0));
        return c == null ? BRoutes.fail(404, "教练不存在") : BRoutes.ok(commentPage(c, r.intParam("p", 1)));
    }

    /** The coach's comments, newest first, PAGE_SIZE a page. */
    private Map<String, Object> commentPage(Coach c, int page) {
        List<Map<String, Object>> all = new ArrayList<>(c.comments);
        java.util.Collections.reverse(all);
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * BRoutes.PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_page", (all.size() + BRoutes.PAGE_SIZE - 1) / BRoutes.PAGE_SIZE);
        m.put("comment_list", all.subList(from, Math.min(all.size(), from + BRoutes.PAGE_SIZE)));
        return m;
    }

    // ---- slots

    /** Seven days from today of the city's slots: free coaches left and the course's price. */
    private synchronized Object timeTable(StubServer.Request r, boolean seckill) {
        expire();
        int city = r.intParam("city", 0);
        int price = coursePrice(r.intParam("course", 2));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int date : week()) {
            List<Map<String, Object>> slots = new ArrayList<>();
            for (int slot = 1; slot <= 7; slot++) {
                int free = freeCoaches(city, date, slot).size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", 0);
                if (seckill) {
                    int left = Math.min(free, SECKILL_SEATS - soldSeckill(city, date, slot));
                    m.put("surplus", left);
                    m.put("price", String.valueOf(price / 2));
                    m.put("old_price", String.valueOf(price));
                    m.put("number", String.valueOf(SECKILL_SEATS));
                    m.put("start_time", SLOT_START[slot - 1][0]);
                    m.put("end_time", SLOT_START[slot - 1][0] + 2);
                } else {
                    m.put("surplus", free);
                    m.put("price", String.valueOf(price));
                }
                slots.add(m);
            }
            days.add(day(date, slots));
        }
        return BRoutes.ok(days);
    }

    /** The coach's slots of the seven days: 1 free at the coach's price, 2 reserved. */
    private synchronized Object coachBooking(StubServer.Request r) {
        Coach c = coach(r.intParam("cid", 0));
        if (c == null) {
            return BRoutes.fail(404, "教练不存在");
        }
        expire();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int date : week()) {
            List<Map<String, Object>> slots = new ArrayList<>();
            for (int slot = 1; slot <= 7; slot++) {
                Map<String, Object> m = new LinkedHashMap<>();
                boolean taken = reserved.containsKey(key(c, date, slot));
                m.put("status", taken ? 2 : 1);
                m.put("surplus", taken ? 0 : 1);
                m.put("price", String.valueOf(c.price));
                slots.add(m);
            }
            days.add(day(date, slots));
        }
        return BRoutes.ok(days);
    }

    private Map<String, Object> day(int date, List<Map<String, Object>> slots) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("date", date);
        d.put("timeslot", slots);
        return d;
    }

    // ---- orders

    /**
     * Reserves the asked slots: the coach "cid" (coach order) or a free coach of the city. A slot
     * that is taken, passed or beyond the week refuses the whole order. Prices are the server's.
     */
    private synchronized Object addOrder(StubServer.Request r, boolean seckill) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        JsonObject data;
        try {
            data = StubServer.GSON.fromJson(r.param("data", ""), JsonObject.class);
        } catch (RuntimeException e) {
            data = null;
        }
        JsonArray timelist = data == null || !data.has("timelist") ? null : data.getAsJsonArray("timelist");
        if (timelist == null || timelist.size() == 0) {
            return BRoutes.fail(400, "请选择时间段");
        }
        expire();
        Coach chosen = data.has("cid") ? coach(data.get("cid").getAsInt()) : null;
        if (data.has("cid") && chosen == null) {
            return BRoutes.fail(404, "教练不存在");
        }
        Order o = new Order();
        o.id = nextId++;
        o.uid = s.uid;
        List<Integer> week = week();
        for (JsonElement e : timelist) {
            JsonObject t = e.getAsJsonObject();
            int date = t.get("date").getAsInt();
            int slot = t.get("time_slot").getAsInt();
            if (!week.contains(date) || slot < 1 || slot > 7 || started(date, slot)) {
                return BRoutes.fail(400, "所选时间段不可预约");
            }
            Coach c = chosen;
            if (c == null) {
                List<Coach> free = freeCoaches(s.city, date, slot);
                free.removeIf(f -> reserved.containsKey(key(f, date, slot))
                        || o.items.stream().anyMatch(i -> i.coach == f && i.date == date && i.slot == slot));
                c = free.isEmpty() || (seckill && soldSeckill(s.city, date, slot) >= SECKILL_SEATS) ? null : free.get(0);
            } else if (reserved.containsKey(key(c, date, slot))) {
                c = null;
            }
            if (c == null) {
                return BRoutes.fail(409, "该时间段已被预约，请重新选择");
            }
            Item i = new Item();
            i.id = nextId++;
            i.coach = c;
            i.date = date;
            i.slot = slot;
            i.seckill = seckill;
            int price = coursePrice(t.has("course") ? t.get("course").getAsInt() : 2);
            i.price = chosen != null ? c.price : seckill ? price / 2 : price;
            o.items.add(i);
            reserved.put(key(c, date, slot), o);
        }
        orders.put(o.id, o);
        return BRoutes.ok(orderJson(o));
    }

    /** The pending order again without the dropped classes ("cancel_class") and with the coupon. */
    private synchronized Object reloadOrder(StubServer.Request r) {
        Order o = pendingOrder(r);
        if (o == null) {
            return BRoutes.fail(404, "订单不存在或已失效");
        }
        List<Integer> cancelled = new ArrayList<>();
        for (String id : r.param("cancel_class", "").split(",")) {
            if (!id.trim().isEmpty()) {
                cancelled.add(Integer.parseInt(id.trim()));
            }
        }
        if (cancelled.size() >= o.items.size()) {
            return BRoutes.fail(400, "请至少保留一节课");
        }
        Map<String, Object> coupon = null;
        int couponId = r.intParam("coupon_id", 0);
        if (couponId != 0) {
            coupon = usableCoupon(o.uid, couponId);
            if (coupon == null) {
                return BRoutes.fail(400, "优惠券不可用");
            }
        }
        o.cancelled.clear();
        o.cancelled.addAll(cancelled);
        o.coupon = coupon;
        o.since = System.currentTimeMillis();
        return BRoutes.ok(orderJson(o));
    }

    /** The order can be paid when it is still pending and the amount is its payable amount. */
    private synchronized Object checkPay(StubServer.Request r) {
        Order o = pendingOrder(r);
        if (o == null) {
            return BRoutes.fail(404, "订单不存在或已失效");
        }
        if (Math.abs(r.doubleParam("amount", -1) - o.payable()) > 0.001) {
            return BRoutes.fail(400, "订单金额有误");
        }
        o.since = System.currentTimeMillis();
        return BRoutes.ok(null);
    }

    /**
     * Pays the pending order: pay_type 4 from the wallet (lowering it), 3 nothing to pay, 1/2 paid
     * outside. Its classes become courses, dropped ones are freed, the coupon is used up.
     */
    private synchronized Object pay(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        Order o = pendingOrder(r);
        if (s == null || o == null) {
            return BRoutes.fail(404, "订单不存在或已失效");
        }
        double amount = r.doubleParam("amount", -1);
        int payType = r.intParam("pay_type", 0);
        if (Math.abs(amount - o.payable()) > 0.001 || (payType == 3) != (o.payable() == 0)) {
            return BRoutes.fail(400, "订单金额有误");
        }
        if (r.intParam("address_id", 0) == 0) {
            return BRoutes.fail(400, "请选择接送地点");
        }
        if (payType == 4) {
            if (s.amount < amount) {
                return BRoutes.fail(402, "钱包余额不足");
            }
            s.amount -= amount;
        } else if (payType < 1 || payType > 4) {
            return BRoutes.fail(400, "支付方式有误");
        }
        o.state = "paid";
        if (o.coupon != null) {
            coupons.get(o.uid).remove(o.coupon);
        }
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Item i : o.items) {
            if (o.cancelled.contains(i.id)) {
                reserved.remove(key(i.coach, i.date, i.slot));
                continue;
            }
            Course c = new Course();
            c.id = nextId++;
            c.uid = o.uid;
            c.item = i;
            courses.add(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message", "您已预约" + dateText(i) + "的" + i.coach.name + "课程");
            messages.add(m);
        }
        return BRoutes.ok(messages);
    }

    /** Cancels the student's pending order "order_id" and frees its slots. */
    private synchronized Object cancelOrder(StubServer.Request r) {
        Order o = pendingOrder(r);
        if (o == null) {
            return BRoutes.fail(404, "没有待支付的订单");
        }
        cancel(o);
        return BRoutes.ok(null);
    }

    private void cancel(Order o) {
        o.state = "cancelled";
        for (Item i : o.items) {
            reserved.remove(key(i.coach, i.date, i.slot));
        }
    }

    /** The system cancels each pending order whose time to pay is over. */
    private void expire() {
        for (Order o : orders.values()) {
            if (o.state.equals("pending") && System.currentTimeMillis() - o.since >= PAY_MILLIS) {
                cancel(o);
            }
        }
    }

    private Order pendingOrder(StubServer.Request r) {
        expire();
        Order o = orders.get(r.intParam("order_id", 0));
        return o != null && o.uid == r.intParam("uid", -1) && o.state.equals("pending") ? o : null;
    }

    private Map<String, Object> orderJson(Order o) {
        List<Map<String, Object>> curriculum = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i.id);
            m.put("cid", String.valueOf(i.coach.uid));
            m.put("date", epoch(LocalDate.parse(String.valueOf(i.date), DAY)));
            m.put("time_slot", i.slot);
            m.put("price", i.price);
            m.put("avatar", "");
            m.put("name", i.coach.name);
            m.put("rate", i.coach.rate());
            curriculum.add(m);
        }
        int usable = 0;
        for (Map<String, Object> c : coupons.getOrDefault(o.uid, new ArrayList<>())) {
            usable += valid(c) ? 1 : 0;
        }
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("number", usable);
        coupon.put("text", o.coupon != null ? o.coupon.get("title") + " -" + o.coupon.get("amount") + "元"
                : usable > 0 ? usable + "张可用" : "暂无可用优惠券");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", o.id);
        m.put("amount", o.amount());
        m.put("payable", o.payable());
        m.put("curriculum", curriculum);
        m.put("card", null);
        m.put("coupon", coupon);
        return m;
    }

    // ---- coupons

    /** The student's unused coupons, expired ones included (the app greys them). */
    private synchronized Object couponList(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        return s == null ? BRoutes.fail(401, "请先登录")
                : BRoutes.ok(new ArrayList<>(coupons.getOrDefault(s.uid, new ArrayList<>())));
    }

    private Map<String, Object> usableCoupon(int uid, int id) {
        for (Map<String, Object> c : coupons.getOrDefault(uid, new ArrayList<>())) {
            if ((Integer) c.get("id") == id && valid(c)) {
                return c;
            }
        }
        return null;
    }

    private boolean valid(Map<String, Object> coupon) {
        long now = System.currentTimeMillis() / 1000;
        return (Long) coupon.get("start") <= now && now <= (Long) coupon.get("end");
    }

    // ---- courses

    /** The student's courses: 1 to come, 2 had (to rate), 3 rated, -1 dropped. */
    private synchronized Object myCourses(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : courses) {
            if (c.uid != s.uid) {
                continue;
            }
            if (c.status == 1 && started(c.item.date, c.item.slot)) {
                c.status = 2;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("coach_id", c.item.coach.uid);
            m.put("coach", c.item.coach.name);
            m.put("avatar", "");
            m.put("rate", String.valueOf(c.item.coach.rate()));
            m.put("date_text", dateText(c.item));
            m.put("three_text", c.item.price + "元");
            m.put("status", c.status);
            list.add(m);
        }
        return BRoutes.ok(list);
    }

    /** Drops a class still to come: its slot is freed and its price goes back to the wallet. */
    private synchronized Object returnCourse(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        Course c = course(s, r.intParam("cid", 0));
        if (c == null || c.status != 1 || started(c.item.date, c.item.slot)) {
            return BRoutes.fail(400, "该课程不能退课");
        }
        c.status = -1;
        reserved.remove(key(c.item.coach, c.item.date, c.item.slot));
        s.amount += c.item.price;
        Map<String, Object> m = BRoutes.ok(null);
        m.put("msg", "退课成功，" + c.item.price + "元已退回钱包");
        return m;
    }

    private Course course(BRoutes.Student s, int id) {
        for (Course c : courses) {
            if (s != null && c.uid == s.uid && c.id == id) {
                return c;
            }
        }
        return null;
    }

    // ---- rating

    /** All tags, each with how often it was given to the coach "cid". */
    private synchronized Object coachTags(StubServer.Request r) {
        Coach c = coach(r.intParam("cid", 0));
        if (c == null) {
            return BRoutes.fail(404, "教练不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : tags) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.put("used", c.tagCounts.getOrDefault(Integer.parseInt((String) t.get("id")), 0));
            list.add(m);
        }
        return BRoutes.ok(list);
    }

    private synchronized Object addTag(StubServer.Request r) {
        String name = r.param("tag_name", "").trim();
        if (name.isEmpty() || name.length() > 8) {
            return BRoutes.fail(400, "标签需为1到8个字");
        }
        for (Map<String, Object> t : tags) {
            if (t.get("tag_name").equals(name)) {
                return BRoutes.fail(409, "标签已存在");
            }
        }
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", String.valueOf(tags.size() + 1));
        tag.put("tag_name", name);
        tags.add(tag);
        Map<String, Object> m = new LinkedHashMap<>(tag);
        m.put("used", 0);
        return BRoutes.ok(m);
    }

    /** One rating per class had: rate 1..5, content, tags "id,id"; the class becomes rated. */
    private synchronized Object addComment(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        Course c = course(s, r.intParam("cid", 0));
        if (c == null || s.uid != r.intParam("from_uid", -1) || c.item.coach.uid != r.intParam("to_uid", -1)) {
            return BRoutes.fail(404, "课程不存在");
        }
        if (c.status != 1 && c.status != 2 || !started(c.item.date, c.item.slot)) {
            return BRoutes.fail(400, "该课程不能评价");
        }
        double rate = r.doubleParam("rate", 0);
        if (rate < 1 || rate > 5) {
            return BRoutes.fail(400, "请给教练打分");
        }
        for (String id : r.param("tags", "").split(",")) {
            if (id.matches("\\d+") && Integer.parseInt(id) <= tags.size()) {
                c.item.coach.tagCounts.merge(Integer.parseInt(id), 1, Integer::sum);
            }
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("from_uid", s.uid);
        comment.put("rate", rate);
        comment.put("content", r.param("content", ""));
        comment.put("create_time", System.currentTimeMillis() / 1000);
        c.item.coach.comments.add(comment);
        c.status = 3;
        return BRoutes.ok(null);
    }

    // ---- helpers

    private Coach coach(int uid) {
        for (Coach c : coaches) {
            if (c.uid == uid) {
                return c;
            }
        }
        return null;
    }

    private List<Coach> freeCoaches(int city, int date, int slot) {
        List<Coach> free = new ArrayList<>();
        for (Coach c : coaches) {
            if (c.city == city && !reserved.containsKey(key(c, date, slot))) {
                free.add(c);
            }
        }
        free.sort(Comparator.comparingDouble(c -> -c.rate()));
        return free;
    }

    private int soldSeckill(int city, int date, int slot) {
        int sold = 0;
        for (Map.Entry<String, Order> e : reserved.entrySet()) {
            for (Item i : e.getValue().items) {
                sold += i.seckill && i.coach.city == city && i.date == date && i.slot == slot
                        && key(i.coach, date, slot).equals(e.getKey()) ? 1 : 0;
            }
        }
        return sold;
    }

    private static String key(Coach c, int date, int slot) {
        return c.uid + ":" + date + ":" + slot;
    }

    private static int coursePrice(int course) {
        return course == 3 ? 140 : 120;
    }

    private static List<Integer> week() {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(Integer.parseInt(LocalDate.now().plusDays(i).format(DAY)));
        }
        return days;
    }

    private static LocalDateTime start(int date, int slot) {
        return LocalDate.parse(String.valueOf(date), DAY).atTime(SLOT_START[slot - 1][0], SLOT_START[slot - 1][1]);
    }

    private static boolean started(int date, int slot) {
        return !LocalDateTime.now().isBefore(start(date, slot));
    }

    private static String dateText(Item i) {
        return start(i.date, i.slot).format(DateTimeFormatter.ofPattern("M月d日 HH:mm"));
    }

    private static long epoch(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
