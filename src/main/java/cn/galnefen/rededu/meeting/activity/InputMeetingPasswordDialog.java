/*
 * Collects a meeting password and hands it, together with the meeting id from the starting intent,
 * to the app's meeting facade, which opens the meeting room.
 */
package cn.galnefen.rededu.meeting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CustomToast;

/** Asks for a meeting's password, then joins the meeting (the meetingId extra) with it. */
public class InputMeetingPasswordDialog extends BaseActivity {
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_meeting_password);
        getTitleBar().setTitle(getString(R.string.input_meeting_password));
        getTitleBar().enableBack();
        passwordEdit = (EditText) findViewById(R.id.meeting_password_edit);
        findViewById(R.id.meeting_password_ok_btn).setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            // The empty-password hint reuses the title text.
            CustomToast.show(this, R.string.input_meeting_password, 0);
            return;
        }
        // A missing or non-numeric meeting id makes joinMeeting fail with -1 before the SDK side
        // starts; the microphone follows the user's settings.
        MedicalMeetingManage.getInstance().joinMeeting(getIntent().getStringExtra("meetingId"), password, 1, true,
                MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, new MedicalMeetingManage.OnJoinMeetingListener() {
                    @Override
                    public void onJoinMeeting(String meetingId, int resultCode) {
                        // The facade calls this listener before joinMeeting returns, so the
                        // failure toast is shown while this screen is still open.
                        if (resultCode < 0) {
                            CustomToast.show(InputMeetingPasswordDialog.this, R.string.join_consultation_fail, 1);
                        }
                    }
                });
        // The screen closes whatever the result, so a wrong password means opening it again from
        // the caller.
        finish();
    }
}
