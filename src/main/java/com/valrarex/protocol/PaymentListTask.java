/*
 * Fetches a user's payment records. request adds the uid to the common parameters, sends them
 * through McHttpClient to the payment_list endpoint given by getURL, then has the response package
 * fill a CommonResponse. The handleResponse override copies status and msg and turns each element
 * of the data array into a WalletEntity.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.WalletEntity;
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
 * 消费记录
 */
public class PaymentListTask extends BaseTask{
	public CommonResponse request(String uid) throws AppException {
		Hashtable<String,Object> params = getCommonParams();
		params.put("uid", uid);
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
		/**
		 * Set by handleResponse only after the whole reply parses; an empty list when the reply
		 * carries no data, and null when parsing throws.
		 */
		public ArrayList<WalletEntity> list;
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
				// Created before the haveData check so that a reply without data still yields an
				// empty, non-null list.
				ArrayList<WalletEntity> list = new ArrayList<WalletEntity>();
				if (haveData(jsonObj)) {
					JSONArray array = jsonObj.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						WalletEntity w = new WalletEntity();
						// Appending "" turns the double into its decimal text, e.g. 12.5 gives
						// "12.5" and a whole 10 gives "10.0".
						w.setAmount(obj.getDouble("amount")+"");
						// get followed by toString accepts create_time whether the server sends it
						// as a number or as a string.
						w.setCreateTime(obj.get("create_time").toString());
						w.setId(obj.getInt("id"));
						w.setPayment(obj.getString("payment"));
						list.add(w);
					}
				}
				responseObj.list = list;
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Coach/payment_list";
	}
}
