/*
 * Exercises the "my favourites" screen against the stub server: listing and opening favourites,
 * removing checked ones, and adding checked ones to an existing or a newly created anthology. Each
 * test uses its own token, so the server state it changes (favourites, anthologies) does not leak
 * into another test. Screens are driven through the static helpers from AnthologyTestSupport.
 * Server side effects are then confirmed either by a direct `call` to an endpoint or by opening
 * the anthology's detail screen and reading its rows.
 */
package com.dangdang.lightreading.anthology;

import static com.dangdang.lightreading.anthology.AnthologyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AnthologyDetailActivity;
import com.dangdang.lightreading.activity.AnthologyListActivity;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.MyFavorActivity;
import com.dangdang.lightreading.domain.Anthology;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FavorJobsTest {

    /** My favourites of digests 101, 102, 104 (newest first on screen). */
    private static MyFavorActivity openFavourites(String token) throws Exception {
        // Newest first means digest 104 is row 0, 102 is row 1 and 101 is row 2. The tests below
        // rely on this order: row 0 starts with 城市夜色, row 1 is 海边的信 and row 2 starts with 山中岁月.
        return favourites(token, "101,102,104");
    }

    private static AnthologyDetailActivity detailOf(String token, String name) throws Exception {
        // The anthology's id is looked up on the server by name, because the test only knows the
        // name it created.
        Anthology a = new Anthology();
        a.setId(newAnthologyId(token, name));
        a.setName(name);
        Intent intent = new Intent().putExtra("key_input", a);
        AnthologyDetailActivity detail = Robolectric.buildActivity(AnthologyDetailActivity.class, intent).setup().get();
        // The checks read articles from row 1 onward. Waiting for more than one row guarantees
        // that at least one article row has loaded.
        Await.until("anthology articles", () -> rows(list(detail)).size() > 1);
        return detail;
    }

    private static long newAnthologyId(String token, String name) throws Exception {
        // A page size of 100 fetches the whole list in one request. If two anthologies share a
        // name, the first one listed wins.
        for (Object o : call("getDigestMyAnthologyList", "token", token, "pageSize", "100")
                .getJSONObject("data").getJSONArray("anthologyList")) {
            if (name.equals(((com.alibaba.fastjson.JSONObject) o).getString("anthologyName"))) {
                return ((com.alibaba.fastjson.JSONObject) o).getLongValue("anthologyId");
            }
        }
        // Failing with the name in the message makes a missing anthology obvious instead of
        // surfacing later as a wrong id.
        throw new AssertionError("no anthology " + name);
    }

    @Test
    public void listsMyFavouritesAndOpensOne() throws Exception {
        MyFavorActivity favs = openFavourites("tok-fav-list");
        assertEquals(3, rows(favList(favs)).size());
        assertTrue(rows(favList(favs)).get(0).startsWith("城市夜色"));
        assertTrue(rows(favList(favs)).get(2).startsWith("山中岁月"));

        // Tapping row 1 must hand its index, not a digest id, to DetailActivity as
        // "key_input_index".
        tap(favList(favs), 1);
        Intent open = shadowOf(favs).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("key_input_index", -1));
    }

    @Test
    public void removesCheckedFavouritesInEditMode() throws Exception {
        MyFavorActivity favs = openFavourites("tok-fav-remove");
        // Checking rows 0 and 2 (digests 104 and 101) should leave only 102, which the server
        // listing below confirms by id.
        check(favs, 0, 2);
        right(favs, 0).performClick();
        Await.until("removed", () -> rows(favList(favs)).size() == 1);
        assertTrue(rows(favList(favs)).get(0).startsWith("海边的信"));
        // The server is asked directly, so this proves the removal reached the backend and not
        // only the on-screen list.
        com.alibaba.fastjson.JSONArray left = call("storeUpDigest", "token", "tok-fav-remove", "op", "get")
                .getJSONObject("data").getJSONArray("digestList");
        assertEquals(1, left.size());
        assertEquals(102L, left.getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void addsCheckedFavouritesToAnAnthologyThroughThePicker() throws Exception {
        MyFavorActivity favs = openFavourites("tok-fav-add");
        // The target anthology must exist before the picker opens, so that the picker lists it and
        // the positive button has something to add to.
        newAnthology("tok-fav-add", "收藏集", "");
        check(favs, 1);
        right(favs, 1).performClick();
        awaitPicker();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The success toast is the only signal the add finished, so the test waits for its exact
        // text before reading the anthology.
        Await.until("added", () -> "文章成功添加到收藏集文集".equals(ShadowToast.getTextOfLatestToast()));

        AnthologyDetailActivity detail = detailOf("tok-fav-add", "收藏集");
        assertTrue(rows(list(detail)).get(1).startsWith("海边的信"));
    }

    @Test
    public void createsANewAnthologyFromThePicker() throws Exception {
        MyFavorActivity favs = openFavourites("tok-fav-new");
        // The anthology list screen is opened before the flow starts, so it is already running
        // when the new anthology is created and can be polled for it.
        AnthologyListActivity list = Robolectric.buildActivity(AnthologyListActivity.class).setup().get();
        check(favs, 0, 1);
        right(favs, 1).performClick();
        awaitPicker();
        // The picker's list is the second child of the dialog's content container. Its row 0 leads
        // to the name-input dialog, which then becomes the latest dialog.
        ListView picker = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_content_container)).getChildAt(1);
        tap(picker, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("新收藏");
        input.findViewById(R.id.dialog_positive_button).performClick();

        ListView lv = list(list);
        // The wait checks that the list is non-empty before reading row 0, so an empty list is
        // never indexed while it is still loading.
        Await.until("new anthology in the list", () -> !rows(lv).isEmpty() && rows(lv).get(0).startsWith("新收藏"));
        AnthologyDetailActivity detail = detailOf("tok-fav-new", "新收藏");
        // Rows 0 and 1 were checked (104 城市夜色, then 102 海边的信) and are expected in that order.
        // `split(" ")[0]` keeps only the text before the first space of each row.
        assertEquals(Arrays.asList("城市夜色", "海边的信"), Arrays.asList(
                rows(list(detail)).get(1).split(" ")[0],
                rows(list(detail)).get(2).split(" ")[0]));
    }
}
