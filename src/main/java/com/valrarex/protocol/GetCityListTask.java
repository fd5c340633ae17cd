/*
 * Loads the list of cities as id and name pairs. request sends only the common parameters. The
 * inner handler copies status and msg and, when data is present, wraps each element of the data
 * array in a PositionEntity. The list is built locally and stored only at the end.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.PositionEntity;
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

public class GetCityListTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Not initialised, so it is null unless the reply carried data; callers must check for
         * null before iterating.
         */
        public List<PositionEntity> list;
    }

    public CommonResponse request() throws AppException {
        Hashtable<String, Object> params = getCommonParams();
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
                    List<PositionEntity> list = new ArrayList<PositionEntity>();

                    for (int i = 0; i < array.length(); i++) {
                        // Each element must have an integer id and a string name; the element is
                        // fetched from the array once per field.
                        list.add(new PositionEntity(array.getJSONObject(i)
                                .getInt("id"), array.getJSONObject(i).getString(
                                "name")));
                    }

                    // Stored only after every element has parsed, so a bad element leaves the
                    // field null.
                    responseObj.list = list;
                }

                // ok means only that the JSON parsed, not that status reports success.
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getURL() {
        return "http://cms.driving.example/ecar/index.php?s=/Home/Common/get_city_list";
    }

}
