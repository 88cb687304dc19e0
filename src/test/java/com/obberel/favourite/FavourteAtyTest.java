/*
 * Tests the favourites screen against the test server. Setup logs in, opens the screen, waits for
 * the first page of three rows, then selects the last row so a second page is appended, leaving
 * four rows of four kinds. One test checks each row's read count and the screen and id a tap
 * opens. The other checks that cancelling the long-press dialog keeps a row while confirming it
 * removes the row from both the list and the server. Both helpers act on the activity and list
 * that setup stores.
 */
package com.obberel.favourite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.ArticleAty;
import com.obberel.baike.BaikeAty;
import com.obberel.flash.FlashDetailAty;
import com.obberel.shop.ShopDetailAty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavourteAtyTest extends ServerTest {
    private FavourteAty aty;
    private ListView list;
    private String auth;

    @Before
    public void openFavourites() throws Exception {
        login("13800000001", "pass1234");
        // Built from the token that login stored; only the direct server call at the end of the
        // removal test uses it.
        auth = "Bearer " + com.obberel.util.SharedTools.getString("access_token", "");
        aty = Robolectric.buildActivity(FavourteAty.class).setup().get();
        list = (ListView) aty.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() >= 3); // a page holds 3
        // Row index 2 is the last row of the first page; reaching it asks for the next page, and
        // the wait for exactly 4 shows one row was appended.
        list.setSelection(2); // the last row shown: the next page is appended
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    private Intent tap(int row) {
        // The tap passes a null view. Each call takes the next started intent off the shadow's
        // queue, so a row that opened nothing would give null.
        list.performItemClick(null, row, row);
        return shadowOf(aty).getNextStartedActivity();
    }

    private void longPressAndAnswer(int row, int button) {
        // Calls the long-click listener directly with a null view; the dialog it opens must be the
        // latest one for the message check to hold.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认取消收藏吗？", shadowOf(dialog).getMessage().toString());
        // BUTTON_NEGATIVE cancels and BUTTON_POSITIVE confirms, as the removal test shows.
        dialog.getButton(button).performClick();
    }

    @Test
    public void listsEachKindInPagesAndATapOpensItsScreen() {
        // The arrays are indexed by row. The rows come back as flash, shop, baike and article
        // items, each opening its own screen.
        String[] screens = {FlashDetailAty.class.getName(), ShopDetailAty.class.getName(), BaikeAty.class.getName(), ArticleAty.class.getName()};
        String[] ids = {"603", "703", "201", "102"};
        String[] reads = {"18", "25", "35", "80"};
        for (int row = 0; row < 4; row++) {
            // getView with a null convertView inflates a fresh row, so each row's count is read
            // whether or not it is on screen.
            TextView count = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_count);
            assertEquals(reads[row], count.getText().toString());
            Intent intent = tap(row);
            assertEquals(screens[row], intent.getComponent().getClassName());
            assertEquals(ids[row], intent.getStringExtra("id"));
        }
        // The baike row also passes its title, under the key "tile".
        assertEquals("和田玉", tap(2).getStringExtra("tile"));
    }

    @Test
    public void longPressThenConfirmRemovesOneCancelKeepsIt() throws Exception {
        // Gives any extra page load time to happen, so a count of 4 shows no page was appended
        // twice.
        settle(300);
        assertEquals(4, list.getAdapter().getCount()); // each page once
        longPressAndAnswer(0, DialogInterface.BUTTON_NEGATIVE);
        settle(300);
        assertEquals(4, list.getAdapter().getCount());

        // Row 1 is the shop item; once it is removed, the Baike entry moves from position 2 to 1.
        longPressAndAnswer(1, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Baike", ((com.obberel.favourite.bean.FavouriteListBean.DataEntity) list.getAdapter().getItem(1)).getType());
        // The server's total of 3 shows the removal reached the server, not only the adapter.
        assertEquals(3, call("GET", "api/favorites", null, auth).getInt("total"));
    }
}
