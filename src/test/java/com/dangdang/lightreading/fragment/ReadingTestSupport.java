package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.TextView;

import com.dangdang.lightreading.R;

import org.robolectric.RuntimeEnvironment;

/** Small helpers of the reading tests. */
final class ReadingTestSupport {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String title(View row) {
        return text(row, R.id.title);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
