package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;

/**
 * 设置-评价监听器
 *
 */
final class SettingRateListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingRateListener(SettingFragment fragment) {
        this.fragment =  fragment;
    }

    @Override
    public final void onClick(View view) {
        if (SettingFragment.hasAppMarket(fragment)) {
            Uri uri = Uri.parse("market://details?id="
                    + DDLightReadingApp.getInstance().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the store page start in its own task rather than on top of the
            // settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } else {
            // 没有手机安装市场的情况
            ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.no_android_market));
        }
    }
}
