package com.talrovan.perfdectlibrary;

import android.content.Context;
import android.os.Build;

import com.talrovan.perfdectlibrary.constant.ReadInterval;
import com.talrovan.perfdectlibrary.log.CustomLog;
import com.talrovan.perfdectlibrary.log.LogFileManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** 系统管理类 **/
public class SystemInfoManager {
	private final static String TAG = "SystemInfoManager";
	private static SystemInfoManager infoManager;

	/** cpu 内存监听map集合 **/
	private ConcurrentHashMap<CpuMemInfoListener, CpuMemReader> cpuMemMap;

	/** 网络流量读取map集合 **/
	private ConcurrentHashMap<NetFlowListener, NetFlowReader> netFlowMap;

	/** 上下文 **/
	private Context mContext;

	private String accountId;

	private String accountName;

	/**
	 * Only ever called once, from getInstance; the context given here is kept for the whole
	 * lifetime of the singleton.
	 */
	private SystemInfoManager(Context context) {
		this.cpuMemMap = new ConcurrentHashMap<CpuMemInfoListener, CpuMemReader>();
		this.netFlowMap = new ConcurrentHashMap<NetFlowListener, NetFlowReader>();
		this.mContext = context;
	}
/**
 *
 * @param accountId 账号ID
 * @param accountName 账号名称
 */
	public void start(String accountId, String accountName) {

		// The directory must be set before start, because the START task builds its path from it
		// on the executor thread. For example, package "com.example.app" gives external storage +
		// "/com.example.app/jmeetingsdk/log/monitor/".
		LogFileManager.getInstance().setLogDir(mContext.getPackageName()+"/jmeetingsdk");
		LogFileManager.getInstance().start("monitor");
		// These are only read by the log lines in getCpuMemInfo; they stay null if start was never
		// called.
		this.accountId = accountId;
		this.accountName = accountName;
	}
	public void stop() {
		LogFileManager.getInstance().stop();
	}

	/**
	 * 获取管理单例实例
	 * 
	 * @param context
	 *            android上下文
	 */
	public static SystemInfoManager getInstance(Context context) {
		// Double-checked creation. The context of the first caller wins, and later context
		// arguments are ignored.
		if (infoManager == null) {
			synchronized (SystemInfoManager.class) {
				if (infoManager == null) {
					infoManager = new SystemInfoManager(context);
				}
			}
		}
		return infoManager;
	}

	/**
	 * 开始读取cpu、内存信息
	 * 
	 * @param pids
	 *            指定pid
	 * @param interval
	 *            读取间隔时间，值为ReadInterval的常量
	 * @param listener
	 *            读取信息监听
	 */
	public void getCpuMemInfo(List<String> pids, ReadInterval interval, CpuMemInfoListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("CpuMemInfoListener can not be null");
		}
		// The reader is started before it is stored. A listener that is already registered has its
		// map entry replaced, and the earlier reader is released here.
		CpuMemReader cpuMemReader = new CpuMemReader(mContext, interval, pids);
		cpuMemReader.setCpuMemInfoListener(listener);
		cpuMemReader.startRead();
		CpuMemReader oldCpuMemReader = cpuMemMap.put(listener, cpuMemReader);
		if (oldCpuMemReader != null) {
			oldCpuMemReader.release();
		}

		// App, system and account details are logged each time a CPU/memory reader starts. They
		// reach the log file only while LogFileManager is running.
		CustomLog.d(TAG, "appName:" + AppUtils.getAppName(mContext));
		CustomLog.d(TAG, "version:" + AppUtils.getVersionName(mContext));
		CustomLog.d(TAG, "system:" +  Build.VERSION.RELEASE);
		CustomLog.d(TAG, "userID:" + accountId);
		CustomLog.d(TAG, "Name:" + accountName);
	}

	/**
	 * 停止读取cpu、内存信息
	 * 
	 * @param listener
	 *            读取信息监听
	 */
	public void stopReadCpuMemInfo(CpuMemInfoListener listener) {
		// A null listener is a no-op here, whereas the get methods throw for it.
		if (listener == null) {
			return;
		}
		CpuMemReader cpuMemReader = cpuMemMap.get(listener);
		if (cpuMemReader != null) {
			cpuMemReader.release();
			cpuMemMap.remove(listener);
		}
	}
	public void stopReadCpuMemAll() {
		// The ConcurrentHashMap key set is weakly consistent, so removing entries while iterating
		// it does not throw ConcurrentModificationException.
		Set<CpuMemInfoListener>keySet=cpuMemMap.keySet();
		for (CpuMemInfoListener cpuMemInfoListener : keySet) {
			CpuMemReader cpuMemReader = cpuMemMap.get(cpuMemInfoListener);
			if (cpuMemReader != null) {
				cpuMemReader.release();
				cpuMemMap.remove(cpuMemInfoListener);
			}
		}
	}
	/**
	 * 开始读取网络流量
	 * 
	 * @param packageNames
	 *            指定包名
	 * @param interval
	 *            读取间隔时间，值为ReadInterval的常量
	 * @param listener
	 *            读取信息监听
	 */
	public void getNetFlow(List<String> packageNames, ReadInterval interval, NetFlowListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("NetFlowListener can not be null");
		}
		// As with CPU/memory, registering the same listener again replaces its entry and
		// releases the earlier reader.
		NetFlowReader netReader = new NetFlowReader(mContext, interval, packageNames);
		netReader.setNetFlowListener(listener);
		netReader.startRead();
		NetFlowReader oldNetReader = netFlowMap.put(listener, netReader);
		if (oldNetReader != null) {
			oldNetReader.release();
		}
	}

	/**
	 * 停止读取网络流量
	 * 
	 * @param listener
	 *            读取信息监听
	 */
	public void stopReadNetFlow(NetFlowListener listener) {
		if (listener == null) {
			return;
		}
		NetFlowReader netReader = netFlowMap.get(listener);
		if (netReader != null) {
			netReader.release();
			netFlowMap.remove(listener);
		}
	}
	public void stopReadNetFlowAll() {
		Set<NetFlowListener>keySet=netFlowMap.keySet();
		for (NetFlowListener netFlowListener: keySet) {
			NetFlowReader netReader = netFlowMap.get(netFlowListener);
			if (netReader != null) {
				netReader.release();
				netFlowMap.remove(netFlowListener);
			}
		}
	}
	/**
	 * 读取流量信息监听
	 * 
	 */
	public interface NetFlowListener {

		/**
		 * 流量信息
		 * 
		 * @param isNetworkValid
		 *            网络是否有效
		 * @param downNetWorkSpeed
		 *            网络下载速率
		 * @param upNetWorkSpeed
		 *            网络上传速率
		 */
		void netFlow(boolean isNetworkValid, double downNetWorkSpeed, double upNetWorkSpeed);
	}

	public interface CpuMemInfoListener {

		/**
		 * 内存信息
		 * 
		 * @param memUsed
		 *            内存使用率
		 * @param memTotal
		 *            总内存
		 * @param memFree
		 *            剩余内存
		 * @param memAvailable
		 *            可用内存
		 */
		void memInfo(int memUsed, int memTotal, int memFree, int memAvailable);

		/**
		 * cpu信息
		 * 
		 * @param cpuUsed
		 *            Cpu使用率
		 * @param CPUsNum
		 *            CPU核数目
		 */
		void cpuInfo(int cpuUsed, int CPUsNum);

	}
}
