/*
 * Lazily created shared holder of two boolean flags, both false until a caller sets the public
 * fields.
 */
package cn.obvolor.butelopensdk.constconfig;

public class SettingData {
    private static SettingData mInstance = null;
    public boolean mEnableSVC = false;
    public boolean mEnableDpChannel = false;

    /**
     * The constructor is public, so new SettingData() gives a separate instance whose flags
     * getInstance() callers never see.
     */
    public SettingData() {

    }

    public static synchronized SettingData getInstance() {
        if (mInstance == null) {
            mInstance = new SettingData();
        }

        return mInstance;
    }
}
