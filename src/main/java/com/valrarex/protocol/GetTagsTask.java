/*
 * Fetches evaluation tags for a cid, optionally passing num to the server. request builds the
 * parameters, sends them through McHttpClient with a new MCResponsePackage, and hands a fresh
 * CommonResponse to getResponseData. handleResponse copies status and msg. When haveData accepts
 * the body, it turns at most 15 elements of the data array into EvaluationEntity objects holding
 * tag_name, used and id. A JSONException is printed and swallowed, so setOk(true) is skipped.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.EvaluationEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评价标签
 * */
public class GetTagsTask extends BaseTask {

	public GetTagsTask() {
	}

	public CommonResponse request(String cid, int num) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		params.put("cid", cid);
		// A negative num omits the parameter entirely, e.g. num -1 sends only cid, while 0 is
		// still sent.
		if(num>=0) {
			params.put("num", num);
		}
		BaseRequestPackage httpPackage = getPackage();
		ResponsePackage httpRespPackage = new MCResponsePackage();
		CommonResponse resp = new CommonResponse();
		// 打包请求参数
		httpPackage.setParams(params);

		// 发送请求并获取返回结果
		McHttpClient.request(httpPackage, httpRespPackage);

		// 处理返回请求，将结构放入resp
		httpRespPackage.getResponseData(resp);
		return resp;
	}

	@Override
	protected String getURL() {
		return "http://cms.service.example/ecar/index.php?s=/Home/Student/get_tags";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Unlike the list fields in the other tasks, this one is not initialised, so it stays null
		 * when haveData rejects the body or parsing throws.
		 */
		public List<EvaluationEntity> list;
	}

	private class MCResponsePackage
			extends
			BaseResponsePackage<GetTagsTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONArray ar = jsonObj.getJSONArray("data");
					List<EvaluationEntity> list = new ArrayList<EvaluationEntity>();
					int len = ar.length();
					// Caps parsing at 15 elements. With 20 tags only indexes 0 to 14 are read, and
					// with 4 tags all 4 are kept.
					if(len>15) {
						len = 15;
					}
					for (int i = 0; i < len; i++) {
						EvaluationEntity entity = new EvaluationEntity();
						entity.setName(ar.getJSONObject(i).getString("tag_name"));
						// used is read as a string into the grade field; getString also accepts a
						// numeric JSON value by converting it.
						entity.setGrade(ar.getJSONObject(i).getString("used"));
						entity.setId(ar.getJSONObject(i).getInt("id"));
						list.add(entity);
					}
					httpResponse.list = list;
				}
				// Reached for any status value, so ok means only that the body parsed.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
