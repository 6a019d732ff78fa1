/*
 * Listener for the invite that WeiboShareHandle.sendInvite makes alongside a share: it logs each
 * response under the handle's logTag and treats an empty response, or one containing "error_code",
 * as an error. Nothing in it calls ShareManager.
 */
package com.dangdang.ddsharesdk.weibo;

import android.text.TextUtils;

final class WeiboInviteCallback implements com.sina.weibo.sdk.net.d {
    final WeiboShareHandle shareHandle;

    WeiboInviteCallback(WeiboShareHandle shareHandle) {
        this.shareHandle = shareHandle;
    }

    @Override
    public void a(String response) {
        com.sina.weibo.sdk.d.e.a(shareHandle.logTag, "Invite Response: " + response);
        if ((TextUtils.isEmpty(response)) || (response.contains("error_code"))) {
            if (shareHandle.inviteCallback != null) {
                WeiboShareHandle.InviteCallback callback = shareHandle.inviteCallback;
                new com.sina.weibo.sdk.b.c();
            }
        } else {
            if (shareHandle.inviteCallback != null) {
                WeiboShareHandle.InviteCallback callback = shareHandle.inviteCallback;
            }
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c error) {
        if (shareHandle.inviteCallback != null) {
            WeiboShareHandle.InviteCallback callback = shareHandle.inviteCallback;
        }
    }
}
