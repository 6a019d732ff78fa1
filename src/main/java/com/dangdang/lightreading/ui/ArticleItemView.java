/*
 * Base row view for one article. A subclass inflates its own layout through createContentView, and
 * this class finds the shared title, author and tag views in it and fills them in setArticle. The
 * title color depends on whether ReadArticleManager reports the article as read, and the first
 * author and first tag become clickable, handled by AuthorClickListener and TagClickListener.
 * Subclasses override bindArticle, call super first, then fill their own views.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.zframework.log.Logger;

public abstract class ArticleItemView extends LinearLayout {
    private static final Logger logger = Logger.getLogger(ArticleItemView.class);

    private TextView titleView;

    private TextView authorView;

    private TextView tagView;

    private int readTitleColor;

    private int unreadTitleColor;

    protected boolean displayAuthor = true;

    protected boolean displayTag = true;

    private Article article;

    public ArticleItemView(Context context, boolean displayAuthor, boolean displayTag) {
        super(context);
        this.displayAuthor = displayAuthor;
        this.displayTag = displayTag;
        // createContentView runs here, inside the superclass constructor, before any subclass
        // field initializers, so subclass fields it assigns must have no initializer or they would
        // be overwritten once this constructor returns.
        View view = createContentView(context);
        this.titleView = ((TextView) view.findViewById(R.id.title));
        this.authorView = ((TextView) view.findViewById(R.id.author));
        this.tagView = ((TextView) view.findViewById(R.id.tag));
        // Read and unread title colors come from the current theme; a missing attribute yields 0,
        // a fully transparent color.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                new int[] { R.attr.title_text_color_read, R.attr.title_text_color_unread });
        this.readTitleColor = typedArray.getColor(0, 0);
        this.unreadTitleColor = typedArray.getColor(1, 0);
        typedArray.recycle();
        addView(view);
    }

    protected void bindArticle(Article article) {
        logger.debug(true, "mIsDisplayAuthor is: " + this.displayAuthor + "  mIsDisplayTag is: " + this.displayTag);

        // A null article changes nothing, so every view keeps what it showed before.
        if (article != null) {
            this.titleView.setText(article.getTitle());
            if (ReadArticleManager.isRead(article.getId())) {
                this.titleView.setTextColor(this.readTitleColor);
            } else {
                this.titleView.setTextColor(this.unreadTitleColor);
            }

            View authorContainer = findViewById(R.id.author_container);
            // Both containers are hidden first so that binding this view to another article never
            // leaves the previous article's author or tag visible.
            authorContainer.setVisibility(View.GONE);
            if (this.displayAuthor && (article.getAuthors() != null) && (article.getAuthors().size() > 0)) {
                authorContainer.setVisibility(View.VISIBLE);
                try {
                    this.authorView.setText(article.getAuthors().get(0).getName());
                } catch (Exception exception) {
                    logger.error(exception.toString());
                }
                // The listener reads the first author again at click time; it is attached only
                // here, where the list is known to be non-empty.
                authorContainer.setOnClickListener(new AuthorClickListener(this, article));
            }

            View tagContainer = findViewById(R.id.tag_container);
            tagContainer.setVisibility(View.GONE);
            if (this.displayTag && (article.getTags() != null) && (article.getTags().size() > 0)) {
                tagContainer.setVisibility(View.VISIBLE);

                try {
                    this.tagView.setText(article.getTags().get(0).getName());
                } catch (Exception exception) {
                    logger.error(exception.toString());
                }

                // The tag background is picked from the article id rather than from the tag
                // itself.
                this.tagView.setBackgroundDrawable(Tag.getBackgroundDrawable(getContext(), article.getId(), 0));
                tagContainer.setOnClickListener(new TagClickListener(this, article));
            }
        }
    }

    public final void setArticle(final Article article) {
        this.article = article;
        this.bindArticle(article);
    }

    protected abstract View createContentView(Context context);

}
