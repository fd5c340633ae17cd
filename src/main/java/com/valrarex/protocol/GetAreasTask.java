/*
 * Retrieves the areas for a given cid and returns them as AreaEntity objects carrying address, id,
 * coordinates, city and number. request sends the common parameters plus cid through McHttpClient
 * and has the response package fill a new CommonResponse. The handler copies status and msg. When
 * haveData reports data, it converts every element of the data array.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.AreaEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreasTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Starts as an empty list and is replaced, not appended to, when data arrives.
         */
        public ArrayList<AreaEntity> list = new ArrayList<AreaEntity>();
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
        protected void handleResponse(CommonResponse responseObj,
                                      String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                responseObj.setStatusCode(jsonObj.getInt("status"));
                responseObj.setMsg(jsonObj.getString("msg"));

                if (haveData(jsonObj)) {
                    JSONArray array = jsonObj.getJSONArray("data");
                    // Built locally and swapped in after the loop, so a missing field in any
                    // element leaves the empty initial list in place.
                    ArrayList<AreaEntity> list = new ArrayList<AreaEntity>();
                    JSONObject j;
                    for (int i = 0; i < array.length(); i++) {
                        j = array.getJSONObject(i);
                        AreaEntity area = new AreaEntity();
                        area.setAddr(j.getString("address"));
                        area.setId(j.getInt("id"));
                        area.setLatitude(j.getDouble("latitude"));
                        area.setLongitude(j.getDouble("longitude"));
                        // city and number are read as integers; a missing or non-numeric value
                        // throws JSONException and ends parsing before ok is set.
                        area.setCity(j.getInt("city"));
                        area.setNum(j.getInt("number"));

                        list.add(area);
                    }
                    responseObj.list = list;
                }

                // Marks the reply as parsed regardless of the status value.
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getURL() {
        return "http://cms.driving.example/ecar/index.php?s=/Home/Coach/get_areas";
    }

}
