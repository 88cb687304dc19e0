/*
 * Drives the image viewer (ImageListAty) under Robolectric against the test server from
 * ShopTestBase. Each test logs in and reaches the viewer as a user would, either from a post's
 * detail screen or from the shop feed. It then checks the page title, the like toggle, the menu
 * popup actions and the server state they leave behind. The screen is asserted right after a tap,
 * while server changes are awaited with waitFor and read back through tweet or call. viewer keeps
 * the activity's controller in a field, so a later pause and resume of that same viewer can stand
 * in for coming back from the comment or share screens.
 */
package com.obberel.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.activity.MainAty;
import com.obberel.bean.DataEntity;
import com.obberel.util.StorageUtils;
import com.obberel.view.SharePopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageViewerTest extends ShopTestBase {

    /**
     * Set by viewer and used for pause/resume cycles on the viewer it built; the delete test
     * builds its viewer directly and never touches this field.
     */
    private ActivityController<ImageListAty> controller;

    /** Opens a post's detail and taps its image at position, as a user reaches the viewer. */
    private ImageListAty viewer(String id, int position) {
        ShopDetailAty detail = ShopDetailTest.open(id);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // The detail list holds a single row for the post, and the row's image grid is only usable
        // once that row has loaded.
        waitFor(() -> list.getAdapter().getCount() == 1);
        GridView grid = (GridView) row(list, 0).findViewById(R.id.grid_image);
        // Clicks the grid child at the same index as the adapter position, so it relies on the
        // grid having a child at that index; position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The tap only records an intent. The viewer is built from that same intent so it gets the
        // extras the detail screen put there, such as the starting image.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageListAty.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the viewer is fully shown before any
        // assertion.
        controller = Robolectric.buildActivity(ImageListAty.class, next).setup();
        return controller.get();
    }

    private static String text(ImageListAty a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSwipesLikesFavouritesAndSaves() throws Exception {
        login("13800000001", "pass1234");
        ImageListAty viewer = viewer("701", 1);
        // The viewer was opened on position 1 of a two-image post and shows 2/2, so the title is a
        // 1-based page over the total. Jumping to page 0 without animation makes it 1/2.
        assertEquals("2/2", text(viewer, R.id.txt_title));
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        assertEquals("1/2", text(viewer, R.id.txt_title));

        assertEquals("赞", text(viewer, R.id.txt_zan));
        // Post 701 starts with two likes that don't include this user. One tap flips the label and
        // makes the count 3 on screen straight away, and the server's likes array is then awaited
        // until it also has 3.
        assertEquals("2", text(viewer, R.id.txt_zan_count));
        click(viewer.getWindow().getDecorView(), R.id.txt_zan);
        assertEquals("取消", text(viewer, R.id.txt_zan));
        assertEquals("3", text(viewer, R.id.txt_zan_count));
        waitFor(() -> tweet(701).getJSONArray("likes").length() == 3);

        click(viewer.getWindow().getDecorView(), R.id.image_menu);
        // The user didn't write post 701, so the popup's delete entry is hidden.
        assertEquals(android.view.View.GONE, popup().getContentView().findViewById(R.id.txt_delete).getVisibility());
        click(popup().getContentView(), R.id.txt_favourite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite entry is a toggle: the first tap shows one toast and sets isFavorite on
        // the server, and the second shows the other toast and clears it.
        assertTrue(call("GET", "api/tweets/701", null, auth()).getJSONObject("tweet").getBoolean("isFavorite"));
        click(viewer.getWindow().getDecorView(), R.id.image_menu);
        click(popup().getContentView(), R.id.txt_favourite);
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(call("GET", "api/tweets/701", null, auth()).getJSONObject("tweet").getBoolean("isFavorite"));

        // Back from the comments: nothing was shared. Back from a share: its score is posted once.
        click(viewer.getWindow().getDecorView(), R.id.txt_comment);
        // Pausing and resuming after opening the comments stands for coming back from them. The
        // final share count of exactly 1 shows that this resume posted nothing.
        controller.pause().resume();
        click(viewer.getWindow().getDecorView(), R.id.image_menu);
        click(popup().getContentView(), R.id.txt_share);
        // Choosing share replaces the menu with a SharePopupWindow, whose own entries are then
        // clicked.
        assertTrue(popup() instanceof SharePopupWindow);
        click(popup().getContentView(), R.id.wechatText);
        waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // Only the resume after a completed share posts the share. Waiting for a value above zero,
        // then settling and requiring exactly 1, would catch a second post from that same resume.
        controller.pause().resume();
        waitFor(() -> tweet(701).getInt("share") > 0);
        settle(300);
        assertEquals(1, tweet(701).getInt("share"));

        click(viewer.getWindow().getDecorView(), R.id.image_menu);
        click(popup().getContentView(), R.id.txt_save);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功"));
        // The save toast carries the saved file's path directly after its success prefix. Cutting
        // the prefix off gives the file, which must sit directly in StorageUtils.path() and have
        // some bytes.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片保存成功".length()));
        assertEquals(new File(StorageUtils.path()), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aLikeOfTheUserShowsAsCancelAndTapsWithdrawIt() throws Exception {
        login("13800000001", "pass1234");
        ImageListAty viewer = viewer("702", 0);
        assertEquals("1/1", text(viewer, R.id.txt_title));
        // Post 702 already holds this user's like, so the label starts on the cancel text.
        assertEquals("取消", text(viewer, R.id.txt_zan));
        click(viewer.getWindow().getDecorView(), R.id.txt_zan);
        assertEquals("赞", text(viewer, R.id.txt_zan));
        // Withdrawing the only like shows the count as empty text, not 0, while the server's likes
        // array drops to zero.
        assertEquals("", text(viewer, R.id.txt_zan_count));
        waitFor(() -> tweet(702).getJSONArray("likes").length() == 0);
    }

    @Test
    public void theAuthorDeletesThePostAfterAConfirmAndTheFeedRefreshes() throws Exception {
        login("13800000001", "pass1234");
        // selectpage 1 opens the main screen on the shop feed tab.
        ActivityController<MainAty> mainController = Robolectric.buildActivity(MainAty.class,
                new Intent().putExtra("selectpage", 1)).setup();
        MainAty main = mainController.get();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // The first page of the feed holds three posts, with 707 (one the logged-in user wrote) at
        // the top.
        waitFor(() -> feed.getAdapter().getCount() == 3);
        assertEquals(707, ((DataEntity) feed.getAdapter().getItem(0)).getId());
        GridView grid = (GridView) row(feed, 0).findViewById(R.id.grid_image);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The feed is paused and stopped before the viewer opens, as when the viewer covers it, so
        // the restart and resume below bring it back as a user returning would.
        mainController.pause().stop();
        ImageListAty viewer = Robolectric.buildActivity(ImageListAty.class, shadowOf(main).getNextStartedActivity()).setup().get();

        click(viewer.getWindow().getDecorView(), R.id.image_menu);
        // For the post's own author the delete entry works, and tapping it asks for confirmation
        // in an AlertDialog first.
        click(popup().getContentView(), R.id.txt_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the post: the viewer finishes, a success toast shows, and the server
        // then answers 707 with its not-found message.
        waitFor(viewer::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("该晒宝不存在或已删除", tweet(707).getString("message"));

        mainController.restart().resume();
        // Back on the feed, the deleted post is gone and 706 becomes the top row.
        waitFor(() -> ((DataEntity) feed.getAdapter().getItem(0)).getId() == 706);
    }
}
