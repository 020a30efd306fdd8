/*
 * Fetches a group's notice from group/noticeinfo and decodes it into a NoticeInfo.
 * appGetGroupNotice returns -3 without sending anything if a parameter cannot be added, and
 * otherwise returns whatever exec returns. parseContentBody URL-decodes the notice text and copies
 * its creation time.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.NoticeInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 获得群公告
 */
@NBSInstrumented
public abstract class MDSUserGetGrougNotice extends MDSAbstractBusinessData<NoticeInfo> {
	private String tag=MDSUserGetGrougNotice.class.getName();
	public int appGetGroupNotice(String token, String groupId){
		CustomLog.d(tag, "appGetGroupQrCode groupId = "+groupId);
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("groupId", groupId);
		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "group/noticeinfo",param.toString());
	}
	@Override
	protected NoticeInfo parseContentBody(JSONObject body) {
		NoticeInfo noticeInfo = new NoticeInfo();
		JSONObject data = body.optJSONObject("data");
		if(data != null){
			try {
				data = body.getJSONObject("data");
				// URLDecoder turns + into a space and %xx sequences into bytes in the platform
				// charset, so a%2Bb+c becomes "a+b c". A malformed % sequence throws, which the
				// catch logs, and then neither field is set from this reply.
				noticeInfo.noticeContent = URLDecoder.decode(data.optString("noticeContent"));
				noticeInfo.createTime = data.optLong("createTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return noticeInfo;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
