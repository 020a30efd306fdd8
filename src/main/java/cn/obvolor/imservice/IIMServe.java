package cn.obvolor.imservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM service interface that the meeting side binds by the action
 * "cn.obvolor.butelmedical.ImConnectService": call results go to the IM side through it. Written as
 * plain Java (no aidl tool here); Stub.asInterface hands back the service's own object when the
 * binder is local.
 */
public interface IIMServe extends IInterface {
    String DESCRIPTOR = "cn.obvolor.imservice.IIMServe";

    void cancelCall() throws RemoteException;

    void onCancelCall(String targetAccountNum, int communicationType) throws RemoteException;

    void onRefuseCall(int code, String targetAccountNum, int communicationType) throws RemoteException;

    void refuseCall(int code) throws RemoteException;

    void buildCallSuccess(String meetingId) throws RemoteException;

    void onBuildCallSuccess(int communicationType) throws RemoteException;

    void sendCallingNotifaction() throws RemoteException;

    void onSendCallingNotifaction(int communicationType) throws RemoteException;

    void sendCommunicatingNotifaction() throws RemoteException;

    void onSendCommunicatingNotifaction(int communicationType) throws RemoteException;

    void hangUpCall(int code, long time) throws RemoteException;

    void onHangUpCall(int code, long time, String targetAccountNum, int communicationType) throws RemoteException;

    void errorEvent(int code) throws RemoteException;

    void sendCommunicateActionMsg(String targetAccountNum, String content, String pushContent) throws RemoteException;

    void onNewMsgArrive(String sendAccountNum, String content) throws RemoteException;

    void onPauseSendingNotify() throws RemoteException;

    abstract class Stub extends Binder implements IIMServe {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIMServe asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IIMServe ? (IIMServe) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
