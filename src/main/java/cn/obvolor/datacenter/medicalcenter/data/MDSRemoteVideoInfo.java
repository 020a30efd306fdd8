package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSRemoteVideoInfo {
	public String account;
	public String department;
	public String hospital;
	public String id;
	public String roomName;
}
