package cn.obvolor.network.httprequest;

/**
 * The server's answer could not be read (the message holds AsyncHttp's error code).
 */
public class InvalidateHttpResponse extends RuntimeException {

	public InvalidateHttpResponse(String message) {
		super(message);
	}
}
