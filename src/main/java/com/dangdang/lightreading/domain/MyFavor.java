package com.dangdang.lightreading.domain;

import com.a.a.a.b;

import java.io.Serializable;

/**
 * Implements CardType to bring its TYPE_ constants into scope for the int card type.
 */
public class MyFavor implements CardType, Serializable {
    private long mCardId;
    private int mCardType;
    private String mCardRemark;
    private String mCardTitle;
    private String mPicPath;
    private boolean mIsChecked = false;


    /**
     * Fixed at 1, so stored instances stay readable across field changes. Raise it when a change
     * makes old stored data incompatible.
     */
    private static final long serialVersionUID = 1L;

    @b(b = "cardRemark")
    public String getmCardRemark() {
        return mCardRemark;
    }
    @b(b = "cardRemark")
    public void setmCardRemark(String cardRemark) {
        this.mCardRemark = cardRemark;
    }
    @b(b = "cardTitle")
    public String getmCardTitle() {
        return mCardTitle;
    }
    @b(b = "cardTitle")
    public void setmCardTitle(String cardTitle) {
        this.mCardTitle = cardTitle;
    }
    @b(b = "cardType")
    public int getmCardType() {
        return mCardType;
    }
    @b(b = "cardType")
    public void setmCardType(int cardType) {
        this.mCardType = cardType;
    }
    @b(b = "id")
    public long getmCardId() {
        return mCardId;
    }
    @b(b = "id")
    public void setmCardId(long cardId) {
        this.mCardId = cardId;
    }
    @b(b = "pic1Path")
    public String getmPicPath() {
        return mPicPath;
    }
    @b(b = "pic1Path")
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
