package cn.obvolor.datacenter.OlsCenter.data;

/** Filled from the answer of the OlsCenter service. */
public class ResponsePackageInfo {
	public String name;
	public String sha1;
	public int upgradeFlg;
	public String url;
	public String version;
}
