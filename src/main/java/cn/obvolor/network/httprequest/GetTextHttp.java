package cn.obvolor.network.httprequest;

import org.apache.http.client.methods.HttpGet;

/**
 * One GET at a time to the URL given by setURL, whose answer arrives as text through the callbacks
 * of PostTextHttp.
 */
public class GetTextHttp extends PostTextHttp {

	/** Returns 0 when the request is sent, -1 while another one runs. */
	public int get() {
		return request(new HttpGet(getURL()));
	}
}
