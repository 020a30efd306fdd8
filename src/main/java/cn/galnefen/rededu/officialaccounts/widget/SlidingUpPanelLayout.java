package cn.galnefen.rededu.officialaccounts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the main content, and a panel laid over it from the bottom. The panel is hidden
 * or collapsed (below the bottom edge, invisible), anchored (its top at half the height) or
 * expanded (the whole height). While it is open the main content is dimmed, and a tap on the dimmed part goes to
 * the fade listener. A state change moves the panel at once and is told to the slide listeners.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN
    }

    public interface PanelSlideListener {
        /** slideOffset: the shown share of the panel, 0 (collapsed) to 1 (expanded). */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final float ANCHOR_POINT = 0.5f;
    private static final int FADE_COLOR = 0x99000000;

    private PanelState mPanelState = PanelState.COLLAPSED;
    private final List<PanelSlideListener> mListeners = new ArrayList<>();
    private OnClickListener mFadeOnClickListener;
    private final Paint mFadePaint = new Paint();

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFadePaint.setColor(FADE_COLOR);
    }

    public PanelState getPanelState() {
        return mPanelState;
    }

    public void setPanelState(PanelState state) {
        if (state == mPanelState) {
            return;
        }
        PanelState previous = mPanelState;
        mPanelState = state;
        View panel = getChildAt(1);
        panel.setVisibility(isOpen() ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
        for (PanelSlideListener listener : mListeners) {
            listener.onPanelSlide(panel, slideOffset());
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    private float slideOffset() {
        switch (mPanelState) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return ANCHOR_POINT;
            default:
                return 0f;
        }
    }

    private boolean isOpen() {
        return mPanelState == PanelState.EXPANDED || mPanelState == PanelState.ANCHORED;
    }

    private int panelTop() {
        return (int) (getMeasuredHeight() * (1 - slideOffset()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        getChildAt(1).layout(0, panelTop(), width, panelTop() + height);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && isOpen()) {
            canvas.drawRect(0, 0, getWidth(), panelTop(), mFadePaint);
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isOpen() && ev.getY() < panelTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isOpen() || event.getY() >= panelTop()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mFadeOnClickListener != null) {
            mFadeOnClickListener.onClick(this);
        }
        return true;
    }
}
