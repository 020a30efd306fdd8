/*
 * Holds one meeting's list entry as public fields with a few accessors, and orders entries by
 * createTime in a direction chosen by meeting type.
 */
package cn.obvolor.datacenter.meetingmanage;

public class GetMeetingInfo implements Comparable<GetMeetingInfo>{
	public int meetingId;
	public String creatorName;
	public String createTime;
	public String topic;
	public int count;
	public int meetingType;// 会议类型 1为即时会议，2为预约会议
	public String expectEndtime;// 预计结束时间
	public String meetingHost;// 会议主持人
	public int hasMeetingPwd;
	public int fixedFlg;
	public String phoneId;
	public int speakersNum; 	//发言人人数
	
	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	public int getMeetingId() {
		return this.meetingId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getPhoneId() {
		return this.phoneId;
	}

	public int getFixedFlg() {
		return fixedFlg;
	}

	public void setFixedFlg(int fixedFlg) {
		this.fixedFlg = fixedFlg;
	}

	public int getSpeakersNum() {
		return speakersNum;
	}

	public void setSpeakersNum(int speakersNum) {
		this.speakersNum = speakersNum;
	}

	/**
	 * Strings start empty and counts start at zero, with hasMeetingPwd set to 1; meetingId and
	 * phoneId keep the Java defaults 0 and null.
	 */
	public GetMeetingInfo() {
		super();
		creatorName = "";
		createTime = "";

		topic = "";
		count = 0;
		meetingType = 0; // 会议类型 1为即时会议，2为预约会议

		expectEndtime = ""; // 预计结束时间

		meetingHost = ""; // 会议主持人

		hasMeetingPwd = 1;
		fixedFlg = 0;
		speakersNum = 0;
	}

	public GetMeetingInfo(GetMeetingInfo gInfo) {
		super();

		// A null source leaves every field at its Java default, so all strings are null and
		// hasMeetingPwd is 0, unlike the no-argument constructor.
		if (gInfo == null) {
			return;
		}

		topic = gInfo.topic;
		creatorName = gInfo.creatorName;
		createTime = gInfo.createTime;
		count = gInfo.count;
		meetingType = gInfo.meetingType; // 会议类型 1为即时会议，2为预约会议

		expectEndtime = gInfo.expectEndtime; // 预计结束时间

		meetingHost = gInfo.meetingHost; // 会议主持人

		hasMeetingPwd = gInfo.hasMeetingPwd;
		fixedFlg = gInfo.fixedFlg;
		meetingId = gInfo.meetingId;
		phoneId = gInfo.phoneId;
		speakersNum = gInfo.speakersNum;
	}

	/**
	 * Only this object's meetingType picks the branch, and createTime on both sides must parse as
	 * a long. Type 1 puts later times first: createTime 100 against 200 returns 1, so this entry
	 * sorts after the other. Type 2 reverses this and returns -1 for the same pair. Any other
	 * type, or a null other, compares as equal.
	 */
	@Override
	public int compareTo(GetMeetingInfo other) {
		if (other == null) {
			return 0;
		}
		// 会议类型 1为即时会议，2为预约会议
		if (meetingType == 1) {
			// 时间排序，即时会议，时间晚的排前面
			if (Long.parseLong(createTime) < Long.parseLong(other.createTime)) {
				return 1;
			}
			return Long.parseLong(createTime) > Long.parseLong(other.createTime) ? -1 : 0;

		}

		else if (meetingType == 2) {
			// 时间排序，预定会议，时间早的排前面
			if (Long.parseLong(createTime) > Long.parseLong(other.createTime)) {
				return 1;
			}
			return Long.parseLong(createTime) < Long.parseLong(other.createTime) ? -1 : 0;
		}
		
		return 0;

	}

}
