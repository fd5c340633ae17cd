/*
 * Shows an advertisement image passed in through the intent and lets the user continue to the gift
 * screen. onCreate reads the "advest", "background" and "price" extras, saves the two URLs to
 * preferences, and loads the ad asynchronously with xUtils BitmapUtils. The load callbacks switch
 * between a placeholder layout and the ad panel. setOnclick then wires the cancel icon to close
 * the screen and the ad panel to open GiftActivity, forwarding background and price.
 */
package com.valrarex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.PreferenceConstants;
import com.valrarex.utils.PreferenceUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 申办页面activity
 */
public class ApplyActivity extends BaseNavigationFragmentActivity {

    private ImageView miv_concel;
    private RelativeLayout miv_pay, miv_pay_view;
    /**
     * Read from the "price" extra with 0 as the default; 0 also means nothing is forwarded to
     * GiftActivity.
     */
    private int price;
    private String advest;
    private String background;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        miv_concel = (ImageView) findViewById(R.id.iv_concel);
        miv_pay = (RelativeLayout) findViewById(R.id.iv_pay);
        miv_pay_view = (RelativeLayout) findViewById(R.id.iv_pay_view);
        // Both string extras are null when absent.
        advest = getIntent().getStringExtra("advest");
        background = getIntent().getStringExtra("background");
        price = getIntent().getIntExtra("price", 0);
        Log.e("price4", price + "");
        Log.e("bac", background + "");
        //xUtils图片框架
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);

        // Preferences are written and the image loaded only when an ad URL is present; otherwise
        // both panels keep the visibility set in the layout.
        if (advest != null) {
            Log.e("aaa", "aaa");

            PreferenceUtils.setString(this, PreferenceConstants.AD, advest);
            // The background URL is stored even if it is null.
            PreferenceUtils.setString(this, PreferenceConstants.BG, background);
            // The ad is loaded asynchronously; the callbacks below decide which of the two panels
            // is visible.
            bitmapUtils.display(miv_pay,
                    advest,
                    new DefaultBitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            // A RelativeLayout has no image source, so the loaded bitmap becomes
                            // its background.
                            BitmapDrawable bd = new BitmapDrawable(bitmap);
                            miv_pay.setBackground(bd);
                            miv_pay_view.setVisibility(View.GONE);
                            miv_pay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            // On failure the bundled ad drawable is set, but the panel stays
                            // hidden behind the placeholder.
                            miv_pay.setBackgroundResource(R.drawable.ad);
                            miv_pay_view.setVisibility(View.VISIBLE);
                            miv_pay.setVisibility(View.GONE);

                        }

                        @Override
                        public void onPreLoad(View container, String uri, BitmapDisplayConfig config) {
                            super.onPreLoad(container, uri, config);
                            // The placeholder shows while loading and is swapped out in
                            // onLoadCompleted.
                            miv_pay_view.setVisibility(View.VISIBLE);
                            miv_pay.setVisibility(View.GONE);
                        }
                    });
        }
        // Listeners are attached whether or not an ad URL was supplied.
        setOnclick();
    }

    private void setOnclick() {
        miv_concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        miv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyActivity.this, GiftActivity.class);
                // Both extras are sent together or not at all; for example, a background with
                // price 0 sends neither, so GiftActivity reads null and 0.
                if (background != null && price != 0) {
                    intent.putExtra("background", background);
                    intent.putExtra("price", price);
                }
                startActivity(intent);

                // Finishing here means Back from GiftActivity skips this screen.
                finish();

            }
        });
    }

}
