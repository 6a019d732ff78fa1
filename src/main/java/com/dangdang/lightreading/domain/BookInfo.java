/*
 * Holds one book's summary fields and maps them to and from server JSON through fastjson. Each
 * getter and setter pair carries the same @JSONField name, so the wire keys (bookAuthor,
 * bookImgUrl, bookName, editorRecommend, productId) differ from the Java field names while reading
 * and writing stay symmetric.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class BookInfo {
    /**
     * Stays 0 when the productId key is absent from the parsed JSON.
     */
    private long mProductId;
    private String mCoverUrl;
    private String mBookName;
    private String mDigest;
    private String mAuthor;

    @JSONField(name = "bookAuthor")
    public String getmAuthor() {
        return mAuthor;
    }

    @JSONField(name = "bookAuthor")
    public void setmAuthor(String author) {
        this.mAuthor = author;
    }

    @JSONField(name = "bookImgUrl")
    public String getmCoverUrl() {
        return mCoverUrl;
    }

    @JSONField(name = "bookImgUrl")
    public void setmCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    @JSONField(name = "bookName")
    public String getmBookName() {
        return mBookName;
    }

    @JSONField(name = "bookName")
    public void setmBookName(String bookName) {
        this.mBookName = bookName;
    }

    /**
     * The digest is filled from the server's editorRecommend text.
     */
    @JSONField(name = "editorRecommend")
    public String getmDigest() {
        return mDigest;
    }

    @JSONField(name = "editorRecommend")
    public void setmDigest(String digest) {
        this.mDigest = digest;
    }

    @JSONField(name = "productId")
    public long getmProductId() {
        return mProductId;
    }

    @JSONField(name = "productId")
    public void setmProductId(long productId) {
        this.mProductId = productId;
    }
}
