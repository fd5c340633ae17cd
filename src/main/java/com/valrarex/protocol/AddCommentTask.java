/*
 * Posts a comment from one user about another, with a numeric cid, the text and a rate, and
 * returns the server's status and message. request adds these fields to the common parameters,
 * builds the package, sends it through McHttpClient and then has the private response package
 * parse the reply into a CommonResponse.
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

public class AddCommentTask extends BaseTask {

	public CommonResponse request(String from_uid,String to_uid,int cid,String content,int rate) throws AppException {

		Hashtable<String, Object> params = this.getCommonParams();
		params.put("from_uid", from_uid);
		params.put("to_uid", to_uid);
		params.put("cid", cid);
		params.put("content", content);
		params.put("rate", rate);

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
		return "http://cms.app.example/api/index.php?s=/Home/Student/add_comment";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				// Only reached when status and msg both parse; if either key is missing, the
				// JSONException is printed and ok is not set here, whatever status the server
				// sent.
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
