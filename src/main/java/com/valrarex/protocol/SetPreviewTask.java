/*
 * Sends one set_review request for a student under a coach and returns the server's status and
 * message. request layers six values onto getCommonParams, attaches the table to the package from
 * getPackage, and sends it through McHttpClient with a private MCResponsePackage. getResponseData
 * then fills a fresh CommonResponse, which handleResponse populates from the reply's JSON.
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

public class SetPreviewTask extends BaseTask {
	
	public CommonResponse request(String studentId,String coach_id,int course ,int clause_id,int cid,int tag_id)
			throws AppException {
		// Hashtable rejects null values, so studentId and coach_id must be non-null or put throws
		// NullPointerException; the int arguments are boxed and always sent.
		Hashtable<String, Object> params = getCommonParams();
		params.put("uid", studentId);
		params.put("curriculum_id", cid);
		params.put("coach_id", coach_id);
		params.put("tag_id", tag_id);
		params.put("course", course);
		params.put("clause_id", clause_id);
		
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
			// Reads only status and msg. setOk(true) is reached only if both keys exist and
			// convert, because a JSONException skips it and is just printed.
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/ecar/index.php?s=/Home/Coach/set_review";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;

	}

}
