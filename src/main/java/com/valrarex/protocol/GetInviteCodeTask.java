/*
 * Fetches the invite code for a user id. request puts uid into the common parameters, sends them
 * through McHttpClient with a new MCResponsePackage, and hands a fresh CommonResponse to that
 * package's getResponseData. handleResponse copies status and msg, then reads data.code only when
 * haveData accepts the body. Any JSONException is printed and swallowed, which skips setOk(true).
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐码
 * 
 * */
public class GetInviteCodeTask extends BaseTask {

	public GetInviteCodeTask() {
	}

	/**
	 * 执行请求
	 * 
	 * @throws AppException
	 */
	public CommonResponse request(String uid) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		// uid must not be null: Hashtable.put throws NullPointerException on a null value.
		params.put("uid", uid);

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
		return "http://cms.service.example/ecar/index.php?s=/Home/Student/get_invite_code";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Remains null if haveData rejects the body or data has no code.
		 */
		public String code;
	}

	private class MCResponsePackage
			extends
			BaseResponsePackage<GetInviteCodeTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					httpResponse.code = jsonObj.getJSONObject("data").getString("code");
				}
				// Set for any status value once parsing finishes, so a server-side error still
				// comes back with ok set and must be read from the status code.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
