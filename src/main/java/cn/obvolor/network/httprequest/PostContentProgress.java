package cn.obvolor.network.httprequest;

/** Receives the share of a multipart body sent so far. */
public interface PostContentProgress {

	void onPostProgress(int percent);
}
