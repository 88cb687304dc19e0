/*
 * Checks the three people tabs of the category screen (craftsmen, masters and merchants), reached
 * by tapping indicator titles 1 to 3. For each tab, the list is taken from the child fragment of
 * exactly that class. The first row must be a badged suggested person and the second an unbadged
 * one; tapping the first row opens the person screen with id, type and label extras, and the
 * fourth person arrives with the next page. A second test rebinds a recycled row to another person
 * and checks that failed page loads close the list's loading state.
 */
package com.obberel.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.MainAty;
import com.obberel.category.bean.CraftmanBean;
import com.obberel.fragment.CategoryFragment;
import com.obberel.fragment.category.CategoryBaseFrag;
import com.obberel.fragment.category.CategoryCraftsmanBaseFrag;
import com.obberel.fragment.category.CategoryMasterBaseFrag;
import com.obberel.fragment.category.CategoryMerchantBaseFrag;
import com.obberel.person.PersonAty;
import com.obberel.util.ResquestClient;
import com.obberel.view.SimpleViewPagerIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

import zrc.widget.ZrcListView;

import static com.obberel.category.KnowledgeTest.closed;
import static com.obberel.category.KnowledgeTest.rows;
import static com.obberel.category.KnowledgeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeopleTabsTest extends ServerTest {

    private static CategoryBaseFrag tab(CategoryFragment category, Class<?> type) {
        for (Fragment f : category.getChildFragmentManager().getFragments()) {
            // An exact class match, not instanceof, so each tab's fragment is told apart even
            // though all of them are cast to one base type.
            if (f.getClass() == type) {
                return (CategoryBaseFrag) f;
            }
        }
        return null;
    }

    @Test
    public void eachPeopleTabListsItsPeoplePagesAtTheEndAndOpensAPerson() {
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 2)).setup().get();
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        SimpleViewPagerIndicator titles = (SimpleViewPagerIndicator) category.getView().findViewById(R.id.id_stickynavlayout_indicator);
        Class<?>[] tabs = {CategoryCraftsmanBaseFrag.class, CategoryMasterBaseFrag.class, CategoryMerchantBaseFrag.class};
        // the suggested one first (with its badge), then by id; the label PersonAty gets
        String[][] expected = {{"陈玉工", "4", "1", "作品", "周木刻"}, {"钱藏家", "8", "2", "藏品", "孙古泉"}, {"玉石小铺", "12", "3", "商品", "木香阁"}};
        for (int t = 0; t < 3; t++) {
            // Indicator children 1 to 3 select the three people tabs in the order of tabs.
            titles.getChildAt(t + 1).performClick();
            final ListView list = tab(category, tabs[t]).listview;
            waitFor(() -> rows(list) >= 3 && list.getChildCount() > 0);
            View first = list.getChildAt(0);
            assertEquals(expected[t][0], text(first, R.id.txt_name));
            // The badge shows on the first row only; the second row's is GONE.
            assertEquals(View.VISIBLE, first.findViewById(R.id.image_tag).getVisibility());
            assertEquals(expected[t][4], text(list.getChildAt(1), R.id.txt_name));
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.image_tag).getVisibility());

            // The click target is the row's linear_item view, not the list item itself.
            first.findViewById(R.id.linear_item).performClick();
            Intent person = shadowOf(main).getNextStartedActivity();
            assertEquals(PersonAty.class.getName(), person.getComponent().getClassName());
            assertEquals(expected[t][1], person.getStringExtra("id"));
            assertEquals(expected[t][2], person.getStringExtra("type"));
            assertEquals(expected[t][3], person.getStringExtra("name"));

            // the 4th person comes with the next page once the last row shows; then no more pages
            list.setSelection(list.getCount() - 1);
            waitFor(() -> rows(list) == 4);
            settle(300);
            assertEquals(4, rows(list));
        }
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPersonAndFailedPagesEndTheirLoading() {
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 2)).setup().get();
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        SimpleViewPagerIndicator titles = (SimpleViewPagerIndicator) category.getView().findViewById(R.id.id_stickynavlayout_indicator);
        titles.getChildAt(1).performClick();
        ZrcListView craftsmen = tab(category, CategoryCraftsmanBaseFrag.class).listview;
        waitFor(() -> rows(craftsmen) >= 3 && craftsmen.getChildCount() > 0);

        // the first row (three covers) bound again to the second person (one cover, here no avatar)
        CraftmanBean.DataEntity second = (CraftmanBean.DataEntity) craftsmen.getItemAtPosition(1);
        // With the avatar cleared, the rebound row must show the default avatar drawable.
        second.setAvatar("");
        // Passing the first row's view as convertView makes the adapter reuse it for position 1;
        // that row had three cover images and must end with the second person's single cover,
        // tagged with that person's entity.
        View row = craftsmen.getAdapter().getView(1, craftsmen.getChildAt(0), craftsmen);
        ViewGroup covers = (ViewGroup) row.findViewById(R.id.ll_content);
        assertEquals(1, covers.getChildCount());
        assertEquals(second, covers.getChildAt(0).findViewById(R.id.image_url).getTag());
        Drawable avatar = ((ImageView) row.findViewById(R.id.image_url)).getDrawable();
        assertEquals(R.drawable.my_icon_default_avatar, shadowOf(avatar).getCreatedFromResId());

        // first pages that fail (404) end their refresh: the merchants' own, a pulled one of the masters
        ResquestClient.BASE_URL += "gone/";
        titles.getChildAt(2).performClick();
        // The merchants' fragment is created by the tab tap, so the test waits for it to exist
        // before checking that its list is closed.
        waitFor(() -> tab(category, CategoryMerchantBaseFrag.class) != null && closed(tab(category, CategoryMerchantBaseFrag.class).listview));
        ZrcListView masters = tab(category, CategoryMasterBaseFrag.class).listview;
        masters.refresh();
        waitFor(() -> closed(masters));

        // the craftsmen's next page with the server gone: its loading ends
        titles.getChildAt(1).performClick();
        waitFor(() -> closed(craftsmen));
        // With the server stopped, the next page request fails at the connection.
        server.stop();
        craftsmen.setSelection(craftsmen.getCount() - 1);
        waitFor(() -> craftsmen.getPaddingTop() + craftsmen.getPaddingBottom() > 0); // loading, or its failure shown
        waitFor(() -> closed(craftsmen));
    }
}
