package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Gen C's booking actions: SMS codes, login by code and register, the timetable
 * (10 days x 7 slots, places per slot), coaches' lists, profiles, comments and timetables,
 * orders (slots reserved, per-day limit, coupon offered), payment and WeChat's prepay order.
 * Data in memory, shared with CRoutes (students, coaches, orders, coupons; addresses through
 * CMiscRoutes' address action).
 */
public class CBookRoutes {

	static final String[] STARTS = { "06:00", "08:30", "11:00", "13:30", "16:00", "18:30", "21:00" };
	static final int[] PRICES = { 90, 100, 100, 100, 100, 110, 120 };
	static final int PLACES = 3, DAYS = 10, PER_DAY = 4;

	static CBookRoutes current;
	private final CRoutes c;
	private final Map<String, String> codes = new HashMap<>();
	final List<Map<String, Object>> comments = new ArrayList<>();
	private final Random random = new Random();
	private int nextId = 1;

	static void register(StubServer s, CRoutes c) {
		CBookRoutes b = new CBookRoutes(c);
		s.on("/ecar/wxpay/app.php", b::wxPrepay);
	}

	CBookRoutes(CRoutes c) {
		this.c = c;
		current = this;
		CRoutes.Action byUid = c.actions.get("Student/login");
		c.actions.put("Common/get_sms_code", this::smsCode);
		c.actions.put("Student/login", r -> r.param("uid") != null ? byUid.handle(r) : login(r));
		c.actions.put("Coach/register", this::register);
		c.actions.put("Student/booking", this::booking);
		c.actions.put("Student/coach_booking", this::coachBooking);
		c.actions.put("Student/coach_list", this::coachList);
		c.actions.put("Student/coach_detail", this::coachDetail);
		c.actions.put("Student/get_comments", this::comments);
		c.actions.put("Student/add_order", this::addOrder);
		c.actions.put("Student/add_coach_order", this::addOrder);
		c.actions.put("Student/pay", this::pay);
		comment(11, "刘同学", "13700000001", "教得耐心，讲解清楚", 5, "耐心");
		comment(11, "周同学", "13700000002", "准时，车况好", 4, "准时");
		comment(12, "吴同学", "13700000003", "要求严格", 4, "严格");
	}

	/** test hook, like reading the phone's SMS inbox: the last code sent to the mobile */
	public static String smsCodeSentTo(String mobile) {
		return current.codes.get(mobile);
	}

	/** test hook: no orders, the coupons they used unused again, the lessons their payments made gone */
	public static void clearOrders() {
		for (Map<String, Object> o : current.c.orders) {
			current.c.coupons.stream().filter(k -> k.get("id").equals(o.get("coupon_id"))).forEach(k -> k.put("used", false));
			for (Map<String, Object> l : lessons(o)) {
				current.c.lessons.removeIf(m -> m.get("uid").equals(String.valueOf(o.get("uid"))) && m.get("date").equals(l.get("date"))
						&& m.get("time_slot").equals(String.valueOf(l.get("time_slot"))));
			}
		}
		current.c.orders.clear();
	}

	/** test hook: the order with that id (uid, cid, amount, paid, lessons), or null */
	public static Map<String, Object> order(int id) {
		for (Map<String, Object> o : current.c.orders) {
			if ((int) o.get("id") == id) {
				return o;
			}
		}
		return null;
	}

	private void comment(int cid, String name, String mobile, String text, int rate, String tag) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("cid", cid);
		m.put("name", name);
		m.put("mobile", mobile);
		m.put("address", text);
		m.put("id", rate);
		m.put("create_time", System.currentTimeMillis() - 86400000L * (comments.size() + 1));
		m.put("tags", List.of(tag));
		comments.add(m);
	}

	private Object smsCode(StubServer.Request r) {
		String mobile = r.param("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return CRoutes.answer(0, "手机号不正确", null);
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		return CRoutes.answer(1, "验证码已发送", Map.of("code", code));
	}

	private boolean codeOk(StubServer.Request r) {
		String sent = codes.get(r.param("mobile", ""));
		return sent != null && sent.equals(r.param("code"));
	}

	private Map<String, Object> byMobile(String mobile) {
		for (Map<String, Object> u : c.students.values()) {
			if (mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	private Map<String, Object> newStudent(String mobile, String name, int city) {
		int uid = 1000 + c.students.size();
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("id", uid);
		u.put("mobile", mobile);
		u.put("name", name);
		u.put("license_type", "");
		u.put("course", 0);
		u.put("sex", -1);
		u.put("city", city);
		c.students.put(String.valueOf(uid), u);
		return u;
	}

	/** by mobile and the code sent to it; an unknown mobile gets a new account (answered with id 0) */
	private Object login(StubServer.Request r) {
		if (!codeOk(r)) {
			return CRoutes.answer(0, "验证码错误", null);
		}
		Map<String, Object> u = byMobile(r.param("mobile"));
		if (u != null) {
			return CRoutes.answer(1, "登录成功", u);
		}
		Map<String, Object> created = new LinkedHashMap<>(newStudent(r.param("mobile"), "", r.intParam("city", 0)));
		created.put("id", 0);
		return CRoutes.answer(1, "注册成功", created);
	}

	private Object register(StubServer.Request r) {
		String sent = codes.get(r.param("mobile", ""));
		if (sent == null || Integer.parseInt(sent) != r.intParam("code", -1)) {
			return CRoutes.answer(0, "验证码错误", null);
		}
		if (byMobile(r.param("mobile")) != null) {
			return CRoutes.answer(0, "该手机号已注册", null);
		}
		Map<String, Object> u = newStudent(r.param("mobile"), r.param("name", ""), r.intParam("city", 0));
		return CRoutes.answer(1, "注册成功", Map.of("uid", String.valueOf(u.get("uid"))));
	}

	static long day(int i) {
		return LocalDate.now().plusDays(i).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	/** the lessons of the orders that hold this slot (cid 0: the shared timetable) */
	private List<Map<String, Object>> holders(int cid, long date, int slot) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : c.orders) {
			for (Map<String, Object> lesson : lessons(o)) {
				if ((cid == 0 || (int) o.get("cid") == cid) && (long) lesson.get("date") == date
						&& (int) lesson.get("time_slot") == slot) {
					l.add(o);
				}
			}
		}
		return l;
	}

	/** whether the coach is taken in the slot: an order made with him holds it, or he has a lesson then, not dropped */
	boolean busy(int cid, long date, int slot) {
		return !holders(cid, date, slot).isEmpty() || c.lessons.stream().anyMatch(l -> (int) l.get("aid") == cid && at(l, date, slot));
	}

	/** whether the student holds the slot: an order of hers holds it, or she has a lesson then, not dropped */
	private boolean holds(String uid, long date, int slot) {
		return holders(0, date, slot).stream().anyMatch(o -> uid.equals(String.valueOf(o.get("uid"))))
				|| c.lessons.stream().anyMatch(l -> uid.equals(l.get("uid")) && at(l, date, slot));
	}

	/** whether the lesson is in the slot and not dropped */
	private static boolean at(Map<String, Object> lesson, long date, int slot) {
		return (long) lesson.get("date") == date && lesson.get("time_slot").equals(String.valueOf(slot)) && (int) lesson.get("status") != -1;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> lessons(Map<String, Object> o) {
		return (List<Map<String, Object>>) o.get("lessons");
	}

	private Map<String, Object> slot(long date, int k, int status, int price, int surplus) {
		Map<String, Object> m = new LinkedHashMap<>();
		LocalTime start = LocalTime.parse(STARTS[k]);
		long s = date + start.toSecondOfDay();
		m.put("id", String.valueOf(k + 1));
		m.put("status", status);
		m.put("price", price);
		m.put("surplus", surplus);
		m.put("start_time", s);
		m.put("end_time", s + 7200);
		m.put("title", (STARTS[k] + "-" + start.plusHours(2)).replace(':', '：'));
		return m;
	}

	/** the shared timetable: places left per slot; 1 where this student holds the slot */
	private Object booking(StubServer.Request r) {
		String uid = r.param("uid", "");
		List<Object> days = new ArrayList<>();
		for (int i = 0; i < DAYS; i++) {
			long date = day(i);
			List<Object> slots = new ArrayList<>();
			for (int k = 0; k < 7; k++) {
				List<Map<String, Object>> held = holders(0, date, k + 1);
				held.removeIf(o -> (int) o.get("cid") != 0);
				boolean mine = held.stream().anyMatch(o -> uid.equals(String.valueOf(o.get("uid"))));
				slots.add(slot(date, k, mine ? 1 : 0, PRICES[k], PLACES - held.size()));
			}
			days.add(Map.of("date", date, "timeslot", slots));
		}
		return CRoutes.answer(1, "ok", days);
	}

	private Map<String, Object> coach(int cid) {
		for (Map<String, Object> m : c.coaches) {
			if ((int) m.get("uid") == cid) {
				return m;
			}
		}
		return null;
	}

	/** a coach's slots: 1 free, 2 taken (busy); a coach's lesson costs 20 more */
	private Object coachBooking(StubServer.Request r) {
		int cid = r.intParam("cid", 0);
		if (coach(cid) == null) {
			return CRoutes.answer(0, "教练不存在", null);
		}
		List<Object> days = new ArrayList<>();
		for (int i = 0; i < DAYS; i++) {
			long date = day(i);
			List<Object> slots = new ArrayList<>();
			for (int k = 0; k < 7; k++) {
				boolean taken = busy(cid, date, k + 1);
				slots.add(slot(date, k, taken ? 2 : 1, PRICES[k] + 20, taken ? 0 : 1));
			}
			days.add(Map.of("date", date, "timeslot", slots));
		}
		return CRoutes.answer(1, "ok", days);
	}

	/** coaches of the city: type 1 by rate, 2 newest first, 3 by lesson hours */
	private Object coachList(StubServer.Request r) {
		int city = r.intParam("city", 0);
		int type = r.intParam("type", 1);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : c.coaches) {
			if (city <= 0 || city == (int) m.get("city")) {
				l.add(profile(m));
			}
		}
		Comparator<Map<String, Object>> by = type == 2 ? Comparator.comparingInt(m -> (int) m.get("uid"))
				: type == 3 ? Comparator.comparingInt(m -> Integer.parseInt((String) m.get("class_hour")))
						: Comparator.comparingDouble(m -> (float) m.get("rate"));
		l.sort(by.reversed());
		return CRoutes.answer(1, "ok", l);
	}

	private Object coachDetail(StubServer.Request r) {
		Map<String, Object> coach = coach(r.intParam("cid", 0));
		return coach == null ? CRoutes.answer(0, "教练不存在", null) : CRoutes.answer(1, "ok", profile(coach));
	}

	/** the coach with the profile fields and the review tags counted from the comments */
	private Map<String, Object> profile(Map<String, Object> coach) {
		Map<String, Object> d = new LinkedHashMap<>(coach);
		int uid = (int) coach.get("uid");
		d.put("mobile", "1390000" + (1000 + uid));
		d.put("serial", "JL" + uid);
		d.put("assess", String.valueOf(1 + uid % 4));
		d.put("status", 1);
		d.put("age", 30 + uid % 10);
		d.put("sex", 1);
		Map<String, Integer> tags = new LinkedHashMap<>();
		for (Map<String, Object> m : comments) {
			if ((int) m.get("cid") == uid) {
				((List<?>) m.get("tags")).forEach(t -> tags.merge((String) t, 1, Integer::sum));
			}
		}
		List<Object> reviews = new ArrayList<>();
		tags.forEach((t, n) -> reviews.add(Map.of("tag_name", t, "number", String.valueOf(n), "tag_id", reviews.size() + 1)));
		d.put("reviews", reviews);
		return d;
	}

	/** 10 a page, newest first; rate is the rounded mean */
	private Object comments(StubServer.Request r) {
		int cid = r.intParam("cid", 0);
		int page = Math.max(1, r.intParam("page", 1));
		List<Map<String, Object>> l = new ArrayList<>();
		double sum = 0;
		for (Map<String, Object> m : comments) {
			if ((int) m.get("cid") == cid) {
				l.add(m);
				sum += (int) m.get("id");
			}
		}
		int rate = l.isEmpty() ? 0 : (int) Math.round(sum / l.size());
		l.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) m.get("create_time")).reversed());
		List<Map<String, Object>> pageList = l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10));
		return CRoutes.answer(1, "ok", Map.of("rate", rate, "list", pageList));
	}

	/**
	 * data = {uid, amount, cid?, timelist:[{date, amount, license_type, course, time_slot}]}: each
	 * slot must be offered and free (places left; a coach's slot untaken) and the student's hour
	 * free (no lesson of hers then, not dropped, nor an order of hers holding it), at most 4 lessons a
	 * day for the student, the amount the sum of the slots' prices. The slots are reserved and the
	 * student's best unused coupon below the amount is offered.
	 */
	private Object addOrder(StubServer.Request r) {
		JsonObject data;
		try {
			data = JsonParser.parseString(r.param("data", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			return CRoutes.answer(0, "参数错误", null);
		}
		String uid = data.has("uid") ? data.get("uid").getAsString() : "";
		int cid = data.has("cid") ? data.get("cid").getAsInt() : 0;
		JsonArray list = data.has("timelist") ? data.getAsJsonArray("timelist") : new JsonArray();
		if (!c.students.containsKey(uid) || list.size() == 0 || cid != 0 && coach(cid) == null) {
			return CRoutes.answer(0, "参数错误", null);
		}
		Map<Long, Integer> perDay = new HashMap<>();
		for (Map<String, Object> o : c.orders) {
			if (uid.equals(String.valueOf(o.get("uid")))) {
				lessons(o).forEach(l -> perDay.merge((Long) l.get("date"), 1, Integer::sum));
			}
		}
		List<Map<String, Object>> lessons = new ArrayList<>();
		int sum = 0;
		for (JsonElement e : list) {
			JsonObject t = e.getAsJsonObject();
			long date = t.get("date").getAsLong();
			int slot = t.get("time_slot").getAsInt();
			boolean offered = slot >= 1 && slot <= 7 && date >= day(0) && date <= day(DAYS - 1);
			if (!offered) {
				return CRoutes.answer(0, "没有这个时段", null);
			}
			List<Map<String, Object>> held = holders(cid, date, slot);
			boolean again = lessons.stream().anyMatch(l -> (long) l.get("date") == date && (int) l.get("time_slot") == slot);
			if (again || (cid != 0 ? busy(cid, date, slot) : held.stream().filter(o -> (int) o.get("cid") == 0).count() >= PLACES)
					|| holds(uid, date, slot)) {
				return CRoutes.answer(0, "该时段已被预约", null);
			}
			if (perDay.merge(date, 1, Integer::sum) > PER_DAY) {
				return CRoutes.answer(0, "同一天最多预约" + PER_DAY + "节课程", null);
			}
			int price = PRICES[slot - 1] + (cid != 0 ? 20 : 0);
			sum += price;
			Map<String, Object> l = new LinkedHashMap<>();
			l.put("date", date);
			l.put("time_slot", slot);
			l.put("amount", price);
			l.put("course", t.has("course") ? t.get("course").getAsInt() : 0);
			l.put("license_type", t.has("license_type") ? t.get("license_type").getAsString() : "");
			lessons.add(l);
		}
		if (!data.has("amount") || data.get("amount").getAsInt() != sum) {
			return CRoutes.answer(0, "金额不符", null);
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("id", nextId++);
		o.put("uid", Integer.parseInt(uid));
		o.put("cid", cid);
		o.put("amount", sum);
		o.put("paid", false);
		o.put("lessons", lessons);
		c.orders.add(o);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("order_id", o.get("id"));
		final int total = sum;
		long now = System.currentTimeMillis() / 1000;
		c.coupons.stream().filter(k -> uid.equals(String.valueOf(k.get("uid"))) && !(boolean) k.get("used")
				&& (int) k.get("amount") < total && Long.parseLong(String.valueOf(k.get("end"))) > now).max(Comparator.comparingInt(k -> (int) k.get("amount")))
				.ifPresent(k -> answer.put("coupon", k));
		return CRoutes.answer(1, "下单成功", answer);
	}

	/**
	 * The student's unpaid order; amount = the order's amount less the coupon (the student's,
	 * unused, of that amount); the address one of the student's; pay_type 1 Alipay, 2 WeChat.
	 */
	private Object pay(StubServer.Request r) {
		String uid = r.param("uid", "");
		Map<String, Object> o = order(r.intParam("order_id", 0));
		if (o == null || !uid.equals(String.valueOf(o.get("uid"))) || (boolean) o.get("paid")) {
			return CRoutes.answer(0, "订单不存在或已支付", null);
		}
		int off = 0;
		Map<String, Object> coupon = null;
		if (r.param("coupon_id") != null) {
			for (Map<String, Object> k : c.coupons) {
				if ((int) k.get("id") == r.intParam("coupon_id", 0) && uid.equals(String.valueOf(k.get("uid")))
						&& !(boolean) k.get("used") && (int) k.get("amount") == r.intParam("coupon_amount", 0)) {
					coupon = k;
					off = (int) k.get("amount");
				}
			}
			if (coupon == null) {
				return CRoutes.answer(0, "优惠券不可用", null);
			}
		}
		int type = r.intParam("pay_type", 0);
		if (r.intParam("amount", -1) != (int) o.get("amount") - off || type != 1 && type != 2) {
			return CRoutes.answer(0, "支付金额不符", null);
		}
		int addressId = r.intParam("address_id", 0);
		if (!hasAddress(uid, addressId)) {
			return CRoutes.answer(0, "请填写接送地址", null);
		}
		if (coupon != null) {
			coupon.put("used", true);
			o.put("coupon_id", coupon.get("id"));
		}
		o.put("paid", true);
		o.put("pay_type", type);
		o.put("address_id", addressId);
		return CRoutes.answer(1, "支付成功", null);
	}

	/** one of the student's addresses, as the address action (CMiscRoutes) answers them */
	@SuppressWarnings("unchecked")
	private boolean hasAddress(String uid, int id) {
		StubServer.Request q = new StubServer.Request("POST", "/", new byte[0]);
		q.params.put("uid", uid);
		Object data = ((Map<String, Object>) c.actions.get("Student/get_address_list").handle(q)).get("data");
		return data instanceof List && ((List<Map<String, Object>>) data).stream().anyMatch(a -> (int) a.get("id") == id);
	}

	/** WeChat's prepay order for an amount in fen */
	private Object wxPrepay(StubServer.Request r) {
		int fen = r.intParam("amount", 0);
		if (fen <= 0) {
			return CRoutes.answer(0, "金额不正确", null);
		}
		String nonce = Long.toHexString(random.nextLong());
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("appid", "wx-stand-in");
		p.put("mch_id", "1000000001");
		p.put("nonce_str", nonce);
		p.put("prepay_id", "wx" + nextId++ + "x" + fen);
		p.put("sign", Integer.toHexString((nonce + fen).hashCode()));
		return CRoutes.answer(1, "ok", List.of(p));
	}
}
