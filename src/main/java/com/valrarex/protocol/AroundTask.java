/*
 * Fetches users near a location in a given city, filtered by license type, and returns them with
 * the server's status and message. request builds the parameters, choosing license_type from the
 * logged-in user, then from MCApplication.carType, then a fixed default. It sends the request
 * through McHttpClient, and the private response package turns each element of the data array into
 * a User, appended to the response list.
 */
package com.valrarex.protocol;

import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.User;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundTask extends BaseTask {

	public CommonResponse request(String uid, int city, double longitude,
			double latitude) throws AppException {

		Hashtable<String, Object> params = this.getCommonParams();
		// uid is optional; when it is null the key is left out rather than sent empty.
		if (uid != null) {
			params.put("uid", uid);
		}
		params.put("city", city);
		params.put("longitude", longitude);
		params.put("latitude", latitude);

		// The fallback chain works like this: with no logged-in user and carType null, "C1" is
		// sent; with carType set to, say, "C2", that value is sent instead.
		if (UserManager.getInstance().getUser() != null) {
			params.put("license_type", UserManager.getInstance().getUser()
					.getLicenseType());
		} else {
			if (MCApplication.carType != null) {
				params.put("license_type", MCApplication.carType);
			} else {
				params.put("license_type", "C1");  //默认为C1
			}
		}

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
		return "http://cms.app.example/api/index.php?s=/Home/Student/around";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {

				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));

				if (haveData(jsonObj)) {
					JSONArray array = jsonObj.getJSONArray("data");
					// Users are gathered in a local list and added only after the whole array
					// parses, so a bad element leaves responseObj.list empty and skips setOk.
					List<User> list = new ArrayList<User>();
					for (int i = 0; i < array.length(); i++) {
						// Each element is converted back to JSON text because User.pareseUser
						// takes a string.
						list.add(User.pareseUser(array.getJSONObject(i)
								.toString()));
					}
					responseObj.list.addAll(list);
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public List<User> list;

		/**
		 * The list is created up front, so callers and the addAll above never see null, even when
		 * no data is returned.
		 */
		public CommonResponse() {
			list = new ArrayList<User>();
		}
	}

}
