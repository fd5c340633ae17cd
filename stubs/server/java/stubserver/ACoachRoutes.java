package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Gen A's coaches and orders: the asked city's coaches near a point, paged by distance
 * ("reserve/teachers"), a user's collected coaches ("collect/*"), a coach's details and reviews ("teacher/detail",
 * "judgement/get", "user/judge"), and the user's orders of AState: list, detail, cancel with its
 * fee rule (free 24 hours or more before the lesson, else 30 % of the price is kept; the slot is
 * freed) and the rated state ("lesson/status/change" to 5).
 */
public class ACoachRoutes {

    static final int PAGE = 3;

    /** A review of a coach. */
    static class Review {
        final String teacherId;
        final String content;
        final String createdTime;
        final int star;

        Review(String teacherId, String content, String createdTime, int star) {
            this.teacherId = teacherId;
            this.content = content;
            this.createdTime = createdTime;
            this.star = star;
        }
    }

    final Map<String, String> schoolAddress = new HashMap<>();
    /** phone -> collected teacherIds */
    final Map<String, Set<String>> collects = new HashMap<>();
    /** newest first */
    final List<Review> reviews = new ArrayList<>();
    private final AState a;

    ACoachRoutes(AState a) {
        this.a = a;
        schoolAddress.put("朝阳训练场", "北京市朝阳区东四环中路");
        schoolAddress.put("海淀训练场", "北京市海淀区西三环北路");
        schoolAddress.put("昌平训练场", "北京市昌平区回龙观");
        schoolAddress.put("丰台训练场", "北京市丰台区南四环西路");
        schoolAddress.put("顺义训练场", "北京市顺义区机场路");
        schoolAddress.put("浦东训练场", "上海市浦东新区张江路");
        for (int i = 12; i >= 1; i--) {
            reviews.add(new Review("1001", "第" + i + "次练车，教练很耐心", String.format("2026-11-%02d", i), 4 + i % 2));
        }
        reviews.add(new Review("1002", "讲解清楚", "2026-10-08", 4));
    }

    public static void register(StubServer s) {
        ACoachRoutes c = new ACoachRoutes(s.a);
        s.on("reserve/teachers", c::teachers);
        s.on("collect/list", c::collectList);
        s.on("collect/add", r -> c.collect(r, true));
        s.on("collect/cancel", r -> c.collect(r, false));
        s.on("teacher/detail", c::detail);
        s.on("judgement/get", c::judgements);
        // the orders are the booking's too (AState.orders): one lock with it
        s.on("user/judge", r -> c.locked(() -> c.judge(r)));
        s.on("user/reserve/list", r -> c.locked(() -> c.orders(r)));
        s.on("user/reserve/detail", r -> c.locked(() -> c.orderDetail(r)));
        s.on("user/reserve/cancel", r -> c.locked(() -> c.cancel(r, false)));
        s.on("user/reserve/cancel/confirm", r -> c.locked(() -> c.cancel(r, true)));
        s.on("lesson/status/change", r -> c.locked(() -> c.statusChange(r)));
    }

    Object locked(java.util.function.Supplier<Object> answer) {
        synchronized (a) {
            return answer.get();
        }
    }

    static final Object NO_LOGIN = ARoutes.fail(-100, "请重新登录");

    /** Metres between the "lat,lng" sent and the coach (haversine). */
    static long distance(String location, AState.Coach c) {
        String[] p = location == null ? new String[0] : location.split(",");
        double lat = p.length == 2 ? Double.parseDouble(p[0]) : 0;
        double lng = p.length == 2 ? Double.parseDouble(p[1]) : 0;
        return distance(lat, lng, c);
    }

