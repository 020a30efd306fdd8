/*
 * Draws one drawable through an image matrix made of two parts: baseMatrix fits and centres the
 * picture in the padded view, and suppMatrix holds the user's zoom and drag, which getScale reads
 * back. Each gesture edits suppMatrix and then calls checkBoundsAndApply, which clamps the
 * picture's edges and sets base followed by supp on the view. A new image or a change of frame
 * size rebuilds base and clears supp through resetMatrix. A double tap posts AnimatedZoom, which
 * posts itself again until the zoom reaches its target.
 */
package cn.galnefen.rededu.im.activity.ViewImages;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * ImageView for viewing one picture: the picture is fitted into the view and centred, can be
 * zoomed with two fingers (1x to 3x) or by double-tapping (1x / 2x), and dragged while zoomed.
 * A single tap is a click.
 * <p>
 * It positions the picture with its own image matrix, so the scale type is always MATRIX.
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200;

    /** Fits the picture into the view. */
    private Matrix baseMatrix;
    /** The user's zoom and drag, applied on top of baseMatrix. */
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A degenerate pinch can yield a NaN or infinite factor; skipping it keeps
                // suppMatrix usable for later gestures.
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // The target is clamped first and the factor applied is derived from it: at 2.8x
                // with a factor of 1.5, 4.2 clamps to 3.0 and suppMatrix is scaled by 3.0/2.8,
                // about 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                float delta = target / scale;
                suppMatrix.postScale(delta, delta,
                        detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                checkBoundsAndApply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the picture already fits, so dragging is refused, and during a pinch the
                // scale detector handles the fingers.
                if (scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    return false;
                }
                // Scroll distances are old position minus new, so they are negated to move the
                // picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkBoundsAndApply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x; at 2x or more, including up to 3x reached by
                // pinching, it goes back to 1x.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                post(new AnimatedZoom(target, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to zoom, so ImageView's own touch handling applies,
        // clicks included.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed (or pinching) the drag belongs to the picture, not to a scrolling parent.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // suppMatrix only gets uniform scales and translations, so its X scale is the zoom
        // relative to the fitted picture.
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Fits the current picture into the view, centred, and drops any zoom. */
    private void resetMatrix() {
        // setImageDrawable can be called from ImageView's constructor, before the matrices exist.
        if (baseMatrix == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = getDrawable();
        // Before layout the width is 0, so base stays the identity; setFrame calls this again once
        // the size is known.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 area is scaled by
            // 0.5 to 1000x500 and moved 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture covering the view where it is larger than it, and centred where it is smaller. */
    private void checkBoundsAndApply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // displayRect becomes the picture's current bounds, found by mapping its intrinsic
        // rectangle through base and then supp.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);

        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A dimension no larger than the view is centred; a larger one is only pulled in so that
        // no gap shows at an edge. With a view width of 1000, a rect from 100 to 1600 gets dx =
        // -100.
        if (displayRect.width() <= viewWidth) {
            dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            dx = viewWidth - displayRect.right;
        }
        if (displayRect.height() <= viewHeight) {
            dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
        } else if (displayRect.top > 0) {
            dy = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            dy = viewHeight - displayRect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /** Zooms to a scale over ZOOM_DURATION, one step per animation frame. */
    private class AnimatedZoom implements Runnable {
        private final float startScale;
        private final float targetScale;
        private final float focusX;
        private final float focusY;
        private final long startTime;

        AnimatedZoom(float targetScale, float focusX, float focusY) {
            this.startScale = getScale();
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = SystemClock.uptimeMillis();
        }

        @Override
        public void run() {
            // t is the fraction of the duration elapsed, capped at 1 so the last step lands
            // exactly on the target.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = startScale + (targetScale - startScale) * zoomInterpolator.getInterpolation(t);
            // The step is relative to the current scale because suppMatrix is multiplied, not
            // replaced: halfway from 1x to 2x the scale is 1.5, so 1.5/1.0 is applied to the 1x
            // matrix.
            float delta = scale / getScale();
            suppMatrix.postScale(delta, delta, focusX, focusY);
            checkBoundsAndApply();
            if (t < 1f) {
                SDK16.postOnAnimation(PhotoView.this, this);
            }
        }
    }
}
