/*
 * Serializable pair of a chapter's numeric id and display name. Both are set at construction and
 * can be changed through setters, and being Serializable lets it pass through Java object
 * serialization.
 */
package com.dangdang.lightreading.domain;

import java.io.Serializable;

public class ChapterInfo implements Serializable {
    private long mChapterId;
    private String mChapterName;

    public ChapterInfo(long chapterId, String chapterName) {
        this.mChapterId = chapterId;
        this.mChapterName = chapterName;
    }

    public long getmChapterId() {
        return mChapterId;
    }

    public void setmChapterId(long mChapterId) {
        this.mChapterId = mChapterId;
    }

    public String getmChapterName() {
        return mChapterName;
    }

    public void setmChapterName(String mChapterName) {
        this.mChapterName = mChapterName;
    }

}
