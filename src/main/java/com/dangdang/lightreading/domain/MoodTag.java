/*
 * Fixed set of mood labels, each pairing a numeric id with a name, a slogan and four drawable
 * resources: an icon and a picture, each in a day and a night version. EMPTY takes no arguments,
 * so its id is 0, its strings are null and its resource ids are 0, and getFromId returns it when
 * no mood matches. Models such as Detail store only the id and resolve it here.
 */
package com.dangdang.lightreading.domain;

import com.dangdang.lightreading.R;
import com.dangdang.zframework.log.Logger;

/**
 * 心情标签
 */
public enum MoodTag {

    EMPTY
    , ZHEN_FEN(1, "振奋", "打鸡血", R.drawable.ic_mood_zhenfen_day, R.drawable.ic_mood_zhenfen_night, R.drawable.pic_mood_zhenfen_day, R.drawable.pic_mood_zhenfen_night)
    , MING_LANG(2, "明朗", "豁然开朗", R.drawable.ic_mood_minglang_day, R.drawable.ic_mood_minglang_night, R.drawable.pic_mood_minglang_day, R.drawable.pic_mood_minglang_night)
    , KAI_XIN(3, "开心", "乐一个", R.drawable.ic_mood_kaixin_day, R.drawable.ic_mood_kaixin_night, R.drawable.pic_mood_kaixin_day, R.drawable.pic_mood_kaixin_night)
    , FANG_SONG(4, "放松", "轻松一刻", R.drawable.ic_mood_fangsong_day, R.drawable.ic_mood_fangsong_night, R.drawable.pic_mood_fangsong_day, R.drawable.pic_mood_fangsong_night)
    , JING_XI(5, "惊喜", "干掉无趣", R.drawable.ic_mood_jingxi_day, R.drawable.ic_mood_jingxi_night, R.drawable.pic_mood_jingxi_day, R.drawable.pic_mood_jingxi_night)
    , NVE_XIN(6, "虐心", "使劲虐", R.drawable.ic_mood_nvexin_day, R.drawable.ic_mood_nvexin_night, R.drawable.pic_mood_nvexin_day, R.drawable.pic_mood_nvexin_night);

    private static final Logger logger = Logger.getLogger(MoodTag.class);

    private long mId;
    private String mName;
    private String mSlogan;
    private int mIconResIdDay;
    private int mIconResIdNight;
    private int mPicResIdDay;
    private int mPicResIdNight;

    private MoodTag(){}

    /**
     * Parameter order differs from assignment order: slogan comes third but is assigned last, and
     * resources go icon day, icon night, picture day, picture night.
     */
    private MoodTag(long id, String name, String slogan, int iconDay, int iconNight, int picDay, int picNight){
        mId = id;
        mName = name;
        mIconResIdDay = iconDay;
        mIconResIdNight = iconNight;
        mPicResIdDay = picDay;
        mPicResIdNight = picNight;
        mSlogan = slogan;
    }

    /**
     * Scans values() in declaration order and returns the first constant with an equal id. Because
     * result starts as EMPTY, an unknown id returns EMPTY rather than null; for example, 6 gives
     * NVE_XIN, 7 gives EMPTY, and 0 matches EMPTY itself. values() returns a fresh array copy on
     * each call.
     */
    public static MoodTag getFromId(long id) {
        MoodTag result = EMPTY;

        MoodTag[] values = values();
        for (MoodTag moodTag : values) {
            if (moodTag.mId == id) {
                result = moodTag;
                break;
            }
        }

        if (result == null) {
            logger.error("invalid mood id : " + id);
        }
        return result;
    }

    public final long getId() {
        return mId;
    }

    public final int getIconResIdDay() {
        return mIconResIdDay;
    }

    public final int getIconResIdNight() {
        return mIconResIdNight;
    }

    public final int getPicResIdDay() {
        return mPicResIdDay;
    }

    public final int getPicResIdNight() {
        return mPicResIdNight;
    }

    public final String getSlogan() {
        return mSlogan;
    }

    /**
     * Enum constants are single shared instances, so a new slogan is seen by every holder of that
     * constant for the rest of the process.
     */
    public final void setSlogan(String slogan) {
        this.mSlogan = slogan;
    }
}
