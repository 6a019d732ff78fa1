/*
 * Shows user comments with an avatar, a nickname, a post time, the text, an abbreviated like count
 * and the like state. Colours and like backgrounds come from theme attributes, read once in the
 * constructor. A tap on a row's like area goes to CommentLikeClickListener, which reads
 * likeListener from this adapter and calls it only for comments the user has not liked yet.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.domain.Comment;
import com.dangdang.lightreading.ui.paging.PagingAdapter;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 评论列表适配器，展示用户评论列表，并添加点赞监听器
 */
public final class CommentAdapter extends PagingAdapter<Comment> {

    private int likeCountColorUnchecked;

    private int likeCountColorChecked;

    private int likeBgUnchecked;

    private int likeBgChecked;

    /**
     * Package-private so that CommentLikeClickListener can reach it; it may be null, and that
     * listener checks for null before calling it.
     */
    OnCommentLikeListener likeListener;

    public interface OnCommentLikeListener {

        /**
         * Called only for a comment whose isLikeByMe() is false.
         */
        public void onLike(Comment comment);
    }

    public CommentAdapter(Context context, OnCommentLikeListener commentLikeListener) {
        super(context);
        likeListener = commentLikeListener;

        // The index order 0 to 3 matches the reads below. The two colours are read with getColor,
        // and the two backgrounds with getResourceId because they are later set as image
        // resources; a missing attribute yields 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                new int[] {
                        R.attr.comment_like_count_text_clolor_unchecked,
                        R.attr.comment_like_count_text_clolor_checked,
                        R.attr.comment_like_bg_unchecked,
                        R.attr.comment_like_bg_checked
                });
        likeCountColorUnchecked = typedArray.getColor(0, 0);
        likeCountColorChecked = typedArray.getColor(1, 0);
        likeBgUnchecked = typedArray.getResourceId(2, 0);
        likeBgChecked = typedArray.getResourceId(3, 0);
        typedArray.recycle();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // There is only one layout, so any recycled view already holds a ViewHolder in its tag.
        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.comment_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.nick = (TextView) view.findViewById(R.id.nick);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.commentText = (TextView) view.findViewById(R.id.comment);
            viewHolder.likeCount = (TextView) view.findViewById(R.id.like_count);
            viewHolder.likeButton = (ImageButton) view.findViewById(R.id.comment_like);
            viewHolder.likeContainer = view.findViewById(R.id.like_container);
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Comment comment = getItem(position);
        String imagePath = null;
        // If reading the avatar URL throws, the exception is printed, and imagePath stays null and
        // is still handed to the loader along with the placeholder resource.
        try {
            imagePath = comment.getUserAvatarUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoaderHelper.loadImage(imagePath, viewHolder.avatar, R.drawable.person_touxiang_weidenglu);
        viewHolder.nick.setText(comment.getUserName());
        Calendar postTime = Calendar.getInstance();
        postTime.setTimeInMillis(comment.getCreateTime());
        // Changing the zone after the instant is set keeps the same moment, so the fields read
        // below are in GMT+08:00, the same zone used for "today".
        postTime.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int postDay = postTime.get(Calendar.DAY_OF_YEAR);
        // Compares days of the year. Example: posted on day 40, viewed on day 41, gives 1 and the
        // second format.
        int dayInterval = today.get(Calendar.DAY_OF_YEAR) - postDay;
        // 不在同一年时按日期显示
        boolean sameYear = today.get(Calendar.YEAR) == postTime.get(Calendar.YEAR);
        String postTimesString;
        // An interval of 0 or less also takes the first format, so a post dated later in the same
        // year is shown this way too.
        if (sameYear && dayInterval <= 0) {
            postTimesString = String.format("\u4eca\u5929 %02d:%02d", postTime.get(Calendar.HOUR_OF_DAY), postTime.get(Calendar.MINUTE));

        } else if (sameYear && dayInterval <= 1) {
            postTimesString = String.format("\u6628\u5929  %02d:%02d", postTime.get(Calendar.HOUR_OF_DAY), postTime.get(Calendar.MINUTE));
        } else {
            // Calendar.MONTH counts from 0, hence the +1; month index 2 prints as "03". The string
            // keeps its leading space.
            postTimesString = String.format(" %d-%02d-%02d", postTime.get(Calendar.YEAR), postTime.get(Calendar.MONTH) + 1,
                    postTime.get(Calendar.DATE));
        }
        viewHolder.time.setText(postTimesString);
        viewHolder.commentText.setText(comment.getContent());
        int likeCount = comment.getLikeCount();
        String likeCountString;
        // Counts up to 1000 print as they are. Above that, integer division floors them, so 1500
        // gives "1k+" and 23456 gives "23k+".
        if (likeCount <= 1000) {
            likeCountString = String.valueOf(likeCount);
        } else {
            likeCountString = String.valueOf(likeCount / 1000) + "k+";
        }
        viewHolder.likeCount.setText(likeCountString);
        // The like state picks both the count colour and the button image, so a recycled row never
        // keeps the previous comment's state.
        viewHolder.likeCount.setTextColor(comment.isLikeByMe() ? likeCountColorChecked : likeCountColorUnchecked);
        viewHolder.likeButton.setImageResource(comment.isLikeByMe() ? likeBgChecked : likeBgUnchecked);
        // A new listener holding this comment replaces the old one on every bind.
        viewHolder.likeContainer.setOnClickListener(new CommentLikeClickListener(this, comment));
        return view;
    }

    private static final class ViewHolder {
        public ImageView avatar;

        public TextView nick;

        public TextView time;

        public TextView commentText;

        public TextView likeCount;

        public ImageButton likeButton;

        public View likeContainer;
    }

}
