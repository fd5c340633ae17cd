package com.valrarex.base;

import com.valrarex.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Turns the reply bytes into text and hands them to the task's handleResponse.
 */
public abstract class BaseResponsePackage<T> implements ResponsePackage<T> {

	private byte[] data;
	private JSONObject jsonObject;

	@Override
	public void setContext(byte[] responseData) {
		data = responseData;
	}

	@Override
	public void getResponseData(T responseObj) {
		if (data != null) {
			handleResponse(responseObj, new String(data, Charset.forName("UTF-8")));
		}
	}

	protected abstract void handleResponse(T responseObj, String jsonStr);

	/** "data" is there and is an object or an array */
	protected boolean haveData(JSONObject json) {
		Object d = json.opt("data");
		return d instanceof JSONObject || d instanceof JSONArray;
	}

	protected void setJSONObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	protected boolean has(String name) {
		return jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name);
	}
}
