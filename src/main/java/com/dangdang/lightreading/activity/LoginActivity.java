/*
 * Themed login screen whose content is a LoginFragment in the layout; start launches it from any
 * Context.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.fragment.LoginFragment;

/**
 * 登录Activity
 */
public class LoginActivity extends LightReadingBaseActivity {

  @Override
  protected final void initView() {
    ThemeUtil.applyTheme(this);
    setContentView(R.layout.activity_login);

  }

  /**
   * 开启登录Activity
   * 
   * @param ctx
   */
  public static void start(Context ctx) {
    Intent i = new Intent(ctx, LoginActivity.class);
    ctx.startActivity(i);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Activity results go straight to the fragment with id login_id so it can handle them. If no
    // such fragment is attached, the result is dropped, and super is never called.
    LoginFragment fg = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_id);
    if (fg != null) {
      fg.onActivityResult(requestCode, resultCode, data);
    }
  }
}
