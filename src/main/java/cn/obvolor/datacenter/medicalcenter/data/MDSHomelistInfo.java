package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSHomelistInfo {
	public int articleType;
	public String id;
	public String name;
	public String showName;
	public String showPic;
	public int showPicType;
}
