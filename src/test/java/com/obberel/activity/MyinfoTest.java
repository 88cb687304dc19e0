/*
 * Tests the Me tab of MainAty, opened with selectpage 4. Logged out, every personal row leads to
 * LoginAty, while about and settings still open. Logged in, the header fills from the server with
 * name, grade, unread badge and a 120-pixel avatar, and each row opens its own screen. Every check
 * taps a view and reads the next started intent from the activity's shadow.
 */
package com.obberel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.favourite.FavourteAty;
import com.obberel.login.AccountAty;
import com.obberel.login.LoginAty;
import com.obberel.order.OrderListAty;
import com.obberel.person.PersonAty;
import com.obberel.score.ScoreAty;
import com.obberel.util.SharedTools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyinfoTest extends ServerTest {

    private MainAty openMeTab() {
        return Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 4)).setup().get();
    }

    /** Taps the view and answers the screen it opened. */
    private static Intent tap(MainAty main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // result; null means nothing was opened.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(MainAty main, int id, Class<?> screen) {
        assertEquals(screen.getName(), tap(main, id).getComponent().getClassName());
    }

    @Test
    public void loggedOutRowsAskForLoginButAboutAndSettingsOpen() {
        MainAty main = openMeTab();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.linear_grade).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_message_num).getVisibility());
        // rel_about and rel_set are left out of this list because they open without a login.
        int[] gated = {R.id.txt_name, R.id.image_photo, R.id.rel_account, R.id.rel_shop, R.id.rel_message,
                R.id.rel_score, R.id.rel_order, R.id.rel_friend, R.id.rel_favour};
        for (int id : gated) {
            assertOpens(main, id, LoginAty.class);
        }
        assertOpens(main, R.id.rel_about, AboutAty.class);
        assertOpens(main, R.id.rel_set, SetAty.class);
    }

    @Test
    public void aTokenAloneFetchesTheProfileAndShowsItsAvatar() throws Exception {
        login("13800000001", "pass1234");
        // A stored token with an empty name makes the tab load the profile from the server.
        SharedTools.setString("name", "");   // only the token is kept
        final MainAty main = openMeTab();
        final ImageView avatar = (ImageView) main.findViewById(R.id.image_photo);
        // A BitmapDrawable 120 pixels wide tells the loaded avatar apart from the layout's default
        // image.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120);
        assertEquals("藏友小张", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void loggedInHeaderBadgeAndRowsOpenTheirScreens() throws Exception {
        JSONObject user = login("13800000001", "pass1234");
        SharedTools.setString("avatar", user.getString("avatar"));   // LoginAty keeps it too
        final MainAty main = openMeTab();
        final TextView grade = (TextView) main.findViewById(R.id.txt_grade);
        final TextView badge = (TextView) main.findViewById(R.id.txt_message_num);
        final ImageView avatar = (ImageView) main.findViewById(R.id.image_photo);
        // All four are awaited together, since they may fill in in any order.
        waitFor(() -> grade.isShown() && badge.isShown() && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120);
        assertEquals("藏友小张", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(user.getString("credit_grade_text"), grade.getText().toString());
        assertEquals("3", badge.getText().toString());
        // The count is also kept on the activity as the string msg_count.
        assertEquals("3", main.msg_count);

        // Once logged in, tapping the name opens nothing.
        assertEquals(null, tap(main, R.id.txt_name));
        assertOpens(main, R.id.image_photo, AccountAty.class);
        assertOpens(main, R.id.rel_account, AccountAty.class);
        Intent shop = tap(main, R.id.rel_shop);
        assertEquals(PersonAty.class.getName(), shop.getComponent().getClassName());
        // The shop row passes the user's id, which login stored, as the id extra.
        assertEquals("1", shop.getStringExtra("id"));
        assertOpens(main, R.id.rel_message, MessageAty.class);
        // The friend row opens the same message screen as the message row.
        assertOpens(main, R.id.rel_friend, MessageAty.class);
        assertOpens(main, R.id.rel_score, ScoreAty.class);
        assertOpens(main, R.id.rel_order, OrderListAty.class);
        assertOpens(main, R.id.rel_favour, FavourteAty.class);
        assertOpens(main, R.id.rel_about, AboutAty.class);
        assertOpens(main, R.id.rel_set, SetAty.class);
    }
}
