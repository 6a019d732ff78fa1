/*
 * Fetches one page of an anthology's articles, paged by createTime with a page size of 15. It adds
 * the anthology id and the token to whatever parameters the parent class builds.
 */
package com.dangdang.lightreading.request;

import com.dangdang.lightreading.domain.Anthology;

import java.util.Map;

/**
 * 文集详情
 */
public final class AnthologyDetailRequest extends ArticlePagingRequest<Anthology> {
    private String token;

    public AnthologyDetailRequest(String token, long createTime, Anthology param, RequestCallback requestCallback) {
        super(createTime, 15, param, requestCallback);
        this.token = token;
    }

    @Override
    protected String getAction() {
        return "getAnthologyDetail";
    }

    @Override
    protected void addExtraParams(Map params) {
        super.addExtraParams(params);
        // param must not be null, because its id is read each time the parameters are built.
        params.put("anthologyId", this.param.getId());
        params.put("token", token);
    }

}
