/*
 * Base class for requests whose callbacks pass each reply through the subclass's getParser(), then
 * parseContentBody(headerValue, body), and end in onSuccess or onFail. Subclasses override
 * getParser and parseContentBody to build T. They override onSuccess, onFail and onUploadProgress
 * to receive results. Every POST variant shares the httpPost field as a busy flag: while it is
 * non-null they return -1 at once, and cancel() is the only method that sets it back to null.
 * execSync runs the same parse steps on the calling thread and returns the value instead of
 * calling back.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JecCenter.JecParserInterface;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.GetTextHttp;
import cn.obvolor.network.httprequest.PostContentProgress;
import cn.obvolor.network.httprequest.PostTextHttp;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.content.ContentBody;
import org.json.JSONObject;

/**
 * 业务请求基类
 * @param <T> 解析后的返回数据类型
 */
public class MDSAbstractBusinessData <T> {

	/**
	 * Held POST request; once set by any POST method it stays set until cancel() succeeds, so
	 * further asynchronous POSTs on this instance return -1.
	 */
	private PostTextHttp httpPost;
	/**
	 * Pending GET. exeg sets it and both of its callbacks clear it, so unlike httpPost it frees
	 * itself once a reply or failure arrives. cancel() never touches it.
	 */
	private GetTextHttp httpGet;
	/**
	 * Runtime class name, so log lines from subclass instances carry the subclass's name.
	 */
	private String tag = this.getClass().getName();
	/**
	 * URL of the most recent request from any method; in this class it is read only by onFail's
	 * log line.
	 */
	private String requestUrl;
	
	/**
	 * 异步请求方法
	 * @param requestUrl
	 * @param requestObj
	 * @return
	 */
	protected int exec(String requestUrl, String requestObj){
		// One POST at a time per instance: a second call while httpPost is set returns -1 without
		// sending anything and without calling onFail.
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				// Transport failure: the HTTP layer's state code is passed through unchanged, with
				// a generic network message.
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				CustomLog.d(tag, "<<<<<<<onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();

				// Without a parser the reply cannot be read, reported as -131073; the base
				// getParser returns null, so this is what happens unless a subclass overrides it.
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				// Error codes on the success path: -131074 when the subclass rejects the body,
				// -131075 for a cast error, -131076 for a number format error. Any other runtime
				// exception propagates out of the callback.
				if(p.isOk()){
					T result;
					try {
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					// Server-reported error: the parser's header value and header text become
					// onFail's state and message.
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
				return;
			}
		};
		this.httpPost.setURL(requestUrl);
		try {
			return this.httpPost.postJsonContent(requestObj);
		} catch (UnsupportedEncodingException e) {
			this.onFail(-131077, "服务器数据异常!");
			return -1;
		}
	}
	
	/**
	 * 异步请求方法
	 * @param requestUrl
	 * @param requestStr
	 * @return
	 */
	protected int execByGzip(String requestUrl, String requestStr){
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				// Unlike exec, PostTextHttp's own onRequestFinished runs before parsing. Otherwise
				// the JSON posting, error codes and callbacks match exec.
				super.onRequestFinished(state, responsetext);
				CustomLog.d(tag, "onRequestFinished 0: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				CustomLog.d(tag, "onRequestFinished 1 start parse");
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
				return;
			}
		};
		this.httpPost.setURL(requestUrl);
		try {
			return this.httpPost.postJsonContent(requestStr);
		} catch (UnsupportedEncodingException e) {
			this.onFail(-131077, "服务器数据异常!");
			return -1;
		}
	}
	
