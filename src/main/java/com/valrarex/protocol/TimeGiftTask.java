/*
 * Loads the price, time and validity values for a uid. request sends uid with the common
 * parameters. handleResponse reads the single data object into one TimeCouponEntity, appends it to
 * the response list and marks the response ok.
 */
package com.valrarex.protocol;

import android.util.Log;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.TimeCouponEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeGiftTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<TimeGiftTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(TimeGiftTask.CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				Log.e("data333", jsonStr);
				if (haveData(jsonObj)) {
					// data is read as one JSON object, not an array, so after a successful parse
					// the list holds one entry, and it stays empty when there is no data.
					JSONObject array = jsonObj.getJSONObject("data");
					Log.e("data", jsonStr);
					ArrayList<TimeCouponEntity> list = new ArrayList<TimeCouponEntity>();
					TimeCouponEntity entity = new TimeCouponEntity();
					// Any missing key throws before list.add, so a partly filled entity is never
					// added, and the exception also skips setOk, leaving ok unset by this code.
					entity.setHight_price(array.getInt("hight_price"));
					entity.setLow_price(array.getInt("low_price"));
					entity.setHight_price_time(array
							.getString("hight_price_time"));
					entity.setLow_price_time(array
							.getString("low_price_time"));
					entity.setValidity(array.getString("validity"));
					Log.e("entity", entity.toString());
					list.add(entity);
					responseObj.list.addAll(list);
				}
				// Reached whether or not data was present, so ok only signals that status, msg and
				// any data parsed, not what the status value says.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/study_card";
	}

	public CommonResponse request(String uid) throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();
		// uid must not be null, because Hashtable.put rejects null values with
		// NullPointerException.
		paramsTable.put("uid", uid);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(paramsTable);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 332801015480101098L;
		public ArrayList<TimeCouponEntity> list;

		public CommonResponse() {
			list = new ArrayList<TimeCouponEntity>();
		}
	}

}
