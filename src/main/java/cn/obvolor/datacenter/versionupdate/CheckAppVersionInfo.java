package cn.obvolor.datacenter.versionupdate;

/** Filled from the answer of the versionupdate service. */
public class CheckAppVersionInfo {
	public String appHashCode;
	public String appInstallPackage;
	public String appInstallVersion;
	public int checkValue;
	public String descriptions;
	public long interval;
	public int isForcedInstall;
	public String updatePlugin;
}
