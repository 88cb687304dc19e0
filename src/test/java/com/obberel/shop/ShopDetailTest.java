/*
 * Tests the post detail screen ShopDetailAty under Robolectric. It covers loading a post with its
 * comments, sending top-level comments and replies, and keeping typed text when sending fails or
 * before the post has loaded. It also covers a post the server no longer has. open is shared with
 * ImageViewerTest, which reaches the viewer through this screen. Comment lines are read by asking
 * the nested reply list's adapter for a new view at each position, so the nested list needs no
 * layout.
 */
package com.obberel.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDetailTest extends ShopTestBase {

    static ShopDetailAty open(String id) {
        // The post id goes in as a String extra named "id", and setup() shows the screen at once.
        return Robolectric.buildActivity(ShopDetailAty.class, new Intent().putExtra("id", id)).setup().get();
    }

    static String line(ListView replies, int i) {
        // Each reply row's view is itself a TextView, so its text is the whole rendered line.
        return ((TextView) replies.getAdapter().getView(i, null, replies)).getText().toString();
    }

    @Test
    public void showsThePostWithItsCommentsAndTakesANewComment() throws Exception {
        login("13800000001", "pass1234");
        ShopDetailAty detail = open("701");
        ListView list = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("晒宝详情", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("入手一块小籽料，大家看看皮色。", ((TextView) row(list, 0).findViewById(R.id.txt_content_text)).getText().toString());
        ListView replies = (ListView) row(list, 0).findViewById(R.id.list_reply);
        // A top-level comment shows its author, a colon and the text. A reply adds the replied-to
        // author between them.
        assertEquals("陈玉工: 皮色自然，料子不错。", line(replies, 0));
        assertEquals("青石斋 回复 陈玉工: 谢谢老师。", line(replies, 1));

        ((TextView) detail.findViewById(R.id.reply)).setText("眼馋了");
        click(detail.getWindow().getDecorView(), R.id.txt_send);
        waitFor(() -> ((ListView) row(list, 0).findViewById(R.id.list_reply)).getAdapter().getCount() == 3);
        // The sent comment appears as the third line, under the logged-in user's name. The server
        // stores it with user_id 1.
        assertEquals("藏友小张: 眼馋了", line((ListView) row(list, 0).findViewById(R.id.list_reply), 2));
        JSONArray comments = tweet(701).getJSONArray("comments");
        assertEquals("眼馋了", comments.getJSONObject(2).getString("content"));
        assertEquals(1, comments.getJSONObject(2).getInt("user_id"));

        // A reply to a picked comment, then the next comment is a top-level one again.
        replies = (ListView) row(list, 0).findViewById(R.id.list_reply);
        // Clicking the first comment makes it the reply target for the next send.
        shadowOf(replies).performItemClick(0);
        ((TextView) detail.findViewById(R.id.reply)).setText("请教");
        click(detail.getWindow().getDecorView(), R.id.txt_send);
        waitFor(() -> ((ListView) row(list, 0).findViewById(R.id.list_reply)).getAdapter().getCount() == 4);
        ((TextView) detail.findViewById(R.id.reply)).setText("再顶");
        click(detail.getWindow().getDecorView(), R.id.txt_send);
        waitFor(() -> ((ListView) row(list, 0).findViewById(R.id.list_reply)).getAdapter().getCount() == 5);
        assertEquals("藏友小张: 再顶", line((ListView) row(list, 0).findViewById(R.id.list_reply), 4));
        comments = tweet(701).getJSONArray("comments");
        // The reply's reply_msg_id is the picked comment's id. The next comment's is empty, so the
        // target is cleared once a reply is sent.
        assertEquals(comments.getJSONObject(0).getString("id"), comments.getJSONObject(3).getString("reply_msg_id"));
        assertEquals("", comments.getJSONObject(4).getString("reply_msg_id"));

        // A comment the server refuses comes back to the field, with a notice.
        serverFails();
        ((TextView) detail.findViewById(R.id.reply)).setText("再顶一次");
        click(detail.getWindow().getDecorView(), R.id.txt_send);
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the text is put back in the input field.
        assertEquals("再顶一次", ((TextView) detail.findViewById(R.id.reply)).getText().toString());
    }

    @Test
    public void aCommentSentWhileThePostIsLoadingKeepsItsText() throws Exception {
        login("13800000001", "pass1234");
        // The server is stopped before opening, so the post never loads. A send at that point must
        // leave the field's text in place.
        server.stop();
        ShopDetailAty detail = open("701");
        TextView reply = (TextView) detail.findViewById(R.id.reply);
        reply.setText("先占个座");
        click(detail.getWindow().getDecorView(), R.id.txt_send);
        assertEquals("先占个座", reply.getText().toString());
    }

    @Test
    public void aPostThatIsGoneIsReportedAndTheScreenCloses() {
        // No login here. Post 9999 does not exist, and the screen reports it in an AlertDialog.
        ShopDetailAty detail = open("9999");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该晒宝不存在或已删除", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click queued before the finishing check.
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
    }
}
