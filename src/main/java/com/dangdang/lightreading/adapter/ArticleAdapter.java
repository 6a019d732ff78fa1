/*
 * Shows a feed of articles, choosing a custom item view by article type: type 0 is text, 1 is
 * text-picture, 2 is picture, and any other type is logged and drawn as text. The showPicture and
 * showDigest flags given to the constructor go to every item view it creates. Each bind sets the
 * article on the ArticleItemView and attaches an ArticleClickListener that holds the row position.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.ui.ArticleItemView;
import com.dangdang.lightreading.ui.PictureArticleView;
import com.dangdang.lightreading.ui.TextArticleView;
import com.dangdang.lightreading.ui.TextPictureArticleView;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.zframework.log.Logger;

public class ArticleAdapter extends PagingAdapter<Article> {
    private static final Logger logger = Logger.getLogger(ArticleAdapter.class);

    private boolean showPicture;

    private boolean showDigest;

    public ArticleAdapter(Context context, boolean showPicture, boolean showDigest) {
        super(context);
        this.showPicture = showPicture;
        this.showDigest = showDigest;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article article = getItem(position);
        View view = convertView;
        // A new view is created only when there is no reusable ArticleItemView. A reused view is
        // not checked against the article type, and getItemViewType is what makes the ListView
        // offer views from the matching pool.
        if (view == null || !(view instanceof ArticleItemView)) {
            switch (article.getType()) {
            case 0:
                view = new TextArticleView(getContext(), showPicture, showDigest);
                break;
            case 1:
                view = new TextPictureArticleView(getContext(), showPicture, showDigest);
                break;
            case 2:
                view = new PictureArticleView(getContext(), showPicture, showDigest);
                break;
            default:
                logger.warn("invalid article type : " + article.getType() + "  . look on it as text card.");
                view = new TextArticleView(getContext(), showPicture, showDigest);
                break;
            }
        }
        ((ArticleItemView) view).setArticle(article);
        // The listener keeps the position rather than the article, so ArticleClickListener looks
        // up the item when the tap happens.
        view.setOnClickListener(new ArticleClickListener(this, position));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Three pools, matching getItemViewType's results 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The result must stay within 0..2 to fit getViewTypeCount. An unknown type, drawn as a
        // text card, gives 0 like the text card.
        Article article = getItem(position);
        return article.getType() == 1 || article.getType() == 2 ? article.getType() : 0;
    }
}
