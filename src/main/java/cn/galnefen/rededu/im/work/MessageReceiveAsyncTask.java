package cn.galnefen.rededu.im.work;

import android.app.KeyguardManager;
import android.content.Context;

/** The handling of received messages; the call notices ask it whether the screen is locked. */
public class MessageReceiveAsyncTask {

    /** Whether the keyguard is showing. */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
