/*
 * Requests a payment order for a given amount and parses the reply into a CommonResponse. request
 * adds the amount to the shared parameters from BaseTask and hands the package to McHttpClient
 * together with a MCResponsePackage. That package's handleResponse reads status, message and the
 * first data record into the response, which the caller then checks.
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
 *请求订单Task
 *
 */
public class WxpayTask extends BaseTask {
	
	
	public CommonResponse request(String amount) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("amount", amount);
		
		BaseRequestPackage pack = getPackage();
		ResponsePackage respPack = new MCResponsePackage ();
		CommonResponse respObj = new CommonResponse();
		pack.setParams(params);
		// McHttpClient fills respPack, and respPack then copies the parsed result into respObj.
		McHttpClient.request(pack, respPack);
		respPack.getResponseData(respObj);
		return respObj;
	}
	
	@Override
	protected String getURL() {
		return "https://cms.app-server.example/ecar/wxpay/app.php";
	}

	public static class CommonResponse extends HttpResponse{

		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * The fields start as empty strings, so they are empty rather than null when the reply
		 * carries no data.
		 */
		public String appid = "";
		public String mch_id = "";
		public String nonce_str = "";
		public String prepay_id = "";
		public String sign = "";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse respObj, String json) {
			try{
				JSONObject jsonObj = new JSONObject(json);
				// getInt and getString throw when a key is missing; the catch below then skips
				// setOk(true), so isOk() stays unset.
				respObj.setStatusCode(jsonObj.getInt("status"));
				respObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					// Only the first element of the "data" array is read.
					JSONObject obj = jsonObj.getJSONArray("data").getJSONObject(0);
					respObj.appid = obj.getString("appid");
					respObj.mch_id = obj.getString("mch_id");
					respObj.nonce_str = obj.getString("nonce_str");
					respObj.prepay_id = obj.getString("prepay_id");
					respObj.sign = obj.getString("sign");
				}
				// Set on every successful parse, even without data; the server's own outcome is in
				// the status code.
				respObj.setOk(true);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
