/*
 * Builds a simple dialog in code: a vertical layout with 16dp padding holding title text, tip text
 * and a row where cancel and OK share the width equally. Cancel dismisses the dialog until
 * setCancelBtnOnClickListener replaces that action, and OK does nothing until
 * setOkBtnOnClickListener is called. The setters change the views directly.
 */
package cn.obvolor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The meeting room's question: a title, a tip, an OK and a cancel button. */
public class CustomDialog extends Dialog {

    public interface OKBtnOnClickListener {
        void onClick(CustomDialog dialog);
    }

    public interface CancelBtnOnClickListener {
        void onClick(CustomDialog dialog);
    }

    private final LinearLayout root;
    private final TextView titleTv;
    private final TextView tipTv;
    private final Button okBtn;
    private final Button cancelBtn;

    public CustomDialog(Context context) {
        super(context);
        // 16dp converted to pixels with the screen density, e.g. 48px at density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleTv = new TextView(context);
        root.addView(titleTv);
        tipTv = new TextView(context);
        root.addView(tipTv);
        LinearLayout buttons = new LinearLayout(context);
        cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        okBtn = new Button(context);
        okBtn.setText(android.R.string.ok);
        // Width 0 with weight 1 on each button splits the row evenly; cancel is added first, so it
        // sits on the left.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Default close action for cancel; a later listener replaces it rather than running with
        // it.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes into titleTv; as a String overload, a call with a String lands here rather than on
     * Dialog's own setTitle.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTip(String tip) {
        tipTv.setText(tip);
    }

    public void setOkBtnText(String text) {
        okBtn.setText(text);
    }

    public void setCancelBtnText(String text) {
        cancelBtn.setText(text);
    }

    /** The cancel button does this instead of closing the dialog. */
    public void setCancelBtnOnClickListener(final CancelBtnOnClickListener listener) {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this);
            }
        });
    }

    /**
     * GONE also frees the button's space, so the OK button's weight then fills the whole row.
     */
    public void removeCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
    }

    /** White text on black. */
    public void setBlackTheme() {
        root.setBackgroundColor(Color.BLACK);
        titleTv.setTextColor(Color.WHITE);
        tipTv.setTextColor(Color.WHITE);
    }

    /**
     * The dialog stays open unless the listener dismisses it.
     */
    public void setOkBtnOnClickListener(final OKBtnOnClickListener listener) {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this);
            }
        });
    }
}
