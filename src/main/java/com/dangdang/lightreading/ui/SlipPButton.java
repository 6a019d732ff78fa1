/*
 * Toggle switch drawn entirely in onDraw as a rounded track with a white knob: green with the knob
 * at the right when checked, grey with it at the left otherwise. The view is its own click
 * listener, so a tap runs onClick, which flips the state, redraws and then reports the new value.
 * setChecked and init only change and redraw the state without notifying anyone.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Toggle switch: a tap flips it and tells the listener the new state; setChecked only shows the
 * given state.
 */
public class SlipPButton extends View implements View.OnClickListener {

    public interface OnToggleListener {
        void onToggle(boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnToggleListener listener;

    public SlipPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Starts off, with no listener.
     */
    public void init() {
        checked = false;
        listener = null;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            listener.onToggle(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Prefers 52 by 30 dp scaled by density (at density 2 that is 104 by 60 px); resolveSize
        // lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track ends fully round, and the knob uses 80% of that radius
        // so a ring of track shows around it.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbd, 0xbd, 0xbd));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
