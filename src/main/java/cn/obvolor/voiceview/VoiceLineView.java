/*
 * Draws a green bar from the left edge whose width is the volume as a percentage of the view
 * width; setVolume clamps to 0..100 (150 becomes 100, -5 becomes 0) and redraws.
 */
package cn.obvolor.voiceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A speaker's voice level as a bar, 0 to 100. */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // e.g. volume 40 in a 300px wide view draws a 120px bar.
        canvas.drawRect(0, 0, getWidth() * volume / 100f, getHeight(), paint);
    }
}
