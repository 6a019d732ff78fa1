/*
 * Article row that adds one large picture to the shared title, author and tag fields, loading it
 * from the article's picture URL with a centered placeholder drawable.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.domain.Article;

public final class PictureArticleView extends ArticleItemView {
    private ImageView pictureView;

    public PictureArticleView(final Context context, boolean displayAuthor, boolean displayTag) {
        super(context, displayAuthor, displayTag);
    }

    @Override
    protected final void bindArticle(Article article) {
        // A null article is skipped entirely, so the picture keeps its previous image.
        if (article != null) {
            super.bindArticle(article);

            ImageLoaderHelper.loadImage(article.getPictureUrl(), this.pictureView, R.drawable.pic_placeholder_center_big);
        }
    }

    @Override
    protected final View createContentView(Context context) {
        // Runs from the ArticleItemView constructor, before this class's constructor body, which
        // is why pictureView carries no initializer.
        View view = inflate(context, R.layout.article_view_pic, null);
        this.pictureView = ((ImageView) view.findViewById(R.id.picture));
        return view;
    }
}
