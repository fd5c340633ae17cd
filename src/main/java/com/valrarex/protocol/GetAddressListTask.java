/*
 * Looks up a user's saved addresses and keeps the first one whose type matches the caller's type.
 * The type is not sent to the server: request stores it in a field that the inner handler reads
 * while parsing, so the field must be set before the request runs. The handler copies status and
 * msg. When data is present, it scans the data array in order and builds one AreaEntity from the
 * first element that matches.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.AreaEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressListTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Stays null when the reply has no data or no element of the requested type.
         */
        public AreaEntity area;
    }

    /**
     * Filter value shared between request and MCResponsePackage; each call to request overwrites
     * it.
     */
    int type;

    public CommonResponse request(String uid,int type) throws AppException {
        Hashtable<String, Object> params = getCommonParams();
        params.put("uid", uid);
        // Assigned before McHttpClient.request so the handler compares elements against this
        // call's type.
        this.type=type;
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
        protected void handleResponse(CommonResponse responseObj,
                                      String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                responseObj.setStatusCode(jsonObj.getInt("status"));
                responseObj.setMsg(jsonObj.getString("msg"));

                if (haveData(jsonObj)) {
                    JSONArray array = jsonObj.getJSONArray("data");
                    JSONObject j;
                    // keep only the first address of the requested type
                    for (int i = 0; i < array.length(); i++) {
                        j = array.getJSONObject(i);
                        // Types are compared as integers, and the break ignores later matches; an
                        // element before the match that lacks type aborts parsing with
                        // JSONException.
                        if(j.getInt("type")==type){
                            AreaEntity area = new AreaEntity();
                            area.setAddr(j.getString("address"));
                            area.setId(j.getInt("id"));
                            area.setLatitude(j.getDouble("latitude"));
                            area.setLongitude(j.getDouble("longitude"));
                            area.setType(j.getInt("type"));
                            responseObj.area = area;
                            break;
                        }
                    }
                }

                // Set even when nothing matched, so ok with a null area means no address of that
                // type.
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getURL() {
        return "http://cms.driving.example/ecar/index.php?s=/Home/Student/get_address_list";
    }

}
