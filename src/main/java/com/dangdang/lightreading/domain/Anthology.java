/*
 * Anthology is a serializable bean for a collection of articles, mapped to JSON by fastjson
 * through annotated getters and setters that rename the fields, for example id to anthologyId and
 * cover URL to anthologyPic. A static generator builds sample instances by cycling through fixed
 * cover and name tables, so screens can be filled without a server.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Anthology implements Serializable {

    private long mId;

    private String mName;

    private String mCoverPicUrl;

    /**
     * With no JSONField annotation, fastjson uses the bean property name articleIds for this list;
     * generateTestData never sets it, so generated items keep it null.
     */
    private List<Long> mArticleIds;

    private long mCreateTime;

    /**
     * 文集id
     */
    @JSONField(name = "anthologyId")
    public long getId() {
        return mId;
    }

    /**
     * 文集id
     */
    @JSONField(name = "anthologyId")
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * 文集名称
     */
    @JSONField(name = "anthologyName")
    public String getName() {
        return mName;
    }

    /**
     * 文集名称
     */
    @JSONField(name = "anthologyName")
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 文集封面图片url
     */
    @JSONField(name = "anthologyPic")
    public String getCoverPicUrl() {
        return mCoverPicUrl;
    }

    /**
     * 文集封面图片url
     */
    @JSONField(name = "anthologyPic")
    public void setCoverPicUrl(String coverPic) {
        this.mCoverPicUrl = coverPic;
    }

    /**
     * 文集包含文章ID
     */
    public List<Long> getArticleIds() {
        return mArticleIds;
    }

    /**
     * 文集包含文章ID
     */
    public void setArticleIds(List<Long> articleIds) {
        this.mArticleIds = articleIds;
    }

    /**
     * 文集创建时间
     */
    @JSONField(name = "createTime")
    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * 文集创建时间
     */
    @JSONField(name = "createTime")
    public void setCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    /**
     * Sample covers; generateTestData picks one by index modulo the table length, so the same
     * cover comes back every seven items.
     */
    private static String[] COVERS = {
            "http://img0.bdstatic.com/img/image/1%E8%A5%BF%E6%B8%B8%E8%AE%B0%E2%80%94%E2%80%94%E8%A5%BF%E7%8F%AD%E7%89%99.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/9e3df8dcd100baa14f5c32ce4510b912c8fc2e56.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/91ef76c6a7efce1b1769fdd6ac51f3deb48f656f.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/738b4710b912c8fcb39594c4fe039245d6882150.jpg",
            "http://img0.bdstatic.com/img/image/4c15cc0087ec7f5b700b49401d0e2a681418614198.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/bf096b63f6246b6040d67e23e8f81a4c500fa289.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/d1160924ab18972b70b70fc1e4cd7b899e510a2f.jpg"};

    /**
     * Sample names, also picked by index modulo length; the table has as many entries as COVERS,
     * so each name always stays paired with the same cover.
     */
    private static String[] NAMES = {
            "文艺青年的人生之旅",
            "美食家的天空",
            "时尚青年的温馨小屋",
            "萌宠乐园",
            "明星们的高富帅人生",
            "摄影家的人生感悟",
            "设计师的精神家园"
    };

    /**
     * Builds count anthologies with ids 0 to count-1, and a count of zero or less returns an empty
     * list. For i = 9, both tables have seven entries, so 9 % 7 = 2 selects the third cover and
     * the third name.
     */
    public static List<Anthology> generateTestData(int count) {
        List<Anthology> list = new LinkedList<Anthology>();
        for (int i = 0; i < count; i++) {
            Anthology book = new Anthology();
            book.setId(i);
            book.setCoverPicUrl(COVERS[i % COVERS.length]);
            book.setName(NAMES[i % NAMES.length]);
            // Each item reads the clock as it is built, so creation times within one batch can
            // differ by a few milliseconds.
            book.setCreateTime(System.currentTimeMillis());
            list.add(book);
        }
        return list;
    }

}
