/*
 * Checks MainAty's tabs against the test server by collecting the visible texts under main_content
 * and waiting until an expected text appears. It also checks that the selectpage extra selects the
 * shop tab both at creation and when a new intent reaches a running screen.
 */
package com.obberel.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest extends ServerTest {

    /** The texts the tab page shows, joined. */
    static String shown(MainAty main) {
        StringBuilder out = new StringBuilder();
        collect(main.findViewById(R.id.main_content), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, so tab pages that are invisible or gone add
        // nothing. Each TextView's text is followed by '|'.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void waitForText(final MainAty main, final String text) {
        waitFor(() -> shown(main).contains(text));
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() {
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        waitForText(main, "玉器保养小常识");            // home: the top row (article 104)
        // Home comes last, so the loop also checks that returning to it shows its content again.
        int[] tabs = {R.id.tab_shop, R.id.tab_category, R.id.tab_flash, R.id.tab_myinfo, R.id.tab_home};
        String[] content = {"周末逛市场，随手一拍。", "老周谈玉", "玉石专场", "登录/注册", "玉器保养小常识"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            waitForText(main, content[i]);
        }
        assertFalse(shown(main).contains("名家专栏"));
    }

    @Test
    public void selectpageOneOpensTheShopFeedOnCreateAndWhenBroughtBack() {
        Intent shop = new Intent().putExtra("selectpage", 1);
        MainAty main = Robolectric.buildActivity(MainAty.class, shop).setup().get();
        assertTrue(main.findViewById(R.id.tab_shop).isSelected());
        waitForText(main, "周末逛市场，随手一拍。");

        ActivityController<MainAty> controller = Robolectric.buildActivity(MainAty.class).setup();
        main = controller.get();
        waitForText(main, "玉器保养小常识");
        // Pausing, delivering the CLEAR_TOP intent and resuming mirrors another screen sending the
        // user back to a running MainAty. After it, the shop tab must be selected and the home
        // feed's text must be gone.
        controller.pause().newIntent(new Intent(main, MainAty.class).putExtra("selectpage", 1)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).resume();
        assertTrue(main.findViewById(R.id.tab_shop).isSelected());
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        waitForText(main, "周末逛市场，随手一拍。");
        assertFalse(shown(main).contains("玉器保养小常识"));
    }
}
