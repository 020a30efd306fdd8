/*
 * Loads the token's meetings as a flat list. getMeetingList posts the token to meeting/list on the
 * main Jec URL, plus the slave URL when one is set, through the inherited exec. parseContentBody
 * maps each meetingList entry to a GetMeetingInfo through ProcessInfo, in array order.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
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

public class GetMeetingList extends AbstractBusinessDataBothSeq<List<GetMeetingInfo>>{
	
	private static final String TAG = "GetMeetingList";

	public int getMeetingList(String token){
		CustomLog.i(TAG, "getMeetingList");
		// Returns -5 without a request for a null or empty token, and -3 if building or sending
		// the body throws.
		if(token == null || token.equals("")){
			CustomLog.e(TAG, "token为空");
			return -5;
		}
		try{
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
				return exec(ConstConfig.getJecUrl() + "meeting/list",
						"", jo.toString());
			}
			return exec(ConstConfig.getJecUrl() + "meeting/list",
					ConstConfig.getJecSlaveUrl() + "meeting/list", jo.toString());
		}catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
			return -3;
		}
	}
	
	@Override
	protected List<GetMeetingInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(TAG, "getMeetingList jo == null");
				throw new InvalidateResponseException();
			}
			JSONObject data = jo.optJSONObject("data");
			// count is logged only; the result holds one entry per array element.
			CustomLog.d(TAG, "getMeetingList count=" + data.optInt("count"));
			JSONArray jsonArray = data.optJSONArray("meetingList");
			List<GetMeetingInfo> meetingInfoList = new ArrayList<GetMeetingInfo>();
			// A missing meetingList ends the loop at once and yields an empty list.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				// An element that is not an object throws JSONException, which is rethrown as
				// InvalidateResponseException, failing the whole parse.
				JSONObject jsob = jsonArray.getJSONObject(i);
				GetMeetingInfo meetingInfoTemp = new GetMeetingInfo();
				meetingInfoTemp = ProcessInfo(jsob,meetingInfoTemp);
				meetingInfoList.add(meetingInfoTemp);
			}
			return meetingInfoList;
		} catch (JSONException e) {
			CustomLog.e(TAG, " getMeetingList invalidate reponse");
			throw new InvalidateResponseException();
		}
	}
	
	/**
	 * Fills and returns the passed object; absent keys give 0 or an empty string, so a meeting
	 * without hasMeetingPwd reads as 0.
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
