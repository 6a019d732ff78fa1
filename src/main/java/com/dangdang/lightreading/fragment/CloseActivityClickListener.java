/*
 * Click listener that closes the screen by finishing the Activity that currently hosts the given
 * create-anthology fragment.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 关闭Activity
 */
final class CloseActivityClickListener implements View.OnClickListener {

    final CreateAnthologyFragment fragment;

    CloseActivityClickListener(CreateAnthologyFragment createAnthologyFragment) {
        this.fragment = createAnthologyFragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() returns null once the fragment is detached, so a click is expected only
        // while the fragment is attached.
        fragment.getActivity().finish();
    }
}
