/*
 * Drives a developer payment screen's buttons in turn. It first pays by Alipay with a preset paid
 * result, then calls Alipay again and expects a cancellation. Last comes WeChat, whose answer
 * arrives only once WXPayEntryActivity is built from the Intent the screen started. setUp resets
 * both EventBus defaults and WXPayUtils.current before signing in.
 */
package com.valrarex.book;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.TestActivity;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The developer's payment screen pays by Alipay (paid, then cancelled) and by WeChat (paid through WXPayEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class PayTestScreenTest {

    @Before
    public void setUp() {
        // screens of earlier tests stay subscribed to the pay answer: this test gets new buses, no C payment
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        com.valrarex.extras.wxpay.WXPayUtils.current = null;
        BookFlow.signIn();
    }

    @After
    public void tearDown() {
        BookFlow.cleanUp();
    }

    @Test
    public void paysByAlipayAndByWeChat() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity screen = controller.get();
        PayTask.setNextResult("9000");
        screen.findViewById(R.id.btn_4).performClick();
        TestServer.idleUntil(() -> ShadowToast.showedToast("支付成功"));

        // No new result is set, and this second Alipay call is expected to report a cancellation.
        screen.findViewById(R.id.btn_2).performClick();
        TestServer.idleUntil(() -> ShadowToast.showedToast("用户取消"));
        // The next WeChat call answers with code 0.
        WXAPIFactory.setNextResult(0);
        screen.findViewById(R.id.btn_3).performClick();
        TestServer.idleUntil(() -> true);
        // Builds the entry screen from the Intent btn_3 started, so it delivers the result that
        // produces the toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> ShadowToast.showedToast("微信支付：0 null"));
        controller.destroy();
    }
}
