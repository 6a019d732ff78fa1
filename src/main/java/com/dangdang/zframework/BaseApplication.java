/*
 * Application base that creates the RequestManager shared by every BaseActivity and publishes
 * itself through a static instance. onCreate finds its own entry among the running processes; if
 * that process name contains "bdservice_v1" it is flagged as the service process and no
 * RequestManager is made, so getInstance and getRequestManager return null there.
 * initRequestManager acts only while the static instance is unset, so later calls keep the first
 * manager.
 */
package com.dangdang.zframework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.baidu.frontia.FrontiaApplication;
import com.dangdang.zframework.network.request.RequestManager;

/**
 * 框架的<BaseApplication>
 * 
 * 注意：<后续子类继承该类的时候需要再‘<application>这项中加上并将name添加上>
 */
public class BaseApplication extends FrontiaApplication {

	private static BaseApplication instance;

	private RequestManager requestManager;

	protected Typeface typeface;
	
	protected boolean isServiceProcess = false;

	@Override
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matching on the current pid finds this process's own entry; the loop stops at the first
		// match whether or not the name matched.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
            	if(appProcess.processName!=null && appProcess.processName.contains("bdservice_v1")){
            		isServiceProcess = true;
            	}
                break;
            }
        }
		if(!isServiceProcess){
			initRequestManager();
		}
	}

	public void initRequestManager() {
		if (instance == null) {
			instance = this;
			requestManager = new RequestManager(this);
		}
	}

	/**
	 * 获得 BaseApplication
	 * 
	 * @return BaseApplication
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 获得 RequestManager
	 * 
	 * @return RequestManager
	 */
	public final RequestManager getRequestManager() {
		return requestManager;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final Typeface getTypeface() {
		return typeface;
	}
}
