/*
 * Static logging front end that filters calls by the LOG_TYPE level letter and, while LOG_SWITCH
 * is on, sends each message to Android logcat and to writeLogToCache. writeLogToCache builds one
 * line with time, pid, tid, level letter, tag and text. That line goes to LogcatFileManager for
 * file storage, and "E" lines also go to LogMonitor for upload.
 */
package cn.obvolor.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在日志类实现定位日志分割与上传服务器功能
 */
@SuppressLint("DefaultLocale")
public class CustomLog{
	// 输出日志级别 v 全部 d/i/w/e 仅输出该级别
	private static char LOG_TYPE = 'v';

	// 输出日志开关 true 显示 false 隐藏
	private static Boolean LOG_SWITCH = true;
	
    private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");//日志的输出格式　　
    
    @SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");//日志文件格式　

	/**
	 * Filter rule: 'v' lets every level through, and any other letter passes only its own level,
	 * so with LOG_TYPE 'e' the w, i and d calls are dropped.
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
	 * Has no LOG_TYPE check, so verbose messages are logged whatever the level setting is.
	 */
	public static void v(String tag, String msg) {
		log(tag, msg, 'v');
	}

	@SuppressLint("DefaultLocale")
	private static void log(String tag, String msg, char level) {
		// A null message returns before logcat; an empty one still reaches logcat but
		// writeLogToCache skips it.
		if(null==msg){
			return;
		}
		
		if (LOG_SWITCH) {
			if ('i' == level) {
				Log.i(tag, msg);
				// The level is upper-cased, so 'e' becomes "E", the exact string writeLogToCache
				// compares to route errors to LogMonitor.
				writeLogToCache(String.valueOf(level).toUpperCase(), tag, msg);
			} else if ('e' == level) {
				Log.e(tag, msg);
				writeLogToCache(String.valueOf(level).toUpperCase(), tag, msg);
			} else if ('w' == level) {
				Log.w(tag, msg);
				writeLogToCache(String.valueOf(level).toUpperCase(), tag, msg);
			} else if ('d' == level) {
				Log.d(tag, msg);
				writeLogToCache(String.valueOf(level).toUpperCase(), tag, msg);
			} else {
				Log.v(tag, msg);
				writeLogToCache(String.valueOf(level).toUpperCase(), tag, msg);
			}
		}
	}
	
	/**
	 * 将离线日志缓存到本地
	 * 
	 * @param logLever 日志级别
	 * @param tag 标签
	 * @param msg 日志内容
	 */
	public static void writeLogToCache(String logLever, String tag, String msg) {
		if (msg != null && !msg.equalsIgnoreCase("")) {
			int pid = android.os.Process.myPid();
			int tid = android.os.Process.myTid();

			Date now = new Date();
			String datestr;
			// The formatter is shared and static, and SimpleDateFormat keeps mutable state, so
			// concurrent callers lock on it while formatting.
			synchronized (LogSdf) {
				datestr = LogSdf.format(now);
			}

			// 格式化输出文本：时间 pid tid 级别 标签 内容
			String text = new StringBuilder(datestr).append(" ").append(pid).append(" ").append(tid).append(" ")
					.append(logLever).append(" ").append(tag).append(" ").append(msg).toString();

			// 缓存到SD卡
			LogcatFileManager.getInstance().setMessage(text);
			// The comparison is case-sensitive, so direct callers must pass "E" in upper case for
			// a line to be queued for upload.
			if (logLever.equals("E")) {
				LogMonitor.getInstance().setMessage(text);
			}
		}
	}
}
