/*
 * Drives a Weibo share dialog. show stores the context, share data and caller callback and posts
 * message 100, and ShareHandler then builds the window and binds widgets into the package-private
 * fields here. ShareClickListener reads those fields to send or close. Each send passes a
 * WeiboShareCallback that locks the inputs and shows progress, reports to the caller, and posts
 * 101 to close on success or 102 to resend after an image memory error. The widget fields are
 * filled only by message 100, so nothing that reads them may run before show has been handled.
 */
package com.dangdang.lightreading.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.ImageOutOfMemoryException;
import com.dangdang.ddsharesdk.weibo.WeiboShareHandle;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.zframework.utils.ActivityHelper;

public final class WeiboShareDialog {
    Context context;
    LightReadingShareData shareData;
    /**
     * The caller's listener may be null, and every forward checks it first.
     */
    private ShareCallback callback;
    Dialog dialog;
    WeiboShareHandle shareClient;

    View dialogView;

    EditText inputView;

    ImageView rightIcon;
    ProgressBar progressBar;

    EditText contentInput;
    TextView limitText;
    CheckBox checkBox;
    TextView tipsText;
    View findLayout;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs this object.
     */
    private Handler handler = new ShareHandler(this);

    View.OnClickListener clickListener = new ShareClickListener(this);
    
    /**
     * Does nothing while no dialog has been built; the dialog object is kept, so case 100
     * dismisses it again on the next show.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
    
    public final void show(Context context, LightReadingShareData share, ShareCallback callback) {
        // A null context or null share data makes show do nothing, leaving earlier state and any
        // open dialog as they were.
        if (context != null && share != null) {
            this.context = context;
            this.shareData = share;
            this.callback = callback;
            this.handler.sendEmptyMessage(100);
        }
    }
    
    final class WeiboShareCallback implements ShareCallback {

        @Override
        public final void onShareStart() {
            WeiboShareDialog.this.progressBar.setVisibility(View.VISIBLE);
            WeiboShareDialog.this.setButtonsEnabled(false);
            if (WeiboShareDialog.this.callback != null) {
                WeiboShareDialog.this.callback.onShareStart();
            }
        }

        @Override
        public final void onShareComplete(Object object, ShareContent shareContent) {
            // Inputs are unlocked before the caller is told, and closing is posted rather than
            // done inline, so it runs after this callback returns.
            WeiboShareDialog.this.setButtonsEnabled(true);
            WeiboShareDialog.this.progressBar.setVisibility(View.GONE);
            if (WeiboShareDialog.this.callback != null) {
                WeiboShareDialog.this.callback.onShareComplete(object, shareContent);
            }
            WeiboShareDialog.this.handler.sendEmptyMessage(101);
        }

        @Override
        public final void onShareCancel() {
            // A cancel re-enables input but keeps the dialog open for another try.
            WeiboShareDialog.this.setButtonsEnabled(true);
            WeiboShareDialog.this.progressBar.setVisibility(View.GONE);
            if (WeiboShareDialog.this.callback != null) {
                WeiboShareDialog.this.callback.onShareCancel();
            }
        }

        @Override
        public final void onShareError(Exception exception) {
            // An ImageOutOfMemoryException triggers a retry through message 102, and the caller is not told
            // about it. Any other error is only forwarded.
            if (exception instanceof ImageOutOfMemoryException) {
                WeiboShareDialog.this.handler.sendEmptyMessage(102);
            } else if (WeiboShareDialog.this.callback != null) {
                WeiboShareDialog.this.callback.onShareError(exception);
            }
        }
    }
    
    /**
     * The close icon is not included, so it stays usable while a share is in progress.
     */
    private void setButtonsEnabled(boolean enabled) {
        rightIcon.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        contentInput.setEnabled(enabled);
    }
    
    final void bindShareContent(boolean showCheckbox) {
        String title;
        this.findLayout.setVisibility(View.VISIBLE);
        if (showCheckbox) {
            this.checkBox.setVisibility(View.VISIBLE);
            this.tipsText.setVisibility(View.VISIBLE);
        } else {
            this.checkBox.setVisibility(View.GONE);
            this.tipsText.setVisibility(View.GONE);
        }
        TextView titleText = (TextView)this.dialogView.findViewById(R.id.find_title_tv);
        String fullTitle = this.shareData.getTitle();
        if (!TextUtils.isEmpty(fullTitle)) {
            // Titles over 25 chars are cut to 25 plus "...", so a 30-char title shows 28 chars; a
            // null or empty title shows nothing.
            if (fullTitle.length() > 25) {
                title = fullTitle.substring(0, 25) + "...";
            } else {
                title = fullTitle;
            }
        } else {
            title = "";
        }
        titleText.setText(title);
        this.contentInput.addTextChangedListener(new CharCountWatcher(this));
        EditText editText = this.contentInput;
        if (editText != null) {
            ActivityHelper.showKeyboard(editText);
        }
    }
    
    public final WeiboShareHandle getShareClient() {
        return this.shareClient;
    }
    
    public WeiboShareDialog() {
    }
}
