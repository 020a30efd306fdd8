/*
 * Measures how many bytes the named processes' uids sent and received since the previous sample,
 * and reports the difference in KB to a listener on the Looper of the thread that built the
 * reader. initData maps process names to uids once, and startRead then runs readNetFlow on a
 * background thread each interval until release. Each pass first sums /proc/uid_stat/<uid>/tcp_snd
 * and tcp_rcv. When none of those files exist, or reading them fails, it sums TrafficStats
 * counters instead. Both paths share one pair of baselines, and lastFlowSource resets them
 * whenever the source changes, so counts from different sources are never subtracted.
 */
package com.talrovan.perfdectlibrary;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.talrovan.perfdectlibrary.constant.ReadInterval;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class NetFlowReader {

    /**
     * The only Message.what code handled by mainHandler.
     */
    private final static int GET_NET_FLOW = 1;

    private Context mContext;
    /**
     * Volatile so that the reading thread sees a release() made on another thread.
     */
    private volatile boolean needStop = false;
    private ReadInterval readInterval;
    private SystemInfoManager.NetFlowListener netFlowListener;

    private List<String> ourCareProcess = new ArrayList<>();
    /**
     * Each uid is added once, even when several cared processes share it.
     */
    private List<Integer> uidList = new ArrayList<>();

    /**
     * Byte counts from the previous pass, summed over every uid.
     */
    private double uploadFlowLast = 0;
    private double downloadFlowLast = 0;
    // Source of the current baselines: 0 none, 1 /proc, 2 TrafficStats.
    private int lastFlowSource = 0;

    //判断是否能获取到上下行流量的标志
    //实时上下行流量需要记录一下上次的tcp_snd和tcp_rcv的值，
    //通过当前tcp_snd和tcp_rcv的值和上一次tcp_snd和tcp_rcv的值来计算
    private boolean canReadFlowByProc = false;
    /**
     * Set true once any uid returns a supported TrafficStats value and never cleared. The listener
     * receives the OR of this flag and canReadFlowByProc.
     */
    private boolean canReadFlowByTrafficStats = false;


    /**
     * The no-argument Handler runs the listener on the Looper of the thread that constructed this
     * reader.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GET_NET_FLOW:
                    NetFlowBean netFlowBean = (NetFlowBean) msg.obj;
                    if (netFlowListener != null) {
                        // When no source has produced data, both sums stay 0, so the speeds sent
                        // alongside false are 0.
                        netFlowListener.netFlow(canReadFlowByProc || canReadFlowByTrafficStats, netFlowBean.ulFlowSpeed, netFlowBean.dlFlowSpeed);
                    }
                    break;
            }
        }
    };

    /**
     * A null list keeps the empty default, leaving uidList empty and every speed at 0.
     */
    public NetFlowReader(Context context, ReadInterval interval, List<String> ourCareProcess) {
        mContext = context;
        readInterval = interval;
        if (ourCareProcess != null) {
            this.ourCareProcess = ourCareProcess;
        }
        initData();
    }

    private void initData() {
        // Processes are matched by exact name and resolved only once, so uids of processes started
        // later are not tracked.
        List<AndroidAppProcess> androidAppProcesses = AndroidProcesses.getRunningAppProcesses();
        for (AndroidAppProcess androidAppProcess : androidAppProcesses){
            String processName = androidAppProcess.name;
            if (ourCareProcess.contains(processName)) {
                int uid = androidAppProcess.uid;
                if (!uidList.contains(uid)) {
                    uidList.add(uid);
                }
            }
        }
    }

    /**
     * Only sets the flag; the current pass and its sleep finish before the thread exits.
     */
    public void release() {
        needStop = true;
    }

    public void setNetFlowListener(SystemInfoManager.NetFlowListener netFlowListener) {
        this.netFlowListener = netFlowListener;
    }

    /**
     * Speeds are KB per loop pass, not per second; they match KB/s only when the interval plus
     * read time is about one second.
     */
    public void startRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!needStop) {
                    readNetFlow();
                    SystemClock.sleep(readInterval.getValue());
                }
            }
        }).start();
    }

    private void readNetFlow()
    {
        try {
            // Tells "no uid_stat file at all" apart from a sum that happens to be 0.
            boolean procFileFound = false;
            double downloadSum = 0;
            for (int uid : uidList) {
                String appDownloadPath = "/proc/uid_stat/" + uid + "/tcp_rcv";
                if (new File(appDownloadPath).exists()) {
                    canReadFlowByProc = true;
                    procFileFound = true;
                    BufferedReader bufferedRead = new BufferedReader(new FileReader(appDownloadPath));
                    String appDownload = bufferedRead.readLine();
                    bufferedRead.close();
                    // A null or non-numeric line makes Double.valueOf throw, which lands in the
                    // catch and switches this pass to TrafficStats.
                    double result = Double.valueOf(appDownload);
                    downloadSum = downloadSum + result;
                }
            }

            double uploadSum = 0;
            for (int uid : uidList) {
                String appUploadPath = "/proc/uid_stat/" + uid + "/tcp_snd";
                if (new File(appUploadPath).exists()) {
                    canReadFlowByProc = true;
                    procFileFound = true;
                    BufferedReader bufferedRead = new BufferedReader(new FileReader(appUploadPath));
                    String appUpload = bufferedRead.readLine();
                    bufferedRead.close();
                    double result = Double.valueOf(appUpload);
                    uploadSum = uploadSum + result;
                }
            }

            // If no uid_stat file exists, TrafficStats is tried instead.
            if (!procFileFound) {
                readFlowByTrafficStats();
                return;
            }
            // Switching to /proc resets the baselines, so the first /proc pass reports 0 rather
            // than a difference against TrafficStats totals.
            if (lastFlowSource != 1) {
                uploadFlowLast = uploadSum;
                downloadFlowLast = downloadSum;
                lastFlowSource = 1;
            }
            NetFlowBean netFlowBean = new NetFlowBean();
            // The first reading from a source sets the baseline and reports 0. For
            // example, 2048000 then 2150400 bytes gives 100.0.
            netFlowBean.ulFlowSpeed = new BigDecimal((uploadSum - uploadFlowLast) * 1.0 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            netFlowBean.dlFlowSpeed = new BigDecimal((downloadSum - downloadFlowLast) * 1.0 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            uploadFlowLast = uploadSum;
            downloadFlowLast = downloadSum;

            Message message = mainHandler.obtainMessage();
            message.obj = netFlowBean;
            message.what = GET_NET_FLOW;
            mainHandler.sendMessage(message);

        } catch (Exception e) {
            // Clears the /proc flag and samples TrafficStats in the same pass; the next pass tries
            // /proc again.
            e.printStackTrace();
            canReadFlowByProc = false;
            readFlowByTrafficStats();
        }

    }

    /**
     * 使用UidTxBytes和UidRxBytes获取上下行流量
     */
    private void readFlowByTrafficStats()
    {
        // Uids reporting UNSUPPORTED are left out of the sums, so if every uid is unsupported both
        // sums are 0.
        double uploadSum = 0;
        double downloadSum = 0;
        for (int uid : uidList) {
            long uploadTemp = TrafficStats.getUidTxBytes(uid);
            if (uploadTemp != TrafficStats.UNSUPPORTED) {
                canReadFlowByTrafficStats = true;
                uploadSum = uploadSum + (uploadTemp * 1.0d);
            }
        }
        for (int uid : uidList) {
            long downloadTemp = TrafficStats.getUidRxBytes(uid);
            if (downloadTemp != TrafficStats.UNSUPPORTED) {
                canReadFlowByTrafficStats = true;
                downloadSum = downloadSum + (downloadTemp * 1.0d);
            }
        }

        // Switching to TrafficStats resets the baselines, so the first pass after any switch
        // reports 0.
        if (lastFlowSource != 2) {
            uploadFlowLast = uploadSum;
            downloadFlowLast = downloadSum;
            lastFlowSource = 2;
        }
        NetFlowBean netFlowBean = new NetFlowBean();
        netFlowBean.ulFlowSpeed = new BigDecimal((uploadSum - uploadFlowLast) * 1.0 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        netFlowBean.dlFlowSpeed = new BigDecimal((downloadSum - downloadFlowLast) * 1.0 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        uploadFlowLast = uploadSum;
        downloadFlowLast = downloadSum;

        Message message = mainHandler.obtainMessage();
        message.obj = netFlowBean;
        message.what = GET_NET_FLOW;
        mainHandler.sendMessage(message);
    }

    /**
     * Values are KB, rounded half-up to one decimal.
     */
    private class NetFlowBean {
        public double ulFlowSpeed;
        public double dlFlowSpeed;
    }
}
