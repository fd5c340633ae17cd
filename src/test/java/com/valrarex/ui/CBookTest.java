package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.app.MCApplication;
import com.valrarex.entity.User;
import com.valrarex.ui.activity.ComfirmOrderListActvity;
import com.valrarex.ui.activity.HomeActivity;
import com.valrarex.ui.activity.LoginActivity;
import com.valrarex.ui.activity.OrderActivity;
import com.valrarex.ui.activity.OrderTeacherActivity;
import com.valrarex.ui.activity.PayActivity;
import com.valrarex.ui.activity.PayFinishActivity;
import com.valrarex.ui.activity.RegistActivity1;
import com.valrarex.ui.activity.TeacherInforActivity;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubserver.CBookRoutes;

/** Gen C's booking jobs, from ui.activity.HomeActivity (RegistActivity1: built by the host). */
@RunWith(RobolectricTestRunner.class)
public class CBookTest {

	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
		CBookRoutes.clearOrders();
	}

	@After
	public void tearDown() {
		CBookRoutes.clearOrders();
	}

	/** Menu header -> login; a new mobile gets an account by its SMS code and the chosen licence */
	@Test
	public void loginWithSmsCodeRegistersNewStudent() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TestServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.c2));
		TestServer.tap(home, R.id.iv_back);
		TestServer.tap(((ListView) home.findViewById(R.id.listview)).getChildAt(0));
		LoginActivity login = start(home, LoginActivity.class);
		LoginActivity done = login(login, "13911112222");
		CTestSupport.waitFor(done::isFinishing);
		TestServer.tap(home, R.id.menu_content_edge);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		User u = UserManager.getInstance().getUser();
		assertEquals("13911112222", u.getMobile());
		assertEquals("C2", u.getLicenseType());
		assertEquals(String.valueOf(u.getUid()), PreferenceUtils.getString(login, "uid"));
		assertTrue(u.getId() > 0);
	}

	/** Register with name and SMS code (location and city code fetched first); the form then closes */
	@Test
	public void registerWithNameAndCode() throws Exception {
		RegistActivity1 reg = Robolectric.buildActivity(RegistActivity1.class).setup().get();
		((EditText) reg.findViewById(R.id.et_name)).setText("孙学员");
		((EditText) reg.findViewById(R.id.et_phone)).setText("13922223333");
		reg.findViewById(R.id.code).performClick();
		CTestSupport.waitFor(() -> CBookRoutes.smsCodeSentTo("13922223333") != null);
		((EditText) reg.findViewById(R.id.et_code)).setText(CBookRoutes.smsCodeSentTo("13922223333"));
		TestServer.tap(find(reg.findViewById(R.id.base_content), "注册"));
		CTestSupport.waitFor(() -> PreferenceUtils.getString(reg, "uid") != null && reg.isFinishing());
		assertEquals("注册成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(131, MCApplication.cityCode);
		new com.valrarex.protocol.LoginTask().request(PreferenceUtils.getString(reg, "uid"), null, null, 0, null);
		assertEquals("孙学员", UserManager.getInstance().getUser().getName());
	}

	/** Home -> order by time slot: two slots of tomorrow picked (the second, 08:30, beside its time), sent to the confirm screen */
	@Test
	public void bookTwoSlotsByTime() throws Exception {
		OrderActivity order = orderScreen();
		View time = ((ViewGroup) order.findViewById(R.id.ll_left)).getChildAt(6 / 5);
		assertEquals("08:30\n10:30", ((TextView) time).getText().toString());
		assertEquals(time.getTop(), ((GridView) order.findViewById(R.id.gridview)).getChildAt(6).getTop());
		Intent confirm = pickSlots(order, 1, 6);
		JSONArray list = new JSONArray(confirm.getStringExtra("list"));
		assertEquals(2, list.length());
		assertEquals(190, list.getJSONObject(0).getInt("price") + list.getJSONObject(1).getInt("price"));
	}

	/** The order screen's coach tab lists the city's coaches, best rated first; a tap opens one */
	@Test
	public void coachListOpensCoach() throws Exception {
		OrderActivity order = orderScreen();
		ListView list = coachList(order);
		assertEquals(4, list.getAdapter().getCount() - 1);
		assertEquals(48, list.getChildAt(1).findViewById(R.id.iv).getWidth());
		assertEquals(24, list.getChildAt(1).findViewById(R.id.rz).getWidth());
		assertEquals("赵教练", ((User) list.getAdapter().getItem(1)).getName());
		list.performItemClick(null, 1, 0);
		assertEquals(14, shadowOf(order).getNextStartedActivity().getIntExtra("id", 0));
	}

	/** A coach's profile and reviews; "book" opens the coach's timetable */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text of its true height: the reviews start below the screen
	public void coachProfileAndReviews() throws Exception {
		TeacherInforActivity t = coachScreen(2);
		assertEquals("教练编号：JL11", ((TextView) t.findViewById(R.id.number)).getText().toString());
		assertEquals("学员评价（2）", ((TextView) t.findViewById(R.id.eva)).getText().toString());
		CTestSupport.waitFor(() -> ((ListView) t.findViewById(R.id.lv)).getAdapter() != null);
		assertEquals(2, ((ListView) t.findViewById(R.id.lv)).getAdapter().getCount());
		assertEquals(0, ((View) t.findViewById(R.id.lv).getParent().getParent()).getScrollY()); // the page opens at its top
		tap(t, "预约该教练");
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(OrderTeacherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("id", 0));
	}

	/** A coach's free slots picked and sent, with the coach, to the confirm screen */
	@Test
	public void bookChosenCoachSlots() throws Exception {
		Intent confirm = pickSlots(coachTimetable(3), 2, 7);
		assertEquals(12, confirm.getIntExtra("id", 0));
		assertEquals(2, new JSONArray(confirm.getStringExtra("list")).length());
	}

	/** Confirming creates the order on the server; the pay screen gets it with the coupon */
	@Test
	public void confirmCreatesOrder() throws Exception {
		Intent pay = confirm(pickSlots(orderScreen(), 1, 6));
		Map<String, Object> order = CBookRoutes.order(pay.getIntExtra("order_id", 0));
		assertEquals(190, order.get("amount"));
		assertEquals(190, pay.getIntExtra("total", 0));
		assertEquals(50, ((com.valrarex.entity.CouponEntity) pay.getSerializableExtra("coupon")).getAmount());
	}

	/** Alipay answers paid (test hook); the app checks it and reports the payment */
	@Test
	public void payWithAlipay() throws Exception {
		Intent intent = confirm(pickSlots(orderScreen(), 1, 6));
		PayActivity pay = payScreen(intent);
		TestServer.tap(pay.findViewById(R.id.pay2));
		PayTask.setNextResult("9000");
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		Intent finish = started(pay, PayFinishActivity.class);
		assertEquals(140, finish.getIntExtra("total", 0));
		Map<String, Object> order = CBookRoutes.order(intent.getIntExtra("order_id", 0));
		assertEquals(true, order.get("paid"));
		assertEquals(1, order.get("pay_type"));
	}

	/** WeChat answers paid (test hook) through wxapi.WXPayEntryActivity */
	@Test
	public void payWithWeChat() throws Exception {
		Intent intent = confirm(pickSlots(coachTimetable(4), 2));
		PayActivity pay = payScreen(intent);
		WXAPIFactory.setNextResult(0);
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		Intent wx = started(pay, WXPayEntryActivity.class);
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		started(pay, PayFinishActivity.class);
		assertEquals(2, CBookRoutes.order(intent.getIntExtra("order_id", 0)).get("pay_type"));
	}

	/** The receipt shows the payment and closes the booking screens */
	@Test
	public void receiptClosesBookingScreens() throws Exception {
		OrderActivity order = orderScreen();
		PayActivity pay = payScreen(confirm(pickSlots(order, 1)));
		TestServer.tap(pay.findViewById(R.id.pay2));
		PayTask.setNextResult("9000");
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		Intent intent = started(pay, PayFinishActivity.class);
		PayFinishActivity fin = Robolectric.buildActivity(PayFinishActivity.class, intent).setup().get();
		assertEquals("￥40", ((TextView) fin.findViewById(R.id.total)).getText().toString());
		assertEquals("接送地点：北京市东城区", ((TextView) fin.findViewById(R.id.add)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(order.isFinishing() && pay.isFinishing());
	}

	// --- the user's way through the screens

	static <T extends Activity> T start(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** waits for the screen to start that activity: its intent */
	static Intent started(Activity from, Class<?> screen) throws Exception {
		Intent[] found = new Intent[1];
		CTestSupport.waitFor(() -> {
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
				if (screen.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** taps the button (or text) with that text as a person does */
	static void tap(Activity a, String text) {
		TestServer.tap(find(a.getWindow().getDecorView(), text));
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** types the mobile, asks for the code, types the code from the SMS, logs in */
	static LoginActivity login(LoginActivity login, String mobile) throws Exception {
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		login.findViewById(R.id.code).performClick();
		CTestSupport.waitFor(() -> CBookRoutes.smsCodeSentTo(mobile) != null);
		((EditText) login.findViewById(R.id.et_code)).setText(CBookRoutes.smsCodeSentTo(mobile));
		tap(login, "登录");
		return login;
	}

	/** student 101 logged in; Home's "book" button opens the order screen, timetable loaded */
	static OrderActivity orderScreen() throws Exception {
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "uid", "101");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CTestSupport.waitFor(() -> UserManager.getInstance().getUser() != null && MCApplication.bdLocation != null);
		tap(home, "预约");
		OrderActivity order = start(home, OrderActivity.class);
		CTestSupport.waitFor(() -> ((TextView) order.findViewById(R.id.d2)).getText().length() > 0
				&& ((GridView) order.findViewById(R.id.gridview)).getAdapter() != null
				&& ((com.valrarex.ui.adapter.OrderGridAdapter) ((GridView) order.findViewById(R.id.gridview)).getAdapter())
						.getCourse(1) != null);
		return order;
	}

	/** the coach tab's list (overall: best rated first), loaded */
	static ListView coachList(OrderActivity order) throws Exception {
		TestServer.tap(order.findViewById(R.id.teacher));
		ViewGroup pager = (ViewGroup) order.findViewById(R.id.viewpager);
		ListView[] list = new ListView[1];
		CTestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView l = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
				if (l.getAdapter().getCount() > 1) {
					list[0] = l;
				}
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** from Home's order screen, the coach tab's row at that position (1: the first) */
	static TeacherInforActivity coachScreen(int row) throws Exception {
		OrderActivity order = orderScreen();
		coachList(order).performItemClick(null, row, 0);
		TeacherInforActivity t = start(order, TeacherInforActivity.class);
		CTestSupport.waitFor(() -> ((TextView) t.findViewById(R.id.name)).getText().length() > 0);
		return t;
	}

	/** the coach's profile -> the coach's timetable, loaded */
	static OrderTeacherActivity coachTimetable(int row) throws Exception {
		TeacherInforActivity t = coachScreen(row);
		tap(t, "预约该教练");
		OrderTeacherActivity o = start(t, OrderTeacherActivity.class);
		GridView g = (GridView) o.findViewById(R.id.gridview);
		CTestSupport.waitFor(() -> ((com.valrarex.ui.adapter.OrderTeacherGridAdapter) g.getAdapter()).getCourse(2) != null);
		return o;
	}

	/** taps the grid cells and "确定": the confirm screen's intent */
	static Intent pickSlots(Activity screen, int... cells) {
		GridView g = (GridView) screen.findViewById(R.id.gridview);
		for (int cell : cells) {
			g.performItemClick(null, cell, 0);
		}
		tap(screen, "确定");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ComfirmOrderListActvity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** the confirm screen's "提交订单": the pay screen's intent */
	static Intent confirm(Intent intent) throws Exception {
		ComfirmOrderListActvity c = Robolectric.buildActivity(ComfirmOrderListActvity.class, intent).setup().get();
		CTestSupport.waitFor(() -> ((TextView) c.findViewById(R.id.tv_total_money)).getText().toString().matches("￥[1-9].*"));
		ListView lessons = ((com.valrarex.extras.pulltorefresh.PullToRefreshListView) c.findViewById(R.id.list_view)).getRefreshableView();
		assertEquals(24, lessons.getChildAt(1).findViewById(R.id.iv).getHeight());
		tap(c, "提交订单");
		return started(c, PayActivity.class);
	}

	/** the pay screen with the name and ID number typed */
	static PayActivity payScreen(Intent intent) {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		((EditText) pay.findViewById(R.id.name)).setText("钱学员");
		((EditText) pay.findViewById(R.id.idcard)).setText("110101199001011234");
		return pay;
	}
}
