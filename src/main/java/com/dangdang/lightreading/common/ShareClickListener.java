/*
 * Handles the two title-bar icons of the share dialog. The left icon closes the dialog and then
 * hides the soft keyboard. The right icon builds the post text from the share data and the user's
 * input, then passes the data to WeiboShareManager with a new dialog callback. It reads shareData
 * and the widget fields that the owner's handler binds when showing, so a click before that finds
 * them unset.
 */
package com.dangdang.lightreading.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dangdang.ddsharesdk.WeiboShareManager;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.domain.LightReadingShareData;

final class ShareClickListener implements View.OnClickListener {
    final WeiboShareDialog owner;

    ShareClickListener(WeiboShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left_icon_iv: {
                this.owner.dismissDialog();
                if (this.owner.shareData != null) {
                    View editText = this.owner.inputView;
                    if (editText != null) {
                        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case R.id.common_title_bar_right_icon_iv: {
                if (this.owner.shareData != null) {
                    String userInputContent = this.owner.contentInput.getText().toString().trim();
                    // For a detail-chapter share with the box ticked, a long post uses the detail
                    // image path; otherwise a toast says the text is too long, but sending still
                    // goes ahead with the current picture.
                    if (this.owner.shareData.getmShareType() == LightReadingShareData.ShareType.SHARE_TYPE_DETAIL_CHAPTER && this.owner.checkBox.isChecked()) {
                        if (!this.owner.shareData.ismIsLongWeibo()) {
                            ToastUtil.showAtBottom(this.owner.context, this.owner.context.getResources().getString(R.string.sina_share_too_long_tips));
                        } else {
                            this.owner.shareData.setPicUrl(StoragePaths.getDetailSharePath());
                        }
                    }
                    this.owner.shareData.setUserInputContent(userInputContent);
                    // The post text is title + tips string + trimmed input + target URL, so an
                    // input of "  hi " adds only "hi" between them.
                    String content = this.owner.shareData.getTitle() + this.owner.context.getResources().getString(R.string.share_sina_tips) + userInputContent + this.owner.shareData.getTargetUrl();
                    this.owner.shareData.setContent(content);
                    // The handle is stored on the owner, where getShareClient returns it.
                    this.owner.shareClient = WeiboShareManager.obtainHandle(this.owner.context);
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
