package com.dangdang.lightreading.domain;

import com.a.a.a.b;

public class BookInfo {
    private long mProductId;
    private String mCoverUrl;
    private String mBookName;
    private String mDigest;
    private String mAuthor;

    @b(b = "bookAuthor")
    public String getmAuthor() {
        return mAuthor;
    }

    @b(b = "bookAuthor")
    public void setmAuthor(String author) {
        this.mAuthor = author;
    }

    @b(b = "bookImgUrl")
    public String getmCoverUrl() {
        return mCoverUrl;
    }

    @b(b = "bookImgUrl")
    public void setmCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    @b(b = "bookName")
    public String getmBookName() {
        return mBookName;
    }

    @b(b = "bookName")
    public void setmBookName(String bookName) {
        this.mBookName = bookName;
    }

    @b(b = "editorRecommend")
    public String getmDigest() {
        return mDigest;
    }

    @b(b = "editorRecommend")
    public void setmDigest(String digest) {
        this.mDigest = digest;
    }

    /**
     * The product id is a long and reads 0 until it is set.
     */
    @b(b = "productId")
    public long getmProductId() {
        return mProductId;
    }

    @b(b = "productId")
    public void setmProductId(long productId) {
        this.mProductId = productId;
    }
}
