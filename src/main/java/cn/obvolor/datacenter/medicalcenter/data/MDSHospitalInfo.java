package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSHospitalInfo {
	public String hospitalId;
	public String hospitalName;
}
