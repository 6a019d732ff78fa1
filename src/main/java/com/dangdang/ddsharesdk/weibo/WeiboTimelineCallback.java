/*
 * Serves as WeiboShareHandle's timelineListener and receives the result of each doShare. A
 * non-empty response is reported to ShareManager as complete, whatever its content; an empty one
 * reports nothing, and an error goes to onShareError.
 */
package com.dangdang.ddsharesdk.weibo;

import android.text.TextUtils;

import com.dangdang.ddsharesdk.ShareManager;

final class WeiboTimelineCallback implements com.sina.weibo.sdk.net.d {
    final WeiboShareHandle shareHandle;

    WeiboTimelineCallback(WeiboShareHandle shareHandle) {
        this.shareHandle = shareHandle;
    }

    @Override
    public void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            // The prefix selects a parser: a body starting with {"statuses" goes to
            // com.sina.weibo.sdk.c.a.d, and one starting with {"created_at" goes to
            // com.sina.weibo.sdk.c.a.c; other bodies are not parsed.
            if (response.startsWith("{\"statuses\"")) {
                com.sina.weibo.sdk.c.a.d timeline = com.sina.weibo.sdk.c.a.d.a(response);

                if (timeline != null) {
                    int total = timeline.e;
                }
            } else if (response.startsWith("{\"created_at\"")) {
                com.sina.weibo.sdk.c.a.c.a(response);
            }

            ShareManager.getInstance().onShareComplete(response);
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c error) {
        ShareManager.getInstance().onShareError(error);
    }
}
