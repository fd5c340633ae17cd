/*
 * Shows the order confirmation for a gift package and drives its payment through a chain of
 * messages. onCreate fills the form from the cached User and from the intent's order id, amount
 * and optional coupon, and subtracts the coupon from the price. commit checks the form and
 * disables the pay button. Background messages then save the profile if the user has no name yet,
 * add and reload a pickup address if none is set, run Alipay or WeChat Pay, report the payment
 * with GiftPayTask and open PayGiftFinishActivity. Every failure path posts UI message 1048832,
 * which makes the pay button clickable again.
 */
package com.valrarex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.CouponEntity;
import com.valrarex.entity.User;
import com.valrarex.extras.alipay.AlipayUtils;
import com.valrarex.extras.wxpay.WXPayUtils;
import com.valrarex.protocol.AddAddrTask;
import com.valrarex.protocol.GetAddressListTask;
import com.valrarex.protocol.GiftPayTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.ui.dialog.IDTypeDialog;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.RegexUtils;
import com.valrarex.utils.ToastUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

// 礼包订单确认与支付页面
public class GiftPayActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.idcard)
	private TextView idcard;
	@ViewInject(R.id.cartype)
	private TextView cartype;
	@ViewInject(R.id.addr)
	private TextView addr;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.total)
	private TextView total;
	@ViewInject(R.id.bt_pay)
	private Button bt_pay;
	@ViewInject(R.id.pay1)
	private ImageView pay1;
	@ViewInject(R.id.pay2)
	private ImageView pay2;
	@ViewInject(R.id.idtype)
	private TextView idtype;
	@ViewInject(R.id.coupon)
	private TextView coupon;
	/**
	 * Snapshot of the cached user taken when the activity is built; the background handlers
	 * reassign it after saving the profile or address, so the check in handleUiMessage sees the
	 * new data.
	 */
	private User user = UserManager.getInstance().getUser();
	/** 支付方式,1:支付宝支付,2:微信支付 */
	private int payType = 0;
	/**
	 * Optional coupon from the intent's "coupon" extra; null means no discount.
	 */
	CouponEntity cou;
	/**
	 * Integer amount to pay after onCreate deducts the coupon, e.g. an amount of 300 with a 50
	 * coupon gives 250.
	 */
	private int price;
	/**
	 * Order id from the intent, 0 if absent; it is sent to GiftPayTask and used as the order
	 * number for both payment services.
	 */
	private int order_id;

	private TextView tv_gift;
	private LinearLayout ll_cou;
	private LinearLayout ll_gift;
	private TextView tv_cheap;
	private View line_cou;
	private View line_gift;
	@ViewInject(R.id.tv_y)
	private TextView tv_y;

	private LinearLayout mll_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);
		setTitle("订单确认");
		setBackBackground(R.drawable.img_sample_back);

		mll_type = (LinearLayout) findViewById(R.id.ll_type);
		tv_gift = (TextView) findViewById(R.id.my_gift);
		ll_cou = (LinearLayout) findViewById(R.id.ll_cou);
		ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
		tv_cheap = (TextView) findViewById(R.id.tv_cheap);
		name = (TextView) findViewById(R.id.name);
		line_cou = findViewById(R.id.line_cou);
		line_gift = findViewById(R.id.line_gift);

		// The coupon, gift and discount rows start hidden, and nothing in this class shows them
		// again.
		ll_cou.setVisibility(View.GONE);
		line_cou.setVisibility(View.GONE);
		ll_gift.setVisibility(View.GONE);
		line_gift.setVisibility(View.GONE);
		tv_y.setVisibility(View.GONE);
		tv_cheap.setVisibility(View.GONE);

		cou = (CouponEntity) getIntent().getSerializableExtra("coupon");
		price = getIntent().getIntExtra("amount", 0);
		order_id = getIntent().getIntExtra("order_id", 0);
		name.setText(user.getName());
		Log.e("order", String.valueOf(order_id));
		idcard.setText(user.getIdcard());
		// The pickup address prefers the user's default area and falls back to the located address
		// string; if neither exists, the field keeps its layout text.
		if (user.getDefaultArea() != null) {
			addr.setText(user.getDefaultArea().getAddr());
		} else if (MCApplication.bdLocation != null) {
			addr.setText(MCApplication.bdLocation.getAddrStr());
		}

		// The licence type falls back to the application-wide car type when the user has none.
		String type = user.getLicenseType();
		if (TextUtils.isEmpty(type) || "".equals(type.toString()))
			type = MCApplication.carType;
		cartype.setText(type);
		phone.setText(user.getMobile());

		if (cou != null) {
			coupon.setText("￥" + cou.getAmount());
			tv_y.setText("￥" + cou.getAmount());
			price -= cou.getAmount();
		} else {
			coupon.setText("￥0");
			tv_y.setText("￥0");
		}
		total.setText("￥" + price);
		// A papers value of 0 means unset, so the ID card type (1) is shown by default.
		if (user.getPapers() != 0) {
			setIdType(user.getPapers());
		} else {
			setIdType(1);
		}

		// The first payment row starts selected, and commit turns that choice into payType 2
		// (WeChat Pay).
		pay1.setSelected(true);

		// 选择接送地址
		findViewById(R.id.ll_ad).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GiftPayActivity.this,
						SearchAddActivity.class);
				intent.putExtra("center", true);
				intent.putExtra("type", 0);
				// Request code 102 is matched in onActivityResult, which reads the new address
				// from the cached user's default area rather than from the result intent.
				startActivityForResult(intent, 102);
			}
		});

		// 输入证件号
		findViewById(R.id.ll_ids).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Once the profile holds a name the ID number is locked, so a tap opens the
				// keyboard only while the field is still editable.
				if (!isUpdate()) {
					idcard.requestFocus();
					AppUtils.showSoftInput(GiftPayActivity.this, idcard, 200);
				}
			}
		});
		// With a saved name, the name and ID number fields become read-only and the tvt view is
		// hidden.
		if (isUpdate()) {
			findViewById(R.id.tvt).setVisibility(View.GONE);
			idcard.setFocusable(false);
			idcard.setFocusableInTouchMode(false);
			idcard.setClickable(false);
			name.setFocusable(false);
			name.setFocusableInTouchMode(false);
			name.setClickable(false);
		}
	}

	/**
	 * True when the cached user has a non-blank name. When true, the identity fields are locked
	 * and commit skips the profile save.
	 */
	private boolean isUpdate() {
		return UserManager.getInstance().getUser() != null
				&& !TextUtils.isEmpty(UserManager.getInstance().getUser()
						.getName())
				&& !"".equals(UserManager.getInstance().getUser().getName()
						.trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == RESULT_OK) {
			addr.setText(UserManager.getInstance().getUser().getDefaultArea()
					.getAddr());
		} else if (requestCode == 111 && resultCode == RESULT_OK) {
			name.setText(data.getStringExtra("name"));
		}
	}

	@OnClick({ R.id.ll_pay1, R.id.ll_pay2 })
	public void payClick(View view) {
		// The selected state of the two icons is the only record of the payment choice; commit
		// reads pay2 to set payType.
		if (R.id.ll_pay1 == view.getId()) {
			pay1.setSelected(true);
			pay2.setSelected(false);
		} else {
			pay2.setSelected(true);
			pay1.setSelected(false);
		}
	}

	@OnClick(R.id.ll_id)
	public void idtype(View view) {
		if (!isUpdate()) {
			// The ID type can change only while the profile is unsaved; the index chosen in the
			// dialog goes through setIdType.
			new IDTypeDialog(this, new IDTypeDialog.OnSelect() {
				@Override
				public void select(int index) {
					setIdType(index);
				}
			}).show();
		}
	}

	/**
	 * Maps 1, 2 and 3 to the ID card, military officer card and passport labels; any other index
	 * leaves the label unchanged. Background message 1048833 maps the label back to the same
	 * numbers.
	 */
	private void setIdType(int index) {
		if (index == 1) {
			idtype.setText("身份证");
		} else if (index == 2) {
			idtype.setText("军官证");
		} else if (index == 3) {
			idtype.setText("护照");
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Re-enables the pay button that commit disabled, once a step fails or a payment attempt
		// ends.
		case 1048832:
			bt_pay.setClickable(true);
			break;
		// Reached after the profile step. Without a default area the address is created first
		// (1048835); otherwise payment starts directly (1048834).
		case 1048837:
			if (user.getDefaultArea() != null) {
				sendEmptyBackgroundMessage(1048834);
			} else {
				sendEmptyBackgroundMessage(1048835);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// Reports the paid order to the server with the coupon-adjusted price, the pay type and
		// the stored location parsed from preferences, then opens the finish page.
		case 1048832:
			try {
				String mobile = UserManager.getInstance().getUser().getMobile();
				int area_id = 0;
				if (UserManager.getInstance().getUser().getDefaultArea() != null)
					area_id = UserManager.getInstance().getUser()
							.getDefaultArea().getId();
				double coupon_amount = 0;
				int coupon = 0;
				if (cou != null) {
					coupon_amount = cou.getAmount();
					coupon = cou.getId();
				}
				GiftPayTask.CommonResponse res = new GiftPayTask().request(
						UserManager.getInstance().getUser().getUid(), order_id,
						price, payType, 0, Double.parseDouble(PreferenceUtils
								.getString(this, "longitude")),
						Double.parseDouble(PreferenceUtils.getString(this,
								"latitude")));
				Log.e("res", "" + res);
				// When the report fails, the button is re-enabled and the finish page is not
				// opened; break leaves the switch from inside the try.
				if (res == null || !res.isOk() || !res.isStatusOk()) {
					showHttpError();
					sendEmptyUiMessage(1048832);
					break;
				}

				Intent intent = new Intent(GiftPayActivity.this,
						PayGiftFinishActivity.class);
				Log.e("price", price + "");
				// 完成页按 double 读取金额
				intent.putExtra("total", (double) price);
				intent.putExtra("addr", getValue(addr));
				Log.e("payfinish", "payfinish");
				startActivity(intent);
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case 1048833:
			try {
				// Turns the ID type label back into 1, 2 or 3, or 0 when it matches none of them.
				int type = 0;
				if ("身份证".equals(getValue(idtype)))
					type = 1;
				else if ("军官证".equals(getValue(idtype)))
					type = 2;
				else if ("护照".equals(getValue(idtype)))
					type = 3;
				SetProfileTask.CommonResponse res = new SetProfileTask()
						.request(PreferenceUtils.getString(this, "uid"),
								getValue(name), type + "", getValue(idcard),
								MCApplication.cityCode, getValue(cartype), 0, -1);
				// On success the cached user is updated field by field, with the ID number stored
				// both as idcard and as number. Later isUpdate checks then return true and the
				// fields lock.
				if (res != null && res.isOk() && res.isStatusOk()) {
					UserManager.getInstance().getUser().setName(getValue(name));
					UserManager.getInstance().getUser()
							.setLicenseType(getValue(cartype));
					UserManager.getInstance().getUser()
							.setIdcard(getValue(idcard));
					UserManager.getInstance().getUser().setPapers(type);
					UserManager.getInstance().getUser()
							.setNumber(getValue(idcard));
					user = UserManager.getInstance().getUser();
					sendEmptyUiMessage(1048837);
				} else {
					sendEmptyUiMessage(1048832);
				}
			} catch (AppException e) {
				e.printStackTrace();
				sendEmptyUiMessage(1048832);
			}
			break;
		case 1048834:
			Log.e("payType", String.valueOf(payType));
			// payType 1 calls Alipay and waits for its result code: 1 triggers the order report, 2
			// shows a failure toast, and the button is re-enabled in every case.
			if (payType == 1) {
				int rr = AlipayUtils.pay(this, "星途驾培", "购买星途驾培在线课程" + price
						+ "元", String.valueOf(price), String.valueOf(order_id));
				if (rr == 1) {
					sendEmptyBackgroundMessage(1048832);
				} else if (rr == 2) {
					showToast("支付失败");
				}
				sendEmptyUiMessage(1048832);
			} else if (payType == 2) {
				// The WeChat helper is created once and reused, and onDestroy stops it. Its
				// handler treats message 285278465 as success and anything else as failure, then
				// re-enables the button.
				if (wxpay == null) {
					wxpay = new WXPayUtils(this, new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case 285278465:
								sendEmptyBackgroundMessage(1048832);
								break;
							default:
								showToast("支付失败");
								break;
							}
							sendEmptyUiMessage(1048832);
						};
					});
				}
				// WeChat receives the price multiplied by 100 as a string, e.g. 250 becomes
				// "25000", while Alipay above receives the plain price.
				wxpay.wxpay("购买星途驾培在线课程" + price + "元", String.valueOf(price
						* 100), String.valueOf(order_id));
			}
			break;
		case 1048835:
			try {
				// Creates an address from the field text and the current location's coordinates.
				// Success chains to reloading the address list (1048836); failure shows the server
				// message when there is one.
				AddAddrTask.CommonResponse res = new AddAddrTask().request(
						PreferenceUtils.getString(this, "uid"), null, 0,
						getValue(addr),
						MCApplication.bdLocation.getLatitude(),
						MCApplication.bdLocation.getLongitude());
				if (res != null && res.isOk() && res.isStatusOk()) {
					sendEmptyBackgroundMessage(1048836);
				} else {
					if (res != null && !TextUtils.isEmpty(res.getMsg())) {
						ToastUtils.show(res.getMsg());
					} else {
						showHttpError();
					}
					sendEmptyUiMessage(1048832);
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
				sendEmptyUiMessage(1048832);
			}
			break;
		case 1048836:
			try {
				GetAddressListTask.CommonResponse res = new GetAddressListTask()
						.request(PreferenceUtils.getString(this, "uid"), 0);
				if (res != null && res.isOk() && res.isStatusOk()) {
					// The returned area becomes the cached default area so that payment (1048834)
					// can proceed; a response without an area only re-enables the button.
					if (res.area != null) {
						UserManager.getInstance().getUser()
								.setDefaultArea(res.area);
						user = UserManager.getInstance().getUser();
						sendEmptyBackgroundMessage(1048834);
					} else {
						sendEmptyUiMessage(1048832);
					}
				} else {
					showHttpError();
					sendEmptyUiMessage(1048832);
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
				sendEmptyUiMessage(1048832);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pay button handler. It checks the name, the ID number and, for the ID card type, both its
	 * format and an age of at least 18, then the address. It shows a toast and stops at the first
	 * problem it finds.
	 */
	public void commit(View view) {
		if (!TextUtils.isEmpty(getValue(name))
				&& (!"".equals(getValue(name).trim()))) {
			if (TextUtils.isEmpty(getValue(idcard))) {
				showToast("请填写证件号");
			} else if (TextUtils.isEmpty(getValue(idcard))) {
				showToast("请填写证件号");
			} else {
				if ("身份证".equals(getValue(idtype))) {
					if (!RegexUtils.checkIdCard(getValue(idcard))) {
						showToast("身份证格式不正确");
						return;
					} else if (AppUtils.getAgeByCard(getValue(idcard)) < 18) {
						showToast("国家规定未满18岁不能报考驾照");
						return;
					}
				}
				if (TextUtils.isEmpty(getValue(addr))) {
					showToast("请填写接送地址");
				} else {
					// The second row maps to payType 1 (Alipay), and the first, default row maps
					// to payType 2 (WeChat Pay).
					if (pay2.isSelected()) {
						payType = 1;
					} else {
						payType = 2;
					}
					// An unsaved profile is stored first (1048833), which then posts 1048837; a
					// saved profile goes straight to 1048837.
					if (!isUpdate()) {
						sendEmptyBackgroundMessage(1048833);
					} else {
						sendEmptyUiMessage(1048837);
					}
					// Blocks repeated taps until a handler posts UI message 1048832.
					view.setClickable(false);
				}
			}
		} else {
			showToast("请填写姓名");
		}
	}

	private WXPayUtils wxpay;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wxpay != null)
			wxpay.stop();
	}

}
