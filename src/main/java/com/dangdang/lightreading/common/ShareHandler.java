/*
 * Runs the share dialog's state changes as messages on the looper the no-argument Handler
 * constructor picked up, which belongs to the thread that built the owning dialog. Message 100
 * builds and shows the dialog, 101 closes it after a finished share, and 102 resends as a short
 * post with the default picture after an image memory error. Every case works directly on the
 * owner's package-private fields, and cases 101 and 102 expect the widgets that case 100 binds.
 */
package com.dangdang.lightreading.common;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dangdang.ddsharesdk.WeiboShareManager;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.zframework.utils.DeviceInfo;

final class ShareHandler extends Handler {
    final WeiboShareDialog owner;
    
    ShareHandler(WeiboShareDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100: {
                // build and show the share dialog
                if (owner.dialog != null) {
                    // An earlier dialog is closed before a new one replaces it, so a repeated show
                    // swaps the window rather than stacking a second one.
                    owner.dialog.dismiss();
                    owner.dialog = null;
                }
                // The inflated view is kept across shows; a view can have only one parent, so a
                // reused view is first removed from the old dialog's container before
                // setContentView attaches it again.
                if (owner.dialogView == null) {
                    owner.dialogView = View.inflate(owner.context, R.layout.sina_weibo_share_middle_dialog, null);
                } else if (owner.dialogView.getParent() != null) {
                    ((ViewGroup) owner.dialogView.getParent()).removeView(owner.dialogView);
                }
                owner.dialog = new Dialog(owner.context, R.style.dialog_transbg);
                // Widgets are looked up again on every show and stored on the owner, where the
                // click listener, the callbacks and bindShareContent read them.
                owner.findLayout = owner.dialogView.findViewById(R.id.find_layout);
                owner.checkBox = (CheckBox) owner.dialogView.findViewById(R.id.cb);
                owner.contentInput = (EditText) owner.dialogView.findViewById(R.id.find_et);
                owner.limitText = (TextView) owner.dialogView.findViewById(R.id.find_limit_tv);
                owner.tipsText = (TextView) owner.dialogView.findViewById(R.id.tips);
                owner.progressBar = (ProgressBar) owner.dialogView.findViewById(R.id.progress);
                owner.dialogView.findViewById(R.id.common_title_bar_left_icon_iv).setOnClickListener(owner.clickListener);
                owner.rightIcon = (ImageView) owner.dialogView.findViewById(R.id.common_title_bar_right_icon_iv);
                owner.rightIcon.setImageResource(R.drawable.share_ok);
                owner.rightIcon.setOnClickListener(owner.clickListener);
                ((TextView) owner.dialogView.findViewById(R.id.common_title_bar_title_tv)).setText("分享到新浪微博");
                // Only detail-chapter shares show the checkbox and its tips text.
                if (owner.shareData.getmShareType() == LightReadingShareData.ShareType.SHARE_TYPE_DETAIL_CHAPTER) {
                    owner.bindShareContent(true);
                } else {
                    owner.bindShareContent(false);
                }
                // The content width is the device screen width in pixels, and the height fills the
                // parent.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceInfo.getInstance(owner.context).getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                owner.dialog.setContentView(owner.dialogView, layoutParams);
                owner.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                owner.dialog.getWindow().setWindowAnimations(R.style.style_popup_alpha_anim);
                // The window's attributes object is edited in place before show, so the window is
                // stretched to full size and offset by -50 on the y axis.
                WindowManager.LayoutParams params = owner.dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.y = -50;
                owner.dialog.show();
                return;
            }
            case 101:
                // share finished: close the dialog
                this.owner.dismissDialog();
                return;
            case 102: {
                // retry as a short weibo with the default picture
                this.owner.shareData.setmIsLongWeibo(false);
                // With isLongWeibo forced to false just above, a ticked detail-chapter share takes
                // the toast branch below, so the default picture set here is the one resent.
                this.owner.shareData.setPicUrl(this.owner.shareData.getSinaWeiboDefaultPicUrl());
                if (this.owner.shareData != null) {
                    // These are the same steps as a send click; the content is rebuilt from the
                    // current field text, so edits made since the failed attempt are included.
                    String userInputContent = this.owner.contentInput.getText().toString().trim();
                    if (this.owner.shareData.getmShareType() == LightReadingShareData.ShareType.SHARE_TYPE_DETAIL_CHAPTER && this.owner.checkBox.isChecked()) {
                        if (!this.owner.shareData.ismIsLongWeibo()) {
                            ToastUtil.showAtBottom(this.owner.context, this.owner.context.getResources().getString(R.string.sina_share_too_long_tips));
                        } else {
                            this.owner.shareData.setPicUrl(StoragePaths.getDetailSharePath());
                        }
                    }
                    this.owner.shareData.setUserInputContent(userInputContent);
                    String content = this.owner.shareData.getTitle() + this.owner.context.getResources().getString(R.string.share_sina_tips) + userInputContent + this.owner.shareData.getTargetUrl();
                    this.owner.shareData.setContent(content);
                    this.owner.shareClient = WeiboShareManager.obtainHandle(this.owner.context);
                    // A fresh callback is attached, so another ImageOutOfMemoryException posts 102 again
                    // and repeats this resend.
                    WeiboShareManager.share(this.owner.context, this.owner.shareData, this.owner.new WeiboShareCallback());
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
