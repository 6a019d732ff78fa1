/*
 * Article row that adds a digest text to the shared fields and, like the title, colors it by read
 * state, using read and unread colors taken from the theme while the content view is built.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.domain.Article;

public final class TextArticleView extends ArticleItemView {
    private TextView digestView;
    private int readDigestColor;
    private int unreadDigestColor;

    public TextArticleView(Context context, boolean displayAuthor, boolean displayTag) {
        super(context, displayAuthor, displayTag);
    }

    @Override
    protected final void bindArticle(Article article) {
        // A null article is skipped, leaving the digest as it was.
        if (article != null) {
            super.bindArticle(article);
            this.digestView.setText(article.getDigest());

            if (ReadArticleManager.isRead(article.getId())) {
                this.digestView.setTextColor(this.readDigestColor);
            } else {
                this.digestView.setTextColor(this.unreadDigestColor);
            }
        }
    }

    @Override
    protected final View createContentView(Context context) {
        // Called from the superclass constructor, so the digest view and its two colors are stored
        // here rather than in this constructor; getContext already works because the View
        // constructor has run.
        View view = inflate(context, R.layout.article_view_text, null);
        this.digestView = ((TextView) view.findViewById(R.id.digest));

        TypedArray typedArray = getContext().obtainStyledAttributes(
                new int[] { R.attr.digest_text_color_read, R.attr.digest_text_color_unread });

        // A theme attribute that is not defined falls back to 0, a transparent color.
        this.readDigestColor = typedArray.getColor(0, 0);
        this.unreadDigestColor = typedArray.getColor(1, 0);
        typedArray.recycle();
        return view;
    }

}
