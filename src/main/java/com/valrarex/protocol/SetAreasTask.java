/*
 * Sends cid and area_id to the Coach/set_area endpoint and reduces the reply to a status code, a
 * message and an ok flag. request fills the common parameters, posts them through McHttpClient,
 * then has the response package parse the reply into CommonResponse.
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

public class SetAreasTask extends BaseTask{
	/**
	 * cid arrives as a String while area_id is boxed to Integer; a null cid makes the Hashtable
	 * throw NullPointerException.
	 */
	public CommonResponse request(String cid,int area_id) throws AppException {
		Hashtable<String,Object> params = getCommonParams();
		params.put("cid", cid);
		params.put("area_id", area_id);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage,responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;
	}

	private class MCResponsePackage extends
	BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				// Reached only when both status and msg parsed; the status value itself is not
				// checked.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Coach/set_area";
	}
}
