package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the reading tests. */
final class ReadingTestSupport {

    static void login(String token) {
        UserInfo user = new UserInfo();
        user.userId = "u-" + token;
        user.token = token;
        user.userName = "reader";
        user.loginType = UserInfo.LoginType.DEFAULT;
        UserInfo.saveToPrefs(RuntimeEnvironment.getApplication(), user);
        ((com.dangdang.lightreading.DDLightReadingApp) RuntimeEnvironment.getApplication()).updateToken(token);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view the adapter draws for a position. */
    static View row(android.widget.ListAdapter adapter, int position, ViewGroup parent) {
        return adapter.getView(position, null, parent);
    }

    static String title(View row) {
        return text(row, R.id.title);
    }

    /** Runs the main looper, its clock moving on 100 ms a turn, until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
