/*
 * Gathers everything shown for one reading detail: its authors, the book it comes from, title,
 * chapter digest, HTML content or a content URL, cover path, type string, tags, review count and a
 * mood. Unlike the other models here, it carries no @JSONField names. The mood is kept as a raw
 * int and turned into a MoodTag on every read, so callers never see the number through the getter.
 */
package com.dangdang.lightreading.domain;

import java.util.List;

public class Detail {
    private long mDetailId;
    /**
     * Defaults to false until set; the getter is named get rather than is.
     */
    private boolean mIsAlreadyMark;
    /**
     * List fields stay null until a setter assigns them; the getters return the stored list
     * itself, so callers that change it change this object's state.
     */
    private List<Author> mAuthors;
    private BookInfo mBookInfo;
    private String mChapterDigest;
    private String mTitle;
    private HtmlContent mContent;
    private String mCoverPicPath;
    private String mType;
    private String mContentUrl;

    /**
     * Raw mood id; an id that matches no MoodTag reads back as MoodTag.EMPTY.
     */
    private int mMoodType;
    private int mReviewCount;

    private List<Tag> mTags;

    public String getmCoverPicPath() {
        return mCoverPicPath;
    }

    public void setmCoverPicPath(String mCoverPicPath) {
        this.mCoverPicPath = mCoverPicPath;
    }

    public String getmChapterDigest() {
        return mChapterDigest;
    }

    public void setmChapterDigest(String mChapterDigest) {
        this.mChapterDigest = mChapterDigest;
    }

    public HtmlContent getmContent() {
        return mContent;
    }

    public void setmContent(HtmlContent mContent) {
        this.mContent = mContent;
    }

    public long getmDetailId() {
        return mDetailId;
    }

    public void setmDetailId(long detailId) {
        this.mDetailId = detailId;
    }

    public boolean getmIsAlreadyMark() {
        return mIsAlreadyMark;
    }

    public void setmIsAlreadyMark(boolean mIsAlreadyMark) {
        this.mIsAlreadyMark = mIsAlreadyMark;
    }

    public List<Author> getmAuthors() {
        return mAuthors;
    }

    public void setmAuthors(List<Author> mAuthors) {
        this.mAuthors = mAuthors;
    }

    public BookInfo getmBookInfo() {
        return mBookInfo;
    }

    public void setmBookInfo(BookInfo mBookInfo) {
        this.mBookInfo = mBookInfo;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmContentUrl() {
        return mContentUrl;
    }

    public void setmContentUrl(String mContentUrl) {
        this.mContentUrl = mContentUrl;
    }

    /**
     * Takes an int in the setter but returns a MoodTag, resolved by MoodTag.getFromId on each
     * call; for example, 3 gives KAI_XIN, while 0 or 99 gives EMPTY.
     */
    public MoodTag getmMoodType() {
        return MoodTag.getFromId(mMoodType);
    }

    public void setmMoodType(int mMoodType) {
        this.mMoodType = mMoodType;
    }

    public int getmReviewCount() {
        return mReviewCount;
    }

    public void setmReviewCount(int mReviewCount) {
        this.mReviewCount = mReviewCount;
    }

    public List<Tag> getmTags() {
        return mTags;
    }

    public void setmTags(List<Tag> mTags) {
        this.mTags = mTags;
    }
}
