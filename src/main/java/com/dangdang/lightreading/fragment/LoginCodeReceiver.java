/*
 * Receives a broadcast carrying a code extra and passes that code to the fragment's weixinLogin to
 * fetch an access token.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginCodeReceiver extends BroadcastReceiver
{

    LoginCodeReceiver(LoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        // If the extra is absent, code is null and is passed on unchanged.
        String code = intent.getStringExtra("code");
        fragment.weixinLogin.fetchAccessToken(code);
    }

  
    final LoginFragment fragment;
}
