/*
 * Writes log lines to size-rotated files under external storage. All file work runs as LogRunnable
 * tasks on a single-thread executor, so writes keep their order. start queues a START task that
 * makes the folder, prunes old files and opens a timestamped file. setMessage queues LOG tasks
 * only while started and not stopped. Files rotate at 1 MiB, and at most limitFileCounts are kept.
 * stop queues a STOP task that closes the file and shuts the executor down.
 */
package cn.obvolor.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：日志工具类<br/>
 */
public class LogcatFileManager {
	/**
	 * 错误日志的存放路径
	 */
	private static  String LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/meeting/log/";

	/**
	 * Set by setFolderPath, always with a trailing "/".
	 */
	private static  String PATH_LOGCAT;//日志文件在sdcard中的路径
	
	/**
	 * Checked before each write, so a file can exceed 1 MiB by the line written just before
	 * rotation.
	 */
	private static long singleFileSize = 1024*1024*1;//1M

	private static final String TAG = "LogcatFileManager";

	private static LogcatFileManager INSTANCE;

	/**日志输出格式*/
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logfileFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private String mSaveDirectoy ; //保存日志的文件夹
	
	private LogcatFileManager() {}
	
	public synchronized static LogcatFileManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LogcatFileManager();
		}
		return INSTANCE;
	}

	private File logFile = null;
	/**
	 * -1 turns pruning off.
	 */
	private int limitFileCounts = 20; // 限制日志文件个数
	
	private FileOutputStream out = null;
	
	/**
	 * isFirstStart is true only between a successful execStart and execStop. isFirstStop stays
	 * true until stop is called, and setMessage needs both.
	 */
	private boolean isFirstStart = false;
	private boolean isFirstStop = true;
	private ExecutorService executorService;
	/**
	 * Must be called before start, because the START task reads LOG_PATH_SDCARD_DIR; for example
	 * "app" gives <external>/app/log/.
	 */
	public synchronized void setLogDir(String mydir){
		Log.d(TAG, "LogcatFileManager::setLogDir() dir:" + mydir);
		LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + mydir + "/log/";
		Log.d(TAG, "LogcatFileManager::setLogDir() LOG_PATH_SDCARD_DIR:" + LOG_PATH_SDCARD_DIR);
	}
	
	public synchronized void start(String dirName) {
		Log.d("LogcatFileManager", "初始化日志模块");
		// isFirstStart turns true only when the START task finishes, so two quick calls can queue
		// two STARTs; run checks the flag again.
		if(isFirstStart)
			return;
		mSaveDirectoy = dirName;
		// A new executor is made after execStop's shutdown, so logging can be restarted.
		if(null==executorService || executorService.isShutdown())
			executorService = Executors.newSingleThreadExecutor();
		executorService.submit(new LogRunnable("",Operation.START));
	}
	
	public synchronized void stop() {
		// Acts only once per start, and only after a start has succeeded.
		if(!isFirstStop || !isFirstStart )
			return ;
		if(null!=executorService){
			isFirstStop = false;
			executorService.submit(new LogRunnable("",Operation.STOP));
			
			try {
				// Waits up to 2 seconds; LOG tasks queued before STOP still run first.
				executorService.awaitTermination(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setMessage(String msg){
		// Lines sent before the START task finishes are dropped, not buffered.
		if(isFirstStart && isFirstStop){
			if(null!=executorService){
				try {
					executorService.submit(new LogRunnable(msg, Operation.LOG));
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private enum Operation{
    	START,STOP,LOG
    }
	
	private class LogRunnable implements Runnable {
    	private String msg;//写入日志的文本
		private Operation flag;//执行的方法
		
    	public LogRunnable(String msg,Operation flag){
    		this.msg = msg;
    		this.flag = flag;
    	}

		@Override
		public void run() {
			try {
				switch (flag) {
				case START:
					Log.d("LogcatFileManager", "执行初始化日志模块");
					if(!isFirstStart)
						execStart(mSaveDirectoy);
					break;
				case STOP:
					Log.d("LogcatFileManager", "执行关闭日志模块");
					execStop();
					break;
				case LOG:
					if(null==logFile || null == out)
						return;
					//获取现在大小 按照指定大小进行切割logFile
					//如果大小超出 允许大小 关闭 out并释放 out
					if(isBigLimit()){
						//切割文件先关闭当前文件 清除文件资源
						out.close();
						
						checkFileCounts();
						
						if(!CreateNewFile(PATH_LOGCAT)){
							Log.d(TAG, "日志文件创建失败，关闭日志系统！");
							execStop();
							return;
						}
						
						out.write((msg+"\n").getBytes());
					}
					else{			
						if(logFile.getAbsolutePath()!=null){
							// Opens a new file when the current one was deleted from disk.
							if(!(new File(logFile.getAbsolutePath()).exists())){
								out.close();
								if(!CreateNewFile(PATH_LOGCAT)){
									Log.d(TAG, "日志文件创建失败，关闭日志系统！");
									execStop();
									return;
								}
							}
						}
						out.write((msg+"\n").getBytes());//写入文本到out中
					}
					break;
				default:
					break;
				}			
			 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
}
	
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");//日志的输出格式　　
	
	/**
	 * 日志文件所在路径
	 * 
	 * @param foderPath
	 *            路径
	 */
	private void setFolderPath(String foderPath) {
		Log.d(TAG, "LogcatFileManager::foderPath: " + foderPath);
		
		File folder = new File(foderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		if (!folder.isDirectory()) {
			CustomLog.e(TAG, "The logcat folder path is not a directory: " + foderPath);
		}

		if (!foderPath.endsWith("/")) {
			foderPath += "/";
		}
		
		PATH_LOGCAT = foderPath;
		
		checkFileCounts(); //防止日志爆炸
	}
	
	/**
	 * Names begin with yyyy-MM-dd-HH-mm-ss, so sorting the paths puts the oldest first. Example:
	 * with limit 20 and 22 files, delCounts is 3, leaving 19 and room for the new file.
	 */
	private void checkFileCounts() {
		CustomLog.d(TAG, "checkFileCounts");
		
		if (limitFileCounts == -1) {
			return ;
		}
		
		File folder = new File(PATH_LOGCAT);
		File[] files = folder.listFiles();
		int currentFileCounts = files.length;
		
		if (currentFileCounts < limitFileCounts) {
			return ;
		}
		
		List<String> listFileNames = new ArrayList<String>();
		for (File f : files) {
			listFileNames.add(f.getAbsolutePath());
		}
		Collections.sort(listFileNames);
		
		int delCounts = (listFileNames.size() - limitFileCounts + 1);
		for (int i=0; i<listFileNames.size(); i++) {
			if (i < delCounts) {
				File f = new File(listFileNames.get(i));
				f.delete();
			}
		}
	}

	/**
	 * 在日志目录下创建新的日志文件
	 * 
	 * @return 是否创建成功
	 */
	private boolean CreateNewFile(String path) {
		Log.d(TAG, "创建日志文件:" + path);
		boolean result = false;
		File dir = new File(path);
		if (dir.exists()) {
			Date mydate = new Date();
			String starttime = logfileFormat.format(mydate);
			logFile = new File(path, starttime + "-" + android.os.Process.myPid() + "-logcat" + ".log");
			result = true;
		} else {
			Log.e(TAG, "CreateNewFile 日志目录不存在!");
			return false;
		}

		try {
			out = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}
	
	private boolean isBigLimit(){
		boolean isSign=false;
		if(logFile.length()>=singleFileSize)
			isSign=true;
		return isSign;
	}
	
	/**
	 * 执行创建日志文件操作
	 */
	private void execStart(String dirName) {
		// The folder is the base path plus dirName, created if missing.
		setFolderPath(LOG_PATH_SDCARD_DIR+dirName);
		//创建新文件
		if (CreateNewFile(PATH_LOGCAT)) {
			isFirstStart = true;
			isFirstStop = true;
			Log.v(TAG, "新建日志文件成功");
		}else{
			Log.v(TAG, "新建日志文件失败");
		}
	}
	
	/**
	 * 执行关闭日志操作
	 */
	private void execStop(){
		Log.d(TAG, "execStop!");
		try {
			out.close();
			logFile=null;
			out=null;
			isFirstStart=false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(null!=executorService){
			executorService.shutdown();
		}
	}

	public int getLimitFileCounts() {
		return limitFileCounts;
	}

	/**
	 * Pass -1 to turn off pruning of old files.
	 */
	public void setLimitFileCounts(int limitFileCounts) {
		this.limitFileCounts = limitFileCounts;
	}

}
