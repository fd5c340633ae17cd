/*
 * Shows one package's name and price, works out the amount to pay after a coupon, and opens the
 * payment screen. onCreate reads the package from the intent, starts orgTotalMoney and
 * payTotalMoney at its price, fills the views, and then asks the server for the largest usable
 * coupon. That reply, or a later CouponEvent from the coupon picker, overwrites couponId,
 * couponMoney and payTotalMoney. Committing checks the user info view and the optional referrer
 * phone, and gotoPay passes classId, couponId and payTotalMoney on to PaymentFragment. The
 * activity stays registered on the default EventBus from onCreate until onDestroy.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.ClassMaxCouponBean;
import com.valrarex.bean.PackageListBean;
import com.valrarex.event.CouponEvent;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.PaymentFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.pay.PayUtils;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.IProgressView;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.UserInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PackageCommitActivity extends BaseActivity implements IProgressView{
	@Bind(R.id.app_title)
    MyAppTitle mMyAppTitle;
    @Bind(R.id.progress_view) View progressView;
	@Bind(R.id.name)
	TextView nameTV;
	@Bind(R.id.money)
	TextView moneyTV;
	@Bind(R.id.user_info)
	UserInfoView userInfoView;
	@Bind(R.id.coupon_info)
	TextView couponInfo;
	@Bind(R.id.fee_info)
	TextView feeInfo;
	
	@Bind(R.id.referrer_phone)
	EditText referrer_phone;


	private PackageListBean.DataBean pkgData;
	
	/**
	 * "0" is the id sent to the picker and to payment until a coupon is chosen or returned by the
	 * server.
	 */
	private String couponId="0";
	private int couponMoney=0;
	/**
	 * Package price as an integer from PayUtils.yuanToFen. Every later payTotalMoney is derived
	 * from it by subtracting couponMoney.
	 */
	private int orgTotalMoney=0;
	/**
	 * Starts at orgTotalMoney, then is set by the max-coupon reply or a coupon event.
	 */
	private int payTotalMoney=0;


	@Override
	public int getContentViewID() {
		return R.layout.fragment_package_commit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must be in place before the coupon picker can post a CouponEvent; onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		// The intent must carry a serializable DataBean under "data"; otherwise pkgData is null
		// and the next line throws.
		pkgData = (PackageListBean.DataBean) getIntent().getExtras()
				.getSerializable("data");
		// A money string that Double.parseDouble cannot read throws NumberFormatException here,
		// before any view is filled.
		orgTotalMoney = PayUtils.yuanToFen(Double.parseDouble(pkgData.getMoney()));
		payTotalMoney = orgTotalMoney;
		initView();
		getClassMaxCoupon();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so user info changed while this activity was in the background is
		// shown again on return.
		initUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView(){
		AppUtils.setMyAppTitle(this, mMyAppTitle, pkgData.getName());
		Utils.initProgressView(progressView);

		nameTV.setText(pkgData.getName());
		moneyTV.setText("￥" + pkgData.getMoney());

	}
	
	private void initUserInfo(){
		userInfoView.refreshData();
	}

	@OnClick({ R.id.commit ,R.id.rl_coupon})
	void onClick(View view) {
		switch (view.getId()) {
			// Opens the coupon list in select mode and passes the current couponId so that coupon
			// can be marked. The chosen coupon comes back through onEvent.
			case R.id.rl_coupon:	//选优惠券
				Bundle bundle = new Bundle();
				bundle.putInt("couponType", 2);
				bundle.putString("classId", pkgData.getClassId());
				bundle.putInt("type", 1);
				bundle.putBoolean("isForSelect",true);
				bundle.putString("selectedCouponId",couponId);
				FragmentHostingActivity.startFragment(this, CouponFragment.class, bundle);
				break;
			case R.id.commit:		//提交订单
				// Invalid user info stops the commit and shows the view's own tip message.
				if (!userInfoView.checkData()) {
					Tip.showShort(userInfoView.tip);
					return;
				}
				// Checks the trimmed referrer phone. Empty goes straight to payment, exactly 11
				// characters is first confirmed with the server, and any other length only shows a
				// tip; for example, a 10-character entry is rejected locally.
				int len = referrer_phone.getText().toString().trim().length();
				if(len==0)
					gotoPay();
				else if(len==11)
					confirmReference(referrer_phone.getText().toString().trim());
				else
					Tip.show("请填写正确的推荐人手机号，无推荐人则不填");
				break;
			default:
				break;
		}
	}
	
	@Subscribe
	public void onEvent(CouponEvent e){
		// The total is recomputed from orgTotalMoney, not from the previous total, so a second
		// pick replaces the first coupon instead of stacking. Example: a price of 9900 with a 2000
		// coupon gives 7900.
		Log.e("AAA","onEvent(): couponId | couponMoney = "+e.getData().getCouponId()+" "+e.getData().getMoney());
			couponId = e.getData().getCouponId();
			couponMoney = PayUtils.yuanToFen(Double.parseDouble(e.getData().getMoney()));
			payTotalMoney = orgTotalMoney - couponMoney;
			couponInfo.setText("立减"+Utils.getMoneyString(couponMoney)+"元");
			couponInfo.setTextColor(ResUtils.getColor(R.color.text_red));
		feeInfo.setText("学费总额 ￥"+Utils.getMoneyString(payTotalMoney));
	}
	
	
	/**
	 * Sends type 1 and tempOrderId 0, along with whatever couponId and payTotalMoney hold at click
	 * time. A commit made before the max-coupon reply therefore pays the full price with couponId
	 * "0".
	 */
	private void gotoPay(){
		Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("classId", pkgData.getClassId());
			bundle.putInt("tempOrderId", 0);
			bundle.putString("couponId",couponId);
		bundle.putInt("payTotalMoney",payTotalMoney);
			FragmentHostingActivity.startFragment(this, PaymentFragment.class, bundle);
	}
	
	/**
	 * 获取班级可用的最大的优惠券
	 */
	private void getClassMaxCoupon(){
		// The handler carries the activity's http tag and receives this activity, which is also
		// the IProgressView supplying progressView.
		Api.getClassMaxCoupon(pkgData.getClassId(), new GsonResponseHandler<ClassMaxCouponBean>(ClassMaxCouponBean.class, this){
			@Override
			public void succeed(ClassMaxCouponBean obj) {
				Log.e("AAA","couponId = "+obj.getData().getCouponId());
				// Only a valid coupon id changes couponId and the discount; otherwise
				// payTotalMoney is reset to orgTotalMoney. feeInfo is updated in both cases.
				if(AppUtils.isCouponValid(obj.getData().getCouponId())){
					couponId = obj.getData().getCouponId();
					couponMoney = PayUtils.yuanToFen(Double.parseDouble(obj.getData().getCouponMoney()));
					payTotalMoney = orgTotalMoney - couponMoney;
					couponInfo.setText("立减"+Utils.getMoneyString(couponMoney)+"元");
					couponInfo.setTextColor(ResUtils.getColor(R.color.text_red));
				}else{
					payTotalMoney = orgTotalMoney ;
				}
				feeInfo.setText("学费总额 ￥"+Utils.getMoneyString(payTotalMoney));
			}
		}.setHttpTag(getHttpTag()));
	}
	
	/**
	 * 确认推荐人
	 */
	private void confirmReference(String phoneNum){
		// succeed is the only callback overridden, so payment opens only after the server accepts
		// the referrer.
		Api.confirmReference(phoneNum, new GsonResponseHandler<BaseResponse>(BaseResponse.class, this){
			@Override
			public void succeed(BaseResponse obj) {
				gotoPay();
			}
		}.setHttpTag(getHttpTag()));
	}


	@Override
	public View getProgressView() {
		return progressView;
	}
}
