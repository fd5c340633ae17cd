package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.entity.CourseEntity;
import com.valrarex.protocol.AddOrderTask;
import com.valrarex.protocol.CourseListTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.protocol.TeacherBookingTask;
import com.valrarex.ui.activity.LoginActivity;
import com.valrarex.ui.activity.OrderActivity;
import com.valrarex.ui.activity.OrderTeacherActivity;
import com.valrarex.ui.activity.PayActivity;
import com.valrarex.ui.activity.PayFinishActivity;
import com.valrarex.ui.adapter.OrderGridAdapter;
import com.valrarex.utils.UserManager;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.CBookRoutes;

/** The booking rules: the SMS code, taken slots (a coach's hour once), 4 lessons a day, unpaid answers. */
@RunWith(RobolectricTestRunner.class)
public class CBookRulesTest {

	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
		CBookRoutes.clearOrders();
	}

	@After
	public void tearDown() {
		CBookRoutes.clearOrders();
	}

	@Test
	public void onlyTheCodeSentToThePhoneIsAccepted() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13933334444");
		login.findViewById(R.id.code).performClick();
		CTestSupport.waitFor(() -> CBookRoutes.smsCodeSentTo("13933334444") != null);
		((EditText) login.findViewById(R.id.et_code)).setText("000000");
		CBookTest.tap(login, "登录");
		CTestSupport.waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(login.isFinishing());
		assertNull(UserManager.getInstance().getUser());
		// another phone's code
		assertFalse(new LoginTask().request(null, "13933335555", CBookRoutes.smsCodeSentTo("13933334444"), 0, null).isStatusOk());
	}

	@Test
	public void aTakenCoachSlotIsRefused() throws Exception {
		String order = order(11, 120, lesson(1, 3, 120));
		assertTrue(new AddOrderTask().request(order, true).isStatusOk());
		AddOrderTask.CommonResponse again = new AddOrderTask().request(order, true);
		assertFalse(again.isStatusOk());
		assertEquals("该时段已被预约", again.getMsg());
		assertEquals(2, tomorrowOfCoach11("11"));
	}

	/** the type (2: taken) of tomorrow's slot starting at that hour on 王教练's timetable */
	private static int tomorrowOfCoach11(String hour) throws Exception {
		TeacherBookingTask.CommonResponse t = new TeacherBookingTask().request(null, "11");
		LocalDate d = LocalDate.now().plusDays(1);
		return t.map.get(d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth()).get(hour).getType();
	}

	/** a coach's hour he teaches from a paid time-slot order is taken on his timetable and refused to a coach order */
	@Test
	public void aCoachTeachingFromATimeSlotOrderIsTakenThen() throws Exception {
		payTimeSlot(6);
		// tomorrow's 08:30 is a lesson of 王教练 (11), the first free coach
		assertEquals(2, tomorrowOfCoach11("08"));
		assertEquals("该时段已被预约", new AddOrderTask().request(order(11, 120, lesson(1, 2, 120)), true).getMsg());
	}

	/** a paid time-slot lesson goes to a free coach of the student's licence (C1) */
	@Test
	public void aTimeSlotLessonGoesToACoachOfTheStudentsLicence() throws Exception {
		// 08:30 in three days: 王教练 teaches student 102 then, 李教练 teaches C2
		payTimeSlot(8);
		List<Integer> coaches = new CourseListTask().request("101", 1).list.stream().map(CourseEntity::getAid).collect(Collectors.toList());
		assertTrue(coaches.toString(), coaches.contains(13) && !coaches.contains(12));
	}

	/** the time-slot order of a cell of the order screen paid by Alipay */
	private static void payTimeSlot(int cell) throws Exception {
		PayActivity pay = CBookTest.payScreen(CBookTest.confirm(CBookTest.pickSlots(CBookTest.orderScreen(), cell)));
		TestServer.tap(pay.findViewById(R.id.pay2));
		com.alipay.sdk.app.PayTask.setNextResult("9000");
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		CBookTest.started(pay, PayFinishActivity.class);
	}

	/** a student's hour is hers once: an order of hers holding it, or her lesson then, refuses a coach order */
	@Test
	public void aStudentsTakenHourIsRefused() throws Exception {
		assertTrue(new AddOrderTask().request(order(0, 100, lesson(2, 4, 100)), false).isStatusOk());
		assertEquals("该时段已被预约", new AddOrderTask().request(order(13, 120, lesson(2, 4, 120)), true).getMsg());
		// student 102's lesson with 王教练, 08:30 in three days
		String of102 = order(13, 120, lesson(3, 2, 120)).replace("\"101\"", "\"102\"");
		assertEquals("该时段已被预约", new AddOrderTask().request(of102, true).getMsg());
	}

	@Test
	public void atMostFourLessonsADay() throws Exception {
		OrderActivity order = CBookTest.orderScreen();
		GridView g = (GridView) order.findViewById(R.id.gridview);
		for (int cell = 1; cell <= 21; cell += 5) {
			g.performItemClick(null, cell, 0);
		}
		assertEquals("同一天最多选4节课程", ShadowToast.getTextOfLatestToast());
		assertEquals("已选：4课时", ((TextView) order.findViewById(R.id.tv_class_num)).getText().toString());
		// the server counts the day's lessons too
		AddOrderTask.CommonResponse five = new AddOrderTask().request(order(0, 490,
				lesson(2, 1, 90), lesson(2, 2, 100), lesson(2, 3, 100), lesson(2, 4, 100), lesson(2, 5, 100)), false);
		assertFalse(five.isStatusOk());
	}

	/** the next-dates arrow shows the five days after the last one shown, on both timetables */
	@Test
	public void theNextDatesFollowTheLastOneShown() throws Exception {
		String fifth = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("MM.dd"));
		OrderActivity order = CBookTest.orderScreen();
		TestServer.tap(order.findViewById(R.id.iv_next));
		assertEquals(fifth, ((TextView) order.findViewById(R.id.d1)).getText().toString());
		OrderTeacherActivity coach = CBookTest.coachTimetable(3);
		TestServer.tap(coach.findViewById(R.id.iv_next));
		assertEquals(fifth, ((TextView) coach.findViewById(R.id.d1)).getText().toString());
	}

	/** a slot the server leaves out of a day is an empty cell: the day's other slots can still be picked */
	@Test
	public void aDayWithASlotLeftOutCanBePicked() throws Exception {
		OrderActivity order = CBookTest.orderScreen();
		GridView g = (GridView) order.findViewById(R.id.gridview);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		((OrderGridAdapter) g.getAdapter()).getMap()
				.get(tomorrow.getYear() + "." + tomorrow.getMonthValue() + "." + tomorrow.getDayOfMonth()).remove("21");
		g.performItemClick(null, 1, 0);
		assertEquals("已选：1课时", ((TextView) order.findViewById(R.id.tv_class_num)).getText().toString());
	}

	@Test
	public void everyDayColumnShowsItsWeekday() throws Exception {
		OrderActivity order = CBookTest.orderScreen();
		TextView d5 = (TextView) order.findViewById(R.id.d5);
		int weekday = LocalDate.now().plusDays(4).getDayOfWeek().getValue();
		assertEquals("周" + "一二三四五六日".charAt(weekday - 1), ((TextView) ((ViewGroup) d5.getParent()).getChildAt(0)).getText().toString());
	}

	@Test
	public void unpaidAnswersLeaveTheOrderUnpaid() throws Exception {
		Intent intent = CBookTest.confirm(CBookTest.pickSlots(CBookTest.orderScreen(), 3));
		int id = intent.getIntExtra("order_id", 0);
		PayActivity pay = CBookTest.payScreen(intent);
		// WeChat (preselected) answers cancelled
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		Robolectric.buildActivity(WXPayEntryActivity.class, CBookTest.started(pay, WXPayEntryActivity.class)).setup();
		CTestSupport.waitFor(() -> ShadowToast.showedToast("支付失败") && pay.findViewById(R.id.bt_pay).isClickable());
		// Alipay answers cancelled: nothing shown, the button back
		TestServer.tap(pay.findViewById(R.id.pay2));
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		CTestSupport.waitFor(() -> pay.findViewById(R.id.bt_pay).isClickable());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals(false, CBookRoutes.order(id).get("paid"));
	}

	private static JSONObject lesson(int day, int slot, int amount) throws Exception {
		return new JSONObject().put("date", LocalDate.now().plusDays(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond())
				.put("amount", amount).put("license_type", "C1").put("course", 2).put("time_slot", String.valueOf(slot));
	}

	private static String order(int cid, int amount, JSONObject... lessons) throws Exception {
		JSONObject o = new JSONObject().put("uid", "101").put("amount", amount).put("timelist", new JSONArray(lessons));
		return (cid == 0 ? o : o.put("cid", cid)).toString();
	}
}
