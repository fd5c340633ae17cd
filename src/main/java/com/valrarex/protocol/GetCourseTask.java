/*
 * Fetches one course by cid and turns it into a Student record. request sends the common
 * parameters plus cid and returns the CommonResponse filled by the inner handler. The handler
 * treats address, area_id, id, uid, order_id, mobile and both coordinates as optional. course,
 * avatar, student, date and time_slot are required: a missing one throws JSONException, which ends
 * parsing before student is assigned and before ok is set.
 */
package com.valrarex.protocol;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.Student;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCourseTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Null unless the data object parsed completely.
         */
        public Student student;
    }

    public CommonResponse request(String cid) throws AppException {
        Hashtable<String, Object> params = getCommonParams();
        params.put("cid", cid);
        BaseRequestPackage requestPackage = getPackage();
        ResponsePackage responsePackage = new MCResponsePackage();
        CommonResponse responseObj = new CommonResponse();
        requestPackage.setParams(params);
        McHttpClient.request(requestPackage, responsePackage);
        responsePackage.getResponseData(responseObj);
        return responseObj;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        @SuppressLint("SimpleDateFormat")
		protected void handleResponse(CommonResponse responseObj,
                                      String jsonStr) {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                responseObj.setStatusCode(jsonObj.getInt("status"));
                responseObj.setMsg(jsonObj.getString("msg"));

                if (haveData(jsonObj)) {
                    JSONObject obj = jsonObj.getJSONObject("data");
                    Student student = new Student();
                    // Each optional field is copied only when its key is present, so absent keys
                    // leave Student's own defaults.
                    if (obj.has("address"))
                        student.setAddr(obj.getString("address"));
                    if (obj.has("area_id"))
                        student.setAreaId(obj.getInt("area_id"));
                    if (obj.has("id"))
                        student.setCid(obj.getInt("id"));
                    if (obj.has("uid"))
                        student.setUid(obj.getInt("uid"));
                    if (obj.has("order_id"))
                        student.setOrderId(obj.getInt("order_id"));

                    // 2 and 3 get fixed labels; any other course value gets an empty string.
                    int c = obj.getInt("course");
                    if (c == 2) {
                        student.setCourse("科目二");
                    } else if (c == 3) {
                        student.setCourse("科目三");
                    } else {
                        student.setCourse("");
                    }
                    student.setHeadIcon(obj.getString("avatar"));
                    if (obj.has("mobile"))
                        student.setMobile(obj.getString("mobile"));
                    // coordinates may be missing, empty or "null"
                    if (obj.has("latitude")  && obj.get("latitude") != null && !TextUtils.isEmpty(obj.get("latitude").toString())&&!"null".equals(obj.get("latitude").toString())){
                        // JSONObject.NULL prints as "null", so this check skips explicit JSON
                        // nulls as well as empty strings, either of which would make getDouble
                        // throw.
                        student.setLatitude(obj.getDouble("latitude"));
                    }
                    if (obj.has("longitude")  && obj.get("longitude") != null && !TextUtils.isEmpty(obj.get("longitude").toString())&&!"null".equals(obj.get("longitude").toString())){
                        student.setLongitude(obj.getDouble("longitude"));
                    }
                    student.setName(obj.getString("student"));

                    // the server sends the date in seconds
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");
                    // Only the full year.month.day form is produced here.
                    Calendar calendar = Calendar.getInstance();
                    // Appending "000" turns the seconds into milliseconds as text, e.g. 1600000000
                    // becomes 1600000000000.
                    calendar.setTimeInMillis(Long
                            .parseLong(obj.getLong("date") + "000"));
                    student.setDate(sd.format(calendar.getTime()));

                    // time_slot must convert to an int and is stored as its decimal string, e.g. 3
                    // becomes "3".
                    student.setTime(obj.getInt("time_slot") + "");
                    // Assigned last, so a partly parsed Student is never exposed through the
                    // response.
                    responseObj.student = student;
                }

                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getURL() {
        return "http://cms.driving.example/ecar/index.php?s=/Home/Coach/get_course";
    }

}
