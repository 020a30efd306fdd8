package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class UploadVideoInfo {
	public long createDate;
	public String fileUrl;
	public String filename;
	public int filesize;
	public String status;
}
