package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSVisitorInfo {
	public String token;
	public long validityTime;
}
