/*
 * Fetches one page of comments on a coach synchronously, together with that coach's rate. request
 * puts cid and page into the parameter table, sends them through McHttpClient to getURL(), and
 * lets the private response package fill a new CommonResponse. handleResponse reads status and
 * msg, then, when haveData accepts the object, reads rate and parses data.list into User entries.
 * Any JSONException skips setOk(true).
 */
package com.valrarex.protocol;

import com.framework.base.AppException;
import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.User;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Hashtable;

/**
 * A page of a coach's comments (text as address, stars as id) and the coach's rate (the path is not in the code that calls it; it follows the other Student paths).
 */
public class CommentTask extends BaseTask {

	public CommonResponse request(String coachId, int page) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// The coach id must not be null, since a Hashtable throws on null values.
		params.put("cid", coachId);
		params.put("page", page);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage<CommonResponse> responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/api/index.php?s=/Home/Student/get_comments";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONObject data = jsonObj.getJSONObject("data");
					// optInt yields 0 when rate is missing or not a number, so 0 can mean either
					// no rate or a real rate of 0.
					responseObj.rate = data.optInt("rate");
					// getJSONArray throws when list is absent; rate is already set by then, but ok
					// is not.
					JSONArray array = data.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						responseObj.list.add(User.pareseUser(array.getJSONObject(i).toString()));
					}
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 1L;
		public List<User> list = new ArrayList<User>();
		public int rate;
	}
}
