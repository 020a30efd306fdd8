/*
 * Classifies the device's active network and finds a local IPv4 address for it, using Android's
 * connectivity, telephony and Wi-Fi services plus Java's interface enumeration. getNetWorkType
 * sorts the active connection into ethernet, Wi-Fi or a coarse 2G/3G mobile class, while
 * getNetWorkTypeDetail refines plain mobile data by radio generation and SIM operator code.
 * getLocalIp picks its lookup from getNetWorkType's answer: a named interface for ethernet, the
 * Wi-Fi connection info for Wi-Fi, or a scan of all interfaces otherwise. It falls back to
 * getFixedIp when that yields nothing, and every method is static with no shared state.
 */
package cn.obvolor.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.obvolor.log.CustomLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetConnectHelper {

	private static final String TAG = NetConnectHelper.class.getName();
	
	/** ConnectivityManager中未公开的网络类型 */
	private static final int TYPE_MOBILE_FOTA = 10;
	/**
	 * These raw values are matched only in isNetworkTypeMobile and isNetworkTypeWifi, so changing
	 * one moves that connection type between mobile, Wi-Fi and unclassified.
	 */
	private static final int TYPE_MOBILE_IMS = 11;
	private static final int TYPE_MOBILE_CBS = 12;
	private static final int TYPE_WIFI_P2P = 13;
	private static final int TYPE_MOBILE_IA = 14;

	/**
	 * 网络类型，无效
	 */
	static public final int NETWORKTYPE_INVALID = -1;

	/**
	 * 网络类型，有线
	 */
	static public final int NETWORKTYPE_ETHERNET = 1;

	/**
	 * 网络类型，WIFI
	 */
	static public final int NETWORKTYPE_WIFI = 2;

	/**
	 * 网络类型，cmwap
	 */
	static public final int NETWORKTYPE_WAP = 5;
	
	/** 2G网络 */
	static public final int NETWORKTYPE_2G = 3;
	
	/** 3G网络 */
	static public final int NETWORKTYPE_3G = 4;
	
	/**4G网络*/
	static public final int NETWORKTYPE_4G = 6;

	/** 中国移动3G网络 */
	static public final int NETWORKTYPE_CHINAE_MOBILE_3G = 20;

	/** 中国移动4G网络 */
	static public final int NETWORKTYPE_CHINAE_MOBILE_4G = 21;

	/** 中国联通3G网络 */
	static public final int NETWORKTYPE_CHINAE_UNICOM_3G = 22;
	
	/** 中国联通4G网络 */
	static public final int NETWORKTYPE_CHINAE_UNICOM_4G = 23;
	
	/** 中国电信3G网络 */
	static public final int NETWORKTYPE_CHINAE_TELECOM_3G = 24;
	
	/** 中国电信4G网络 */
	static public final int NETWORKTYPE_CHINAE_TELECOM_4G = 25;
	
	/** 中国移动2G网络 */
	static public final int NETWORKTYPE_CHINAE_MOBILE_2G = 26;
	
	/** 中国联通2G网络 */
	static public final int NETWORKTYPE_CHINAE_UNICOM_2G = 27;
	
	/** 中国电信2G网络 */
	static public final int NETWORKTYPE_CHINAE_TELECOM_2G = 28;

	/**
	 * 功能： 获取当前的网络类型
	 * 
	 * @return 当前网络类型
	 */
	public static int getNetWorkType(Context context) {
		// Stays NETWORKTYPE_INVALID when there is no active network, when it is not yet connected,
		// or when its type is none of ethernet, Wi-Fi or the mobile family.
		int result = NETWORKTYPE_INVALID;

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			int type = netInfo.getType();
			if (type == ConnectivityManager.TYPE_ETHERNET) {
				CustomLog.d("CommonUtil::getNetWorkType()", "有线网络");
				result = NETWORKTYPE_ETHERNET;
			} else if (isNetworkTypeWifi(type)) {
				CustomLog.d("CommonUtil::getNetWorkType()", "wifi网络");
				result = NETWORKTYPE_WIFI;
			} else if (isNetworkTypeMobile(type)) {
				CustomLog.d("CommonUtil::getNetWorkType()", "移动网络");
				// The speed test reads TelephonyManager rather than NetworkInfo, and
				// isFastMobileNetwork counts LTE as fast, so this method reports LTE as
				// NETWORKTYPE_3G and never returns NETWORKTYPE_4G or a carrier-specific value.
				result = isFastMobileNetwork(context) ? NETWORKTYPE_3G : NETWORKTYPE_2G;
			}
		}

		return result;
	}

	/**
	 * Handles ethernet and Wi-Fi like getNetWorkType, but only ConnectivityManager.TYPE_MOBILE is
	 * examined further, so the other subtypes accepted by isNetworkTypeMobile end as
	 * NETWORKTYPE_INVALID here. For TYPE_MOBILE the radio generation and the SIM operator code
	 * combine into one carrier-specific constant. Example: an LTE radio gives class 6, which is
	 * NETWORKTYPE_4G, and operator 46001 turns that into NETWORKTYPE_CHINAE_UNICOM_4G (23).
	 */
	public static int getNetWorkTypeDetail(Context context) {
		int result = NETWORKTYPE_INVALID;

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			int type = netInfo.getType();
			if (type == ConnectivityManager.TYPE_ETHERNET) {
				CustomLog.d("CommonUtil::getNetWorkType()", "有线网络");
				result = NETWORKTYPE_ETHERNET;
			} else if (isNetworkTypeWifi(type)) {
				CustomLog.d("CommonUtil::getNetWorkType()", "wifi网络");
				result = NETWORKTYPE_WIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager manager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
				CustomLog.d("CommonUtil::getNetWorkType()", "移动网络 " + manager.getNetworkType());
				// getNetworkClass returns the same numbers as NETWORKTYPE_2G, _3G and _4G (3, 4,
				// 6), and an unmapped radio type gives -1, leaving result INVALID. getNetworkType
				// is queried again for each comparison.
				if (getNetworkClass(manager.getNetworkType()) == 3) {
					result = NETWORKTYPE_2G;
				} else if (getNetworkClass(manager.getNetworkType()) == 4) {
					result = NETWORKTYPE_3G;
				} else if (getNetworkClass(manager.getNetworkType()) == 6) {
					result = NETWORKTYPE_4G;
				}
				
				// A null code, a code outside the listed ones, or a known operator with no
				// recognised generation all give NETWORKTYPE_INVALID, so mobile data is reported
				// only when both parts are known.
				String simOperator = manager.getSimOperator();
				if (simOperator != null) {
					if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
						/**
						 * 中国移动 46000 46002 46007
						 */
						if (result == NETWORKTYPE_4G) {
							result = NETWORKTYPE_CHINAE_MOBILE_4G;
						} else if (result == NETWORKTYPE_3G) {
							result = NETWORKTYPE_CHINAE_MOBILE_3G;
						} else if (result == NETWORKTYPE_2G) {
							result = NETWORKTYPE_CHINAE_MOBILE_2G;
						} else {
							result = NETWORKTYPE_INVALID;
						}
					} else if (simOperator.equals("46001")) {
						/**
						 * 中国联通 46001
						 */
						if (result == NETWORKTYPE_4G) {
							result = NETWORKTYPE_CHINAE_UNICOM_4G;
						} else if (result == NETWORKTYPE_3G) {
							result = NETWORKTYPE_CHINAE_UNICOM_3G;
						}  else if (result == NETWORKTYPE_2G) {
							result = NETWORKTYPE_CHINAE_UNICOM_2G;
						}  else {
							result = NETWORKTYPE_INVALID;
						}
					} else if (simOperator.equals("46003")) {
						/**
						 * 中国电信 46003
						 */
						if (result == NETWORKTYPE_4G) {
							result = NETWORKTYPE_CHINAE_TELECOM_4G;
						} else if (result == NETWORKTYPE_3G) {
							result = NETWORKTYPE_CHINAE_TELECOM_3G;
						} else if (result == NETWORKTYPE_2G) {
							result = NETWORKTYPE_CHINAE_TELECOM_2G;
						} else {
							result = NETWORKTYPE_INVALID;
						}
					} else {
						result = NETWORKTYPE_INVALID;
					}
				} else {
					result = NETWORKTYPE_INVALID;
				}
				
			}
		}
		// Reached on every path, so ethernet and Wi-Fi results are logged too.
		CustomLog.d("CommonUtil::getNetWorkType()", "移动网络 " + result);
		return result;
	}

	
	/**
	 * Buckets a TelephonyManager radio type into 3, 4 or 6, numbers that match NETWORKTYPE_2G,
	 * NETWORKTYPE_3G and NETWORKTYPE_4G. Any other value, including unknown and radio types not
	 * listed, gives -1.
	 */
	private static int getNetworkClass(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT: //1xRTT
		case 11: // NETWORK_TYPE_IDEN
			return 3;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA: //HSDPA
		case TelephonyManager.NETWORK_TYPE_HSUPA: //HSUPA
		case TelephonyManager.NETWORK_TYPE_HSPA: //HSPA
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 4;
		case TelephonyManager.NETWORK_TYPE_LTE://LTE
			return 6;
		default:
			return -1;
		}
	}

	/**
	 * 通过getActiveNetworkInfo接口获取的网络类型，判断是否是移动网络网络
	 * */
	private static boolean isNetworkTypeMobile(int type) {
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
		case TYPE_MOBILE_FOTA:
		case TYPE_MOBILE_IMS:
		case TYPE_MOBILE_CBS:
		case TYPE_MOBILE_IA:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			return true;
		default:
			return false;
		}
	}


	/**
	 * 通过getActiveNetworkInfo接口获取的网络类型，判断是否是WIFI网络
	 * */
	private static boolean isNetworkTypeWifi(int type) {
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
		case TYPE_WIFI_P2P:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 功能： 获取本机的ip地址
	 * 
	 * @return 本机ip地址
	 */
	public static String getLocalIp(Context c) {
		// Stays empty until a branch finds an address, and an empty result at the end switches to
		// the getFixedIp fallback.
		String result = "";
		int type = getNetWorkType(c);

		if (NETWORKTYPE_INVALID == type) {
			CustomLog.d(TAG, "No active net!");
		} else if (NETWORKTYPE_ETHERNET == type) {
			CustomLog.d(TAG, "use ethernet!");
			// Only the interface named eth0 is searched, so a wired interface with another name
			// yields an empty string and falls through to getFixedIp.
			result = getIpAddressByNetName("eth0");
		} else if (NETWORKTYPE_WIFI == type) {
			CustomLog.d(TAG, "use wifi net!");
			WifiManager wifiManager = (WifiManager) c
					.getSystemService(Context.WIFI_SERVICE);
			// Has the side effect of switching Wi-Fi on if the manager reports it off, although
			// this branch runs only when the active network is Wi-Fi.
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			String mIp = intToIp(wifiinfo.getIpAddress());
			result = mIp;
		} else {
			// Every interface is scanned, and the loop keeps going after a match, so the last
			// qualifying IPv4 address in enumeration order wins.
			CustomLog.d(TAG, "use other net!");
			try {
				Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces();
				while (en.hasMoreElements()) {

					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIp = intf.getInetAddresses();
					while (enumIp.hasMoreElements()) {
						InetAddress iadress = enumIp.nextElement();
						String ipaddress = iadress.getHostAddress().toString();
						// The empty branches drop loopback addresses and any text containing "::",
						// which is treated as IPv6.
						if (iadress.isLoopbackAddress()) {

						} else if (ipaddress.contains("::")) {// ipv6 的地址

						} else {// ipv4的
							if (!"10.0.2.15".equals(ipaddress)
									&& ipCheck(ipaddress)) {
								result = ipaddress;

								CustomLog.i("CommonUtil", "IpAddress = "
										+ result);
							}
						}
					}
				}
			} catch (SocketException ex) {
				// On failure the address found so far is kept, and an empty result still reaches
				// getFixedIp.
				CustomLog.e("WifiPreference IpAddress", ex.toString());
			}
		}

		return TextUtils.isEmpty(result) ? getFixedIp() : result;
	}

	/**
	 * Returns the first address, across all interfaces, that is site-local and neither loopback
	 * nor link-local, skipping 10.0.2.15. It returns an empty string if none is found or
	 * enumeration fails. It does not call ipCheck, so the site-local test alone decides.
	 */
	private static String getFixedIp() {
		CustomLog.d(TAG, "getFixedIp");
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					String ip = inetAddress.getHostAddress().toString();
					CustomLog.i(
							"CommonUtil",
							"CommonUtil::getLocalIpAddress()  ip:" + ip
									+ " is: " + inetAddress.isSiteLocalAddress());
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& inetAddress.isSiteLocalAddress()) {
						if (!"10.0.2.15".equals(ip)) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			CustomLog.d("getLocalIpAddress", ex.toString());
		}
		return "";
	}

	/**
	 * Returns the active network's type name even when it is not connected, unlike getNetWorkType,
	 * and an empty string when there is no active network.
	 */
	static public String getNetName(Context context) {

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null) {
			return netInfo.getTypeName();
		}
		return "";

	}

	/**
	 * 功能： 根据特定的网卡，获取本机的ip地址
	 * 
	 * @param netName 网卡名称
	 * @return 本机ip地址
	 */
	public static String getIpAddressByNetName(String netName) {
		// Holds the last candidate examined and is only logged at the end; the method returns
		// either from inside the loop or with an empty string.
		String ipaddress = "";
		CustomLog.d(TAG, "getIpAddressByNetName:" + netName);
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();

			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();

				CustomLog.d(TAG, "hasMoreElements:" + intf.getName());

				// Interface names are compared ignoring case.
				if (intf.getName().equalsIgnoreCase(netName)) {
					Enumeration<InetAddress> enumIp = intf.getInetAddresses();
					while (enumIp.hasMoreElements()) {
						InetAddress iadress = enumIp.nextElement();

						CustomLog.d(TAG, "getIpAddressByNetName inetAdress:"
								+ iadress.getHostAddress().toString());

						if (!iadress.isLoopbackAddress()) {
							ipaddress = iadress.getHostAddress().toString();
							if (!ipaddress.contains("::")) {// ipv6 的地址,抛弃掉
								if ("10.0.2.15".equals(ipaddress)) { // 去虚拟机的的
																		// ip,抛弃掉
								} else {
									if (ipCheck(ipaddress)) {
										CustomLog.i("CommonUtil",
												"IpAddress = " + ipaddress);
										return ipaddress;
									}
								}
							}
						}
					}
				}

			}

		} catch (Exception ex) {
			// Any exception, not only SocketException, is caught and leads to an empty result.
			CustomLog.e(TAG,
					"getIpAddressByNetName error!" + ex.getMessage());
			ex.printStackTrace();
		}

		CustomLog.d(TAG, "getIpAddressByNetName ipaddress:" + ipaddress);
		return "";
	}

	/**
	 * 转换IP类型
	 */
	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/** 判断 IP 是否非法 */
	private static boolean ipCheck(String text) {
		if (text != null && !text.isEmpty()) {
			// 定义正则表达式
			String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
					+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
					+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
					+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
			// 判断ip地址是否与正则表达式匹配
			if (text.matches(regex)) {
				// 返回判断信息
				return true;
			} else {
				// 返回判断信息
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Reads the current radio type and returns true for the types getNetworkClass puts in class 4
	 * or 6, which includes LTE. It returns false for class 3 types, for NETWORK_TYPE_UNKNOWN and
	 * for anything unlisted.
	 */
	private static boolean isFastMobileNetwork(Context context) {
	    TelephonyManager telephonyManager = (TelephonyManager) context
	            .getSystemService(Context.TELEPHONY_SERVICE);

	    switch (telephonyManager.getNetworkType()) {
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	            return true;
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return false;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return true;
	            // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	            return false;
	    }
	}
	
}
