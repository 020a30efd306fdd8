/*
 * Runs one HTTP exchange at a time for an abstract subclass, using Apache's DefaultHttpClient or,
 * for https URLs on Android releases matched by isLowSystemVersion, HttpURLConnection. Callers set
 * timeouts, charsets and extra headers on the shared httpParams and httpHeaders. They then call
 * requestSync for a blocking String, or request/requestDownload for an AsyncTask. That task
 * streams the body to onStart and onReadData in the background, then reports onRequestFinished or
 * onRequestFailed from onPostExecute. A single status field stops calls from overlapping: it turns
 * RUNNING when an exchange starts and NONE when it ends or cancel runs, and any result that
 * arrives after cancel is dropped.
 */
package cn.obvolor.network.httprequest;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Subclasses supply the six callbacks at the bottom. A failure code is negative when chosen from
 * the exception type, and is the raw HTTP status when the server answered with anything other than
 * 200 or 206.
 */
@NBSInstrumented
public abstract class AsyncHttp {

	static final String tag = AsyncHttp.class.getName();
	// 定义http的极限buffer
	public static final int BUFFER_SIZE = 1024*8;
	
	/**
	 * RUNNING lasts from the start of an exchange until its result is delivered, it fails, or
	 * cancel is called.
	 */
	enum ExcutingStatus {NONE,RUNNING};
	/**
	 * Shared by every request path and by the AsyncTask callbacks. cancel sets it to NONE, and
	 * each onPostExecute checks it to discard a late result.
	 */
	ExcutingStatus status = ExcutingStatus.NONE;

	/**
	 * Holds the most recent request so that cancel can abort it. Any path that sets status to
	 * RUNNING has set this first, so it is non-null whenever status is RUNNING.
	 */
	private HttpUriRequest request;
	
	private static final String USER_AGENT = "ObvolorClient";
	
	/**
	 * Milliseconds; used as the default socket timeout and as the HttpURLConnection read timeout.
	 */
	private static final int SOCKET_TIMEOUT =  8000;
	private static final int MAX_RETRY_COUNT = 0;
	
	/**
	 * Milliseconds. It is also written back as the socket timeout after an async read, with the
	 * same 8000 value as SOCKET_TIMEOUT.
	 */
	private static final int CONNECTION_TIMEOUT = 8000;
	
	/**
	 * Built once in the constructor and passed to every new DefaultHttpClient. Each setter below
	 * changes this shared object, so a change applies to requests made afterwards.
	 */
	private HttpParams httpParams;
	
	/**
	 * Accumulates across calls and is never cleared. Every entry is applied to each later request.
	 */
	private Map<String,String> httpHeaders;
	
	/**
	 * The HttpClient task most recently started by a request variant. cancel clears it, and only
	 * cancel does.
	 */
	private AsyncTask<HttpUriRequest, byte[], ResponseEntry> task;

	/**
	 * Fills httpParams with the defaults: user agent, UTF-8 for content and header elements, and
	 * 8000 ms for both socket and connect timeouts. The headers map starts empty.
	 */
	public AsyncHttp() {
		httpParams = new BasicHttpParams();
		setUserAgent(USER_AGENT);
		setContentCharset("UTF-8");
		setHttpElementCharset("UTF-8");
		setSoTimeout(SOCKET_TIMEOUT);
		setConnectionTimeout(CONNECTION_TIMEOUT);
		
		httpHeaders = new HashMap<String,String>();
	}
	
	public void setUserAgent(String agent) {
		HttpProtocolParams.setUserAgent(httpParams, agent);
	}
	
	public void setContentCharset(String contentCharset) {
		HttpProtocolParams.setContentCharset(httpParams, contentCharset);
	}
	
	/**
	 * Used by requestSync to decode the body, so it must name a charset Java knows. Otherwise
	 * requestSync returns "".
	 */
	public String getContentCharset() {
		return HttpProtocolParams.getContentCharset(httpParams);
	}
	
	public void setHttpElementCharset(String elementCharset) {
		HttpProtocolParams.setHttpElementCharset(httpParams, elementCharset);
	}
	
