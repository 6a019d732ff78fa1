/*
 * Base activity giving subclasses three services: sending and cancelling network requests through
 * the application's shared RequestManager, overlaying one loading view per container, and an
 * optional horizontal swipe check during touch dispatch. onCreate fetches the RequestManager
 * before calling the subclass's initView, so requests may already be sent from initView. Requests
 * sent with sendRequest are tagged with the activity's class name, which is the tag onDestroy
 * cancels. Loading views live in a map keyed by container: onPause and onResume pause and resume
 * them when the type is GIF, and onDestroy releases and detaches them.
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.view.DDMonkeyLoadingView;
import com.dangdang.zframework.view.GifLoadingView;
import com.dangdang.zframework.view.LoadingView;
import com.dangdang.zframework.view.ProgressLoadingView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * loading们Map
	 */
	private HashMap<ViewGroup, LoadingView> loadingViews = new HashMap<ViewGroup, LoadingView>();

	/**
	 * 新建loading时使用的loadingType
	 */
	private LoadingType loadingType = LoadingType.DDMonkey;

	/**
	 * Picks which LoadingView subclass showLoading builds; GIF also turns on pausing and resuming
	 * in the lifecycle callbacks.
	 */
	public enum LoadingType {
		GIF, DDMonkey, ProgressBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before initView runs so subclasses can send requests while building their views;
		// the cast requires the application to be a BaseApplication.
		requestManager = ((BaseApplication) getApplication())
				.getRequestManager();
		initView();
	}

	/**
	 * 设置LoadingType
	 * 
	 * @param loadingType
	 */
	protected final void setLoadingType(LoadingType loadingType) {
		// Only loading views created afterwards use the new type; views already in the map keep
		// their class.
		this.loadingType = loadingType;
	}

	public final void sendRequest(Request<?> request) {
		// The tag is the concrete class name, such as a subclass's fully qualified name, and
		// onDestroy cancels that same tag.
		sendRequestWithTag(request, getClass().getName());
	}

	protected final void sendRequestWithTag(Request<?> request, Object tag) {
		requestManager.add(request, tag);
	}

	protected final void cancelRequests(Object tag) {
		requestManager.cancelAll(tag);
	}

	protected abstract void initView();

	@Override
	protected void onResume() {
		super.onResume();
		// Each stored view is cast to GifLoadingView; any exception stops the loop and is printed,
		// and an OutOfMemoryError is swallowed.
		if (loadingType == LoadingType.GIF) {
			try {
				for (LoadingView loadingView : loadingViews.values()) {
					((GifLoadingView) loadingView).resume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadingType == LoadingType.GIF) {
			try {
				for (LoadingView loadingView : loadingViews.values()) {
					((GifLoadingView) loadingView).pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
		}
	}

	@Override
	protected void onDestroy() {

		try {
			// Request cancelling and view cleanup sit in separate try blocks, so a failure in the
			// first still lets loading views be released.
			super.onDestroy();
			cancelRequests(getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (Map.Entry<ViewGroup, LoadingView> entry : loadingViews.entrySet()) {
				ViewGroup container = entry.getKey();
				LoadingView loadingView = entry.getValue();
				// The view is released before being detached, and the map is cleared afterwards so
				// isLoading reports false for every container.
				loadingView.release();
				container.removeView(loadingView.getView());
			}
			loadingViews.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showLoading(ViewGroup container, int type) {

		if (container == null) {
			Logger.log("showLoading view==null");
		}

		try {
			// One loading view per container: showLoading(c, 1) followed by showLoading(c, 2)
			// keeps the same view and only changes its type to 2.
			LoadingView loadingView = loadingViews.get(container);
			if (loadingView != null) {
				if (type != loadingView.getType()) {
					loadingView.setType(type);
				}
				return;
			}
			// The class is fixed from loadingType at creation time.
			if (loadingType == LoadingType.GIF) {
				loadingView = new GifLoadingView(BaseActivity.this);
				loadingView.setType(type);
				((GifLoadingView) loadingView)
						.setGifResource(R.drawable.loading_gif);
			} else if (loadingType == LoadingType.DDMonkey) {
				loadingView = new DDMonkeyLoadingView(BaseActivity.this);
				loadingView.setType(type);
			} else if (loadingType == LoadingType.ProgressBar) {
				loadingView = new ProgressLoadingView(BaseActivity.this);
				loadingView.setType(type);
			} else {
				return;
			}
			loadingViews.put(container, loadingView);
			// MATCH_PARENT on both axes makes the loading view cover the whole container.
			container.addView(loadingView.getView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void hideLoading(ViewGroup container) {
		if (container == null) {
			Logger.log("hidGifLoading view==null");
		}
		try {
			LoadingView loadingView = loadingViews.get(container);
			if (loadingView != null) {
				// The entry leaves the map before release, so isLoading returns false even if
				// release or removeView throws.
				loadingViews.remove(container);
				loadingView.release();
				container.removeView(loadingView.getView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isLoading(ViewGroup container) {
		return loadingViews == null ? false : loadingViews
				.containsKey(container);
	}

	protected RequestManager requestManager;
	
	
	/******************************************************************
	 * 支持左右滑动
	 ******************************************************************/
	private boolean swipeEnabled;
	/** 手指按下的X坐标 **/
	private float touchDownX;
	/** 手指滑动的距离 **/
	private float swipeOffset;
	
	/**
	 * With swipe enabled, the horizontal distance from the last down point is tracked; an up event
	 * after more than 100 px in either direction, e.g. down at x=50 and move to x=170, is consumed
	 * and never reaches the views, while every other event dispatches normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (!swipeEnabled) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
		
				break;
			case MotionEvent.ACTION_UP:
				if (swipeOffset > 100.0f || swipeOffset < -100.0f) {
		
					return true;
				}

				break;
			case MotionEvent.ACTION_MOVE:

				swipeOffset = ev.getX() - touchDownX;
			
				break;

			default:
				break;
			}
			return super.dispatchTouchEvent(ev);
		}
	}
}
