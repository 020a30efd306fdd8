/*
 * Fetches one page of recommended official accounts, each with a list of its articles, and
 * assembles them into a RecommedPageInfo. appGetRecommedOffAccs posts the token and paging values
 * to "offacc/listrecoms" via the inherited exec, returning -3 if the body cannot be built.
 * parseContentBody walks data.officialAccounts in order, building one MDSRecommedOffaccInfo per
 * account and, in a nested loop, one ArtcleInfo per entry of that account's "articles" array.
 * getParser supplies a MedicalParser for the base class.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.ArtcleInfo;
import cn.obvolor.datacenter.offaccscenter.data.MDSRecommedOffaccInfo;
import cn.obvolor.datacenter.offaccscenter.data.RecommedPageInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetRecommendOffAccs extends MDSAbstractBusinessData<RecommedPageInfo> {
	private String tag = MDSAppGetRecommendOffAccs.class.getName();

	/**
	 * 获取推荐公众号列表
	 * 
	 * @param String
	 *            token
	 * @param int
	 *            pageNo
	 * @param int
	 *            pageSize
	 */
	public int appGetRecommedOffAccs(String token, int pageNo,
			int pageSize) {
		CustomLog.d(tag, "appGetRecommedOffAccs pageNo =" + pageNo
				+ "pageSize =" + pageSize);
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("token", token);
			jsonBody.put("pageNo", pageNo);
			jsonBody.put("pageSize", pageSize);
		} catch (JSONException e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "offacc" + '/'
				+ "listrecoms", jsonBody.toString());
	}

	@Override
	protected RecommedPageInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(tag, "appGetRecommedOffAccs jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			RecommedPageInfo info = new RecommedPageInfo();
			JSONObject dataDetailJson = jo.optJSONObject("data");
			if(dataDetailJson!=null){
				JSONArray offAccs_array = dataDetailJson.optJSONArray("officialAccounts");
				
				if(offAccs_array!=null){
					// As in the article lists, totalSize is set only when the officialAccounts
					// array is present.
					info.totalSize = dataDetailJson.optInt("totalSize");
					for(int i = 0;i<offAccs_array.length();i++){
						// Outer entries use getJSONObject, so a non-object account entry throws
						// JSONException and the whole page becomes an InvalidateResponseException.
						JSONObject obj_one = offAccs_array.getJSONObject(i);
						MDSRecommedOffaccInfo one_info =new MDSRecommedOffaccInfo();
						one_info.offaccid = obj_one.optString("offAccId");
						one_info.logoUrl  = obj_one.optString("logoUrl");
						one_info.name 	 = obj_one.optString("name");
						// Only the introduction is URL-decoded; names and URLs are stored exactly
						// as received.
						one_info.introduction 	= URLDecoder.decode(obj_one.optString("introduction"));
						one_info.subscribe 		= obj_one.optInt("subscribe");
						JSONArray artcicle_array = obj_one.optJSONArray("articles");
						// An account without an "articles" array is still added, with its article
						// list left as created.
						if(artcicle_array!=null){
							for(int j = 0;j<artcicle_array.length();j++){
								JSONObject obj_artcile = artcicle_array.optJSONObject(j);
								ArtcleInfo artcileInfo = new ArtcleInfo();
								artcileInfo.articleId = obj_artcile.optString("articleId");
								artcileInfo.title = obj_artcile.optString("name");
								// The publish time comes from "published" here, whereas the
								// article list endpoints read "publishTime".
								artcileInfo.publishTime = obj_artcile.optString("published");
								artcileInfo.playCount= obj_artcile.optInt("playCount");
								artcileInfo.isEncipher = obj_artcile.optInt("accessType");
								artcileInfo.encipherPwd = obj_artcile.optString("accessPassword");
								artcileInfo.articleType = obj_artcile.optInt("articleType");
								artcileInfo.previewUrl = obj_artcile.optString("previewUrl");
								one_info.artcleList.add(artcileInfo);
							}
						}
						
						info.recommedList.add(one_info);
					}
				}
			}
			return info;
		} catch (JSONException e) {
			CustomLog.e(tag, " appGetRecommedOffAccs invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
