/*
 * Represents a server tag by id and name, mapped through the fastjson keys id and name, and builds
 * the rounded rectangle drawn behind a tag. The background color comes from a five-color palette,
 * day or night according to DayNightManager, indexed by the tag id plus the item's position. So
 * neighbouring positions get different colors, and a given tag at a given position always gets the
 * same one.
 */
package com.dangdang.lightreading.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.DayNightManager;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * Index i in either table is picked by the same formula, so a tag keeps its palette slot
     * across a day and night switch.
     */
    private static final int[] COLORS = {0xFFAAA0DC, 0xFF82BEF0, 0xFFFA9696, 0xFF5AD2C8, 0xFFFAAA64};
    private static final int[] COLORS_NIGHT = {0xFF5A5078, 0xFF5A78A0, 0xFFA05A5A, 0xFF28968C, 0xFFBE7832};

    protected long mId;
    protected String mName;

    /**
     * Default state is id 0 and an empty name rather than null.
     */
    public Tag() {
        this.mId = 0;
        this.mName = "";
    }

    public Tag(long id, String name) {
        this.mId = id;
        this.mName = name;
    }

    @JSONField(name = "id")
    public long getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(long mId) {
        this.mId = mId;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    public static Drawable getBackgroundDrawable(Context context, long tagId, int index){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Width, height and corner radius come from dimension resources in pixels, so the chip
        // scales with screen density.
        drawable.setSize(
                context.getResources().getDimensionPixelSize(R.dimen.width_tag),
                context.getResources().getDimensionPixelSize(R.dimen.height_tag));

        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_tag));

        // The mode is read once when the drawable is built; a later day and night switch needs a
        // new drawable.
        if (DayNightManager.isDayModeActive()) {
            // The cast applies to the long sum before the modulo. For example, tagId 7 and index 1
            // give (7+1)%5 = 3, so the color is 0xFF5AD2C8.
            drawable.setColor(COLORS[(int) (index + tagId) % COLORS.length]);
        } else {
            drawable.setColor(COLORS_NIGHT[(int) (index + tagId) % COLORS_NIGHT.length]);
        }
        return drawable;
    }
}
