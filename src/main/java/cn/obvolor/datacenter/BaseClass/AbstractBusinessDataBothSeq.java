/*
 * Sends a request body by HTTP POST to a master URL and, when that attempt fails, retries once
 * against a slave URL, either synchronously (returning the parsed body or null) or asynchronously
 * (reporting through onSuccess/onFail). Subclasses supply the Parser through getParser and turn
 * the parsed JSON body into T through parseContentBody. The retry is driven by the instance flag
 * bSlaveHttpStatus: a failure on the master sets it, clears httpPost and calls the same method
 * again, and a failure while it is set ends the chain. Each request method writes the shared
 * httpPost and requestUrl fields, so one instance handles one request chain at a time.
 */
package cn.obvolor.datacenter.BaseClass;

import android.text.TextUtils;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Base for request classes; without overrides, getParser returns null, so every sync call fails
 * over and then returns null, and every async response ends in onFail.
 */
public class AbstractBusinessDataBothSeq<T> {
	
	/**
	 * Uses the runtime class name, so log lines show the concrete subclass rather than this base
	 * class.
	 */
	private String tag = this.getClass().getName();
	// 标识当前请求是否走从服务器
	private boolean bSlaveHttpStatus = false;
	
	/**
	 * The request currently owned by this instance; exec and execEncode refuse to start while it
	 * is non-null, and cancel or a failover sets it back to null.
	 */
	private PostTextHttp httpPost = null;
	/**
	 * The URL of the latest attempt, kept only so the default onFail can log where the failure
	 * happened.
	 */
	private String requestUrl;
	
