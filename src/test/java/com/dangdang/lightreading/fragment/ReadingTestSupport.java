/*
 * Shared helpers for the fragment tests. text reads a TextView under a view by id, title applies
 * it to a row's title, and home returns the feed fragment in the container of a newly built
 * TodayPostActivity.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.TodayPostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Small helpers of the reading tests. */
final class ReadingTestSupport {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String title(View row) {
        return text(row, R.id.title);
    }

    /** The home screen's feed fragment, the stub server up. */
    static TodayPostFragmentV2 home() {
        // The stub server is started before setup, because building the activity sends the first
        // feed request.
        StubServer.shared();
        TodayPostActivity activity = Robolectric.buildActivity(TodayPostActivity.class).setup().get();
        return (TodayPostFragmentV2) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
