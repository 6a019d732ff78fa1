/*
 * Click listener that closes the activity hosting a CommentFragmentV2.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 结束Fragment容器Activity
 */
final class CommentFinishClickListener implements View.OnClickListener {

    /**
     * The fragment must be attached when the click arrives, since getActivity is called on it.
     */
    final CommentFragmentV2 fragment;

    CommentFinishClickListener(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onClick(View view) {
        // This finishes the whole hosting activity, not only this fragment.
        fragment.getActivity().finish();
    }
}
