/*
 * Models one book review as returned by the server and maps its fields from fastjson keys. The
 * like state is stored as mLikeByMe, but the server sends it inverted as canPriase, so the setter
 * on that key flips it. generateTestData builds a list of identical placeholder comments without
 * any server call.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Comment implements Serializable {
    // 评论ID
    private long mId;
    // 评论用户
    private String mUserName;
    // 评论用户头像
    private String mUserAvatarUrl;
    // 评论日期
    private long mCreateTime;
    // 评论内容
    private String mContent;
    // 点赞数
    private int mLikeCount;
    // 点赞状态 true:我点了赞  false:我没有点赞
    private boolean mLikeByMe;

    @JSONField(name = "bookReviewId")
    public long getId() {
        return mId;
    }

    @JSONField(name = "bookReviewId")
    public void setId(long id) {
        this.mId = id;
    }

    @JSONField(name = "userNickName")
    public String getUserName() {
        return mUserName;
    }

    @JSONField(name = "userNickName")
    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    @JSONField(name = "userImg")
    public String getUserAvatarUrl() {
        return mUserAvatarUrl;
    }

    @JSONField(name = "userImg")
    public void setUserAvatarUrl(String userAvatarUrl) {
        this.mUserAvatarUrl = userAvatarUrl;
    }

    @JSONField(name = "createDateLong")
    public long getCreateTime() {
        return mCreateTime;
    }

    @JSONField(name = "createDateLong")
    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    @JSONField(name = "comment")
    public String getContent() {
        return mContent;
    }

    @JSONField(name = "comment")
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * The key must match the server's spelling exactly as written here, or the count stays 0.
     */
    @JSONField(name = "priaseCount")
    public int getLikeCount() {
        return mLikeCount;
    }

    @JSONField(name = "priaseCount")
    public void setLikeCount(int likeCount) {
        this.mLikeCount = likeCount;
    }

    /**
     * Only setCanPraise is bound to a server key for this flag; setLikeByMe writes the same field
     * directly.
     */
    public boolean isLikeByMe() {
        return mLikeByMe;
    }

    public void setLikeByMe(boolean likeByMe) {
        this.mLikeByMe = likeByMe;
    }

    // 服务器的canPriase为true表示我还可以点赞，即我没有点赞
    @JSONField(name = "canPriase")
    public void setCanPraise(boolean canPraise) {
        // Negation is needed because the two flags are opposites: canPriase=false, meaning already
        // liked, yields isLikeByMe()==true.
        this.mLikeByMe = !canPraise;
    }

    /**
     * Returns number new Comment objects that all share the same text, avatar URL, 500 likes and
     * liked-by-me state; a number of 0 or less yields an empty list. Ids stay 0.
     */
    public static List<Comment> generateTestData(int number){
        List<Comment> commentList = new LinkedList<>();

        for (int i = 0; i < number; i++) {
            Comment comment = new Comment();
            comment.setUserName("测试用户名");
            comment.setUserAvatarUrl("http://img0.bdstatic.com/img/image/a65447f1f3c79fe4d9e104eb666879a31418615226.jpg");
            // Read separately on each pass, so later entries may carry a slightly later time than
            // earlier ones.
            comment.setCreateTime(System.currentTimeMillis());
            comment.setContent("评论内容----测试数据评论内容----测试数据评论内容----测试数据评论内容----测试数据评论内容----测试数据");
            comment.setLikeCount(500);
            comment.setLikeByMe(true);
            commentList.add(comment);
        }

        return commentList;
    }
}
