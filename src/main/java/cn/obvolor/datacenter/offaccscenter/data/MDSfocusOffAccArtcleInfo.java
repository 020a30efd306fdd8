/*
 * Holds one article entry of a followed official account list as public fields with no logic.
 */
package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class MDSfocusOffAccArtcleInfo {
	public String articleId;
	public String articleTitle;
	public int articleType;
	public int commentNumber;
	public String encipherPwd;
	public String instroduction;
	/**
	 * isEncipher and encipherPwd appear with the same names and types in ArtcleInfo.
	 */
	public int isEncipher;
	public String offaccId;
	public String offaccLoginUrl;
	public String offaccName;
	public int playCount;
	public int praiseNumber;
	public String publishTime;
	public String showImgUrl;
}
