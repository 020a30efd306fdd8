package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class ArtcleInfo {
	public String articleId;
	public int articleType;
	public String encipherPwd;
	public int isEncipher;
	public int playCount;
	public String previewUrl;
	public String publishTime;
	public String title;
}
