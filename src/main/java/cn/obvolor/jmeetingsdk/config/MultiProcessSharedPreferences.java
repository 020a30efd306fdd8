/*
 * Wraps one named SharedPreferences opened in the platform's multi-process mode, so reads pick up
 * what other processes wrote to the same file; reads and edits pass straight through.
 */
package cn.obvolor.jmeetingsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences of one name read and written by the app's processes. */
public class MultiProcessSharedPreferences {
    private final SharedPreferences preferences;

    /**
     * Silences the warning that Context.MODE_MULTI_PROCESS is deprecated.
     */
    @SuppressWarnings("deprecation")
    public MultiProcessSharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
