/*
 * Stand-in for the outside IM service (action "cn.obvolor.butelmedical.ImConnectService") that the
 * meeting side binds for IIMServe. It keeps every call made on it, in order, as "name arg,arg" in
 * `received`, hands the call events and the arrived messages on to the app's IMCommunicateManager
 * (which records the call notices), as the IM service does, and sends nothing to the IM server.
 */
package cn.obvolor.butelmedical;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.obvolor.imservice.IIMServe;
import cn.obvolor.log.CustomLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImConnectService extends Service {
    private static final String TAG = "ImConnectService";

    public static final List<String> received = new CopyOnWriteArrayList<>();

    private static void take(String call) {
        CustomLog.i(TAG, call);
        received.add(call);
    }

    private static IMCommunicateManager im() {
        return IMCommunicateManager.getInstance();
    }

    private final IIMServe.Stub binder = new IIMServe.Stub() {
        public void cancelCall() { take("cancelCall"); im().cancelCall(); }
        public void onCancelCall(String target, int type) { take("onCancelCall " + target + "," + type); im().onCancelCall(target, type); }
        public void onRefuseCall(int code, String target, int type) { take("onRefuseCall " + code + "," + target + "," + type); im().onRefuseCall(code, target, type); }
        public void refuseCall(int code) { take("refuseCall " + code); im().refuseCall(code); }
        public void buildCallSuccess(String meetingId) { take("buildCallSuccess " + meetingId); im().buildCallSuccess(meetingId); }
        public void onBuildCallSuccess(int type) { take("onBuildCallSuccess " + type); im().onBuildCallSuccess(type); }
        public void sendCallingNotifaction() { take("sendCallingNotifaction"); im().sendCallingNotification(); }
        public void onSendCallingNotifaction(int type) { take("onSendCallingNotifaction " + type); im().onSendCallingNotification(type); }
        public void sendCommunicatingNotifaction() { take("sendCommunicatingNotifaction"); im().sendCommunicatingNotification(); }
        public void onSendCommunicatingNotifaction(int type) { take("onSendCommunicatingNotifaction " + type); im().onSendCommunicatingNotifaction(type); }
        public void hangUpCall(int code, long time) { take("hangUpCall " + code + "," + time); im().hangUpCall(code, time); }
        public void onHangUpCall(int code, long time, String target, int type) { take("onHangUpCall " + code + "," + time + "," + target + "," + type); im().onHangUpCall(code, time, target, type); }
        public void errorEvent(int code) { take("errorEvent " + code); im().errorEvent(code); }
        public void sendCommunicateActionMsg(String target, String content, String push) { take("sendCommunicateActionMsg " + target + "," + content); }
        public void onNewMsgArrive(String sender, String content) { take("onNewMsgArrive " + sender); im().onNewMsgArrive(sender, content); }
        public void onPauseSendingNotify() { take("onPauseSendingNotify"); im().onPauseSendingNotify(); }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
