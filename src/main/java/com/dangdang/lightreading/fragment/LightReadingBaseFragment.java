/*
 * Abstract base for the app's fragments, holding a guide-page reference; sendRequest is final, so
 * every subclass sends through BaseFragment's implementation.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.ui.guide.GuidePage;
import com.dangdang.zframework.BaseFragment;
import com.dangdang.zframework.network.request.Request;

/**
 * 带有BaseFragment.
 * <br/>
 * 有标题栏。
 */
public abstract class LightReadingBaseFragment extends BaseFragment {

	/** 引导页. */
    protected GuidePage guidePage;

    @Override
    public final void sendRequest(final Request<?> request) {
        super.sendRequest(request);
    }
}
