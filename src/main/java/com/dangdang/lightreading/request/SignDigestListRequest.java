/*
 * Fetches one page of 15 articles under a tag, paged by createTime, and adds the tag's id as
 * "signId".
 */
package com.dangdang.lightreading.request;

import com.dangdang.lightreading.domain.Tag;

import java.util.Map;

/**
 * 某标签下的所有推送文章
 */
public final class SignDigestListRequest extends ArticlePagingRequest<Tag> {
    public SignDigestListRequest(long createTime, Tag param, RequestCallback requestCallback) {
        super(createTime, 15, param, requestCallback);
    }

    @Override
    protected String getAction() {
        return "getDigestListBySign";
    }

    @Override
    protected void addExtraParams(Map params) {
        super.addExtraParams(params);
        // Reads the Tag's id, so param must not be null.
        params.put("signId", this.param.getId());
    }

}
