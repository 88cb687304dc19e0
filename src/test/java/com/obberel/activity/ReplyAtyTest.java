/*
 * Drives the comment screen for article 101 against the test server. Each test signs in, opens the
 * screen with a title, article id and user id in its intent, and waits for the two comments the
 * article starts with. The tests check the shown title and rows, a trimmed post that lands at the
 * top both in the list and on the server, refusal of empty or blank input, and a failed post that
 * restores the typed text. Server state is read back with a GET of the article's comments, so the
 * list and the server can be compared.
 */
package com.obberel.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.bean.ReplyBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ReplyAtyTest extends ServerTest {
    private ReplyAty aty;
    private ListView list;

    @Before
    public void openComments() throws Exception {
        login("13800000001", "pass1234");
        // The key is spelled "tile", and the first test expects this exact text in txt_title, so
        // the screen must read its title from that extra.
        Intent intent = new Intent().putExtra("tile", "如何辨别籽料").putExtra("id", "101").putExtra("userid", "4");
        aty = Robolectric.buildActivity(ReplyAty.class, intent).setup().get();
        list = (ListView) aty.findViewById(R.id.listview);
        // Setup must not return before the first load, or every test would see an empty adapter;
        // two is the seeded comment count that the other tests compare against.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    private JSONArray serverComments() throws Exception {
        return call("GET", "api/comments?commentable_type=Article&commentable_id=101", null, null).getJSONArray("comments");
    }

    /**
     * Builds a fresh row view (no convertView) for the position and reads one TextView from it, so
     * the check does not depend on which rows happen to be laid out.
     */
    private String rowText(int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCommentsAndPostsOneThatShowsAtTheTop() throws Exception {
        assertEquals("如何辨别籽料", ((TextView) aty.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("钱藏家", rowText(0, R.id.txt_name));
        assertEquals("学习了，谢谢分享。", rowText(1, R.id.txt_content));

        EditText reply = (EditText) aty.findViewById(R.id.reply);
        // The surrounding spaces test trimming: both the new top row and the server copy must hold
        // the text without them.
        reply.setText("  受益匪浅  ");
        aty.findViewById(R.id.txt_send).performClick();
        // The box is cleared at once on send, before the server has answered.
        assertEquals("", reply.getText().toString());
        // The count goes from 2 to 3 only after the post and the reload; the new comment then sits
        // at position 0 with the signed-in user's name.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("受益匪浅", ((ReplyBean.CommentsEntity) list.getAdapter().getItem(0)).getContent());
        assertEquals("藏友小张", rowText(0, R.id.txt_name));
        // The server lists it first too, and a server count of 3 shows that exactly one comment
        // was added.
        assertEquals("受益匪浅", serverComments().getJSONObject(0).getString("content"));
        assertEquals(3, serverComments().length());
    }

    @Test
    public void blankTextIsRefused() throws Exception {
        // Both the empty string and whitespace-only input must raise the same prompt toast.
        for (String text : new String[]{"", "   "}) {
            ((EditText) aty.findViewById(R.id.reply)).setText(text);
            aty.findViewById(R.id.txt_send).performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        }
        // The fixed 300 ms gives any wrongly sent request time to land before the test checks that
        // neither the list nor the server grew past 2.
        settle(300);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, serverComments().length());
    }

    @Test
    public void aFailedPostPutsTheTextBackAndSaysSo() {
        // With the server stopped, the post fails at the network level.
        server.stop();
        EditText reply = (EditText) aty.findViewById(R.id.reply);
        reply.setText("受益匪浅");
        aty.findViewById(R.id.txt_send).performClick();
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // The cleared text is put back so it can be sent again, and the list keeps its 2 rows.
        assertEquals("受益匪浅", reply.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
    }
}
