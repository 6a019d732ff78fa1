/*
 * Shared helpers for the anthology tests, in two groups. The server helpers change data by posting
 * form requests straight to the stub server, outside any screen, the way another device of the
 * same user would. The view helpers find, read and tap the screens' lists and title-bar views, and
 * start the next screen from the recorded intent. rows builds every row afresh through the
 * adapter, so it can read rows that were never laid out. tap instead lays the list out so it can
 * click a real row view.
 */
package com.dangdang.lightreading.anthology;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.MyFavorActivity;
import com.dangdang.lightreading.ui.dialog.AnthologyPickerDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.SignIn;

/** Server seeding and screen reading shared by the anthology and favourite tests. */
final class AnthologyTestSupport {
    private AnthologyTestSupport() {
    }

    /** One server action, the way another device of the same user would call it. */
    static JSONObject call(String action, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // keyValues is read in key, value pairs. Keys go in as given and values are URL-encoded in
        // UTF-8, so (token, t 1, op, save) gives token=t+1&op=save. An odd count fails with an
        // index error on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().baseUrl()
                + "/media/api2.go?action=" + action).openConnection();
        // setDoOutput turns the request into a POST, with the action in the query and the pairs in
        // the form body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A reply with an error status makes getInputStream throw, so a failed action fails the
        // test instead of being parsed.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static long newAnthology(String token, String name, String digestIds) throws Exception {
        call("addDigestAnthology", "token", token, "anthologyName", name, "digestIds", digestIds);
        // The id comes from a one-item page of the user's list, which holds the anthology just
        // added when the server lists the newest first.
        return call("getDigestMyAnthologyList", "token", token, "pageSize", "1")
                .getJSONObject("data").getJSONArray("anthologyList").getJSONObject(0).getLongValue("anthologyId");
    }

    /** My favourites of the given digests, once their rows show. */
    static MyFavorActivity favourites(String token, String ids) throws Exception {
        // Signs in and saves the favourites on the server before the screen is built, so its first
        // load already shows them.
        SignIn.as(token);
        call("storeUpDigest", "token", token, "op", "save", "digestIds", ids);
        MyFavorActivity favs = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        Await.until("favourites", () -> !rows(favList(favs)).isEmpty());
        return favs;
    }

    /** The list of the anthology list and anthology detail screens. */
    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    static ListView favList(MyFavorActivity favs) {
        return (ListView) favs.findViewById(R.id.my_favor_list_id);
    }

    /** Edit mode, then the given rows checked. */
    static void check(MyFavorActivity favs, int... positions) {
        // The first right-hand view switches the favourites screen to edit mode. With no positions
        // given, nothing is checked.
        right(favs, 0).performClick();
        for (int p : positions) {
            tap(favList(favs), p);
        }
    }

    static void awaitPicker() {
        // Both conditions are needed: the newest dialog must be the picker, and it must still be
        // showing.
        Await.until("picker", () -> ShadowDialog.getLatestDialog() instanceof AnthologyPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The title bar's right-hand views, in order. */
    static View right(Activity activity, int index) {
        // getChildAt returns null when the index is past the last view.
        return ((ViewGroup) activity.findViewById(R.id.right_btn_container)).getChildAt(index);
    }

    /** Every text the adapter's row views show, row by row. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // Each row view is made fresh with no view to reuse, so every row is read, even rows never
        // laid out. With no adapter the result is empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(adapter.getView(i, null, list), text);
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /**
     * Collects visible text views depth-first, each followed by a space; rows trims the trailing
     * one.
     */
    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Lays the list out and taps the row at the position, as a finger would. */
    static void tap(AbsListView list, int position) {
        // A fixed 480 by 4000 pixel layout gives the list room to create child views, so the row
        // at the position exists as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are counted from the first visible row, hence the subtraction.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's item click listener, as a real tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Starts the activity the given one asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call consumes one recorded start. When the screen started is not the expected one,
        // the assertion message names what was started instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // The new screen is built from that same intent, so it receives the extras the caller
        // sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
