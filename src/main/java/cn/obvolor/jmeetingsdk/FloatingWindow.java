/*
 * Shows an overlay window that the user drags by touch and taps to slide a control panel open or
 * shut. setLayout must run first: it inflates the content view, wires the touch handler and finds
 * the panel. show then adds the view to the window manager at offset 0,0 and collapses the panel,
 * and close removes the view. Drag deltas from raw touch coordinates move the window through
 * updateViewPosition, while expand and collapse animate the panel's layout width through
 * slideAnimator and notify the optional listener.
 */
package cn.obvolor.jmeetingsdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@SuppressLint("ClickableViewAccessibility")
public class FloatingWindow extends View {
    private static final String TAG = "ScreenRecord~FloatingWindow";
    private Context mContext;
    private WindowManager wm ;
    /**
     * Static, so every instance shares one set of layout params; the constructor creates it only
     * for the first instance, and show overwrites its type, flags, position and size each time.
     */
    private static WindowManager.LayoutParams wmParams;

    private View mContentView;
    /**
     * Raw screen position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;

    private float mLastX;
    private float mLastY;

    private float mScreenX;
    private float mScreenY;

    private View mViewControls;
    private boolean isShowing = false;
    private ContorlPanelListener mListener;

    public interface ContorlPanelListener {
        void onPanelExpanded(Context context);

        void onPanelCollapsed(Context context);
    }

    public FloatingWindow(Context context) {
        super(context);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wmParams == null) {
            wmParams = new WindowManager.LayoutParams();
        }
        mContext = context;
    }

    View getView() {
        return mContentView;
    }

    public void setLayout(int layoutId, int controlId) {

        // 获取浮动窗口视图所在布局
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mContentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw coordinates are screen-based, so they stay steady while the window moves
                // under the finger.
                mScreenX = event.getRawX();
                mScreenY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mDownX = mScreenX;
                        mDownY = mScreenY;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        updateViewPosition();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        // 移动距离很小时视为点击，切换控制面板的展开/收起
                        if (Math.abs(mScreenX - mDownX) < 3 && Math.abs(mScreenY - mDownY) < 3) {
                            // A tap while the panel is INVISIBLE expands it; any other state,
                            // including VISIBLE partway through a slide, collapses it.
                            if (mViewControls.getVisibility() == View.INVISIBLE) {
                                expandFloatingControls();
                                if (mListener != null) {
                                    mListener.onPanelExpanded(mContext);
                                }
                            } else {
                                collapseFloatingControls();
                                if (mListener != null) {
                                    mListener.onPanelCollapsed(mContext);
                                }
                            }
                        }
                        break;
                }

                // Recorded for every action, DOWN included, so the first MOVE measures its delta
                // from the touch-down point rather than from the end of an earlier gesture.
                mLastX = mScreenX;
                mLastY = mScreenY;

                return true;
            }
        });

        // controlId must name a view inside the inflated layout, since the tap handler and both
        // animations use it without a null check.
        mViewControls = getView().findViewById(controlId);
    }

    private void updateViewPosition() {
        // x follows the finger, but y decreases when the finger moves down; e.g. wmParams.y 100
        // with last raw y 500 and current raw y 520 gives y 80. Math.round turns the float sum
        // back into whole pixels on each step.
        wmParams.x = Math.round(wmParams.x + mScreenX - mLastX);
        wmParams.y = Math.round(wmParams.y - (mScreenY - mLastY));
        wm.updateViewLayout(mContentView, wmParams);
    }

    public void show() {
        if (mContentView == null)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        wmParams.format = PixelFormat.TRANSLUCENT;

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.alpha = 1.0f;
        // Position is reset to 0,0 on every show, so a dragged position is not kept between close
        // and show.
        wmParams.gravity = ControllerPosition.BOTTOM_LEFT.getGravity();
        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.addView(mContentView, wmParams);

        // Starts a collapse so the panel ends up INVISIBLE, which is the state the tap handler
        // reads as collapsed.
        collapseFloatingControls();

        isShowing = true;
    }

    public void close() {
        if (mContentView == null)
            return;
        wm.removeView(mContentView);
        isShowing = false;
    }

    public boolean isShow() {
        return isShowing;
    }

    private void expandFloatingControls() {
        // 显示悬浮层
        mViewControls.setVisibility(View.VISIBLE);

        // 测量悬浮时候展开的视图的LayoutParams
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the panel report its natural width without limits, and that width
        // becomes the animation's end value.
        mViewControls.measure(widthMeasureSpec, heightMeasureSpec);

        ValueAnimator animator = slideAnimator(0, mViewControls.getMeasuredWidth());
        animator.start();
    }

    private void collapseFloatingControls() {
        // Starts from the current laid-out width, so a collapse begun during an expansion shrinks
        // from wherever the panel is.
        int origWidth = mViewControls.getWidth();
        ValueAnimator animator = slideAnimator(origWidth, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Visibility changes only after the width reaches 0, so the tap handler still sees
                // VISIBLE during the 100 ms slide.
                mViewControls.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Builds a 100 ms animator, without starting it, that writes each integer frame value into the
     * panel's layout width; callers add listeners and call start.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 得到value值
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewControls.getLayoutParams();
                layoutParams.width = value;
                mViewControls.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void setContorlPanelListener(ContorlPanelListener listner) {
        mListener = listner;
    }
}
