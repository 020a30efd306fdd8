package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class NoticeInfo {
	public long createTime;
	public String noticeContent;
}
