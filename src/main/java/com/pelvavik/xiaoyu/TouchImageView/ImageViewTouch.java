package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Image view that fits its bitmap into the view and can be zoomed and panned on top of that.
 * Scales are relative to the fitted size: 1 shows the whole image.
 */
public class ImageViewTouch extends ImageView {

    /** Scale that fits the bitmap into the view. */
    public float baseScale = 1f;
    /**
     * Bounds on the fitted-relative zoom for callers; this class itself never clamps to them.
     */
    public float minZoom = 1f;
    public float maxZoom = 3f;
    /** The bitmap shown; its bitmap is null until one is set. */
    public BitmapDrawable bitmapDisplay;

    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; the shown matrix is base then supp.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouch(Context context) {
        super(context);
        // Needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        // Holds a null bitmap so that bitmapDisplay itself is never null before an image is set.
        bitmapDisplay = new BitmapDrawable(context.getResources(), (Bitmap) null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        resetImage(bitmap);
    }

    /**
     * Shows the bitmap fitted into the view, with any zoom undone.
     */
    public void resetImage(Bitmap bitmap) {
        // Kept in step with the shown bitmap; fitBitmap and center read the size from it.
        bitmapDisplay = new BitmapDrawable(getResources(), bitmap);
        super.setImageBitmap(bitmap);
        // The zoom of the previous image is dropped.
        suppMatrix.reset();
        fitBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view size, so it is redone when layout changes it. With no size
        // yet, baseMatrix stays identity.
        if (changed) {
            fitBitmap();
        }
    }

    private void fitBitmap() {
        Bitmap bitmap = bitmapDisplay.getBitmap();
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // A 400x200 bitmap in a 1000x1000 view: min(2.5, 5) = 2.5 gives 1000x500, moved down
            // by (1000 - 500) / 2 = 250.
            baseScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            baseMatrix.postScale(baseScale, baseScale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * baseScale) / 2,
                    (getHeight() - bitmap.getHeight() * baseScale) / 2);
        }
        setImageMatrix(getDisplayMatrix());
    }

    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        // Reads only the user matrix, so 1 means the fitted size whatever baseScale is.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isAnimating() {
        Animation animation = getAnimation();
        // True while any animation on this view, not just animateZoom's, is still running.
        return animation != null && !animation.hasEnded();
    }

    public void resetZoom() {
        suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Sets the zoom to scale, keeping the point (focusX, focusY) of the view in place.
     */
    public void scaleAround(float scale, float focusX, float focusY) {
        // Ratio to the current zoom: at 2, asking for 3 posts 1.5. The current zoom must not be 0.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, focusX, focusY);
        setImageMatrix(getDisplayMatrix());
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        scaleAround(scale, centerX, centerY);
        center();
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Centres an image smaller than the view, and keeps a larger one from leaving a gap at an
     * edge.
     */
    public void center() {
        Bitmap bitmap = bitmapDisplay.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(rect);
        // Measured on the displayed image, then the correction is added to the user matrix.
        suppMatrix.postTranslate(centerOffset(rect.left, rect.right, getWidth()),
                centerOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Image 100..400 in a 1000 view fits: offset (1000 - 300) / 2 - 100 = 250, giving 350..650.
     * Image 200..1300 is larger with a gap at the start: offset -200.
     */
    private static float centerOffset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * Animates the view's size by a factor going from fromScale to toScale around the focus point,
     * to ease the image into a zoom that is already set.
     */
    public void animateZoom(float fromScale, float toScale, float focusX, float focusY) {
        // Only the view's drawing is scaled; the matrix is left alone, so the final zoom must
        // already be set. The focus is in pixels.
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, focusX, focusY);
        animation.setDuration(300);
        startAnimation(animation);
    }
}
