/*
 * Keeps PitService running. Each start command binds to it unless a binding is already recorded,
 * and START_STICKY lets the system restart this service. When the connection drops, the callback
 * clears the flag, starts PitService explicitly and binds again.
 */
package cn.obvolor.jmeetingsdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class GuardService extends Service {

    //绑定PitService所用的Intent
    private Intent mIntent;
    //链接的时候用，判断是否链接成功
    private boolean binded;
    //连接
    private MyConn mConn;
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Clients get a plain Binder that exposes no methods.
        return new Binder();
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!binded || mConn == null || mIntent==null) {
            if(mConn == null)
                mConn = new MyConn();
            if(mIntent == null)
                mIntent= new Intent(this, PitService.class);

            //链接服务
            binded = this.bindService(mIntent, mConn, Service.BIND_AUTO_CREATE);
        }
        return START_STICKY;
    }
    private class MyConn implements ServiceConnection {
        /**
         * 当服务绑定成功的时候执行这个回调函数
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binded = true;
        }
        /**
         * 当服务连接断开的时候执行这个方法，重新启动并绑定服务
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            binded = false;
            if(mIntent==null)
                mIntent = new Intent(GuardService.this, PitService.class);
            // Starting the service before rebinding keeps PitService running as a started service,
            // not only while it is bound.
            GuardService.this.startService(mIntent);
            bindService(mIntent, mConn, Service.BIND_AUTO_CREATE);
        }
    }
}