    static long distance(double lat, double lng, AState.Coach c) {
        double dLat = Math.toRadians(c.lat - lat);
        double dLng = Math.toRadians(c.lng - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static String phoneOf(AState.Coach c) {
        return "1390000" + c.teacherId;
    }

    /** One page (p from 1) of the coaches by distance, as the list rows read them. */
    Map<String, Object> page(List<AState.Coach> coaches, String location, int p, String listKey) {
        List<AState.Coach> sorted = new ArrayList<>(coaches);
        sorted.sort(Comparator.comparingLong(c -> distance(location, c)));
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = Math.max(0, (p - 1) * PAGE);
        for (int i = from; i < Math.min(sorted.size(), from + PAGE); i++) {
            AState.Coach c = sorted.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teacherId", c.teacherId);
            m.put("name", c.name);
            m.put("teacheAge", String.valueOf(c.teachAge));
            m.put("star", String.valueOf(c.star));
            m.put("distance", String.valueOf(distance(location, c)));
            m.put("schoolList", c.schools);
            m.put("headImg", "");
            m.put("licenseType", c.licenseType);
            rows.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(listKey, rows);
        data.put("hasMore", from + PAGE < sorted.size() ? "1" : "0");
        return data;
    }

    /** The coaches of the asked city. */
    Object teachers(StubServer.Request r) {
        List<AState.Coach> city = new ArrayList<>(a.coaches);
        city.removeIf(c -> !c.cityId.equals(r.param("cityId")));
        return ARoutes.ok(page(city, r.param("location"), r.intParam("p", 1), "teacherList"));
    }

    Set<String> collectsOf(String phone) {
        return collects.computeIfAbsent(phone, k -> new LinkedHashSet<>());
    }

    Object collectList(StubServer.Request r) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        List<AState.Coach> mine = new ArrayList<>();
        for (String id : collectsOf(phone)) {
            mine.add(a.coach(id));
        }
        return ARoutes.ok(page(mine, r.param("location"), r.intParam("p", 1), "collectList"));
    }

    synchronized Object collect(StubServer.Request r, boolean add) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        String id = r.param("teacherId");
        if (a.coach(id) == null) {
            return ARoutes.fail(-1, "教练不存在");
        }
        if (add ? !collectsOf(phone).add(id) : !collectsOf(phone).remove(id)) {
            return ARoutes.fail(-1, add ? "已收藏该教练" : "未收藏该教练");
        }
        return ARoutes.ok(null);
    }

    Object detail(StubServer.Request r) {
        AState.Coach c = a.coach(r.param("teacherId"));
        if (c == null) {
            return ARoutes.fail(-1, "教练不存在");
        }
        String phone = a.phoneOf(r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("star", String.valueOf(c.star));
        d.put("name", c.name);
        d.put("teacherAge", String.valueOf(c.teachAge));
        d.put("distance", String.valueOf(distance(r.doubleParam("lat", 0), r.doubleParam("lng", 0), c)));
        d.put("age", String.valueOf(28 + c.teachAge));
        d.put("passRate", String.valueOf(80 + 4 * c.star - 10));
        d.put("carType", "C1".equals(c.licenseType) ? "手动挡" : "自动挡");
        d.put("carNumber", "京A·" + c.teacherId);
        d.put("headImg", "");
        List<Map<String, Object>> schools = new ArrayList<>();
        for (String s : c.schools) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", s);
            m.put("imageUrl", "");
            m.put("address", schoolAddress.getOrDefault(s, s));
            m.put("lat", String.valueOf(c.lat));
            m.put("lng", String.valueOf(c.lng));
            schools.add(m);
        }
        d.put("schools", schools);
        d.put("licenseType", c.licenseType);
        d.put("hasCollect", phone != null && collectsOf(phone).contains(c.teacherId) ? "1" : "0");
        return ARoutes.ok(d);
    }

    Object judgements(StubServer.Request r) {
        String id = r.param("teacherId", "");
        int p = Math.max(1, r.intParam("p", 1));
        int num = Math.max(1, r.intParam("num", 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        int seen = 0;
        for (Review v : reviews) {
            if (v.teacherId.equals(id) && seen++ >= (p - 1) * num && rows.size() < num) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("content", v.content);
                m.put("createdTime", v.createdTime);
                m.put("star", String.valueOf(v.star));
                rows.add(m);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("evaluateList", rows);
        d.put("hasMore", seen > p * num ? 1 : 0);
        return ARoutes.ok(d);
    }

    /** A review is taken only from a user whose lesson with that coach has finished and is not rated. */
    Object judge(StubServer.Request r) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        String id = r.param("teacherId", "");
        boolean finished = false;
        for (AState.Order o : a.orders) {
            finished |= o.phone.equals(phone) && o.teacherId.equals(id) && status(o) == 3;
        }
        int star = (int) r.doubleParam("star", 0);
        if (!finished) {
            return ARoutes.fail(-1, "课程结束后才能评价");
        }
        if (star < 1 || star > 5 || r.param("content", "").trim().isEmpty()) {
            return ARoutes.fail(-1, "请填写评分和评价");
        }
        reviews.add(0, new Review(id, r.param("content"), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()), star));
        return ARoutes.ok(null);
    }

    static long time(AState.Order o, String hm) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(o.date + " " + hm).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A booked lesson is in class from its start and finished (to rate) from its end. */
    static int status(AState.Order o) {
        long now = System.currentTimeMillis();
        if ((o.status == 1 || o.status == 2) && now >= time(o, o.endTime)) {
            o.status = 3;
        } else if (o.status == 1 && now >= time(o, o.startTime)) {
            o.status = 2;
        }
        return o.status;
    }

    Map<String, Object> school(AState.Coach c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", c.schools.isEmpty() ? null : c.schools.get(0));
        return m;
    }

    Object orders(StubServer.Request r) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            AState.Order o = a.orders.get(i);
            if (o.phone.equals(phone)) {
                AState.Coach c = a.coach(o.teacherId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("lessonOrderId", o.lessonOrderId);
                m.put("teacherId", o.teacherId);
                m.put("name", c.name);
                m.put("status", String.valueOf(status(o)));
                m.put("school", school(c));
                m.put("date", o.date);
                m.put("startTime", o.startTime);
                m.put("endTime", o.endTime);
                m.put("course", o.course);
                m.put("headImg", "");
                m.put("reserveType", "1");
                m.put("reserveInfo", "");
                m.put("phone", phoneOf(c));
                rows.add(m);
            }
        }
        return ARoutes.ok(rows);
    }

    Object orderDetail(StubServer.Request r) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        AState.Order o = a.order(r.param("lessonOrderId", ""), phone);
        if (o == null) {
            return ARoutes.fail(-1, "订单不存在");
        }
        AState.Coach c = a.coach(o.teacherId);
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("date", o.date);
        l.put("startTime", o.startTime);
        l.put("endTime", o.endTime);
        l.put("course", o.course);
        l.put("name", c.name);
        l.put("school", school(c));
        l.put("wayAddress", o.wayAddress == null ? null : Map.of("address_name", o.wayAddress));
        l.put("lessonOrderSn", "LO" + o.createdAt / 1000 + o.lessonOrderId);
        l.put("teacherId", o.teacherId);
        l.put("headImg", "");
        l.put("reserveType", "1");
        l.put("reserveInfo", "");
        l.put("studentInfo", new ArrayList<>());
        l.put("phone", phoneOf(c));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", String.valueOf(status(o)));
        d.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(o.createdAt)));
        d.put("lessonOrderId", o.lessonOrderId);
        d.put("lessonList", l);
        return ARoutes.ok(d);
    }

    /** The fee kept: nothing 24 hours or more before the lesson, else 30 % of the price. */
    static int fee(AState.Order o) {
        return time(o, o.startTime) - System.currentTimeMillis() >= 24L * 3600 * 1000 ? 0 : o.price * 3 / 10;
    }

    /** The alert of the fee rule (confirm false), or the cancel itself: the slot is freed. */
    Object cancel(StubServer.Request r, boolean confirm) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        AState.Order o = a.order(r.param("lessonOrderId", ""), phone);
        if (o == null || status(o) != 1) {
            return ARoutes.fail(-1, "该预约不能取消");
        }
        int fee = fee(o);
        if (!confirm) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("alert", fee == 0 ? "距上课24小时以上，可免费取消，确定取消吗？"
                    : "距上课不足24小时，取消将扣除" + fee + "元，确定取消吗？");
            return ARoutes.ok(d);
        }
        o.status = 6;
        o.fee = fee;
        a.bookedSlots.remove(o.slot());
        Map<String, Object> answer = ARoutes.ok(null);
        answer.put("message", "预约已取消，退款" + (o.price - fee) + "元");
        return answer;
    }

    /** The client moves an order only from finished (3) to rated (5). */
    Object statusChange(StubServer.Request r) {
        String phone = a.phoneOf(r);
        if (phone == null) {
            return NO_LOGIN;
        }
        AState.Order o = a.order(r.param("lessonOrderId", ""), phone);
        if (o == null || !"5".equals(r.param("status")) || status(o) != 3) {
            return ARoutes.fail(-1, "订单状态不能修改");
        }
        o.status = 5;
        return ARoutes.ok(null);
    }
}
