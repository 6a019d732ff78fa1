/*
 * Common base for the app's screens. It selects the GIF loading style before the base activity's
 * onCreate runs, and reports every pause and resume to AnalyticsGate after the superclass has
 * handled it.
 */
package com.dangdang.lightreading.activity;

import android.os.Bundle;

import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.zframework.BaseActivity;

public abstract class LightReadingBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLoadingType(BaseActivity.LoadingType.GIF);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsGate.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsGate.onResume(this);
    }
}
