/*
 * Stand-in for the outside IM service (action "cn.obvolor.butelmedical.ImConnectService") that the
 * meeting side binds for IIMServe. It keeps every call made on it, in order, as "name arg,arg" in
 * `received`, and sends nothing on.
 */
package cn.obvolor.butelmedical;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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

    private final IIMServe.Stub binder = new IIMServe.Stub() {
        public void cancelCall() { take("cancelCall"); }
        public void onCancelCall(String target, int type) { take("onCancelCall " + target + "," + type); }
        public void onRefuseCall(int code, String target, int type) { take("onRefuseCall " + code + "," + target + "," + type); }
        public void refuseCall(int code) { take("refuseCall " + code); }
        public void buildCallSuccess(String meetingId) { take("buildCallSuccess " + meetingId); }
        public void onBuildCallSuccess(int type) { take("onBuildCallSuccess " + type); }
        public void sendCallingNotifaction() { take("sendCallingNotifaction"); }
        public void onSendCallingNotifaction(int type) { take("onSendCallingNotifaction " + type); }
        public void sendCommunicatingNotifaction() { take("sendCommunicatingNotifaction"); }
        public void onSendCommunicatingNotifaction(int type) { take("onSendCommunicatingNotifaction " + type); }
        public void hangUpCall(int code, long time) { take("hangUpCall " + code + "," + time); }
        public void onHangUpCall(int code, long time, String target, int type) { take("onHangUpCall " + code + "," + time + "," + target + "," + type); }
        public void errorEvent(int code) { take("errorEvent " + code); }
        public void sendCommunicateActionMsg(String target, String content, String push) { take("sendCommunicateActionMsg " + target + "," + content); }
        public void onNewMsgArrive(String sender, String content) { take("onNewMsgArrive " + sender); }
        public void onPauseSendingNotify() { take("onPauseSendingNotify"); }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
