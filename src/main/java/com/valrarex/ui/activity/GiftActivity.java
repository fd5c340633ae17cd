/*
 * Shows a gift background image and starts payment for the gift. onCreate loads the "background"
 * URL into the pay panel and stores it in preferences. Tapping pay sends a logged-out user to
 * LoginActivity. A logged-in user goes through goPay, which posts a message handled in
 * handleBackgroundMessage. That handler picks the amount from price or gift_price, requests an
 * order through GiftTask, and opens GiftPayActivity with the amount and order id. The price fields
 * set in onCreate are the state shared by these steps.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.PreferenceConstants;
import com.valrarex.entity.ApplyEntity;
import com.valrarex.protocol.GiftTask;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class GiftActivity extends BaseNavigationFragmentActivity {
    private Button mbtn_pay;
    private RelativeLayout rl_pay, rl_pay_view;
    private String background;
    private BitmapUtils bitmapUtils;
    private ApplyEntity entity;
    private int price;
    /**
     * Amount sent to GiftTask: price when it is nonzero, otherwise gift_price.
     */
    private int my_price;
    /**
     * Order number from the GiftTask response; 0 means it is not forwarded.
     */
    private int order_id;
    private Button btn_pay_view;
    private int gift_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mygift);
        setTitle("好好学车");

        mbtn_pay = (Button) findViewById(R.id.btn_pay);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        rl_pay_view = (RelativeLayout) findViewById(R.id.rl_pay_view);
        btn_pay_view = (Button) findViewById(R.id.btn_pay_view);

        // background may be null; price ("price") and gift_price ("price_gift") default to 0 when
        // absent.
        background = getIntent().getStringExtra("background");
        price = getIntent().getIntExtra("price", 0);
        gift_price = getIntent().getIntExtra("price_gift", 0);
        Log.e("price2", price + "");
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);


        // This overwrites any BG value stored earlier, including with null.
        PreferenceUtils.setString(this, PreferenceConstants.BG, background);
        // The background image loads asynchronously; the callbacks toggle between the placeholder
        // and the pay panel.
        bitmapUtils.display(rl_pay,
                background,
                new DefaultBitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        rl_pay.setBackground(bd);
                        rl_pay_view.setVisibility(View.GONE);
                        rl_pay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        rl_pay.setBackgroundResource(R.drawable.ad);
                        rl_pay_view.setVisibility(View.VISIBLE);
                        rl_pay.setVisibility(View.GONE);
                        // After a failed load the pay button is hidden as well, so only the
                        // placeholder remains.
                        btn_pay_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPreLoad(View container, String uri, BitmapDisplayConfig config) {
                        // Until loading finishes, the pay panel holds the bundled drawable and
                        // stays hidden behind the placeholder.
                        rl_pay.setBackgroundResource(R.drawable.ad);
                        rl_pay_view.setVisibility(View.VISIBLE);
                        rl_pay.setVisibility(View.GONE);
                        btn_pay_view.setVisibility(View.GONE);
                    }
                });
        mbtn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前用户是否登录，不登录进入登录页面
                if (UserManager.getInstance().getUser() == null) {
                    goLogin();
                } else {
                    goPay();
                }

            }
        });
    }

    /**
     * 正常付款进入请求订单的方法
     */
    protected void goPay() {
        // Posts the message code that handleBackgroundMessage matches to create the order.
        sendEmptyBackgroundMessage(1048832);

    }

    /**
     * 没有登录的时候，跳转到登录的页面
     */
    protected void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The "gift" marker and price go to the login screen; price is sent even when it is 0 and
        // only gift_price was supplied.
        intent.putExtra("gift", "gift");
        intent.putExtra("price", price);
        startActivity(intent);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        //判断价钱，金额
        switch (msg.what) {
            case 1048832:
                GiftTask.CommonResponse response = null;
                try {
                    // For example, with price 30 the amount is 30 regardless of gift_price; with
                    // price 0 and gift_price 50 it is 50.
                    if (price != 0) {
                        my_price = price;
                    } else {
                        my_price = gift_price;
                    }
                    // Sends the user's uid and the chosen amount; an AppException is only printed,
                    // and no screen opens.
                    response = new GiftTask().request(UserManager.getInstance().getUser().getUid(), my_price);
                    // With a null response nothing further happens.
                    if (response != null) {
                        //保存返回的订单号
                        order_id = response.order_id;
                        Intent intent1 = new Intent(this, GiftPayActivity.class);
                        intent1.putExtra("gift", "gift");
                        // The amount follows the same rule as my_price, so the pay screen shows
                        // the value that was ordered.
                        if (price != 0) {
                            intent1.putExtra("amount", price);
                        } else {
                            intent1.putExtra("amount", gift_price);
                        }
                        // An order id of 0 is left out of the intent.
                        if (order_id != 0) {
                            intent1.putExtra("order_id", order_id);
                        }
                        startActivity(intent1);

                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }
}
