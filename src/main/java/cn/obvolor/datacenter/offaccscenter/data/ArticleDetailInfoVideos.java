package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class ArticleDetailInfoVideos {
	public String cotentType;
	public String creator;
	public String fileName;
	public String introduction;
	public String sort;
	public String updated;
}
