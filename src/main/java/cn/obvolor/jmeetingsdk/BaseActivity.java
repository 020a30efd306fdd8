/*
 * Keeps at most one loading dialog over the screen: showing a new one first dismisses the current
 * one, and removing dismisses and forgets it.
 */
package cn.obvolor.jmeetingsdk;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import cn.obvolor.util.CommonUtil;

/** The meeting screens' activity: a loading dialog over the screen while a request runs. */
public class BaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;

    public void showLoadingView(String msg, DialogInterface.OnCancelListener listener, boolean cancelable) {
        removeLoadingView();
        loadingDialog = CommonUtil.createLoadingDialog(this, msg, listener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void removeLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so a second removeLoadingView call, or the next show, finds nothing left to
            // dismiss.
            loadingDialog = null;
        }
    }
}
