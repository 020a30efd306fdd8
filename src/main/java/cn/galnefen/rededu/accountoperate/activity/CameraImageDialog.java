/*
 * Builds the dialog's content in code as a vertical column of three full-width buttons, from top
 * to bottom camera, album and cancel, and lets the caller attach one callback per button. Until
 * its setter is called, a button does nothing when clicked. No click closes the dialog by itself,
 * so the callbacks decide whether to dismiss it.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.galnefen.rededu.R;

/** The choice of a picture's source: the camera, the album, or none. */
public class CameraImageDialog extends Dialog {

    public interface CameraClickListener {
        void clickListener();
    }

    public interface PhoneClickListener {
        void clickListener();
    }

    public interface NoClickListener {
        void clickListener();
    }

    private final Button cameraBtn;
    private final Button phoneBtn;
    private final Button noBtn;

    public CameraImageDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cameraBtn = add(root, context.getString(R.string.take_photo));
        phoneBtn = add(root, context.getString(R.string.choose_from_album));
        // The order of the add calls is the order on screen.
        noBtn = add(root, context.getString(R.string.cancel));
        setContentView(root);
    }

    private static Button add(LinearLayout root, String text) {
        Button button = new Button(root.getContext());
        button.setText(text);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The button is returned so the constructor can keep it for the setters below.
        return button;
    }

    public void setCameraClickListener(final CameraClickListener listener) {
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; a second setter call replaces the earlier
                // listener.
                listener.clickListener();
            }
        });
    }

    public void setPhoneClickListener(final PhoneClickListener listener) {
        phoneBtn.setOnClickListener(new View.OnClickListener() {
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
