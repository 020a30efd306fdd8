package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class ArticleDetailInfoCts {
	public String content;
	public String title;
}
