/*
 * Saves a coach's training area at set_training_area, either as a self-defined area with its own
 * name and address or as a non-self one. It returns the status, the message and a list of
 * CardEntity records parsed from the reply. request assembles the parameters and sends them with
 * the private MCResponsePackage through McHttpClient, then returns the CommonResponse that
 * handleResponse fills.
 */
package com.valrarex.protocol;

import android.text.TextUtils;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.CardEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTrainAreaTask extends BaseTask {
	
	@SuppressWarnings("unchecked")
	public CommonResponse request(String id,String uid,int city,boolean self_area
			,String name,String address,double longitude,double latitude) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// id is optional: TextUtils.isEmpty skips both null and "", so in those cases the request
		// goes out without an id key.
		if(!TextUtils.isEmpty(id)){
			params.put("id", id);
		}
		params.put("uid", uid);
		params.put("city", city);
		// self_area is sent as 1 or 0. Only the 1 branch adds name, address and a number of 1, and
		// in that branch name and address must be non-null for Hashtable.
		if(self_area){
			params.put("self_area", 1);
			params.put("name", name);
			params.put("address", address);
			params.put("number", 1);
		}else{
			params.put("self_area", 0);
		}
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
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
					ArrayList<CardEntity> list = new ArrayList<CardEntity>();
					// Each array element becomes one CardEntity. A missing key or a wrong type
					// throws JSONException, which abandons the rest of the list and skips
					// setOk(true).
					for (int i = 0; i < array.length(); i++) {
						JSONObject oj = array.getJSONObject(i);
						CardEntity card = new CardEntity();
						card.setBankId(oj.getInt("bank"));
						card.setId(oj.getInt("id"));
						card.setNumber(oj.getString("card_number"));
						card.setPhone(oj.getString("mobile"));
						card.setBankName(oj.getString("bank_name"));
						String num = card.getNumber();
						// Keeps the last four characters: a card_number of "6222001234" gives
						// "1234", and with a bank_name of "X" the label becomes "X(1234)".
						// card_number must have at least four characters, otherwise substring
						// throws StringIndexOutOfBoundsException, which the JSONException catch
						// does not handle.
						num = num.substring(num.length() - 4,num.length());
						card.setBankNameAddNum(card.getBankName()+"("+num+")");
						list.add(card);
					}
					responseObj.list = list;
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/ecar/index.php?s=/Home/Coach/set_training_area";
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Starts as an empty list, so callers see an empty list rather than null when the reply
		 * has no data.
		 */
		public ArrayList<CardEntity> list = new ArrayList<CardEntity>();
	}

}
