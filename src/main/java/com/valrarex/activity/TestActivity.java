/*
 * A manual test screen. Buttons 1 to 4 each run UnitTest.testPay with a fixed pair of arguments.
 * The activity listens on the default EventBus for OnWeChatPayEvent and shows the reported error
 * code and message as a tip. Binding and event registration happen in onCreate and are undone in
 * onDestroy.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.test.UnitTest;
import com.valrarex.utils.Tip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must come after setContentView so the buttons exist when the binder looks them up.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @OnClick({ R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9 })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                testPay(1);
                break;
            case R.id.btn_2:
                testPay(2);
                break;
            case R.id.btn_3:
                testPay(3);
                break;
            case R.id.btn_4:
                testPay(4);
                break;
            default:
        }
    }

    /**
     * Receives each posted OnWeChatPayEvent while registered, that is, between onCreate and
     * onDestroy.
     */
    @Subscribe
    public void onEvent(OnWeChatPayEvent event) {
        Tip.show("微信支付：" + event.getErrorCode() + " " + event.getErrorMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void testPay(int i) {
        // Cases 1 to 4 cover each pairing of a first argument of 102 or 101 with a second argument
        // of 201 or 202.
        switch (i) {
            case 1:
                UnitTest.testPay(this, 102,201);
                break;
            case 2:
                UnitTest.testPay(this, 102,202);
                break;
            case 3:
                UnitTest.testPay(this, 101,201);
                break;
            case 4:
                UnitTest.testPay(this, 101,202);
                break;
            default:
        }
    }
}
