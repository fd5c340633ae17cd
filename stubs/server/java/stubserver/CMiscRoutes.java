/*
 * Serves a set of student actions (coupons, notices, articles, invitations, feedback, city
 * promotions, study-hour packages and addresses) from in-memory lists, each registered under its
 * name in the CRoutes action map and answering through CRoutes.answer. The constructor seeds the
 * data: coupons and notices timed against the current second, five articles, students 151 to 153
 * copied from student 101 (so 101 must already be in c.students), and one promotion each for city
 * codes 131 and 289. A package order starts unpaid; paying it adds the package's hours onto the
 * student's study card and sets the buy flag that guide reports. Each student keeps at most one
 * address per type, because adding one removes the earlier address of that type.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Gen C's coupons, messages, articles, invitations, feedback, promotion and study-hour packages,
 * over in-memory data beside CRoutes' students.
 */
class CMiscRoutes {

	private static final long DAY = 86400;

	private final CRoutes c;
	private final String base;
	private final List<Map<String, Object>> coupons;
	private final List<Map<String, Object>> notices = new ArrayList<>();
	private final Map<Integer, String[]> articles = new LinkedHashMap<>();
	private final Map<String, String> invitedBy = new LinkedHashMap<>();
	private final List<String[]> advice = new ArrayList<>();
	private final List<Map<String, Object>> packages = new ArrayList<>();
	private final Map<Integer, Map<String, Object>> packageOrders = new LinkedHashMap<>();
	/** uid -> study card {hight_price, low_price, hight_price_time, low_price_time, validity} */
	private final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
	/** the students' addresses, one of each type: 0 pick-up, 1 home, 2 company */
	private final List<Map<String, Object>> addresses = new ArrayList<>();
	private int lastAddressId = 700;

	CMiscRoutes(CRoutes c, StubServer s) {
		this.c = c;
		this.coupons = c.coupons;
		this.base = s.baseUrl();
		long now = System.currentTimeMillis() / 1000;
		coupon(101, 20, "新人券", now + 30 * DAY, "满200可用", false);
		coupon(101, 50, "练车券", now + 10 * DAY, "科目二可用", false);
		coupon(101, 30, "过期券", now - DAY, "满300可用", false);
		coupon(101, 10, "已用券", now + 5 * DAY, "无门槛", true);
		notice(0, "系统通知", "春节期间练车时间调整，详见公告。", 0, now - 3 * DAY);
		notice(101, "预约成功", "您预约的科目二课程已确认，请准时到达训练场。教练会在开课前一小时与您联系，如需改期请提前二十四小时在我的课程中操作。", 1, now - DAY);
		notice(102, "他人消息", "不应出现", 1, now);
		articles.put(1, new String[] { "关于我们", "<p>学车平台，<b>随时随地</b>约教练。</p>" });
		articles.put(2, new String[] { "学车指南", "<h3>报名</h3><p>选择教练，预约课时，按时练车。</p>" });
		articles.put(3, new String[] { "钱包规则", "<p>余额可用于支付课时。</p>" });
		articles.put(4, new String[] { "邀请规则", "<p>好友通过邀请码注册，双方各得优惠券。</p>" });
		articles.put(5, new String[] { "提现规则", "<p>每月可提现一次。</p>" });
		for (int uid = 151; uid <= 153; uid++) {
			Map<String, Object> u = new LinkedHashMap<>(c.students.get("101"));
			u.put("uid", uid);
			u.put("id", uid);
			u.put("mobile", "138000001" + uid % 100);
			c.students.put(String.valueOf(uid), u);
		}
		promotion(131, "北京市", 39.915, 116.404, 1980, 150, 6, 120, 9);
		promotion(289, "上海市", 31.230, 121.470, 2400, 150, 8, 120, 10);
		c.actions.put("Student/coupon_list", this::couponList);
		c.actions.put("Student/get_notifications", this::notifications);
		c.actions.put("Common/get_article", this::article);
		c.actions.put("Student/get_invite_code", this::inviteCode);
		c.actions.put("Student/sms_invite", this::smsInvite);
		c.actions.put("Student/add_advise", this::addAdvise);
		c.actions.put("Student/guide", this::guide);
		c.actions.put("Student/package_order", this::packageOrder);
		c.actions.put("Student/package_pay", this::packagePay);
		c.actions.put("Student/study_card", this::studyCard);
		c.actions.put("Student/add_address", this::addAddress);
		c.actions.put("Student/get_address_list", this::addressList);
		s.on("/img/promo.png", r -> new StubServer.Raw("image/png", png()));
	}

