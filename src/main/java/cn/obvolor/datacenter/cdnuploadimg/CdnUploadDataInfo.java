package cn.obvolor.datacenter.cdnuploadimg;

/** Filled from the answer of the cdnuploadimg service. */
public class CdnUploadDataInfo {
	public String cid;
	public String filepath;

	public String getFilepath() {
		return filepath;
	}
}
