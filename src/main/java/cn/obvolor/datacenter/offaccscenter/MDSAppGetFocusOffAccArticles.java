/*
 * Fetches one page of articles from the official accounts the user follows and gathers them into
 * an MDSFocusPageInfo. appGetFocusOffAccArticles posts only the token and paging values to
 * "offacc/listfocusarticles" through the inherited exec, returning -3 if the body cannot be built.
 * parseContentBody walks data.articles in order, making one MDSfocusOffAccArtcleInfo per entry,
 * and getParser supplies a MedicalParser. Unlike the per-account listing, this parse keeps neither
 * the raw object nor commentNumber.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.MDSFocusPageInfo;
import cn.obvolor.datacenter.offaccscenter.data.MDSfocusOffAccArtcleInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetFocusOffAccArticles extends MDSAbstractBusinessData<MDSFocusPageInfo>{

	private String tag = MDSAppGetFocusOffAccArticles.class.getName();

	/**
	 * 用户获取关注的公众号的推文列表
	 * 
	 * @param String
	 *            token
	 * @param int
	 *            pageNo
	 * @param int
	 *            pageSize
	 */
	public int appGetFocusOffAccArticles(String token, int pageNo,
			int pageSize) {
		CustomLog.d(tag, "AppGetFocusOffAccArticles pageNo =" + pageNo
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
				+ "listfocusarticles", jsonBody.toString());
	}

	@Override
	protected MDSFocusPageInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			// A null object is logged and rejected inside the try; the catch only handles
			// JSONException, so this exception passes straight to the caller.
			if (jo == null) {
				CustomLog.e(tag, "AppGetFocusOffAccArticles jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			MDSFocusPageInfo info = new MDSFocusPageInfo();
			JSONObject dataDetailJson = jo.optJSONObject("data");
			if(dataDetailJson!=null){
				JSONArray articles_array = dataDetailJson.optJSONArray("articles");
				
				if(articles_array!=null){
					// totalSize is read from the "data" object and does not depend on how many
					// entries this page holds; without an articles array it is never set.
					info.totalSize = dataDetailJson.optInt("totalSize");
					for(int i = 0;i<articles_array.length();i++){
						// An entry that is not a JSON object makes getJSONObject throw, and the
						// whole page is then reported as invalid.
						JSONObject obj_one = articles_array.getJSONObject(i);
						MDSfocusOffAccArtcleInfo one_info =new MDSfocusOffAccArtcleInfo();
						one_info.offaccId = obj_one.optString("id");
						one_info.offaccLoginUrl = obj_one.optString("logoUrl");
						one_info.offaccName = obj_one.optString("officialAccountName");
						one_info.articleId = obj_one.optString("articleId");
						one_info.articleTitle = obj_one.optString("name");
						one_info.showImgUrl = obj_one.optString("previewUrl");
						// The description is URL-decoded, for example "hello%2Cworld+now" becomes
						// "hello,world now".
						one_info.instroduction = URLDecoder.decode(obj_one.optString("description"));
						one_info.praiseNumber = obj_one.optInt("praiseNumber");
						one_info.publishTime = obj_one.optString("publishTime");
						one_info.isEncipher = obj_one.optInt("accessType");
						one_info.encipherPwd = obj_one.optString("accessPassword");
						one_info.playCount = obj_one.optInt("playCount");
						one_info.articleType = obj_one.optInt("articleType");
						info.focusList.add(one_info);
					}
				}
			}
			return info;
		} catch (JSONException e) {
			CustomLog.e(tag, " AppGetFocusOffAccArticles invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
