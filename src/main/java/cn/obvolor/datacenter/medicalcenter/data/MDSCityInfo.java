package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSCityInfo {
	public String cityId;
	public String cityName;
}
