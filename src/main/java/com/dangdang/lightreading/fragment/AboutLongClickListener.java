/*
 * Long-click handler tied to an AboutFragment that consumes every long press by returning true and
 * does nothing else.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AboutLongClickListener implements View.OnLongClickListener {
    final AboutFragment fragment;

    AboutLongClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
