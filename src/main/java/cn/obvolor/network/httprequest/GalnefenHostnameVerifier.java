package cn.obvolor.network.httprequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name check of the https connections that trust a given certificate: the platform's check.
 */
public class GalnefenHostnameVerifier implements HostnameVerifier {

	public static final GalnefenHostnameVerifier INSTANCE = new GalnefenHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
