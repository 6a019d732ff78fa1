/*
 * Image view that draws a bitmap through its own matrix, fits it to cover either the whole view or
 * the rect passed to setBounds, and lets the user pinch-zoom and drag it. Its state is scale,
 * translateX and translateY: each layout pass resets them through fitToRect, the scale and scroll
 * listeners change them, and applyMatrix turns them into the image matrix. Zoom stays between the
 * fitted minimum and 20, and panning is clamped so the image goes on covering the view or the
 * bounds.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    /**
     * Bitmap pixels are drawn at scale times their size, then shifted by translateX and translateY
     * in view pixels.
     */
    private float scale = 1;
    /**
     * Lower zoom limit, set by fitToRect to the scale that just covers the target rect.
     */
    private float minScale = 1;
    private float translateX = 0;
    private float translateY = 0;
    /**
     * Region the image must cover; null means the whole view.
     */
    private Rect bounds;
    private Bitmap bitmap;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ZoomImageView(final Context context, final Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.setImageBitmap(bitmap);
        }
        this.init(context);
    }

    public ZoomImageView(final Context context, final String url) {
        super(context);
        // The string is a file path; an unreadable or undecodable file yields null and the view
        // stays empty.
        this.bitmap = BitmapFactory.decodeFile(url);
        if (bitmap != null) {
            this.setImageBitmap(bitmap);
        }
        this.init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is required for setImageMatrix to take effect.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new ScrollListener());
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        // Requesting layout makes onLayout refit the new bitmap.
        this.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass refits, so any zoom or pan the user has made is discarded whenever the
        // view is laid out again.
        super.onLayout(changed, left, top, right, bottom);

        if (this.bounds != null) {
            this.fitToRect(this.bounds);
        } else {
            this.fitToRect(new Rect(0, 0, this.getWidth(), this.getHeight()));
        }
        this.applyMatrix();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Both detectors see every event so a pinch and a drag come from the same stream;
        // returning true keeps the rest of the gesture coming after ACTION_DOWN.
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    public final void applyMatrix() {
        this.setImageMatrix(this.buildMatrix());
    }

    public final Matrix buildMatrix() {
        Matrix m = new Matrix();
        // Scale first, then translate, so a bitmap point p lands at p × scale + translate, with
        // the translation in view pixels.
        m.postScale(this.scale, this.scale);
        m.postTranslate(this.translateX, this.translateY);
        return m;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    // Scales the bitmap so that it covers the given rect and centers it there.
    private void fitToRect(final Rect bounds) {
        // With no bitmap, the previous scale and translation are left as they were.
        if (this.bitmap != null) {
            RectF rectf = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            // The larger ratio makes the bitmap cover the rect and crops the other axis. Example:
            // a 200×100 bitmap in 400×400 bounds gives max(2, 4) = 4, an 800×400 image; centering
            // on (200, 200) sets translateX = 200 − 400 = −200 and translateY = 200 − 200 = 0.
            this.minScale = Math.max(bounds.width() / rectf.width(), bounds.height() / rectf.height());
            this.scale = this.minScale;
            float centerX = (bounds.right + bounds.left) * 0.5f;
            float centerY = (bounds.bottom + bounds.top) * 0.5f;
            this.translateX = centerX - rectf.width() * this.scale / 2;
            this.translateY = centerY - rectf.height() * this.scale / 2;
        }
    }

    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
        this.requestLayout();
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(final ScaleGestureDetector detector) {
            // With no bitmap yet (inflated from XML, still loading, or undecodable) there is
            // nothing to zoom.
            if (ZoomImageView.this.bitmap == null) {
                return false;
            }
            float scaleFactor = detector.getScaleFactor();

            float tmpScale = ZoomImageView.this.scale * scaleFactor;

            // Scale is kept within [minScale, 20], and scaleFactor is recomputed as the ratio
            // actually applied so the focus shift below matches it; scale 4 with factor 6 gives
            // 24, capped to 20 with factor 5.
            if (tmpScale > 20f) {
                scaleFactor = 20f / ZoomImageView.this.scale;
                ZoomImageView.this.scale = 20f;
            } else if (tmpScale < ZoomImageView.this.minScale) {
                scaleFactor = minScale / ZoomImageView.this.scale;
                ZoomImageView.this.scale = ZoomImageView.this.minScale;
            } else {
                ZoomImageView.this.scale = tmpScale;
            }

            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // Keeps the bitmap point under the pinch focus fixed on screen: focus x = 100,
            // translateX = 0 and factor 2 move translateX to 100 − 100 × 2 = −100.
            ZoomImageView.this.translateX = focusX - (focusX - ZoomImageView.this.translateX) * scaleFactor;
            ZoomImageView.this.translateY = focusY - (focusY - ZoomImageView.this.translateY) * scaleFactor;

            // Maps the bitmap rect through the updated matrix to get the displayed size.
            RectF displayRect = new RectF(0, 0, ZoomImageView.this.bitmap.getWidth(), ZoomImageView.this.bitmap.getHeight());

            Matrix matrix = new Matrix();
            matrix.postScale(ZoomImageView.this.scale, ZoomImageView.this.scale);
            matrix.postTranslate(ZoomImageView.this.translateX, ZoomImageView.this.translateY);
            matrix.mapRect(displayRect);

            float viewWidth = ZoomImageView.this.getWidth();
            float viewHeight = ZoomImageView.this.getHeight();

            // These clamps use the whole view even when bounds is set. A wider image keeps
            // translateX within [viewWidth − width, 0] so no gap shows at either edge, e.g. −200
            // to 0 for an 800 px image in a 600 px view; a narrower one is centered.
            if (displayRect.width() > viewWidth) {
                ZoomImageView.this.translateX = Math.max(ZoomImageView.this.translateX, viewWidth - displayRect.width());
                ZoomImageView.this.translateX = Math.min(0, ZoomImageView.this.translateX);
            } else {
                ZoomImageView.this.translateX = (viewWidth - displayRect.width()) * 0.5f;
            }

            // The same rule applied vertically.
            if (displayRect.height() > viewHeight) {
                ZoomImageView.this.translateY = Math.max(ZoomImageView.this.translateY, viewHeight - displayRect.height());
                ZoomImageView.this.translateY = Math.min(0, ZoomImageView.this.translateY);
            } else {
                ZoomImageView.this.translateY = (viewHeight - displayRect.height()) * 0.5f;
            }

            ZoomImageView.this.applyMatrix();

            return true;
        }
    }

    private final class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // With no bitmap there is nothing to drag.
            if (ZoomImageView.this.bitmap == null) {
                return false;
            }
            RectF displayRect = new RectF(0, 0, ZoomImageView.this.bitmap.getWidth(), ZoomImageView.this.bitmap.getHeight());

            Matrix matrix = new Matrix();
            matrix.postScale(ZoomImageView.this.scale, ZoomImageView.this.scale);
            matrix.postTranslate(ZoomImageView.this.translateX, ZoomImageView.this.translateY);

            matrix.mapRect(displayRect);

            // Drags are limited by bounds when set, otherwise by the whole view.
            Rect bounds = null;
            if (ZoomImageView.this.bounds == null) {
                bounds = new Rect(0, 0, ZoomImageView.this.getWidth(), ZoomImageView.this.getHeight());
            } else {
                bounds = ZoomImageView.this.bounds;
            }

            // distanceX is the previous position minus the current one, so subtracting it moves
            // the image with the finger; the clamp keeps the image covering bounds, e.g. bounds
            // 0..400 and an 800 px wide image allow translateX from −400 to 0.
            ZoomImageView.this.translateX = Math.max(ZoomImageView.this.translateX - distanceX, bounds.right - displayRect.width());
            ZoomImageView.this.translateX = Math.min(bounds.left, ZoomImageView.this.translateX);

            ZoomImageView.this.translateY = Math.max(ZoomImageView.this.translateY - distanceY, bounds.bottom - displayRect.height());
            ZoomImageView.this.translateY = Math.min(bounds.top, ZoomImageView.this.translateY);

            ZoomImageView.this.applyMatrix();
            return true;
        }

    }

}
