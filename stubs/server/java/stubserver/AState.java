package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The data that several of gen A's paths share, one per server: the signed-in sessions and the
 * coaches. Each path class keeps the rest of its own data.
 */
public class AState {

    /** A coach as the coach list, the coach details and the booking paths read it. */
    public static class Coach {
        public final String teacherId;
        public final String name;
        /** the served city (ARoutes' cityId) */
        public final String cityId;
        public final double lat;
        public final double lng;
        public final String licenseType;
        public final int star;
        public final int teachAge;
        public final List<String> schools = new ArrayList<>();

        Coach(String teacherId, String name, String cityId, double lat, double lng, String licenseType, int star,
              int teachAge, String... schools) {
            this.teacherId = teacherId;
            this.name = name;
            this.cityId = cityId;
            this.lat = lat;
            this.lng = lng;
            this.licenseType = licenseType;
            this.star = star;
            this.teachAge = teachAge;
            this.schools.addAll(List.of(schools));
        }
    }

    /**
     * A booked lesson of a user: the booking paths add it (with its slot), the order paths list,
     * cancel and rate it. Status: 1 booked, 2 in class, 3 finished (to rate), 4 done, 5 rated,
     * 6 cancelled.
     */
    public static class Order {
        public final String lessonOrderId;
        public final String phone;
        public final String teacherId;
        /** yyyy-MM-dd, HH:mm, HH:mm */
        public final String date;
        public final String startTime;
        public final String endTime;
        /** "2" or "3" */
        public final String course;
        /** yuan paid */
        public final int price;
        public final long createdAt = System.currentTimeMillis();
        public int status = 1;
        /** yuan kept when cancelled */
        public int fee;
        /** the pickup address the booking was paid with, or null */
        public String wayAddress;

        public Order(String lessonOrderId, String phone, String teacherId, String date, String startTime, String endTime,
                     String course, int price) {
            this.lessonOrderId = lessonOrderId;
            this.phone = phone;
            this.teacherId = teacherId;
            this.date = date;
            this.startTime = startTime;
            this.endTime = endTime;
            this.course = course;
            this.price = price;
        }

        /** The key of the coach's slot this order holds. */
        public String slot() {
            return teacherId + " " + date + " " + startTime;
        }
    }

    /** A user's profile as user/info answers it; packages bought add to lessonNum. */
    public static class Profile {
        public String name = "";
        public String idCard = "";
        public String sex = "";
        public String licenseType = "";
        public String headImg = "";
        public int schedule = 1;
        public int lessonNum;
    }

    /** phone -> the user's profile */
    public final Map<String, Profile> profiles = new LinkedHashMap<>();
    /** sid -> phone of the signed-in user */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    public final List<Coach> coaches = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** the booked slots of the coaches (Order.slot()); a cancelled order frees its slot */
    public final Set<String> bookedSlots = new HashSet<>();

    AState() {
        coaches.add(new Coach("1001", "王建国", "110100", 39.915, 116.404, "C1", 5, 12, "朝阳训练场"));
        coaches.add(new Coach("1002", "李明", "110100", 39.990, 116.310, "C1", 4, 8, "海淀训练场", "昌平训练场"));
        coaches.add(new Coach("1003", "张华", "110100", 39.860, 116.450, "C2", 4, 6, "丰台训练场"));
        coaches.add(new Coach("1004", "赵强", "110100", 40.050, 116.600, "C1", 3, 3, "顺义训练场"));
        coaches.add(new Coach("1005", "陈静", "310100", 31.230, 121.470, "C2", 5, 10, "浦东训练场"));
    }

    /** Opens a session for a phone and answers its new sid. */
    public String signIn(String phone) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, phone);
        return sid;
    }

    /** The phone of the request's session ("sid"), or null when it has none. */
    public String phoneOf(StubServer.Request request) {
        String sid = request.param("sid");
        return sid == null ? null : sessions.get(sid);
    }

    /** The profile of a phone (a new, empty one the first time). */
    public Profile profile(String phone) {
        return profiles.computeIfAbsent(phone, p -> new Profile());
    }

    public Coach coach(String teacherId) {
        for (Coach c : coaches) {
            if (c.teacherId.equals(teacherId)) {
                return c;
            }
        }
        return null;
    }

    /** Books a slot for the phone's user; null when the slot is taken. */
    public synchronized Order addOrder(String phone, String teacherId, String date, String startTime, String endTime,
                                       String course, int price) {
        Order o = new Order(String.valueOf(5001 + orders.size()), phone, teacherId, date, startTime, endTime, course, price);
        if (!bookedSlots.add(o.slot())) {
            return null;
        }
        orders.add(o);
        return o;
    }

    /** The order of that id when it belongs to the phone's user, else null. */
    public Order order(String lessonOrderId, String phone) {
        for (Order o : orders) {
            if (o.lessonOrderId.equals(lessonOrderId) && o.phone.equals(phone)) {
                return o;
            }
        }
        return null;
    }

    /** A user's coupon: type 1 for lessons (period), 2 for packages; money in yuan. */
    public static class Coupon {
        public String couponId;
        public String phone;
        public int type;
        public int money;
        public String name;
        /** yyyy-MM-dd */
        public String expire;
        public boolean used;
    }

    public final List<Coupon> coupons = new ArrayList<>();
}
