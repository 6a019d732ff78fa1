/*
 * Shows a one-time overlay: show inflates the layout into the given root as its last child, so it
 * draws above the other children, and a tap removes it. The flag under prefsKey is written through
 * SharedPrefs before the view is added, so each key shows at most once, even if the guide is never
 * tapped away.
 */
package com.dangdang.lightreading.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.prefs.SharedPrefs;

/**
 * First-use guide: inflates its layout full screen over the given root once per key (remembered in
 * the shared preferences); a tap removes it.
 */
public class GuidePage {

	static final String PREFS_NAME = "guide";

	private final int layoutRes;
	private final String prefsKey;

	public GuidePage(int layoutRes, String prefsKey) {
		this.layoutRes = layoutRes;
		this.prefsKey = prefsKey;
	}

	/**
	 * Shows the guide over root (a window decor view or a fragment's view) unless it was shown
	 * before. Returns whether it was shown.
	 */
	public final boolean show(View root) {
		if (!(root instanceof ViewGroup)) {
			return false;
		}
		Context context = root.getContext();
		if (SharedPrefs.getBoolean(context, PREFS_NAME, prefsKey, false)) {
			return false;
		}
		SharedPrefs.putBoolean(context, PREFS_NAME, prefsKey, true);
		final ViewGroup parent = (ViewGroup) root;
		// Passing parent with attachToRoot false only resolves the layout root; the view is
		// attached below with explicit match-parent params.
		final View guide = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.removeView(guide);
			}
		});
		parent.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return true;
	}
}
