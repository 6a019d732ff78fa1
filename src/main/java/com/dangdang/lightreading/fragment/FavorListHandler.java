/*
 * Handler for the favorites lookup made by CreateAnthologyFragment. Message 5 carries the fetched
 * list in obj: an empty or null list shows a hint, and a non-empty list opens MyFavorActivity for
 * a result, passing the fragment's selectedArticleIds. Message 6 reports that the lookup failed.
 */
package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.lightreading.activity.MyFavorActivity;
import com.dangdang.lightreading.common.ToastUtil;

import java.util.List;

/**
 * 收藏列表处理回复
 */
final class FavorListHandler extends Handler {

    final CreateAnthologyFragment fragment;

    FavorListHandler(CreateAnthologyFragment createAnthologyFragment) {
        this.fragment = createAnthologyFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                List articleList = (List) msg.obj;
                // A null list is treated the same as an empty one, and both stop before the picker
                // opens.
                if (articleList == null || articleList.size() == 0) {
                    ToastUtil.showAtBottom(fragment.getActivity(), "您还没有喜欢的文章哦！赶紧去添加吧!");
                    break;
                }
                // The current selection is passed in so the picker can start from the articles
                // already chosen.
                MyFavorActivity.startForResult(fragment, fragment.selectedArticleIds);
                break;
            case 6:
                ToastUtil.showAtBottom(fragment.getActivity(), "获取收藏列表失败");
                break;
            default:
                break;
        }
        // The base handler still receives every message after the switch, whether or not it was
        // handled.
        super.handleMessage(msg);
    }
}
