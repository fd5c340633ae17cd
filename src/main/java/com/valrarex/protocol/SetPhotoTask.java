/*
 * Uploads an image file together with uid and type to the Student/set_avatar endpoint. This task
 * overrides getPackage with a request package whose getUrl delegates to getURL, whose request type
 * is 2, and whose POST entity is a multipart body built from the parameter table. handleResponse
 * then records status, msg and ok as the other tasks do.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.io.File;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新头像
 */
public class SetPhotoTask extends BaseTask {

	public CommonResponse request(String uid, int type,File file) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("uid", uid);
		// Hashtable keys are case-sensitive, so the same uid is sent as two separate form fields,
		// "uid" and "Uid".
		params.put("Uid", uid);
		// The File stays in the parameter table so getPostRequestEntity can fetch it by the key
		// "file"; a null file throws NullPointerException here.
		params.put("file", file);
		params.put("type", type);

		BaseRequestPackage requestPackage = getPackage();
		// Must precede McHttpClient.request, since getPostRequestEntity reads these same
		// parameters through getParams.
		requestPackage.setParams(params);
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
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
	protected BaseRequestPackage getPackage() {
		BaseRequestPackage requestPackage = new BaseRequestPackage() {

			@Override
			public String getUrl() {
				// Delegating to the outer getURL keeps the endpoint defined in one place.
				return SetPhotoTask.this.getURL();
			}

			@Override
			public int getRequestType() {
				return 2;
			}

			// Sends the image file and the other parameters as a multipart body
			@Override
			public HttpEntity getPostRequestEntity() {
				super.getPostRequestEntity();
				Hashtable<String, Object> params = getParams();
				MultipartEntity entity = null;
				if (params != null && params.size() > 0) {
					try {
						// The cast relies on request having stored a File under "file"; any other
						// type throws and ends in the catch below.
						File file = (File) params.get("file");
						entity = new MultipartEntity();
						entity.addPart("file", new FileBody(file));
						for (String key : params.keySet()) {
							Object value = params.get(key);
							// Skipping File values keeps the file from being sent a second time as
							// text; every other value goes through String.valueOf, so a type of 2
							// is sent as "2".
							if (!(value instanceof File)) {
								entity.addPart(key, new StringBody(String.valueOf(value)));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while building the parts yields a null entity instead of a
						// partial body.
						entity = null;
					}
				}
				// Also null when the parameter table is null or empty.
				return entity;
			}
		};
		return requestPackage;
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Student/set_avatar";
	}

}
