package cn.obvolor.datacenter.JecCenter.data;

import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;

import java.util.ArrayList;
import java.util.List;

/** A group of meetings from the enterprise contacts service. */
public class MeetingGroupInfo {
	public String groupName;
	public int groupType;
	public int meetingCount;
	public List<GetMeetingInfo> meetingInfos = new ArrayList<GetMeetingInfo>();

	public void addGroupMeetingInfo(GetMeetingInfo info) {
		meetingInfos.add(info);
	}
}
