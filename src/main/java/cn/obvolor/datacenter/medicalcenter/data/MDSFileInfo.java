package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSFileInfo {
	public String createTime;
	public String fileName;
	public String fileSize;
	public String id;
	public String url;
}
