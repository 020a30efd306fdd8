/*
 * Fetches one meeting's details by its ID. getMeetingInfomation validates the ID and the URL,
 * sends a GetMeetingInfo service request through exec and returns exec's code. parseContentBody
 * turns the response body into a MeetingInfomation.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingInfomation extends AbstractBusinessDataSub<MeetingInfomation> {

	private String tag = GetMeetingInfomation.class.getName();

	/**通过会议编号获取会议详细信息
	 * 
	 * @param meetingId 会议编号
	 * @return 返回码
	 */
	public int getMeetingInfomation(int meetingId) {
		
		CustomLog.i(tag, "call getMeetingInfomation ,meetingId = " + meetingId);

		// Zero is treated as a missing meeting ID and returns -5; negative IDs pass this check.
		if (meetingId ==0) {
			CustomLog.e(tag, "meetingId 为0");
			return -5;
		}

		if (null == ConstConfig.getMeetingInfomationUrl()
				|| ConstConfig.getMeetingInfomationUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject params = new JSONObject();
		try {
			
			params.put("meetingId", meetingId);

		} catch (JSONException e) {
			e.printStackTrace();
			return -3;
		}
		String paramStr = URLEncoder.encode(params.toString());
		// The service name sent is GetMeetingInfo, which is not the same as the method's name.
		String urlStr = "service="+"GetMeetingInfo"+"&params=" + paramStr;
		return exec(ConstConfig.getMeetingInfomationUrl(), urlStr);

	}
	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
	
	@Override
	protected MeetingInfomation parseContentBody(JSONObject jsonObject)
			throws InvalidateResponseException {
		// A null body is rejected by throwing InvalidateResponseException, instead of returning an
		// empty object.
		if(jsonObject == null){
			CustomLog.e(tag, "getMeetingInfomation JSONObject == null");
			throw new InvalidateResponseException();
		}
		
		MeetingInfomation info = new MeetingInfomation();
		
		// optString and optInt do not throw on missing keys. An absent string field becomes the
		// empty string and an absent number becomes 0, so a sparse response still yields a
		// complete object filled with those defaults.
		info.enterpriseId 		= jsonObject.optString("enterpriseId");
		info.terminalAccount 	= jsonObject.optString("terminalAccount");
		info.terminalAccountName = jsonObject.optString("terminalAccountName");
		info.expectStarttime 	= jsonObject.optString("expectStarttime");
		info.expectEndtime 		= jsonObject.optString("expectEndtime");
		info.realStarttime 		= jsonObject.optString("realStarttime");
		info.realEndtime 		= jsonObject.optString("realEndtime");
		info.meetingName 		= jsonObject.optString("meetingName");
		info.topic 				= jsonObject.optString("topic");
		// meetingId is read back from the response body, not copied from the request argument.
		info.meetingId 			= jsonObject.optInt("meetingId");
		info.numberOfsquares 	= jsonObject.optInt("numberOfsquares");
		info.meetingStatus      = jsonObject.optInt("meetingStatus");
		info.meetingType		= jsonObject.optInt("meetingType");
		info.yyBeginTime		= jsonObject.optString("yyBeginTime");
		info.meetingHost		= jsonObject.optString("meetingHost");
		info.hasMeetingPwd		= jsonObject.optInt("hasMeetingPwd");
		
		return info;
	}
	
	
}
