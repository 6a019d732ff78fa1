/*
 * Activity that shows a PersonalCenterFragment as its whole page, with no layout of its own.
 */
package com.dangdang.lightreading.activity;

import com.dangdang.lightreading.fragment.PersonalCenterFragment;

/**
 * 个人中心Activity: 整页显示个人中心页面(不在侧滑抽屉里)
 */
public class PersonalCenterActivityV2 extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        // Uses the window's content view as the container; replace swaps out any fragment already
        // there.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PersonalCenterFragment()).commit();
    }
}
