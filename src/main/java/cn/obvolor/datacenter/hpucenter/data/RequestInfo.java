package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class RequestInfo {
	public String id;
	public String patientName;
	public String rangeNumber;
	public String requestDep;
	public String requestHosp;
	public String requestName;
	public String responseNames;
	public int state;
}
