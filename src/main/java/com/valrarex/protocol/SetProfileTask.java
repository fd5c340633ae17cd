/*
 * Sends a student's profile fields to set_profile and returns the status, the message and, when
 * the reply carries data, a uid. Only the fields the caller supplies are sent: request drops each
 * unset argument before the table goes through McHttpClient. The private MCResponsePackage parses
 * the reply into the returned CommonResponse.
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

public class SetProfileTask extends BaseTask {
	
	@SuppressWarnings("unchecked")
	public CommonResponse request(String uid,String name,
			String papers,String papersNumber,
			int city,String licenseType,
			int course,int sex) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// uid is always sent and must be non-null, since Hashtable throws NullPointerException on
		// a null value; the null checks below guard the optional strings for the same reason.
		params.put("uid", uid);
		if(name!=null){
			params.put("name", name);
		}
		if(papers!=null){
			params.put("papers", papers);
		}
		// Each int field has its own "unset" value: city is sent only when positive, course only
		// when non-zero, and sex only when zero or more. A caller therefore passes 0, 0 and -1 to
		// omit them.
		if(city>0){
			params.put("city", city);
		}
		if(papersNumber!=null){
			params.put("number", papersNumber);
		}
		if(licenseType!=null){
			params.put("license_type", licenseType);
		}
		if(course!=0){
			params.put("course", course);
		}
		if(sex>=0){
			params.put("sex", sex);
		}
		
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
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				// uid is read from the data object only when haveData passes; otherwise it stays
				// null.
				if (haveData(jsonObj)) {
					JSONObject obj = jsonObj.getJSONObject("data");
					responseObj.uid = obj.getString("uid");
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/ecar/index.php?s=/Home/Student/set_profile";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public String uid;
	}

}
