/*
 * Fetches one notification by id and noticeFlg from student/getNoticeDetail and maps the reply's
 * "data" object, including its attachment list, into a single SPTNotificationInfo. The request
 * body is built the same way as the list request and handed with the URL to the inherited exec;
 * parseContentBody is the override that maps the result.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFPdfInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTNotificationInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetNotificationDetail extends MDSAbstractBusinessData<SPTNotificationInfo> {

	public void getNotificationDetail(String token,String id,String noticeFlg){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("id", id);
			jsonObject.put("noticeFlg", noticeFlg);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getNoticeDetail", jsonObject.toString());
	}
	@Override
	protected SPTNotificationInfo parseContentBody(JSONObject contentBody) {
		// A missing body or "data" object still returns a non-null SPTNotificationInfo with its
		// default fields.
		SPTNotificationInfo notificationInfo = new SPTNotificationInfo();
		if (contentBody!=null) {
			JSONObject dataObject = contentBody.optJSONObject("data");
			if (dataObject!=null) {
				notificationInfo.notifId = dataObject.optString("id");
				notificationInfo.notifTitle = dataObject.optString("title");
				// Only content is percent-decoded, turning %XX escapes back into characters and
				// '+' into spaces; a malformed escape makes decode throw IllegalArgumentException,
				// which is not caught here.
				notificationInfo.notifContent = URLDecoder.decode(dataObject.optString("content"));
				notificationInfo.notifIntr = dataObject.optString("descp");
				notificationInfo.notifPublisher = dataObject.optString("publisher");
				notificationInfo.publishTime = dataObject.optString("publishTime");
				// Each attachPaths entry becomes one TFPdfInfo carrying name and url, and a
				// non-object entry still adds an empty one, so the attachment count matches the
				// array length.
				JSONArray patharray = dataObject.optJSONArray("attachPaths");
				if (patharray!=null) {
					for (int i = 0; i < patharray.length(); i++) {
						JSONObject pathObject = patharray.optJSONObject(i);
						TFPdfInfo pdfInfo = new TFPdfInfo();
						if (pathObject!=null) {
							pdfInfo.pdfName = pathObject.optString("name");
							pdfInfo.pdfUrl = pathObject.optString("url");
						}
						notificationInfo.attachmentPaths.add(pdfInfo);
					}
				}
			}
		}
		return notificationInfo;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
