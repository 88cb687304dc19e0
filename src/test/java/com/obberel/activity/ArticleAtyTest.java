/*
 * Drives ArticleAty against the test server. Each test opens an article through its id extra and
 * waits for the title. It then taps the favourite, like, comment and share rows and checks toasts,
 * icons, counts and what the server itself recorded. It also covers a load that fails because the
 * server is stopped, and a reader who is not logged in.
 */
package com.obberel.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.login.LoginAty;
import com.obberel.util.SharedTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleAtyTest extends ServerTest {
    private ActivityController<ArticleAty> controller;
    private ArticleAty aty;

    private void open(String id) {
        controller = Robolectric.buildActivity(ArticleAty.class, new Intent().putExtra("id", id)).setup();
        aty = controller.get();
        // A filled title marks the point where the article reply has been applied to the screen.
        waitFor(() -> text(R.id.txt_cotent_title).length() > 0);
    }

    private String text(int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    private void clickAndWaitForToast(int id, String toast) {
        // Toasts are reset first so an identical toast from an earlier tap cannot satisfy the
        // wait.
        ShadowToast.reset();
        aty.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent click(int id) {
        aty.findViewById(id).performClick();
        // The result is null when the tap started no activity.
        return shadowOf(aty).getNextStartedActivity();
    }

    @Test
    public void readsTheArticleFavouritesAndLikesItCountsTheRead() throws Exception {
        login("13800000001", "pass1234");
        open("101");
        assertEquals("如何辨别籽料", text(R.id.txt_cotent_title));
        assertEquals("#玉,挂件", text(R.id.txt_tag));
        assertEquals("老周谈玉", text(R.id.txt_author_name));
        assertEquals("名家专栏", text(R.id.txt_author_descri));
        assertEquals("1", text(R.id.txt_zan));
        assertEquals("2", text(R.id.txt_comment));
        assertTrue(shadowOf((WebView) aty.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("先看皮"));
        ListView related = (ListView) aty.findViewById(R.id.listview);
        assertEquals(3, related.getAdapter().getCount());

        // Each pair of taps toggles, adding and then removing, so the article ends in the state it
        // began in.
        clickAndWaitForToast(R.id.linear_favourite, "收藏成功");
        clickAndWaitForToast(R.id.linear_favourite, "取消收藏");
        clickAndWaitForToast(R.id.linear_like, "点赞成功");
        assertEquals("2", text(R.id.txt_zan));
        clickAndWaitForToast(R.id.linear_like, "取消点赞");
        assertEquals("1", text(R.id.txt_zan));

        // Advancing the main clock by 1.5 s lets the delayed read report run; the test then waits
        // until the server counts 121 reads.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitFor(() -> call("GET", "api/articles/101", null, null).getJSONObject("article").getInt("read") == 121);

        Intent reply = click(R.id.linear_comment);
        assertEquals(ReplyAty.class.getName(), reply.getComponent().getClassName());
        assertEquals("101", reply.getStringExtra("id"));
        assertEquals("4", reply.getStringExtra("userid"));
        assertEquals("如何辨别籽料", reply.getStringExtra("tile"));

        // Position 2 is the third related row, which opens article 104.
        related.performItemClick(null, 2, 2);
        assertEquals("104", shadowOf(aty).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void sharesThroughThePopupAndEarnsCredits() throws Exception {
        login("13800000001", "pass1234");
        open("101");
        String auth = SharedTools.getString("token_type", "") + " " + SharedTools.getString("access_token", "");
        // coming back from another screen without sharing reports nothing
        controller.pause().resume();
        // settle is used because success here means nothing changes: the credits stay at 120.
        settle(500);
        assertEquals(120, call("GET", "api/user", null, auth).getJSONObject("user").getInt("current_credit"));
        aty.findViewById(R.id.linear_share).performClick();
        PopupWindow popup = shadowOf(aty.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping the WeChat entry shows the success toast at once and closes the popup.
        popup.getContentView().findViewById(R.id.wechatText).performClick();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // coming back from the share screen reports the share: +5 credits
        controller.pause().resume();
        waitFor(() -> call("GET", "api/user", null, auth).getJSONObject("user").getInt("current_credit") == 125);
    }

    @Test
    public void anArticleAlreadyFavouritedShowsSoAndATapRemovesIt() throws Exception {
        login("13800000001", "pass1234");
        open("102");
        ImageView favourite = (ImageView) aty.findViewById(R.id.image_favourite);
        // getCreatedFromResId tells which drawable resource the icon was last set from.
        assertEquals(R.drawable.btn_collection_selected, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        clickAndWaitForToast(R.id.linear_favourite, "取消收藏");
        assertEquals(R.drawable.btn_collection_normal, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedLoadClosesTheDialogAndTheActionsWaitForTheArticle() throws Exception {
        login("13800000001", "pass1234");
        // Stopping the server before the screen is built makes the article request fail.
        server.stop();
        controller = Robolectric.buildActivity(ArticleAty.class, new Intent().putExtra("id", "101")).setup();
        aty = controller.get();
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no article loaded, none of the four actions starts a screen.
        for (int id : new int[]{R.id.linear_share, R.id.linear_favourite, R.id.linear_like, R.id.linear_comment}) {
            assertNull(click(id));
        }
        controller.pause().resume(); // no article and no share: nothing to report
    }

    @Test
    public void loggedOutFavouriteLikeAndCommentOpenLogin() {
        // No login happens in this test, so the gated actions lead to LoginAty and the like count
        // stays at 1.
        open("101");
        for (int id : new int[]{R.id.linear_favourite, R.id.linear_like, R.id.linear_comment}) {
            assertEquals(LoginAty.class.getName(), click(id).getComponent().getClassName());
        }
        assertEquals("1", text(R.id.txt_zan));
    }
}
