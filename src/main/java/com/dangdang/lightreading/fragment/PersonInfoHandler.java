package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * 个人信息-消息处理
 */
final class PersonInfoHandler extends Handler {
    final PersonInfoFragment fragment;
    PersonInfoHandler(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * what 9 is a nickname change. what 10 is an avatar change and first hides the loading view on
     * the decor view. Others are ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                PersonInfoFragment.handleNickUpdateResult(fragment, msg);
                break;
            case 10:
                fragment.hideLoading((ViewGroup) fragment.getActivity().getWindow().getDecorView());
                PersonInfoFragment.handlePortraitUpdateResult(fragment, msg);
                break;
            default:
                break;
        }
    }
}
