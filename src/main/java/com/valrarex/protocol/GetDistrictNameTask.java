/*
 * Looks up the name belonging to a numeric district code. request adds the code to the parameters
 * from getCommonParams and sends them through McHttpClient with a fresh MCResponsePackage. It then
 * passes a new CommonResponse to that package's getResponseData. MCResponsePackage.handleResponse
 * parses the JSON body: it copies status and msg, reads data.name only when haveData accepts the
 * body, and runs setOk(true) only if no JSONException was thrown.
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
 * 获取区代号对应的区名
 * */
public class GetDistrictNameTask extends BaseTask {

	public GetDistrictNameTask() {
	}

	public CommonResponse request(int district) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		params.put("district", district);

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
		return "http://cms.service.example/ecar/index.php?s=/Home/Common/get_district_name";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Stays null when haveData rejects the body, or when data lacks name, because getString
		 * then throws and the catch skips the assignment.
		 */
		public String name;
	}

	private class MCResponsePackage
			extends
			BaseResponsePackage<GetDistrictNameTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					httpResponse.name = jsonObj.getJSONObject("data").getString("name");
				}
				// Reached whatever the status value is, so ok means the body parsed, and status
				// must be checked separately to see a server-side refusal.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
