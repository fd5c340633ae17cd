/*
 * Fetches a student's course list for a uid and type and turns the JSON reply into CourseEntity
 * objects. request builds the common parameters plus uid and type, hands them to McHttpClient with
 * a fresh MCResponsePackage, then asks that package to fill a new CommonResponse, which it
 * returns. The handler copies status and msg. When haveData reports data, it converts each element
 * of the data array and formats the seconds-based date two ways. A JSONException anywhere stops
 * parsing before setOk(true), so callers should check the ok flag as well as the status code.
 */
package com.valrarex.protocol;

import android.annotation.SuppressLint;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.CourseEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程列表
 */
public class CourseListTask extends BaseTask {

    /**
     * Result holder whose list starts empty, so it is never null even when the reply carries no
     * data.
     */
    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        public List<CourseEntity> list = new ArrayList<CourseEntity>();
    }

    /**
     * Runs the whole round trip in one call and returns the filled response; any AppException from
     * the client or package calls propagates to the caller unchanged.
     */
    public CommonResponse request(String uid, int type) throws AppException {
        Hashtable<String, Object> params = getCommonParams();
        params.put("uid", uid);
        params.put("type", type);
        BaseRequestPackage requestPackage = getPackage();
        ResponsePackage responsePackage = new MCResponsePackage();
        CommonResponse responseObj = new CommonResponse();
        requestPackage.setParams(params);
        McHttpClient.request(requestPackage, responsePackage);
        responsePackage.getResponseData(responseObj);
        return responseObj;
    }

    /**
     * Parser for one reply; request creates a new instance per call, so no parsing state carries
     * over between calls.
     */
    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        @SuppressLint("SimpleDateFormat")
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                responseObj.setStatusCode(jsonObj.getInt("status"));
                responseObj.setMsg(jsonObj.getString("msg"));

                if (haveData(jsonObj)) {
                    JSONArray array = jsonObj.getJSONArray("data");

                    // Two renderings of the same instant: month.day for the short date and
                    // year.month.day for the full one.
                    SimpleDateFormat sd = new SimpleDateFormat("MM.dd");
                    SimpleDateFormat sd2 = new SimpleDateFormat("yyyy.MM.dd");

                    // Entries collect here and are appended only after the loop finishes, so one
                    // malformed element leaves responseObj.list unchanged.
                    List<CourseEntity> list = new ArrayList<CourseEntity>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        CourseEntity course = new CourseEntity();
                        course.setId(obj.getInt("id"));
                        course.setStudentId(obj.getString("uid"));
                        course.setAddr(obj.getString("area"));
                        course.setAid(obj.getInt("aid"));

                        // Any nonzero s_comment counts as evaluated; only 0 means not evaluated.
                        if (obj.getInt("s_comment")!=0) {
                            course.setHaveEvalue(true);
                        } else {
                            course.setHaveEvalue(false);
                        }
                        // Only the first character of rate is parsed, e.g. "4.5" gives 4; a
                        // missing, empty or non-digit rate is logged and leaves rate unset without
                        // dropping the course.
                        try {
                            course.setRate(Integer.parseInt(obj.getString(
                                    "rate").substring(0, 1)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Course code 2 and 3 map to fixed labels; every other value becomes an
                        // empty string.
                        int c = obj.getInt("course");
                        if (c == 2) {
                            course.setCourseNum("科目二");
                        } else if (c == 3) {
                            course.setCourseNum("科目三");
                        } else {
                            course.setCourseNum("");
                        }
                        course.setIconUrl(obj.getString("avatar"));
                        course.setTime(obj.getString("time_slot"));
                        course.setName(obj.getString("coach"));
                        course.setAreaId(obj.getInt("area_id"));
                        course.setLesson(obj.getInt("lesson"));

                        course.setPrice(obj.getInt("amount"));
                        course.setStatus(obj.getInt("status"));

                        // the server sends the date in seconds
                        Calendar calendar = Calendar.getInstance();
                        // Appending "000" to the seconds value turns it into milliseconds as text,
                        // e.g. 1500000000 becomes 1500000000000, which is then parsed back into a
                        // long.
                        calendar.setTimeInMillis(Long
                                .parseLong(obj.getLong("date") + "000"));
                        course.setDate(sd.format(calendar.getTime()));
                        course.setMdate(sd2.format(calendar.getTime()));
                        list.add(course);
                    }

                    // addAll appends to the preinitialised list rather than replacing it.
                    responseObj.list.addAll(list);
                }

                // Reached whenever the JSON parses, even when status reports an error, so ok means
                // the reply was readable, not that the request succeeded.
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Endpoint address this task supplies through the BaseTask hook.
     */
    @Override
    protected String getURL() {
        return "http://cms.driving.example/ecar/index.php?s=/Home/Student/my_course";
    }

}
