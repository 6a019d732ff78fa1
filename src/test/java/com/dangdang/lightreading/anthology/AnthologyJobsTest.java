/*
 * Runs the anthology screens end to end against the stub server: listing, opening, creating,
 * editing, removing an article, deleting and sharing. Each test signs in with its own token and
 * seeds data through server calls from AnthologyTestSupport. It then drives the screens by taps,
 * handing each started intent to the next screen as the system would. The private helpers chain
 * these steps. openList waits for rows, openDetail taps a row and waits for the detail's articles,
 * and enterName and pickFavourites fill the name and article rows of the create and edit screens.
 */
package com.dangdang.lightreading.anthology;

import static com.dangdang.lightreading.anthology.AnthologyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AnthologyDetailActivity;
import com.dangdang.lightreading.activity.AnthologyListActivity;
import com.dangdang.lightreading.activity.CreateAnthologyActivity;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.EditAnthologyActivity;
import com.dangdang.lightreading.activity.MyFavorActivity;
import com.dangdang.lightreading.activity.ShareActivity;
import com.dangdang.lightreading.adapter.AnthologyDetailAdapter;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.domain.LightReadingShareData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class AnthologyJobsTest {

    private static AnthologyListActivity openList() {
        // Returns only once the list has an adapter and at least one row, so callers never read
        // the screen before its first load.
        AnthologyListActivity list = Robolectric.buildActivity(AnthologyListActivity.class).setup().get();
        Await.until("anthology list", () -> list(list).getAdapter() != null && !rows(list(list)).isEmpty());
        return list;
    }

    /**
     * Returns the first row whose joined text contains the given text, or -1 when no row does.
     */
    private static int rowOf(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static AnthologyDetailActivity openDetail(AnthologyListActivity list, String name, String firstArticle) {
        int row = rowOf(list(list), name);
        // The row view comes from the adapter and is clicked directly, so this depends on the
        // row's own click handler, not the list's item listener.
        list(list).getAdapter().getView(row, null, list(list)).performClick();
        AnthologyDetailActivity detail = next(list, AnthologyDetailActivity.class);
        // The article must be past row 0, because row 0 of the detail list is the header holding
        // the cover.
        Await.until("articles of " + name, () -> rowOf(list(detail), firstArticle) > 0);
        return detail;
    }

    /** Types a name into the input dialog the name row opens, and confirms it. */
    private static void enterName(Activity screen, String name) {
        screen.findViewById(R.id.anthology_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // The wait ends when the name row's right-hand text shows the new name.
        Await.until("name shown", () -> name.equals(((TextView) screen.findViewById(R.id.anthology_name)
                .findViewById(R.id.right_text)).getText().toString()));
    }

    /** The articles row opens my favourites in select mode; checks the given rows and confirms. */
    private static void pickFavourites(Activity screen, int... positions) {
        screen.findViewById(R.id.add_articles).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Await.value retries until the lambda returns non-null. The last recorded start that
        // asked for a result wins.
        ShadowActivity.IntentForResult request = Await.value("favourites opened", () -> {
            // every start is recorded here; skip those that asked for no result
            ShadowActivity.IntentForResult asked = null;
            for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
                if (r.requestCode != -1) {
                    asked = r;
                }
            }
            return asked;
        });
        // Building from the requested intent gives the favourites screen the extras the caller
        // sent.
        MyFavorActivity favs = Robolectric.buildActivity(MyFavorActivity.class, request.intent).setup().get();
        ListView favList = favList(favs);
        Await.until("favourites", () -> favList.getAdapter() != null && !rows(favList).isEmpty());
        for (int p : positions) {
            tap(favList, p);
        }
        right(favs, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(favs).getResultCode());
        // The favourites result is handed back with the original request intent, so the caller
        // takes it as the reply to its own request.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, shadowOf(favs).getResultIntent());
    }

    @Test
    public void listsMyAnthologiesAndOpensOneAndItsArticle() throws Exception {
        String token = SignIn.as("tok-list");
        newAnthology(token, "春天", "101,103");
        newAnthology(token, "夏天", "");
        AnthologyListActivity list = openList();
        // 夏天 was added after 春天 yet lists first, so the list shows the newest anthology at the
        // top.
        assertTrue(rows(list(list)).get(0).startsWith("夏天"));
        assertTrue(rows(list(list)).get(1).startsWith("春天"));
        // a row, and the detail's header, show the cover at its own height
        int cover = list.getResources().getDimensionPixelSize(R.dimen.anthology_item_height);
        assertEquals(cover, list(list).getChildAt(0).findViewById(R.id.anthology_cover).getHeight());

        AnthologyDetailActivity detail = openDetail(list, "春天", "山中岁月");
        assertEquals(cover, list(detail).getChildAt(0).findViewById(R.id.anthology_cover).getHeight());
        // In the detail, row 0 is the header, so the two articles seeded as 101,103 sit at rows 1
        // and 2.
        assertEquals(2, rowOf(list(detail), "旧书店"));
        tap(list(detail), 2);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 2 opens the reader at index 1, the row minus the header. The chapter list is in
        // article order, so its item 1 is article 103.
        assertEquals(1, open.getIntExtra("key_input_index", -1));
        @SuppressWarnings("unchecked")
        List<ChapterInfo> chapters = (List<ChapterInfo>) open.getSerializableExtra("key_input");
        assertEquals(103L, chapters.get(1).getmChapterId());
    }

    @Test
    public void detailRowsShareARecycleSlotOnlyWithRowsOfTheirCard() {
        AnthologyDetailAdapter adapter = new AnthologyDetailAdapter(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), new Anthology());
        // Positions are shifted by the header at position 0, so the articles of types 1, 4 and 0
        // sit at positions 1, 2 and 3.
        adapter.addItems(Arrays.asList(new Article(1), new Article(4), new Article(0)));
        // type 4 is drawn as a text-only card like type 0, not as type 1's picture-text card
        assertEquals(adapter.getItemViewType(3), adapter.getItemViewType(2));
        assertFalse(adapter.getItemViewType(1) == adapter.getItemViewType(2));
    }

    @Test
    public void createdAnthologyWithPickedFavouritesShowsInTheList() throws Exception {
        String token = SignIn.as("tok-create");
        // Three favourites are saved and one anthology already exists before the list opens.
        call("storeUpDigest", "token", token, "op", "save", "digestIds", "101,102,103");
        newAnthology(token, "旧集", "");
        AnthologyListActivity list = openList();

        right(list, 0).performClick();
        CreateAnthologyActivity create = next(list, CreateAnthologyActivity.class);
        enterName(create, "秋天");
        // Rows 0 and 2 of the three favourites are picked, skipping the middle one, so the
        // articles row then counts 2.
        pickFavourites(create, 0, 2);
        assertEquals("2", ((TextView) create.findViewById(R.id.add_articles).findViewById(R.id.right_text)).getText());

        right(create, 0).performClick();
        Await.until("creation finished", create::isFinishing);
        // The list refreshes on its own after the create screen finishes and shows the new
        // anthology at row 0.
        Await.until("new anthology in the list", () -> rowOf(list(list), "秋天") == 0);
        AnthologyDetailActivity detail = openDetail(list, "秋天", "旧书店");
        assertEquals(2, rowOf(list(detail), "山中岁月"));
    }

    @Test
    public void editRenamesAndAddsArticles() throws Exception {
        String token = SignIn.as("tok-edit");
        call("storeUpDigest", "token", token, "op", "save", "digestIds", "101,105");
        newAnthology(token, "冬天", "101");
        AnthologyListActivity list = openList();
        AnthologyDetailActivity detail = openDetail(list, "冬天", "山中岁月");

        right(detail, 0).performClick();
        // The detail's first right-hand view opens the edit screen and finishes the detail at
        // once.
        assertTrue(detail.isFinishing());
        EditAnthologyActivity edit = next(detail, EditAnthologyActivity.class);
        enterName(edit, "冬日");
        pickFavourites(edit, 0);
        right(edit, 0).performClick();
        Await.until("edit finished", edit::isFinishing);

        Await.until("renamed in the list", () -> rowOf(list(list), "冬日") == 0);
        AnthologyDetailActivity again = openDetail(list, "冬日", "山中岁月");
        // The added favourite follows the article already there, landing at row 2.
        assertEquals(2, rowOf(list(again), "雨后"));
    }

    @Test
    public void removesAnArticleFromTheAnthology() throws Exception {
        String token = SignIn.as("tok-remove");
        newAnthology(token, "杂记", "101,103,105");
        AnthologyDetailActivity detail = openDetail(openList(), "杂记", "山中岁月");

        // The long-click listener is called directly, with no row view, at position 2: the second
        // article after the header.
        list(detail).getOnItemLongClickListener().onItemLongClick(list(detail), null, 2, 2);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.delete_article).performClick();
        Await.until("article removed", () -> rowOf(list(detail), "旧书店") < 0);
        // With 旧书店 gone, 雨后 moves up from row 3 to row 2. The server's copy keeps only 101 and
        // 105.
        assertEquals(2, rowOf(list(detail), "雨后"));
        assertEquals("[101,105]", call("getDigestMyAnthologyList", "token", token, "pageSize", "1")
                .getJSONObject("data").getJSONArray("anthologyList").getJSONObject(0).getString("articleIds"));
    }

    @Test
    public void deletesTheAnthologyAfterConfirming() throws Exception {
        String token = SignIn.as("tok-delete");
        newAnthology(token, "留下", "");
        newAnthology(token, "删掉", "101");
        AnthologyListActivity list = openList();
        AnthologyDetailActivity detail = openDetail(list, "删掉", "山中岁月");
        right(detail, 0).performClick();
        EditAnthologyActivity edit = next(detail, EditAnthologyActivity.class);

        // Delete sits on the edit screen and first asks for confirmation in a dialog.
        edit.findViewById(R.id.delete_anthology_container).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该文集吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText());
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        Await.until("delete finished", edit::isFinishing);
        Await.until("gone from the list", () -> rowOf(list(list), "删掉") < 0);
        // After the edit screen finishes, the list drops the deleted anthology and 留下 is back at
        // the top.
        assertTrue(rows(list(list)).get(0).startsWith("留下"));
    }

    @Test
    public void shareEntryOpensTheShareScreenWithTheAnthologyPage() throws Exception {
        String token = SignIn.as("tok-share");
        long id = newAnthology(token, "分享集", "101");
        AnthologyDetailActivity detail = openDetail(openList(), "分享集", "山中岁月");

        // The detail's second right-hand view is the share entry.
        right(detail, 1).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        LightReadingShareData data = (LightReadingShareData) share.getSerializableExtra("key_input_share");
        // The shared link is the detail page address with the anthology id the server returned.
        assertEquals(ServerConfig.wenjiDetailUrl + "anthologyId=" + id, data.getTargetUrl());
        assertFalse(data.getTitle().isEmpty());
    }
}
