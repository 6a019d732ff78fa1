/*
 * Shows favourites from a caller-owned list in two layouts: view type 0 is the text card and view
 * type 1 is the picture-text card. The title colour follows ReadArticleManager's read state, and
 * in edit mode each row shows a check area whose icon reflects the item's checked flag. The theme
 * attributes are resolved from attrs on every bind; indexes 0 and 1 are the unchecked and checked
 * icons, and indexes 2 and 3 are the read and unread title colours.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.domain.MyFavor;

import java.util.List;

/**
 * 收藏列表适配器
 */
public final class MyFavorAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<MyFavor> favors;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts out false, so check areas stay hidden until setEditMode(true) is called.
     */
    private boolean editMode;

    // 属性集合
    private int[] attrs = { R.attr.my_favor_choose, R.attr.my_favor_choose_right, R.attr.title_text_color_read,
            R.attr.title_text_color_unread };

    public MyFavorAdapter(Context context, List<MyFavor> items) {
        this.context = context;
        this.favors = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getCount() {
        return favors.size();
    }

    @Override
    public final Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Asks the list to rebind its visible rows, which sends them back through bindCheckState
        // under the new mode.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // The result picks both the recycling pool and the branch in getView. Card type 2 maps to
        // 1 and 3 maps to 0, and other types pass through, so 0 stays 0 and 1 stays 1. A null item
        // falls back to BaseAdapter's default of 0.
        MyFavor mf = favors.get(position);
        int type = 0;
        if (mf != null) {
            if (mf.getmCardType() == 2) {
                type = 1;
            } else if (mf.getmCardType() == 3) {
                type = 0;
            } else {
                type = mf.getmCardType();
            }
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
        case 0: {
            final ViewHolder viewHolder;
            // A recycled view comes from the same type's pool, so its tag holds a holder built for
            // this layout; in the text layout, picture stays null.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.my_favor_view_text, null);
                viewHolder.title = (TextView) view.findViewById(R.id.card_title);
                viewHolder.content = (TextView) view.findViewById(R.id.card_content);
                viewHolder.checkArea = view.findViewById(R.id.edit_bt_pic_text_id);
                viewHolder.editIcon = (ImageView) view.findViewById(R.id.edit_view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            MyFavor mf = favors.get(position);
            if (mf != null) {
                viewHolder.title.setText(mf.getmCardTitle());
                // Attributes 2 and 3 are resolved on each bind and the array is recycled right
                // after use; a missing attribute yields colour 0.
                TypedArray typedArray = context.obtainStyledAttributes(attrs);
                // 设置已读、未读标题字体颜色
                if (ReadArticleManager.isRead(mf.getmCardId())) {
                    viewHolder.title.setTextColor(typedArray.getColor(2, 0));
                } else {
                    viewHolder.title.setTextColor(typedArray.getColor(3, 0));
                }
                typedArray.recycle();
                viewHolder.content.setText(mf.getmCardRemark());
                // The checked state comes from the item, not the view, so it survives recycling.
                bindCheckState(viewHolder, mf.ismIsChecked());
            }
            // For a null item the view is returned without being rebound: blank if it was just
            // inflated, or showing old content if it was recycled.
            break;
        }
        case 1:
        // Type 2 shares this branch with 1, using the picture layout and the square placeholder.
        case 2: {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.my_favor_view_pic_text, null);
                viewHolder.title = (TextView) view.findViewById(R.id.card_title);
                viewHolder.content = (TextView) view.findViewById(R.id.card_content);
                viewHolder.picture = (ImageView) view.findViewById(R.id.card_pic);
                viewHolder.checkArea = view.findViewById(R.id.edit_bt_pic_text_id);
                viewHolder.editIcon = (ImageView) view.findViewById(R.id.edit_view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            MyFavor mf = favors.get(position);
            if (mf != null) {
                viewHolder.title.setText(mf.getmCardTitle());
                TypedArray typedArray = context.obtainStyledAttributes(attrs);
                // 设置已读、未读标题字体颜色
                if (ReadArticleManager.isRead(mf.getmCardId())) {
                    viewHolder.title.setTextColor(typedArray.getColor(2, 0));
                } else {
                    viewHolder.title.setTextColor(typedArray.getColor(3, 0));
                }
                typedArray.recycle();
                viewHolder.content.setText(mf.getmCardRemark());
                ImageLoaderHelper.loadImage(mf.getmPicPath(), viewHolder.picture, R.drawable.pic_placeholder_square);
                bindCheckState(viewHolder, mf.ismIsChecked());
            }
            break;
        }
        }
        return view;
    }

    /**
     * Outside edit mode the area is only hidden and the icon is left alone. In edit mode, drawable
     * 1 means checked and drawable 0 unchecked, and both are resolved fresh from the theme.
     */
    private void bindCheckState(final ViewHolder viewHolder, boolean isChecked) {
        if (editMode) {
            viewHolder.checkArea.setVisibility(View.VISIBLE);
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs);
            if (isChecked) {
                viewHolder.editIcon.setImageDrawable(mTypedArray.getDrawable(1));
            } else {
                viewHolder.editIcon.setImageDrawable(mTypedArray.getDrawable(0));
            }
            mTypedArray.recycle();
        } else {
            viewHolder.checkArea.setVisibility(View.GONE);
        }
    }

    /**
     * One holder serves both layouts; picture is filled only for the picture-text card.
     */
    private static final class ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView picture;
        public View checkArea;
        public ImageView editIcon;
    }

}
