/*
 * Glide transformation that repaints the source picture through a clamped bitmap shader into a
 * rounded rectangle of the same size, so the corners outside the curve stay transparent. getId
 * includes the radius, so Glide keeps the results for different radii apart.
 */
package cn.obvolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Glide's transformation to a picture with rounded corners of the given radius in pixels. */
public class GlideRoundTransformer extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransformer(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Same size as the source, ignoring outWidth and outHeight; ARGB_8888 keeps an alpha
        // channel for the transparent corners.
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + radius;
    }
}
