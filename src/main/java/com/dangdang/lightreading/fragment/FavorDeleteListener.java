/*
 * Removes the checked favorites. After a login check it collects the card id of every checked
 * entry in the fragment's favors list and sends one CancelFavor update request carrying those ids
 * and the user's token, with the fragment's refreshHandler receiving the result. Nothing is sent
 * when the user is logged out or no entry is checked, and a toast says which.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.MyFavor;
import com.dangdang.lightreading.request.FavorUpdateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-删除
 *
 */
final class FavorDeleteListener implements View.OnClickListener {
    final MyFavorFragment fragment;
    FavorDeleteListener(MyFavorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!UserInfo.isLoggedIn(fragment.getActivity())) {
            ToastUtil.showAtBottom(fragment.getActivity(), "请登录");
            return;
        }
        // 用户编辑到这个地方经过了登录判断
        UserInfo userInfo = UserInfo.loadLoggedInUser(fragment.getActivity());
        List<Long> cardIdList = new ArrayList<Long>();
        for (MyFavor myFavor : fragment.favors) {
            if (myFavor.ismIsChecked()) {
                cardIdList.add(myFavor.getmCardId());
            }
        }
        if (cardIdList.isEmpty()) {
            ToastUtil.showAtBottom(fragment.getActivity(), "请选择待删除文章");
            return;
        }
        // The cast requires the hosting activity to extend LightReadingBaseActivity, which owns
        // sendRequest.
        FavorUpdateRequest request = new FavorUpdateRequest(fragment.refreshHandler, FavorUpdateRequest.FavorAction.CancelFavor
                , cardIdList, userInfo.token);
        ((LightReadingBaseActivity) fragment.getActivity()).sendRequest(request);
    }
}
