/*
 * Logs a student in, either by uid or by mobile plus verification code. request assembles the
 * parameters and chooses a device_number fallback. It sends them through McHttpClient with a new
 * MCResponsePackage and hands a fresh CommonResponse to getResponseData. handleResponse copies
 * status and msg and, when haveData accepts the body, reads data.uid. It then parses the same data
 * object with User.pareseUser, stores the user in the UserManager singleton, and marks the
 * response ok.
 */
package com.valrarex.protocol;

import android.text.TextUtils;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.User;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口
 * 
 * */
public class LoginTask extends BaseTask {

	public LoginTask() {
	}

	/**
	 * 执行请求
	 * 
	 * @throws AppException
	 */
	public CommonResponse request(String uid, String mobile, String code,
			int city, String device_number) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		// A non-null uid takes priority, and in that case mobile and code are not sent at all.
		if (uid != null) {
			params.put("uid", uid);
		} else {
			params.put("mobile", mobile);
			params.put("code", code);
		}
		params.put("city", city);

		// 设备号为空时依次用uid、手机号代替
		if (TextUtils.isEmpty(device_number)) {
			device_number = uid;
		}
		params.put("device_number",
				TextUtils.isEmpty(device_number) ? mobile : device_number);

		BaseRequestPackage httpPackage = getPackage();
		ResponsePackage httpRespPackage = new MCResponsePackage();
		CommonResponse resp = new CommonResponse();
		// 打包请求参数
		httpPackage.setParams(params);

		// 发送请求并获取返回结果
		McHttpClient.request(httpPackage, httpRespPackage);

		// 处理返回请求，将结构放入resp
		httpRespPackage.getResponseData(resp);
		return resp;
	}

	@Override
	protected String getURL() {
		return "http://cms.service.example/ecar/index.php?s=/Home/Student/login";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public String uid;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<LoginTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					// data.uid is required here; a missing key throws before the user is parsed or
					// stored.
					httpResponse.uid = jsonObj.getJSONObject("data")
							.getString("uid");
					User user = User.pareseUser(jsonObj.getJSONObject("data")
							.toString());
					// Unlike the other tasks, ok is set only on this path. A rejected body or a
					// null user leaves ok unset even though status and msg were filled.
					if (user != null) {
						// 保存用户信息
						UserManager.getInstance().setUser(user);
						httpResponse.setOk(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
