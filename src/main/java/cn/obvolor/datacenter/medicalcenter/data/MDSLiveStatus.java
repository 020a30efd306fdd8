package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSLiveStatus {
	public String playurl;
	public int status;
	public String stillurl;
}
