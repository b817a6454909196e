/*
 * Holds its own Matrix as the one record of the image's placement, with zoom tracked as a
 * multiplier over the fitted scale. Each touch event goes to a ScaleGestureDetector for pinches
 * and a GestureDetector for taps, and then onTouchEvent pans one-finger moves. Every zoom or pan
 * ends in keepInView, which shifts the matrix so the image stays centred or fills the view edge to
 * edge. fitImage resets the matrix whenever the drawable or the view size changes.
 * canScrollHorizontally and requestDisallowInterceptTouchEvent decide when the parent may take a
 * drag.
 */
package com.brinoria.tamilsms.ImageZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view and zooms it: pinch to zoom (1x to 4x), double
 * tap to switch between fit and 2x, drag to pan while zoomed. A single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Both are relative to the fitted size, where zoom is 1.
     */
    public static final float MAX_ZOOM = 4f;
    public static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix imageMatrix = new Matrix();
    private float zoom = 1f;
    /**
     * The last pointer position; pan deltas are measured from it.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the last scale event, such as 1.05, not the total
                // zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // a double tap zooms by itself, not as the start of a drag-to-zoom
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once a double tap is ruled out, so the click listener does not
                // fire on a double tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fit returns to fit; otherwise the view zooms 2x about the tapped
                // point.
                if (zoom > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new image starts fitted and centred.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 before the first layout, so the fit is worked out again once the
        // size is known.
        fitImage();
    }

    /** Shows the whole image, centred, at zoom 1. */
    public void fitImage() {
        // setImageDrawable runs from the super constructor, before the fields are set.
        if (imageMatrix == null) {
            return;
        }
        zoom = 1f;
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            // Nothing to fit: the identity matrix draws the image at its own size from the top
            // left.
            imageMatrix.reset();
        } else {
            // CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 view is scaled by 0.5
            // to 500x250 and starts 125 px from the top.
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamped to [1, MAX_ZOOM], and the factor is recomputed from the clamp: at zoom 3, a
        // factor of 2 gives 4, so the matrix scales by 4/3 and stays in step with zoom.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        // Scaling about the focus keeps the point under the fingers still.
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    private void panBy(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        keepInView();
    }

    /** Centres an image smaller than the view, and leaves no gap at the edges of a larger one. */
    private void keepInView() {
        RectF rect = imageBounds();
        if (rect != null) {
            // One correction per axis, in view pixels, applied after the zoom or pan.
            imageMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                    correction(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    private static float correction(float start, float end, int size) {
        // If the image fits, it is centred: with a 500 px view and an image from 50 to 350, the
        // shift is (500-300)/2 - 50 = 50, which moves it to 100..400.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // A larger image never leaves a gap: a gap at the start shifts it back by start, and a gap
        // at the end pulls it out by size - end.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's own bounds mapped through the matrix give its rectangle on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /** While zoomed, the image can pan toward an edge it has not reached; the pager asks this. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = imageBounds();
        if (zoom <= 1f || rect == null) {
            return false;
        }
        // A negative direction asks whether the image extends past the left edge. The 1 px margin
        // treats an image flush with the edge, up to rounding, as having reached it.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the manual panning below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed, with one finger, and outside a pinch, so pinch movement
                // is not also read as a drag.
                if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    panBy(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated even when not panning, so the next pan starts from the current point and
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the remaining finger goes on panning from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        if (zoom > 1f || event.getPointerCount() > 1) {
            // While zoomed or multi-touch, the parent is kept from intercepting as long as the
            // image can still pan either way or two fingers are down. At an edge it may take the
            // drag. When fitted with one finger, no call is made.
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1)
                    || event.getPointerCount() > 1);
        }
        // Always consuming the event keeps the whole gesture coming to this view.
        return true;
    }
}
