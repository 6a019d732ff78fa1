/*
 * Shows toasts through one shared static Toast and cancels the previous one first, so a new
 * message replaces an old one instead of queuing behind it.
 */
package com.dangdang.lightreading.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast toast;

    public static void showAtBottom(Context context, String message) {
        showAtBottomNow(context, message);
    }

    public static void showAtBottomNow(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The toast is placed 240 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 240);
        toast.show();
    }

    /**
     * Returns without showing; the caller must call show, and a later call here or to showAtBottom
     * cancels it.
     */
    public static Toast makeCenterToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 240);
        return toast;
    }
}
