/*
 * Shows two check boxes whose states are saved as booleans in a private preferences file. onCreate
 * opens that file and passes each box, with its key, to bind, which loads the stored value and
 * then saves every later change.
 */
package cn.galnefen.rededu.profiles.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;

/** The camera and microphone a meeting starts with, kept in MEETING_SETTINGS_PREFS. */
public class SettingActivity extends BaseActivity {
    /**
     * Changing the file name or a key leaves earlier saved values unread, and both fall back to
     * the default.
     */
    public static final String MEETING_SETTINGS_PREFS = "MEETING_SETTINGS_PREFS";
    public static final String KEY_OPEN_CAMERA = "openCamera";
    public static final String KEY_OPEN_MIC = "openMic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getTitleBar().setTitle(getString(R.string.camera_setting));
        getTitleBar().enableBack();
        final SharedPreferences prefs = getSharedPreferences(MEETING_SETTINGS_PREFS, Context.MODE_PRIVATE);
        bind((CheckBox) findViewById(R.id.open_camera_cb), prefs, KEY_OPEN_CAMERA);
        bind((CheckBox) findViewById(R.id.open_mic_cb), prefs, KEY_OPEN_MIC);
    }

    private static void bind(CheckBox box, final SharedPreferences prefs, final String key) {
        // A key never saved reads as true, so camera and mic start on. The box is checked before
        // its listener is attached, so loading the value writes nothing back.
        box.setChecked(prefs.getBoolean(key, true));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() saves at once without blocking the main thread.
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
