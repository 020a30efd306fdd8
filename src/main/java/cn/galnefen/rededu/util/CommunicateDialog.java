/*
 * Builds a dialog of three full-width buttons stacked top to bottom in code: video call, voice
 * call and cancel. Each setter attaches one callback to one button. The buttons exist from
 * construction, so the setters may be called in any order, before or after the dialog is shown. A
 * button whose setter was never called does nothing extra when clicked, and no click closes the
 * dialog here; that is left to the listeners.
 */
package cn.galnefen.rededu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.galnefen.rededu.R;

/** The choice of a call's kind: video, voice, or none. */
public class CommunicateDialog extends Dialog {

    /**
     * Each button has its own interface, so a listener written for one button cannot be passed to
     * another button's setter.
     */
    public interface VideoClickListener {
        void clickListener();
    }

    public interface VoiceClickListener {
        void clickListener();
    }

    public interface NoClickListener {
        void clickListener();
    }

    private final Button videoBtn;
    private final Button voiceBtn;
    private final Button noBtn;

    /**
     * theme goes to Dialog as its style. The content is built in code, so the buttons are ready
     * once the constructor returns.
     */
    public CommunicateDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        videoBtn = add(root, context.getString(R.string.video_call));
        voiceBtn = add(root, context.getString(R.string.voice_call));
        noBtn = add(root, context.getString(R.string.cancel));
        setContentView(root);
    }

    /**
     * Buttons appear in the order this is called, so the constructor's call order sets the layout.
     * Each button fills the width and wraps its text's height.
     */
    private static Button add(LinearLayout root, String text) {
        Button button = new Button(root.getContext());
        button.setText(text);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * The listener is called without a null check on each click, so it must not be null. A later
     * call replaces the earlier listener.
     */
    public void setVideoClickListener(final VideoClickListener listener) {
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickListener();
            }
        });
    }

    public void setVoiceClickListener(final VoiceClickListener listener) {
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickListener();
            }
        });
    }

    public void setNoClickListener(final NoClickListener listener) {
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickListener();
            }
        });
    }
}
