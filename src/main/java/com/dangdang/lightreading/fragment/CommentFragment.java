/*
 * Shows a title bar and a list of 100 generated text lines through PlaceholderCommentAdapter.
 * Nothing is loaded from the network, and the title is a fixed string.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.PlaceholderCommentAdapter;
import com.dangdang.lightreading.ui.TitleBar;

import java.util.LinkedList;
import java.util.List;

public class CommentFragment extends TitleBarBaseFragment {
    @Override
    public final void releaseResources() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createView(inflater, container, savedInstanceState);

        // 初始化ListView
        ListView commentList = (ListView) rootView.findViewById(R.id.list_comment);
        List<String> data = new LinkedList<>();

        // i runs from 0 to 99, giving 100 entries such as "7  :   hello".
        for (int i=0; i<100; ++i) {
            data.add(String.valueOf(i) + "  :   hello");
        }

        commentList.setAdapter(new PlaceholderCommentAdapter(getActivity(), data));

        return rootView;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.comment_fragment;
    }

    @Override
    protected final void setupTitleBar(TitleBar titleBar) {
	    // The count in the title is fixed text and does not come from the list's size.
	    titleBar.setTitle("30条评论");
		titleBar.setLeftClickListener(new CommentCloseClickListener(this));
    }

    @Override
    public final void initData() {

    }
}
