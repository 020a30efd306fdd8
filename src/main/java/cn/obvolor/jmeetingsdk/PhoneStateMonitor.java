/*
 * Singleton that keeps the current wifi RSSI and link speed and the cellular GSM signal strength,
 * and tells registered listeners when these may have changed. Values arrive three ways: the
 * RSSI_CHANGED broadcast receiver, the telephony signal-strength callback, and a 3-second timer
 * that hands off to a Handler to re-read the wifi connection info. Broadcasts, telephony callbacks
 * and addListener calls run the notify loop, so listeners can re-query getRSSI and getLinkSpeed.
 * The timer only refreshes fields and notifies no one.
 */
package cn.obvolor.jmeetingsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.obvolor.commonutil.NetConnectHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneStateMonitor extends PhoneStateListener {
	// 单例
	private static PhoneStateMonitor mInstance = null;

	private List<SignalStrengthChangerListener> mPhoneStateMonitorList = null;
	private String TAG = "PhoneStateMonitor";

	// 主要用于统计3G网络的当前连接情况
	private int mSignalStrength = 99;
	private WifiInfo wifiInfo = null; // 获取wifi当前的连接状态
	private TelephonyManager telephoneManager = null;
	private WifiManager wifiManager = null;

	private NetworkInfo info;
	private Context mContext;
	private ConnectivityManager connectivityManager;
	// 主要用于统计wlan的当前连接情况
	private int mRSSI = -200;
	private int mLinkSpeed = 0;
	private Timer timer = null;
	private TimerTask task = null;
	private Handler mHandler = null;

	// 网络类型常量
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	public static final int NETWORK_CLASS_2_G = 2;
	public static final int NETWORK_CLASS_3_G = 3;
	public static final int NETWORK_CLASS_4_G = 4;

	private int type;

	public interface SignalStrengthChangerListener {
		public void onStrengthChanged();
	}

	/**
	 * Must run on a thread with a Looper, because the no-argument Handler below binds to the
	 * constructing thread's Looper and throws without one.
	 */
	private PhoneStateMonitor(Context context) {
		mContext = context;
		Log.e("PhoneState", "构造");

		mPhoneStateMonitorList = new ArrayList<SignalStrengthChangerListener>();

		connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo(); // 获得当前连接信息
		if (null != wifiInfo) {
			mRSSI = wifiInfo.getRssi();
			mLinkSpeed = wifiInfo.getLinkSpeed();
		}
		Log.e("PhoneState", "初始值 .mRSSI = " + mRSSI + " mLinkSpeed= "
				+ mLinkSpeed);

		// 注册广播接收,wifi信号量改变才去调用接收
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.RSSI_CHANGED");
		mContext.registerReceiver(mReceiver, filter);

		telephoneManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephoneManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);	
		
		// 定时刷新wifi的信号量和连接速率
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				wifiInfo = wifiManager.getConnectionInfo();
				if (null != wifiInfo) {
					mRSSI = wifiInfo.getRssi(); // 获取当前信号量,这个值是-55dbm之类的负数
					mLinkSpeed = wifiInfo.getLinkSpeed();
				}
			}
			
		};
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		// First tick runs at once, then every 3000 ms.
		timer.schedule(task, 0, 3000);
		Log.d(TAG, "timer运行");
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// 获取当前信号量
		mSignalStrength = signalStrength.getGsmSignalStrength();
		autoGetStrength();

	}

	/**
	 * Only the context from the first call is kept; later contexts are ignored.
	 */
	public synchronized static PhoneStateMonitor getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PhoneStateMonitor(context);
		}
		return mInstance;
	}

	public void addListener(SignalStrengthChangerListener listener) {
		if(null==mPhoneStateMonitorList){
			Log.e("PhoneState", "空");
		}
		else{
			Log.e("PhoneState", "非空");
		}
		// A listener added twice is kept once.
		if (!mPhoneStateMonitorList.contains(listener)) {
			mPhoneStateMonitorList.add(listener);
		}
		Log.e(TAG, "addListener");
		// Notifies every registered listener, not only the new one, so it can read current values
		// at once.
		autoGetStrength();
	}

	public void removeListener(SignalStrengthChangerListener listener) {
		if (mPhoneStateMonitorList.contains(listener)) {
			mPhoneStateMonitorList.remove(listener);
		}
		Log.e(TAG, "removeListener ");
	}

	// 监听wifi信号，如果wifi信号量改变就会调用这个方法
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) { // wifi信号量改变才会收到这个广播
				wifiInfo = wifiManager.getConnectionInfo();
				// A null BSSID means no access point is associated, so the old values and
				// listeners are left alone.
				if (null != wifiInfo && null != wifiInfo.getBSSID()) {

					mRSSI = wifiInfo.getRssi(); // 获取当前信号量,这个值是-55dbm之类的负数。
					mLinkSpeed = wifiInfo.getLinkSpeed();
					autoGetStrength();
				}
			}
		}
	};

	/**
	 * Only tells listeners that something changed; they fetch values through getRSSI or
	 * getLinkSpeed.
	 */
	private void autoGetStrength() {
		SignalStrengthChangerListener listener;
		for (Iterator<SignalStrengthChangerListener> iterator = mPhoneStateMonitorList
				.iterator(); iterator.hasNext();) {
			listener = iterator.next();
			listener.onStrengthChanged();
		}

	}

	public int getRSSI() {
		// Picks the stored value by the type NetConnectHelper reports: 2 gives the wifi RSSI, 3 or
		// 4 gives the GSM strength, anything else gives -1. For example, type 3 with a last GSM
		// callback of 18 returns 18.
		if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_2_G) {
			return mRSSI;
		} else if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_3_G
				||NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_4_G) {
			return mSignalStrength;
		}
		else {
			return -1;
		}
	}

	public int getLinkSpeed() {
		// Wifi link speed is reported only when the type is 2; every other type gives 0.
		if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_2_G) {
			return mLinkSpeed;
		} else {
			return 0;
		}
	}
}
