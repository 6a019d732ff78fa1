/*
 * Touch listener that first shows each event to the scroll view's own touchListener, ignoring its
 * result, then passes it to the wrapped listener, whose return value alone decides whether the
 * event is consumed.
 */
package com.dangdang.lightreading.ui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final BorderOnTouchScrollView scrollView;
    final View.OnTouchListener listener;

    ScrollTouchListener(BorderOnTouchScrollView scrollView, android.view.View.OnTouchListener listener) {
        this.scrollView = scrollView;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (scrollView.touchListener != null) {
            scrollView.touchListener.onTouch(view, event);
        }
        return listener.onTouch(view, event);
    }

}
