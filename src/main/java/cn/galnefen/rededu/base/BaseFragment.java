package cn.galnefen.rededu.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's tab pages: the page's view comes from createView, one click listener hands
 * the clicked view's id to todoClick, and a loading dialog.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    protected View.OnClickListener mbtnHandleEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            todoClick(v.getId());
        }
    };

    private ProgressDialog loadingDialog;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /** Subclasses handle the clicks of the views that use mbtnHandleEventListener. */
    public void todoClick(int viewId) {
    }

    /** Shows one loading dialog with the message; an earlier one is closed first. */
    public void showLoadingView(String msg, DialogInterface.OnCancelListener listener, boolean cancelable) {
        removeLoadingView();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(listener);
        loadingDialog.show();
    }

    protected void removeLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
