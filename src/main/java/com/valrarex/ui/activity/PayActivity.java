/*
 * Order confirmation screen: it shows the user's name, ID, pickup address, licence type, phone,
 * coupon discount and the amount left to pay. It then runs payment as a chain of messages between
 * the UI and background handlers. commit validates the form and picks payType. Background 1048833
 * saves the profile when no name is set yet. UI 1048837 routes to payment (1048834) or, with no
 * default area, first adds an address from the current location (1048835) and reloads it
 * (1048836). A successful Alipay or WeChat payment posts background 1048832, which reports the
 * order and opens PayFinishActivity. UI 1048832 makes the pay button clickable again after any
 * stop.
 */
package com.valrarex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.valrarex.protocol.PayTask;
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

public class PayActivity extends BaseNavigationFragmentActivity implements
		OnClickListener {

	@ViewInject(R.id.bt_pay)
	private Button bt_pay;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.idcard)
	private TextView idcard;
	@ViewInject(R.id.idtype)
	private TextView idtype;
	@ViewInject(R.id.addr)
	private TextView addr;
	@ViewInject(R.id.cartype)
	private TextView cartype;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.coupon)
	private TextView coupon;
	@ViewInject(R.id.total)
	private TextView total;
	/**
	 * Amount actually charged: the intent's "total" minus the coupon amount, set once in onCreate
	 * and reused by the order request and both payment calls.
	 */
	private int price;

	@ViewInject(R.id.pay1)
	private ImageView pay1;
	@ViewInject(R.id.pay2)
	private ImageView pay2;
	@ViewInject(R.id.tv_y)
	private TextView tv_y;

	private User user = UserManager.getInstance().getUser();
	private WXPayUtils wxpay;

	/**
	 * Set by commit to 1 when pay2 is selected (Alipay branch) or 2 otherwise (WeChat branch); the
	 * 0 initial value matches neither branch of message 1048834.
	 */
	private int payType = 0;
	/**
	 * Coupon passed in by the caller, or null when none was chosen; its id and amount are sent
	 * with the order.
	 */
	CouponEntity cou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);
		this.setTitle("订单确认");
		setBackBackground(R.drawable.img_sample_back);
		price = getIntent().getIntExtra("total", 0);
		cou = (CouponEntity) getIntent().getSerializableExtra("coupon");

		name.setText(user.getName());
		idcard.setText(user.getIdcard());
		// The user's saved default area wins over the located address; if neither exists the field
		// stays empty and commit will refuse to continue.
		if (user.getDefaultArea() != null)
			addr.setText(user.getDefaultArea().getAddr());
		else if (MCApplication.bdLocation != null)
			addr.setText(MCApplication.bdLocation.getAddrStr());

		// A missing licence type falls back to the app-wide carType value so the field is never
		// blank when the app has one.
		String type = user.getLicenseType();
		if (TextUtils.isEmpty(type) || "".equals(type.toString())) {
			type = MCApplication.carType;
		}

		cartype.setText(type);
		phone.setText(user.getMobile());
		if (cou != null) {
			coupon.setText("￥" + cou.getAmount());
			tv_y.setText("￥" + cou.getAmount());
			// The discount is subtracted before display, e.g. total 3000 with a 200 coupon shows
			// and charges ¥2800.
			price -= cou.getAmount();
		} else {
			coupon.setText("￥0");
			tv_y.setText("￥0");
		}
		total.setText("￥" + price);

		// A papers value of 0 means no ID type was saved, so the first type (1) is preselected.
		if (user.getPapers() != 0) {
			setIdType(user.getPapers());
		} else {
			setIdType(1);
		}

		pay1.setSelected(true);

		findViewById(R.id.ll_ad).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(PayActivity.this,
								SearchAddActivity.class);
						intent.putExtra("center", true);
						intent.putExtra("type", 0);
						startActivityForResult(intent, 102);
					}
				});

		findViewById(R.id.ll_ids).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!isUpdate()) {
							idcard.requestFocus();
							AppUtils.showSoftInput(PayActivity.this, idcard,
									200);
						}

					}
				});

		// Once the user has a name on record, name and ID number are shown read-only, the hint
		// view is hidden, and commit skips the profile save.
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
	 * True only when a current user exists and their name is not blank after trimming; this
	 * decides whether the identity fields can still be edited.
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
		// The new address is read from the user's default area instead of from the result data.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			addr.setText(UserManager.getInstance().getUser().getDefaultArea()
					.getAddr());
		} else if (requestCode == 111 && resultCode == RESULT_OK) {
			name.setText(data.getStringExtra("name"));
		}
	}

	/**
	 * The two payment icons behave as a radio pair: exactly one is selected, and commit reads
	 * pay2's state to choose the method.
	 */
	@OnClick({ R.id.pay1, R.id.pay2 })
	public void payClick(View view) {
		if (pay1 == view) {
			pay1.setSelected(true);
			pay2.setSelected(false);
		} else {
			pay2.setSelected(true);
			pay1.setSelected(false);
		}
	}

	@OnClick(R.id.idtype)
	public void idtype(View view) {

		if (!isUpdate()) {

			new IDTypeDialog(this, new IDTypeDialog.OnSelect() {

				@Override
				public void select(int position) {
					setIdType(position);
				}
			}).show();
		}

	}

	/**
	 * Maps 1, 2 and 3 to the three ID type labels; any other value leaves the label unchanged.
	 * Background message 1048833 reverses this mapping from the label text.
	 */
	private void setIdType(int position) {
		if (position == 1) {
			idtype.setText("身份证");
		} else if (position == 2) {
			idtype.setText("军官证");
		} else if (position == 3) {
			idtype.setText("护照");
		}
	}

	public void onClick(View v) {
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Any step in the chain that stops sends this code so the user can press pay again.
		case 1048832:
			bt_pay.setClickable(true);
			break;
		// Sent after the profile is saved or directly by commit. Payment can start at once only
		// when an address id exists; otherwise one is first created.
		case 1048837:
			if (user.getDefaultArea() != null) {
				sendEmptyBackgroundMessage(1048834);
			} else {
				sendEmptyBackgroundMessage(1048835);
			}
			break;

		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// Reports the paid order. It sends the discounted price together with the coupon id and
		// amount, and address id 0 when there is no default area.
		case 1048832:

			try {

				String account = UserManager.getInstance().getUser()
						.getMobile();

				int address_id = 0;
				if (UserManager.getInstance().getUser().getDefaultArea() != null) {
					address_id = UserManager.getInstance().getUser()
							.getDefaultArea().getId();
				}

				int couId = 0;
				int couAmount = 0;
				if (cou != null) {
					couAmount = cou.getAmount();
					couId = cou.getId();
				}

				PayTask.CommonResponse rs = new PayTask().request(
						PreferenceUtils.getString(this, "uid"),
						getIntent().getIntExtra("order_id", 0), price, payType,
						account, address_id, couId, couAmount);

				// Success opens the finish screen with the charged amount and the address text;
				// the break skips the error shown below.
				if (rs != null && rs.isOk() && rs.isStatusOk()) {

					Intent intent = new Intent(this, PayFinishActivity.class);
					intent.putExtra("total", price);
					intent.putExtra("addr", getValue(addr));
					startActivity(intent);
					break;
				}

			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048833:

			try {
				// Turns the ID type label back into its code; a label that matches none of the
				// three is sent as 0.
				int papers = 0;
				if ("身份证".equals(getValue(idtype))) {
					papers = 1;
				} else if ("军官证".equals(getValue(idtype))) {
					papers = 2;
				} else if ("护照".equals(getValue(idtype))) {
					papers = 3;
				}
				SetProfileTask.CommonResponse rs = new SetProfileTask()
						.request(
								PreferenceUtils.getString(this, "uid"),
								getValue(name), papers + "", getValue(idcard),
								MCApplication.cityCode, getValue(cartype), 0,
								-1);
				if (rs != null && rs.isOk() && rs.isStatusOk()) {
					UserManager.getInstance().getUser().setName(getValue(name));
					UserManager.getInstance().getUser()
							.setLicenseType(getValue(cartype));
					UserManager.getInstance().getUser()
							.setIdcard(getValue(idcard));
					UserManager.getInstance().getUser().setPapers(papers);

					UserManager.getInstance().getUser()
							.setNumber(getValue(idcard));
					user = UserManager.getInstance().getUser();
					// The cached user now has a name, so isUpdate turns true, and the chain
					// continues with the address check.
					sendEmptyUiMessage(1048837);
					break;
				}

			} catch (AppException e) {
				e.printStackTrace();
			}
			sendEmptyUiMessage(1048832);
			break;

		case 1048834:

			// Alipay returns a result code: 1 reports the order, 2 shows a failure toast, and the
			// button is re-enabled in every case.
			if (payType == 1) {

				int pagyfg = AlipayUtils.pay(this, "亿学车", "购买亿学车在线课程"
						+ price + "元", price + "", getIntent().getIntExtra(
						"order_id", 0)
						+ "");

				if (pagyfg == 1) {
					sendEmptyBackgroundMessage(1048832);
				} else if (pagyfg == 2) {
					showToast("支付失败");
				}

				sendEmptyUiMessage(1048832);
				break;

			} else if (payType == 2) {
				// 微信支付
				if (wxpay == null) {
					// The WeChat helper is created once and reused for later attempts. Its
					// callback treats code 0x11010101 as success and any other code as failure,
					// and always re-enables the button.
					wxpay = new WXPayUtils(PayActivity.this, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case 0x11010101:
								sendEmptyBackgroundMessage(1048832);
								break;
							default:
								showToast("支付失败");
								break;
							}
							sendEmptyUiMessage(1048832);
						}

					});
				}
				// WeChat receives the amount multiplied by 100, e.g. price 2800 is sent as
				// "280000", while Alipay receives "2800".
				wxpay.wxpay("购买亿学车在线课程" + price + "元", price * 100 + "",
						"" + getIntent().getIntExtra("order_id", 0));
				break;
			}

			break;
		// Creates a server address from the displayed text and the current coordinates; without a
		// located position it stops with an error.
		case 1048835:
			if (MCApplication.bdLocation == null) {
				showHttpError();
				sendEmptyUiMessage(1048832);
				break;
			}
			try {
				AddAddrTask.CommonResponse rs = new AddAddrTask().request(
						PreferenceUtils.getString(this, "uid"), null,
						0, getValue(addr),
						MCApplication.bdLocation.getLatitude(),
						MCApplication.bdLocation.getLongitude());

				// On success the new address is fetched back; a server message is shown as-is, and
				// any other failure falls through to the generic error.
				if (rs != null && rs.isOk() && rs.isStatusOk()) {
					sendEmptyBackgroundMessage(1048836);
					break;
				} else if (rs != null && !TextUtils.isEmpty(rs.getMsg())) {
					ToastUtils.show(rs.getMsg());
					sendEmptyUiMessage(1048832);
					break;
				}

			} catch (AppException e) {
				e.printStackTrace();
			}

			showHttpError();
			sendEmptyUiMessage(1048832);
			break;
		case 1048836:
			try {

				GetAddressListTask.CommonResponse rs = new GetAddressListTask()
						.request(
								PreferenceUtils.getString(this, "uid"),
								0);

				// The returned area becomes the user's default area, so the order request can send
				// its id, and payment then starts.
				if (rs != null && rs.isOk() && rs.isStatusOk()) {
					if (rs.area != null) {
						UserManager.getInstance().getUser()
								.setDefaultArea(rs.area);
						user = UserManager.getInstance().getUser();
						sendEmptyBackgroundMessage(1048834);
						break;
					}
				}

			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			sendEmptyUiMessage(1048832);
			break;
		}
	}

	public void commit(View view) {

		// Checks run in order and stop at the first failure. The ID number format and the age of
		// at least 18 are checked only when the ID type label is the identity card.
		if (TextUtils.isEmpty(getValue(name)) || "".equals(getValue(name).trim())) {
			showToast("请填写姓名");
		} else if (TextUtils.isEmpty(getValue(idcard))) {
			showToast("请填写证件号");
		} else if (TextUtils.isEmpty(getValue(idcard))) {
			showToast("请填写证件号");
		} else if ("身份证".equals(getValue(idtype))
				&& !RegexUtils.checkIdCard(getValue(idcard))) {
			showToast("身份证格式不正确");
		} else if ("身份证".equals(getValue(idtype))
				&& AppUtils.getAgeByCard(getValue(idcard)) < 18) {
			showToast("国家规定未满18岁不能报考驾照");
		} else if (TextUtils.isEmpty(getValue(addr))) {
			showToast("请填写接送地址");
		} else {

			if (pay2.isSelected()) {
				payType = 1;
			} else {
				payType = 2;
			}

			// Users without a saved name get their profile saved first; others go straight to the
			// address and payment step.
			if (!isUpdate()) {
				sendEmptyBackgroundMessage(1048833);
			} else {
				sendEmptyUiMessage(1048837);
			}

			// The pressed view stays disabled until UI message 1048832 re-enables bt_pay.
			view.setClickable(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the WeChat helper if a payment was ever started, since it holds this activity and
		// its callback handler.
		if (wxpay != null) {
			wxpay.stop();
		}

	}
}
