/*
 * Extends the share SDK's ShareContent with app-specific share metadata: the kind of item being
 * shared (a detail chapter or an anthology), the id of that detail chapter, text the user typed to
 * go with the share, and a long-weibo flag. All four are plain fields with getter and setter
 * pairs, starting as 0, null, null and false.
 */
package com.dangdang.lightreading.domain;

import com.dangdang.ddsharesdk.model.ShareContent;

public class LightReadingShareData extends ShareContent {

    public enum ShareType{
        SHARE_TYPE_DETAIL_CHAPTER,
        SHARE_TYPE_ANTHOLOGY
    }

    private long mDetailChapterId;
    private ShareType mShareType;
    private String userInputContent;
    private boolean mIsLongWeibo;

    public boolean ismIsLongWeibo() {
        return mIsLongWeibo;
    }

    public void setmIsLongWeibo(boolean mIsLongWeibo) {
        this.mIsLongWeibo = mIsLongWeibo;
    }

    public String getUserInputContent() {
        return userInputContent;
    }

    public void setUserInputContent(String mUserInputContent) {
        this.userInputContent = mUserInputContent;
    }

    public ShareType getmShareType() {
        return mShareType;
    }

    public void setmShareType(ShareType mShareType) {
        this.mShareType = mShareType;
    }

    public long getmDetailChapterId() {
        return mDetailChapterId;
    }

    public void setmDetailChapterId(long mDetailChapterId) {
        this.mDetailChapterId = mDetailChapterId;
    }
}
