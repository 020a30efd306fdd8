package cn.galnefen.rededu.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of a BaseActivity, shown in the action bar: a back button on the left, the title,
 * and an optional button on the right. Both buttons are hidden until enabled.
 */
public class TitleBar extends LinearLayout {
    /** Icon value of enableRightBtn for a button with text only. */
    public static final int NOT_NEED_ICON = 0;

    private final Activity activity;
    private final Button backBtn;
    private final TextView titleTv;
    private final Button rightBtn;

    public TitleBar(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backBtn = new Button(activity);
        backBtn.setVisibility(GONE);
        titleTv = new TextView(activity);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        rightBtn = new Button(activity);
        rightBtn.setVisibility(GONE);
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /** Shows the back button, which closes the screen. */
    public void enableBack() {
        setBack(null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /** Shows the back button with the given text (a plain arrow when it is empty) and action. */
    public void setBack(String text, OnClickListener listener) {
        backBtn.setText(text == null || text.isEmpty() ? "<" : text);
        backBtn.setOnClickListener(listener);
        backBtn.setVisibility(VISIBLE);
    }

    /** Shows the right button with its text, an icon drawn left of it unless NOT_NEED_ICON, and its action. */
    public void enableRightBtn(String text, int icon, OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }
}
