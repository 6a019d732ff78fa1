/*
 * Posted by DoubleBackExit, this ends the two-second exit window by clearing exitPending and
 * cancelling and dropping the toast.
 */
package com.dangdang.lightreading.common;

final class ExitResetTask implements Runnable {
    final DoubleBackExit owner;

    ExitResetTask(DoubleBackExit owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.exitPending = false;
        if (owner.exitToast != null) {
            owner.exitToast.cancel();
            owner.exitToast = null;
        }
    }
}
