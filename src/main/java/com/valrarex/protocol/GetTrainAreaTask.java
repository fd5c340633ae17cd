/*
 * Fetches a single training area by area_id. request sends the id with the common parameters
 * through McHttpClient with a new MCResponsePackage, then hands a fresh CommonResponse to
 * getResponseData. handleResponse copies status and msg. When haveData accepts the body, it builds
 * one AreaEntity from the data object. A JSONException anywhere is printed and swallowed, which
 * skips setOk(true).
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.AreaEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教练培训场地
 * */
public class GetTrainAreaTask extends BaseTask {

	public GetTrainAreaTask() {
	}

	public CommonResponse request(String area_id) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		// area_id must not be null; Hashtable.put throws NullPointerException on null values.
		params.put("area_id", area_id);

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
		return "http://cms.service.example/ecar/index.php?s=/Home/Coach/get_training_area";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Null unless the data object was parsed completely.
		 */
		public AreaEntity entity;
	}

	private class MCResponsePackage
			extends
			BaseResponsePackage<GetTrainAreaTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					// All five keys, id, city, name, address and number, are required. If number
					// is missing, getInt throws before the assignment below, so entity stays null
					// and ok is not set.
					JSONObject obj = jsonObj.getJSONObject("data");
					AreaEntity entity = new AreaEntity();
					entity.setId(obj.getInt("id"));
					entity.setCity(obj.getInt("city"));
					entity.setName(obj.getString("name"));
					entity.setAddr(obj.getString("address"));
					entity.setNum(obj.getInt("number"));
					httpResponse.entity = entity;
				}
				// Reached for any status value, so ok means only that the body parsed.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
