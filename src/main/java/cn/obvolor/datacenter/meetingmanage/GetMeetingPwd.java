/*
 * Gets a meeting's join password. getMeetingPwd validates the token and the URL, then sends a
 * GetMeetingPwd service request that carries the token and the meeting ID. It hands exec both the
 * main and the slave password URL from ConstConfig. parseContentBody keeps only meetingPwd from
 * the response body.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.GetMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingPwd extends AbstractBusinessDataDouble<GetMeetingPwdInfo> {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	protected final String TAG = this.getClass().getName();

	/**通过会议ID获取与会密码
	 * 
	 * @param String token 认证字段
	 * @param int meetingId 会议编号
	 * @return 返回码
	 */

	public int getMeetingPwd(String token, int meetingId) {
		CustomLog.i(TAG, "meetingId=" + meetingId);

		if (null == token || token.equals("")) {
			CustomLog.e(TAG, "参数token为空");
			return -5;
		}

		if (null == String.valueOf(meetingId)
				|| String.valueOf(meetingId).equals("")) {
			CustomLog.e(TAG, "参数meetingId为空");
			return -5;
		}

		// Only the main URL is checked here; the slave URL is passed to exec as it is.
		if (null == ConstConfig.getGetMeetingPwdUrl()
				|| ConstConfig.getGetMeetingPwdUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}

		JSONObject params = new JSONObject();

		try {
			params.put("token", token);
			params.put("meetingId", meetingId);
		} catch (JSONException e) {
			return -3;
		}

		String paramStr = URLEncoder.encode(params.toString());
		String urlStr = "service=GetMeetingPwd&params=" + paramStr;

		return exec(ConstConfig.getGetMeetingPwdUrl(),
				ConstConfig.getSlaveGetMeetingPwdUrl(), urlStr);
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected GetMeetingPwdInfo parseContentBody(JSONObject jsonObject)
			throws InvalidateResponseException {
		if (jsonObject == null) {
			CustomLog.e(TAG, "GETMEETINGPWD JSONObject == null");
			throw new InvalidateResponseException();

		}

		GetMeetingPwdInfo info = new GetMeetingPwdInfo();

		// A missing meetingPwd yields the empty string, not null.
		info.meetingPwd = jsonObject.optString("meetingPwd");

		return info;
	}

}
