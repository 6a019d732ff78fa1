/*
 * Back-button click handler for the personal info screen; it finishes the hosting activity and
 * does nothing else.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 *  个人信息-返回
 *
 */
final class PersonInfoBackListener implements View.OnClickListener {
    final PersonInfoFragment fragment;
    PersonInfoBackListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
