package cn.obvolor.network.httprequest;

/**
 * The error codes of AsyncHttp: -65537 (protocol), -65538 (state), -65540 (connect timeout),
 * -65544 (socket), -65552 (socket timeout), -65568 (I/O), -65600 (argument), -65664 (no answer)
 * and -65792 (content length). A positive code is an HTTP status from the server.
 */
public class HttpErrorCode {

	/** Whether the code says that the network failed, rather than the server. */
	public static boolean checkNetworkError(int code) {
		return code <= -65537 && code >= -65792;
	}
}
