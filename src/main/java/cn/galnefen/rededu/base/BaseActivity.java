package cn.galnefen.rededu.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.util.TitleBar;

/**
 * Base of the app's screens: the title bar in the action bar, a loading dialog, and one click
 * listener that hands the clicked view's id to todoClick.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    protected View.OnClickListener mbtnHandleEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            todoClick(v.getId());
        }
    };

    private TitleBar titleBar;
    private ProgressDialog loadingDialog;

    /** Subclasses handle the clicks of the views that use mbtnHandleEventListener. */
    public void todoClick(int viewId) {
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(titleBar, new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            }
        }
        return titleBar;
    }

    public void showLoadingView(String msg) {
        showLoadingView(msg, null, true);
    }

    public void showLoadingView(String msg, DialogInterface.OnCancelListener listener) {
        showLoadingView(msg, listener, true);
    }

    /** Shows one loading dialog with the message; an earlier one is closed first. */
    public void showLoadingView(String msg, DialogInterface.OnCancelListener listener, boolean cancelable) {
        removeLoadingView();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(listener);
        loadingDialog.show();
    }

    public void removeLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
