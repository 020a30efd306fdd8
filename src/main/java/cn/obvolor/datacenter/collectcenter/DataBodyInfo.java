/*
 * Public-field record of one collected item from the collectcenter service, with no methods.
 */
package cn.obvolor.datacenter.collectcenter;

import java.util.List;

/** Filled from the answer of the collectcenter service. */
public class DataBodyInfo {
	public String ArticleId;
	public String ForwarderHeaderUrl;
	public String ForwarderName;
	public String ForwarderNube;
	public String articleType;
	public String combineHeadUrl;
	/**
	 * Nests further DataBodyInfo records, so one item can hold a tree of items; the list starts
	 * null rather than empty.
	 */
	public List<DataBodyInfo> combineInfoList;
	public String combineName;
	public String compressPath;
	public String createTime;
	public String duration;
	public String fileName;
	public String fileType;
	public String groupName;
	public String introduction;
	public String isforwarded;
	public String localUrl;
	public String messageTime;
	public String name;
	public String offAccLogoUrl;
	public String officialAccountId;
	/**
	 * Sizes and times such as photoHeight, photoWidh, duration and size are held as Strings and
	 * need parsing before use.
	 */
	public String photoHeight;
	public String photoWidh;
	public String previewUrl;
	public String remoteUrl;
	public String size;
	public String thumbnailRemoteUrl;
	public String title;
	public String txt;
	/**
	 * type is the only int field and is 0 when never set.
	 */
	public int type;
}
