/*
 * Base fragment that delegates requests and loading views to its hosting activity, which must be a
 * BaseActivity for these calls to work. A set of containers records which loadings this fragment
 * started, so onDestroy can cancel the fragment's requests, hide only its own loadings, and then
 * call releaseResources. onCreateView forwards to the abstract createView, and custom transition
 * animations share one listener.
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.zframework.network.request.Request;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

/**后续实现的页面Fragment统一都继承<BaseFragment>*/
public abstract class BaseFragment extends Fragment{

	
	/**
	 * 标示loading的group
	 */
	private  HashSet<ViewGroup> loadingContainers=new HashSet<ViewGroup>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 以当前类名为tag发送请求，推荐使用Activity提供的sendRequest
	 * @param request
	 */
	protected void sendRequest(Request<?> request){
		// The tag is the fragment's class name, not the activity's, so these requests are
		// cancelled in this fragment's onDestroy; a failed cast or absent activity is only
		// printed.
		try {
			((BaseActivity)this.getActivity()).sendRequestWithTag(request, getClass().getName());			
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	public abstract View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);

	public abstract void releaseResources();

	public abstract void initData();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Labeled block: if even printing the cancel failure throws, hiding the loadings is
		// skipped, but releaseResources below still runs.
		hideLoadings: {
			try {
				((BaseActivity)getActivity()).cancelRequests(getClass().getName());
			} catch (Exception cancelException) {
				try {
					cancelException.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					break hideLoadings;
				}
			}
			try {
				// 遍历副本，hideLoading会从集合中移除
				for(ViewGroup viewGroup:new ArrayList<ViewGroup>(loadingContainers)){
					hideLoading(viewGroup);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		releaseResources();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager field by reflection after
			// detaching; if that field is absent or inaccessible, onDetach fails with a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim;
		// A nextAnim of 0 means no custom animation resource, so super supplies the default; a
		// loaded animation gets the shared listener.
		if (nextAnim != 0) {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			anim.setAnimationListener(animationListener);
		} else {
			anim = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return anim;
	}

	/**
	 * 显示Loading
	 * 
	 * @param container
	 *            显示loading的视图
	 * @param type
	 *            loading类型
	 */
	public final void showLoading(ViewGroup container,int type) {
		try {
			((BaseActivity) getActivity()).showLoading(container, type);
			// Recorded only after the activity call returns normally, so the set lists just the
			// loadings this fragment started.
			loadingContainers.add(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isLoading(ViewGroup container) {
		return loadingContainers==null?false:loadingContainers.contains(container);
	}

	/**
	 * 隐藏Loading
	 * 
	 * @param container
	 *            显示loading的视图
	 */
	public final void hideLoading(ViewGroup container) {
		try {
			((BaseActivity) getActivity()).hideLoading(container);
			loadingContainers.remove(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Animation.AnimationListener animationListener = new FragmentAnimationListener(
			this);

}
