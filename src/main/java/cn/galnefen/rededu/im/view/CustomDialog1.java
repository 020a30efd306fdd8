/*
 * Builds a simple two-button message dialog in code, without a layout file. The Builder collects
 * the message, the button text ids and their listeners, and create lays out the message above a
 * row holding the positive and negative buttons inside a new CustomDialog.
 */
package cn.galnefen.rededu.im.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with two buttons; each button hands the dialog and its DialogInterface.BUTTON_* to its listener. */
public class CustomDialog1 {

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * String resource ids of the button labels.
         */
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = textId;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // 16 dp converted to pixels, for example 32 on a screen of density 2.0; the cast drops
            // any fraction.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            root.addView(messageTv);
            LinearLayout buttons = new LinearLayout(context);
            // Positive is added first, so it sits at the start of the horizontal row.
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            root.addView(buttons);
            // Each create call builds a new dialog and new views, so the builder can be used
            // again.
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(LinearLayout buttons, final CustomDialog dialog, int textId,
                               final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(textId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not dismiss the dialog; the listener must do that when the
                    // dialog should close.
                    listener.onClick(dialog, which);
                }
            });
            // Zero width with weight 1 gives both buttons an equal share of the row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
