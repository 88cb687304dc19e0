/*
 * Checks a craftsman's page (PersonAty) and the user's own post list (MyShopAty) by opening them
 * the way the app does and tapping from their rows into the image viewer. viewerTitle builds
 * ImageListAty from whatever intent the tap recorded and returns its page title. Each tap check
 * therefore confirms both the target screen and the page it opened on. The tests rely on fixture
 * data on the test server from ShopTestBase, such as post ids, item counts and texts.
 */
package com.obberel.shop;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.activity.MainAty;
import com.obberel.bean.DataEntity;
import com.obberel.person.PersonAty;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends ShopTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the viewer a tap started and returns its "n/size" title and the post it shows. */
    private static String viewerTitle(Intent next) {
        // The class is checked before building, so a tap that started the wrong screen fails on
        // the class name and not inside the build.
        assertEquals(ImageListAty.class.getName(), next.getComponent().getClassName());
        ImageListAty viewer = Robolectric.buildActivity(ImageListAty.class, next).setup().get();
        return text(viewer.getWindow().getDecorView(), R.id.txt_title);
    }

    @Test
    public void aCraftsmansPageShowsProfilePostsAndProducts() throws Exception {
        login("13800000001", "pass1234");
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 1)).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        waitFor(() -> feed.getAdapter().getCount() == 3);
        // Row 2 is the last of the three loaded posts. Asking for it is expected to load the next
        // page, and the following wait needs at least six items.
        row(feed, 2);
        waitFor(() -> feed.getAdapter().getCount() >= 6);
        assertEquals(702, ((DataEntity) feed.getAdapter().getItem(5)).getId());
        // Tapping the author photo of post 702 (the sixth feed item) opens that author's
        // PersonAty.
        click(row(feed, 5), R.id.iamge_photo);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonAty.class.getName(), next.getComponent().getClassName());

        PersonAty person = Robolectric.buildActivity(PersonAty.class, next).setup().get();
        View screen = person.getWindow().getDecorView();
        ListView posts = (ListView) person.findViewById(R.id.listview);
        // The posts adapter is set only once the page's data arrives, so the test waits for it
        // before reading the profile and rows.
        waitFor(() -> posts.getAdapter() != null);
        assertEquals("陈玉工", text(screen, R.id.txt_author));
        assertEquals(View.VISIBLE, posts.getVisibility());
        assertEquals(1, posts.getAdapter().getCount());
        assertEquals("新雕的平安扣，素面。", text(row(posts, 0), R.id.txt_content));
        posts.performItemClick(row(posts, 0), 0, 0);
        // Tapping the single post opens the viewer on its only image, so the title is 1/1.
        assertEquals("1/1", viewerTitle(shadowOf(person).getNextStartedActivity()));

        assertEquals("作品", text(screen, R.id.txt_zp));
        // Clicking the products tab swaps the views: the products grid becomes visible and the
        // posts list goes to GONE.
        click(screen, R.id.linear_zp);
        GridView products = (GridView) person.findViewById(R.id.gridview);
        waitFor(() -> products.getAdapter() != null);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, posts.getVisibility());
        assertEquals(3, products.getAdapter().getCount());
        // getView with no convertView builds the second product's view without laying out the
        // grid, so its title can be read.
        assertEquals("青玉山子", text(products.getAdapter().getView(1, null, products), R.id.txt_title));
        // The click passes a null view, so only the position and id reach the grid's listener.
        products.performItemClick(null, 1, 1);
        Intent tapped = shadowOf(person).getNextStartedActivity();
        // The product is passed to the viewer as the parcelable extra "bean"; index 1 is product
        // 952.
        assertEquals(952, ((DataEntity) tapped.getParcelableExtra("bean")).getId());
        assertEquals("1/1", viewerTitle(tapped));
    }

    @Test
    public void myPostsListsTheUsersPosts() throws Exception {
        login("13800000001", "pass1234");
        MyShopAty mine = Robolectric.buildActivity(MyShopAty.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listView);
        // This user has two posts, listed in the order asserted below.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("周末逛市场，随手一拍。", text(row(list, 0), R.id.txt_content));
        assertEquals("老家翻出来的木盒，不知道什么料。", text(row(list, 1), R.id.txt_content));
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("1/1", viewerTitle(shadowOf(mine).getNextStartedActivity()));
        refreshFails(list);
    }

    @Test
    public void aRowOfMyPostsShowsItsImagesOnceWhenBoundAgain() throws Exception {
        // A different user is logged in, one who has exactly one post.
        login("13800000008", "pass1234");
        MyShopAty mine = Robolectric.buildActivity(MyShopAty.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        // Binds position 0 again into the row view it already uses, as a recycled row would be.
        // The image strip must still hold one child, so binding does not add the images a second
        // time.
        list.getAdapter().getView(0, row, list);
        LinearLayout images = (LinearLayout) row.findViewById(R.id.linear_img);
        assertEquals(1, images.getChildCount());
        assertEquals(View.VISIBLE, images.getChildAt(0).findViewById(R.id.iamge_url4).getVisibility());
    }
}
