/*
 * Activity that only inflates activity_regist and has no logic of its own.
 */
package com.dangdang.lightreading.activity;

import com.dangdang.lightreading.R;

/**
 * 邮箱注册Activity: 布局里的RegistMailFragment完成注册, 设置结果并关闭本页
 */
public class RegistActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_regist);
    }
}
