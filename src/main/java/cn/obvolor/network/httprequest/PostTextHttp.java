package cn.obvolor.network.httprequest;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

import cn.obvolor.log.CustomLog;

/**
 * One POST at a time to the URL given by setURL, whose answer arrives as text: onRequestFinished
 * with the HTTP status and the body, or onRequestFailed with AsyncHttp's error code or the HTTP
 * status. The asynchronous forms return 0 when the request is sent and -1 while another one runs;
 * the synchronous forms return the body.
 */
public class PostTextHttp extends AsyncHttp {

	private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

	private String url;
	private ByteArrayOutputStream received = new ByteArrayOutputStream();
	private String receivedText;

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public int postUrlEncodeContent(String content) {
		return request(post(new StringEntity(content, "UTF-8"), FORM_CONTENT_TYPE));
	}

	public String postUrlEncodeContentSync(String content) {
		return requestSync(post(new StringEntity(content, "UTF-8"), FORM_CONTENT_TYPE));
	}

	/** Posts to the URL given by setURL, trusting only the certificates in the keystorePath file. */
	public String postUrlContentSyncWithHttps(String keystorePath, String content) {
		return requestSyncWithHttps(url, keystorePath, "POST", content);
	}

	public String postCotentSync(String content, String charset) throws UnsupportedEncodingException {
		return requestSync(post(new StringEntity(content, charset), null));
	}

	public int postJsonContent(String content) throws UnsupportedEncodingException {
		return request(post(new StringEntity(content, "UTF-8"), "application/json; charset=UTF-8"));
	}

	public int postCotentWithContentType(String content, String contentType) throws UnsupportedEncodingException {
		return request(post(new StringEntity(content, "UTF-8"), contentType));
	}

	public int postMultipartContent(Map<String, ContentBody> parts, PostContentProgress progress) {
		return postMultipartContent(parts, progress, HttpMultipartMode.BROWSER_COMPATIBLE.ordinal());
	}

	/**
	 * Sends the parts as multipart/form-data; mode is an HttpMultipartMode by its ordinal. The
	 * progress hears the percentage of the body written so far.
	 */
	public int postMultipartContent(Map<String, ContentBody> parts, final PostContentProgress progress, int mode) {
		// MultipartEntity, unlike its builder, takes the unnamed parts that the uploads send.
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.values()[mode]);
		for (Map.Entry<String, ContentBody> part : parts.entrySet()) {
			entity.addPart(part.getKey(), part.getValue());
		}
		HttpEntity counted = new HttpEntityWrapper(entity) {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				final long total = Math.max(entity.getContentLength(), 1);
				super.writeTo(new FilterOutputStream(out) {
					private long sent;

					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						out.write(b, off, len);
						sent += len;
						if (progress != null) {
							progress.onPostProgress((int) Math.min(100, sent * 100 / total));
						}
					}
				});
			}
		};
		return request(post(counted, null));
	}

	/** The POST to the URL of setURL; a content type of null leaves the entity's own or a header's. */
	protected HttpPost post(HttpEntity entity, String contentType) {
		HttpPost post = new HttpPost(url);
		if (contentType != null) {
			post.setHeader("Content-Type", contentType);
		}
		post.setEntity(entity);
		return post;
	}

	/** Forgets the answer of an earlier request. */
	protected void clearReceived() {
		received = new ByteArrayOutputStream();
		receivedText = null;
	}

	/** Called on the main thread with the answer's HTTP status and body. */
	protected void onRequestFinished(int statusCode, String response) {
	}

	@Override
	protected void onRequestFailed(int statusCode) {
	}

	@Override
	protected void onStart(int contentLength) {
		clearReceived();
	}

	@Override
	protected void onReadData(byte[] data, int size) {
		received.write(data, 0, size);
	}

	@Override
	protected void onReadData(String text) {
		receivedText = text;
	}

	@Override
	protected void onRequestFinished(HttpResponse response) {
		onRequestFinished(response.getStatusLine().getStatusCode(), receivedText());
	}

	@Override
	protected void onRequestFinished(HttpURLConnection response) {
		int status = -65568;
		try {
			status = response.getResponseCode();
		} catch (IOException e) {
			CustomLog.e(tag, "response code: " + e.getMessage());
		}
		onRequestFinished(status, receivedText());
	}

	private String receivedText() {
		if (receivedText != null) {
			return receivedText;
		}
		try {
			return received.toString(getContentCharset());
		} catch (UnsupportedEncodingException e) {
			return received.toString();
		}
	}
}
