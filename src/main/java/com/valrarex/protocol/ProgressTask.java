/*
 * Fetches a student's progress for one course. request sends uid and course to the
 * Student/progress endpoint, and the response package builds one ProgressEntity per element of the
 * data array. Each entity gets its title and a list of EvaluationEntity built from that element's
 * reviews array. Reviews that lack a tag_name only act as markers that rewrite the ids of the
 * named ones.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.EvaluationEntity;
import com.valrarex.entity.ProgressEntity;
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

public class ProgressTask extends BaseTask{
	
	public CommonResponse request(String uid,String course) throws AppException {
		Hashtable<String,Object> params = getCommonParams();
		params.put("uid", uid);
		params.put("course", course);

		
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage,responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * Stays null when the reply has no data or parsing throws, since it is assigned only after
		 * every element has been parsed.
		 */
		public List<ProgressEntity> list;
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
					JSONArray ar = jsonObj.getJSONArray("data");
					List<ProgressEntity> list = new ArrayList<ProgressEntity>();
					for (int i = 0; i < ar.length(); i++) {
						JSONObject ob = ar.getJSONObject(i);
						// Every data element must carry a reviews array; one element without it
						// throws and discards the whole list.
						JSONArray ja = ob.getJSONArray("reviews");
						ProgressEntity entity = new ProgressEntity();
						entity.setTitle(ob.getString("title"));
						List<EvaluationEntity> evaList = new ArrayList<EvaluationEntity>();
						List<Integer> selectedIds = new ArrayList<Integer>();
						for(int k = 0; k< ja.length(); k++){
							//判断元素中是否包含tag_name
							//有 直接解析 
							//没有 将tag_id 与需要的评价对比 如果有 设置标志位为7  反之置为0
							if(ja.getJSONObject(k).has("tag_name")){
								EvaluationEntity eva = new EvaluationEntity();
								eva.setGrade(ja.getJSONObject(k).getString("number"));
								eva.setName(ja.getJSONObject(k).getString("tag_name"));
								eva.setId(ja.getJSONObject(k).getInt("tag_id"));
								evaList.add(eva);
							} else {
								// Marker entries are collected first so the ids of all named
								// reviews can be rewritten after the loop, whatever order the two
								// kinds arrive in.
								int id = ja.getJSONObject(k).getInt("tag_id");
								selectedIds.add(id);
							}
						}
						// Without any marker entries the evaluations keep their tag_id as id.
						// Example: reviews [{tag_id 3, tag_name A}, {tag_id 4, tag_name B},
						// {tag_id 3}] give selectedIds [3], so A's id becomes 7 and B's becomes 0.
						if (!selectedIds.isEmpty()) {
							for (EvaluationEntity en : evaList) {
								if (selectedIds.contains(en.getId())) {
									en.setId(7);
								} else {
									en.setId(0);
								}
							}
						}
						entity.setList(evaList);
						list.add(entity);
					}
					responseObj.list = list;
				}					
				// Reached only when every element and review parsed; any JSONException above skips
				// it and leaves list unset.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Student/progress";
	}
	
	
}
