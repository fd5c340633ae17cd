/*
 * Drives student 102's lesson, progress, profile, phone, address and settings screens end to end.
 * Each test builds HomeActivity after writing the uid preference, taps a menu row, and builds
 * whatever activity that row started from its recorded Intent. The helpers chain: loggedInHome
 * feeds menu, menu feeds start, coursePage and row locate a lesson, and tapRow opens its screen.
 * login and course then ask the server afresh to confirm what a screen saved. The home field keeps
 * the last Home controller, and uid lets a test switch students before Home is built.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.umeng.update.UmengUpdateAgent;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.app.MCApplication;
import com.valrarex.constants.CommonConstants;
import com.valrarex.entity.CourseEntity;
import com.valrarex.entity.ProgressEntity;
import com.valrarex.entity.User;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;
import com.valrarex.protocol.CommentTask;
import com.valrarex.protocol.CourseListTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.ui.activity.CropActivity;
import com.valrarex.ui.activity.DropCourseActivity;
import com.valrarex.ui.activity.EvalueActivity;
import com.valrarex.ui.activity.HomeActivity;
import com.valrarex.ui.activity.OrderInforActivity;
import com.valrarex.ui.activity.PayActivity;
import com.valrarex.ui.activity.PayFinishActivity;
import com.valrarex.ui.activity.PhoneUpdateActivity;
import com.valrarex.ui.activity.SearchActivity;
import com.valrarex.ui.activity.SearchAddActivity;
import com.valrarex.ui.activity.SelfInforUpdateActivity;
import com.valrarex.ui.activity.SelfInformationActivity;
import com.valrarex.ui.activity.SettingActivity;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.CBookRoutes;

/** Gen C's lesson and profile jobs of student 102, from HomeActivity's menu through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CCourseTest {

	/**
	 * Controller of the HomeActivity built by loggedInHome. It is kept so logOut can pause and
	 * resume the same screen around the logout.
	 */
	private ActivityController<HomeActivity> home;
	/** the student logged in by loggedInHome */
	private String uid = "102";

	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
		// FileProvider keeps its roots from its first use, and each test has other storage dirs
		((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
				android.support.v4.content.FileProvider.class, "sCache")).clear();
	}

	/** Menu "my courses": the unfinished page lists the paid lessons */
	@Test
	public void myCourses() throws Exception {
		// menu(2) opens the course screen, and page 0 is its unfinished list. Row 0 is a header,
		// so rows are found by lesson id through row().
		ListView lv = coursePage(menu(2), 0);
		assertEquals("王教练", ((TextView) lv.getAdapter().getView(row(lv, 201), null, lv).findViewById(R.id.name)).getText());
		// The width is read from the laid-out child view, not from a fresh getView, so it reflects
		// real layout.
		assertEquals(48, lv.getChildAt(1).findViewById(R.id.iv).getWidth());
		assertEquals("08:30-10:30", ((TextView) lv.getAdapter().getView(row(lv, 201), null, lv).findViewById(R.id.time)).getText());
	}

	/** The slot student 101 booked and paid in Shanghai is its lesson to come, at its coach's ground */
	@Test
	public void aPaidBookingIsALessonToCome() throws Exception {
		// Clearing earlier orders lets row 1 of student 101's list below be checked as the lesson
		// paid here.
		CBookRoutes.clearOrders();
		// The location from CTestSupport.beijing() is given Shanghai's coordinates, city and
		// address before it is set on LocationClient, so the booking flow sees Shanghai.
		com.baidu.location.BDLocation shanghai = CTestSupport.beijing();
		shanghai.setLatitude(31.2317);
		shanghai.setLongitude(121.4726);
		shanghai.setCity("上海市");
		shanghai.setAddrStr("上海市黄浦区");
		com.baidu.location.LocationClient.setLocation(shanghai);
		PayActivity pay = CBookTest.payScreen(CBookTest.confirm(CBookTest.pickSlots(CBookTest.orderScreen(), 1)));
		// pay2 picks the second payment option. PayTask's next result is set before bt_pay is
		// tapped, and the test then expects PayFinishActivity to start.
		pay.findViewById(R.id.pay2).performClick();
		PayTask.setNextResult("9000");
		pay.findViewById(R.id.bt_pay).performClick();
		CBookTest.started(pay, PayFinishActivity.class);
		// Switching uid before coursePage makes loggedInHome store "101", so the list shown is
		// student 101's.
		uid = "101";
		ListView lv = coursePage(menu(2), 0);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("06:00-08:00", ((TextView) row.findViewById(R.id.time)).getText());
		assertEquals("陈教练", ((TextView) row.findViewById(R.id.name)).getText());
		// tapRow searches by lesson id, so the id is read from row 1's item first.
		OrderInforActivity infor = (OrderInforActivity) tapRow(lv, ((CourseEntity) lv.getAdapter().getItem(1)).getId());
		CTestSupport.waitFor(() -> text(infor, R.id.tv_courseaddr).equals("配置场地：浦东驾校训练场"));
	}

	/** A paid lesson's detail: coach, training ground, pickup place and the drop button */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text of its true height: the reviews start below the screen
	public void lessonDetail() throws Exception {
		OrderInforActivity infor = (OrderInforActivity) tapRow(coursePage(menu(2), 0), 201);
		// The wait covers both texts, so neither is read before it has been filled.
		CTestSupport.waitFor(() -> text(infor, R.id.tv_courseaddr).endsWith("海淀驾校训练场") && text(infor, R.id.name).length() > 0);
		assertEquals("王教练", text(infor, R.id.name));
		assertEquals("接送地点：北京市海淀区中关村大街27号(中关村广场)", text(infor, R.id.tv_caraddr));
		assertEquals("退课", text(infor, R.id.tv_right));
		ListView reviews = (ListView) infor.findViewById(R.id.lv);
		CTestSupport.waitFor(() -> reviews.getCount() > 0);
		// A scroll of 0 on the reviews' grandparent shows the page did not jump down to the review
		// list when it filled.
		assertEquals(0, ((View) reviews.getParent().getParent()).getScrollY()); // the page opens at its top
	}

	/** Dropping a lesson that starts within a day: 5 % fee shown, the server takes it back */
	@Test
	public void dropCourseWithFee() throws Exception {
		OrderInforActivity infor = (OrderInforActivity) tapRow(coursePage(menu(2), 0), 202);
		// tv_right, labelled 退课, starts DropCourseActivity, which start builds from its Intent. ￥7
		// plus ￥143 makes 150; 5 % of 150 is 7.5, shown as ￥7, and 150 − 7 gives the ￥143 refund.
		infor.findViewById(R.id.tv_right).performClick();
		DropCourseActivity drop = (DropCourseActivity) start(infor);
		assertEquals("￥7", text(drop, R.id.tv2));
		assertEquals("￥143", text(drop, R.id.total));
		tap(drop, "确定退课");
		CTestSupport.waitFor(drop::isFinishing);
		// The screen finishes with RESULT_OK. The server's type-1 list afterwards reports lesson
		// 202 with status -1.
		assertEquals(Activity.RESULT_OK, shadowOf(drop).getResultCode());
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, course(1, 202).getStatus());
	}

	/** Rating a taught lesson: stars, two tags, a text; the coach's comments and reviews show them */
	@Test
	public void rateTheCoach() throws Exception {
		// Page 1 of the course screen lists taught lessons, and tapping lesson 203 opens
		// EvalueActivity.
		ListView lv = coursePage(menu(2), 1);
		EvalueActivity evalue = (EvalueActivity) tapRow(lv, 203);
		LinearLayout tags = (LinearLayout) evalue.findViewById(R.id.ll1);
		// The tags arrive later than the screen, so the wait must come before any chip is clicked.
		CTestSupport.waitFor(() -> tags.getChildCount() > 0);
		// Tapping iv4 sets the rating that the saved comment later reports as 4 through getId.
		TestServer.tap(evalue.findViewById(R.id.iv4));
		View chip = ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
		// After the click, the first chip's second child, its count label, reads 4.
		chip.performClick();
		assertEquals("4", ((TextView) ((ViewGroup) chip).getChildAt(1)).getText());
		((View) find(tags, "态度和蔼").getParent()).performClick();
		((EditText) evalue.findViewById(R.id.content)).setText("讲得很清楚");
		tap(evalue, "提交评价");
		await(evalue::isFinishing);
		// CommentTask for coach "11", page 1: entry 0 is the comment just sent. Its text comes
		// back in getAddress and its score in getId.
		CommentTask.CommonResponse comments = new CommentTask().request("11", 1);
		assertEquals("讲得很清楚", comments.list.get(0).getAddress());
		assertEquals(4, comments.list.get(0).getId());
		assertTrue(course(2, 203).isHaveEvalue());
		// CBookTest.coachScreen(2) opens the coach's page, whose ll1 must now show both chosen
		// tags.
		View reviews = CBookTest.coachScreen(2).findViewById(R.id.ll1);
		assertTrue(find(reviews, "耐心细致") != null && find(reviews, "态度和蔼") != null);
	}

	/** My progress: subject 2's items with the times each was taught */
	@Test
	public void myProgress() throws Exception {
		Activity progress = menu(3);
		// Page 0 of the pager is itself the PullToRefreshListView. Its inner list uses a
		// HeaderViewListAdapter, so the count must exceed 2, and items are read from the wrapped
		// adapter, whose index 0 is the first data item.
		ListView lv = ((PullToRefreshListView) ((ViewPager) progress.findViewById(R.id.viewpager)).getChildAt(0)).getRefreshableView();
		CTestSupport.waitFor(() -> lv.getAdapter().getCount() > 2);
		ProgressEntity first = (ProgressEntity) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals("倒车入库", first.getTitle());
		assertEquals("1", first.getList().get(0).getGrade());
	}

	/** Profile: sex and licence saved on the server, a cropped photo uploaded as head icon */
	@Test
	public void editProfile() throws Exception {
		SelfInformationActivity self = (SelfInformationActivity) menu(1);
		// ll11 opens the sex dialog, where c2 picks the choice shown as 性别：女. ll3 does the same
		// for the licence type.
		TestServer.tap(self.findViewById(R.id.ll11));
		ShadowDialog.getLatestDialog().findViewById(R.id.c2).performClick();
		CTestSupport.waitFor(() -> text(self, R.id.tv_sex).equals("性别：女"));
		TestServer.tap(self.findViewById(R.id.ll3));
		ShadowDialog.getLatestDialog().findViewById(R.id.c2).performClick();
		CTestSupport.waitFor(() -> text(self, R.id.tv_type).equals("驾照类型：C2"));
		// A fresh login reads the server's copy. Sex 0 and licence C2 show both changes were
		// saved, not only displayed.
		User again = login();
		assertEquals(0, again.getSex());
		assertEquals("C2", again.getLicenseType());

		// Tapping iv opens a chooser, and 拍照 starts a camera Intent whose EXTRA_OUTPUT Uri names
		// the file. The test writes a 40x30 PNG under valrarex in external storage in place of the
		// camera.
		self.findViewById(R.id.iv).performClick();
		Dialog pick = ShadowDialog.getLatestDialog();
		find(pick.getWindow().getDecorView(), "拍照").performClick();
		Intent camera = shadowOf(self).getNextStartedActivityForResult().intent;
		android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		java.io.File photo = new java.io.File(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "valrarex"),
				output.getLastPathSegment());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A RESULT_OK for the camera makes the screen start a crop Intent. CropActivity is built
		// from that Intent, and its own result code and Intent are handed back, which starts the
		// upload.
		shadowOf(self).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(self).getNextStartedActivityForResult().intent;
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		shadowOf(self).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		CTestSupport.waitFor(() -> ShadowToast.showedToast("头像修改成功"));
		// the head icon shows the cropped 30x30 picture as the server serves it
		ImageView iv = (ImageView) self.findViewById(R.id.iv);
		CTestSupport.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 30);
	}

	/** Change phone with the SMS code sent to the new number */
	@Test
	public void changePhone() throws Exception {
		Activity self = menu(1);
		// ll1 starts PhoneUpdateActivity. Its Intent comes from the shadow, and the controller is
		// kept so destroy can run at the end.
		TestServer.tap(self.findViewById(R.id.ll1));
		ActivityController<PhoneUpdateActivity> c = Robolectric.buildActivity(PhoneUpdateActivity.class,
				shadowOf(self).getNextStartedActivity()).setup();
		PhoneUpdateActivity phone = c.get();
		((EditText) phone.findViewById(R.id.et_phone)).setText("13800000022");
		phone.findViewById(R.id.code).performClick();
		CTestSupport.waitFor(() -> CBookRoutes.smsCodeSentTo("13800000022") != null);
		((EditText) phone.findViewById(R.id.et_code)).setText(CBookRoutes.smsCodeSentTo("13800000022"));
		tap(phone, "确定");
		CTestSupport.waitFor(phone::isFinishing);
		// Both the local user and a fresh login must show the new number.
		assertEquals("13800000022", UserManager.getInstance().getUser().getMobile());
		assertEquals("13800000022", login().getMobile());
		c.destroy(); // stops the code button's countdown timer
	}

	/** The home address as pickup address: saved as default, Home gets the new place */
	@Test
	public void pickupAddressFromHome() throws Exception {
		HomeActivity h = loggedInHome();
		// The search button starts SearchActivity, where the home-address row must be visible.
		// Tapping that row finishes the screen.
		h.findViewById(R.id.search).performClick();
		SearchActivity search = (SearchActivity) start(h);
		View house = search.findViewById(R.id.rl_house);
		assertEquals(View.VISIBLE, house.getVisibility());
		house.performClick();
		CTestSupport.waitFor(search::isFinishing);
		String homeAddr = UserManager.getInstance().getUser().getHouseArea().getAddr();
		assertEquals(homeAddr, UserManager.getInstance().getUser().getDefaultArea().getAddr());
		// The application-wide updateDefaultAddr flag is set. A fresh login confirms the server
		// now stores the home address as the default.
		assertTrue(MCApplication.updateDefaultAddr);
		assertEquals(homeAddr, login().getDefaultArea().getAddr());
	}

	/** Typed text lists the places it matches; a new home address picked by a tap on the map (the place found there, listed), saved */
	@Test
	public void homeAddressFromTheMap() throws Exception {
		HomeActivity h = loggedInHome();
		h.findViewById(R.id.search).performClick();
		SearchActivity search = (SearchActivity) start(h);
		// my_loc starts SearchAddActivity.
		search.findViewById(R.id.my_loc).performClick();
		SearchAddActivity add = (SearchAddActivity) start(search);
		ListView lv = (ListView) add.findViewById(R.id.lv);
		((EditText) add.findViewById(R.id.et)).setText("北京");
		// Typing 北京 fills the list with 4 rows. The map tap then replaces the text with the
		// address found at that point and leaves one row.
		CTestSupport.waitFor(() -> lv.getChildCount() == 4);
		((com.baidu.mapapi.map.MapView) add.findViewById(R.id.map_view)).getMap().clickMap(new LatLng(39.9140, 116.4105));
		CTestSupport.waitFor(() -> ((EditText) add.findViewById(R.id.et)).getText().toString().equals("北京市东城区王府井大街255号"));
		assertEquals(1, lv.getChildCount());
		add.findViewById(R.id.tv_right).performClick();
		CTestSupport.waitFor(add::isFinishing);
		// The saved address is the found address followed by the place name in brackets. The
		// server stores latitude 39.9143 rather than the tapped 39.9140, so the stored point is
		// the place's, not the tap's.
		assertEquals("北京市东城区王府井大街255号(王府井百货)", UserManager.getInstance().getUser().getHouseArea().getAddr());
		assertEquals(39.9143, login().getHouseArea().getLatitude(), 1e-6);
	}

	/** The one-field editor (nothing starts it) saves the name */
	@Test
	public void editOneField() throws Exception {
		// login fills UserManager's user and the uid preference is set, because the editor is
		// built directly rather than from Home.
		login();
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "uid", "102");
		SelfInforUpdateActivity edit = Robolectric.buildActivity(SelfInforUpdateActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		assertEquals("修改姓名", text(edit, R.id.tv_title));
		((EditText) edit.findViewById(R.id.name)).setText("张小明");
		tap(edit, "保存");
		CTestSupport.waitFor(edit::isFinishing);
		assertEquals("张小明", UserManager.getInstance().getUser().getName());
		assertEquals("张小明", login().getName());
	}

	/** Settings: the push switch turns push off, the version check answers "no update" */
	@Test
	public void settings() throws Exception {
		// Menu row 8 opens settings, and bt starts selected. One click stores message=false and
		// stops JPush.
		SettingActivity setting = (SettingActivity) menu(8);
		View bt = setting.findViewById(R.id.bt);
		assertTrue(bt.isSelected());
		bt.performClick();
		assertFalse(PreferenceUtils.getBoolean(setting, "message", true));
		assertTrue(JPushInterface.isPushStopped(setting));
		setting.findViewById(R.id.check_update).performClick();
		CTestSupport.waitFor(() -> ShadowToast.showedToast(CommonConstants.NO_UPDATE));
	}

	/** A version newer than the app's own is offered in a dialog with its notes */
	@Test
	public void settingsOfferANewerVersion() throws Exception {
		SettingActivity setting = (SettingActivity) menu(8);
		// release presets the version the update check will find. The finally block clears it, so
		// the no-update case in settings still holds.
		UmengUpdateAgent.release("1.1", "修复已知问题");
		try {
			setting.findViewById(R.id.check_update).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本 1.1", shadowOf((android.app.AlertDialog) d).getTitle().toString());
			assertEquals("修复已知问题", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		} finally {
			UmengUpdateAgent.release(null, null);
		}
	}

	/** Log out: user and prefs gone, Home opens the menu and asks the licence type again */
	@Test
	public void logOut() throws Exception {
		SettingActivity setting = (SettingActivity) menu(8);
		// Home is paused before logout and resumed after it, as when the user returns to it. The
		// resume must show one more dialog, and that dialog holds c1.
		home.pause();
		setting.findViewById(R.id.logout).performClick();
		assertTrue(setting.isFinishing());
		assertNull(UserManager.getInstance().getUser());
		assertNull(PreferenceUtils.getString(setting, "uid"));
		int dialogs = ShadowDialog.getShownDialogs().size();
		home.resume();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.c1) != null);
	}

	// ---- helpers: Home with student 102 logged in, menu taps, started screens

	private HomeActivity loggedInHome() throws Exception {
		// uid is written before Home is built, so Home loads that student. The wait ends once the
		// user is set and the menu has its 9 rows.
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "uid", uid);
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		ListView menu = (ListView) home.get().findViewById(R.id.listview);
		CTestSupport.waitFor(() -> UserManager.getInstance().getUser() != null && menu.getCount() == 9);
		return home.get();
	}

	private Activity menu(int position) throws Exception {
		HomeActivity h = loggedInHome();
		ListView menu = (ListView) h.findViewById(R.id.listview);
		// A null view at the position is enough for the menu's click listener; start then builds
		// the screen it launched.
		menu.performItemClick(null, position, 0);
		return start(h);
	}

	/** builds the screen the activity started last, with that Intent */
	@SuppressWarnings("unchecked")
	private static Activity start(Activity from) throws Exception {
		// getNextStartedActivity consumes one recorded Intent per call. The class is loaded by
		// name and built with setup, so the screen receives the same extras it was started with.
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	private static ListView coursePage(Activity course, int page) throws Exception {
		ViewPager pager = (ViewPager) course.findViewById(R.id.viewpager);
		pager.setCurrentItem(page);
		// Each page holds a PullToRefreshListView under lv. A count above 1 means rows beyond the
		// header have loaded.
		ListView lv = ((PullToRefreshListView) pager.getChildAt(page).findViewById(R.id.lv)).getRefreshableView();
		CTestSupport.waitFor(() -> lv.getAdapter().getCount() > 1);
		return lv;
	}

	/** the list position (after the header) of the lesson */
	private static int row(ListView lv, int courseId) {
		// Throwing rather than returning a marker value makes a missing lesson fail the test at
		// the lookup.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			if (((CourseEntity) lv.getAdapter().getItem(i)).getId() == courseId) {
				return i;
			}
		}
		throw new AssertionError("no lesson " + courseId);
	}

	private static Activity tapRow(ListView lv, int courseId) throws Exception {
		int i = row(lv, courseId);
		// The row view is made fresh with getView and passed with i as both position and id. The
		// started activity is read from the list's context, the course screen.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return start((Activity) lv.getContext());
	}

	private static CourseEntity course(int type, int id) throws Exception {
		// Asks the server for student 102's list of the given type; types 1 and 2 are used here.
		// The status and rating checked are therefore the server's, not the screen's.
		for (CourseEntity c : new CourseListTask().request("102", type).list) {
			if (c.getId() == id) {
				return c;
			}
		}
		throw new AssertionError("no lesson " + id);
	}

	private static User login() throws Exception {
		// Logs student 102 in again and returns UserManager's user, now filled from the server's
		// answer; tests compare it to show a change was saved.
		LoginTask.CommonResponse r = new LoginTask().request("102", null, null, 0, null);
		assertTrue(r.isStatusOk());
		return UserManager.getInstance().getUser();
	}

	/** like CTestSupport.waitFor, letting the main looper's clock run (delayed messages) */
	static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds, each advancing the main looper's clock by 50 ms and sleeping 25 ms.
		// That is at most 10 s of looper time and about 5 s of real time before the final
		// assertion fails.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertTrue("condition not reached", condition.call());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** taps the view showing that text */
	static void tap(Activity a, String label) {
		find(a.getWindow().getDecorView(), label).performClick();
	}

	private static View find(View v, String label) {
		// Depth-first, and the first match wins: a TextView whose text equals label, else each
		// child in order; null if nothing matches.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
