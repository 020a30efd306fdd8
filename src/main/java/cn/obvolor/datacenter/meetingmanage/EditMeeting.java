/*
 * Sends an edit-meeting request. editMeeting checks the token and the configured edit URL, then
 * packs the token, meeting ID and participant contacts into a JSON object. It URL-encodes that
 * object as the params value of a service=EditMeeting string, hands it to the inherited exec and
 * returns exec's result. getParser supplies an EditMeetingParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EditMeeting extends AbstractBusinessData<ResponseEmpty> {

	private String tag = EditMeeting.class.getName();

	/**
	 * 编辑会议信息
	 * 
	 * @param String
	 *            token 认证字段
	 * @param int meetingId 会议ID
	 * @param String
	 *            userContact 参与会议的人员信息
	 */

	public int editMeeting(String token, int meetingId, String userContact) {
		CustomLog.i(tag, " editMeeting, meetingId:" + meetingId
				 + "userContact:"+userContact);

		// A null or empty token stops the call with -5 before any request is built, and before the
		// URL is checked.
		if (null == token || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}

		if (null == ConstConfig.getEditMeetingUrl()
				|| ConstConfig.getEditMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		JSONObject params = new JSONObject();

		try {
			
			params.put("token", token);
			params.put("meetingId", meetingId);
			params.put("userContact", userContact);

		} catch (JSONException e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}

		// The JSON text is URL-encoded so it can sit as a single value after params= in the
		// request string.
		String paramStr = URLEncoder.encode(params.toString());
		String urlStr = "service=EditMeeting&params=" + paramStr;

		return exec(ConstConfig.getEditMeetingUrl(), urlStr);

	}

	@Override
	protected Parser getParser() {
		return new EditMeetingParser();
	}

}
