/*
 * Static logging front end that filters calls by one configured level letter, sends each message
 * to Android logcat, and hands a timestamped copy to the LogFileManager singleton for file
 * storage. That copy is only queued while the manager has been started and not yet stopped.
 */
package com.talrovan.perfdectlibrary.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class CustomLog {

	/**
	 * 当前输出的级别，d,i为详细的日志；w为警告日志；e为错误日志。<br>
	 * v 为输出全部的日志
	 **/
	private static char LOG_TYPE = 'v';
	/** 日志输出开关 */
	private static Boolean LOG_SWITCH = true;
	/** 日志时间格式 */
	private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")

	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Each level method passes only when LOG_TYPE equals its own letter or 'v'; the letters are
	 * not ordered, so setting 'w' drops e, i and d calls alike.
	 */
	public static void w(String tag, String msg) {
		if (LOG_TYPE == 'w' || LOG_TYPE == 'v') {
			log(tag, msg, 'w');
		}
	}

	public static void e(String tag, String msg) {
		if (LOG_TYPE == 'e' || LOG_TYPE == 'v') {
			log(tag, msg, 'e');
		}
	}

	public static void i(String tag, String msg) {
		if (LOG_TYPE == 'i' || LOG_TYPE == 'v') {
			log(tag, msg, 'i');
		}
	}

	public static void d(String tag, String msg) {
		if (LOG_TYPE == 'd' || LOG_TYPE == 'v') {
			log(tag, msg, 'd');
		}
	}

	/**
	 * Not filtered by LOG_TYPE; only LOG_SWITCH can suppress it.
	 */
	public static void v(String tag, String msg) {
		log(tag, msg, 'v');
	}

	/**
	 * @param level 日志级别
	 * @param tag   本次日志的标签
	 * @param msg   日志内容
	 */
	@SuppressLint("DefaultLocale")
	private static void log(String tag, String msg, char level) {

		if (msg == null) {
			return;
		}
		if (LOG_SWITCH) {
			if ('i' == level) {
				Log.i(tag, msg);
				writeLogToCache(("" + level).toUpperCase(), tag, "" + msg);
			} else if ('e' == level) {
				Log.e(tag, msg);
				writeLogToCache(("" + level).toUpperCase(), tag, "" + msg);
			} else if ('w' == level) {
				Log.w(tag, msg);
				writeLogToCache(("" + level).toUpperCase(), tag, "" + msg);
			} else if ('d' == level) {
				Log.d(tag, msg);
				writeLogToCache(("" + level).toUpperCase(), tag, "" + msg);
			} else {
				Log.v(tag, msg);
				writeLogToCache(("" + level).toUpperCase(), tag, "" + msg);
			}

		}
	}

	public static void writeLogToCache(String level_string, String tag, String message) {
		if (message == null) {
			return;
		}
		if (message.equalsIgnoreCase("")) {
			return;
		}
		int pid = android.os.Process.myPid();
		long tid = android.os.Process.myTid();
		Date date = new Date();
		String logTime;
		// SimpleDateFormat keeps mutable state, so calls from different threads are serialized on
		// the shared instance.
		synchronized (LogSdf) {
			logTime = LogSdf.format(date);
		}
		// Only the time and the message reach the file; level and tag are not included.
		String log = logTime + " " + message;
		LogFileManager.getInstance().setMessage(log);
		if (level_string.equals("E")) {
		}
	}

}
