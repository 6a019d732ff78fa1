/*
 * Bridges the share SDK's callback to sign-in: onShareComplete parses the profile reply with
 * fastjson, fills a LoginResult with the screen name, large avatar and gender, adds the token and
 * openId from the saved token, and passes it to owner.deliverResult. Any exception on that path
 * becomes onShareError, which reports the failure to owner.callback when one is set and shows a
 * toast. Start and cancel events do nothing.
 */
package com.dangdang.login.thirdparty;

import android.util.Log;
import android.widget.Toast;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.auth.AuthDataStore;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.WeiboTokenStore;
import com.dangdang.login.LoginResult;
import com.dangdang.login.R;
import com.dangdang.zframework.log.Logger;

/**
 * Handles the result of WeiboLogin.login() and builds a LoginResult from the profile JSON plus the
 * saved token.
 */
final class WeiboAuthListener implements ShareCallback {
    /**
     * Supplies the tag, activity, callback and deliverResult that every callback here reads.
     */
    final WeiboLogin owner;

    /**
     * The only constructor sets this to true, so success always goes to owner.deliverResult and
     * callback is not used on this path.
     */
    final boolean loginOnSuccess;

    WeiboAuthListener(WeiboLogin owner_in) {
        owner = owner_in;
        loginOnSuccess = true;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onShareComplete(Object response, ShareContent content) {
        Log.v(owner.tag, "wb inter onShareComplete");
        try {
            // The reply is parsed from response.toString(), so a null response throws and ends in
            // the catch below.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
            LoginResult result = new LoginResult();
            result.nickName = json.getString("screen_name");
            result.headImg = json.getString("avatar_large");
            AuthDataStore.getInstance(owner.activity);
            // token and openId come from the stored Weibo token, not from the response.
            com.sina.weibo.sdk.a.b token = WeiboTokenStore.readSavedToken(owner.activity);
            result.token = token.c();
            result.openId = token.b();
            String gender = json.getString("gender");
            // "m" maps to 1, "f" to 2 and anything else to 0, the same 1 and 2 codes the QQ path
            // uses.
            if (gender.equals("m")) {
                result.gender = 1;
            } else if (gender.equals("f")) {
                result.gender = 2;
            } else {
                result.gender = 0;
            }
            if (loginOnSuccess) {
                owner.deliverResult(result);
            } else {
                if (owner.callback != null) {
                    owner.callback.onSuccess(result);
                }
            }
        } catch (Exception e) {
            // Parse failures, a missing saved token or a null gender all end here. They are logged
            // and reported as a failed sign-in.
            Logger.error(owner.tag, e.toString());
            // Calling onShareError directly makes a local failure give the same callback and toast
            // as an error reported by the SDK.
            onShareError(e);
        }
    }

    /**
     * Cancellation is ignored, and no callback fires.
     */
    @Override
    public final void onShareCancel() {
    }

    @Override
    public final void onShareError(Exception e) {
        // An error notifies callback if it is set and always shows the failure toast.
        Log.v(owner.tag, "wb inter onShareError");
        if (owner.callback != null) {
            owner.callback.onError();
        }
        Toast.makeText(owner.activity.getApplicationContext(), R.string.wb_login_fail,
                Toast.LENGTH_SHORT).show();
    }
}
