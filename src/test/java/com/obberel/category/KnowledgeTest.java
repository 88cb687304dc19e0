/*
 * Covers the knowledge tab of the category screen and the pages it leads to: a columnist's
 * articles, a category page and the encyclopedia entry with its four tabs. It also covers
 * favourites, sharing and credits, and failure paths. Shared helpers read text, count data rows
 * without header and footer views, and decide that a ZrcListView has closed its refresh header and
 * load-more footer by idling for a second and checking that both paddings are zero. serving starts
 * a second local HttpServer and rewrites ResquestClient.BASE_URL so that the app talks to it. The
 * tests mostly wait on list counts, toasts or dialogs while network replies arrive.
 */
package com.obberel.category;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.ArticleAty;
import com.obberel.activity.MainAty;
import com.obberel.baike.BaikeAty;
import com.obberel.baike.BkDatafrag;
import com.obberel.fragment.CategoryFragment;
import com.obberel.fragment.category.CategoryKnowFrag;
import com.obberel.login.LoginAty;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.SimpleViewPagerIndicator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeTest extends ServerTest {

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int rows(ListView list) {
        // A null adapter means nothing has loaded yet; otherwise header and footer views are
        // subtracted, so a count of 6 with one header and one footer gives 4 data rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** After a second of the list's clock: its refresh header and load-more footer are closed. */
    public static boolean closed(ZrcListView list) {
        // Idling advances the looper by a second, so posted work due within that time runs before
        // the paddings are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list.getPaddingTop() == 0 && list.getPaddingBottom() == 0;
    }

    /** Points the app at a server that answers every path with reply[0]: 200 if it is JSON, else 502. */
    private static HttpServer serving(String[] reply) throws Exception {
        // Port 0 picks a free port, and the real port is read back for BASE_URL.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            // reply[0] is read on every request, so a test can change the answer between requests
            // by writing into the array.
            byte[] body = reply[0].getBytes("UTF-8");
            // A body that starts with "{" counts as JSON and gets 200; any other body gets 502,
            // which lets a test simulate a bad gateway.
            ex.sendResponseHeaders(reply[0].startsWith("{") ? 200 : 502, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // From here on, every request the app makes goes to this server.
        ResquestClient.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        return other;
    }

    /** The knowledge tab of the category tab in the main screen, with its two sections laid out. */
    private ZrcListView knowledgeList(MainAty main) {
        // Finds the category fragment by its "category" tag, then the knowledge fragment among its
        // children; if several match, the last one wins.
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        CategoryKnowFrag know = null;
        for (Fragment f : category.getChildFragmentManager().getFragments()) {
            if (f instanceof CategoryKnowFrag) {
                know = (CategoryKnowFrag) f;
            }
        }
        final ZrcListView list = (ZrcListView) know.getView().findViewById(R.id.listview);
        // Two data rows and two laid-out children, the columnist section and the entry section,
        // because callers read both as child views.
        waitFor(() -> rows(list) == 2 && list.getChildCount() == 2);
        return list;
    }

    private Intent started(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void knowledgeTabOpensColumnistArticlesAndCategoryPageThenTheEntryWithFourTabs() throws Exception {
        // selectpage 2 opens the main screen on the category tab.
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 2)).setup().get();
        ZrcListView list = knowledgeList(main);
        View columnists = list.getChildAt(0);
        assertEquals("名家专栏", text(columnists, R.id.txt_baikes));
        GridView grid = (GridView) columnists.findViewById(R.id.gridview_baikes);
        assertEquals(2, grid.getCount());

        // a columnist → its articles, 3 a page, the next page at the end
        grid.performItemClick(null, 0, 0);
        Intent column = started(main, CategoryColumnAty.class);
        assertEquals("老周谈玉", column.getStringExtra("tile"));
        CategoryColumnAty columnAty = Robolectric.buildActivity(CategoryColumnAty.class, column).setup().get();
        assertEquals("老周谈玉", text(columnAty.getWindow().getDecorView(), R.id.txt_title));
        ZrcListView articles = (ZrcListView) columnAty.findViewById(R.id.listview);
        waitFor(() -> rows(articles) >= 3); // all fit on the screen: the next page may come at once
        // Selecting the last position brings the footer into view, which asks for the next page;
        // the fourth article comes with it.
        articles.setSelection(articles.getCount() - 1);
        waitFor(() -> rows(articles) == 4);
        articles.performItemClick(null, 3, 0); // newest first: the last is the oldest
        assertEquals("101", started(columnAty, ArticleAty.class).getStringExtra("id"));

        // an entry → its category page
        View entries = list.getChildAt(1);
        assertEquals("专题 活动 八卦", text(entries, R.id.txt_baikes));
        ((GridView) entries.findViewById(R.id.gridview_baikes)).performItemClick(null, 0, 0);
        Intent categoryIntent = started(main, CategoryBaikeAty.class);
        // The first entry carries id 301, the same id that the later tests use to open the
        // encyclopedia entry.
        assertEquals("301", categoryIntent.getStringExtra("id"));
        CategoryBaikeAty categoryAty = Robolectric.buildActivity(CategoryBaikeAty.class, categoryIntent).setup().get();
        ListView related = (ListView) categoryAty.findViewById(R.id.listview);
        waitFor(() -> rows(related) == 4);
        // One header view sits above the four related articles, so position 1 is the first article
        // and position 0 is the header.
        assertEquals(1, related.getHeaderViewsCount());
        // The header's views are found from the root of the ad image's view tree.
        View header = categoryAty.findViewById(R.id.image_ad).getRootView();
        assertEquals("玉石", text(header, R.id.txt_name));
        assertEquals("和田玉", text(header, R.id.txt_tag));
        related.performItemClick(null, 1, 0);
        assertEquals("101", started(categoryAty, ArticleAty.class).getStringExtra("id"));

        // the header → the encyclopedia entry
        categoryAty.findViewById(R.id.image_ad).performClick();
        // Tapping the header image opens the encyclopedia entry, titled with the category's name.
        Intent baikeIntent = started(categoryAty, BaikeAty.class);
        assertEquals("玉石", baikeIntent.getStringExtra("tile"));
        BaikeAty baike = Robolectric.buildActivity(BaikeAty.class, baikeIntent).setup().get();
        ViewPager pager = (ViewPager) baike.findViewById(R.id.id_stickynavlayout_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // The short settle lets the pager create its first fragment after the adapter is set.
        settle(200);
        // The first fragment in the activity's manager is the data tab, which shows the entry's
        // name and origin.
        Fragment data = baike.getSupportFragmentManager().getFragments().get(0);
        assertTrue(data instanceof BkDatafrag);
        assertEquals("和田玉", text(data.getView(), R.id.txt_name));
        assertEquals("新疆", text(data.getView(), R.id.txt_origin));

        // each of the other three tabs, chosen by its title, lists its knowledge
        SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) baike.findViewById(R.id.id_stickynavlayout_indicator);
        String[] firstRows = {"天然皮色过渡自然，人工染色浮于表面。", "手汗与摩擦会让表面更润。", "长期佩戴表面形成柔和光泽。"};
        int[] counts = {2, 1, 1};
        // Indicator children 1 to 3 are tapped in turn; each tap must move the pager to the same
        // index, and the tab's list must show 2, 1 and 1 rows with the given first titles.
        for (int tab = 1; tab <= 3; tab++) {
            indicator.getChildAt(tab).performClick();
            settle(200);
            assertEquals(tab, pager.getCurrentItem());
            Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            ListView knowledge = (ListView) page.getView().findViewById(R.id.listview);
            assertEquals(counts[tab - 1], knowledge.getCount());
            assertEquals(firstRows[tab - 1], text(knowledge.getChildAt(0), R.id.txt_title));
        }
    }

    private ActivityController<BaikeAty> openBaike(Intent intent) {
        ActivityController<BaikeAty> baike = Robolectric.buildActivity(BaikeAty.class, intent).setup();
        // Returns the controller, not the activity, so callers can pause and resume the screen.
        waitFor(() -> ((ViewPager) baike.get().findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter() != null);
        return baike;
    }

    private int credits() throws Exception {
        // The authorization value is the token type and the access token from preferences, joined
        // by a space.
        String auth = SharedTools.getString("token_type", "") + " " + SharedTools.getString("access_token", "");
        return call("GET", "api/user", null, auth).getJSONObject("user").getInt("current_credit");
    }

    @Test
    public void entryFavouriteNeedsLoginThenTogglesAndShareReportsThroughThePopup() throws Exception {
        Intent intent = new Intent().putExtra("tile", "玉石").putExtra("id", "301");
        BaikeAty baike = openBaike(intent).get();
        // While signed out, the favourite button starts the login screen instead.
        baike.findViewById(R.id.image_favourite).performClick();
        started(baike, LoginAty.class);

        // user 1 has entry 201 among the favourites already
        login("13800000001", "pass1234");
        // A new entry screen is opened after login, because the first one was created while signed
        // out.
        ActivityController<BaikeAty> shown = openBaike(intent);
        baike = shown.get();
        baike.findViewById(R.id.image_favourite).performClick();
        // The user already has this entry as a favourite, so the first tap removes it and the
        // second adds it back; ShadowToast.reset clears the first toast so the second wait cannot
        // match a stale one.
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        baike.findViewById(R.id.image_favourite).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        baike.findViewById(R.id.imgage_menu).performClick();
        // The share menu is a PopupWindow, found through the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.wechatText).performClick();
        // Choosing the WeChat item shows a success toast and dismisses the popup.
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());

        // back from the share it is credited once; a later return without a share credits nothing
        int before = credits();
        // Pause then resume acts as a return from the share, and the credit must rise by 5 once; a
        // second return with no new share must leave it unchanged, checked after a 500 ms settle.
        shown.pause().resume();
        waitFor(() -> credits() == before + 5);
        shown.pause().resume();
        settle(500);
        assertEquals(before + 5, credits());
    }

    @Test
    public void anEntryThatFailedToLoadNeitherSharesNorCrashesOnReturn() {
        ResquestClient.BASE_URL += "gone/"; // every path answers 404
        ActivityController<BaikeAty> shown = Robolectric.buildActivity(BaikeAty.class, new Intent().putExtra("tile", "玉石").putExtra("id", "301")).setup();
        // Lets the failed load finish before the menu is tried.
        settle(500);
        shown.get().findViewById(R.id.imgage_menu).performClick();
        // With nothing loaded, no popup is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Returning to the screen must not throw even though the entry never loaded.
        shown.pause().resume();
        settle(200);
    }

    @Test
    public void anEntryWithoutImagesOpensAndShares() throws Exception {
        // The second server returns an entry with an empty images array for every request,
        // including the requests the entry screen makes.
        HttpServer other = serving(new String[]{"{\"baike\":{\"id\":201,\"name\":\"和田玉\",\"images\":[]}}"});
        try {
            openBaike(new Intent().putExtra("tile", "玉石").putExtra("id", "301")).get().findViewById(R.id.imgage_menu).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            // Stopped in finally, so the port is freed even if an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void knowledgeTabWithoutColumnistsKeepsItsSectionsAndAFailedRefreshEnds() throws Exception {
        // The list first loads from the regular server, so both sections exist before the server
        // is swapped.
        ZrcListView list = knowledgeList(Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 2)).setup().get());
        String[] reply = {"{\"columnists\":[],\"baikes\":[]}"};
        HttpServer other = serving(reply);
        try {
            // With no columnists and no entries, the refresh still keeps two sections: the first
            // section's title becomes empty, while the second keeps its text.
            list.refresh();
            waitFor(() -> closed(list));
            assertEquals("", text(list.getChildAt(0), R.id.txt_baikes));
            assertEquals("专题 活动 八卦", text(list.getChildAt(1), R.id.txt_baikes));

            // A non-JSON body gets 502, and the refresh must still close its header.
            reply[0] = "<html>Bad Gateway</html>";
            list.refresh();
            waitFor(() -> closed(list));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void refreshingArticlesStartsOverAndAMissingCategoryClosesItsLoadingDialog() {
        Intent column = new Intent().putExtra("tile", "老周谈玉").putExtra("id", "401");
        CategoryColumnAty columnAty = Robolectric.buildActivity(CategoryColumnAty.class, column).setup().get();
        ZrcListView articles = (ZrcListView) columnAty.findViewById(R.id.listview);
        // The first page shows at least 3 articles; scrolling to the end then brings the fourth.
        waitFor(() -> rows(articles) >= 3);
        articles.setSelection(articles.getCount() - 1);
        waitFor(() -> rows(articles) == 4);
        // Waits for the page loads to stop before refreshing.
        settle(1000);
        articles.refresh(); // page 1 replaces the rows (page 2 follows, as all fit on the screen)
        settle(1500);
        // After the refresh the count is 4 again, not 8, because page 1 replaced the old rows
        // instead of being appended.
        assertEquals(4, rows(articles));

        // Category 999 does not exist on the server.
        Robolectric.buildActivity(CategoryBaikeAty.class, new Intent().putExtra("tile", "?").putExtra("id", "999")).setup();
        Dialog loading = ShadowDialog.getLatestDialog(); // the loading dialog, closed once the 404 is in
        waitFor(() -> !loading.isShowing());

        ResquestClient.BASE_URL += "gone/"; // a failed refresh of the articles ends too
        articles.refresh();
        // The refresh fails against the 404 paths and must still close the list's header and
        // footer.
        waitFor(() -> closed(articles));
    }
}
