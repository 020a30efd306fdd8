package cn.obvolor.jmeetingsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.obvolor.log.CustomLog;

/**
 * The service GuardService keeps bound and restarts when the binding drops, so the meeting side
 * (the call service) stays alive in the background. START_STICKY asks the system to recreate it.
 */
public class PitService extends Service {
    private static final String TAG = "PitService";

    @Override
    public IBinder onBind(Intent intent) {
        CustomLog.i(TAG, "onBind");
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CustomLog.i(TAG, "onStartCommand");
        return START_STICKY;
    }
}
