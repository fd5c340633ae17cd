/*
 * Shows the logged-in user's profile (phone, pickup address, license type, ID number, name, sex,
 * avatar) and lets the user change several of these fields. Labels are drawn from the user held by
 * UserManager. Edits are posted as background messages that call SetProfileTask or
 * GetAddressListTask off the UI thread. On success the shared user is updated, and a UI message
 * with the same code redraws the one affected label. In both handlers, 1048832 means default
 * address, 1048833 license type and 1048834 sex. The avatar runs through request codes 101 or 102,
 * then CropActivity (1110), then the base class upload, whose JSON reply is parsed in
 * uploadPhotoCall.
 */
package com.valrarex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.entity.User;
import com.valrarex.protocol.GetAddressListTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.ui.dialog.PickPhotoDialog;
import com.valrarex.ui.dialog.SexDialog;
import com.valrarex.ui.dialog.TypeDialog;
import com.valrarex.utils.FileUtils;
import com.valrarex.utils.ImageLoaderUtils;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息类
 */
public class SelfInformationActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.tv_number)
	private TextView tvNumber;

	@ViewInject(R.id.tv_type)
	private TextView tvType;

	@ViewInject(R.id.tv_addr)
	private TextView tvAddr;

	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;

	@ViewInject(R.id.iv)
	private ImageView iv;

	@ViewInject(R.id.tv_name)
	private TextView tvName;

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	/**
	 * Temporary file path from FileUtils, handed to PickPhotoDialog; request 101 checks this file
	 * exists before cropping it.
	 */
	private String photoPath;
	/**
	 * Local reference to the UserManager user, reloaded in onResume, refresh and after a sex
	 * change; handleUiMessage reads license type and sex from it.
	 */
	private User user;

	/**
	 * Built on the first license-type click and reused afterwards.
	 */
	private TypeDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_information);
		ViewUtils.inject(this);
		setTitle("个人信息");
		setBackBackground(R.drawable.img_sample_back);
		// Set before any click can open PickPhotoDialog, which needs this path.
		photoPath = FileUtils.getTakePhotoTempPath();

		refresh();

		// 获取默认的地址
		if (UserManager.getInstance().getUser().getDefaultArea() == null) {
			sendEmptyBackgroundMessage(1048832);
		} else {
			sendEmptyUiMessage(1048832);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only name and phone are redrawn on resume; name depends on the mobile number because it
		// falls back to it.
		user = UserManager.getInstance().getUser();
		setName();
		setPhone();
	}

	/**
	 * Redraws every profile field from the shared user; setAddr writes the plain address, which
	 * the 1048832 UI message can later replace with the default area's text.
	 */
	private void refresh() {
		user = UserManager.getInstance().getUser();

		setPhone();

		setAddr();

		setType();

		setNumber();

		setName();

		loadImage(user.getHeadicon(), iv, R.drawable.img_default_headicon,
				true);

		// Sex is drawn through UI case 1048834, the same path used after a sex change: 1 shows
		// male, any other value female.
		sendEmptyUiMessage(1048834);

	}

	/**
	 * Null or empty values become "" so the label shows only its prefix instead of "null";
	 * setAddr, setType and setNumber follow the same rule.
	 */
	private void setPhone() {
		String phone = user.getMobile();
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		}
		tvPhone.setText("手机号码：" + phone);
	}

	private void setAddr() {
		String addr = user.getAddress();
		if (TextUtils.isEmpty(addr)) {
			addr = "";
		}
		tvAddr.setText("接送地点：" + addr);
	}

	private void setType() {
		String licenseType = user.getLicenseType();
		if (TextUtils.isEmpty(licenseType)) {
			licenseType = "";
		}
		tvType.setText("驾照类型：" + licenseType);
	}

	private void setNumber() {
		String number = user.getNumber();
		if (TextUtils.isEmpty(number)) {
			number = "";
		}
		tvNumber.setText("证件号：" + number);
	}

	private void setName() {
		String name = user.getName();
		// Falls back to the mobile number when the name is null, empty or only whitespace, for
		// example "  ".
		if ((TextUtils.isEmpty(name)) || ((!TextUtils.isEmpty(name))
				&& ("".equals(name.trim())))) {
			name = user.getMobile();
		}
		tvName.setText(name);
	}

	/**
	 * One handler for several rows, dispatched by view id; besides the avatar it handles sex,
	 * license type, phone and address.
	 */
	@OnClick({ 2131230751, 2131230781, 2131230782, 2131230911, 2131230905, 2131230906, 2131230908 })
	public void updatePhoto(View v) {
		switch (v.getId()) {
		case R.id.ll11:// 性别
			new SexDialog(this, new SexDialog.OnSelect() {

				@Override
				public void select(int type) {
					// The chosen int travels as message.obj and is parsed back with
					// Integer.parseInt in background case 1048834.
					Message message = obtainBackgroundMessage();
					message.what = 1048834;
					message.obj = type;
					sendBackgroundMessage(message);
				}
			}).show();
			break;
		case R.id.ll3:
			if (dialog == null) {
				dialog = new TypeDialog(this, new TypeDialog.OnSelect() {

					@Override
					public void select(int type) {
						Message message = obtainBackgroundMessage();
						message.what = 1048833;
						// Type 1 maps to "C1" and any other value to "C2"; the application flag
						// refressAround is set before the request is sent.
						if (type == 1) {
							// c1
							message.obj = "C1";
						} else {
							message.obj = "C2";
						}
						MCApplication.refressAround=true;
						sendBackgroundMessage(message);
					}
				});
			}
			dialog.show();
			break;
		case R.id.ll1:
			startActivity(PhoneUpdateActivity.class);
			break;
		case R.id.ll2:
			// Result code 121 is handled in onActivityResult by redrawing the default address
			// label.
			startActivityForResult(new Intent(this, SearchActivity.class), 121);
			break;
		case R.id.iv:
			new PickPhotoDialog(this, photoPath).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on: 101 crops the file at photoPath, 102 crops the URI from
		// data, 111 refreshes everything, 121 redraws the address, and 1110 uploads the cropped
		// path from the "result" extra.
		if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			// 照相
			File file = new File(photoPath);
			if (file.exists()) {
				// 开始剪切
				goCrop(file.getAbsolutePath());
			}
		} else if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			// 相册
			goCrop(data.getData().toString());
		} else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			refresh();
		} else if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
			sendEmptyUiMessage(1048832);
		} else if (requestCode == 1110
				&& resultCode == Activity.RESULT_OK) {
			// 剪切完成，上传
			uploadPhoto(data.getStringExtra("result"));
		}
	}

	/**
	 * Sends the source path with backPath true; the result comes back under request code 1110.
	 */
	private void goCrop(String path) {
		Intent intent = new Intent(this, CropActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("backPath", true);
		startActivityForResult(intent,
				1110);
	}

	@Override
	public void uploadPhoto(String path) {
		// The loading indicator shown here is dismissed on every path of uploadPhotoCall.
		showLoading();
		super.uploadPhoto(path);
	}

	@Override
	public void uploadPhotoCall(int tag, String result) {
		super.uploadPhotoCall(tag, result);
		// Only tag 1 is treated as the avatar reply; success needs status 1 and a data.avatar URL,
		// which is shown and stored on the shared user.
		if (tag == 1) {
			try {

				JSONObject json = new JSONObject(result);
				int status = json.getInt("status");
				if (status == 1) {
					String string = json.getJSONObject("data").getString(
							"avatar");
					ImageLoader.getInstance().displayImage(string, iv,
							ImageLoaderUtils.buildSimpleOptions(0));
					UserManager.getInstance().getUser().setHeadicon(string);
					showToast("头像修改成功");
					dismiss();
					// Returning here skips the error toast below, which any other tag, status or
					// JSONException falls through to.
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		showHttpError();
		dismiss();
	}

	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
		case 1048832:
			// 设置默认的
			tvAddr.setText("接送地点："
					+ UserManager.getInstance().getUser().getDefaultArea()
							.getAddr());
			break;
		case 1048833:
			// 驾照类型
			tvType.setText("驾照类型：" + user.getLicenseType());
			break;
		case 1048834:
			if (user.getSex() == 1) {
				tv_sex.setText("性别：男");
			} else {
				tv_sex.setText("性别：女");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message message) {
		super.handleBackgroundMessage(message);
		switch (message.what) {
		// Requests the address list with the stored uid; a successful reply without an area ends
		// silently, while a failed reply or AppException shows the HTTP error.
		case 1048832:
			// 设置默认的
			try {
				GetAddressListTask task = new GetAddressListTask();
				GetAddressListTask.CommonResponse r = task.request(
						PreferenceUtils.getString(this, "uid"), 0);
				if (r != null && r.isOk() && r.isStatusOk()) {
					if (r.area != null) {
						UserManager.getInstance().getUser()
								.setDefaultArea(r.area);
						sendEmptyUiMessage(1048832);
					}
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048833:
			// 驾照类型
			try {
				SetProfileTask task = new SetProfileTask();
				// License update: the new type goes in the sixth argument with -1 as the last,
				// while the sex update below sends null there and the parsed sex last.
				SetProfileTask.CommonResponse r = task.request(
						PreferenceUtils.getString(this, "uid"), null, null,
						null, MCApplication.cityCode, message.obj.toString(),
						0, -1);
				if (r != null && r.isOk() && r.isStatusOk()) {
					// The local user is set too, because UI case 1048833 reads license type from
					// it.
					UserManager.getInstance().getUser()
							.setLicenseType(message.obj.toString());
					user.setLicenseType(message.obj.toString());
					sendEmptyUiMessage(1048833);
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case 1048834:
			// 修改性别
			try {
				SetProfileTask task = new SetProfileTask();
				SetProfileTask.CommonResponse r = task.request(
						PreferenceUtils.getString(this, "uid"), null, null,
						null, MCApplication.cityCode, null, 0, Integer
								.parseInt(message.obj.toString()));
				if (r != null && r.isOk() && r.isStatusOk()) {
					UserManager.getInstance().getUser()
							.setSex(Integer.parseInt(message.obj.toString()));
					// Re-read so that UI case 1048834 sees the new sex.
					user = UserManager.getInstance().getUser();
					sendEmptyUiMessage(1048834);
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		default:
			break;
		}
	}
}
