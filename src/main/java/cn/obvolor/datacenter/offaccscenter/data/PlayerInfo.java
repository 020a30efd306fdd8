package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class PlayerInfo {
	public String poster;
	public int previewType;
	public String url;
}
