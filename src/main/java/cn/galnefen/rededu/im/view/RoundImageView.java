package cn.galnefen.rededu.im.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for cn.obvolor.util.RoundImageView: an avatar clipped to a circle. */
public class RoundImageView extends cn.obvolor.util.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
