/*
 * Fetches a student's progress for one course from student_progress and groups the reviewed tags
 * under their section titles. request sends uid and course through McHttpClient with the private
 * MCResponsePackage. handleResponse turns the data array into a map from each title to a list of
 * EvaluationEntity, one per review, and stores it on the returned CommonResponse.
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentProgressTask extends BaseTask {

	@SuppressWarnings("unchecked")
	public CommonResponse request(String studentId, int course)
			throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("uid", studentId);
		params.put("course", course);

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
				if (haveData(jsonObj)) {
					JSONArray array = jsonObj.getJSONArray("data");
					// HashMap keeps no order for the titles, and a repeated title replaces the
					// earlier list.
					Map<String, List<EvaluationEntity>> map = new HashMap<String, List<EvaluationEntity>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String title = obj.getString("title");
						JSONArray ar = obj.getJSONArray("reviews");
						List<EvaluationEntity> list = new ArrayList<EvaluationEntity>();
						// A review with tag_name "Parking" and number 3 gives an EvaluationEntity
						// named "Parking" with grade "3"; the integer becomes a string by
						// concatenating it with "".
						for (int k = 0; k < ar.length(); k++) {
							EvaluationEntity comment = new EvaluationEntity();
							comment.setName(ar.getJSONObject(k).getString("tag_name"));
							comment.setGrade(ar.getJSONObject(k).getInt("number") + "");
							list.add(comment);
						}
						map.put(title, list);
					}
					responseObj.map = map;
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/ecar/index.php?s=/Home/Coach/student_progress";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Stays null when the reply has no data, so callers must check it before iterating.
		 */
		public Map<String, List<EvaluationEntity>> map;
	}

}
