package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gen B's profile actions (data.API): the profile fields, the real-name check, the change of
 * mobile number and the pickup addresses, kept on BRoutes' students.
 */
public class BProfileRoutes {

    /** A pickup address of a student: type 1 home, 2 company. */
    public static class Place {
        public int id;
        public String address;
        public double latitude;
        public double longitude;
    }

    /** Weights of the first 17 digits of a resident ID number, and the check characters. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private static BProfileRoutes current;
    private final BRoutes b;
    private final Map<Integer, byte[]> avatars = new LinkedHashMap<>();
    private String baseUrl = "/";
    private int nextAddressId = 1;
    private int nextAvatar = 1;

    BProfileRoutes(BRoutes b) {
        this.b = b;
        current = this;
        b.actions.put("/Home/Student/set_avatar", this::avatar);
        b.actions.put("/Home/Student/set_profile", this::profile);
        b.actions.put("/Home/Student/real_name", this::realName);
        b.actions.put("/Home/Student/set_mobile", this::mobile);
        b.actions.put("/Home/Student/add_address", this::address);
    }

    /** The code last sent to the mobile (the student's SMS), for tests. */
    public static String sentCode(String mobile) {
        return BRoutes.current().smsCodes.get(mobile);
    }

    /** Serves each student's uploaded avatar at /avatar?uid=... */
    static void serve(StubServer server) {
        current.baseUrl = server.baseUrl();
        server.on("/avatar", r -> {
            byte[] image = current.avatars.get(r.intParam("uid", 0));
            return image == null ? BRoutes.fail(404, "没有头像") : new StubServer.Raw("image/jpeg", image);
        });
    }

    /** Keeps the uploaded picture (the request's file part) as the student's avatar. */
    private Object avatar(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int file = body.indexOf("filename=\"");
        int start = file < 0 ? -1 : body.indexOf("\r\n\r\n", file) + 4;
        int end = start < 4 ? -1 : body.indexOf("\r\n--", start);
        if (end <= start) {
            return BRoutes.fail(400, "请上传图片");
        }
        avatars.put(s.uid, Arrays.copyOfRange(r.body, start, end));
        s.avatar = baseUrl + "avatar?uid=" + s.uid + "&v=" + nextAvatar++;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar", s.avatar);
        return BRoutes.ok(data);
    }

    private Object profile(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        String name = r.param("name", "").trim();
        String sex = r.param("sex", "");
        String license = r.param("license_type", "");
        if (name.isEmpty()) {
            return BRoutes.fail(400, "姓名不能为空");
        }
        if (s.real_audit == 1 && !name.equals(s.name)) {
            return BRoutes.fail(400, "该姓名已实名认证，不可再修改");
        }
        if (!sex.matches("[12]") || !license.matches("C[12]")) {
            return BRoutes.fail(400, "请选择性别和驾照类型");
        }
        s.name = name;
        s.sex = sex;
        s.license_type = license;
        s.course = r.intParam("course", s.course);
        return BRoutes.ok(null);
    }

    /** An 18-character resident ID number: a birth date at 7-14 and the check character last. */
    private Object realName(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        String name = r.param("name", "").trim();
        String id = r.param("idcard", "").trim().toUpperCase();
        if (name.isEmpty() || !validId(id)) {
            return BRoutes.fail(400, "姓名或身份证号不正确");
        }
        s.name = name;
        s.idcard = id;
        s.real_audit = 1;
        return BRoutes.ok(null);
    }

    static boolean validId(String id) {
        if (!id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == id.charAt(17);
    }

    /** Only the code last sent to the new number changes it, and only to a number not in use. */
    private Object mobile(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        String mobile = r.param("mobile", "");
        if (!r.param("code", "").equals(b.smsCodes.get(mobile))) {
            return BRoutes.fail(400, "验证码错误");
        }
        if (b.students.containsKey(mobile)) {
            return BRoutes.fail(409, "该手机号已被使用");
        }
        b.smsCodes.remove(mobile);
        b.students.remove(s.mobile);
        s.mobile = mobile;
        b.students.put(mobile, s);
        return BRoutes.ok(null);
    }

    /**
     * Type 1 (home) or 2 (company) saves that address, keeping its id when it is changed; type 0
     * makes the student's home or company address of that text the default.
     */
    private Object address(StubServer.Request r) {
        BRoutes.Student s = b.byUid(r);
        if (s == null) {
            return BRoutes.fail(401, "请先登录");
        }
        int type = r.intParam("type", -1);
        String text = r.param("address", "").trim();
        Place place;
        if (type == 0) {
            place = s.hmeAdress != null && s.hmeAdress.address.equals(text) ? s.hmeAdress
                    : s.comanyAdress != null && s.comanyAdress.address.equals(text) ? s.comanyAdress : null;
            if (place == null) {
                return BRoutes.fail(404, "该地址还没有设置");
            }
            s.defaultAdress = place;
        } else if ((type == 1 || type == 2) && !text.isEmpty()) {
            place = type == 1 ? s.hmeAdress : s.comanyAdress;
            if (place == null) {
                place = new Place();
                place.id = nextAddressId++;
            }
            place.address = text;
            place.latitude = r.doubleParam("latitude", 0);
            place.longitude = r.doubleParam("longitude", 0);
            if (type == 1) {
                s.hmeAdress = place;
            } else {
                s.comanyAdress = place;
            }
        } else {
            return BRoutes.fail(400, "地址不能为空");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address_id", place.id);
        return BRoutes.ok(data);
    }
}
