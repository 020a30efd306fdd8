/*
 * Holds one article's detail from the offaccscenter answer, with customized contents, schedules
 * and videos as three nested lists.
 */
package cn.obvolor.datacenter.offaccscenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the offaccscenter service. */
public class ArticleDetailInfo {
	public String accessPassword;
	public String commentType;
	public String creator;
	/**
	 * All three lists start empty, so an article without them reads as zero entries rather than
	 * null.
	 */
	public List<ArticleDetailInfoCts> customizedContents = new ArrayList<ArticleDetailInfoCts>();
	public String description;
	public String introduction;
	public String label;
	public String name;
	public String previewUrl;
	public List<ArticleDetailInfoSds> schedules = new ArrayList<ArticleDetailInfoSds>();
	public List<ArticleDetailInfoVideos> videos = new ArrayList<ArticleDetailInfoVideos>();
}
