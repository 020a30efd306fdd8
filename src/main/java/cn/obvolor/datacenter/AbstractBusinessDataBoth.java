package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

/**
 * Sends one form-encoded POST to both the master and the slave server. When both answer, the
 * parser gets the two answers joined by "0_|_0" (master first); when only one answers, it gets
 * that one; when neither does, onFail gets the last failure.
 */
public class AbstractBusinessDataBoth<T> extends AbstractBusinessData<T> {

	private static final String ANSWER_SEPARATOR = "0_|_0";

	private PostTextHttp masterPost;
	private PostTextHttp slavePost;
	private String masterAnswer;
	private String slaveAnswer;
	private int pending;
	private String tag = getClass().getName();

	/** Returns 0 when a request is sent, -1 while this instance holds one. */
	@Override
	protected int exec(String masterUrl, String slaveUrl, String urlParam) {
		if (masterPost != null) {
			return -1;
		}
		pending = 2;
		masterAnswer = null;
		slaveAnswer = null;
		masterPost = post(masterUrl, urlParam, true);
		slavePost = post(slaveUrl, urlParam, false);
		int masterResult = masterPost.postUrlEncodeContent(urlParam);
		int slaveResult = slavePost.postUrlEncodeContent(urlParam);
		return masterResult == 0 || slaveResult == 0 ? 0 : -1;
	}

	private PostTextHttp post(String url, String urlParam, final boolean master) {
		PostTextHttp post = new PostTextHttp() {
			@Override
			protected void onRequestFinished(int statusCode, String response) {
				CustomLog.d(tag, "onRequestFinished(" + (master ? "master" : "slave") + "): " + response);
				if (master) {
					masterAnswer = response;
				} else {
					slaveAnswer = response;
				}
				answered(statusCode);
			}

			@Override
			protected void onRequestFailed(int statusCode) {
				CustomLog.e(tag, (master ? "master" : "slave") + " failed: " + statusCode);
				answered(statusCode);
			}
		};
		post.setURL(url);
		return post;
	}

	private void answered(int statusCode) {
		if (--pending > 0) {
			return;
		}
		if (masterAnswer == null && slaveAnswer == null) {
			onFail(statusCode, "网络不给力,请稍后重试!");
			return;
		}
		String response = masterAnswer == null ? slaveAnswer
				: slaveAnswer == null ? masterAnswer : masterAnswer + ANSWER_SEPARATOR + slaveAnswer;
		Parser notOk = deliver(response);
		if (notOk != null) {
			onFail(notOk.getHeaderValue(), notOk.getHeaderText());
		}
	}

	@Override
	public void cancel() {
		if (masterPost == null) {
			return;
		}
		masterPost.cancel();
		slavePost.cancel();
		masterPost = null;
		slavePost = null;
	}
}
