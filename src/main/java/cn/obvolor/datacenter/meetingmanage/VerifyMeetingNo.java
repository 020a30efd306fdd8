/*
 * Asks the server whether a meeting number is valid by posting the VerifyMeetingNo service with a
 * token and a meeting id. It returns -5 for a null or empty token, -4 when no verify URL is
 * configured, -3 if building or sending throws, and otherwise the result of exec. The reply is
 * parsed with MeetingManageParser and typed as an empty response. The class is abstract, so it is
 * used through a subclass.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class VerifyMeetingNo extends AbstractBusinessDataSub<cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty> {

	private String tag = VerifyMeetingNo.class.getName();

	/**
	 * @Description: 验证会议号是否正确
	 * @param token
	 *            用户令牌
	 * @param meetingId
	 *            int 会议号码
	 */
	public int verifymeetingNo(String token, int meetingId) {

		CustomLog.i(tag, "call verifymeetingNo token : " + (token == null ? null : "***"));
	
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "token不合法");
			return -5;
		}
		
		if (ConstConfig.getVerifyMeetingNoUrl() == null
				|| ConstConfig.getVerifyMeetingNoUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		try {
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			// meetingId is not range-checked, so any int, zero or negative included, is sent as
			// is.
			jo.put("meetingId", meetingId);

			CustomLog.d(
					tag,
					"verifymeetingNo successservice=VerifyMeetingNo" + "&meetingId="
							+ meetingId);

			String encodeStr = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(jo));
			String paramStr = "service=VerifyMeetingNo" + "&params="
					+ encodeStr;

			int result = exec(ConstConfig.getVerifyMeetingNoUrl(), paramStr);

			return result;
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());

			return -3;
		}
	}
	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
