package com.dangdang.lightreading.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.ui.guide.GuidePage;

/**
 * 个人中心-左右菜单显示监听器
 */
final class PersonalCenterDrawerListener implements DrawerLayout.DrawerListener {
    final PersonalCenterFragment fragment;
    PersonalCenterDrawerListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // NOOP
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // NOOP
    }

    /**
     * Builds a new GuideView on every open, passing the layout and its key. Only this drawer event
     * does any work.
     */
    @Override
    public final void onDrawerOpened(View drawerView) {
        // 新手指引
        GuidePage guide = new GuidePage(R.layout.personal_center_guide_page, "KEY_PERSONAL_CENTER_GUIDE");
        guide.show(fragment.getView());
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // NOOP
    }
}
