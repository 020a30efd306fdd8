/*
 * Requests the home-page content with only the token and builds one MDSHomeInfo from three arrays
 * in data. The arrays are homeRecommendList, homeOfficialAccountList and homeCustomList. Each
 * custom section carries its own nested articleList.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSHomeCustomInfo;
import cn.obvolor.datacenter.medicalcenter.data.MDSHomeInfo;
import cn.obvolor.datacenter.medicalcenter.data.MDSHomelistInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @descption 获取首页列表
 */
public abstract class MDSAppGetHomeList extends MDSAbstractBusinessData<MDSHomeInfo> {

	public void getHomeList(String token) {
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "appGetHomeList", jp.toString());
	}

	@Override
	protected MDSHomeInfo parseContentBody(JSONObject jo) {
		// A missing data object leaves all three lists in the returned MDSHomeInfo as they were
		// when constructed.
		JSONObject data = jo.optJSONObject("data");
		MDSHomeInfo info = new MDSHomeInfo();

		if (data != null) {
			// 获取首页推荐
			JSONArray homeRecommendList = data.optJSONArray("homeRecommendList");
			if (homeRecommendList != null && homeRecommendList.length() > 0) {
				for (int i = 0; i < homeRecommendList.length(); i++) {
					JSONObject homepojo = homeRecommendList.optJSONObject(i);
					MDSHomelistInfo hpojo = new MDSHomelistInfo();
					// A non-object element still adds a default MDSHomelistInfo, so each list
					// keeps one entry per array element and the positions match the server's.
					if (homepojo != null) {
						hpojo.id = homepojo.optString("id");
						hpojo.name = homepojo.optString("name");
						// optInt gives 0 when articleType is absent. optString gives an empty
						// string for missing text fields.
						hpojo.articleType = homepojo.optInt("articleType");
						hpojo.showName = homepojo.optString("showName");
						hpojo.showPic = homepojo.optString("showPic");
					}
					info.homeRecommendList.add(hpojo);
				}
			}
			// 获取官方账号
			JSONArray homeOfficialAccountList = data.optJSONArray("homeOfficialAccountList");
			if (homeOfficialAccountList != null && homeOfficialAccountList.length() > 0) {
				for (int i = 0; i < homeOfficialAccountList.length(); i++) {
					JSONObject officialpojo = homeOfficialAccountList.optJSONObject(i);
					MDSHomelistInfo opojo = new MDSHomelistInfo();
					// Official-account entries read no articleType, unlike recommended entries.
					if (officialpojo != null) {
						opojo.id = officialpojo.optString("id");
						opojo.name = officialpojo.optString("name");
						opojo.showName = officialpojo.optString("showName");
						opojo.showPic = officialpojo.optString("showPic");
					}
					info.homeOfficialAccountList.add(opojo);
				}
			}
			// 获取自定义列表
			JSONArray homeCustomList = data.optJSONArray("homeCustomList");
			if (homeCustomList != null && homeCustomList.length() > 0) {
				for (int i = 0; i < homeCustomList.length(); i++) {
					JSONObject custompojo = homeCustomList.optJSONObject(i);
					MDSHomeCustomInfo cpojo = new MDSHomeCustomInfo();
					if (custompojo != null) {
						// showMode is read as an int, and 0 is used when it is absent.
						cpojo.customName = custompojo.optString("customName");
						cpojo.showMode = custompojo.optInt("showMode");
						// Each custom section has its own article list. These articles read
						// showPicType in addition to the fields used for recommended entries.
						JSONArray articleList = custompojo.optJSONArray("articleList");
						if (articleList != null && articleList.length() > 0) {
							for (int j = 0; j < articleList.length(); j++) {
								JSONObject articlepojo = articleList.optJSONObject(j);
								MDSHomelistInfo apojo = new MDSHomelistInfo();
								if (articlepojo != null) {
									apojo.id = articlepojo.optString("id");
									apojo.name = articlepojo.optString("name");
									apojo.articleType = articlepojo.optInt("articleType");
									apojo.showName = articlepojo.optString("showName");
									apojo.showPic = articlepojo.optString("showPic");
									apojo.showPicType = articlepojo.optInt("showPicType");
								}
								// Articles that are not JSON objects are still added as default
								// entries, so the article count matches articleList.
								cpojo.articleList.add(apojo);
							}
						}
					}
					info.homeCustomList.add(cpojo);
				}
			}
		}
		return info;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
