package cn.obvolor.datacenter.OlsCenter.data;

/** Filled from the answer of the OlsCenter service. */
public class RequestPacketInfo {
	public String name;
	public String version;

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
