/*
 * Adds a timetable entry for a user from a time slot string and a date string, and returns the
 * server's status and message. request merges these into the common parameters, builds the
 * package, sends it through McHttpClient and then has the private response package parse the reply
 * into a CommonResponse.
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

public class AddTimeTableTask extends BaseTask {

	public CommonResponse request(String uid,String time_slot,String date) throws AppException {

		Hashtable<String, Object> params = this.getCommonParams();
		params.put("uid", uid);
		params.put("time_slot", time_slot);
		params.put("date", date);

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
		return "http://cms.app.example/api/index.php?s=/Home/Student/add_timetable";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				// Only reached after status and msg both parse; on a JSONException the trace is
				// printed and ok is left untouched, regardless of the status value.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
	}


}
