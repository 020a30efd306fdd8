/*
 * Requests the full detail of one article and builds an ArticleDetailInfo with its schedules,
 * custom sections and videos. getDetailArticleInfo posts the token and id straight to
 * "getArticleInfo" under the medical center base, without the "offacc/" segment the sibling
 * classes use, and returns the inherited exec's result. parseContentBody reads fields from the top
 * level of the object it is given rather than from a "data" child, and getParser supplies an
 * OffAccParser instead of the MedicalParser used elsewhere in this package.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.offaccscenter.data.ArticleDetailInfo;
import cn.obvolor.datacenter.offaccscenter.data.ArticleDetailInfoCts;
import cn.obvolor.datacenter.offaccscenter.data.ArticleDetailInfoSds;
import cn.obvolor.datacenter.offaccscenter.data.ArticleDetailInfoVideos;
import cn.obvolor.log.CustomLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetDetailArticleInfo extends MDSAbstractBusinessData<ArticleDetailInfo> {
	
	private  String tag = MDSAppGetDetailArticleInfo.class.getName();

	/**
	 * 获取推文内容详情
	 * 
	 * @param String
	 *            id
	 * @param String
	 *            token
	 */
	public int getDetailArticleInfo(String id, String token) {
		CustomLog.d(tag, "MDSAppGetDetailArticleInfo id=" + id);
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("token", token);
			jsonBody.put("id", id);
		} catch (JSONException e) {
			// A failed put is only printed here, so the request still goes out with whichever keys
			// were added.
			e.printStackTrace();
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "getArticleInfo", jsonBody.toString());
	}
	@Override
	protected ArticleDetailInfo  parseContentBody(JSONObject jo) {

		ArticleDetailInfo info = new ArticleDetailInfo();
		try {
			// Top-level strings use optString, so an absent key yields "" rather than an
			// exception.
			info.name = jo.optString("name");
			info.introduction = jo.optString("introduction");
			info.label = jo.optString("label");
			info.previewUrl = jo.optString("previewUrl");
			info.accessPassword = jo.optString("accessPassword");
			info.commentType = jo.optString("commentType");
			info.description = jo.optString("description");
			info.creator = jo.optString("creator");
			JSONArray scheduleJson = jo.optJSONArray("schedules");
			JSONArray customizedContentsJson = jo.optJSONArray("customizedContents");
			JSONArray videosJson = jo.optJSONArray("videos");
			// Each of the three arrays is optional; a missing one leaves the matching list as
			// ArticleDetailInfo created it.
			if(scheduleJson != null){
				for(int i = 0;i<scheduleJson.length();i++){
					JSONObject obj = scheduleJson.getJSONObject(i);
					ArticleDetailInfoSds sds = new ArticleDetailInfoSds();
					sds.showType = obj.optString("showType");
					sds.schedueDate = obj.optString("schedueDate");
					sds.content = obj.optString("content");
					info.schedules.add(sds);
				}
			}
			if(customizedContentsJson != null){
				for(int i = 0;i<customizedContentsJson.length();i++){
					JSONObject obj = customizedContentsJson.getJSONObject(i);
					ArticleDetailInfoCts  cts= new ArticleDetailInfoCts();
					cts.title = obj.optString("title");
					cts.content = obj.optString("content");
					info.customizedContents.add(cts);
				}
			}
			if(videosJson != null){
				for(int i = 0;i<videosJson.length();i++){
					JSONObject obj = videosJson.getJSONObject(i);
					ArticleDetailInfoVideos v =new ArticleDetailInfoVideos();
					v.fileName = obj.optString("fileName");
					v.updated = obj.optString("updated");
					v.creator = obj.optString("creator");
					v.cotentType = obj.optString("cotentType");
					v.sort = obj.optString("sort");
					v.introduction = obj.optString("introduction");
					info.videos.add(v);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	@Override
	protected Parser getParser() {
		return new OffAccParser();
	}
}
