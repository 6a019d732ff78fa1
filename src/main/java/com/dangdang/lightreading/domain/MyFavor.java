/*
 * One favourited card as listed by the server, mapped through the fastjson keys id, cardType,
 * cardTitle, cardRemark and pic1Path. It also has a local mIsChecked flag with no JSON key.
 * mCardType holds an int code; implementing CardType puts the TYPE_ constants in scope for
 * comparing it.
 */
package com.dangdang.lightreading.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyFavor implements CardType, Serializable {
    private long mCardId;
    private int mCardType;
    private String mCardRemark;
    private String mCardTitle;
    private String mPicPath;
    /**
     * Client-side checked state, not one of the annotated server keys; each new instance starts
     * unchecked.
     */
    private boolean mIsChecked = false;


    /**
     * Fixed so that serialized forms stay compatible when the class is recompiled with unrelated
     * changes.
     */
    private static final long serialVersionUID = 1L;

    @JSONField(name = "cardRemark")
    public String getmCardRemark() {
        return mCardRemark;
    }
    @JSONField(name = "cardRemark")
    public void setmCardRemark(String cardRemark) {
        this.mCardRemark = cardRemark;
    }
    @JSONField(name = "cardTitle")
    public String getmCardTitle() {
        return mCardTitle;
    }
    @JSONField(name = "cardTitle")
    public void setmCardTitle(String cardTitle) {
        this.mCardTitle = cardTitle;
    }
    @JSONField(name = "cardType")
    public int getmCardType() {
        return mCardType;
    }
    @JSONField(name = "cardType")
    public void setmCardType(int cardType) {
        this.mCardType = cardType;
    }
    @JSONField(name = "id")
    public long getmCardId() {
        return mCardId;
    }
    @JSONField(name = "id")
    public void setmCardId(long cardId) {
        this.mCardId = cardId;
    }
    @JSONField(name = "pic1Path")
    public String getmPicPath() {
        return mPicPath;
    }
    @JSONField(name = "pic1Path")
    public void setmPicPath(String picPath) {
        this.mPicPath = picPath;
    }

    public boolean ismIsChecked() {
        return mIsChecked;
    }

    public void setmIsChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }
}
