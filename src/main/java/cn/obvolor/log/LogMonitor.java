/*
 * Collects error log lines in a capped in-memory list and uploads them to a log server in batches
 * joined by "_-_". A device uuid is fetched first when none is stored. init sets the key, URL and
 * folder and starts a HandlerThread, whose handler serialises every list change. The first error
 * after init with a key and URL posts DELAY_SEND_MESSAGE, which schedules a ReadAndSubmitTask on
 * the Timer. That task uploads a batch or re-posts the delay. Upload success deletes the batch and
 * loops, failure retries after three minutes, and release flushes everything and then ends
 * collection. strList is shared by the handler thread, the timer thread and release callers, so
 * each access locks on it.
 */
package cn.obvolor.log;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.datacenter.logMonitor.GetUuid;
import cn.obvolor.datacenter.logMonitor.SubmitLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LogMonitor {
	private static LogMonitor INSTANCE;
	private static String TAG = "LogMonitor";
	private String account = "";
	private String appkey = "";
	private String logurl = "";
	private String uuid;
	/**
	 * Pending error lines, oldest first, at most TOTAL_LIST_COUNT entries.
	 */
	private List<String> strList = new ArrayList<String>();
	/**
	 * Batch size, used both to build a batch and to delete it after a successful upload.
	 */
	private int count = 5;
	private Timer timer = new Timer();
	/**
	 * Makes sure the polling cycle is started only once; afterwards each cycle schedules the next
	 * itself.
	 */
	private boolean isFirstError = true;
	/**
	 * Set by release; it switches the upload callbacks from looping to clearing the list and
	 * stopping.
	 */
	private boolean isStopSubmit = false;
	private String fileNube = "";
	
	private final int LIST_ADD_MSG =1;
	private final int LIST_DELETE_MSG =2;
	private final int LIST_DELETE_ALL =3;
	
	private final int MSG_ADD_LIST_CFG =4;
	private final int DELAY_SEND_MESSAGE =5;
	
	private HandlerThread thread; 
	private Handler mHandler;
	private String DEFAULT_FILE_NAME ="Log_uuid.txt";
	private String NUBE_FILE_NAME ="Log_nube.txt";
	private String DEFAULT_FILE_PATH ="";
	private final int TOTAL_LIST_COUNT = 100; //最多保存100条错误日志
	
	/**
	 * Until init runs, and again after a release flush finishes, setMessage drops every line.
	 */
	private boolean beInitialized = false;
	
	private LogMonitor() {}
	
	public synchronized static LogMonitor getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LogMonitor();
		}
		return INSTANCE;
	}

	class ReadAndSubmitTask extends TimerTask {
		public void run() {
			String content="";
			boolean enough;
			synchronized (strList) {
				enough = strList.size() >= count;
				if (enough) {
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							content = strList.get(i);
						} else {
							content = content + "_-_" + strList.get(i);
						}
					}
				}
			}
			if (enough) {
				// The uuid is reloaded from its file on every run. When it is empty a uuid is
				// fetched first, and its success callback then submits this same batch.
				readFile();
				if(TextUtils.isEmpty(uuid)){
					getuuid(content);
					return;
				}
				submitLog(content);
			} else {
				//日志条数不足，重新延迟检测
				Message message = new Message();
				message.what = DELAY_SEND_MESSAGE;
				mHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * 初始化
	 * @param appKey
	 * @param logUrl
	 * @param dirPath
	 */
	public void init(String appKey,String logUrl,String dirPath){
		// Key and URL are applied only as a pair; otherwise the old values stay, and while either
		// is empty isStartSubmit keeps uploads from starting.
		if (!TextUtils.isEmpty(appKey)&&!TextUtils.isEmpty(logUrl)) {
			setAppkey(appKey);
			setLogurl(logUrl);
		}
		DEFAULT_FILE_PATH = dirPath;
		// start does nothing when the thread already exists, so repeated init calls reuse one
		// handler thread.
		start();//启动处理线程
		isStopSubmit = false; //开始log日志收集
		beInitialized = true;
	}
	
	/**
	 * 添加一条错误日志
	 * @param message
	 */
	public void setMessage(String message){
		if (thread == null || !beInitialized) {
			return;
		}
		Message msg=new Message();
		msg.what = LIST_ADD_MSG;
		msg.obj = message;
		msg.arg1 = MSG_ADD_LIST_CFG;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 判断是否可以开始上报
	 */
	private boolean isStartSubmit(){
		return TextUtils.isEmpty(appkey)||TextUtils.isEmpty(logurl)?false:true;
	}
	
	/**
	 * On failure the whole read-and-submit cycle is retried after 3 minutes through a delayed
	 * DELAY_SEND_MESSAGE.
	 */
	private void getuuid(final String txt){
		GetUuid getuuid = new GetUuid (){
			
			@Override
			protected void onSuccess(String uuid) {
				LogMonitor.this.uuid = uuid;
				writeFile();
				submitLog(txt);	
			}
			
			@Override
			protected void onFail(int statusCode, String stausInfo) {
				CustomLog.d("CustomLog", "获取uuid失败" +"stausCode=" +statusCode+ "stausInfo" +stausInfo);
				//获取uuid失败后 3分钟后重新获取uuid
				Message message1 = new Message();
	            message1.what = DELAY_SEND_MESSAGE;
	            mHandler.sendMessageDelayed(message1, 3*60*1000);
			}
		};	
		// The device model is passed in the imei argument position.
		String imei = android.os.Build.MODEL;
		String version = Build.VERSION.RELEASE;
		getuuid.getUUid(appkey, imei, version, logurl);
	}
	
	/**
	 * Success removes the sent batch and restarts polling, or clears everything once release has
	 * been called. Failure retries after 3 minutes, or also clears everything after release.
	 */
	private void submitLog(String txt){
		SubmitLog submitLog = new SubmitLog (){
			
			@Override
			protected void onSuccess(JSONObject jsonObject) {
				CustomLog.d("CustomLog", "提交error日志到服务器成功!");
				if (!isStopSubmit) {
					//提交成功后删除缓存的日志 
					Message msg=new Message();
		            msg.what = LIST_DELETE_MSG;  
		            mHandler.sendMessage(msg);
				}
				else {
					Message msg=new Message();
		            msg.what = LIST_DELETE_ALL;  
		            mHandler.sendMessage(msg);					
				}
			}
			
			@Override
			protected void onFail(int statusCode, String stausInfo) {
				CustomLog.d("CustomLog", "提交error日志到服务器失败" +"stausCode=" +statusCode+ "stausInfo=" +stausInfo);
				//提交失败后 3分钟后重新提交
				if (!isStopSubmit) {
					Message message = new Message();
					message.what = DELAY_SEND_MESSAGE;
					mHandler.sendMessageDelayed(message, 3*60*1000);
				}
				else {
					Message msg=new Message();
		            msg.what = LIST_DELETE_ALL;  
		            mHandler.sendMessage(msg);					
				}
			}
		};
		// Account choice: the stored name is read first. A non-empty current account that differs
		// is written to the file and used; if the result is still empty, the device model is sent.
		// Example: an empty account and an empty file send Build.MODEL.
		readNube();
		String account = LogMonitor.this.account;
		if (!TextUtils.isEmpty(account) && !account.equals(fileNube)) {
			writeNube();
			fileNube = account;
		}
		if (TextUtils.isEmpty(fileNube)) {
			fileNube = android.os.Build.MODEL;
		}
		submitLog.submitLog(appkey, uuid, fileNube, txt, logurl);
	}
	
	private void start(){
		if (thread != null) {
			return;
		}
		thread = new HandlerThread("Log");
		thread.start(); 
		mHandler = new Handler(thread.getLooper()){  
			public void handleMessage(Message msg) { 
				switch (msg.what) {
				case LIST_ADD_MSG:
					synchronized (strList) {
						// At 100 lines the oldest entry (index 0) is dropped before adding, so the
						// list keeps the newest 100.
						if (strList.size() < TOTAL_LIST_COUNT){
							strList.add((String) msg.obj);
						}
						else {
							strList.remove(0);
							strList.add((String) msg.obj);
						}
					}
					if (isFirstError && isStartSubmit()){
						Message message2 = new Message();
						message2.what = DELAY_SEND_MESSAGE;
						mHandler.sendMessage(message2);	
						isFirstError = false;
					}
					break;

				case LIST_DELETE_MSG:
					try{
						//移除缓存日志
						synchronized (strList) {
							if(strList.size()>=count){
								// Removes indices count-1 down to 0, so earlier removals do not
								// shift the indices still to be removed; with count 5 it removes
								// 4, 3, 2, 1, 0.
								for (int i = count-1; i >= 0; i--) {
									strList.remove(i);
								}
							}
							else{
								strList.clear();
							}
						}
					}catch(Exception e){
						
					}			
					//提交成功后删除缓存的日志并启动定时器
					Message message1 = new Message();
					message1.what = DELAY_SEND_MESSAGE;
					mHandler.sendMessage(message1);
					CustomLog.d("CustomLog", "size=" +strList.size());
					break;
				case LIST_DELETE_ALL:
					synchronized (strList) {
						strList.clear();
					}
					// Ends collection after a release flush; setMessage ignores lines until init
					// runs again.
					beInitialized = false;
					break;
				case DELAY_SEND_MESSAGE:
					// Each DELAY_SEND_MESSAGE schedules one task 3 seconds later on the Timer's
					// single background thread.
					timer.schedule(new ReadAndSubmitTask(), 3*1000);
					break;
				default:
					break;
				}
			}  
		}; 
	}
	
	/**
	 * Joins every queued line, not just count, and does the file reads on the caller's thread.
	 * With an empty list nothing is sent and beInitialized stays true.
	 */
	public void release(){
		isStopSubmit = true;
		String content=null;
		synchronized (strList) {
			for (int i = 0; i < strList.size(); i++) {
				if (i == 0) {
					content = strList.get(i);
				} else {
					content = content + "_-_" + strList.get(i);
				}
			}
		}
		if(content != null){
			readFile();
			if(TextUtils.isEmpty(uuid)){
				getuuid(content);
				return;
			}
			submitLog(content);
		}
	}
	
	/**
	 * The path is external storage plus DEFAULT_FILE_PATH joined with no separator, so dirPath
	 * needs a leading "/". A missing file is created empty, which leaves uuid empty and triggers a
	 * fetch.
	 */
	private void readFile() {
		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ DEFAULT_FILE_PATH, DEFAULT_FILE_NAME);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] b = new byte[fileInputStream.available()];
			fileInputStream.read(b);
			uuid =  new String(b);
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the uuid file with the current uuid.
	 */
	private void writeFile() {

		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ DEFAULT_FILE_PATH, DEFAULT_FILE_NAME);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(uuid.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as readFile, but for the stored account name in Log_nube.txt.
	 */
	private void readNube() {
		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ DEFAULT_FILE_PATH, NUBE_FILE_NAME);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] b = new byte[fileInputStream.available()];
			fileInputStream.read(b);
			fileNube = new String(b);
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeNube() {

		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ DEFAULT_FILE_PATH, NUBE_FILE_NAME);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// Writes the account field, which submitLog has just found to differ from the stored
			// name.
			fileOutputStream.write(account.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	private void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	private void setLogurl(String logurl) {
		this.logurl = logurl;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
