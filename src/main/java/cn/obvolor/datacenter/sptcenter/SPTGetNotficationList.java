/*
 * Fetches the notification list for one base and maps each entry of the reply's "data" array into
 * an SPTNotificationInfo. getNotficationList sends token and baseId to student/getNoticeInfo
 * through the inherited exec, and parseContentBody is the override that maps the reply.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTNotificationInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetNotficationList extends MDSAbstractBusinessData<List<SPTNotificationInfo>> {

	public void getNotficationList(String token,String baseId){
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a null token or baseId leaves that
			// field out of the request body.
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getNoticeInfo", jsonObject.toString());
	}
	@Override
	protected List<SPTNotificationInfo> parseContentBody(JSONObject contentBody) {
		List<SPTNotificationInfo> notificationInfos=new ArrayList<SPTNotificationInfo>();
		if (contentBody!=null) {
			JSONArray dataArray = contentBody.optJSONArray("data");
			if (dataArray!=null) {
				// Each index adds one item, even when the entry is not an object, so three entries
				// with a bare string in the middle give three items, the middle one left at
				// defaults.
				for (int i = 0; i <dataArray.length(); i++) {
					JSONObject dataObject = dataArray.optJSONObject(i);
					SPTNotificationInfo notificationInfo = new SPTNotificationInfo();
					if (dataObject!=null) {
						// optString yields "" for a missing key, so absent fields are empty
						// strings, never null; id and noticeFlg use the same key names as the
						// parameters getNotificationDetail sends.
						notificationInfo.notifId = dataObject.optString("id");
						notificationInfo.notifTitle = dataObject.optString("title");
						notificationInfo.notifContent = dataObject.optString("content");
						notificationInfo.notifIntr = dataObject.optString("descp");
						notificationInfo.notifPublisher = dataObject.optString("publisher");
						notificationInfo.notifFlg = dataObject.optString("noticeFlg");
						notificationInfo.publishTime = dataObject.optString("publishTime");
					}
					notificationInfos.add(notificationInfo);
				}
			}
		}
		return notificationInfos;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
