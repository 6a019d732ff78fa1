/*
 * Fetches one page of 15 articles tagged with a mood, paged by createTime, and adds the mood's id
 * to the parent's parameters.
 */
package com.dangdang.lightreading.request;

import com.dangdang.lightreading.domain.MoodTag;

import java.util.Map;

/**
 * 某心情的所有推送文章
 */
public final class MoodDigestListRequest extends ArticlePagingRequest<MoodTag> {
    public MoodDigestListRequest(long createTime, MoodTag param, RequestCallback requestCallback) {
        super(createTime, 15, param, requestCallback);
    }

    @Override
    protected String getAction() {
        return "getDigestListByMood";
    }

    @Override
    protected void addExtraParams(Map params) {
        super.addExtraParams(params);
        // The key is "mood" and the value is the MoodTag's id, so param must not be null.
        params.put("mood", this.param.getId());
    }

}
