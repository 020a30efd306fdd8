package cn.obvolor.datacenter.hpucenter.instant.data;

/** Filled from the answer of the hpucenter service. */
public class InstantInfo {
	public String chief;
	public String id;
	public String patientName;
	public String requestDep;
	public String requestHosp;
	public String requestName;
	public String responseName;
	public String state;
}
