/*
 * Submits an order given as one prebuilt data string and returns the status, message, new order id
 * and any coupon the server attaches. request stores isTeacher first, because getURL reads that
 * field to choose the order endpoint or the coach-order endpoint. The request is sent through
 * McHttpClient, and the private response package parses the JSON reply into a CommonResponse.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.CouponEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderTask extends BaseTask {

	/**
	 * Shared between request and getURL; each call overwrites it, so the endpoint follows the
	 * latest call's flag.
	 */
	private boolean isTeacher = false;

	public CommonResponse request(String data, boolean isTeacher)
			throws AppException {
		this.isTeacher = isTeacher;
		Hashtable<String, Object> params = this.getCommonParams();
		params.put("data", data);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

	@Override
	protected String getURL() {

		if (!isTeacher) {
			return "http://cms.app.example/api/index.php?s=/Home/Student/add_order";
		} else {
			return "http://cms.app.example/api/index.php?s=/Home/Student/add_coach_order";
		}
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {

				JSONObject jsonObj = new JSONObject(jsonStr);

				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));

				// order_id is required: if it is missing, the outer catch skips setOk. The coupon
				// is optional: the inner try catches any failure, leaving coupon null while the
				// order id is kept.
				if (haveData(jsonObj)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					responseObj.order_id = dataObj.getInt("order_id");
							
					try {
						CouponEntity copon = new CouponEntity();
						// The coupon object is looked up separately for id, amount and title; a
						// missing title, for example, drops the whole coupon even after id and
						// amount were set.
						copon.setId(dataObj.getJSONObject("coupon").getInt("id"));
						copon.setAmount(dataObj.getJSONObject("coupon")
								.getInt("amount"));
						copon.setTitle(dataObj.getJSONObject("coupon")
								.getString("title"));
						responseObj.coupon = copon;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached when status, msg and, with data present, order_id all parse; a coupon
				// failure does not prevent it.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public int order_id;
		public CouponEntity coupon;
	}

}
