/*
 * Shows and pays for one package order: onCreate requires a package ID, onViewCreated fetches the
 * package, and renderPage fills in the title, coupon row and amounts. A coupon-selection event
 * recomputes payAmount, and pay passes that amount in cents to PayFragment's payment flow. That
 * flow calls back doPayWithWallet or paySucceed, and both end in payWithServer, which commits the
 * order and, once the user confirms success, returns to MainActivity.
 */
package com.valrarex.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.event.OnCouponSelectedEvent;
import com.valrarex.event.OpenWalletEvent;
import com.valrarex.model.Combo;
import com.valrarex.model.User;
import com.valrarex.utils.NotificationUtils;
import com.valrarex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PackageOrderFragment extends PayFragment {

	@Bind(R.id.order_name)
	TextView nameTV;
	@Bind(R.id.license)
	TextView licenseTV;
	@Bind(R.id.coupon)
	TextView couponTV;
	@Bind(R.id.coupon_item)
	View couponItem;
	@Bind(R.id.total_amount)
	TextView totalAmountTV;
	@Bind(R.id.pay_amount)
	TextView payAmountTV;
	@Bind(R.id.referee)
	EditText refereeET;
	@Bind(R.id.progress_view)
	View progressView;

	/**
	 * Null until the package request succeeds; renderPage, pay and payWithServer all read it.
	 */
	private Combo combo;
	private String packageID;
	/**
	 * Amounts in yuan as doubles; payAmount starts equal to totalAmount and is lowered by
	 * couponAmount while a coupon is in use.
	 */
	private double totalAmount;
	private double payAmount;
	private String licenseType = "C1";
	private String defaultCouponText;
	private boolean isUsingCoupon = false;
	private int couponAmount;
	private int couponId;

	public static PackageOrderFragment newInstance(Bundle args) {
		PackageOrderFragment fragment = new PackageOrderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment is built through newInstance with a
		// Bundle holding an id; an empty or missing id fails at once here.
		packageID = getArguments().getString("id");
		if (TextUtils.isEmpty(packageID)) {
			throw new IllegalArgumentException("Missing package ID");
		}
	}

	@Override
	public int getFragmentLayoutID() {
		return R.layout.fragment_package_order;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setToolbarTitle("支付套餐订单");
		API.getPackageInfo(packageID, new GsonResponseHandler<Combo>(Combo.class) {
			@Override
			public void succeed(Combo combo) {
				progressView.setVisibility(View.GONE);
				PackageOrderFragment.this.combo = combo;
				renderPage();
			}
		});
	}

	private void renderPage() {
		nameTV.setText(combo.getTitle());
		// The server sends the amount as a string, parsed here to yuan; for example "199.00" gives
		// totalAmount 199.0, and payAmount matches it until a coupon is chosen.
		totalAmount = Double.parseDouble(combo.getAmount());
		payAmount = totalAmount;
		Combo.CouponEntity couponEntity = combo.getCoupon();
		int couponSize = couponEntity.getNumber();
		defaultCouponText = couponEntity.getText();
		couponTV.setText(defaultCouponText);

		// With at least one coupon available, tapping the row opens the coupon screen; otherwise
		// the text is greyed out and the row's click listener is removed, including the one the
		// view binder attached.
		if (couponSize > 0) {
			couponItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentHostingActivity.startFragment(getActivity(), 121);
				}
			});
		} else {
			couponTV.setTextColor(getColor(R.color.text_third));
			couponItem.setOnClickListener(null);
		}
		Utils.setMoney(payAmountTV, payAmount);
		Utils.setMoney(totalAmountTV, totalAmount);
	}

	/**
	 * Delivered by EventBus because PayFragment registers this fragment in onCreate. Example:
	 * totalAmount 100.0 and a selected 20 yuan coupon give payAmount 80.0; deselecting restores
	 * the default text and payAmount 100.0.
	 */
	public void onEvent(OnCouponSelectedEvent event) {
		isUsingCoupon = event.isSelected();
		couponAmount = event.getCouponAmount();
		couponId = event.getCouponId();

		if (isUsingCoupon) {
			couponTV.setText("1张" + couponAmount + "元优惠券");
			payAmount = totalAmount - couponAmount;
		} else {
			couponTV.setText(defaultCouponText);
			payAmount = totalAmount;
		}
		Utils.setMoney(payAmountTV, payAmount);
	}

	@OnClick (R.id.coupon_item)
	public void openCoupon() {
		FragmentHostingActivity.startFragment(getActivity(), 121);
	}

	@OnClick (R.id.choose_license)
	public void chooseLicense() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(new String[]{"C1", "C2"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					licenseType = "C1";
				} else {
					licenseType = "C2";
				}
				licenseTV.setText(licenseType);
			}
		});
		builder.show();
	}

	@OnClick (R.id.do_pay)
	public void pay() {
		// payAmount, already lowered by any coupon, is converted to integer cents for PayFragment,
		// which picks wallet, WeChat or Alipay from the checked box.
		pay(PayUtils.yuanToFen(payAmount), combo.getTitle());
	}

	@Override
	public void doPayWithWallet(int cent) {
		// Reached only after PayFragment found enough balance for cent; the server request itself
		// carries payAmount in yuan.
		payWithServer(4);
	}

	// server-side pay types: 1 = Alipay, 2 = WeChat, 4 = wallet
	private void payWithServer(int payType) {
		DialogUtils.showProgressDialog(getActivity(), "正在确认支付...");
		RequestParams params = new RequestParams();
		params.put("pid", packageID);
		params.put("order_id", combo.getOrder_id());
		params.put("amount", payAmount);
		params.put("pay_type", payType);
		params.put("city", LocalStorage.getCurrentUser().getCity());
		// The referrer text is sent as entered; the coupon fields are added only while a coupon is
		// selected.
		params.put("referrer", InputUtils.getString(refereeET));

		if (isUsingCoupon) {
			params.put("coupon_id", couponId);
			params.put("coupon_amount", couponAmount);
		}

		API.commitPackagePay(params, new JsonResponseHandler() {
			@Override
			public void succeed(JSONObject json) {
				DialogUtils.dismissProgressDialog();
				DialogUtils.showDialog(getActivity(), "支付成功", "您已成功购买该套餐",
						new DialogUtils.DialogCallback() {
							@Override
							public void onPositiveClicked() {
								// The pay type is read when the success dialog is confirmed, so
								// only wallet payments lower the locally cached balance; the stack
								// is then cleared back to MainActivity and an event asks it to
								// open the wallet.
								if (paidByWallet()) {
									changeUserAmount();
								}
								startActivityAndClearStack(MainActivity.class);
								tellMainActivityToOpenWallet();
							}
						});
				NotificationUtils.showNotification(getActivity(), "套餐购买成功", "您已成功购买套餐，学时券已放入您的账户");
			}

			@Override
			public void failed(String error) {
				DialogUtils.dismissProgressDialog();
				Tip.show(error);
			}
		});
	}

	private void tellMainActivityToOpenWallet() {
		EventBus.getDefault().post(new OpenWalletEvent());
	}

	@Override
	public void paySucceed() {
		if (paidByAlipay()) {
			payWithServer(1);
		}
		if (paidByWeChat()) {
			payWithServer(2);
		}
	}

	/**
	 * Example: a stored balance of 300.0 and payAmount 80.0 leave 220.0, which is saved back as
	 * the current user.
	 */
	private void changeUserAmount() { // for wallet
		User user = LocalStorage.getCurrentUser();
		double userAmount = user.getAmount();
		userAmount -= payAmount;
		user.setAmount(userAmount);
		LocalStorage.saveCurrentUser(user);
	}

	@Override
	public void onDestroy() {
		// Clears the stored coupon selection when the fragment is destroyed; super.onDestroy then
		// unregisters it from EventBus.
		LocalStorage.saveSelectedCoupon(null);
		super.onDestroy();
	}
}
