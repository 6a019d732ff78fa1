/*
 * View whose height is widthScale times the width offered by its parent, and which draws a dashed
 * cross through its center in half-transparent white, splitting it into four equal quarters. The
 * cross is drawn only while showGrid is true.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TransparentFrameGridView extends View {

    private float widthScale = 1.5f;
    private boolean showGrid = true;

    public TransparentFrameGridView(Context context) {
        super(context);
    }

    public TransparentFrameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentFrameGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height spec reuses the width spec's mode with size width × widthScale: a 400 px
        // width at the default 1.5 gives a 600 px height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * this.widthScale), MeasureSpec.getMode(widthMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.showGrid) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            // The alpha is set after the color because setColor replaces the alpha as well; 128 of
            // 255 makes the white about half opaque.
            paint.setColor(0xffffffff);
            paint.setAlpha(128);
            // Three-pixel dashes with three-pixel gaps, with the pattern starting two pixels in.
            paint.setPathEffect(new DashPathEffect(new float[] { 3f, 3f, 3f, 3f }, 2f));
            Path path = new Path();
            // The halves use integer division: on a 401 px wide view the vertical line sits at x =
            // 200.
            path.moveTo(getWidth() / 2, 0);
            path.lineTo(getWidth() / 2, getHeight());
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(0, getHeight() / 2);
            path.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * The new ratio is used at the next measure pass.
     */
    public final void setWidthScale(final float widthScale) {
        this.widthScale = widthScale;
    }

}
