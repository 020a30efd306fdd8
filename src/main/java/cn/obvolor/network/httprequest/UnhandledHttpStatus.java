package cn.obvolor.network.httprequest;

/**
 * The server answered with an HTTP status other than 200 or 206 (the message holds the status).
 */
public class UnhandledHttpStatus extends RuntimeException {

	public UnhandledHttpStatus(String message) {
		super(message);
	}
}
