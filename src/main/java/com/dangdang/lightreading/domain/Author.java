/*
 * Author is a serializable bean for one writer, mapped by fastjson to the JSON keys authorId and
 * name; Article holds a list of these.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Author implements Serializable {

    private long mId;

    private String mName;

    /**
     * Starts with id 0 and an empty name, so getName does not return null on a freshly built
     * Author.
     */
    public Author() {
        mId = 0;
        mName = "";
    }

    public Author(long id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * 作者Id
     */
    @JSONField(name = "authorId")
    public long getId() {
        return mId;
    }

    /**
     * 作者Id
     */
    @JSONField(name = "authorId")
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * 作者名字
     */
    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * 作者名字
     */
    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

}
