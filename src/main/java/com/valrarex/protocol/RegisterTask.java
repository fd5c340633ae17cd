/*
 * Registers an account. request sends mobile, name, code, city and a longitude/latitude pair to
 * the Coach/register endpoint. The response package records status and msg and, when the reply
 * carries data, the uid from the data object.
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
 * 注册
 */
public class RegisterTask extends BaseTask{
	/**
	 * Hashtable refuses null values, so a null mobile or name throws NullPointerException before
	 * anything is sent; the numeric arguments are boxed into Integer and Float.
	 */
	public CommonResponse request(String mobile,String name,int code,int city,float longitude,float latitude) throws AppException {
		Hashtable<String,Object> params = getCommonParams();
		params.put("mobile", mobile);
		params.put("name", name);
		params.put("code", code);
		params.put("city", city);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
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
		 * Null unless the reply passes haveData and its data object holds uid; a data object
		 * without uid throws, so ok is then never set.
		 */
		public String uid;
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
				if (haveData(jsonObj)) {
					JSONObject jsondata = jsonObj.getJSONObject("data");
					responseObj.uid = jsondata.getString("uid");
				}				
				// The status code itself is not checked here, so a non-success status still ends
				// with ok set to true.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Coach/register";
	}
	
	
}
