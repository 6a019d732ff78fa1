/*
 * Article is a serializable bean for one reading card, mapped to JSON by fastjson through
 * annotated accessors whose keys differ from the field names: title is cardTitle, digest is
 * cardRemark, picture is pic1Path and type is cardType. It holds lists of Author and Tag objects,
 * and getStringTag looks up a tag by name. A static generator fills sample data from fixed tables,
 * drawing titles, authors, tags and pictures from four separate Random instances that every call
 * shares.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Article implements Serializable {

    /**
     * Card type; the no-argument constructor sets it to BOOK, which is 0, and generateTestData
     * cycles it through 0, 1 and 2.
     */
    private int mType;

    private long mId;

    private String mTitle;

    private String mDigest;

    private List<Author> mAuthors;

    private List<Tag> mTags;

    private String mPictureUrl;

    private long mCreateTime;

    private boolean mRead;

    /**
     * Sort value read from and written to the JSON key sortPage.
     */
    private long mPagingIndex;

    /**
     * Mapped to the JSON key showStartDateYmdLong; generated test data leaves it at 0.
     */
    private long mPublishTime;

    /**
     * 文章 发型时间
     */
    @JSONField(name = "showStartDateYmdLong")
    public long getPublishTime() {
        return mPublishTime;
    }

    /**
     * 文章 发型时间
     */
    @JSONField(name = "showStartDateYmdLong")
    public void setPublishTime(long publishTime) {
        this.mPublishTime = publishTime;
    }

    /**
     * 文章排序index
     */
    @JSONField(name = "sortPage")
    public long getPagingIndex() {
        return mPagingIndex;
    }

    /**
     * 文章排序index
     */
    @JSONField(name = "sortPage")
    public void setPagingIndex(long pagingIndex) {
        this.mPagingIndex = pagingIndex;
    }

    /**
     * A no-argument constructor lets JSON deserialization create the object; a cardType in the
     * input then replaces the BOOK default through setType.
     */
    public Article() {
        this.mType = BOOK;
    }

    public Article(int type) {
        this.mType = type;
    }

    /**
     * 简单处理
     */
    public Tag getStringTag(String nameTag) {
        // Walks the tags in list order and returns the first whose name equals nameTag when case
        // is ignored, so "Love" matches "love". It returns null when the tag list is null, when it
        // is empty, or when nothing matches.
        if (mTags != null) {
            for (Tag tag : mTags) {
                if (tag.getName().equalsIgnoreCase(nameTag)) {
                    return tag;
                }
            }
        }
        return null;
    }

    /**
     * 文章标题
     */
    @JSONField(name = "cardTitle")
    public String getTitle() {
        return mTitle;
    }

    /**
     * 文章标题
     */
    @JSONField(name = "cardTitle")
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * author名字
     */
    @JSONField(name = "authorList")
    public List<Author> getAuthors() {
        return mAuthors;
    }

    /**
     * author名字
     */
    @JSONField(name = "authorList")
    public void setAuthors(List<Author> mAuthors) {
        this.mAuthors = mAuthors;
    }

    /**
     * 文章标签
     */
    @JSONField(name = "signList")
    public List<Tag> getTags() {
        return mTags;
    }

    /**
     * 文章标签
     */
    @JSONField(name = "signList")
    public void setTags(List<Tag> mTags) {
        this.mTags = mTags;
    }

    /**
     * 文章摘要
     */
    @JSONField(name = "cardRemark")
    public String getDigest() {
        return mDigest;
    }

    /**
     * 文章摘要
     */
    @JSONField(name = "cardRemark")
    public void setDigest(String digest) {
        this.mDigest = digest;
    }

    /**
     * 文章配图（url）
     */
    @JSONField(name = "pic1Path")
    public String getPictureUrl() {
        return mPictureUrl;
    }

    /**
     * 文章配图（url）
     */
    @JSONField(name = "pic1Path")
    public void setmPictureUrl(String pictureUrl) {
        // fastjson takes the key pic1Path from the annotation, so the method name setmPictureUrl
        // has no effect on the JSON key.
        this.mPictureUrl = pictureUrl;
    }

    /**
     * 文章Id
     */
    @JSONField(name = "id")
    public long getId() {
        return mId;
    }

    /**
     * 文章Id
     */
    @JSONField(name = "id")
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * 文章类型
     */
    @JSONField(name = "cardType")
    public int getType() {
        return mType;
    }

    /**
     * 文章类型
     */
    @JSONField(name = "cardType")
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 文章创建时间
     */
    @JSONField(name = "createTime")
    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * 文章创建时间
     */
    @JSONField(name = "createTime")
    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * This is a static final int with a constant value, so it is fixed at compile time and its
     * place below the constructors that use it does not matter.
     */
    private static final int BOOK = 0;

    /**
     * Sample picture URLs; each generated article gets one at random.
     */
    private static final String PIC_URLS[] = {
            "http://b.hiphotos.baidu.com/image/w%3D310/sign=a00353c9d343ad4ba62e40c1b2025a89/8601a18b87d6277fe71f9c542a381f30e924fc49.jpg",
            "http://f.hiphotos.baidu.com/image/w%3D310/sign=46a7ca3c014f78f0800b9cf249300a83/a8014c086e061d95b731635079f40ad162d9ca67.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=f164b96bca95d143da76e22243f18296/b21c8701a18b87d694bcfe77050828381e30fdd8.jpg",
            "http://b.hiphotos.baidu.com/image/w%3D310/sign=7e39e3fbdb33c895a67e9e7ae1137397/8ad4b31c8701a18bf6cb86239c2f07082838febe.jpg",
            "http://b.hiphotos.baidu.com/image/w%3D310/sign=ab2cb84c718da9774e2f802a8050f872/908fa0ec08fa513dc72b17a13f6d55fbb3fbd9c8.jpg",
            "http://b.hiphotos.baidu.com/image/w%3D310/sign=6e130ce68026cffc692ab9b389004a7d/562c11dfa9ec8a13ba712d9ff503918fa0ecc062.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=694843bcd5ca7bcb7d7bc12e8e086b3f/0dd7912397dda144b67216cdb0b7d0a20cf48651.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=ab9147b5533d26972ed30e5c65fab24f/37d3d539b6003af331faa61f372ac65c1038b608.jpg",
            "http://c.hiphotos.baidu.com/image/w%3D310/sign=b9b5cd4d58afa40f3cc6c8dc9b65038c/060828381f30e92472dce64e4e086e061d95f751.jpg",
            "http://g.hiphotos.baidu.com/image/w%3D310/sign=eae1cf451bd8bc3ec60800cbb28aa6c8/0ff41bd5ad6eddc4d7bace843bdbb6fd5266336b.jpg",
            "http://a.hiphotos.baidu.com/image/w%3D310/sign=5496dd0ad488d43ff0a997f34d1fd2aa/79f0f736afc37931a2c0fc56e9c4b74543a91120.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=20791ba834d12f2ece05a8617fc3d5ff/cdbf6c81800a19d8e7abfe7a31fa828ba61e4620.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=9681e01ef1deb48ffb69a7dfc01e3aef/d0c8a786c9177f3e0c72867272cf3bc79f3d560e.jpg",
            "http://a.hiphotos.baidu.com/image/w%3D310/sign=23341577d60735fa91f048b8ae510f9f/b21bb051f8198618be5658e848ed2e738bd4e64d.jpg",
            "http://f.hiphotos.baidu.com/image/w%3D310/sign=2953c80be9f81a4c2632eac8e72b6029/caef76094b36acaf0bbdec837ed98d1001e99c6b.jpg",
            "http://c.hiphotos.baidu.com/image/w%3D310/sign=3b777cb5808ba61edfeece2e713597cc/50da81cb39dbb6fdd8249f590b24ab18972b3755.jpg"
    };

    /**
     * Sample author names; each generated article gets exactly one, picked at random.
     */
    private static final String AUTHORS[] = {
            "张飞",
            "岳云",
            "牛皋",
            "宋江",
            "三毛",
            "余秋雨",
            "日历诺夫斯基",
            "周润发",
            "梁朝伟",
            "刘强东",
            "马云",
            "风清扬",
            "令狐冲",
    };

    /**
     * Sample tag names; each generated article gets one.
     */
    private static final String TAGS[] = {
            "爱情",
            "恐怖",
            "甜蜜",
            "家庭",
            "育儿",
            "小清新",
            "励志哥",
            "前门楼子九丈九",
            "盗墓小说"
    };

    /**
     * TITLES and DIGESTS are read with the same random index, so they must keep the same length
     * (five each) and the same order to keep each title with its digest.
     */
    private static final String TITLES[] = {
            "国防部：中日就海空安全问题磋商取得进展情",
            "俄先进武器部署克里米亚 打造黑海“不沉航母”",
            "合肥骆岗机场2014年货邮同比增长19.5%",
            "台湾补习班被曝虐童 孩子被反绑蒙眼放进冰桶 ",
            "台湾一家课外补习班快乐玛丽安南海分校又传出疑似虐童案件，有家长向议员投诉，自己的孩子被老师用胶带反绑双手蒙住眼睛，整个人装在冰水垃圾桶里。"
    };

    private static final String[] DIGESTS = {
            "据报道，中日两国防务部门1月中旬举行了海上联络机制第四轮专家组磋商。请问双方达成哪些具体共识？该机制将于何时启动？中日双方是否将逐步恢复其他领域的防务交流？",
            "俄罗斯有句谚语：“当别人忙着抓贼时，千万记得看住自家的蜂蜜。”虽然俄罗斯与北约国家围绕乌克兰东部地区危机的博弈持续发酵，但俄罗斯也没有放松对克里米亚半岛的战备升级，近期俄国防部又在克里米亚半岛部署多种先进装备，以便加强对这块刚加入俄联邦的重镇的掌控。其中，苏-27SM3歼击机就是一种非常神秘的作战平台。",
            "民航资源网2015年1月29日消息：2014年对于安徽民航机场集团注定是不平凡的一年，这一年是合肥机场转场运行后的第一年。这一年航空货运经历“过山车”一般的“惊险”历程，货邮吞吐量由转场前同比7%的增幅跌至-12%的艰难困局。在年度生产经营分析会上，集团公司要求下属客货经营单位分析原因、认真谋划，必须从低迷的货运生产工作中寻求变革，扭转局面。",
            "台湾一家课外补习班快乐玛丽安南海分校又传出疑似虐童案件，有家长向议员投诉，自己的孩子被老师用胶带反绑双手蒙住眼睛，整个人装在冰水垃圾桶里。",
            "台湾一家课外补习班快乐玛丽安南海分校又传出疑似虐童案件，有家长向议员投诉，自己的孩子被老师用胶带反绑双手蒙住眼睛，整个人装在冰水垃圾桶里。"
    };

    /**
     * One generator per table, held in static fields for the life of the class, so repeated calls
     * continue the same sequences rather than starting new ones.
     */
    private static Random mRandomPicUrl = new Random();
    private static Random mRandomTag = new Random();
    private static Random mRandomAuthor = new Random();
    private static Random mRandomTitle = new Random();

    /**
     * Builds count articles with ids 0 to count-1, returning an empty list for zero or less. The
     * type is i % 3, so i = 4 gives type 1 and i = 6 gives type 0.
     */
    public static List<Article> generateTestData(int count) {
        List<Article> list = new LinkedList<Article>();
        for (int i = 0; i < count; i++) {
            Article article = new Article(i % 3);
            article.setId(i);
            // A single random index selects both the title and the digest, which keeps the two
            // matched.
            int rand = mRandomTitle.nextInt(TITLES.length);
            article.setTitle(TITLES[rand]);
            article.setDigest(DIGESTS[rand]);

            List<Author> authors = new ArrayList<Author>();
            // Author and tag ids reuse the article index, so article 5 gets an author with id 5
            // and a tag with id 5; the names are random and can repeat across articles.
            authors.add(new Author(i, AUTHORS[mRandomAuthor.nextInt(AUTHORS.length)]));
            article.setAuthors(authors);

            List<Tag> tags = new ArrayList<Tag>();
            tags.add(new Tag(i, TAGS[mRandomTag.nextInt(TAGS.length)]));
            article.setTags(tags);

            // createTime and the publish time are not set here and stay 0.
            article.setmPictureUrl(PIC_URLS[mRandomPicUrl.nextInt(PIC_URLS.length)]);
            list.add(article);
        }
        return list;
    }

}