	public void setSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
	}
	
	public void setConnectionTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
	}
	
	public void setSocketBufferSize(int size) {
		HttpConnectionParams.setSocketBufferSize(httpParams, size);
	}
	
	public void setTcpNoDelay(boolean tcpDelay) {
		HttpConnectionParams.setTcpNoDelay(httpParams, tcpDelay);
	}
	
	/**
	 * putAll replaces values for keys already present and keeps the rest. A later call can
	 * override a header, but no call removes one.
	 */
	public void setHttpHeaders(Map<String,String> headers) {
		this.httpHeaders.putAll(headers);
	}
	
	public void setHttpHeader(String key, String value) {
		this.httpHeaders.put(key, value);
	}
	
	/**
	 * Blocking call. It throws InvalidateOperateException while another exchange is RUNNING,
	 * ConnectException carrying the error code when no usable response arrives,
	 * UnhandledHttpStatus carrying the status for anything other than 200/206, and
	 * InvalidateHttpResponse for bad lengths or read errors. The body is decoded with
	 * getContentCharset, and this HttpClient path does not unzip gzip.
	 */
	public String requestSync(HttpUriRequest request) {
		CustomLog.i(tag, "async request");
		
		if (ExcutingStatus.RUNNING == this.status) {
			CustomLog.e(tag, "async request running...");
			throw new InvalidateOperateException("async request running...");
		}
		
		this.request = request;
		
		// 低版本系统上的https请求改用HttpURLConnection
		String realUrl = request.getURI().toString();
		String sysVersion = Build.VERSION.RELEASE;
		boolean isLowVersion = isLowSystemVersion(sysVersion);
		CustomLog.w(tag, "sysVersion="+sysVersion+" lowVersion="+isLowVersion);
		if(isLowVersion && realUrl.startsWith("https")){
			CustomLog.w(tag, "async request sysVersion="+sysVersion+" requestHttps...");
			// requestSynHttps sets and clears status itself, which is why status is not changed
			// before this branch.
			return requestSynHttps(request);
		}
		// addHeader appends rather than replaces. Passing the same request object twice adds each
		// stored header a second time.
		if(null != httpHeaders) {
		for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
			CustomLog.d(tag, "add request header, key:"+entry.getKey()+",value:"+entry.getValue());
			request.addHeader(entry.getKey(), entry.getValue());
		}
		}
		
		// Set only after the branch above and the header loop, so the reset to NONE on every exit
		// below is what lets the next call proceed.
		this.status = ExcutingStatus.RUNNING;
		
		HttpResponse response = null;
		// Stays -65664 only when execute returns null without throwing. Each listed exception
		// overwrites it, and any other exception propagates with status left RUNNING.
		int errorCode = -65664;
		
		CustomLog.i(tag, "requestSync::call http client execute");
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			// DefaultHttpClient implements HttpClient, so this test always passes and the
			// instrumented execute is the one used.
			if(httpClient instanceof HttpClient) {
				response = NBSInstrumentationHttpClient.execute(
					(HttpClient)httpClient, request);
			} else {
				response = httpClient.execute(request);
			}
			
		} catch (ClientProtocolException e) {
			errorCode = -65537;
			CustomLog.e(tag, "http client execute fail, ClientProtocolException:"+e.getMessage());
			
		} catch (IllegalStateException e) {
			errorCode = -65538;
			CustomLog.e(tag, "http client execute fail, IllegalStateException:"+e.getMessage());
			
		} catch (ConnectTimeoutException e) {
			errorCode = -65540;
			CustomLog.e(tag, "http client execute fail, ConnectTimeoutException:"+e.getMessage());

		} catch (SocketException e) {
			errorCode = -65544;
			CustomLog.e(tag, "http client execute fail, SocketException:"+e.getMessage());
			
		} catch (SocketTimeoutException e) {
			errorCode = -65552;
			CustomLog.e(tag, "http client execute fail, SocketTimeoutException:"+e.getMessage());
			
		}catch (IOException e) {
			errorCode = -65568;
			CustomLog.e(tag, "http client execute fail, IOException:"+e.getMessage());
		
		} catch (IllegalArgumentException e) {
			errorCode = -65600;
			CustomLog.e(tag, "http client execute fail, IllegalArgumentException:"+e.getMessage());
		}
		
		// Only 200 and 206 count as success. A 404, for example, throws UnhandledHttpStatus("404")
		// after status is reset.
		if (null != response) {
			StatusLine statusLine = response.getStatusLine();
			if (null != statusLine) {
				int statusCode = statusLine.getStatusCode();
				if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
					CustomLog.e(tag, "http response statusCode invalidate, status code:"+statusCode);
					this.status = ExcutingStatus.NONE;
					throw new UnhandledHttpStatus(Integer.toString(statusCode));
				}
			} else {
				CustomLog.e(tag, "http response body invalidate");
				this.status = ExcutingStatus.NONE;
				throw new ConnectException(Integer.toString(errorCode));
			}
		} else {
			CustomLog.e(tag, "http response body invalidate");
			this.status = ExcutingStatus.NONE;
			throw new ConnectException(Integer.toString(errorCode));
		}
		
		// A chunked body with unknown length (-1) is accepted unchecked. Otherwise the length must
		// lie between -1 and Integer.MAX_VALUE so the int cast below stays valid; a non-chunked -1
		// also passes, because -1 is not below -1.
		long contentLength = response.getEntity().getContentLength();
		if (-1 == contentLength && response.getEntity().isChunked()) {
			// 当前版本不支持流读取
		} else {
			if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
				CustomLog.e(tag, "invalidate http response content length");
				this.status = ExcutingStatus.NONE;
				throw new InvalidateHttpResponse(Integer.toString(-65792));
			}
		}
				
		// An unknown length (-1) gives an initial capacity of 8192. ByteArrayBuffer grows on
		// append, so this is only a starting size.
		long bufferLength = contentLength;
		if (bufferLength < 0) {
			bufferLength = BUFFER_SIZE;
		}
		
		ByteArrayBuffer buffer = new ByteArrayBuffer((int)bufferLength);
		
		
		try {
			byte[] tmp = new byte[BUFFER_SIZE];
			long total = 0;
			int count = 0;
			InputStream is = response.getEntity().getContent();
			// Reads up to 8192 bytes at a time until end of stream and appends each chunk,
			// counting the total.
			while ((count = is.read(tmp)) != -1) {
				buffer.append(tmp, 0, count);
				total += count;
			}
			is.close();
			// Catches a short body. With Content-Length 1000 and only 600 bytes read, it throws
			// code -65568. When the length is -1 this check can never fire.
			if (total < contentLength) {
				CustomLog.e(tag, "read http response error");
				this.status = ExcutingStatus.NONE;
				throw new InvalidateHttpResponse(Integer.toString(-65568));
			}
			// Reset before decoding so that the charset fallback below also leaves the object
			// ready for the next call.
			this.status = ExcutingStatus.NONE;
			try {
				return new String(buffer.buffer(), 0, buffer.length(), this.getContentCharset());
			} catch (UnsupportedEncodingException e) {
				CustomLog.e(tag, "http response:"+e.getMessage());
				return "";
			}
		} catch (IOException e) {
			CustomLog.e(tag, "read data error:"+e.getMessage());
			this.status = ExcutingStatus.NONE;
			throw new InvalidateHttpResponse(Integer.toString(-65568));
		}
		
	}
	
	
	
	/**
	 * Starts an exchange in the background and returns at once: -1 if one is already RUNNING,
	 * otherwise 0. A return of 0 also covers the low-release https hand-off. The outcome arrives
	 * only through the abstract callbacks.
	 */
	public int request(HttpUriRequest request) {
		CustomLog.i(tag, "async request");
		
		if (ExcutingStatus.RUNNING == this.status) {
			CustomLog.e(tag, "async request running...");
			return -1;
		}
		
		this.request = request;
		// 低版本系统上的https请求改用HttpURLConnection
		String realUrl = request.getURI().toString();
		String sysVersion = Build.VERSION.RELEASE;
		boolean isLowVersion = isLowSystemVersion(sysVersion);
		CustomLog.w(tag, "sysVersion="+sysVersion+" lowVersion="+isLowVersion);
		if(isLowVersion && realUrl.startsWith("https")){
			CustomLog.w(tag, "async request sysVersion="+sysVersion+" requestHttps...");
			// false keeps doOutput/doInput set on the HttpURLConnection, unlike requestDownload.
			requestHttps(request,false);
			return 0;
		}
		
		if(null != httpHeaders) {
		for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
			CustomLog.d(tag, "add request header, key:"+entry.getKey()+",value:"+entry.getValue());
			request.addHeader(entry.getKey(), entry.getValue());
		}
		}
		
		this.status = ExcutingStatus.RUNNING;
		
		// The anonymous task reads and writes the outer status and httpParams directly.
		// doInBackground runs on a pool thread, and onPostExecute and onCancelled run on the main
		// thread.
		this.task = new AsyncTask<HttpUriRequest, byte[], ResponseEntry>() {
			
			@Override
			protected void onPostExecute(ResponseEntry result) {
				// NONE here means cancel ran while the work was in flight, so neither finish nor
				// fail is reported.
				if (status == ExcutingStatus.NONE) {
					// 任务已经取消
					CustomLog.w(tag, "async task already cancel");
					return;
				} else {
					status = ExcutingStatus.NONE;
				}
				
				// Code 0 is produced only by the success return at the end of doInBackground.
				// Every other ResponseEntry carries a null response.
				if (0 == result.code) {
					CustomLog.i(tag, "http request finish");
					onRequestFinished(result.response);
				} else {
					CustomLog.e(tag, "http request error, errorcode:"+result.code);
					onRequestFailed(result.code);
				}
			}
			
			// Only logs. After cancel(true), AsyncTask calls this instead of onPostExecute, so a
			// cancelled request triggers no subclass callback.
			@Override
			protected void onCancelled(ResponseEntry result) {
				CustomLog.w(tag, "async task onCancelled");
			}

			@Override
			protected ResponseEntry doInBackground(
					HttpUriRequest... requests) {
				CustomLog.i(tag, "doInBackground:: call http client execute ");
				
				HttpResponse response = null;
				

				// Same error scheme as requestSync: -65664 when execute returns null without
				// throwing, otherwise set from the caught exception type.
				int errorCode = -65664;
				try {
					DefaultHttpClient client = new DefaultHttpClient(httpParams);
					
					// Only the first argument is used; executeOnExecutor below passes exactly one
					// request.
					HttpUriRequest req = requests[0];
					
					if(client instanceof HttpClient) {
						response = NBSInstrumentationHttpClient.execute(
							(HttpClient)client, req);
					} else {
						response = client.execute(req);
					}
					
				} catch (ClientProtocolException e) {
					errorCode = -65537;
					CustomLog.e(tag, "http client execute fail, ClientProtocolException:"+e.getMessage());
					
				} catch (IllegalStateException e) {
					errorCode = -65538;
					CustomLog.e(tag, "http client execute fail, IllegalStateException:"+e.getMessage());
					
				} catch (ConnectTimeoutException e) {
					errorCode = -65540;
					CustomLog.e(tag, "http client execute fail, ConnectTimeoutException:"+e.getMessage());

				} catch (SocketException e) {
					errorCode = -65544;
					CustomLog.e(tag, "http client execute fail, SocketException:"+e.getMessage());
					
				} catch (SocketTimeoutException e) {
					errorCode = -65552;
					CustomLog.e(tag, "http client execute fail, SocketTimeoutException:"+e.getMessage());
					
				}catch (IOException e) {
					errorCode = -65568;
					CustomLog.e(tag, "http client execute fail, IOException:"+e.getMessage());
				
				} catch (IllegalArgumentException e) {
					errorCode = -65600;
					CustomLog.e(tag, "http client execute fail, IllegalArgumentException:"+e.getMessage());
				}
				
				// Failures are returned rather than thrown, so onRequestFailed receives the code
				// on the main thread.
				if (null == response) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				StatusLine statusLine = response.getStatusLine();
				if (null == statusLine) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				int statusCode = statusLine.getStatusCode();
				// The HTTP status itself becomes the error code. A 503, for example, reaches
				// onRequestFailed as 503, while internal failures are negative.
				if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
					CustomLog.e(tag, "http response statusCode invalidate, status code:"+statusCode);
					return new ResponseEntry(statusCode,null);
				}
				
				// Same length rule as requestSync. Out of range gives -65792 before any callback
				// has fired.
				long contentLength = response.getEntity().getContentLength();
				if (-1 == contentLength && response.getEntity().isChunked()) {
					// 当前版本不支持流读取
				} else {
					if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
						CustomLog.e(tag, "invalidate http response content length");
						return new ResponseEntry(-65792,null);
					}
				}
				
				
				// The match is exact and case-sensitive, so "GZIP" or "gzip, deflate" is read as
				// plain bytes.
				boolean isGzip = false;
				Header[] headers = response.getHeaders("Content-Encoding");
				for(Header header : headers) {
				    if ("gzip".equals(header.getValue())) {
				        isGzip = true; break;
				    }
				}
				// Called before any data, and only for plain bodies. With an unknown length it
				// receives -1.
				if(!isGzip) {
					onStart((int)contentLength);
				}
				CustomLog.d("tag", "http response isGzip=" + isGzip);
				
				byte[] tmp = new byte[BUFFER_SIZE];
				long total = 0;
				int count = 0;
				InputStream is=null;
				try {
					// Writes the socket timeout into the shared params again before the body is
					// read.
					AsyncHttp.this.setSoTimeout(SOCKET_TIMEOUT);
					is = response.getEntity().getContent();
					// Decompresses, decodes as UTF-8 and rebuilds the text line by line, ending
					// every line with "\n". For example, "a\r\nb" becomes "a\nb\n". The whole text
					// goes to onReadData(String) in one call, and no length check applies.
					if(isGzip) {
						GZIPInputStream zin = new GZIPInputStream(is);  
						BufferedReader reader = new BufferedReader(
							      new InputStreamReader(zin, "UTF-8"));
						StringBuffer buffer = new StringBuffer();
						
						String line = null;
						
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							
							buffer.append("\n");
							
						}
						
						CustomLog.d("tag", "http response content=" + buffer.toString());
						reader.close();
						onReadData(buffer.toString());
					} else {
						// Passes each chunk to onReadData(byte[], int). The same tmp array is
						// overwritten on the next read, so a subclass must use or copy the bytes
						// before returning.
						while ((count = is.read(tmp)) != -1) {
							total += count;
							onReadData(tmp,count);
						}
						if (total < contentLength) {
							CustomLog.e(tag, "read http response error");
							return new ResponseEntry(-65568,null);
						}
					}
					
					
				} catch (IOException e) {
					CustomLog.e(tag, "read data error:"+e.getMessage());
					AsyncHttp.this.setSoTimeout(CONNECTION_TIMEOUT);
					return new ResponseEntry(-65568,null);
				}
				AsyncHttp.this.setSoTimeout(CONNECTION_TIMEOUT);
				// The entity has already been consumed through the callbacks, so onRequestFinished
				// gets the response mainly for its status line and headers.
				return new ResponseEntry(0,response);
			}
		};
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		
		return 0;
	}
	
	/**
	 * Same flow and return values as request(HttpUriRequest). The only difference is that the
	 * low-release https path is told it is a download.
	 */
	public int requestDownload(HttpUriRequest request) {
		CustomLog.i(tag, "async request");
		
		if (ExcutingStatus.RUNNING == this.status) {
			CustomLog.e(tag, "async request running...");
			return -1;
		}
		
		this.request = request;
		
		// 低版本系统上的https请求改用HttpURLConnection
		String realUrl = request.getURI().toString();
		String sysVersion = Build.VERSION.RELEASE;
		boolean isLowVersion = isLowSystemVersion(sysVersion);
		CustomLog.w(tag, "sysVersion="+sysVersion+" lowVersion="+isLowVersion);
		if(isLowVersion && realUrl.startsWith("https")){
			CustomLog.w(tag, "async request sysVersion="+sysVersion+" requestHttps...");
			// true makes requestHttps skip setDoOutput and setDoInput on the connection.
			requestHttps(request,true);
			return 0;
		}
		
		if(null != httpHeaders) {
		for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
			CustomLog.d(tag, "add request header, key:"+entry.getKey()+",value:"+entry.getValue());
			request.addHeader(entry.getKey(), entry.getValue());
		}
		}
		
		this.status = ExcutingStatus.RUNNING;
		
		// Body identical to the task in request(HttpUriRequest): same codes, same gzip and chunk
		// handling, same callbacks.
		this.task = new AsyncTask<HttpUriRequest, byte[], ResponseEntry>() {
			
			@Override
			protected void onPostExecute(ResponseEntry result) {
				if (status == ExcutingStatus.NONE) {
					// 任务已经取消
					CustomLog.w(tag, "async task already cancel");
					return;
				} else {
					status = ExcutingStatus.NONE;
				}
				
				if (0 == result.code) {
					CustomLog.i(tag, "http request finish");
					onRequestFinished(result.response);
				} else {
					CustomLog.e(tag, "http request error, errorcode:"+result.code);
					onRequestFailed(result.code);
				}
			}
			
			@Override
			protected void onCancelled(ResponseEntry result) {
				CustomLog.w(tag, "async task onCancelled");
			}

			@Override
			protected ResponseEntry doInBackground(
					HttpUriRequest... requests) {
				CustomLog.i(tag, "doInBackground:: call http client execute ");
				
				HttpResponse response = null;
				

				int errorCode = -65664;
				try {
					DefaultHttpClient client = new DefaultHttpClient(httpParams);
					
					HttpUriRequest req = requests[0];
					
					if(client instanceof HttpClient) {
						response = NBSInstrumentationHttpClient.execute(
							(HttpClient)client, req);
					} else {
						response = client.execute(req);
					}
					
				} catch (ClientProtocolException e) {
					errorCode = -65537;
					CustomLog.e(tag, "http client execute fail, ClientProtocolException:"+e.getMessage());
					
				} catch (IllegalStateException e) {
					errorCode = -65538;
					CustomLog.e(tag, "http client execute fail, IllegalStateException:"+e.getMessage());
					
				} catch (ConnectTimeoutException e) {
					errorCode = -65540;
					CustomLog.e(tag, "http client execute fail, ConnectTimeoutException:"+e.getMessage());

				} catch (SocketException e) {
					errorCode = -65544;
					CustomLog.e(tag, "http client execute fail, SocketException:"+e.getMessage());
					
				} catch (SocketTimeoutException e) {
					errorCode = -65552;
					CustomLog.e(tag, "http client execute fail, SocketTimeoutException:"+e.getMessage());
					
				}catch (IOException e) {
					errorCode = -65568;
					CustomLog.e(tag, "http client execute fail, IOException:"+e.getMessage());
				
				} catch (IllegalArgumentException e) {
					errorCode = -65600;
					CustomLog.e(tag, "http client execute fail, IllegalArgumentException:"+e.getMessage());
				}
				
				if (null == response) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				StatusLine statusLine = response.getStatusLine();
				if (null == statusLine) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				int statusCode = statusLine.getStatusCode();
				if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
					CustomLog.e(tag, "http response statusCode invalidate, status code:"+statusCode);
					return new ResponseEntry(statusCode,null);
				}
				
				// Same length bounds check as the other paths; out of range yields -65792.
				long contentLength = response.getEntity().getContentLength();
				if (-1 == contentLength && response.getEntity().isChunked()) {
					// 当前版本不支持流读取
				} else {
					if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
						CustomLog.e(tag, "invalidate http response content length");
						return new ResponseEntry(-65792,null);
					}
				}
				
				
				boolean isGzip = false;
				Header[] headers = response.getHeaders("Content-Encoding");
				for(Header header : headers) {
				    if ("gzip".equals(header.getValue())) {
				        isGzip = true; break;
				    }
				}
				if(!isGzip) {
					// As in request, onStart fires only for non-gzip bodies, with -1 for an
					// unknown length.
					onStart((int)contentLength);
				}
				CustomLog.d("tag", "http response isGzip=" + isGzip);
				
				byte[] tmp = new byte[BUFFER_SIZE];
				long total = 0;
				int count = 0;
				InputStream is=null;
				try {
					AsyncHttp.this.setSoTimeout(SOCKET_TIMEOUT);
					is = response.getEntity().getContent();
					if(isGzip) {
						GZIPInputStream zin = new GZIPInputStream(is);  
						BufferedReader reader = new BufferedReader(
							      new InputStreamReader(zin, "UTF-8"));
						StringBuffer buffer = new StringBuffer();
						
						String line = null;
						
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							
							buffer.append("\n");
							
						}
						
						CustomLog.d("tag", "http response content=" + buffer.toString());
						reader.close();
						onReadData(buffer.toString());
					} else {
						// Chunks are delivered through the reused tmp array, exactly as in
						// request.
						while ((count = is.read(tmp)) != -1) {
							total += count;
							onReadData(tmp,count);
						}
						if (total < contentLength) {
							CustomLog.e(tag, "read http response error");
							return new ResponseEntry(-65568,null);
						}
					}
					
					
				} catch (IOException e) {
					CustomLog.e(tag, "read data error:"+e.getMessage());
					AsyncHttp.this.setSoTimeout(CONNECTION_TIMEOUT);
					return new ResponseEntry(-65568,null);
				}
				AsyncHttp.this.setSoTimeout(CONNECTION_TIMEOUT);
				return new ResponseEntry(0,response);
			}
		};
		this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		
		return 0;
	}
		
	
	/**
	 * A variant with a caller-chosen socket timeout in milliseconds. It has no low-release https
	 * branch and always uses DefaultHttpClient. The timeout is written into the shared params and
	 * never restored, so later requests on this object keep it.
	 */
	public int request(HttpUriRequest request, final int timeOut) {
		CustomLog.i(tag, "async request");
		
		if (ExcutingStatus.RUNNING == this.status) {
			CustomLog.e(tag, "async request running...");
			return -1;
		}
		
		this.request = request;
		// 设置超时
		this.setSoTimeout(timeOut);
		
		if(null != httpHeaders) {
		for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
			CustomLog.d(tag, "add request header, key:"+entry.getKey()+",value:"+entry.getValue());
			request.addHeader(entry.getKey(), entry.getValue());
		}
		}
		
		this.status = ExcutingStatus.RUNNING;
		this.task = new AsyncTask<HttpUriRequest, byte[], ResponseEntry>() {
			
			@Override
			protected void onPostExecute(ResponseEntry result) {
				if (status == ExcutingStatus.NONE) {
					// 任务已经取消
					CustomLog.w(tag, "async task already cancel");
					return;
				} else {
					status = ExcutingStatus.NONE;
				}
				
				if (0 == result.code) {
					CustomLog.i(tag, "http request finish");
					onRequestFinished(result.response);
				} else {
					CustomLog.e(tag, "http request error, errorcode:"+result.code);
					onRequestFailed(result.code);
				}
			}
			
			@Override
			protected void onCancelled(ResponseEntry result) {
				CustomLog.w(tag, "async task onCancelled");
			}

			@Override
			protected ResponseEntry doInBackground(
					HttpUriRequest... requests) {
				CustomLog.i(tag, "doInBackground:: call http client execute ");
				
				HttpResponse response = null;
				

				// Error handling matches the other task variants; only the timeout handling
				// differs.
				int errorCode = -65664;
				try {
					DefaultHttpClient client = new DefaultHttpClient(httpParams);
					
					HttpUriRequest req = requests[0];
					if(client instanceof HttpClient) {
						response = NBSInstrumentationHttpClient.execute(
							(HttpClient)client, req);
					} else {
						response = client.execute(req);
					}
					
				} catch (ClientProtocolException e) {
					errorCode = -65537;
					CustomLog.e(tag, "http client execute fail, ClientProtocolException:"+e.getMessage());
					
				} catch (IllegalStateException e) {
					errorCode = -65538;
					CustomLog.e(tag, "http client execute fail, IllegalStateException:"+e.getMessage());
					
				} catch (ConnectTimeoutException e) {
					errorCode = -65540;
					CustomLog.e(tag, "http client execute fail, ConnectTimeoutException:"+e.getMessage());

				} catch (SocketException e) {
					errorCode = -65544;
					CustomLog.e(tag, "http client execute fail, SocketException:"+e.getMessage());
					
				} catch (SocketTimeoutException e) {
					errorCode = -65552;
					CustomLog.e(tag, "http client execute fail, SocketTimeoutException:"+e.getMessage());
					
				}catch (IOException e) {
					errorCode = -65568;
					CustomLog.e(tag, "http client execute fail, IOException:"+e.getMessage());
				
				} catch (IllegalArgumentException e) {
					errorCode = -65600;
					CustomLog.e(tag, "http client execute fail, IllegalArgumentException:"+e.getMessage());
				}
				
				if (null == response) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				StatusLine statusLine = response.getStatusLine();
				if (null == statusLine) {
					CustomLog.e(tag, "http response body invalidate");
					return new ResponseEntry(errorCode,null);
				}
				int statusCode = statusLine.getStatusCode();
				if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
					CustomLog.e(tag, "http response statusCode invalidate, status code:"+statusCode);
					return new ResponseEntry(statusCode,null);
				}
				
				long contentLength = response.getEntity().getContentLength();
				if (-1 == contentLength && response.getEntity().isChunked()) {
					// 当前版本不支持流读取
				} else {
					if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
						CustomLog.e(tag, "invalidate http response content length");
						return new ResponseEntry(-65792,null);
					}
				}
				
				
				boolean isGzip = false;
				Header[] headers = response.getHeaders("Content-Encoding");
				for(Header header : headers) {
				    if ("gzip".equals(header.getValue())) {
				        isGzip = true; break;
				    }
				}
				if(!isGzip) {
					onStart((int)contentLength);
				}
				CustomLog.d("tag", "http response isGzip=" + isGzip);
								
				byte[] tmp = new byte[BUFFER_SIZE];
				long total = 0;
				int count = 0;
				InputStream is=null;
				try {
					// 设置超时
					AsyncHttp.this.setSoTimeout(timeOut);
					is = response.getEntity().getContent();
					if(isGzip) {
						GZIPInputStream zin = new GZIPInputStream(is);  
						BufferedReader reader = new BufferedReader(
							      new InputStreamReader(zin, "UTF-8"));
						StringBuffer buffer = new StringBuffer();
						
						String line = null;
						
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							buffer.append("\n");
						}
						CustomLog.d("tag", "http response content=" + buffer.toString());
						reader.close();
						onReadData(buffer.toString());
					} else {
						while ((count = is.read(tmp)) != -1) {
							total += count;
							onReadData(tmp,count);
						}
						if (total < contentLength) {
							CustomLog.e(tag, "read http response error");
							return new ResponseEntry(-65568,null);
						}
					}
				} catch (IOException e) {
					CustomLog.e(tag, "read data error:"+e.getMessage());
					AsyncHttp.this.setSoTimeout(timeOut);
					return new ResponseEntry(-65568,null);
				}
				AsyncHttp.this.setSoTimeout(timeOut);
				return new ResponseEntry(0,response);
				
			}
		};
		this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		
		return 0;
	}

	
	
	/**
	 * @param urlPath
	 * @param keystorePath -- 证书的路径，如果无证书，这里传null
	 * @param method  --  请求方法，如 POST 或 GET
	 * @param data  -- 请求数据
	 * @return
	 */
	public String requestSyncWithHttps(String urlPath, String keystorePath, String method, String data) { 
		// A malformed urlPath throws InvalidateOperateException("-65600") before any connection is
		// opened.
		URL url = null;
		try {
			url = new URL(urlPath);
		} catch (MalformedURLException e) {
			CustomLog.d(tag, "requestSyncWithHttps URL error e="+e.toString());
			throw new InvalidateOperateException(Integer.toString(-65600));
		}
		 
		HttpsURLConnection con = null;
		try {
			// The cast requires an https URL. An http URL yields a plain HttpURLConnection, and
			// the cast throws ClassCastException.
			con = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());
		} catch (IOException e) {
			CustomLog.d(tag, "requestSyncWithHttps openConnection error e="+e.toString());
			throw new InvalidateOperateException(Integer.toString(-65568));
		}
		
		// With a path, the file is read as one X.509 certificate. The connection then trusts only
		// that certificate and checks hosts with GalnefenHostnameVerifier. With null, the platform
		// defaults apply.
		if (null != keystorePath) {
			File file = new File(keystorePath);
			FileInputStream fio=null;
			try {
				fio = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				CustomLog.d(tag, "requestSyncWithHttps open file error e="+e.toString());
				throw new InvalidateOperateException(Integer.toString(-65600));
			}
			con.setSSLSocketFactory(getSSLSocketFactory(fio));
			con.setHostnameVerifier(GalnefenHostnameVerifier.INSTANCE);
		}

		// Both timeouts here are 5000 ms, separate from the 8000 ms used by the other paths.
		con.setReadTimeout(5000);
		con.setConnectTimeout(5000);
		
		con.setDoOutput(true);
		
		con.setDoInput(true);
		con.setUseCaches(false);
		con.setInstanceFollowRedirects(true);

        try {
			con.setRequestMethod(method);
		} catch (ProtocolException e) {
			CustomLog.d(tag, "requestSyncWithHttps setRequestMethod error e="+e.toString());
			throw new InvalidateOperateException(Integer.toString(-65537));
		}
		try {
			// The connection is opened before the body is written. Each step maps its failure to
			// its own code inside InvalidateOperateException.
			con.connect();
		} catch (IOException e) {
			CustomLog.d(tag, "requestSyncWithHttps connect error e="+e.toString());
			throw new InvalidateOperateException(Integer.toString(-65568));
		}

        int responseCode;
		try {
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			// writeBytes writes only the low eight bits of each char, so data goes out as one byte
			// per character.
			out.writeBytes(data);
			out.flush();
			out.close();
			responseCode = con.getResponseCode();
		} catch (IOException e) {
			CustomLog.d(tag, "requestSyncWithHttps writeBytes error e="+e.toString());
			throw new InvalidateOperateException(Integer.toString(-65568));
		}
        CustomLog.d(tag, "requestSyncWithHttps code="+responseCode);
        // Statuses other than 200/206 return "" instead of throwing, so callers cannot tell them
        // apart from an empty body.
        if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_PARTIAL_CONTENT) {
        	CustomLog.e(tag, "requestSyncWithHttps 错误:"+responseCode);
        	return "";
        }
        
        String recv = "";
        try {
	        InputStream ins = con.getInputStream();
	        // Reads 1024 bytes at a time and decodes each chunk separately with the platform
	        // default charset.
	        byte buff[] = new byte[1024]; 
	        int len = -1;
	        StringBuilder sb = new StringBuilder();
	        while ((len = ins.read(buff)) != -1) {
	            sb.append(new String(buff, 0, len));
	        }
	        recv = sb.toString();
	        CustomLog.d(tag, "s="+recv);
        } catch (IOException e) {
        	CustomLog.d(tag, "requestSyncWithHttps readResponse error e="+e.toString());
			throw new InvalidateHttpResponse(Integer.toString(-65568));
		}

        return recv;
    }
    
    /**
     * Builds a TLS socket factory whose trust store holds exactly the given certificates, stored
     * under aliases "0", "1" and so on in argument order. Each stream is closed after it is
     * parsed. Any failure is logged and null is returned.
     */
    private static SSLSocketFactory getSSLSocketFactory(InputStream... certificates) { 
    	SSLSocketFactory factory = null;
    	try { 
             CertificateFactory certificateFactory = CertificateFactory 
                     .getInstance("X.509"); 
             KeyStore keyStore = KeyStore.getInstance(KeyStore 
                     .getDefaultType()); 
             // Loading with null gives an empty, initialised store, which must exist before
             // setCertificateEntry can be called.
             keyStore.load(null); 

             int index = 0; 
             for (InputStream certificate : certificates) { 
                     String certificateAlias = Integer.toString(index++); 
                     Certificate ca = certificateFactory 
                             .generateCertificate(certificate); 
                     keyStore.setCertificateEntry(certificateAlias, ca); 

                     try { 
                         if (certificate != null) 
                             certificate.close(); 
                     } catch (IOException e) { 
                        CustomLog.d(tag, "getSSLSocketFactory error e="+e.toString());
                     } 
             } 

             // The trust managers come from the store built above, and no key managers are
             // supplied, so no client certificate is presented.
             SSLContext sslContext = SSLContext.getInstance("TLS"); 

             TrustManagerFactory trustManagerFactory = TrustManagerFactory 
                     .getInstance(TrustManagerFactory.getDefaultAlgorithm()); 
             trustManagerFactory.init(keyStore); 

             sslContext.init(null, trustManagerFactory.getTrustManagers(), 
                     new SecureRandom()); 

             factory = sslContext.getSocketFactory();
        } catch (Exception e) {
        	CustomLog.d(tag, "getSSLSocketFactory "+e.toString());
        	e.printStackTrace(); 
        } 

    	return factory;
    } 
    
    /**
     * Setting NONE first is what makes a pending onPostExecute discard its result. Only the
     * HttpClient task is cancelled. A running requestHttps task continues, but its result is
     * dropped by the same status check.
     */
    public void cancel() {
    	
    	CustomLog.i(tag, "async request cancel");

		if (this.status == ExcutingStatus.NONE) {
			CustomLog.e(tag, "async request already cancel");
		} else {
			this.status = ExcutingStatus.NONE;

			try {
				// This is safe to dereference because status is RUNNING only after a request has
				// been stored. abort on a request that has already finished may throw
				// UnsupportedOperationException, which is logged and ignored.
				this.request.abort();
			} catch (UnsupportedOperationException e) {
				CustomLog.w(tag, "abort http request exception:"+e.getMessage());
			}
			if (null != this.task) {
				// true interrupts the worker thread. AsyncTask then delivers onCancelled rather
				// than onPostExecute.
				this.task.cancel(true);
				this.task  = null;
			}
		}
    }
    
    
    /**
     * Result of an HttpClient task. Code 0 comes with a response; any other code comes with null
     * and is passed to onRequestFailed.
     */
    class ResponseEntry {
        private int code;
        private HttpResponse response;

    	ResponseEntry(int code, HttpResponse response) {
    		this.code = code;
    		this.response = response;
    	}
    }
    
	/**
	 * Same contract as ResponseEntry for the HttpURLConnection task. On success it carries the
	 * connection, which is already disconnected.
	 */
	class ResponseHttpsEntry{
        private int code;
        private HttpURLConnection urlConnect;
        

        ResponseHttpsEntry(int code, HttpURLConnection urlConnect) {
    		this.code = code;
    		this.urlConnect = urlConnect;
    	}
	}
	
    /**
     * Blocking HttpURLConnection fallback for requestSync. Unlike requestSync, a bad status or
     * length is only logged and the body is still read and returned. Any listed exception yields
     * "" with status reset, and this path never calls onReadData.
     */
    private String requestSynHttps(HttpUriRequest request) {

		this.status = ExcutingStatus.RUNNING;
    	
    	try {
			URL httpurl = new URL(request.getURI().toString());
			CustomLog.d(tag, "requestSynHttps httpurl="+httpurl.toString());
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(httpurl.openConnection());
			conn.setRequestMethod(request.getMethod());
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setReadTimeout(SOCKET_TIMEOUT);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			// setRequestProperty replaces any earlier value for the same key, so each stored
			// header is sent once.
			if(null != httpHeaders) {
				for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
					CustomLog.d(tag, "requestSynHttps add request header, key:"+entry.getKey()+",value:"+entry.getValue());
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// The connection is opened before the body is written.
			conn.connect();
			// Any method whose lowercase name contains "post" is treated as an HttpPost. Its
			// entity is read fully as UTF-8 through readStream and written with PrintWriter, which
			// encodes with the platform default charset.
			if(request.getMethod().toLowerCase().contains("post")) {
				String responseStringBody = readStream(((HttpPost)request).getEntity().getContent());
				PrintWriter out = new PrintWriter(conn.getOutputStream());  
	            out.print(responseStringBody);  
	            out.flush();  
	            out.close();  
			}
	        int statusCode= conn.getResponseCode();
	        CustomLog.d(tag, "requestSynHttps statusCode="+statusCode);
			if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
				CustomLog.e(tag, "requestSynHttps response statusCode invalidate, status code:"+statusCode);
			}
			long contentLength = conn.getContentLength();
			if (-1 != contentLength) {
				if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
					CustomLog.e(tag, "requestSynHttps invalidate http response content length");
				}
			}

			// Exact, case-sensitive comparison on the first Content-Encoding value.
			boolean isGzip = "gzip".equals(conn.getHeaderField("Content-Encoding"));
			if(!isGzip) {
				// Runs on the caller's thread here, not on a pool thread, with -1 when the length
				// is unknown.
				onStart((int)contentLength);
			} 
			byte[] tmp = new byte[BUFFER_SIZE];
			long total = 0;
			int count = 0;
			StringBuilder sb = new StringBuilder();
			if (isGzip) {
				GZIPInputStream zin = new GZIPInputStream(conn.getInputStream());  
				BufferedReader reader = new BufferedReader(
					      new InputStreamReader(zin, "UTF-8"));
				
				String sline = null;
				while ((sline = reader.readLine()) != null) {
					sb.append(sline);
					sb.append("\n");
					
				}
				zin.close();
				reader.close();
			} else {
				while ((count = conn.getInputStream().read(tmp)) != -1) {
					// Each chunk is decoded with the platform default charset and appended; the
					// bytes are not passed to onReadData.
					sb.append(new String(tmp, 0, count));
					total += count;
				}
				if (total < contentLength) {
					CustomLog.e(tag, "read requestSynHttps response error");
				}
			}

			// Status is reset only on this success path and after the catch blocks. An exception
			// not listed there leaves it RUNNING.
			conn.disconnect();
			this.status = ExcutingStatus.NONE;
			return sb.toString();
		} catch (ClientProtocolException e) {
			CustomLog.e(tag, "requestSynHttps execute fail, ClientProtocolException:"+e.getMessage());
			
		} catch (IllegalStateException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, IllegalStateException:"+e.getMessage());
			
		} catch (ConnectTimeoutException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, ConnectTimeoutException:"+e.getMessage());

		} catch (SocketException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, SocketException:"+e.getMessage());
			
		} catch (SocketTimeoutException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, SocketTimeoutException:"+e.getMessage());
			
		}catch (IOException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, IOException:"+e.getMessage());
		
		} catch (IllegalArgumentException e) {
			CustomLog.e(tag, "requestSynHttps client execute fail, IllegalArgumentException:"+e.getMessage());
		}

		this.status = ExcutingStatus.NONE;
		return "";
    }
    
    /**
     * Kept apart from task. cancel never touches it, so this task always runs to completion.
     */
    private AsyncTask<String, byte[], ResponseHttpsEntry> httpsTask;
    /**
     * Async HttpURLConnection fallback used by request and requestDownload on low releases. It
     * sets RUNNING, runs the task with the URL string as its only argument, and reads the method
     * and body from the captured request. The outcome is reported through the HttpURLConnection
     * overload of onRequestFinished or through onRequestFailed.
     */
    @SuppressLint("DefaultLocale")
	private void requestHttps(final HttpUriRequest request, final boolean isDownload) {

		this.status = ExcutingStatus.RUNNING;
    	
		this.httpsTask = new AsyncTask<String, byte[], ResponseHttpsEntry>() {
			
			@Override
			protected void onPostExecute(ResponseHttpsEntry result) {
				// As in the HttpClient tasks, NONE means cancel ran and the result is dropped.
				if (status == ExcutingStatus.NONE) {
					// 任务已经取消
					CustomLog.w(tag, "requestHttps async task already cancel");
					return;
				} else {
					status = ExcutingStatus.NONE;
				}
				
				if (0 == result.code) {
					CustomLog.i(tag, "requestHttps finish");
					onRequestFinished(result.urlConnect);
				} else {
					CustomLog.e(tag, "requestHttps error, errorcode:"+result.code);
					onRequestFailed(result.code);
				}
			}
			
			@Override
			protected void onCancelled(
					ResponseHttpsEntry result) {
				CustomLog.w(tag, "requestHttps async task onCancelled");
			}

			
			@Override
			protected ResponseHttpsEntry doInBackground(
					String... urls) {
		    	try {
		    		
					URL httpurl = new URL(urls[0]);
					CustomLog.d(tag, "requestHttps httpurl="+httpurl.toString());
					HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(httpurl.openConnection());
					conn.setRequestMethod(request.getMethod());
					// Downloads leave doOutput and doInput at the connection defaults. Plain
					// requests enable both so a POST body can be written.
					if(!isDownload) {
						conn.setDoOutput(true);
						conn.setDoInput(true);
					}
					conn.setReadTimeout(SOCKET_TIMEOUT);
					conn.setConnectTimeout(CONNECTION_TIMEOUT);
					if(null != httpHeaders) {
						for (Map.Entry<String,String> entry : httpHeaders.entrySet()) {
							// Any header whose value contains "application/json", whatever its
							// key, is sent as Content-Type "application/json; charset=UTF-8". For
							// example, Accept: application/json becomes that Content-Type and no
							// Accept header is sent.
							if(entry.getValue().contains("application/json")){
								CustomLog.d(tag, "requestHttps add request header Charsert=UTF-8;Content-Type=application/json; charset=UTF-8");
								conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
							}else {
								CustomLog.d(tag, "requestHttps add request header, key:"+entry.getKey()+",value:"+entry.getValue());
								conn.setRequestProperty(entry.getKey(), entry.getValue());
							}
						}
					}
					conn.connect();
					// As in requestSynHttps, the lowercase method name decides whether the
					// HttpPost entity is copied to the output stream.
					if(request.getMethod().toLowerCase().contains("post")) {
						String responseStringBody = readStream(((HttpPost)request).getEntity().getContent());
						PrintWriter out = new PrintWriter(conn.getOutputStream());
			            out.print(responseStringBody);
			            out.flush();
			            out.close();
					}
			        int statusCode= conn.getResponseCode();
			        CustomLog.d(tag, "requestHttps statusCode="+statusCode);
					// The non-success status becomes the code for onRequestFailed, the same as on
					// the HttpClient path.
					if (HttpStatus.SC_OK != statusCode && HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
						CustomLog.e(tag, "requestHttps response statusCode invalidate, status code:"+statusCode);
						return new ResponseHttpsEntry(statusCode,null);
					}
					long contentLength = conn.getContentLength();
					// getContentLength returns an int, so the range test can only fail for values
					// below -1.
					if (-1 != contentLength) {
						if (contentLength > Integer.MAX_VALUE || contentLength < -1) {
							CustomLog.e(tag, "requestHttps invalidate http response content length");
							return new ResponseHttpsEntry(-65792,null);
						}
					}

					boolean isGzip = "gzip".equals(conn.getHeaderField("Content-Encoding"));
					if(!isGzip) {
						// Called on the pool thread before any data, only when the body is not
						// gzip.
						onStart((int)contentLength);
					}

					byte[] tmp = new byte[BUFFER_SIZE];
					long total = 0;
					int count = 0;
					// The gzip body goes out as one UTF-8 string with "\n" after each line, and
					// plain bodies go out in chunks, matching the HttpClient tasks.
					if (isGzip) {
						
						GZIPInputStream zin = new GZIPInputStream(conn.getInputStream());  
						BufferedReader reader = new BufferedReader(
							      new InputStreamReader(zin, "UTF-8"));
						
						StringBuffer buffer = new StringBuffer();
						
						String line = null;
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							buffer.append("\n");
							
						}
						onReadData(buffer.toString());
						zin.close();
						reader.close();
						
						
					} else {
						
						// Each chunk is delivered through the reused tmp array before the total is
						// updated. A body shorter than a positive Content-Length fails with
						// -65568.
						while ((count = conn.getInputStream().read(tmp)) != -1) {
							onReadData(tmp,count);
							total += count;
						}
						if (total < contentLength) {
							CustomLog.e(tag, "read requestHttps response error");
							return new ResponseHttpsEntry(-65568,null);
						}
					}
					

					// The connection is disconnected before it reaches onRequestFinished, so only
					// already-read state such as headers and the response code should be used
					// there.
					conn.disconnect();
					return new ResponseHttpsEntry(0,conn);
				} catch (ClientProtocolException e) {
					CustomLog.e(tag, "requestHttps execute fail, ClientProtocolException:"+e.getMessage());
					return new ResponseHttpsEntry(-65537,null);
					
				} catch (IllegalStateException e) {
					CustomLog.e(tag, "requestHttps client execute fail, IllegalStateException:"+e.getMessage());
					return new ResponseHttpsEntry(-65538,null);
					
				} catch (ConnectTimeoutException e) {
					CustomLog.e(tag, "requestHttps client execute fail, ConnectTimeoutException:"+e.getMessage());
					return new ResponseHttpsEntry(-65540,null);

				} catch (SocketException e) {
					CustomLog.e(tag, "requestHttps client execute fail, SocketException:"+e.getMessage());
					return new ResponseHttpsEntry(-65544,null);
					
				} catch (SocketTimeoutException e) {
					CustomLog.e(tag, "requestHttps client execute fail, SocketTimeoutException:"+e.getMessage());
					return new ResponseHttpsEntry(-65552,null);
					
				}catch (IOException e) {
					CustomLog.e(tag, "requestHttps client execute fail, IOException:"+e.getMessage());
					return new ResponseHttpsEntry(-65568,null);
				
				} catch (IllegalArgumentException e) {
					CustomLog.e(tag, "requestHttps client execute fail, IllegalArgumentException:"+e.getMessage());
					return new ResponseHttpsEntry(-65600,null);
				}

			}
		};
		// The URL string is the task's only parameter; the captured request supplies everything
		// else.
		this.httpsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request.getURI().toString());
		
	}
    
    
    /**
     * Reads the stream to its end, decodes it as UTF-8 and closes it. On any exception it returns
     * the exception's message in place of the content, and that message is what gets sent as the
     * POST body.
     */
    private String readStream(InputStream is) { 
        try { 
               ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
               int i = -1; 
               byte[] bbuf = new byte[8192]; 
               while ((i = is.read(bbuf)) != -1) { 
                       bo.write(bbuf, 0, i); 
               } 
               byte[] bf = bo.toByteArray(); 
               String content = new String(bf, "UTF-8"); 
               is.close(); 
               bo.close();
               CustomLog.d(tag, "readStream content="+content);
               return content; 
        } catch (Exception e) { 
               e.printStackTrace(); 
               return e.getMessage(); 
        } 
 } 
    
    /**
     * Same read loop as readStream, except that ByteArrayOutputStream.toString decodes with the
     * platform default charset and nothing is logged.
     */
    private String readStream2(InputStream is) { 
        try { 
               ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
               int i = -1; 
               byte[] bbuf = new byte[8192]; 
               while ((i = is.read(bbuf)) != -1) { 
                       bo.write(bbuf, 0, i); 
               } 
               String s = bo.toString(); 
               is.close(); 
               bo.close();
               
               return s; 
        } catch (Exception e) { 
               e.printStackTrace(); 
               return e.getMessage(); 
        } 
 } 
    
    /**
     * Matches by text prefix. "4.4.2" and "5.1.1" return true, while "6.0" returns false, as does
     * "10", because it lacks the "1." prefix with its dot. Null and empty strings return false.
     * "5.10" would also match, since it starts with "5.1".
     */
    private boolean isLowSystemVersion(String sysversion){
    	if(null != sysversion) {
    		if(sysversion.length() > 0) {
    			if (sysversion.startsWith("4.")
    					|| sysversion.startsWith("3.")
    					|| sysversion.startsWith("2.")
    					|| sysversion.startsWith("1.")
    					|| sysversion.startsWith("5.0")
    					|| sysversion.startsWith("5.1")) {
    				return true;
    			}
    		}else {
    			return false;
    		}
    	}else {
    		return false;
    	}
    	return false;
    }
    
	/**
	 * Called once before body data when the body is not gzip: on a pool thread for async paths, or
	 * on the caller's thread in requestSynHttps. The length is -1 when unknown.
	 */
	protected abstract void onStart(final int contentLength);
	
	/**
	 * Only the first size bytes are valid. The array is refilled right after this returns, so any
	 * bytes needed later must be copied.
	 */
	protected abstract void onReadData(final byte[] data, final int size);
	
	/**
	 * Receives an entire gzip body in one call, already decoded as UTF-8 and split into
	 * "\n"-terminated lines.
	 */
	protected abstract void onReadData(final String xml);
	
	/**
	 * Called on the main thread after a 200 or 206 response whose entity has already been consumed
	 * through onReadData.
	 */
	protected abstract void onRequestFinished(final HttpResponse response);
	
	/**
	 * Called on the main thread by the HttpURLConnection task with a connection that has already
	 * been disconnected.
	 */
	protected abstract void onRequestFinished(final HttpURLConnection response);
	
	/**
	 * Receives either a negative code chosen from the failure type or a positive HTTP status. It
	 * is never called for a request that was cancelled in time.
	 */
	protected abstract void onRequestFailed(final int responseCode);


	
}
