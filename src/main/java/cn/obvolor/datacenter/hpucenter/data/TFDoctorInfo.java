package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TFDoctorInfo {
	public String id;
	public String name;
}
