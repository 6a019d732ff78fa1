/*
 * Shows a caller-supplied view as a full-width sheet along the bottom of the window that holds the
 * anchor view, wrapped in the action_sheet_container layout and animated with
 * action_sheet_anim_style. Build it once, then drive it with show, dismiss and isShowing, all of
 * which act on the one PopupWindow made in the constructor.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dangdang.lightreading.R;

public final class ActionSheet {
    private PopupWindow popupWindow;
    private View anchorView;

    public ActionSheet(Context context, View contentView, View anchorView) {
        this.anchorView = anchorView;
        ViewGroup container = (ViewGroup) View.inflate(context, R.layout.action_sheet_container, null);
        container.addView(contentView);
        // The sheet spans the full width and is only as tall as its content.
        this.popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        // A transparent but non-null background is what lets a focusable PopupWindow close on
        // outside touches and the back key on older platform releases.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setAnimationStyle(R.style.action_sheet_anim_style);
    }

    public final void show() {
        this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }
}
