/*
 * Robolectric tests of the screens opened from HomeActivity's menu and settings, the push
 * receiver, the promotion page and the study-hour package purchase. The file also holds the static
 * helpers that the other C tests reuse. loggedInHome stores a uid and waits for the logged-in
 * menu. tapMenu and next then follow the intent each screen starts, checking its target class and
 * building that activity from it, so screens are chained the way the app launches them. row and
 * rows read the adapter of the inner ListView of a PullToRefreshListView, offset by one row. Each
 * test starts from CTestSupport.reset.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.umeng.socialize.controller.UMSocialService;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.constants.PreferenceConstants;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;
import com.valrarex.protocol.ApplyTask;
import com.valrarex.ui.activity.AboutActivity;
import com.valrarex.ui.activity.ApplyActivity;
import com.valrarex.ui.activity.CouponListActvity;
import com.valrarex.ui.activity.FeedbackActivity;
import com.valrarex.ui.activity.GiftActivity;
import com.valrarex.ui.activity.GiftPayActivity;
import com.valrarex.ui.activity.GuideActivity;
import com.valrarex.ui.activity.HomeActivity;
import com.valrarex.ui.activity.InviteActivity;
import com.valrarex.ui.activity.MessageListActvity;
import com.valrarex.ui.activity.PayGiftFinishActivity;
import com.valrarex.ui.activity.SettingActivity;
import com.valrarex.ui.activity.TimeCouponActivity;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Gen C's jobs from ui.activity.HomeActivity's menu (or built by the host). */
@RunWith(RobolectricTestRunner.class)
public class CMiscTest {

