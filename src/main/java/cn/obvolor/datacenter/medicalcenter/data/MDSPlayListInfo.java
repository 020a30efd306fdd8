package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSPlayListInfo {
	public String id;
	public String name;
	public String previewUrl;
	public String progress;
	public String showFlg;
}
