/*
 * Loads a coach's wallet figures from the wallet endpoint: amount, soon_amount, income and
 * withdraw, each as a double. request sends the uid through McHttpClient with the private
 * MCResponsePackage. Its handleResponse reads status and msg, then the optional data object, into
 * the returned CommonResponse.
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

public class WalletTask extends BaseTask {
	
	@SuppressWarnings("unchecked")
	public CommonResponse request(String uid) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("uid", uid);
		
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);

		responsePackage.getResponseData(responseObj);

		return responseObj;
	}
	
	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Called before any field is read, so it runs even when a later read throws.
				setJSONObject(jsonObj);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if(haveData(jsonObj)){
					// jsonObj is rebound to the data object, so the has checks below look inside
					// data, not at the top level.
					jsonObj = jsonObj.getJSONObject("data");
					// Each figure is optional. An absent key leaves its field at 0.0, so callers
					// cannot tell a missing figure from a zero one.
					if(jsonObj.has("amount")){
						responseObj.amount = jsonObj.getDouble("amount");
					}
					if(jsonObj.has("soon_amount")){
						responseObj.soonAmount = jsonObj.getDouble("soon_amount");
					}
					if(jsonObj.has("income")){
						responseObj.income = jsonObj.getDouble("income");
					}
					if(jsonObj.has("withdraw")){
						responseObj.withdraw = jsonObj.getDouble("withdraw");
					}
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/ecar/index.php?s=/Home/Coach/wallet";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public double amount;
		public double soonAmount;
		public double income;
		public double withdraw;
	}

}
