package cn.obvolor.network.httprequest;

/**
 * The request can't be made now, or with these arguments (the message holds the reason or AsyncHttp's error code).
 */
public class InvalidateOperateException extends RuntimeException {

	public InvalidateOperateException(String message) {
		super(message);
	}
}
