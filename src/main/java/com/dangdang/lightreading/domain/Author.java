package com.dangdang.lightreading.domain;

import com.a.a.a.b;

import java.io.Serializable;

public class Author implements Serializable {

    private long mId;

    private String mName;

    /**
     * Starts with an empty name, so getName is never null unless setName(null) is called.
     */
    public Author() {
        mId = 0;
        mName = "";
    }

    /**
     * Stores the name as given, which may be null.
     */
    public Author(long id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * 作者Id
     */
    @b(b = "authorId")
    public long getId() {
        return mId;
    }

    /**
     * 作者Id
     */
    @b(b = "authorId")
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * 作者名字
     */
    @b(b = "name")
    public String getName() {
        return mName;
    }

    /**
     * 作者名字
     */
    @b(b = "name")
    public void setName(String name) {
        this.mName = name;
    }

}
