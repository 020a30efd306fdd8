package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class ArticleDetailInfoSds {
	public String content;
	public String schedueDate;
	public String showType;
}
