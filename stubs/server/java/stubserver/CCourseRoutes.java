package stubserver;

import static stubserver.CRoutes.answer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gen C's actions of the student's own lessons (with the drop fee rule), review tags, ratings (with
 * every tag given, into CBookRoutes' comments of the coach), progress, phone (the SMS codes
 * CBookRoutes sent), head icon (the uploaded picture, served at the URL answered), the change of an
 * address (the addresses are CMiscRoutes') and the student's addresses in the login data. Each paid
 * order's slots become its student's lessons (with the order's coach, else the first free coach of
 * the student's licence and city), at the training ground of the coach's city; a paid lesson is
 * taught once its time is over. Student 102 has lessons around today, a pickup, a home and a
 * company address.
 */
class CCourseRoutes {

	/** slot 1..7 start, minutes after midnight */
	private static final int[] SLOT_START = { 360, 510, 660, 810, 960, 1110, 1260 };
	private static final String[][] SYLLABUS = {
			{ "倒车入库", "侧方停车", "坡道定点停车与起步", "直角转弯", "曲线行驶" },
			{ "上车准备", "起步", "直线行驶", "变更车道", "靠边停车" } };

	private final CRoutes c;
	private final StubServer server;
	private final List<Map<String, Object>> courses;
	private final Map<Integer, String> tags = new LinkedHashMap<>();
	/** coach uid -> tag id -> times given */
	private final Map<Integer, Map<Integer, Integer>> tagCounts = new LinkedHashMap<>();
	/** coach uid -> the tags given (set_tag) since the coach's last comment, for the next one */
	private final Map<Integer, List<String>> lastTags = new LinkedHashMap<>();
	/** lesson id -> the slot of the paid order it came from */
	private final Map<Object, Map<String, Object>> slots = new LinkedHashMap<>();
	private int nextId = 1000;

	CCourseRoutes(CRoutes c, StubServer server) {
		this.c = c;
		this.server = server;
		this.courses = c.lessons;
		Map<String, Object> u = new LinkedHashMap<>(Map.of("uid", 102, "id", 102, "mobile", "13800000002", "name", "",
				"license_type", "C1", "course", 2, "sex", -1, "city", 0));
		c.students.put("102", u);
		address("102", 0, "北京市海淀区中关村大街27号(中关村广场)", 39.9831, 116.3162);
		address("102", 1, "北京市海淀区中关村大街1号", 39.983, 116.316);
		address("102", 2, "北京市朝阳区建国路88号", 39.908, 116.460);
		course(201, 102, 11, 2, 1, 3, 2, 150);
		for (int i = 0; courses.size() == 1; i++) { // 202: the first slot more than an hour ahead, within a day
			course(202, 102, 12, 2, 1, i / 7, i % 7 + 1, 150);
			if (start(courses.get(1)) < System.currentTimeMillis() + 3600000) {
				courses.remove(1);
			}
		}
		course(203, 102, 11, 2, 2, -5, 1, 150);
		course(204, 102, 13, 3, 2, -2, 3, 160);
		course(205, 102, 13, 3, 1, 5, 4, 160);
		course(206, 102, 12, 2, 1, -1, 5, 150); // paid, over yesterday: taught
		String[] names = { "耐心细致", "准时守约", "讲解清楚", "态度和蔼" };
		for (int i = 0; i < names.length; i++) {
			tags.put(i + 1, names[i]);
		}
		tagCounts.put(11, new LinkedHashMap<>(Map.of(1, 3, 3, 1)));
		c.actions.put("Student/my_course", this::myCourse);
		c.actions.put("Student/course_detail", this::courseDetail);
		c.actions.put("Student/return_course", this::returnCourse);
		c.actions.put("Student/get_tags", this::getTags);
		c.actions.put("Student/add_tag", this::addTag);
		c.actions.put("Student/set_tag", this::setTag);
		c.actions.put("Student/add_comment", this::addComment);
		c.actions.put("Student/progress", this::progress);
		c.actions.put("Student/set_address", this::setAddress);
		c.actions.put("Student/set_mobile", this::setMobile);
		c.actions.put("Student/set_avatar", this::setAvatar);
		CRoutes.Action login = c.actions.get("Student/login");
		c.actions.put("Student/login", r -> withAddresses(login.handle(r)));
		CRoutes.Action pay = c.actions.get("Student/pay");
		c.actions.put("Student/pay", r -> booked(pay.handle(r), CBookRoutes.order(r.intParam("order_id", 0))));
		CRoutes.Action setProfile = c.actions.get("Student/set_profile");
		c.actions.put("Student/set_profile", r -> profileError(r) == null ? setProfile.handle(r)
				: answer(0, profileError(r), null));
	}

	private void course(int id, int uid, int coach, int subject, int status, int dayOffset, int slot, int amount) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, dayOffset);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		lesson(id, uid, coach, subject, status, day.getTimeInMillis() / 1000, slot, amount);
	}

	/** a lesson on the day starting at that second */
	private Map<String, Object> lesson(int id, int uid, int coach, int subject, int status, long date, int slot, int amount) {
		Map<String, Object> coachData = coach(coach);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("uid", String.valueOf(uid));
		m.put("area", coachData == null ? "" : c.grounds.get(coachData.get("city")));
		m.put("area_id", coachData == null ? 0 : coachData.get("city"));
		m.put("aid", coach);
		m.put("coach", coachData == null ? "" : coachData.get("name"));
		m.put("avatar", "");
		m.put("s_comment", 0);
		m.put("rate", "0");
		m.put("course", subject);
		m.put("time_slot", String.valueOf(slot));
		m.put("lesson", 1);
		m.put("amount", amount);
		m.put("status", status);
		m.put("date", date);
		courses.add(m);
		return m;
	}

	/** after a successful payment: each slot of the order a lesson of its student, paid */
	@SuppressWarnings("unchecked")
	private Object booked(Object answer, Map<String, Object> order) {
		if ((int) ((Map<String, Object>) answer).get("status") == 1) {
			for (Map<String, Object> l : (List<Map<String, Object>>) order.get("lessons")) {
				int uid = (int) order.get("uid"), cid = (int) order.get("cid");
				slots.put(lesson(nextId++, uid, cid != 0 ? cid : freeCoach(uid, l), (int) l.get("course"), 1, (long) l.get("date"),
						(int) l.get("time_slot"), (int) l.get("amount")).get("id"), l);
			}
		}
		return answer;
	}

	/**
	 * the first coach of the student's licence type and city (any licence, any city when she has
	 * none) not busy in that slot
	 */
	private int freeCoach(int uid, Map<String, Object> slot) {
		Object city = c.students.get(String.valueOf(uid)).get("city");
		Object licence = c.students.get(String.valueOf(uid)).get("license_type");
		for (Map<String, Object> k : c.coaches) {
			if ((city.equals(0) || city.equals(k.get("city"))) && ("".equals(licence) || licence.equals(k.get("license_type")))
					&& !CBookRoutes.current.busy((int) k.get("uid"), (long) slot.get("date"),
					(int) slot.get("time_slot"))) {
				return (int) k.get("uid");
			}
		}
		return 0;
	}

	/** a paid lesson is taught (2) once its two hours are over */
	private void settle() {
		for (Map<String, Object> m : courses) {
			if ((int) m.get("status") == 1 && start(m) + 7200000L <= System.currentTimeMillis()) {
				m.put("status", 2);
			}
		}
	}

	private static long start(Map<String, Object> course) {
		return (long) course.get("date") * 1000 + SLOT_START[Integer.parseInt((String) course.get("time_slot")) - 1] * 60000L;
	}

	private Map<String, Object> coach(Object uid) {
		for (Map<String, Object> m : c.coaches) {
			if (String.valueOf(m.get("uid")).equals(String.valueOf(uid))) {
				return m;
			}
		}
		return null;
	}

	private Map<String, Object> course(Object id) {
		for (Map<String, Object> m : courses) {
			if (String.valueOf(m.get("id")).equals(String.valueOf(id))) {
				return m;
			}
		}
		return null;
	}

	/** type 1: not yet taught (unpaid, paid, dropped); type 2: taught; nearest first */
	private Object myCourse(StubServer.Request r) {
		if (!c.students.containsKey(r.param("uid", ""))) {
			return answer(0, "用户不存在", null);
		}
		int type = r.intParam("type", 1);
		settle();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : courses) {
			if (m.get("uid").equals(r.param("uid")) && ((int) m.get("status") == 2) == (type == 2)) {
				list.add(m);
			}
		}
		list.sort((a, b) -> type == 2 ? Long.compare(start(b), start(a)) : Long.compare(start(a), start(b)));
		return answer(1, "ok", list);
	}

	/** the pickup address (the student's default address) and the training ground */
	private Object courseDetail(StubServer.Request r) {
		Map<String, Object> m = course(r.param("id"));
		if (m == null) {
			return answer(0, "课程不存在", null);
		}
		String pickup = "";
		for (Map<String, Object> a : addresses(m.get("uid"))) {
			pickup = (int) a.get("type") == 0 ? (String) a.get("address") : pickup;
		}
		return answer(1, "ok", Map.of("address", pickup, "course_address", m.get("area")));
	}

	/** only a paid lesson of the student that has not started; 5 % fee (whole yuan) under 24 h before */
	private Object returnCourse(StubServer.Request r) {
		Map<String, Object> m = course(r.param("cid"));
		if (m == null || !m.get("uid").equals(r.param("uid"))) {
			return answer(0, "课程不存在", null);
		}
		long left = start(m) - System.currentTimeMillis();
		if ((int) m.get("status") != 1 || left <= 0) {
			return answer(0, (int) m.get("status") == -1 ? "该课程已退" : "该课程不能退", null);
		}
		int amount = (int) m.get("amount");
		int refund = left >= 24 * 3600 * 1000L ? amount : amount - (int) (amount * 0.05);
		m.put("status", -1);
		m.put("refund", refund);
		Map<String, Object> slot = slots.remove(m.get("id")); // a booked slot is free again
		c.orders.forEach(o -> ((List<?>) o.get("lessons")).removeIf(l -> l == slot));
		return answer(1, "退款" + refund + "元", Map.of("refund", refund));
	}

	/** every tag (at most 15) with the times the coach got it */
	private Object getTags(StubServer.Request r) {
		Map<Integer, Integer> counts = tagCounts.getOrDefault(r.intParam("cid", 0), Map.of());
		List<Map<String, Object>> list = new ArrayList<>();
		tags.forEach((id, name) -> {
			if (list.size() < 15) {
				list.add(Map.of("id", id, "tag_name", name, "used", counts.getOrDefault(id, 0)));
			}
		});
		return answer(1, "ok", list);
	}

	private Object addTag(StubServer.Request r) {
		String name = r.param("tag_name", "").trim();
		if (name.isEmpty() || name.length() > 8 || tags.containsValue(name)) {
			return answer(0, name.isEmpty() || name.length() > 8 ? "标签为1到8个字" : "标签已存在", null);
		}
		tags.put(tags.size() + 1, name);
		return answer(1, "ok", Map.of("id", tags.size()));
	}

	private Object setTag(StubServer.Request r) {
		int coach = r.intParam("cid", 0);
		int tag = r.intParam("tag_id", 0);
		if (coach(coach) == null || !tags.containsKey(tag)) {
			return answer(0, "参数错误", null);
		}
		tagCounts.computeIfAbsent(coach, k -> new LinkedHashMap<>()).merge(tag, 1, Integer::sum);
		lastTags.computeIfAbsent(coach, k -> new ArrayList<>()).add(tags.get(tag));
		return answer(1, "ok", null);
	}

	/** one rating (1-5 stars and a text) per taught lesson, by its student, of its coach */
	private Object addComment(StubServer.Request r) {
		settle();
		Map<String, Object> m = course(r.param("cid"));
		int rate = r.intParam("rate", 0);
		if (m == null || !m.get("uid").equals(r.param("from_uid")) || !String.valueOf(m.get("aid")).equals(r.param("to_uid"))
				|| (int) m.get("status") != 2) {
			return answer(0, "课程不存在", null);
		}
		if ((int) m.get("s_comment") != 0 || rate < 1 || rate > 5 || r.param("content", "").trim().isEmpty()) {
			return answer(0, (int) m.get("s_comment") != 0 ? "已评价" : "请填写星级和内容", null);
		}
		Map<String, Object> student = c.students.get(r.param("from_uid"));
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("cid", (int) m.get("aid"));
		row.put("name", student.get("name"));
		row.put("mobile", student.get("mobile"));
		row.put("address", r.param("content").trim());
		row.put("id", rate);
		row.put("create_time", System.currentTimeMillis());
		row.put("tags", lastTags.getOrDefault((int) m.get("aid"), List.of("好评")));
		lastTags.remove((int) m.get("aid"));
		CBookRoutes.current.comments.add(row);
		m.put("s_comment", 1);
		m.put("rate", String.valueOf(rate));
		return answer(1, "评价成功", null);
	}

	/** the subject's items, each with the times it was taught: lessons taught in turn cover item 1, 2, ... */
	private Object progress(StubServer.Request r) {
		int subject = r.intParam("course", 0);
		if (!c.students.containsKey(r.param("uid", "")) || subject != 2 && subject != 3) {
			return answer(0, "参数错误", null);
		}
		settle();
		String[] items = SYLLABUS[subject - 2];
		int[] done = new int[items.length];
		int n = 0;
		for (Map<String, Object> m : courses) {
			if (m.get("uid").equals(r.param("uid")) && (int) m.get("course") == subject && (int) m.get("status") == 2) {
				done[n++ % items.length]++;
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			list.add(Map.of("title", items[i], "reviews", List.of(Map.of("tag_name", "已练", "number", done[i], "tag_id", i + 1))));
		}
		return answer(1, "ok", list);
	}

	/** adds (or replaces) the student's address of that type through the address action */
	private Object address(String uid, int type, String text, double lat, double lng) {
		StubServer.Request q = new StubServer.Request("POST", "", new byte[0]);
		q.params.putAll(Map.of("uid", uid, "type", String.valueOf(type), "address", text, "latitude", String.valueOf(lat),
				"longitude", String.valueOf(lng)));
		return c.actions.get("Student/add_address").handle(q);
	}

	/** the student's addresses (the address list action's data) */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> addresses(Object uid) {
		StubServer.Request q = new StubServer.Request("POST", "", new byte[0]);
		q.params.put("uid", String.valueOf(uid));
		Object data = ((Map<String, Object>) c.actions.get("Student/get_address_list").handle(q)).get("data");
		return data instanceof List ? (List<Map<String, Object>>) data : List.of();
	}

	/** changes the student's own address of that id and type */
	private Object setAddress(StubServer.Request r) {
		for (Map<String, Object> a : addresses(r.param("uid", ""))) {
			if (String.valueOf(a.get("id")).equals(r.param("id")) && String.valueOf(a.get("type")).equals(r.param("type"))) {
				return address(r.param("uid"), r.intParam("type", 0), r.param("address", "").trim(),
						r.doubleParam("latitude", Double.NaN), r.doubleParam("longitude", Double.NaN));
			}
		}
		return answer(0, "地址不存在", null);
	}

	/** a logged-in student's data carries the pickup, home and company address */
	@SuppressWarnings("unchecked")
	private Object withAddresses(Object answer) {
		Object data = ((Map<String, Object>) answer).get("data");
		if (data instanceof Map && ((Map<String, Object>) data).get("uid") != null) {
			Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) data);
			for (Map<String, Object> a : addresses(u.get("uid"))) {
				u.put(new String[] { "default_area", "house_area", "company_area" }[(int) a.get("type")], a);
			}
			((Map<String, Object>) answer).put("data", u);
		}
		return answer;
	}

	/** the new mobile with the code last sent to it, not another student's */
	private Object setMobile(StubServer.Request r) {
		Map<String, Object> u = c.students.get(r.param("uid", ""));
		String mobile = r.param("mobile", "");
		if (u == null || !r.param("code", "").equals(CBookRoutes.smsCodeSentTo(mobile))) {
			return answer(0, "验证码错误", null);
		}
		for (Map<String, Object> other : c.students.values()) {
			if (other != u && mobile.equals(other.get("mobile"))) {
				return answer(0, "该手机号已被使用", null);
			}
		}
		u.put("mobile", mobile);
		return answer(1, "修改成功", null);
	}

	/** a JPEG or PNG file as the student's head icon, served at the URL answered */
	private Object setAvatar(StubServer.Request r) {
		Map<String, Object> u = c.students.get(r.param("uid", ""));
		String file = r.param("file", "");
		byte[] bytes = r.files.get("file");
		if (u == null || bytes == null || !file.matches("(?i).+\\.(jpe?g|png)")) {
			return answer(0, "请上传图片", null);
		}
		String path = "Uploads/avatar/" + u.get("uid") + "_" + nextId++ + file.substring(file.lastIndexOf('.')).toLowerCase();
		server.on(path, q -> new StubServer.Raw(path.endsWith(".png") ? "image/png" : "image/jpeg", bytes));
		u.put("avatar", server.baseUrl() + path);
		return answer(1, "ok", Map.of("avatar", u.get("avatar")));
	}

	/** a name of 2 to 20 characters; a papers number of 6 to 18 letters and digits */
	private static String profileError(StubServer.Request r) {
		String name = r.param("name"), number = r.param("number");
		if (name != null && (name.trim().length() < 2 || name.trim().length() > 20)) {
			return "姓名为2到20个字";
		}
		return number != null && !number.matches("[0-9A-Za-z]{6,18}") ? "证件号不正确" : null;
	}
}
