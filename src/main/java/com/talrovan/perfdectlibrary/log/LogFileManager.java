/*
 * Writes log lines to size-capped files under external storage, running every file operation as a
 * task on one single-thread executor. start queues a START task that creates the folder, prunes
 * old files and opens a new file; only once that succeeds are setMessage lines queued as LOG
 * tasks, which append and roll over to a new file at singleFileSize. stop queues a STOP task that
 * closes the stream and shuts the executor down, then waits briefly.
 */
package com.talrovan.perfdectlibrary.log;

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
import java.util.concurrent.TimeUnit;

/**日志写入类**/
public class LogFileManager {

    private static final String TAG = "LogFileManager";


	/**当前写入的日志文件**/
	private File logFile = null;
	/**限制生成日志文件的上限，超过此数目则删除多余的。-1表示不限制***/
	private int limitFileCounts = 20;
	/**
	 * Append stream on logFile, opened by CreateNewFile and closed before each rollover and on
	 * stop.
	 */
	private FileOutputStream out = null;
    private static LogFileManager INSTANCE;

    /**
     * Base folder; setLogDir replaces it, and the name given to start is appended to it.
     */
    private static String LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath()+"/meeting/log/";
    /**
     * Folder in use, always ending with '/', assigned on the worker thread by setFolderPath.
     */
    private static String PATH_LOGCAT;
    private static long singleFileSize = 1048576; //LOG文件大小，默认1M 1024*1024

    private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

	/**
	 * Read on the worker thread by execStop as well as by the synchronized public methods.
	 */
	private volatile ExecutorService executorService;

	private static enum Operation{
		START,STOP,LOG
	};
	/**
	 * Names files by creation time to the second, so sorting names in checkFileCounts puts the
	 * oldest first.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logfileFormat = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Set true on the worker thread only after a log file opened, false again in execStop;
	 * setMessage drops lines while false.
	 */
	private volatile boolean isFirstStart = false;
	/**
	 * Cleared by stop so later setMessage and stop calls do nothing; only a successful execStart
	 * sets it back.
	 */
	private volatile boolean isFirstStop = true;
	private String mSaveDirectoy;

	private LogFileManager() {
	}

