/*
 * Robolectric tests of refusals and error paths on the menu's other screens: feedback, SMS
 * invites, an article id the server does not know, and the package payment. Screens are driven
 * with CMiscTest's helpers, and every wait goes through CTestSupport.waitFor, which idles the main
 * looper until a condition holds or 20 s pass. Payment outcomes are forced from outside the app.
 * PayTask.setNextResult sets the Alipay result, and a WXPayEntryActivity is built from the intent
 * the payment screen started.
 */
package com.valrarex.ui;

import static com.valrarex.ui.CMiscTest.clickText;
import static com.valrarex.ui.CMiscTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.constants.CommonConstants;
import com.valrarex.ui.activity.AboutActivity;
import com.valrarex.ui.activity.FeedbackActivity;
import com.valrarex.ui.activity.GiftPayActivity;
import com.valrarex.ui.activity.InviteActivity;
import com.valrarex.ui.activity.TimeCouponActivity;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of the menu's other screens: refused feedback, invites and payments, a missing article. */
@RunWith(RobolectricTestRunner.class)
public class CMiscRulesTest {

	/**
	 * Resets before each test, so a logged-in user or a static left by one test cannot change the
	 * next.
	 */
	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
	}

	@Test
	public void feedbackNeedsTextLoginAndMoreThanBlanks() throws Exception {
		// The checks come in order: no text at all, then only blanks while logged out, then blanks
		// while logged in.
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View root = f.getWindow().getDecorView();
		clickText(root, "提交");
		waitToast("请输入反馈内容");
		((TextView) f.findViewById(R.id.feed)).setText("   ");
		clickText(root, "提交");
		waitToast("请先登录");
		// loggedInHome waits until UserManager holds a user, so the screen already open sees the
		// login on its next click.
		CMiscTest.loggedInHome("101");
		clickText(root, "提交");
		// Once logged in, the blank text is sent, and the server's refusal shows as the generic
		// HTTP error toast.
		waitToast(CommonConstants.HTTP_ERROR);
		// A refused feedback leaves the screen open; sendFeedback shows that an accepted one
		// closes it.
		assertFalse(f.isFinishing());
	}

	@Test
	public void smsInviteRefusesBadRegisteredAndRepeatedNumbers() throws Exception {
		CMiscTest.loggedInHome("101");
		InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
		TextView phone = (TextView) a.findViewById(R.id.phone);
		// Each pair is the typed phone and its expected toast. The first number is caught by the
		// app's format check, and the second is refused by the server. The third succeeds, and the
		// same number sent again is refused.
		for (String[] c : new String[][] { { "12345", "手机号输入格式不正确" }, { "13800000001", CommonConstants.HTTP_ERROR },
				{ "13700000009", "短信邀请成功！" }, { "13700000009", CommonConstants.HTTP_ERROR } }) {
			// Needed because waitToast matches any toast recorded since the last reset: without it
			// the fourth case would pass on the second case's HTTP error toast.
			ShadowToast.reset();
			phone.setText(c[0]);
			clickText(a.getWindow().getDecorView(), "短信邀请");
			waitToast(c[1]);
		}
	}

	@Test
	public void unknownArticleShowsHttpError() throws Exception {
		// Article id 9 is one the server has no article for.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("id", 9);
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		waitToast(CommonConstants.HTTP_ERROR);
		// After the failure the article text view stays empty.
		assertEquals("", ((TextView) a.findViewById(R.id.tv)).getText().toString());
	}

	/** the pick decides the payment: WeChat picked after Alipay, cancelled there, buys no hours */
	@Test
	public void weChatPickedAndCancelledBuysNoHours() throws Exception {
		CMiscTest.loggedInHome("153");
		GiftPayActivity pay = CMiscTest.giftPay(1980);
		((TextView) pay.findViewById(R.id.name)).setText("李四");
		((TextView) pay.findViewById(R.id.idcard)).setText("110101199202021234");
		// The pay rows are tapped Alipay first, then WeChat, so the assert below checks that only
		// the last pick stays selected.
		TestServer.tap(pay.findViewById(R.id.ll_pay2));
		TestServer.tap(pay.findViewById(R.id.ll_pay1));
		assertTrue(pay.findViewById(R.id.pay1).isSelected() && !pay.findViewById(R.id.pay2).isSelected());
		View bt = pay.findViewById(R.id.bt_pay);
		TestServer.tap(bt);
		// The pay button is disabled while a payment is in progress.
		assertFalse(bt.isClickable());
		Robolectric.buildActivity(WXPayEntryActivity.class, CBookTest.started(pay, WXPayEntryActivity.class)).setup();
		waitToast("支付失败");
		// After the failed WeChat result the button becomes clickable again, and no finish screen
		// is started.
		CTestSupport.waitFor(() -> bt.isClickable());
		assertNull(shadowOf(pay).getNextStartedActivity());
		// The study card of uid 153 still has its single not-yet-bought row.
		TimeCouponActivity card = CMiscTest.studyCard();
		CTestSupport.waitFor(() -> CMiscTest.rows(card) == 1);
		assertTrue(((TextView) CMiscTest.row(card, 0).findViewById(R.id.tv_color)).getText().toString().contains("尚未购买"));
	}

	/** a price of no package gets no order, and its payment is refused: no finish page */
	@Test
	public void paymentOfRefusedOrderShowsNoFinishPage() throws Exception {
		CMiscTest.loggedInHome("153");
		GiftPayActivity pay = CMiscTest.giftPay(999);
		// getIntExtra defaults to 0, so this passes whether the extra is 0 or was never put.
		assertEquals(0, pay.getIntent().getIntExtra("order_id", 0));
		((TextView) pay.findViewById(R.id.name)).setText("李四");
		((TextView) pay.findViewById(R.id.idcard)).setText("110101199202021234");
		TestServer.tap(pay.findViewById(R.id.ll_pay2));
		// This is the same Alipay result that buyStudyHourPackage uses for a completed purchase,
		// so only the server's refusal can stop the flow here.
		PayTask.setNextResult("9000");
		TestServer.tap(pay.findViewById(R.id.bt_pay));
		waitToast(CommonConstants.HTTP_ERROR);
		CTestSupport.waitFor(() -> pay.findViewById(R.id.bt_pay).isClickable());
		// One more idle after the button is re-enabled, so that any activity start posted later is
		// recorded before the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(pay).getNextStartedActivity());
	}
}
