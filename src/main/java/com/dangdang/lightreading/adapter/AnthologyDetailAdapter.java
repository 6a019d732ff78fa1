/*
 * Lists an anthology's contents: row 0 shows the anthology cover, and rows 1..n show the paging
 * list's articles at indexes 0..n-1. getCount adds the cover row, and getArticle subtracts it, so
 * every position-based method agrees on that shift. getItemViewType keeps the cover, picture-text
 * and text-only rows in separate recycling pools, and that is what lets getView cast a reused
 * view's tag to ViewHolder. Titles are coloured by whether ReadArticleManager marks the article as
 * read.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.zframework.log.Logger;

public class AnthologyDetailAdapter extends PagingAdapter {
    private static final Logger logger = Logger.getLogger(AnthologyDetailAdapter.class);

    /**
     * Used only for row 0's cover URL; the article rows come from the paging list in the
     * superclass.
     */
    private Anthology anthology;

    private int readTitleColor;

    private int unreadTitleColor;

    public AnthologyDetailAdapter(Context context, Anthology anthology) {
        super(context);
        this.anthology = anthology;

        // The theme colours are resolved once, in array order, so index 0 is the read colour and
        // index 1 the unread colour; a missing attribute yields 0. recycle() hands the array back
        // after both are read.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                new int[] { R.attr.title_text_color_read, R.attr.title_text_color_unread });
        readTitleColor = typedArray.getColor(0, 0);
        unreadTitleColor = typedArray.getColor(1, 0);
        typedArray.recycle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0) { // 列表顶部显示合集封面
            // Only row 0 has view type 3, so any convertView offered here is an earlier cover
            // view.
            view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.anthology_detail_cover_item, null);
            }
            ImageView cover = (ImageView) view.findViewById(R.id.anthology_cover);
            ImageLoaderHelper.loadImage(anthology.getCoverPicUrl(), cover, R.drawable.pic_placeholder_center_big);
        } else {
            // Row positions are shifted by the cover, so position 1 reads article 0, position 2
            // reads article 1, and so on.
            Article article = getArticle(position);
            switch (article.getType()) {
            case 1: {
                view = fillPicTextItem(convertView, article);
                break;
            }
            case 2: {
                view = fillPicTextItem(convertView, article);
                break;
            }
            default: {
                // This branch handles type 0 and every type other than 1 and 2. A reused view
                // comes from the type-0 pool, so its tag already holds a ViewHolder built for this
                // text layout.
                view = convertView;
                if (view == null) {
                    view = View.inflate(getContext(), R.layout.my_favor_view_text, null);

                    // 合集详情页面不能编辑
                    View editButton = view.findViewById(R.id.edit_bt_pic_text_id);
                    editButton.setVisibility(View.GONE);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.title = (TextView) view.findViewById(R.id.card_title);
                    viewHolder.content = (TextView) view.findViewById(R.id.card_content);
                    viewHolder.picture = (ImageView) view.findViewById(R.id.card_pic);
                    view.setTag(viewHolder);
                }
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.title.setText(article.getTitle());
                // 设置标题已读、未读字体颜色
                if (ReadArticleManager.isRead(article.getId())) {
                    holder.title.setTextColor(readTitleColor);
                } else {
                    holder.title.setTextColor(unreadTitleColor);
                }
                // The text card loads no image, even though the holder looks up card_pic.
                holder.content.setText(article.getDigest());
                break;
            }
            }
        }
        return view;
    }

    /**
     * Types 1 and 2 share this layout and binding but sit in separate recycling pools, so a view
     * is only ever reused within the same type. The title, read colour and digest follow the same
     * steps as the text card, and the picture is loaded last with the square placeholder.
     */
    private View fillPicTextItem(View convertView, Article article) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.my_favor_view_pic_text, null);

            // 合集详情页面不能编辑
            View editButton = view.findViewById(R.id.edit_bt_pic_text_id);
            editButton.setVisibility(View.GONE);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.card_title);
            viewHolder.content = (TextView) view.findViewById(R.id.card_content);
            viewHolder.picture = (ImageView) view.findViewById(R.id.card_pic);
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(article.getTitle());
        // 设置标题已读、未读字体颜色
        if (ReadArticleManager.isRead(article.getId())) {
            holder.title.setTextColor(readTitleColor);
        } else {
            holder.title.setTextColor(unreadTitleColor);
        }
        holder.content.setText(article.getDigest());
        ImageLoaderHelper.loadImage(article.getPictureUrl(), holder.picture, R.drawable.pic_placeholder_square);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The result must stay within 0..3 to fit getViewTypeCount. The cover is 3, types 1 and 2
        // (the picture-text card) give 1 and 2, and every other type (the text-only card) gives 0.
        if (position == 0) {
            type = 3;
        } else {
            Article article = getArticle(position);
            type = article.getType() == 1 || article.getType() == 2 ? article.getType() : 0;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Four pools, one for each value getItemViewType can return (0 to 3).
        return 4;
    }

    // 首项为封面
    @Override
    public int getCount() {
        // Example: 5 loaded articles give 6 rows, with the cover at 0 and the articles at 1 to 5.
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Goes through the same shift as getView, so position p returns article p-1.
        return getArticle(position);
    }

    private static final class ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView picture;
    }

    /**
     * Converts a list row to a paging index by removing the cover row; it is meaningful only for
     * positions of 1 or more.
     */
    private Article getArticle(int position) {
        return (Article) super.getItem(position - 1);
    }
}
