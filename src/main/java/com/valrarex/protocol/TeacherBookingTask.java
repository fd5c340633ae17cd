/*
 * Fetches a coach's bookable time slots from coach_booking and arranges them as a two-level map:
 * date label, then slot start label, then CourseGridEntity. request sends the coach id and an
 * optional student id through McHttpClient with the private MCResponsePackage. handleResponse
 * walks each day's timeslot array, labels the day with getDate and each slot with getTimeStart,
 * and stores the result on the returned CommonResponse.
 */
package com.valrarex.protocol;

import android.text.TextUtils;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.CourseGridEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherBookingTask extends BaseTask {

	@SuppressWarnings("unchecked")
	public CommonResponse request(String studentUID, String teacherUID)
			throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("cid", teacherUID);
		// uid is sent only when a student id is given; teacherUID must be non-null for Hashtable.
		if (studentUID != null) {
			params.put("uid", studentUID);
		}
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);

		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

	/**
	 * time is in seconds: appending "000" to its decimal text multiplies it by 1000, so 1 becomes
	 * 1000 ms. Calendar.MONTH counts from 0, hence the +1, and no part is zero-padded, so the
	 * fifth of March yields a label ending in ".3.5".
	 */
	private String getDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(time + "000"));

		return calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "."
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	private String getTimeStart(String msg) {
		// Splits on the full-width colon "：". A title without one is returned whole, and a title
		// starting with one yields "".
		String[] times = msg.split("：");
		return times[0];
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
					Map<String, Map<String, CourseGridEntity>> map = new HashMap<String, Map<String, CourseGridEntity>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						JSONArray ar = ob.getJSONArray("timeslot");
						String date = getDate(ob.getLong("date"));
						Map<String, CourseGridEntity> m = new HashMap<String, CourseGridEntity>();
						for (int k = 0; k < ar.length(); k++) {
							JSONObject j = ar.getJSONObject(k);
							CourseGridEntity course = new CourseGridEntity();
							course.setId(j.getString("id"));
							// status is read through get, so a missing key still throws; an empty
							// status string leaves the type unset.
							if (!TextUtils.isEmpty(j.get("status").toString())) {
								course.setType(j.getInt("status"));
							}
							course.setPrice(j.getDouble("price"));
							if (j.has("avatar")) {
								course.setIconUrl(j.getString("avatar"));
							}
							course.setDate(ob.getLong("date"));
							if (j.has("cid")) {
								course.setCid(j.getInt("cid"));
							}
							course.setSurplus(j.getInt("surplus"));
							course.setStart_time(j.getLong("start_time"));
							course.setEnd_time(j.getLong("end_time"));
							// Slots with the same start label overwrite each other, and days with
							// the same date label overwrite each other in the outer map.
							m.put(getTimeStart(j.getString("title")), course);
						}
						map.put(date, m);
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
		return "http://cms.app.example/ecar/index.php?s=/Home/Student/coach_booking";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public Map<String, Map<String, CourseGridEntity>> map;
	}

}
