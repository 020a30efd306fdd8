/*
 * Bridges calls from page script in a WebView into native code for the invite screen. Each
 * JavaScript-exposed method logs its argument, then either hands it to a subclass hook through a
 * Handler message or, for user info, calls the hook directly. Queued hooks run later on the Looper
 * thread the object was built on, so the exposed methods return before any hook runs. Subclasses
 * supply the five abstract hooks.
 */
package cn.obvolor.web.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请界面对外接口
 */
public abstract class InviteViewInterface{
	public  String TAG = "InviteViewInterface";
	private Context mContext = null;
	/**
	 * Message codes that `handleMessage` switches on to pick the hook; each must stay distinct.
	 */
	private static final int WRITE_LOG = 1;
	private static final int INVITE_USERS = 2;
	private static final int GET_CONTACTS = 3;
	private static final int CANCEL_INVITE = 4;
	private Handler mHandler;
	public InviteViewInterface(Context context){
		mContext = context;
		// No Looper is passed, so the Handler binds to the constructing thread's Looper; build
		// this object on such a thread (usually the main thread), or the constructor throws.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case WRITE_LOG:
					// The string comes from the Bundle key "paramString" set by the sender; it may
					// be null if the page passed null.
					onWriteLog(msg.getData().getString("paramString"));
					break;
				case INVITE_USERS:
					onInviteUsers(msg.getData().getString("paramString"));
					break;
				case GET_CONTACTS:
					onGetContacts(msg.getData().getString("paramString"));
					break;	
				case CANCEL_INVITE:
					doCancelInvite();
					break;
				default:
					break;
				}
			}		
		};
	}
	/**
	 * Title:writeLog   
	 * Description:webview调用native 写日志
	 * @param paramString
	 */
	@JavascriptInterface
	public void writeLog(String paramString){
		CustomLog.i(TAG, "InviteViewInterface.writeLog=="+paramString);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("paramString", paramString);
		msg.what = WRITE_LOG;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
	protected abstract void onWriteLog(String paramString);

	/**
	 * Title:inviteJoinMeeing   
	 * Description:webview调用native 邀请加入，选择联系人邀请 
	 * @param paramString
	 * @return
	 */
	@JavascriptInterface
	public String inviteJoinMeeing(String paramString){
		CustomLog.i(TAG, "InviteViewInterface.inviteUsers=="+paramString);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("paramString", paramString);
		msg.what = INVITE_USERS;
		msg.setData(data);
		mHandler.sendMessage(msg);
		// The reply is sent at once as an acknowledgment and does not reflect what `onInviteUsers`
		// later does; if building the JSON fails, an empty string is returned.
		String resultString = "";
		JSONObject resultJSON = new JSONObject();
		try {
			resultJSON.put("code", "0");
			resultJSON.put("des", "成功");
			// The JSON text is wrapped in single quotes, for example `'{"code":"0","des":"成功"}'`.
			resultString = "'"+resultJSON.toString()+"'";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	protected abstract void onInviteUsers(String paramString);
	/**
	 * Title:getContacts   
	 * Description: webview调用native  选择联系人邀请
	 * @param paramString
	 * @return
	 */
	@JavascriptInterface
	public String getContacts(String paramString){
		CustomLog.i(TAG, "InviteViewInterface.getContacts=="+paramString);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("paramString", paramString);
		msg.what = GET_CONTACTS;
		msg.setData(data);
		mHandler.sendMessage(msg);
		String resultString = "";
		JSONObject resultJSON = new JSONObject();
		try {
			resultJSON.put("code", "0");
			resultJSON.put("des", "成功");
			resultString = "'"+resultJSON.toString()+"'";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	protected abstract void onGetContacts(String paramString);
	/**
	 * Title:getUserInfo   
	 * Description:webview调用native 获取用户信息
	 * @param paramString
	 * @return
	 */
	@JavascriptInterface
	public String getUserInfo(String paramString){
		CustomLog.i(TAG, "InviteViewInterface.getUserInfo=="+paramString);
		// Unlike the other bridge methods, this runs the hook synchronously on the calling bridge
		// thread and returns its result to the page.
		return doGetUerInfo(paramString);
	}
	public abstract String doGetUerInfo(String account);
	
	/**
	 * Title:cancelInvite   
	 * Description: 取消邀请，webview调用native
	 * @param paramString
	 */
	@JavascriptInterface
	public void cancelInvite(String paramString){
		CustomLog.i(TAG, "InviteViewInterface.getUserInfo=="+paramString);
		// The argument is only logged; the message carries no data.
		Message msg = new Message();
		msg.what = CANCEL_INVITE;
		mHandler.sendMessage(msg);
	}
	protected abstract void doCancelInvite();
	
	
}
