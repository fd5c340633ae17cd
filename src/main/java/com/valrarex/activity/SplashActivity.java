/*
 * Runs the launch screen. It fetches the city list, locates the device and matches the located
 * city against that list. It then either opens city selection or loads a full-screen ad into the
 * web view. Once the ad page finishes, the web view and skip button appear and a three-second
 * countdown starts; tapping the cover opens the ad's link. Skip, the end of the countdown, and
 * failures of the city or banner request all go to gotoHome. The destroyed flag and the timer
 * cancel in onDestroy stop the delayed callbacks from navigating after the activity ends.
 */
package com.valrarex.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.valrarex.R;
import com.valrarex.bean.Banner;
import com.valrarex.bean.CityBean;
import com.valrarex.bean.CityDataBean;
import com.valrarex.bean.Location;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.ChooseCityFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.LocationManager;
import com.valrarex.utils.MapUtils;
import com.valrarex.utils.PermissionUtils;
import com.valrarex.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 欢迎类
 */
public class SplashActivity extends BaseActivity{

    @Bind(R.id.web_view) WebView webView;
    @Bind(R.id.layout_cover)
    FrameLayout layout_cover;			//覆盖层
    @Bind(R.id.ll_skip) LinearLayout ll_skip;	//跳过按钮
    @Bind(R.id.time) TextView timeTV;			//显示时间
    /**
     * 3000 ms in total with a tick every 100 ms. The label shows whole seconds rounded up: 2950 ms
     * left gives 2950/1000+1 = 3, and 1999 ms gives 2.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000,100) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(timeTV!=null){
                int n = (int) (millisUntilFinished/1000)+1;
                timeTV.setText(""+n);
            }
        }

        @Override
        public void onFinish() {
            // Reaching the end of the countdown does the same as pressing skip.
            gotoHome();
        }
    };
    private Banner banner;
    /**
     * Set in onDestroy and read by the runnable that onPageFinished posts.
     */
    private boolean destroyed;
    @Override
    public int getContentViewID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The city request is asynchronous, so the WebViewClient below is attached before any
        // loadUrl can happen further down this chain.
        getCityList();
        // INVISIBLE keeps the space of both views in the layout while they are hidden.
        webView.setVisibility(View.INVISIBLE);			//初始化时不显示webView和“跳过”
        ll_skip.setVisibility(View.INVISIBLE);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true also means the web view never follows the link itself, so the ad
                // page stays as it was loaded.
                return true;		//防止产生浏览器
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                //SSL验证不通过时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The 300 ms delay can outlast the activity, since a failure path may finish it
                // first; the destroyed check then drops the runnable.
                Utils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);		//显示webView
                        ll_skip.setVisibility(View.VISIBLE);		//显示“跳过”按钮
                        //为webView添加监听
                        layout_cover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("AAA", "webView.onClick()");
                                countDownTimer.cancel();
                                // Uses the first banner entry, the same one whose image getAdUrl
                                // loaded. The timer is cancelled first so onFinish cannot also
                                // call gotoHome.
                                WebViewActivity.start(SplashActivity.this, banner.getData().get(0).getRedirectUrl(), banner.getData().get(0).getName());
                                finish();
                            }
                        });
                        countDownTimer.start();
                    }
                }, 300);
                super.onPageFinished(view, url);
            }
        });

    }
    /**
     * 获取城市列表
     */
    private void getCityList() {
        // Success continues into location lookup through setData; any failure goes straight home
        // without locating.
        Api.getCityList(new GsonResponseHandler<CityBean>(CityBean.class){
            @Override
            public void succeed(CityBean cityBean) {
                setData(cityBean);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                gotoHome();
            }

        }.setHttpTag(getHttpTag()));
    }

    /**
     * 获取广告图地址
     */
    private void getAdUrl(){
        String cityId = LocalStorage.getCityID();
        Api.getBanner(cityId,"fscreen", new GsonResponseHandler<Banner>(Banner.class){
            @Override
            public void succeed(Banner obj) {
                banner = obj;
                // An empty banner list, or an empty image url on its first entry, skips the ad and
                // goes home.
                if (banner.getData().size() == 0)
                    gotoHome();
                else {

                    String advUrl = banner.getData().get(0).getImgUrl();
                    if (advUrl.equalsIgnoreCase("")){
                        gotoHome();
                    } else {
                        webView.loadUrl(advUrl);
                    }
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                gotoHome();
            }
        }.setHttpTag(getHttpTag()));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush session tracking, paired with the call in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Together with the cancel below, this stops both the countdown and any pending delayed
        // runnable from navigating later.
        destroyed = true;
        countDownTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes grant results to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Saves the fetched location and reverse-geocodes it. Only a successful lookup whose city
     * AppUtils.getCity accepts against data goes on to getAdUrl. An unmatched city, a geocode
     * error or a location error all open ChooseCityFragment and finish this activity.
     */
    private void setData(CityBean date) {
        final List<CityDataBean> data=date.getData();
        LocationManager locationManager = new LocationManager(SplashActivity.this);
        locationManager.startLocation(new LocationManager.LocationCallback() {

            @Override
            public void onLocationFetched(double latitude, double longitude) {
                LocalStorage.saveUserLocation(new Location(latitude, longitude));
                MapUtils.queryCityName(SplashActivity.this, latitude, longitude, new MapUtils.OnRegeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
                        // 1000 表示逆地理编码成功
                        if (errorCode == 1000) {
                            Log.e("AAA", "city = " + MapUtils.getCityName(regeocodeResult));
                            boolean city = AppUtils.getCity(SplashActivity.this, data, MapUtils.getCityName(regeocodeResult));
                            if (!city) {
                                FragmentHostingActivity.startFragment(SplashActivity.this, ChooseCityFragment.class);
                                finish();
                            } else {
                                getAdUrl();
                            }
                        } else {
                            FragmentHostingActivity.startFragment(SplashActivity.this, ChooseCityFragment.class);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                Log.e("AAA", "onError(): "+code+" "+error);
                // The activity stays open until the dialog's positive button is pressed.
                DialogUtils.showDialog(SplashActivity.this, "定位失败", "无法获取到您当前的位置", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        FragmentHostingActivity.startFragment(SplashActivity.this, ChooseCityFragment.class);
                        finish();
                    }
                });
            }
        });
    }


    @OnClick(R.id.ll_skip)
    void skip() {
        // Cancelling first keeps onFinish from calling gotoHome a second time.
        countDownTimer.cancel();
        gotoHome();
    }

    /**
     * 跳转至首页
     */
    private void gotoHome() {
        // First runs go to GuideActivity and later runs to HomeActivity. finish removes the splash
        // screen from the back stack.
        if(LocalStorage.isFirstRun()){
            startActivity(GuideActivity.class);
        }else {
            startActivity(HomeActivity.class);
        }
        finish();
    }

}