    /**
     * @return LogFileManager 实例
     */
    public synchronized static LogFileManager getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new LogFileManager();
        }
        return INSTANCE;
    }

    /**
     * @param dir 子目录地址
     */
    public synchronized void setLogDir(String dir) {
        Log.d(TAG, "LogFileManager::setLogDir() dir:" + dir);
        LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath()+"/"+dir+"/log/";
        Log.d(TAG, "LogFileManager::setLogDir() LOG_PATH_SDCARD_DIR:" + LOG_PATH_SDCARD_DIR);
    }

    /**
	 * @param saveDirectoy 保存日志目录名
	 * 初始化日志存储功能
	 */
	public synchronized void start(String saveDirectoy) {
		Log.d(TAG,"\u521d\u59cb\u5316\u65e5\u5fd7\u6a21\u5757");

		// Until the queued START task has run, isFirstStart is still false, so a second call shuts
		// down the first executor and queues another START.
		if(!isFirstStart) {

            mSaveDirectoy = saveDirectoy;
            if(executorService != null) {
                executorService.shutdownNow();
            }
            executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new LogRunnable("",Operation.START));
		}
	}

	/**
	 * 日志系统关闭
	 */
	public synchronized void stop() {
	    if(isFirstStop) {
	        if(isFirstStart) {
                if(executorService != null) {
                    // Cleared before STOP is queued, so no LOG task can be queued after it.
                    isFirstStop = false;
                    executorService.submit(new LogRunnable("",Operation.STOP));
                    try {
                        // execStop ends with shutdown, so this returns once queued tasks and STOP
                        // have run, or after two seconds.
                        executorService.awaitTermination(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
	}

    /**日志数据写入缓存和保存日志**/
	public synchronized void setMessage(String msg) {
	    if(isFirstStart) {
	        if(isFirstStop) {
                if(executorService != null) {
                    executorService.submit(new LogRunnable(msg,Operation.LOG));
                }
            }
        }
	}

    /**
     * 设置存储日志文件夹及其绝对路径
     * @param foderPath
     */
    private void setFolderPath(String foderPath) {
        Log.d(TAG, "LogFileManager::foderPath: " + foderPath);
        File f = new File(foderPath);
        //文件目录不存在，需要创建
        if(!f.exists()) {
            // The mkdirs result is not checked; CreateNewFile fails afterwards if the folder is
            // still absent.
            f.mkdirs();
        }
        //判断目录类型
        if(!f.isDirectory()) {
            CustomLog.e(TAG, "The logcat folder path is not a directory: " + foderPath);
        }
        //文件夹最后部分必须以“/”结尾
        PATH_LOGCAT = foderPath.endsWith("/") ? foderPath : foderPath + "/";
		checkFileCounts();
    }

	/**如果文件夹中文件超过设置的最大值，则需要删除文件夹中最旧的文件**/
	private void checkFileCounts() {
		CustomLog.d(TAG,"checkFileCounts");
		if(limitFileCounts == -1){
			return;
		}
		File dir = new File(PATH_LOGCAT);
		File[] files = dir.listFiles();
		// Pruning starts only at limitFileCounts files; fewer, or an unlistable folder, leaves
		// everything.
		if(files == null || files.length < limitFileCounts){
			return;
		}
		List<String> fileNames = new ArrayList<String>();
		for(File f : files){
			fileNames.add(f.getAbsolutePath());
		}
		Collections.sort(fileNames);
		// Deletes one more than the excess so the file about to be created stays within the limit:
		// limit 20 and 23 files gives 23 - 20 + 1 = 4 deletions, leaving 19.
		int maxDeleteIndex = fileNames .size() - this.limitFileCounts+1;
		for(int i = 0; i < fileNames.size(); i++){
			if(i < maxDeleteIndex){
				File file = new File(fileNames.get(i));
				file.delete();
			}else{
				break;
			}
		}
	}

    /**
     * @param fileDirPath 文件路径
     * @return 创建状态
     */
	private boolean CreateNewFile(String fileDirPath){
		boolean ret = false;
        Log.d(TAG,"\u521b\u5efa\u65e5\u5fd7\u6587\u4ef6:"+fileDirPath);
        File savePath = new File(fileDirPath);
        if (!savePath.exists())
        {
            Log.e(TAG,"CreateNewFile \u65e5\u5fd7\u76ee\u5f55\u4e0d\u5b58\u5728!");
            return false;
        }

        try {
			Date date = new Date();
			String dateStr = logfileFormat.format(date);
			// Time plus process id; append mode means a second file in the same second and process
			// continues the existing one.
			String fileName = dateStr+"-" +  android.os.Process.myPid()+"-logcat.log";
    		logFile= new File(fileDirPath,fileName);
	    	out = new FileOutputStream(logFile,true);
	    	ret = true;
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} 
    	
		return ret;
	}

    /**
     * @return 是否超过限制最大值
     * 判断当前文件是否大于最大值
     */
	private boolean isBigLimit(){
		boolean ret = false;
		if(logFile.length()>= singleFileSize){
			ret = true;
		}
		return ret;
	}

    /**
     * @param folderName 文件夹名字
     * 启动监听线程
     */
	private void execStart(String folderName) {
	    setFolderPath(LOG_PATH_SDCARD_DIR+folderName);
		// Both flags are set only here, after a file is open, which is what lets setMessage start
		// queuing.
		if(CreateNewFile(PATH_LOGCAT)){
		    isFirstStart = true;
		    isFirstStop = true;

			Log.v(TAG,"\u65b0\u5efa\u65e5\u5fd7\u6587\u4ef6\u6210\u529f");
		}else{
			Log.v(TAG,"\u65b0\u5efa\u65e5\u5fd7\u6587\u4ef6\u5931\u8d25");
		}
	}

    /**
     * 关闭日志系统
     */
	private void execStop() {

		Log.d(TAG,"execStop!");
		try {
		    // Nulling these makes LOG tasks still queued after STOP skip writing.
		    out.close();
			logFile = null;
			out = null;
            isFirstStart = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
        if(executorService != null) {
            executorService.shutdown();
        }

    }

	private class LogRunnable implements Runnable {
		private String msg;
	    private Operation flag;
		public LogRunnable(String msg, Operation flag) {
			super();
			this.msg = msg;
	        this.flag = flag;
		}

		@Override
		public void run() {
			try{
				switch (flag) {
					case START:
						Log.d(TAG,"\u6267\u884c\u521d\u59cb\u5316\u65e5\u5fd7\u6a21\u5757");
						execStart(mSaveDirectoy);
						break;
					case STOP:
						Log.d(TAG,"\u6267\u884c\u5173\u95ed\u65e5\u5fd7\u6a21\u5757");
						execStop();
						break;
					case LOG:
						if(logFile != null && out != null){

							/**如果日志大小大于限制，将重新生成文件**/
							if(isBigLimit()){
								out.close();
								checkFileCounts();
								if (!CreateNewFile(PATH_LOGCAT)) {
									Log.d(TAG,"\u65e5\u5fd7\u6587\u4ef6\u521b\u5efa\u5931\u8d25\uff0c\u5173\u95ed\u65e5\u5fd7\u7cfb\u7edf\uff01");
									// With no file to write to, the manager stops itself; a later
									// start is needed to log again.
									execStop();
									return;
								}
								out.write((msg+"\n").getBytes());
							}else{
								final String path = logFile.getAbsolutePath();
								final boolean exist = new File(path).exists();
								// If the file was deleted from outside, the stream is closed and a
								// new file opened before writing.
								if (!exist) {
									out.close();
									final boolean createNewFile = CreateNewFile(PATH_LOGCAT);
									if (!createNewFile) {
										Log.d(TAG,"\u65e5\u5fd7\u6587\u4ef6\u521b\u5efa\u5931\u8d25\uff0c\u5173\u95ed\u65e5\u5fd7\u7cfb\u7edf\uff01");
										execStop();
										return;
									}
								}
								out.write((msg+"\n").getBytes());
							}
						}
						break;
					default:
						break;
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public int getLimitFileCounts() {
		return limitFileCounts;
	}

	public void setLimitFileCounts(int limitFileCounts) {
		this.limitFileCounts = limitFileCounts;
	}

}
