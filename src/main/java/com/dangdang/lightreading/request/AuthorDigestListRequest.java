/*
 * Fetches one page of 15 articles pushed by an author, paged by createTime. It differs from its
 * sibling paging requests only in the action name and the authorId parameter.
 */
package com.dangdang.lightreading.request;

import com.dangdang.lightreading.domain.Author;

import java.util.Map;

/**
 * 作者的所有推送文章
 */
public final class AuthorDigestListRequest extends ArticlePagingRequest<Author> {
    public AuthorDigestListRequest(long createTime, Author param, RequestCallback requestCallback) {
        super(createTime, 15, param, requestCallback);
    }

    @Override
    protected String getAction() {
        return "getDigestListByAuthor";
    }

    @Override
    protected void addExtraParams(Map params) {
        super.addExtraParams(params);
        // Reads the id from the Author passed in, so param must not be null.
        params.put("authorId", this.param.getId());
    }

}
