/*
 * Requests the list of current meetings for a token and turns the reply into a list of
 * GetMeetingInfo. getNowMeetings checks its input and posts a form body through exec.
 * GetNowMeetingsParser decodes the reply and, when a second reply is joined on, copies that
 * reply's data array into the body under data2. parseContentBody reads data and, if data2 is
 * present, merges it in without duplicates, sorts conferences and intercoms separately and puts
 * conferences first. ProcessInfo is the one place that maps JSON fields onto a GetMeetingInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataBoth;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: GetNowMeetings
* @description: 获取云会议列表
*/
@NBSInstrumented
public abstract class GetNowMeetings extends AbstractBusinessDataBoth<List<GetMeetingInfo>>{
	
	/** 本类的TAG */
	private String tag = GetNowMeetings.class.getName();
	
	/**
	 * @description: 构造函数
	 */
	public GetNowMeetings() {
		super();
	}
	
	/**
	 * @description: get now meetings
	 * @param token String
	 * @return int
	 */
	public int getNowMeetings(String token) {
		CustomLog.i(tag,"call getNowMeetings");
		// The checks run in order: an empty token returns -5 before an empty meetings URL returns
		// -4, so a call with both missing reports -5.
		if(token ==null ||token.equals("")) {
			CustomLog.e(tag, "token为空");
			return -5;
		} else if (ConstConfig.getGetMeetingsUrl() == null || ConstConfig.getGetMeetingsUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		} else {
			try {
				JSONObject querey = new JSONObject();
				querey.put("token", token);
				// The params value is the JSON query, URL-encoded; for token abc the body is
				// service=GetNowMeetings&params=%7B%22token%22%3A%22abc%22%7D.
				String requestBody = "service=GetNowMeetings&params="+URLEncoder.encode(querey.toString());
				// Besides the primary meetings URL, exec gets a second address made of the slave
				// meeting-management prefix followed by bmsWebDomainSuffix, and its return value
				// is passed straight back.
				return exec(ConstConfig.getGetMeetingsUrl(),
						ConstConfig.getSlaveMeetingManagementHttpUrlPrefix()+ConstConfig.bmsWebDomainSuffix,
						requestBody);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
			}
			// Reached only when building or sending the request threw; the exception message is
			// logged and -3 is returned.
			return -3;
		}
		
	}
	
	/* 
	 * @description: now meetings 解析
	 */
	@Override
	protected List<GetMeetingInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo != null) {
				CustomLog.d(tag, jo.toString());
				// res collects every entry of data in order, while conferences (meetingType 1) and
				// intercoms (meetingType 2) are filled alongside so they can be regrouped if data2
				// arrives.
				List<GetMeetingInfo> res = new ArrayList<GetMeetingInfo>();
				List<GetMeetingInfo> conferences = new ArrayList<GetMeetingInfo>();
				List<GetMeetingInfo> intercoms = new ArrayList<GetMeetingInfo>();
				JSONArray arr = jo.optJSONArray("data");
				// A missing data array leaves all three lists empty rather than failing; a
				// non-object element makes getJSONObject throw, which ends as
				// InvalidateResponseException.
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					GetMeetingInfo info = new GetMeetingInfo();
					ProcessInfo(o, info);
					
					res.add(info);
					if(info.meetingType == 1)
						conferences.add(info);
					else if(info.meetingType == 2)
						intercoms.add(info);
				}
				// size fixes how many leading res entries came from data, so data2 items are
				// checked for duplicates only against data and not against each other.
				int size = res.size();
				
				arr = jo.optJSONArray("data2");
				// Without data2, res is returned in the server's data order and keeps meetings of
				// every type.
				if(arr == null || arr.length()<= 0){
					CustomLog.e(tag, "GetNowMeetings data2==null || length=0");

				}else{
					CustomLog.e(tag, "GetNowMeetings data2!=null && length>0");

					for (int i = 0; i < arr.length(); i++){
						JSONObject o = arr.getJSONObject(i);
						GetMeetingInfo info = new GetMeetingInfo();
						ProcessInfo(o, info);
						// skip meetings already present in the first list
						boolean exist = false;
						for(int j=0;j<size;j++){
							// Two entries are the same meeting only when both meetingId and
							// phoneId match; id 12 with phone p1 in data hides id 12 with p1 in
							// data2, but not id 12 with p2.
							if(info.meetingId==res.get(j).getMeetingId()&&info.phoneId.equals(res.get(j).getPhoneId())){
								exist = true;
								break;
							}
						}
						if(exist==false){
							if(info.meetingType == 1)
								conferences.add(info);
							else if(info.meetingType == 2)
								intercoms.add(info);
						}
					}
					
					// Each group is sorted by GetMeetingInfo's natural ordering, which
					// Collections.sort needs that type to provide.
					Collections.sort(conferences);
					Collections.sort(intercoms);
					
					// res is rebuilt as all conferences followed by all intercoms, so entries
					// whose meetingType is neither 1 nor 2 do not appear in this result.
					res.clear();
					for(int i=0;i<conferences.size();i++){
						res.add(conferences.get(i));
					}
					for(int i=0;i<intercoms.size();i++){
						res.add(intercoms.get(i));
					}
					
				}

				return res;
			} else {
				CustomLog.e(tag, "GetNowMeetings jo == null");
				// A null body is treated as an invalid response, the same as malformed JSON below.
				throw new InvalidateResponseException();
			}
		} catch (JSONException e) {
			CustomLog.e(tag, " GetNowMeetings invalidate reponse" );
			throw new InvalidateResponseException();
		}
	}
	
	/**
	 * @description: ProcessInfo
	 * @param o JSONObject
	 * @param info GetMeetingInfo
	 * @return GetMeetingInfo
	 */
	private GetMeetingInfo ProcessInfo(JSONObject o,GetMeetingInfo info){
		// optString and optInt do not throw on a missing key; they give an empty string or 0, so
		// phoneId is never null when equals is called on it.
		info.createTime = o.optString("createTime");
		info.creatorName = o.optString("creatorName");
		info.meetingId = o.optInt("meetingId");
		info.phoneId = o.optString("phoneId");
		info.topic = o.optString("topic");
		info.meetingType = o.optInt("meetingType");
		info.hasMeetingPwd = o.optInt("hasMeetingPwd");
		info.meetingHost = o.optString("meetingHost");
		info.expectEndtime = o.optString("expectEndtime");
		
		
		return info;
	}

	/* 
	 * @description: getParser
	 */
	@Override
	protected Parser getParser() {
		// A fresh GetNowMeetingsParser is returned so that the two-part reply is understood; the
		// other services in this package use MeetingManageParser.
		return new GetNowMeetingsParser();
	}
	
}
