/*
 * Shows a booked meeting's details, taken from the book_meeting_exinfo extra, as one formatted
 * text.
 */
package cn.galnefen.rededu.meeting.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.im.bean.BookMeetingExInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A booked meeting that has not begun: its theme, number, time, booker and link. */
public class ReserveSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_success);
        getTitleBar().setTitle(getString(R.string.reserved_meeting));
        getTitleBar().enableBack();
        BookMeetingExInfo info = (BookMeetingExInfo) getIntent().getSerializableExtra("book_meeting_exinfo");
        // The meeting time is read as milliseconds since the epoch and shown to the minute in the
        // device's time zone; the five values fill the string's placeholders in this order.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getMeetingTime()));
        ((TextView) findViewById(R.id.reserve_info_tv)).setText(getString(R.string.reserved_meeting_info,
                info.getMeetingTheme(), info.getMeetingRoom(), time, info.getBookName(), info.getMeetingUrl()));
    }
}