	/**
	 * Before each test this points the app at the stub server and clears MCApplication's statics
	 * and the logged-in user.
	 */
	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
	}

	/** HomeActivity with the stored uid logged in, its logged-in menu shown */
	static HomeActivity loggedInHome(String uid) throws Exception {
		// HomeActivity logs in from the "uid" preference, so it must be stored before the activity
		// is built.
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "uid", uid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.listview);
		// Nine menu entries means the logged-in menu is shown; logged out, the first entry dials
		// customer service instead (see callCustomerService).
		CTestSupport.waitFor(() -> UserManager.getInstance().getUser() != null && menu.getAdapter().getCount() == 9);
		return home;
	}

	/** taps the menu entry (1 is the first under the header) and builds the screen it starts */
	static <T extends Activity> T tapMenu(HomeActivity home, int position, Class<T> screen) {
		ListView menu = (ListView) home.findViewById(R.id.listview);
		// The click passes no view, and the same value serves as both position and id.
		menu.performItemClick(null, position, position);
		return next(home, screen);
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue. If nothing was started,
		// i is null and the next line throws, which fails the test.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// The screen is built with the started intent, so it gets the extras the previous screen
		// put.
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** row of a list screen (0 is the first item) as its adapter draws it */
	static View row(Activity a, int index) {
		// The adapter holds one row before the items, so item index 0 is adapter position 1.
		// Passing null as the convertView inflates a fresh row.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
		return lv.getAdapter().getView(index + 1, null, lv);
	}

	static int rows(Activity a) {
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView().getAdapter();
		// This is -1 while no adapter is set, so waits such as rows(a) == 1 stay false until the
		// list is loaded. Example: an adapter count of 3 gives 2 rows.
		return ad == null ? -1 : ad.getCount() - 1;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** clicks the view showing this text (buttons bound by android:onClick) */
	static void clickText(View v, String text) {
		View found = find(v, text);
		// The text is the assertion message, so a failure names the text that was not found.
		assertNotNull(text, found);
		found.performClick();
	}

	private static View find(View v, String text) {
		// Any TextView counts, buttons included; contentEquals compares the characters of the text
		// shown.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Depth-first in child order, so the first matching view is returned and later
			// duplicates are ignored.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static SettingActivity settings() throws Exception {
		// Position 8 of the logged-in menu of uid 101 opens the settings.
		return tapMenu(loggedInHome("101"), 8, SettingActivity.class);
	}

	static void waitToast(String text) throws Exception {
		// ShadowToast.showedToast is true for any toast with this text recorded since the last
		// ShadowToast.reset, not only for the latest one.
		CTestSupport.waitFor(() -> ShadowToast.showedToast(text));
	}

	/** The student's coupons still valid, the first to run out first */
	@Test
	public void myCoupons() throws Exception {
		// Position 4 opens the coupon list; uid 101 has two valid coupons on the server.
		CouponListActvity a = tapMenu(loggedInHome("101"), 4, CouponListActvity.class);
		CTestSupport.waitFor(() -> rows(a) == 2);
		View first = row(a, 0);
		assertEquals("练车券", text(first, R.id.title));
		assertEquals("科目二可用", text(first, R.id.limit));
		assertEquals("￥50", text(first, R.id.price));
		assertTrue(text(first, R.id.death).startsWith("有效期至"));
	}

	/** Own messages and those to all, newest first; the long text opens on a tap */
	@Test
	public void messages() throws Exception {
		MessageListActvity a = tapMenu(loggedInHome("101"), 5, MessageListActvity.class);
		CTestSupport.waitFor(() -> rows(a) == 2);
		View first = row(a, 0);
		assertEquals("预约成功", text(first, R.id.title));
		TextView content = (TextView) first.findViewById(R.id.content);
		// A message is collapsed to 3 lines until its text is tapped, then shown without a line
		// limit.
		assertEquals(3, content.getMaxLines());
		content.performClick();
		assertEquals(Integer.MAX_VALUE, content.getMaxLines());
		assertEquals("系统通知", text(row(a, 1), R.id.title));
	}

	/** Logged out, the first menu entry dials customer service */
	@Test
	public void callCustomerService() throws Exception {
		// No uid is stored and reset logged the user out, so the logged-out menu is shown.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		Intent dial = shadowOf(home).getNextStartedActivity();
		// The number only fills the dialer, through ACTION_DIAL with a tel: URI; no call is
		// placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** Rules, the invite QR code, an SMS invite and a share */
	@Test
	public void inviteFriends() throws Exception {
		InviteActivity a = tapMenu(loggedInHome("101"), 7, InviteActivity.class);
		ImageView qr = (ImageView) a.findViewById(R.id.iv_qr);
		// The screen is ready only once the QR code is a bitmap and the rules text has loaded.
		CTestSupport.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && text(a.getWindow().getDecorView(), R.id.tv).contains("邀请码"));
		((TextView) a.findViewById(R.id.phone)).setText("13912345678");
		clickText(a.getWindow().getDecorView(), "短信邀请");
		waitToast("短信邀请成功！");
		// After a successful SMS invite the phone field is cleared.
		CTestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.phone).isEmpty());
		// This sets the result the share reports next, so the share click ends with the success
		// toast.
		UMSocialService.setNextResult(200);
		a.findViewById(R.id.share_1).performClick();
		waitToast("分享成功");
	}

	/** Settings > About shows the article and the version */
	@Test
	public void about() throws Exception {
		SettingActivity s = settings();
		// ll3 in the settings opens About, ll1 the guide and ll4 feedback.
		s.findViewById(R.id.ll3).performClick();
		AboutActivity a = next(s, AboutActivity.class);
		CTestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv).contains("随时随地"));
		assertEquals("版本号：1.0", text(a.getWindow().getDecorView(), R.id.version));
	}

	/** Settings > the driving guide article */
	@Test
	public void drivingGuide() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.ll1).performClick();
		GuideActivity g = next(s, GuideActivity.class);
		CTestSupport.waitFor(() -> text(g.getWindow().getDecorView(), R.id.tv).contains("选择教练"));
		// The guide opened from the settings has no start button.
		assertNull(g.findViewById(R.id.guide_start));
	}

	/** Settings > feedback is sent and the screen closes */
	@Test
	public void sendFeedback() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.ll4).performClick();
		FeedbackActivity f = next(s, FeedbackActivity.class);
		((TextView) f.findViewById(R.id.feed)).setText("希望增加夜间练车时段");
		clickText(f.getWindow().getDecorView(), "提交");
		waitToast("感谢您宝贵的意见");
		// After an accepted feedback the screen finishes itself.
		assertTrue(f.isFinishing());
	}

	/** The push SDK's broadcasts: the registration id is kept, a message reaches Home */
	@Test
	public void receivePush() throws Exception {
		// HomeActivity is created before the broadcasts are sent.
		Robolectric.buildActivity(HomeActivity.class).setup();
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-77"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "课程提醒"));
		// The received message is logged under the tag "MC", and the test polls the log for it.
		CTestSupport.waitFor(() -> ShadowLog.getLogsForTag("MC").stream().anyMatch(l -> "课程提醒".equals(l.msg)));
		// The registration id from the first broadcast is stored in the "registrationid"
		// preference.
		assertEquals("reg-77", PreferenceUtils.getString(app, "registrationid"));
	}

	/** The promotion page with the server's promotion for here; its tap opens the package */
	@Test
	public void promotionPage() throws Exception {
		loggedInHome("101");
		// The promotion is fetched for uid 101 at the same coordinates as CTestSupport.beijing,
		// and its fields are passed as the intent extras ApplyActivity reads.
		ApplyTask.CommonResponse promo = new ApplyTask().request("101", 116.404, 39.915);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("advest", promo.entity.getAd_img())
				.putExtra("background", promo.entity.getBackground_img()).putExtra("price", promo.entity.getPrice());
		ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class, i).setup().get();
		View pay = a.findViewById(R.id.iv_pay);
		// The pay image shows only after the promotion's images have loaded.
		CTestSupport.waitFor(() -> pay.getVisibility() == View.VISIBLE);
		// The screen stores the ad image under PreferenceConstants.AD.
		assertEquals(promo.entity.getAd_img(), PreferenceUtils.getString(a, PreferenceConstants.AD));
		pay.performClick();
		Intent gift = shadowOf(a).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(1980, gift.getIntExtra("price", 0));
		// Tapping the pay image starts GiftActivity with the package price and closes the
		// promotion page.
		assertTrue(a.isFinishing());
	}

	/** A study-hour package bought with Alipay, its hours on the study card */
	@Test
	public void buyStudyHourPackage() throws Exception {
		loggedInHome("152");
		GiftPayActivity pay = giftPay(1980);
		((TextView) pay.findViewById(R.id.name)).setText("张三");
		((TextView) pay.findViewById(R.id.idcard)).setText("110101199001011234");
		// ll_pay2 selects pay2, the Alipay row.
		TestServer.tap(pay.findViewById(R.id.ll_pay2));
		assertTrue(pay.findViewById(R.id.pay2).isSelected());
		PayTask.setNextResult("9000");
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		// The finish screen starts only after the server has answered, so the test waits with
		// peek, which leaves the intent for next() to take.
		CTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		PayGiftFinishActivity done = next(pay, PayGiftFinishActivity.class);
		// The total shows the price as a decimal, here 1980 becoming "1980.0".
		assertEquals("￥1980.0", text(done.getWindow().getDecorView(), R.id.total));
		TimeCouponActivity card = studyCard();
		CTestSupport.waitFor(() -> rows(card) == 1);
		// The bought package puts its hours on the study card as its only row.
		assertEquals("剩余15学时", text(row(card, 0), R.id.price));
	}

	/** GiftActivity with the promotion's extras, its buy button, the payment screen it opens */
	static GiftPayActivity giftPay(int price) throws Exception {
		// The background points at an image path on the stub server.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("price", price)
				.putExtra("background", stubserver.StubServer.shared().baseUrl() + "img/promo.png?bg=131");
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, i).setup().get();
		gift.findViewById(R.id.btn_pay).performClick();
		// The payment screen starts only after the server has answered; peekNextStartedActivity
		// leaves the intent for next() to take.
		CTestSupport.waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
		return next(gift, GiftPayActivity.class);
	}

	static TimeCouponActivity studyCard() {
		// The study card needs the price and background extras; the user comes from the login done
		// beforehand.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TimeCouponActivity.class).putExtra("price", 1980)
				.putExtra("background", "bg");
		return Robolectric.buildActivity(TimeCouponActivity.class, i).setup().get();
	}

	/** With no hours yet the study card offers the package, whose link opens GiftActivity */
	@Test
	public void studyHourCouponsOfferThePackage() throws Exception {
		// Uid 151 has no study hours yet.
		loggedInHome("151");
		TimeCouponActivity a = studyCard();
		CTestSupport.waitFor(() -> rows(a) == 1);
		TextView prompt = (TextView) row(a, 0).findViewById(R.id.tv_color);
		// The prompt text carries a ClickableSpan, which is called directly because no touch
		// reaches it.
		ClickableSpan[] link = ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class);
		link[0].onClick(prompt);
		// The span starts its activity through the application, so the intent is read from the
		// application's shadow.
		Intent gift = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(1980, gift.getIntExtra("price", 0));
	}
}
