/*
 * Posts URL-encoded form content to the app-update server with one fallback to a slave URL, and
 * passes the reply through subclass-supplied Parser and parseContentBody hooks. execSync blocks
 * and returns the parsed value or null. exec starts an asynchronous request that ends in onSuccess
 * or onFail. After a request is answered by the slave, switchSlaveUrl swaps the master and slave
 * domains in ConstConfig. The single httpPost field also serves as exec's busy flag.
 */
package cn.obvolor.datacenter.versionupdate;

import android.text.TextUtils;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 异步单seq数据类.
 *
 * @param <T> the generic type
 */
public class AbstractBusinessDataForCheckAppVersion<T> {
	private PostTextHttp httpPost;
	/**
	 * These addresses are read from ConstConfig once, when the instance is built, so a later swap
	 * does not change them.
	 */
	private String masterIp = ConstConfig.getAppUpdateUrlPrefix();
	private String slaveIp = ConstConfig.getSlaveAppUpdateUrlPrefix();
	private String slaveUrl = ConstConfig.getSlaveAppUpdateUrl();
	private String tag = this.getClass().getName();
	private boolean bSlaveHttpStatus = false;
	protected T execSync(final String url, final String content) {
		String ResponseContent;
		boolean usedSlave = false;
		httpPost = new PostTextHttp();
		httpPost.setURL(url);
		try {
			ResponseContent = httpPost.postUrlEncodeContentSync(content);
			CustomLog.e(tag, " ResponseContent1 = "+ResponseContent);
		} catch (ConnectException e) {
			// Only a ConnectException triggers the fallback; a second failure on the slave URL
			// propagates out of execSync.
			if (TextUtils.isEmpty(slaveIp)) {
				CustomLog.e(tag, " 从服务器IP为空，抛异常");
				throw new ConnectException(e.getMessage());
			}
			CustomLog.w(tag, "connect to slave server");
			httpPost.setURL(slaveUrl);
			usedSlave = true;
			ResponseContent = httpPost.postUrlEncodeContentSync(content);
			CustomLog.e(tag, " ResponseContent2 = "+ResponseContent);
		}
		Parser parser = getParser();
		// A null parser or null response yields null. This path parses without an isOk() check and
		// hands the body to the one-argument parseContentBody.
		if (null != parser && null != ResponseContent) {
			CustomLog.e(tag, "同步接口从服务器请求成功，切换IP");

			if (usedSlave) {
				switchSlaveUrl();
			}

			parser.parse(ResponseContent);
			T bd;
			try {
				bd = parseContentBody(parser.getBody());
			} catch (InvalidateResponseException e) {
				CustomLog.e(tag, "InvalidateResponseException," + e.toString());
				return null;
			}
			return bd;
		} else {
			return null;
		}
	}
	/**
	 * @param url
	 * @return the int
	 */
	protected  int exec(final String url, final String content) {
			// httpPost is cleared only by cancel() or by the slave retry below, so a second exec
			// on the same instance returns -1 until cancel() runs.
			if (this.httpPost != null) { return -1; }
			this.httpPost = new PostTextHttp() {
			protected void onRequestFailed(int statusCode) {
				switch (statusCode) {
					case 0:
						onFail(statusCode, null);
						break;
					default:
						if (!bSlaveHttpStatus) {
							if (TextUtils.isEmpty(slaveIp)) {
								CustomLog.e(tag, "从服务器IP为空,onFail");
								onFail(statusCode, null);
								break;
							}
							CustomLog.e(tag, "请求从服务器: url = "+slaveUrl);
							CustomLog.w(tag, "connect to slave server: " + content);
							bSlaveHttpStatus = true; // 从服务器的请求状态
							// httpPost is nulled so the busy check in the recursive exec call lets
							// the slave request through; status code 0 never reaches this retry.
							httpPost = null;
							exec(slaveUrl, content);
						} else {
							onFail(statusCode, null);
						}
				}
			}
			
			protected void onRequestFinished(int statusCode, String responseText) {
				CustomLog.d(tag,"onRequestFinished: " + responseText);
				if (bSlaveHttpStatus) {
					CustomLog.d(tag, "从服务器请求成功，交换ConstConfig内的主从服务器");
					switchSlaveUrl();
				}
				Parser parser = getParser();
				if (null == parser) {
					// Each local failure gets its own code: no parser, or an
					// InvalidateResponseException, ClassCastException or NumberFormatException
					// from parseContentBody.
					onFail(-131073, null);
					return;
				}
				parser.parse(responseText);
				if (parser.isOk()) {
					T bd;
					try {
						bd = parseContentBody(parser.getHeaderValue(),parser.getBody());
					} catch (InvalidateResponseException e) {
						onFail(-131074, null);
						return;
					} catch (ClassCastException e) {
						onFail(-131075, null);
						return;
					} catch (NumberFormatException e) {
						onFail(-131076, null);
						return;
					}
					onSuccess(bd);
				} else {
					onFail(parser.getHeaderValue(), parser.getHeaderText());
				}
			}


		};
		this.httpPost.setURL(url);
		return this.httpPost.postUrlEncodeContent(content);
	}
	protected void switchSlaveUrl() {
		if (TextUtils.isEmpty(slaveIp)) {
			CustomLog.e(tag, "应用升级从服务器IP地址为空，不交换");
			return;
		}
		CustomLog.e(tag, "ConstConfig.getSlaveAppUpdateUrlPrefix()="+ConstConfig.getSlaveAppUpdateUrlPrefix()+",  "
				+ "ConstConfig.getAppUpdateUrlPrefix()="+ConstConfig.getAppUpdateUrlPrefix());
		// Example: with A as master and B as slave when the instance was built, ConstConfig ends
		// with master B and slave A; a second call on the same instance writes that same pair
		// again.
		ConstConfig.setMasterAppUpdateServerWebDomain(slaveIp);
		ConstConfig.setSlaveAppUpdateServerWebDomain(masterIp);
		CustomLog.e(tag, "ConstConfig.getSlaveAppUpdateUrlPrefix()="+ConstConfig.getSlaveAppUpdateUrlPrefix()+",  "
				+ "ConstConfig.getAppUpdateUrlPrefix()="+ConstConfig.getAppUpdateUrlPrefix());
	}

	/**
	 * 模板方法
	 * 取消本次请求.
	 */
	public void cancel() {
		if (null == this.httpPost) { return; }
		this.httpPost.cancel();
		this.httpPost = null;
	}

	/**
	 * 模板 方法模式
	 */
	protected Parser getParser() {
		return null;
	}

	/**
	 * The default two-argument hook ignores the header value and delegates, and the one-argument
	 * default returns null, so a subclass must override one of them to get data.
	 */
	protected T parseContentBody(int headerValue,JSONObject body) throws InvalidateResponseException {
		return parseContentBody(body);
	}

	protected T parseContentBody(JSONObject body) throws InvalidateResponseException {
		return null;
	}

	protected void onFail(int rc, String rd) {
		CustomLog.e(tag, "onFail, statusCode = "+rc+" statusInfo = "+rd);
	}
	/**
	 * 模板 方法模式
	 *
	 * @param data the data
	 */
	protected void onSuccess(T data) {
	}
}
