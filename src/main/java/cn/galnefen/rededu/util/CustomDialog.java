/*
 * Lays out a line of text above a row of two equal-width buttons, cancel on the left and OK on the
 * right, with 16 dp padding. The constructor sets no text, so the tip and both buttons stay blank
 * until their setters are called. Each listener gets this dialog, so it can dismiss it; no click
 * closes the dialog on its own.
 */
package cn.galnefen.rededu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with an OK and a cancel button, each of which hands the dialog to its listener. */
public class CustomDialog extends Dialog {

    public interface OKBtnOnClickListener {
        void onClick(CustomDialog dialog);
    }

    public interface CancelBtnOnClickListener {
        void onClick(CustomDialog dialog);
    }

    private final TextView tipTv;
    private final Button okBtn;
    private final Button cancelBtn;

    public CustomDialog(Context context) {
        super(context);
        // Converts 16 dp to px. At density 2.0 this gives 32, and at 1.5 it gives 24. The cast
        // truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        tipTv = new TextView(context);
        root.addView(tipTv);
        LinearLayout buttons = new LinearLayout(context);
        cancelBtn = new Button(context);
        okBtn = new Button(context);
        // Width 0 with weight 1 on both buttons splits the row evenly. Cancel is added first, so
        // it sits on the left.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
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

    /**
     * Passes the dialog, not the clicked view, to the listener. The listener must not be null,
     * since it is called unchecked. A later call replaces the earlier listener.
     */
    public void setOkBtnOnClickListener(final OKBtnOnClickListener listener) {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this);
            }
        });
    }

    /**
     * Same contract as the OK button: a non-null listener that receives this dialog.
     */
    public void setCancelBtnOnClickListener(final CancelBtnOnClickListener listener) {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this);
            }
        });
    }
}
