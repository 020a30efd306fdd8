/*
 * Draws one line of text that moves left at a speed in pixels per second and redraws on every
 * animation frame. Each onDraw moves offset on by the time since the previous frame. The text
 * enters at the right edge and starts over once it has fully left on the left.
 */
package cn.obvolor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A caption that scrolls from right to left, one line, at a speed in pixels per frame tick. */
public class ScrollTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float speed = 50f;
    /**
     * Distance in pixels the text has moved left from the right edge.
     */
    private float offset;
    /**
     * Time of the previous frame in milliseconds; 0 means there was none, so the first draw does
     * not jump.
     */
    private long lastFrame;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The size in scaled pixels. */
    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    /** Pixels per second. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTextContent(String text) {
        this.text = text == null ? "" : text;
        offset = 0;
        lastFrame = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One line high: descent minus ascent (ascent is negative), plus the vertical padding.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        if (lastFrame != 0) {
            // e.g. speed 50 with 20 ms between frames adds 1 px.
            offset += speed * (now - lastFrame) / 1000f;
        }
        lastFrame = now;
        float textWidth = paint.measureText(text);
        // The text is drawn at x = width - offset, so offset = width + textWidth puts its right
        // end at the left edge; past that it starts over from the right.
        if (offset > getWidth() + textWidth) {
            offset = 0;
        }
        // The baseline sits at the top padding minus ascent, so the glyph tops start at the
        // padding.
        canvas.drawText(text, getWidth() - offset, getPaddingTop() - paint.getFontMetrics().ascent, paint);
        // Asks for the next frame each time, so the view keeps animating while it is drawn.
        postInvalidateOnAnimation();
    }
}
