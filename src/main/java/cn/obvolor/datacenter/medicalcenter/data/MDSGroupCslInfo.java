package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSGroupCslInfo {
	public String cslPassword;
	public String cslRoomNo;
	public String cslSubject;
}
