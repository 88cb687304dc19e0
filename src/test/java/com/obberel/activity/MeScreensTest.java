/*
 * Opens the message, about, settings and web screens directly and checks the texts they show. It
 * also checks that the back image finishes each screen. For messages, it checks that the list
 * pages in more rows and that the server's unread count drops.
 */
package com.obberel.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.adapter.MsgAdapter;
import com.obberel.bean.MsgBean;
import com.obberel.util.SharedTools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Me tab opens: messages, about, settings, and the web page. */
public class MeScreensTest extends ServerTest {

    private static String text(Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    private static void backCloses(Activity aty) {
        // All of these screens share one back-image id, so one helper checks them all.
        aty.findViewById(R.id.imgage_back).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void messagesListsTheUsersMessagesInPagesAndMarksThemRead() throws Exception {
        login("13800000001", "pass1234");
        MessageAty aty = Robolectric.buildActivity(MessageAty.class).setup().get();
        ListView list = (ListView) aty.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() >= 3); // a page holds 3
        // Selecting row 2, the last of the first page, loads the next page and brings the count to
        // 4.
        list.setSelection(2);
        waitFor(() -> list.getAdapter().getCount() == 4);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("青石斋", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("赞了你的晒宝", ((TextView) row.findViewById(R.id.txt_tag)).getText().toString());
        // the row recycled for a system message: no user, name, text or date
        MsgAdapter adapter = new MsgAdapter(aty, Arrays.asList((MsgBean.DataEntity) list.getAdapter().getItem(0), new MsgBean.DataEntity()));
        row = adapter.getView(1, adapter.getView(0, null, list), list);
        for (int id : new int[]{R.id.txt_name, R.id.txt_tag, R.id.txt_date}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
        // The header uses the Bearer scheme directly rather than the stored token_type.
        String auth = "Bearer " + SharedTools.getString("access_token", "");
        // Opening the list marks the messages read, so the server's count is 0.
        assertEquals("0", call("GET", "api/user/messages/count", null, auth).getString("msg_count"));
        backCloses(aty);
    }

    @Test
    public void aboutSettingsAndWebPageShowTheirContent() {
        Activity about = Robolectric.buildActivity(AboutAty.class).setup().get();
        assertEquals("藏宝", text(about, R.id.txt_name));
        assertEquals("V1.2.0", text(about, R.id.txt_version));
        backCloses(about);

        Activity set = Robolectric.buildActivity(SetAty.class).setup().get();
        assertEquals("设置", text(set, R.id.txt_title));
        backCloses(set);

        // WebAty takes its title from the tile extra and loads the uri extra unchanged.
        Intent intent = new Intent().putExtra("tile", "积分规则").putExtra("uri", "http://www.app.example/help/credits");
        Activity web = Robolectric.buildActivity(WebAty.class, intent).setup().get();
        assertEquals("积分规则", text(web, R.id.txt_title));
        assertEquals("http://www.app.example/help/credits", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        backCloses(web);
    }
}