	private void coupon(int uid, int amount, String title, long end, String remark, boolean used) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", coupons.size() + 1);
		m.put("uid", uid);
		m.put("amount", amount);
		m.put("title", title);
		m.put("end", String.valueOf(end));
		m.put("remark", remark);
		m.put("used", used);
		coupons.add(m);
	}

	private void notice(int uid, String title, String content, int type, long time) {
		notices.add(Map.of("uid", uid, "title", title, "content", content, "type", type, "create_time", time));
	}

	private void promotion(int city, String name, double lat, double lng, int price, int high, int highTime, int low, int lowTime) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("city", city);
		p.put("city_name", name);
		p.put("latitude", lat);
		p.put("longitude", lng);
		p.put("price", price);
		p.put("hight_price", high);
		p.put("hight_price_time", highTime);
		p.put("low_price", low);
		p.put("low_price_time", lowTime);
		packages.add(p);
	}

	private Map<String, Object> student(StubServer.Request r) {
		return c.students.get(r.param("uid", ""));
	}

	/** the student's unused coupons that have not run out, the first to run out first */
	private Object couponList(StubServer.Request r) {
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		long now = System.currentTimeMillis() / 1000;
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : coupons) {
			if (r.param("uid").equals(String.valueOf(m.get("uid"))) && !(boolean) m.get("used")
					&& Long.parseLong((String) m.get("end")) > now) {
				list.add(m);
			}
		}
		list.sort(Comparator.comparingLong(m -> Long.parseLong((String) m.get("end"))));
		return CRoutes.answer(1, "ok", list);
	}

	/** the student's own notices and those to everyone (uid 0), newest first */
	private Object notifications(StubServer.Request r) {
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> n : notices) {
			int to = (int) n.get("uid");
			if (to == 0 || r.param("uid").equals(String.valueOf(to))) {
				list.add(n);
			}
		}
		list.sort(Comparator.comparingLong(n -> -(long) n.get("create_time")));
		return CRoutes.answer(1, "ok", list);
	}

	private Object article(StubServer.Request r) {
		String[] a = articles.get(r.intParam("id", 0));
		return a == null ? CRoutes.answer(0, "文章不存在", null)
				: CRoutes.answer(1, "ok", Map.of("id", r.intParam("id", 0), "title", a[0], "content", a[1]));
	}

	/** each student's code follows from the uid */
	private Object inviteCode(StubServer.Request r) {
		Map<String, Object> u = student(r);
		return u == null ? CRoutes.answer(0, "用户不存在", null)
				: CRoutes.answer(1, "ok", Map.of("code", Integer.toString((int) u.get("uid") * 7919 + 100000, 36).toUpperCase()));
	}

	/** a mobile number is invited once, and never one of a student already */
	private Object smsInvite(StubServer.Request r) {
		String mobile = r.param("mobile", "");
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		if (!mobile.matches("1[3-9]\\d{9}")) {
			return CRoutes.answer(0, "手机号格式不正确", null);
		}
		for (Map<String, Object> u : c.students.values()) {
			if (mobile.equals(u.get("mobile"))) {
				return CRoutes.answer(0, "该用户已注册", null);
			}
		}
		if (invitedBy.containsKey(mobile)) {
			return CRoutes.answer(0, "该号码已被邀请", null);
		}
		invitedBy.put(mobile, r.param("uid"));
		return CRoutes.answer(1, "邀请短信已发送", null);
	}

	private Object addAdvise(StubServer.Request r) {
		String message = r.param("message", "").trim();
		if (message.isEmpty()) {
			return CRoutes.answer(0, "内容不能为空", null);
		}
		advice.add(new String[] { r.param("uid", ""), message });
		return CRoutes.answer(1, "提交成功", null);
	}

	/** the promotion of the city nearest the position (within 100 km), buy = the student bought one */
	private Object guide(StubServer.Request r) {
		double lat = r.doubleParam("latitude", Double.NaN), lng = r.doubleParam("longitude", Double.NaN);
		Map<String, Object> best = null;
		for (Map<String, Object> p : packages) {
			if (!Double.isNaN(lat) && CRoutes.distance(lat, lng, p) <= 100000
					&& (best == null || CRoutes.distance(lat, lng, p) < CRoutes.distance(lat, lng, best))) {
				best = p;
			}
		}
		if (best == null) {
			return CRoutes.answer(0, "当前城市暂未开通", null);
		}
		boolean bought = false;
		for (Map<String, Object> o : packageOrders.values()) {
			bought |= (boolean) o.get("paid") && o.get("uid").equals(r.param("uid"));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		for (String k : new String[] { "city", "city_name", "price" }) {
			d.put(k, best.get(k));
		}
		d.put("ad_img", base + "img/promo.png?ad=" + best.get("city"));
		d.put("background_img", base + "img/promo.png?bg=" + best.get("city"));
		d.put("status", 1);
		d.put("buy", bought ? 1 : 0);
		return CRoutes.answer(1, "ok", d);
	}

	/** an unpaid order of the package whose price is the amount */
	private Object packageOrder(StubServer.Request r) {
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		for (Map<String, Object> p : packages) {
			if ((int) p.get("price") == r.doubleParam("amount", -1)) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("order_id", 5000 + packageOrders.size() + 1);
				o.put("uid", r.param("uid"));
				o.put("package", p);
				o.put("amount", p.get("price"));
				o.put("paid", false);
				packageOrders.put((int) o.get("order_id"), o);
				return CRoutes.answer(1, "下单成功", Map.of("order_id", o.get("order_id"), "amount", o.get("amount")));
			}
		}
		return CRoutes.answer(0, "礼包不存在", null);
	}

	/** pays the student's unpaid order for its amount: the package's hours go onto the study card, valid a year */
	private Object packagePay(StubServer.Request r) {
		Map<String, Object> o = packageOrders.get(r.intParam("order_id", 0));
		if (o == null || !o.get("uid").equals(r.param("uid"))) {
			return CRoutes.answer(0, "订单不存在", null);
		}
		if ((boolean) o.get("paid")) {
			return CRoutes.answer(0, "订单已支付", null);
		}
		if ((int) o.get("amount") != r.doubleParam("amount", -1) || r.intParam("pay_type", 0) < 1 || r.intParam("pay_type", 0) > 2) {
			return CRoutes.answer(0, "支付信息有误", null);
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> p = (Map<String, Object>) o.get("package");
		Map<String, Object> card = cards.computeIfAbsent(r.param("uid"), k -> emptyCard());
		for (String k : new String[] { "hight_price", "low_price" }) {
			card.put(k, p.get(k));
		}
		for (String k : new String[] { "hight_price_time", "low_price_time" }) {
			card.put(k, (int) card.get(k) + (int) p.get(k));
		}
		card.put("validity", System.currentTimeMillis() / 1000 + 365 * DAY);
		o.put("paid", true);
		return CRoutes.answer(1, "支付成功", Map.of("order_id", o.get("order_id")));
	}

	private Object studyCard(StubServer.Request r) {
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		return CRoutes.answer(1, "ok", cards.getOrDefault(r.param("uid"), emptyCard()));
	}

	private static Map<String, Object> emptyCard() {
		Map<String, Object> card = new LinkedHashMap<>();
		for (String k : new String[] { "hight_price", "low_price", "hight_price_time", "low_price_time", "validity" }) {
			card.put(k, 0);
		}
		return card;
	}

	/** the student's address of that type, replacing the one before */
	private Object addAddress(StubServer.Request r) {
		int type = r.intParam("type", -1);
		double lat = r.doubleParam("latitude", Double.NaN), lng = r.doubleParam("longitude", Double.NaN);
		if (student(r) == null || type < 0 || type > 2 || r.param("address", "").isEmpty() || Double.isNaN(lat) || Double.isNaN(lng)) {
			return CRoutes.answer(0, "地址信息有误", null);
		}
		addresses.removeIf(a -> a.get("uid").equals(r.param("uid")) && (int) a.get("type") == type);
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("id", ++lastAddressId);
		a.put("uid", r.param("uid"));
		a.put("type", type);
		a.put("address", r.param("address"));
		a.put("latitude", lat);
		a.put("longitude", lng);
		addresses.add(a);
		return CRoutes.answer(1, "添加成功", Map.of("id", a.get("id")));
	}

	private Object addressList(StubServer.Request r) {
		if (student(r) == null) {
			return CRoutes.answer(0, "用户不存在", null);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> a : addresses) {
			if (a.get("uid").equals(r.param("uid"))) {
				list.add(a);
			}
		}
		return CRoutes.answer(1, "ok", list);
	}

	/** a small solid image for the promotion's pictures */
	private static byte[] png() throws java.io.IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			img.setRGB(i % 8, i / 8, 0xE65100);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
