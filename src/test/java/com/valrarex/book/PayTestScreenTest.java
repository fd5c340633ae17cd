package com.valrarex.book;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A-J34: the developer's payment screen pays a lesson by Alipay (paid when the test says so) and by WeChat (unpaid). */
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

    @Test
    public void alipayPaysWhenSetAndWeChatAnswersUnpaid() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity screen = controller.get();
        PayTask.setNextResult("9000");
        screen.findViewById(R.id.btn_4).performClick();
        TestServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btn_2).performClick();
        TestServer.idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_3).performClick();
        // WeChat answers through wxapi.WXPayEntryActivity, which the stand-in starts.
        Robolectric.buildActivity(com.valrarex.wxapi.WXPayEntryActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("微信支付：-"));
        controller.destroy();
    }
}
