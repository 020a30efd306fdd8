/*
 * Loads the token's meetings arranged into groups. getMeetingGroupList posts the token to
 * meeting/grouplist on the main Jec URL and, when set, the slave URL through the inherited exec.
 * parseContentBody turns each meetingList entry into a MeetingGroupInfo with its name, count and
 * type. It then fills that entry with one GetMeetingInfo per groupMeetingList item via
 * ProcessInfo.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JecCenter.data.MeetingGroupInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingGroupList extends AbstractBusinessDataBothSeq<List<MeetingGroupInfo>>{
	
	private static final String TAG = "GetMeetingList";

	public int getMeetingGroupList(String token){
		CustomLog.i(TAG, "GetMeetingGroupList");
		// A null or empty token returns -5 and no request is made; an exception while building or
		// sending returns -3.
		if(token == null || token.equals("")){
			CustomLog.e(TAG, "token为空");
			return -5;
		}
		try{
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			// Without a slave URL the second address is an empty string.
			if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
				return exec(ConstConfig.getJecUrl() + "meeting/grouplist",
						"", jo.toString());
			}
			return exec(ConstConfig.getJecUrl() + "meeting/grouplist",
					ConstConfig.getJecSlaveUrl() + "meeting/grouplist", jo.toString());
		}catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
			return -3;
		}
	}
	
	@Override
	protected List<MeetingGroupInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(TAG, "GetMeetingGroupList jo == null");
				throw new InvalidateResponseException();
			}
			JSONObject data = jo.optJSONObject("data");
			// count is only logged; the list size comes from the meetingList array.
			CustomLog.d(TAG, "GetMeetingGroupList count=" + data.optInt("count"));
			List<MeetingGroupInfo> meetingGroupList = new ArrayList<MeetingGroupInfo>();
			JSONArray meetingArray = data.optJSONArray("meetingList");
			if (meetingArray != null) {
				for (int i = 0; i < meetingArray.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object,
					// which is turned into InvalidateResponseException below, so one bad entry
					// fails the whole response.
					JSONObject meeting = meetingArray.getJSONObject(i);
					if (meeting != null) {
						MeetingGroupInfo meetingGroup = new MeetingGroupInfo();
						meetingGroup.groupName = meeting.optString("groupName");
						meetingGroup.meetingCount = meeting.optInt("meetingCount");
						meetingGroup.groupType = meeting.optInt("groupType");
						JSONArray groupMeetingArray = meeting.optJSONArray("groupMeetingList");
						if (groupMeetingArray != null) {
							for (int j = 0; j < groupMeetingArray.length(); j++) {
								JSONObject groupMeeting = groupMeetingArray.getJSONObject(j);
								if (groupMeeting != null) {
									GetMeetingInfo groupMeetingInfo = new GetMeetingInfo();
									// Each meeting is filled field by field and added to its group
									// in array order.
									groupMeetingInfo = ProcessInfo(groupMeeting,groupMeetingInfo);
									meetingGroup.addGroupMeetingInfo(groupMeetingInfo);
								}
							}
						}
						meetingGroupList.add(meetingGroup);
					}
				}
			}
			return meetingGroupList;
		} catch (JSONException e) {
			CustomLog.e(TAG, " GetMeetingGroupList invalidate reponse");
			throw new InvalidateResponseException();
		}
	}
	
	/**
	 * Copies the meeting fields into the given object and returns that same object; keys missing
	 * from json leave 0 for numbers and an empty string for text, e.g. no speakersNum gives
	 * speakersNum 0.
	 */
	private GetMeetingInfo ProcessInfo(JSONObject json, GetMeetingInfo Info) {
		Info.meetingId = json.optInt("meetingId");
		Info.phoneId = json.optString("phoneId");
		Info.createTime = json.optString("createTime");
		Info.creatorName = json.optString("creatorName");
		Info.topic = json.optString("topic");
		Info.meetingType = json.optInt("meetingType");
		Info.hasMeetingPwd = json.optInt("hasMeetingPwd");
		Info.meetingHost = json.optString("meetingHost");
		Info.expectEndtime = json.optString("expectEndtime");
		Info.speakersNum = json.optInt("speakersNum");
		Info.fixedFlg = json.optInt("fixedFlg");
		return Info;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
