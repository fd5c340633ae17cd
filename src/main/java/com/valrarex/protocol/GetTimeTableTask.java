/*
 * Fetches a booking timetable for a position and city, optionally for a user. request sends uid,
 * latitude, longitude and city through McHttpClient with a new MCResponsePackage and hands a fresh
 * CommonResponse to getResponseData. handleResponse turns the data array into a two-level map. The
 * outer key is a date string built by getDate from each entry's date. The inner key is the start
 * label that getTimeStart cuts from each timeslot title. Each value is a CourseGridEntity. A
 * JSONException is printed and swallowed, which skips setOk(true) and leaves map unset.
 */
package com.valrarex.protocol;

import android.text.TextUtils;
import android.util.Log;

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

/**
 * 获取课表
 * */
public class GetTimeTableTask extends BaseTask {

	public GetTimeTableTask() {
	}

	public CommonResponse request(String uid, double latitude, double longitude, int city)
			throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		// A null uid simply omits the parameter; latitude, longitude and city are always sent.
		if(uid!=null) {
		params.put("uid", uid);
		}
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("city", city);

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
		return "http://cms.service.example/ecar/index.php?s=/Home/Student/booking";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public Map<String, Map<String, CourseGridEntity>> map;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<GetTimeTableTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				// Writes the whole raw body to the log at error level on every call.
				Log.e("TAG", responseBody);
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
							// get throws if status is absent. The value is stringified, and
							// setType runs only for a non-empty string, so "" leaves the type
							// unset, while a non-numeric text makes getInt throw.
							if (!TextUtils.isEmpty(j.get("status").toString())) {
								course.setType(j.getInt("status"));
							}
							course.setPrice(j.getDouble("price"));
							if (j.has("avatar")) {
								course.setIconUrl(j.getString("avatar"));
							}
							course.setDate(ob.getLong("date"));
							// cid is optional; avatar, handled just above, is too, and every other
							// slot key is required.
							if (j.has("cid"))
								course.setCid(j.getInt("cid"));
							course.setSurplus(j.getInt("surplus"));
							course.setStart_time(j.getLong("start_time"));
							course.setEnd_time(j.getLong("end_time"));
							// Slots whose titles share the same text before the full-width colon
							// collide, and the later one replaces the earlier one.
							m.put(getTimeStart(j.getString("title")), course);
						}
						// Two data entries on the same calendar day produce the same key, so the
						// later day's slots overwrite the earlier.
						map.put(date, m);
					}
					// Assigned only after the full array parsed, so a failure midway leaves map
					// null.
					httpResponse.map = map;
				}
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取日期（秒级时间戳转为 年.月.日）
	 * */
	private String getDate(long time) {
		Calendar calendar = Calendar.getInstance();
		// Appending "000" to the decimal text multiplies seconds by 1000, e.g. 1 becomes "1000"
		// milliseconds; the result uses the device's default time zone.
		calendar.setTimeInMillis(Long.parseLong(time + "000"));
		// MONTH is zero-based, hence the +1. Parts are not zero-padded, so the fifth of March
		// yields a key ending in ".3.5".
		return calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取开始时间
	 * */
	private String getTimeStart(String msg) {
		// Splits on the full-width colon "：", not the ASCII one, e.g. "A：B" gives "A"; a title
		// without it is returned whole.
		return msg.split("：")[0];
	}

}
