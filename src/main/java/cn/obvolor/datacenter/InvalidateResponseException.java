package cn.obvolor.datacenter;

/**
 * The body of an answer lacks what the request expects. Unchecked: the synchronous requests let it
 * reach their callers.
 */
public class InvalidateResponseException extends RuntimeException {

	public InvalidateResponseException() {
		super();
	}
}
