/*
 * Fetches the training areas linked to an order in a city. request sends order_id and city with
 * the common parameters through McHttpClient and hands a fresh CommonResponse to
 * MCResponsePackage.getResponseData. handleResponse copies status and msg, then maps each element
 * of the data array to an AreaEntity. Every field is guarded by has, so a missing key leaves that
 * entity field at its default rather than failing. Parsed areas are appended to the response list,
 * and setOk(true) runs only if no JSONException occurred.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.AreaEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单的训练场地
 * */
public class GetorderAreasTask extends BaseTask {

	public GetorderAreasTask() {
	}

	public CommonResponse request(int order_id, int city)
			throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		// Both values are ints, so both keys are always sent.
		params.put("order_id", order_id);
		params.put("city", city);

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
		return "http://cms.service.example/ecar/index.php?s=/Home/Coach/get_order_areas";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Initialised empty so callers get an empty list, never null, when there is no data or
		 * parsing fails.
		 */
		public ArrayList<AreaEntity> list = new ArrayList<AreaEntity>();
	}

	private class MCResponsePackage
			extends
			BaseResponsePackage<GetorderAreasTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONArray array = jsonObj.getJSONArray("data");
					// Collected locally and added only after the loop completes. An element of the
					// wrong type, e.g. a string id that getInt cannot convert, aborts the whole
					// batch and leaves httpResponse.list empty.
					ArrayList<AreaEntity> list = new ArrayList<AreaEntity>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						AreaEntity area = new AreaEntity();
						// Each key is optional: an element like {"id":7} yields an area with only
						// its id set, and it is still added to the list.
						if (j.has("address")) {
							area.setAddr(j.getString("address"));
						}
						if (j.has("id")) {
							area.setId(j.getInt("id"));
						}
						if (j.has("latitude")) {
							area.setLatitude(j.getDouble("latitude"));
						}
						if (j.has("longitude")) {
							area.setLongitude(j.getDouble("longitude"));
						}
						if (j.has("city")) {
							area.setCity(j.getInt("city"));
						}
						if (j.has("number")) {
							area.setNum(j.getInt("number"));
						}
						list.add(area);
					}
					httpResponse.list.addAll(list);
				}
				// Reached for any status value once parsing succeeds.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
