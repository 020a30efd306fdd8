package cn.galnefen.rededu.im.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the app's own look, filled by CustomDialog1.Builder. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