	/**
	 * 异步form-encode
	 * @param requestUrl
	 * @param requestStr
	 * @return
	 */
	protected int execFaceCompare(String requestUrl, String requestStr){
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				CustomLog.d(tag, "onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();

				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						// This variant ignores p.getBody(). It re-parses the whole response text
						// as a JSONObject and hands that to parseContentBody; the parser only
						// decides success versus error here.
						JSONObject jo = new JSONObject(responsetext);
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), jo);
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}catch (Exception e){
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
				return;
			}
		};
		this.httpPost.setURL(requestUrl);
		try {
			// Same callbacks as exec, but the body is sent with a form-urlencoded UTF-8 content
			// type instead of as JSON.
			return this.httpPost.postCotentWithContentType(requestStr, "application/x-www-form-urlencoded; charset=UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.onFail(-131077, "服务器数据异常!");
			return -1;
		}
	}

	/**
	 * 异步form-encode
	 * @param requestUrl
	 * @param requestStr
	 * @return
	 */
	protected int execOther(String requestUrl, String requestStr){
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				CustomLog.d(tag, "onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						// Sent the same way as execFaceCompare, but success uses the parser's
						// body, and exceptions other than the three caught ones propagate.
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
				return;
			}
		};
		this.httpPost.setURL(requestUrl);
		try {
			return this.httpPost.postCotentWithContentType(requestStr, "application/x-www-form-urlencoded; charset=UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.onFail(-131077, "服务器数据异常!");
			return -1;
		}
	}

	/**
	 * 同步请求方法
	 * @param requestUrl
	 * @param requestStr
	 * @return
	 * @throws ConnectException
	 */
	protected T execSync(String requestUrl, String requestStr) {
		// No busy check: this replaces any held httpPost, and the new object stays in the field
		// afterwards, so later asynchronous POSTs return -1 until cancel().
		this.httpPost = new PostTextHttp();
		this.httpPost.setURL(requestUrl);
		this.requestUrl = requestUrl;
		try{
			httpPost.setHttpHeader("Content-Type", "application/json");
			
			String response = null;
			try {
				// If encoding fails, the stack trace is printed and response stays null, and null
				// is what gets logged and handed to the parser.
				response = httpPost.postCotentSync(requestStr, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			CustomLog.d(tag," ResponseContent = " + response);
			
			Parser p = getParser();
			// Null is returned when there is no parser, the header signals an error, or
			// parseContentBody throws InvalidateResponseException. Other runtime exceptions from
			// parsing reach the caller.
			if(p != null){
				p.parse(response);
				if(!p.isOk()){
					CustomLog.e(tag, "同步接口返回错误: " + p.getHeaderValue() + " " + p.getHeaderText());
					return null;
				}
				
				try {
					// An error status in the header returns null above, and the header value is
					// passed on to parseContentBody.
					return parseContentBody(p.getHeaderValue(), p.getBody());
				} catch (InvalidateResponseException e) {
					CustomLog.e(tag, "同步接口parseContentBody异常: " + e.toString());
					return null;
				}
			}else{
				return null;
			}
			
		}catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");
			// Logged, then rethrown to the caller as a new ConnectException carrying the same
			// message.
			throw new ConnectException(e.getMessage()); 
		}
	}

	/**
	 * 异步上传
	 * @param requestUrl
	 * @param parts
	 * @return
	 */
	protected int exeu(String requestUrl, Map<String, ContentBody> parts){
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				CustomLog.d(tag, "onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
			}
		};
		this.httpPost.setURL(requestUrl);
		// Multipart upload of the named parts. The sender's progress percentages are forwarded to
		// onUploadProgress, which does nothing in the base class.
		return this.httpPost.postMultipartContent(parts, new PostContentProgress() {
			
			@Override
			public void onPostProgress(int percent) {
				MDSAbstractBusinessData.this.onUploadProgress(percent);
			}
		});
	}
	
	/**
	 * 异步上传
	 * @param requestUrl
	 * @param parts
	 * @param mode
     * @return
     */
	protected int exeu(String requestUrl, Map<String, ContentBody> parts,
							   int mode){
		if(this.httpPost != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpPost = new PostTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				CustomLog.d(tag, "onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
					return;
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
			}
		};
		this.httpPost.setURL(requestUrl);
		// Same as the two-argument exeu, with mode passed on to postMultipartContent.
		return this.httpPost.postMultipartContent(parts, new PostContentProgress() {
			
			@Override
			public void onPostProgress(int percent) {
				MDSAbstractBusinessData.this.onUploadProgress(percent);
			}
		}, mode);
	}

	/**
	 * 异步get请求
	 * @param requestUrl
	 * @param requestStr
	 * @return
	 */
	protected int exeg(String requestUrl, String requestStr){
		// Guarded by httpGet rather than httpPost, so a GET can run while a POST is held on the
		// same instance.
		if(this.httpGet != null){
			return -1;
		}
		this.requestUrl = requestUrl;
		this.httpGet = new GetTextHttp() {
			
			@Override
			protected void onRequestFailed(int state) {
				// Cleared before onFail or onSuccess runs, so those callbacks can start another
				// GET straight away.
				MDSAbstractBusinessData.this.httpGet = null;
				MDSAbstractBusinessData.this.onFail(state, "网络不给力,请稍后重试!");
			}
			
			@Override
			protected void onRequestFinished(int state, String responsetext) {
				MDSAbstractBusinessData.this.httpGet = null;
				CustomLog.d(tag, "onRequestFinished: "+ responsetext);
				Parser p = MDSAbstractBusinessData.this.getParser();
				if(p == null){
					MDSAbstractBusinessData.this.onFail(-131073, "服务器数据异常!");
					return;
				}
				
				p.parse(responsetext);
				if(p.isOk()){
					T result;
					try {
						result = MDSAbstractBusinessData.this.parseContentBody(p.getHeaderValue(), p.getBody());
					} catch (InvalidateResponseException e) {
						MDSAbstractBusinessData.this.onFail(-131074, "服务器数据异常!");
						return;
					} catch (ClassCastException e) {
						MDSAbstractBusinessData.this.onFail(-131075, "服务器数据异常!");
						return;
					} catch (NumberFormatException e) {
						MDSAbstractBusinessData.this.onFail(-131076, "服务器数据异常!");
						return;
					}
					MDSAbstractBusinessData.this.onSuccess(result);
				}else{
					MDSAbstractBusinessData.this.onFail(p.getHeaderValue(), p.getHeaderText());
				}
			}
		};

		this.httpGet.setURL(requestUrl);
		return this.httpGet.get();
	}

	public void cancel() {
		// Only the POST side is cancelled; a pending GET in httpGet keeps running and will still
		// call back.
		if(this.httpPost == null){
			return;
		}

		try {
			// httpPost is cleared only if cancel() returns normally. If it throws, the field stays
			// set, the exception is only logged, and asynchronous POSTs keep returning -1.
			this.httpPost.cancel();
			this.httpPost = null;
		} catch (Exception e) {
			CustomLog.e(tag, "cancel:" + e.toString());
		}

	}
	/**
	 * 子类获取特殊parser时需重载getParser()方法
	 * @return
	 */
	protected Parser getParser(){
		// With this default, every asynchronous request ends in onFail(-131073), and execSync
		// returns null.
		return null;
	}

	protected JecParserInterface getJecParser() {
		return null;
	}

	/**
	 * 成功后的回调
	 * @param responseObj
	 */
	protected void onSuccess(T responseObj){}
	/**
	 * 请求错误回调
	 * @param state 错误码
	 * @param errorText 错误文本
	 */
	protected void onFail(int state, String errorText){
		// The default only logs, including requestUrl of the latest request; subclasses override
		// it to react to errors.
		CustomLog.e(tag, "onFail, statusCode = " + state + " statusInfo = " + errorText + "requestUrl =" + requestUrl);
	}
	/**
	 * 子类重写此方法进行不同类型的返回数据转换
	 * @throws InvalidateResponseException 
	 */
	protected T parseContentBody(JSONObject js) throws InvalidateResponseException{
		// The default yields null, so an OK response reaches onSuccess with null unless a subclass
		// overrides one of the two parseContentBody forms.
		return null;
	}

	protected T parseContentBody(int headerValue, JSONObject js) throws InvalidateResponseException{
		// The header value is dropped here; subclasses that need it override this two-argument
		// form instead.
		return parseContentBody(js);
	}
	
	protected void onUploadProgress(int percent){}
}
