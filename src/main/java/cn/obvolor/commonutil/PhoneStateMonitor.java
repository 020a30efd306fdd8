/*
 * Keeps one shared record of Wi-Fi signal level and link speed and of the phone's GSM signal
 * strength, and notifies registered listeners. A Wi-Fi RSSI broadcast and the telephony signal
 * callback each update the fields and notify every listener. A repeating timer posts to a Handler
 * that re-reads the Wi-Fi values without notifying anyone. getRSSI and getLinkSpeed choose which
 * stored value to return from NetConnectHelper.getNetWorkType at call time, and release tears
 * everything down and clears the singleton.
 */
package cn.obvolor.commonutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听无线网络信号强度 本类提供了getRSSI接口，监听各种状态的信号强度。
 * 信号强度主要有信号值（RSSI），信号强度（strength）。
 */
public class PhoneStateMonitor {
    static private final String TAG = "PhoneStateMonitor";
    /**
     * Polling period in milliseconds, changed only through setRefreshTime.
     */
    private int refreshTime = 3000;// 刷新时间
    /**
     * Static so the TimerTask can post to it; it is created in the constructor on the thread that
     * first calls getInstance.
     */
    static private Handler mHandler = null;
    static private PhoneStateMonitor mInstance = null;// 单例
    private Context mContext = null;
    private List<SignalStrengthChangerListener> mPhoneStateMonitorList = null;
    private MyPhoneStateListener mPhoneStateListener = null;// 电话状态
    /**
     * Holds the GSM reading from the telephony callback, which getRSSI returns on 2G or 3G; it is
     * 99 until the first callback.
     */
    private int mSignalStrength = 99;// 信号强度
    private WifiInfo wifiInfo = null;
    private TelephonyManager telephoneManager = null;
    private WifiManager wifiManager = null;
    /**
     * Starting value kept until WifiInfo is first read.
     */
    private int mRSSI = -200;// 信号值
    private int mLinkSpeed = 0;// 数据传输率

    private Timer timer = null;
    private TimerTask task = null;

