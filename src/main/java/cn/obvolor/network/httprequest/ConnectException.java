package cn.obvolor.network.httprequest;

/**
 * No answer came from the server (the message holds AsyncHttp's error code).
 */
public class ConnectException extends RuntimeException {

	public ConnectException(String message) {
		super(message);
	}
}
