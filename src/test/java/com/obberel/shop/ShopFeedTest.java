/*
 * Drives MainAty's shop tab in Robolectric against the test server and checks the lists on its
 * four pages: loading, paging on, logged-out redirects, liking, commenting, replying, deleting
 * one's own post, topic lists, and how failed loads end. openShopTab builds the activity and
 * stores it in main, so it must run before page(), which reads main. page() switches the
 * ViewPager, finds ShopFragment, picks the child fragment whose class is PAGES[index], and waits
 * until its list has rows. The ids asserted (707 first on the all and latest pages, 701 first on
 * hot) are the posts the server returns for these calls.
 */
package com.obberel.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.activity.MainAty;
import com.obberel.bean.DataEntity;
import com.obberel.fragment.ShopFragment;
import com.obberel.login.LoginAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopFeedTest extends ShopTestBase {

    /**
     * Set by openShopTab; a test that opens the tab again replaces it, so later page() calls and
     * started-activity checks read the newest activity.
     */
    private MainAty main;

    private MainAty openShopTab() {
        // The "selectpage" extra 1 opens MainAty on the shop tab; setup() runs the lifecycle up to
        // resume so the fragments exist before page() looks for them.
        main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 1)).setup().get();
        return main;
    }

    /** The list of the shop tab's page (0 all, 1 latest, 2 hot, 3 topics), once it shows rows. */
    private ListView page(int index) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
        pager.setCurrentItem(index);
        // Idling lets the pager attach the chosen page's fragment before the fragment managers are
        // searched.
        ShadowLooper.idleMainLooper();
        ShopFragment shop = null;
        // page() needs a ShopFragment among the activity's fragments; with none, shop stays null
        // and the next loop cannot run.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                shop = (ShopFragment) f;
            }
        }
        Fragment page = null;
        for (Fragment f : shop.getChildFragmentManager().getFragments()) {
            // An exact class match against PAGES, so index must be 0 to 3, in the pager's order.
            if (f.getClass() == PAGES[index]) {
                page = f;
            }
        }
        final ListView list = (ListView) page.getView().findViewById(R.id.listview);
        // Polls until the first page of rows has arrived, so callers get a list whose adapter is
        // already filled.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static final Class<?>[] PAGES = {com.obberel.fragment.shop.ShopAllFragment.class,
            com.obberel.fragment.shop.ShopNewFragment.class, com.obberel.fragment.shop.ShopHotFragment.class,
            com.obberel.fragment.shop.ShopActionFragment.class};

    private static int postId(ListView list, int position) {
        // Adapter items are DataEntity posts; position is an adapter position, not a child index.
        return ((DataEntity) list.getAdapter().getItem(position)).getId();
    }

    /** Comments on a row's post while the server fails: the text goes back to the input, with a notice. */
    private void commentFails(ListView list, int position) throws Exception {
        // Called at the end of a test, since every request after this fails.
        serverFails();
        // The row's icon opens the action popup; txt_discuss then replaces it with the input
        // popup, which popup() returns as the latest one.
        click(row(list, position), R.id.iamge_icon);
        click(popup().getContentView(), R.id.txt_discuss);
        View input = popup().getContentView();
        ((TextView) input.findViewById(R.id.reply)).setText("再说一句");
        click(input, R.id.txt_send);
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure notice, the typed text must still be in the input so it can be sent
        // again.
        assertEquals("再说一句", ((TextView) input.findViewById(R.id.reply)).getText().toString());
    }

    /** Binds the row showing row 1's loaded avatar to row 0, whose author has none: the default shows. */
    private static void avatarClearedWhenBoundAgain(ListView list) {
        View row = row(list, 1);
        ImageView avatar = (ImageView) row.findViewById(R.id.iamge_photo);
        // Waits until row 1's avatar has loaded, that is, no longer shows the default resource.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.my_icon_default_avatar);
        // Passing the row as convertView reuses it for position 0, as a scrolling list would; the
        // assertion shows the adapter resets the avatar instead of keeping row 1's image.
        list.getAdapter().getView(0, row, list);
        assertEquals(R.drawable.my_icon_default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /** Scrolls to the last row, which asks for the next page, and waits for it. */
    private static void pageOn(final ListView list, final int expected) {
        // row() selects and lays out the last position, which reaches the list's end and starts
        // loading the next page.
        row(list, list.getAdapter().getCount() - 1);
        // At least expected rows, since a further page may already have followed.
        waitFor(() -> list.getAdapter().getCount() >= expected);
    }

    @Test
    public void feedsListAndPageOnAndAskLoggedOutUsersToLogIn() {
        openShopTab();
        ListView all = page(0);
        // Pages come three rows at a time here: 3 at first, 6 after one page on, then 7, the
        // seventh (index 6) being post 701.
        assertEquals(3, all.getAdapter().getCount());
        assertEquals(707, postId(all, 0));
        pageOn(all, 6);
        assertEquals(6, all.getAdapter().getCount());
        pageOn(all, 7);
        assertEquals(701, postId(all, 6));

        // Logged out, both the comment icon and the avatar start LoginAty; getNextStartedActivity
        // takes each intent off the queue, so each pass checks its own click.
        for (int id : new int[]{R.id.iamge_icon, R.id.iamge_photo}) {
            row(all, 0).findViewById(id).performClick();
            assertEquals(LoginAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Without a login no row offers delete.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.txt_delete).getVisibility());

        ListView latest = page(1);
        assertEquals(707, postId(latest, 0));
        pageOn(latest, 6);
        ListView hot = page(2);
        assertEquals(701, postId(hot, 0));
    }

    @Test
    public void aLoadThatFailsEndsOnEveryTab() throws Exception {
        openShopTab();
        for (int i = 0; i < PAGES.length; i++) {
            // refreshFails restores BASE_URL after each page, so the next page's refresh starts
            // from the working server.
            refreshFails(page(i));
        }
        // A next page that cannot be had is reported as failed and ends the footer's loading.
        openShopTab();
        ListView all = page(0);
        // Lets the header settle for a second so the top padding read next is the list's resting
        // value.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int top = all.getPaddingTop();
        // Stopping the server makes the next-page request fail.
        server.stop();
        row(all, all.getAdapter().getCount() - 1);
        waitFor(() -> all.getPaddingTop() > top && all.getPaddingBottom() == 0);
    }

    @Test
    public void aRowBoundToAPostByAnAuthorWithoutAvatarShowsTheDefault() throws Exception {
        // User 3 posts to topic 801, so the newest post, row 0 on both lists, is by an author
        // without an avatar.
        login("13800000003", "pass1234");
        call("POST", "api/tweets", "content=hello&topic_id=801", auth());
        openShopTab();
        avatarClearedWhenBoundAgain(page(0));
        ShopListAty topic = Robolectric.buildActivity(ShopListAty.class, new Intent().putExtra("id", "801")).setup().get();
        ListView posts = (ListView) topic.findViewById(R.id.listview);
        // Topic 801 lists two posts (702 and 701) before this test; with the new post it shows 3.
        waitFor(() -> posts.getAdapter().getCount() == 3);
        avatarClearedWhenBoundAgain(posts);
    }

    @Test
    public void likeUnlikeCommentReplyAndDeleteOwnPost() throws Exception {
        // User 1 is 藏友小张 and the author of 707, which the delete step relies on.
        login("13800000001", "pass1234");
        openShopTab();
        ListView all = page(0);
        assertEquals(706, postId(all, 1));

        // like 706: the user shows among the likes, here and on the server
        click(row(all, 1), R.id.iamge_icon);
        // The test keeps this view and reads it again after reopening the popup, so it relies on
        // the same popup view being shown each time.
        TextView favour = (TextView) popup().getContentView().findViewById(R.id.txt_favuor);
        assertEquals("赞", favour.getText().toString());
        favour.performClick();
        // A liked post lists the liker's name in txt_name; waiting for it means the like came back
        // from the server.
        waitFor(() -> ((TextView) row(all, 1).findViewById(R.id.txt_name)).getText().toString().equals("藏友小张"));
        assertEquals(1, tweet(706).getJSONArray("likes").getJSONObject(0).getInt("user_id"));

        // unlike
        click(row(all, 1), R.id.iamge_icon);
        assertEquals("取消", favour.getText().toString());
        favour.performClick();
        // With no likes left the name line is hidden, and the server's likes array is empty.
        waitFor(() -> row(all, 1).findViewById(R.id.txt_name).getVisibility() == View.GONE);
        assertEquals(0, tweet(706).getJSONArray("likes").length());

        // comment on 706
        click(row(all, 1), R.id.iamge_icon);
        click(popup().getContentView(), R.id.txt_discuss);
        View input = popup().getContentView();
        ((TextView) input.findViewById(R.id.reply)).setText("包浆不错");
        click(input, R.id.txt_send);
        // The row's reply list gets an adapter only once the post has a comment.
        waitFor(() -> ((ListView) row(all, 1).findViewById(R.id.list_reply)).getAdapter() != null);
        ListView replies = (ListView) row(all, 1).findViewById(R.id.list_reply);
        // Comments show as "name: text".
        assertEquals("藏友小张: 包浆不错", ((TextView) replies.getAdapter().getView(0, null, replies)).getText().toString());
        JSONObject comment = tweet(706).getJSONArray("comments").getJSONObject(0);
        assertEquals("包浆不错", comment.getString("content"));

        // reply to a comment on 704 (page 2), by 周木刻
        pageOn(all, 6);
        assertEquals(704, postId(all, 3));
        replies = (ListView) row(all, 3).findViewById(R.id.list_reply);
        // Clicking the first comment on 704, by 周木刻, opens the input as a reply to that comment.
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        input = popup().getContentView();
        ((TextView) input.findViewById(R.id.reply)).setText("是香樟");
        click(input, R.id.txt_send);
        waitFor(() -> ((ListView) row(all, 3).findViewById(R.id.list_reply)).getAdapter().getCount() == 2);
        replies = (ListView) row(all, 3).findViewById(R.id.list_reply);
        // Replies show as "name 回复 target: text"; the new one is second, after the comment it
        // answers.
        assertEquals("藏友小张 回复 周木刻: 是香樟", ((TextView) replies.getAdapter().getView(1, null, replies)).getText().toString());
        JSONArray onServer = tweet(704).getJSONArray("comments");
        assertEquals(2, onServer.length());
        // The server keeps reply_msg_id as the string "1005" and embeds the replied-to author.
        assertEquals("1005", onServer.getJSONObject(1).getString("reply_msg_id"));
        assertEquals("周木刻", onServer.getJSONObject(1).getJSONObject("reply_to").getString("name"));

        // delete one's own post 707 (row 0); others' rows have no delete
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.txt_delete).getVisibility());
        int before = all.getAdapter().getCount();
        // Row 0 is 707, the user's own post, so its delete control is shown.
        click(row(all, 0), R.id.txt_delete);
        // Deleting takes the row out of the adapter, so 706 moves up to row 0 and the count drops
        // by one.
        waitFor(() -> postId(all, 0) == 706);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, all.getAdapter().getCount());
        // tweet() returns the whole error body when the server has no such post.
        assertEquals("该晒宝不存在或已删除", tweet(707).getString("message"));
        // Runs on 706, now row 0.
        commentFails(all, 0);
    }

    @Test
    public void topicsListAndATopicListsItsPosts() throws Exception {
        login("13800000001", "pass1234");
        openShopTab();
        ListView topics = page(3);
        // Short rows all fit, so the second page may follow the first at once.
        assertTrue(topics.getAdapter().getCount() >= 3);
        // Topic rows are plain TextViews holding the topic's title.
        assertEquals("我的第一件藏品", ((TextView) row(topics, 0)).getText().toString());
        // Scrolling to the third row reaches the end and brings the next page, 4 topics in all.
        row(topics, 2);
        waitFor(() -> topics.getAdapter().getCount() == 4);

        // Clicking a topic only records the ShopListAty intent, so the test builds that activity
        // from the same intent.
        topics.performItemClick(row(topics, 0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopListAty.class.getName(), next.getComponent().getClassName());
        ShopListAty topic = Robolectric.buildActivity(ShopListAty.class, next).setup().get();
        assertEquals("我的第一件藏品", ((TextView) topic.findViewById(R.id.txt_title)).getText().toString());
        ListView posts = (ListView) topic.findViewById(R.id.listview);
        // The first topic lists two posts, newest first: 702 then 701.
        waitFor(() -> posts.getAdapter().getCount() == 2);
        assertEquals(702, postId(posts, 0));
        assertEquals(701, postId(posts, 1));
        refreshFails(posts);
        commentFails(posts, 0);
    }
}