	/**
	 * Blocking JSON post that returns T on success or null when both servers fail or no slave URL
	 * is given. For example, a ConnectException on the master with a non-empty slaveUrl sets the
	 * flag and recurses once; if the slave also throws, the second call sees the flag and returns
	 * null, so recursion is at most one level deep.
	 */
	protected T execSync(final String masterUrl, final String slaveUrl, String requestContent){
		httpPost = new PostTextHttp();
		httpPost.setURL(bSlaveHttpStatus ? slaveUrl : masterUrl);
		if (!bSlaveHttpStatus) {
			this.requestUrl = masterUrl;
		} else {
			this.requestUrl = slaveUrl;
		}
		
		String result = null;
		try {
			httpPost.setHttpHeader("Content-Type","application/json");
			try {
				// If the charset is rejected, the exception is only printed and result stays null,
				// which is then handed to the parser like any other response.
				result = httpPost.postCotentSync(requestContent, "utf-8");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
				CustomLog.d(tag, " ResponseContent = " +result);
				// A null parser counts as a failed response, not a missing override, so it
				// triggers the same failover as a network error.
				Parser mParser = getParser();
				if (mParser == null) {
					if (bSlaveHttpStatus){
						return null;
					}
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						return null;
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						// 切换至从服务器
						bSlaveHttpStatus = true;
						// 重新请求时需要使httpPost为空才能进行请求。
						httpPost = null;
						return execSync(masterUrl, slaveUrl, requestContent);
					}
				} else if (parseAndCheck(mParser, result)) {
					T responseBody;
					try {
						// The sync path calls the one-argument overload, so the header value is
						// not passed to the subclass here.
						responseBody = parseContentBody(mParser.getBody());
					} catch (InvalidateResponseException e) {
						CustomLog.e(tag, "同步接口parseContentBody异常: "+ e.toString());
						if (bSlaveHttpStatus){
							return null;
						}
						if (TextUtils.isEmpty(slaveUrl)) {
							CustomLog.e(tag, "从服务器IP为空,onFail");
							return null;
						} else {
							CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
							CustomLog.w(tag, "connect to slave server: "+ requestContent);
							// 切换至从服务器
							bSlaveHttpStatus = true;
							// 重新请求时需要使httpPost为空才能进行请求。
							httpPost = null;
							return execSync(masterUrl, slaveUrl, requestContent);
						}
					}
					return responseBody;
				} else {
					if (bSlaveHttpStatus){
						return null;
					}
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						return null;
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						// 切换至从服务器
						bSlaveHttpStatus = true;
						// 重新请求时需要使httpPost为空才能进行请求。
						httpPost = null;
						return execSync(masterUrl, slaveUrl, requestContent);
					}
				}
		} catch (ConnectException e){
			CustomLog.e(tag, "ConnectException");
			if (bSlaveHttpStatus){
				return null;
			}
			if (TextUtils.isEmpty(slaveUrl)) {
				CustomLog.e(tag, "从服务器IP为空,onFail");
				return null;
			} else {
				CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
				CustomLog.w(tag, "connect to slave server: "+ requestContent);
				// 切换至从服务器
				bSlaveHttpStatus = true;
				// 重新请求时需要使httpPost为空才能进行请求。
				httpPost = null;
				return execSync(masterUrl, slaveUrl, requestContent);
			}
		}
	}
	
	/**
	 * Same failover logic as execSync, but the body is sent URL-encoded through
	 * postUrlEncodeContentSync and no Content-Type header is set here.
	 */
	protected T execSyncEncode(final String masterUrl, final String slaveUrl, String requestContent){
		httpPost = new PostTextHttp();
		httpPost.setURL(bSlaveHttpStatus ? slaveUrl : masterUrl);
		if (!bSlaveHttpStatus) {
			this.requestUrl = masterUrl;
		} else {
			this.requestUrl = slaveUrl;
		}
		
		String result = null;
		try {
				result = httpPost.postUrlEncodeContentSync(requestContent);
				
				CustomLog.d(tag, " ResponseContent = " +result);
				Parser mParser = getParser();
				if (mParser == null) {
					if (bSlaveHttpStatus){
						return null;
					}
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						return null;
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						bSlaveHttpStatus = true;
						httpPost = null;
						return execSyncEncode(masterUrl, slaveUrl, requestContent);
					}
				} else if (parseAndCheck(mParser, result)) {
					T responseBody;
					try {
						responseBody = parseContentBody(mParser.getBody());
					} catch (InvalidateResponseException e) {
						CustomLog.e(tag, "同步接口parseContentBody异常: "+ e.toString());
						if (bSlaveHttpStatus){
							return null;
						}
						if (TextUtils.isEmpty(slaveUrl)) {
							CustomLog.e(tag, "从服务器IP为空,onFail");
							return null;
						} else {
							CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
							CustomLog.w(tag, "connect to slave server: "+ requestContent);
							// 切换至从服务器
							bSlaveHttpStatus = true;
							// 重新请求时需要使httpPost为空才能进行请求。
							httpPost = null;
							return execSyncEncode(masterUrl, slaveUrl, requestContent);
						}
					}
					return responseBody;
				} else {
					if (bSlaveHttpStatus){
						return null;
					}
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						return null;
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						// 切换至从服务器
						bSlaveHttpStatus = true;
						// 重新请求时需要使httpPost为空才能进行请求。
						httpPost = null;
						return execSyncEncode(masterUrl, slaveUrl, requestContent);
					}
				}
		} catch (ConnectException e){
			CustomLog.e(tag, "ConnectException");
			if (bSlaveHttpStatus){
				return null;
			}
			if (TextUtils.isEmpty(slaveUrl)) {
				CustomLog.e(tag, "从服务器IP为空,onFail");
				return null;
			} else {
				CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
				CustomLog.w(tag, "connect to slave server: "+ requestContent);
				// 切换至从服务器
				bSlaveHttpStatus = true;
				// 重新请求时需要使httpPost为空才能进行请求。
				httpPost = null;
				return execSyncEncode(masterUrl, slaveUrl, requestContent);
			}
		}
	}
	
	/**
	 * Asynchronous JSON post; the int returned is whatever postJsonContent returns for the first
	 * attempt, or -1 when a request is already held or encoding fails.
	 */
	protected int exec(final String masterUrl, final String slaveUrl, final String requestContent) {
		// Guards against a second request while httpPost is still set; a caller must cancel first
		// to reuse the instance.
		if (httpPost != null) {
			return -1;
		}

		if (!bSlaveHttpStatus) {
			this.requestUrl = masterUrl;
		} else {
			this.requestUrl = slaveUrl;
		}
		
		// Callbacks of this anonymous subclass carry the failover: they run after the first call
		// has returned, so a slave retry is reported only through onSuccess or onFail.
		httpPost = new PostTextHttp() {
			@Override
			protected void onRequestFinished(int statusCode,
					String responseContent) {
				CustomLog.d(tag, "onRequestFinished: " + responseContent);
				
				Parser mParser = getParser();
				if (mParser == null) {
					// Each parse failure gets its own fixed negative code: -131073 for no parser,
					// -131074 to -131076 for the three exception types below.
					onFail(-131073, "服务器数据异常!");
					return;
				}
				
				mParser.parse(responseContent);
				if(mParser.isOk()) {
					T responseBody = null;
					try {
						// The async path passes the parsed header value too, letting subclasses
						// that override the two-argument overload see it.
						responseBody = parseContentBody(mParser.getHeaderValue(), mParser.getBody());
					} catch (InvalidateResponseException e1) {
						onFail(-131074, "服务器数据异常!");
						return;
					}catch (ClassCastException e) {
						onFail(-131075, "服务器数据异常!");
						return;
					}catch (NumberFormatException e) {
						onFail(-131076, "服务器数据异常!");
						return;
					}
					onSuccess(responseBody);
				}else {
					if (bSlaveHttpStatus){
						// Once on the slave, a rejected response ends the chain with the server's
						// own header value and text.
						onFail(mParser.getHeaderValue(), mParser.getHeaderText());
						return;
					}
					// With no slave URL, a master failure reports the server's own header value and text.
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						// 没有从服务器IP或者从服务器也连接失败则调用onFail()
						onFail(mParser.getHeaderValue(), mParser.getHeaderText());
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						// 切换至从服务器
						bSlaveHttpStatus = true;
						// 重新请求时需要使httpPost为空才能进行请求。
						httpPost = null;
						// The int returned by the retry is dropped; its outcome reaches the
						// subclass only through the callbacks.
						exec(masterUrl, slaveUrl, requestContent);
					}
				}
			}

			// Transport failure: on the slave or without a slave URL, onFail receives the HTTP
			// status code with a generic network message.
			protected void onRequestFailed(int statusCode) {
				if (bSlaveHttpStatus){
					onFail(statusCode, "网络不给力,请稍后重试!");
					return;
				}
				if (TextUtils.isEmpty(slaveUrl)) {
					CustomLog.e(tag, "从服务器IP为空,onFail");
					// 没有从服务器IP或者从服务器也连接失败则调用onFail()
					onFail(statusCode, "网络不给力,请稍后重试!");
				} else {
					CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
					CustomLog.w(tag, "connect to slave server: "+ requestContent);
					// 切换至从服务器
					bSlaveHttpStatus = true;
					// 重新请求时需要使httpPost为空才能进行请求。
					httpPost = null;
					exec(masterUrl, slaveUrl, requestContent);
				}
				return;
			}
		};
		
		httpPost.setURL(requestUrl);
		try {
			return httpPost.postJsonContent(requestContent);
		} catch (UnsupportedEncodingException e) {
			// -131077 marks an encoding failure before the request was sent; the method then falls
			// through to return -1.
			onFail(-131077, "服务器数据异常!");
		}
		return -1;
	}
	
	/**
	 * URL-encoded counterpart of exec with identical callback handling; it has no encoding catch,
	 * so it returns postUrlEncodeContent's result directly.
	 */
	protected int execEncode(final String masterUrl, final String slaveUrl, final String requestContent) {
		if (httpPost != null) {
			return -1;
		}

		if (!bSlaveHttpStatus) {
			this.requestUrl = masterUrl;
		} else {
			this.requestUrl = slaveUrl;
		}
		
		httpPost = new PostTextHttp() {
			@Override
			protected void onRequestFinished(int statusCode,
					String responseContent) {
				CustomLog.d(tag, "onRequestFinished: " + responseContent);
				
				Parser mParser = getParser();
				if (mParser == null) {
					onFail(-131073, "服务器数据异常!");
					return;
				}
				
				mParser.parse(responseContent);
				if(mParser.isOk()) {
					T responseBody = null;
					try {
						responseBody = parseContentBody(mParser.getHeaderValue(), mParser.getBody());
					} catch (InvalidateResponseException e1) {
						onFail(-131074, "服务器数据异常!");
						return;
					}catch (ClassCastException e) {
						onFail(-131075, "服务器数据异常!");
						return;
					}catch (NumberFormatException e) {
						onFail(-131076, "服务器数据异常!");
						return;
					}
					onSuccess(responseBody);
				}else {
					if (bSlaveHttpStatus){
						onFail(mParser.getHeaderValue(), mParser.getHeaderText());
						return;
					}
					if (TextUtils.isEmpty(slaveUrl)) {
						CustomLog.e(tag, "从服务器IP为空,onFail");
						// 没有从服务器IP或者从服务器也连接失败则调用onFail()
						onFail(mParser.getHeaderValue(), mParser.getHeaderText());
					} else {
						CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "+ requestContent);
						// 切换至从服务器
						bSlaveHttpStatus = true;
						// 重新请求时需要使httpPost为空才能进行请求。
						httpPost = null;
						execEncode(masterUrl, slaveUrl, requestContent);
					}
				}
			}

			protected void onRequestFailed(int statusCode) {
				if (bSlaveHttpStatus){//从服务器也连接失败
					onFail(statusCode, "网络不给力,请稍后重试!");
					return;
				}
				if (TextUtils.isEmpty(slaveUrl)) {
					CustomLog.e(tag, "从服务器IP为空,onFail");
					// 没有从服务器IP或者从服务器也连接失败则调用onFail()
					onFail(statusCode, "网络不给力,请稍后重试!");
				} else {
					CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
					CustomLog.w(tag, "connect to slave server: "+ requestContent);
					// 切换至从服务器
					bSlaveHttpStatus = true;
					// 重新请求时需要使httpPost为空才能进行请求。
					httpPost = null;
					execEncode(masterUrl, slaveUrl, requestContent);
				}
				return;
			}
		};
		
		httpPost.setURL(requestUrl);
		return httpPost.postUrlEncodeContent(requestContent);
	}
	
	/**
	 * Clears httpPost only when the underlying cancel returns normally; if it throws, the error is
	 * logged and the field stays set, so exec keeps returning -1.
	 */
	public void cancel(){
		if (httpPost == null)
			return;
		try{
			httpPost.cancel();
			httpPost = null;
		}catch (Exception e) {
			CustomLog.e(tag, "cancel:" + e.toString());
		}
	}
	/**
	 * Default failure hook only logs the code, message and last URL; subclasses override it to
	 * report the error.
	 */
	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode
				+ " statusInfo = " + statusInfo + "requestUrl =" + requestUrl);
	}

	/**
	 * Default success hook does nothing; it is only called from the async paths.
	 */
	protected void onSuccess(T body) {
	}

	/**
	 * Parses into the given parser's state and reports its verdict; callers then read the body
	 * from the same parser instance.
	 */
	private static boolean parseAndCheck(Parser parser, String content) {
		parser.parse(content);
		return parser.isOk();
	}

	/**
	 * Returning null here makes every response count as a failure, so subclasses must override it
	 * for any request to succeed.
	 */
	protected Parser getParser() {
		return null;
	}

	/**
	 * Ignores headerValue and delegates, so overriding only the one-argument version covers both
	 * the sync and async paths.
	 */
	protected T parseContentBody(int headerValue, JSONObject jsonBody)
			throws InvalidateResponseException {
		return parseContentBody(jsonBody);
	}

	/**
	 * Default returns null, so an unoverridden subclass reports success with a null body.
	 */
	protected T parseContentBody(JSONObject jsonBody)
			throws InvalidateResponseException {
		return null;
	}
	
}
