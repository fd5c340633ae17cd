package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        public final double lat;
        public final double lng;
        public final String licenseType;
        public final int star;
        public final int teachAge;
        public final List<String> schools = new ArrayList<>();

        Coach(String teacherId, String name, double lat, double lng, String licenseType, int star, int teachAge,
              String... schools) {
            this.teacherId = teacherId;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.licenseType = licenseType;
            this.star = star;
            this.teachAge = teachAge;
            this.schools.addAll(List.of(schools));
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

    AState() {
        coaches.add(new Coach("1001", "王建国", 39.915, 116.404, "C1", 5, 12, "朝阳训练场"));
        coaches.add(new Coach("1002", "李明", 39.990, 116.310, "C1", 4, 8, "海淀训练场", "昌平训练场"));
        coaches.add(new Coach("1003", "张华", 39.860, 116.450, "C2", 4, 6, "丰台训练场"));
        coaches.add(new Coach("1004", "赵强", 40.050, 116.600, "C1", 3, 3, "顺义训练场"));
        coaches.add(new Coach("1005", "陈静", 31.230, 121.470, "C2", 5, 10, "浦东训练场"));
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

    /**
     * A booked lesson: one slot (date2 yyyyMMdd, timeField) with one coach. Booking creates them
     * (status 0 until paid, 1 booked; AppUtils.getOrderListStatus reads the others, 6 cancelled);
     * the order list, cancel and rating read and change them.
     */
    public static class Order {
        public String lessonOrderId;
        /** the booking (one payment) the lesson belongs to */
        public String orderId;
        public String phone;
        public String teacherId;
        public int courseId;
        /** 1 period (paid per lesson), 2 package vouchers */
        public int payType;
        public String date2;
        public String timeField;
        public String start;
        public String end;
        /** yuan; 0 for a package lesson */
        public int price;
        public int status;
        public int addressId;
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

    public final List<Order> orders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
}
