package cn.obvolor.datacenter.collectcenter;

/** Filled from the answer of the collectcenter service. */
public class WebDataInfo {
	public String footStr;
	public String headStr;
	public String htmlStr;
	public String imageUrl;
	public String titleStr;
}
