package cn.obvolor.menuview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.obvolor.menuview.MenuView;

/**
 * A meeting room panel: the layout inflated into itself, hidden until show(). Clicks go to onClick,
 * which hides the panel unless the panel or its host overrides it; notices go to onNotify, which
 * hands them to the host (MenuView) unless overridden.
 */
public abstract class BaseView extends RelativeLayout {
    private MenuView host;

    public BaseView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Takes the panel off its parent. */
    public void release() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public void hideSoftInputFromWindow(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** The menu that takes this panel's notices; MenuView sets it when it adds the panel. */
    public void setHost(MenuView host) {
        this.host = host;
    }

    public void onClick(View v) {
        dismiss();
    }

    public void onNotify(int type, Object obj) {
        if (host != null) {
            host.onNotify(type, obj);
        }
    }
}
