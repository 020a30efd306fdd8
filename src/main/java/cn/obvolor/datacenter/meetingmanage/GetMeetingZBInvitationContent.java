/*
 * Fetches invitation content for a meeting: the text, a picture URL and zbURL. Both
 * getMeetingZBInvitationContent overloads check the ID and the inviter fields, then build JSON
 * parameters. They URL-encode these as a GetMeetingZBInvitationSMS service call and send it
 * through exec to the create-meeting URL; the four-argument form adds app. parseContentBody turns
 * the response body into a MeetingZBInvitationInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingZBInvitationInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingZBInvitationContent  extends AbstractBusinessDataSub<MeetingZBInvitationInfo>{

	private String tag = GetMeetingZBInvitationContent.class.getName();
	
	/**
	 * These are named values for the app argument of the four-argument overload.
	 */
	public static final String MEETING_APP_GALNEFEN_CONSULTATION = "HVS";
	public static final String MEETING_APP_JIHY = "JIHY";
	public static final String MEETING_APP_KESHI_JIHY = "KESHI_JIHY";
	
	/**
	 * 获取会议邀请内容
	 * @param meetingId 会议ID
	 * @param inviterPhoneId 邀请人手机号码
	 * @param inviterName 邀请人姓名
	 */
	public int getMeetingZBInvitationContent(int meetingId,
			String inviterPhoneId,String inviterName) {
		CustomLog.i(tag, "Call getMeetingZBInvitationContent,meetingId = "
				+ meetingId + " inviterPhoneId=" + inviterPhoneId 
				+ " inviterName=" + inviterName);

		// A null or empty phone number or name, or a zero meetingId, returns -5 before the URL is
		// checked.
		if(meetingId == 0 || inviterPhoneId == null || inviterPhoneId.equals("") 
			|| inviterName == null || inviterName.equals("")){
			CustomLog.e(tag, "getMeetingZBInvitationContent参数不合法");
			return -5;
		}

		// The request goes to the create-meeting URL from ConstConfig; a null or empty URL stops
		// the call with -4.
		if (ConstConfig.getCreateMeetingUrl() == null 
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		
		
		JSONObject paramsJson = new JSONObject();

		try {
			paramsJson.put("meetingId", meetingId);
			paramsJson.put("inviterPhoneId", inviterPhoneId);
			paramsJson.put("inviterName", inviterName);
		} catch (JSONException e) {
			e.printStackTrace();
			return -3;
		}

		String param = URLEncoder.encode(paramsJson.toString());

		// The service name sent is GetMeetingZBInvitationSMS, which differs from the method name.
		String url = "service=GetMeetingZBInvitationSMS&params=" + param;
		
		return exec(ConstConfig.getCreateMeetingUrl(), url);
	}
	
	/**
	 * 获取会议邀请内容
	 * @param app 业务类型
	 * @param meetingId 会议ID
	 * @param inviterPhoneId 邀请人手机号码
	 * @param inviterName 邀请人姓名
	 */
	public int getMeetingZBInvitationContent(String app,int meetingId,
			String inviterPhoneId,String inviterName) {
		// Validation, URL and return codes all match the three-argument overload; the only
		// difference is the extra app key in the JSON.
		CustomLog.i(tag, "Call getMeetingZBInvitationContent,meetingId = "
				+ meetingId + " inviterPhoneId=" + inviterPhoneId 
				+ " inviterName=" + inviterName);

		if(meetingId == 0 || inviterPhoneId == null || inviterPhoneId.equals("") 
			|| inviterName == null || inviterName.equals("")){
			CustomLog.e(tag, "getMeetingZBInvitationContent参数不合法");
			return -5;
		}

		if (ConstConfig.getCreateMeetingUrl() == null 
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		
		
		JSONObject paramsJson = new JSONObject();

		try {
			// app is not validated, so it goes into the JSON exactly as passed.
			paramsJson.put("app", app);
			paramsJson.put("meetingId", meetingId);
			paramsJson.put("inviterPhoneId", inviterPhoneId);
			paramsJson.put("inviterName", inviterName);
		} catch (JSONException e) {
			e.printStackTrace();
			return -3;
		}

		String param = URLEncoder.encode(paramsJson.toString());

		String url = "service=GetMeetingZBInvitationSMS&params=" + param;
		
		return exec(ConstConfig.getCreateMeetingUrl(), url);
	}

	@Override
	protected MeetingZBInvitationInfo parseContentBody(JSONObject jsonObject) throws InvalidateResponseException {
		// A null body throws InvalidateResponseException, and absent fields become empty strings.
		if(jsonObject == null){
			CustomLog.e(tag, "MeetingZBInvitationInfo JSONObject == null");		
			throw new InvalidateResponseException();
		}
		
		MeetingZBInvitationInfo info = new MeetingZBInvitationInfo();
		
		info.invitationSMS = jsonObject.optString("invitationSMS");
		info.meetingPictureURL = jsonObject.optString("meetingPictureURL");
		info.zbURL = jsonObject.optString("zbURL");
		
		
		// Logs the parsed object at error level on every successful parse.
		CustomLog.e(tag, "Test info: "+info.toString());
		
		return info;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