    // 构造
    private PhoneStateMonitor(Context context) {
        CustomLog.d(TAG, "构造函数");
        // Kept for the life of the singleton and used by getRSSI, getLinkSpeed and release.
        mContext = context;
        mPhoneStateMonitorList = new ArrayList<SignalStrengthChangerListener>();
        wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            mRSSI = wifiInfo.getRssi();
            mLinkSpeed = wifiInfo.getLinkSpeed();
        }
        CustomLog.d(TAG, "初始值:mRSSI = " + mRSSI + " mLinkSpeed= "
                + mLinkSpeed);
        // 注册广播
        registerBroadcastReceiver(mContext);
        // The receiver registered just above is the mReceiver field, which already exists because
        // field initialisers run before the constructor body.
        mPhoneStateListener = new MyPhoneStateListener();
        telephoneManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only signal-strength changes are requested, and release passes LISTEN_NONE with this
        // same listener object to stop them.
        telephoneManager.listen(mPhoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one, such as the main thread. Each timer tick refreshes
        // mRSSI and mLinkSpeed here without calling autoGetStrength.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {

                    mRSSI = wifiInfo.getRssi();
                    mLinkSpeed = wifiInfo.getLinkSpeed();
                }

            }
        };// 消息
        // Polling starts only after the Handler exists, and the first tick fires at once.
        startTimer();
    }

    /*
     * SignalStrengthChangerListener : 信号强度变化的通知
     */
    public interface SignalStrengthChangerListener {
        void onStrengthChanged();
    };

    /*
     * getInstance() : 通过实例化该类 @return 实例化对象
     */
    static public synchronized PhoneStateMonitor getInstance(Context context) {
        // Only the first caller's context is stored; later calls ignore their argument until
        // release clears mInstance.
        if (mInstance == null) {
            CustomLog.d(TAG, "getInstance new PhoneStateMonitor ");
            mInstance = new PhoneStateMonitor(context);
        }
        return mInstance;
    }

    /*
     * setRefreshTime() : 设置刷新间隔 @param value 刷新间隔(毫秒)
     */
    public void setRefreshTime(int value) {
        CustomLog.d(TAG, "setRefreshTime");
        // Zero or negative values are ignored. A restart drops the old schedule and gives an
        // immediate tick at the new rate.
        if (value > 0) {
            refreshTime = value;
            cancelTimer();
            startTimer();
        }
    }

    private void startTimer() {
        CustomLog.d(TAG, "startTimer");
        try {
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    // Copied to a local because release can set the static field to null between
                    // the check and the send.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            };
            // Zero delay, then one tick per refreshTime ms with fixed-delay timing, so a late tick
            // pushes later ones back.
            timer.schedule(task, 0, refreshTime);
        } catch (Exception e) {
            CustomLog.e(TAG, "startTimer " + e);
        }
    }

    private void cancelTimer() {
        CustomLog.d(TAG, "cancelTimer");
        try {
            if (timer != null) {
                // Cancelling the Timer also discards its scheduled task and ends its thread.
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "cancelTimer " + e);
        }

    }

    /*
     * addListener() : 添加无线信号强度监听器
     * 
     * @param listener
     */
    public void addListener(SignalStrengthChangerListener listener) {
        CustomLog.d(TAG, "addListener");
        // After release the list is null, so an add is refused with only a log.
        if (mPhoneStateMonitorList == null || listener == null) {
            CustomLog.e(TAG, "mPhoneStateMonitorList为空或者listener为空");
            return;
        }
        // Duplicates are ignored, and every add then notifies all listeners, so the new one gets
        // an immediate first callback.
        if (!mPhoneStateMonitorList.contains(listener)) {
            mPhoneStateMonitorList.add(listener);
        }
        autoGetStrength();
    }

    /*
     * removeListener() : 移除无线信号强度监听器
     * 
     * @param listener
     */
    public void removeListener(SignalStrengthChangerListener listener) {
        CustomLog.d(TAG, "removeListener");
        if (mPhoneStateMonitorList == null || listener == null) {
            CustomLog.e(TAG, "mPhoneStateMonitorList为空或者listener为空");
            return;
        }
        // Removing a listener that was never added does nothing.
        if (mPhoneStateMonitorList.contains(listener)) {
            mPhoneStateMonitorList.remove(listener);
        }
    }

    /* 注册广播监听 */
    private void registerBroadcastReceiver(Context context) {
        CustomLog.d(TAG, "registerBroadcastReceiver");
        if (context == null || mReceiver == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            CustomLog.e(TAG, "registerBroadcastReceiver " + e);
        }
    }

    /* 解除广播监听 */
    private void unregisterBroadcastReceiver(Context context) {
        CustomLog.d(TAG, "unregisterBroadcastReceiver");
        if (context == null || mReceiver == null) {
            return;
        }

        try {
            // Unregistering a receiver that is not registered throws; the error is caught and
            // logged, so a repeated release only logs.
            context.unregisterReceiver(mReceiver);

        } catch (Exception e) {
            CustomLog.e(TAG, "unregisterBroadcastReceiver " + e);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {

                CustomLog.d(TAG, "收到" + WifiManager.RSSI_CHANGED_ACTION);
                if (wifiManager == null) {
                    CustomLog.e(TAG, "wifiManager==null");
                    return;
                }
                wifiInfo = wifiManager.getConnectionInfo();

                // A null BSSID means no access point is associated, so the stored values stay as
                // they were and listeners are not called.
                if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                    CustomLog.e(TAG, "wifiInfo==null");
                    return;
                }
                mRSSI = wifiInfo.getRssi();
                mLinkSpeed = wifiInfo.getLinkSpeed();
                // 回调监听
                autoGetStrength();
            }
        }
    };

    /* 自动获取信号强度 */
    private void autoGetStrength() {
        // The list is null after release, so a late broadcast or telephony callback does nothing
        // here.
        if (mPhoneStateMonitorList == null) {
            return;
        }

        // The list is iterated directly, so adding a new listener or removing one inside
        // onStrengthChanged throws ConcurrentModificationException.
        for (SignalStrengthChangerListener listener : mPhoneStateMonitorList) {
            listener.onStrengthChanged();
        }
    }

    /*
     * getRSSI() : 获取信号值 @return 当前的信号值
     */
    public int getRSSI() {
        CustomLog.d(TAG, "getRSSI ");

        // Wi-Fi returns the broadcast-fed RSSI, 2G or 3G returns mSignalStrength, and anything
        // else returns -1. getNetWorkType never reports 4G, so LTE data takes the 3G branch here.
        if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORKTYPE_WIFI) {
            return mRSSI;
        } else if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORKTYPE_2G || 
                NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORKTYPE_3G) {
            return mSignalStrength;
        }
        return -1;
    };

    /*
     * getLinkSpeed() : 获取连接速率 @return 当前的连接速率
     */
    public int getLinkSpeed() {
        CustomLog.d(TAG, "getLinkSpeed ");
        // Every network type other than Wi-Fi gives 0.
        if (NetConnectHelper.getNetWorkType(mContext) == NetConnectHelper.NETWORKTYPE_WIFI) {
            return mLinkSpeed;
        }
        return 0;
    };

    /**
     * The timer stops first so no new ticks are posted, then the receiver and telephony listener,
     * then any pending Handler messages. Clearing mInstance makes a later getInstance build a new
     * monitor with its own timer, receiver and listener.
     */
    public void release() {
        CustomLog.d(TAG, "release");

        try {
            cancelTimer();
            unregisterBroadcastReceiver(mContext);

            if (mPhoneStateMonitorList != null) {
                mPhoneStateMonitorList.clear();
                mPhoneStateMonitorList = null;
            }

            if (telephoneManager != null && mPhoneStateListener != null) {
                telephoneManager.listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
                telephoneManager = null;
                mPhoneStateListener = null;

            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            wifiManager = null;
            wifiInfo = null;
            mInstance = null;
        } catch (Exception e) {
            CustomLog.e(TAG, "release " + e);
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        /* Get the Signal strength from the provider, each time there is an update */
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Logs the previous value, since the field is overwritten on the next line.
            CustomLog.d(TAG, "onSignalStrengthsChanged,mSignalStrength = "
                    + mSignalStrength);
            // Only the GSM reading is stored, whatever the radio type, and every listener is then
            // notified.
            mSignalStrength = signalStrength.getGsmSignalStrength();
            autoGetStrength();
        }
    };
}
