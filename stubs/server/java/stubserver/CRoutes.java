package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gen C's paths (the protocol tasks): each task posts a form to one of /index.php,
 * /api/index.php or /ecar/index.php with its action in the query, s=/Home/Student/around. The
 * answer is {status (1 ok), msg, data}. Data: cities (each with its training ground), coaches
 * (users with a position) and students, in memory.
 */
public class CRoutes {

	/** an action such as "Student/around" */
	interface Action {
		Object handle(StubServer.Request r);
	}

	final Map<String, Action> actions = new LinkedHashMap<>();
	private final Map<String, Integer> cities = new LinkedHashMap<>();
	/** city code -> the training ground of its coaches */
	final Map<Integer, String> grounds = new LinkedHashMap<>();
	final List<Map<String, Object>> coaches = new ArrayList<>();
	final Map<String, Map<String, Object>> students = new LinkedHashMap<>();
	/** lesson orders (add_order, add_coach_order, pay): id, uid, cid, amount, paid, lessons */
	final List<Map<String, Object>> orders = new ArrayList<>();
	/** students' coupons: id, uid, amount, title, end, remark, used */
	final List<Map<String, Object>> coupons = new ArrayList<>();
	/** students' lessons (CCourseRoutes): id, uid, aid (the coach), date, time_slot, status (-1 dropped), ... */
	final List<Map<String, Object>> lessons = new ArrayList<>();

	public static void register(StubServer s) {
		CRoutes c = new CRoutes();
		new CMiscRoutes(c, s);
		for (String path : new String[] { "/index.php", "/api/index.php", "/ecar/index.php" }) {
			s.on(path, c::dispatch);
		}
		CBookRoutes.register(s, c);
		new CCourseRoutes(c, s);
	}

	CRoutes() {
		cities.put("北京市", 131);
		cities.put("上海市", 289);
		grounds.put(131, "海淀驾校训练场");
		grounds.put(289, "浦东驾校训练场");
		coach(11, "王教练", 131, 39.920, 116.410, "C1", 4.7f, 120);
		coach(12, "李教练", 131, 39.905, 116.395, "C2", 4.2f, 80);
		coach(13, "张教练", 131, 39.930, 116.380, "C1", 3.9f, 60);
		coach(14, "赵教练", 131, 40.300, 116.900, "C1", 5.0f, 200);
		coach(15, "陈教练", 289, 31.230, 121.470, "C1", 4.5f, 90);
		student(101, "13800000001", "C1", 2);
		actions.put("Common/get_city_code", this::cityCode);
		actions.put("Student/around", this::around);
		actions.put("Student/login", this::login);
		actions.put("Student/set_profile", this::setProfile);
	}

	private void coach(int uid, String name, int city, double lat, double lng, String licence, float rate, int hours) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("uid", uid);
		c.put("id", uid);
		c.put("name", name);
		c.put("city", city);
		c.put("latitude", lat);
		c.put("longitude", lng);
		c.put("license_type", licence);
		c.put("rate", rate);
		c.put("class_hour", String.valueOf(hours));
		c.put("avatar", "");
		coaches.add(c);
	}

	private void student(int uid, String mobile, String licence, int course) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("id", uid);
		u.put("mobile", mobile);
		u.put("name", "");
		u.put("license_type", licence);
		u.put("course", course);
		u.put("sex", -1);
		u.put("city", 0);
		students.put(String.valueOf(uid), u);
	}

	private Object dispatch(StubServer.Request r) {
		String s = r.param("s", "");
		Action a = actions.get(s.replaceFirst("^/?Home/", ""));
		return a == null ? answer(0, "no such action " + s, null) : a.handle(r);
	}

	static Map<String, Object> answer(int status, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	/** cityname -> {city: code} */
	private Object cityCode(StubServer.Request r) {
		Integer code = cities.get(r.param("cityname", ""));
		return code == null ? answer(0, "未开通的城市", null) : answer(1, "ok", Map.of("city", code));
	}

	/** coaches of the licence type (and of the city when given) within 20 km, nearest first */
	private Object around(StubServer.Request r) {
		double lat = r.doubleParam("latitude", Double.NaN);
		double lng = r.doubleParam("longitude", Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			return answer(0, "缺少位置", null);
		}
		String licence = r.param("license_type", "C1");
		int city = r.intParam("city", 0);
		List<Map<String, Object>> near = new ArrayList<>();
		for (Map<String, Object> c : coaches) {
			if (licence.equals(c.get("license_type")) && (city <= 0 || city == (int) c.get("city"))
					&& distance(lat, lng, c) <= 20000) {
				near.add(c);
			}
		}
		near.sort(Comparator.comparingDouble(c -> distance(lat, lng, c)));
		return answer(1, "ok", near);
	}

	static double distance(double lat, double lng, Map<String, Object> c) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians((double) c.get("latitude"));
		double dla = la2 - la1, dlo = Math.toRadians((double) c.get("longitude") - lng);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** by uid: that student's data */
	private Object login(StubServer.Request r) {
		Map<String, Object> u = students.get(r.param("uid", ""));
		if (u == null) {
			return answer(0, "用户不存在", null);
		}
		if (r.intParam("city", 0) > 0) {
			u.put("city", r.intParam("city", 0));
		}
		return answer(1, "登录成功", u);
	}

	/** changes the given fields of the student: licence C1/C2, course 2/3, sex 0/1, name, papers, number, city */
	private Object setProfile(StubServer.Request r) {
		Map<String, Object> u = students.get(r.param("uid", ""));
		if (u == null) {
			return answer(0, "用户不存在", null);
		}
		String licence = r.param("license_type");
		int course = r.intParam("course", 0);
		int sex = r.intParam("sex", -1);
		if (licence != null && !licence.matches("C[12]") || r.param("course") != null && course != 2 && course != 3
				|| r.param("sex") != null && sex != 0 && sex != 1) {
			return answer(0, "参数错误", null);
		}
		if (licence != null) {
			u.put("license_type", licence);
		}
		if (r.param("course") != null) {
			u.put("course", course);
		}
		if (r.param("sex") != null) {
			u.put("sex", sex);
		}
		for (String k : new String[] { "name", "papers", "number" }) {
			if (r.param(k) != null) {
				u.put(k, "papers".equals(k) ? (Object) r.intParam(k, 0) : r.param(k));
			}
		}
		if (r.intParam("city", 0) > 0) {
			u.put("city", r.intParam("city", 0));
		}
		return answer(1, "修改成功", Map.of("uid", String.valueOf(u.get("uid"))));
	}
}
