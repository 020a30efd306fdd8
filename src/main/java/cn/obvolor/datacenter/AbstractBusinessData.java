package cn.obvolor.datacenter;

import android.text.TextUtils;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * Sends one form-encoded POST and parses the answer with getParser(): onSuccess gets what
 * parseContentBody makes of an OK body, onFail gets the server's code and text, or a local code.
 * When a slave URL is given and the master fails or answers not OK, the slave is tried once.
 */
public class AbstractBusinessData<T> {

	private PostTextHttp httpPost;
	private String requestUrl;
	private boolean bSlaveHttpStatus = false;
	private String tag = getClass().getName();

	/**
	 * Returns 0 when the request is sent, -1 while this instance holds one: only the slave retry and
	 * cancel() clear it.
	 */
	protected int exec(final String url, final String urlParam) {
		return exec(url, null, urlParam);
	}

	protected int exec(final String masterUrl, final String slaveUrl, final String urlParam) {
		if (httpPost != null) {
			return -1;
		}
		requestUrl = bSlaveHttpStatus ? slaveUrl : masterUrl;

		httpPost = new PostTextHttp() {
			@Override
			protected void onRequestFinished(int statusCode, String response) {
				CustomLog.d(tag, "onRequestFinished: " + response);
				Parser notOk = deliver(response);
				if (notOk != null && !retryOnSlave(masterUrl, slaveUrl, urlParam)) {
					onFail(notOk.getHeaderValue(), notOk.getHeaderText());
				}
			}

			@Override
			protected void onRequestFailed(int statusCode) {
				if (!retryOnSlave(masterUrl, slaveUrl, urlParam)) {
					onFail(statusCode, "网络不给力,请稍后重试!");
				}
			}
		};
		httpPost.setURL(requestUrl);
		return httpPost.postUrlEncodeContent(urlParam);
	}

	/**
	 * Parses an answer: onSuccess gets what parseContentBody makes of an OK body, onFail a local
	 * code when there is no parser or the body can't be read. Returns the parser of an answer that
	 * is not OK, for the caller to decide; null when the answer was handled.
	 */
	Parser deliver(String response) {
		Parser parser = getParser();
		if (parser == null) {
			onFail(-131073, "服务器数据异常!");
			return null;
		}
		parser.parse(response);
		if (!parser.isOk()) {
			return parser;
		}
		T result;
		try {
			result = parseContentBody(parser.getHeaderValue(), parser.getBody());
		} catch (InvalidateResponseException e) {
			onFail(-131074, "服务器数据异常!");
			return null;
		} catch (ClassCastException e) {
			onFail(-131075, "服务器数据异常!");
			return null;
		} catch (NumberFormatException e) {
			onFail(-131076, "服务器数据异常!");
			return null;
		}
		onSuccess(result);
		return null;
	}

	/** Sends the request once more to the slave, if there is one and it was not tried yet. */
	private boolean retryOnSlave(String masterUrl, String slaveUrl, String urlParam) {
		if (bSlaveHttpStatus || TextUtils.isEmpty(slaveUrl)) {
			return false;
		}
		CustomLog.w(tag, "connect to slave server: " + slaveUrl);
		bSlaveHttpStatus = true;
		httpPost = null;
		exec(masterUrl, slaveUrl, urlParam);
		return true;
	}

	/**
	 * Blocking form of exec: returns what parseContentBody makes of the answer's body, or null
	 * without a parser or an answer. A failed connection throws ConnectException.
	 */
	protected T execSync(String url, String urlParam) {
		httpPost = new PostTextHttp();
		httpPost.setURL(url);
		requestUrl = url;
		String response;
		try {
			response = httpPost.postUrlEncodeContentSync(urlParam);
		} catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");
			throw new ConnectException(e.getMessage());
		} finally {
			httpPost = null;
		}
		CustomLog.d(tag, "ResponseContent = " + response);
		Parser parser = getParser();
		if (parser == null || response == null) {
			return null;
		}
		parser.parse(response);
		return parseContentBody(parser.getHeaderValue(), parser.getBody());
	}

	public void cancel() {
		bSlaveHttpStatus = false;
		if (null == httpPost) {
			return;
		}
		try {
			httpPost.cancel();
			httpPost = null;
		} catch (Exception e) {
			CustomLog.e(tag, "cancel:" + e.toString());
		}
	}

	protected Parser getParser() {
		return null;
	}

	/** Subclasses override this overload or the one-argument one; otherwise the result is null. */
	protected T parseContentBody(int headerValue, JSONObject body) throws InvalidateResponseException {
		return parseContentBody(body);
	}

	protected T parseContentBody(JSONObject body) throws InvalidateResponseException {
		return null;
	}

	protected void onSuccess(T result) {
	}

	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo
				+ " requestUrl = " + requestUrl);
	}
}
