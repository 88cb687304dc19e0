/*
 * Tests the home tab of MainAty against the test server. Setup waits for a banner header and four
 * data rows. The first test checks the first row's text, which screen and id each row opens, taps
 * on the repeating banner gallery, and that a load-more adds three rows. The second checks that a
 * refresh goes back to four rows with one header. The third checks that a failed next page leaves
 * the footer padding and the rows unchanged. The helpers rows and tapRow skip header and footer
 * views so tests can use data-row indexes.
 */
package com.obberel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.ArticleAty;
import com.obberel.activity.MainAty;
import com.obberel.activity.WebAty;
import com.obberel.flash.FlashDetailAty;
import com.obberel.shop.ShopDetailAty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTest {
    private MainAty activity;
    private ZrcListView list;

    @Before
    public void showHome() {
        activity = Robolectric.buildActivity(MainAty.class).setup().get(); // tab 0: home
        list = (ZrcListView) activity.findViewById(R.id.listview);
        // The wait covers the adapter being set and the first page of four rows loaded.
        waitFor(() -> list.getAdapter() != null && rows() == 4);
    }

    private int rows() {
        // Data rows only: with 6 positions, 1 header and 1 footer, rows() is 4.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private Intent tapRow(int row) {
        // Adapter positions count headers first, so data row 0 sits at the header count.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsBannersAndRowsLoadsMoreAndOpensTheTappedRow() {
        // The first data row, inflated fresh from the adapter.
        View top = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("玉器保养小常识", ((TextView) top.findViewById(R.id.txt_name1)).getText().toString());
        assertEquals("45", ((TextView) top.findViewById(R.id.txt_count1)).getText().toString());
        Gallery gallery = (Gallery) activity.findViewById(R.id.banner_gallery);
        // the top row comes first, then the waters of api/home
        Intent article = tapRow(0);
        assertEquals(ArticleAty.class.getName(), article.getComponent().getClassName());
        assertEquals("104", article.getStringExtra("id"));
        // The second row opens the item with id 101, the same id as the first banner.
        assertEquals("101", tapRow(1).getStringExtra("id"));
        assertEquals(FlashDetailAty.class.getName(), tapRow(2).getComponent().getClassName());
        Intent tweet = tapRow(3);
        assertEquals(ShopDetailAty.class.getName(), tweet.getComponent().getClassName());
        assertEquals("702", tweet.getStringExtra("id"));

        // Gallery position 0 is the first banner.
        gallery.performItemClick(null, 0, 0);
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        // Five banners repeat along the gallery: position 9 gives 9 mod 5 = 4, the last banner,
        // which opens a web page.
        gallery.performItemClick(null, 9, 9); // the banners repeat: the 5th of 5

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/help/credits", web.getStringExtra("uri"));

        // Selecting the last position loads the next page, which brings three more rows, 4 + 3 =
        // 7.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows() == 7);
        // Row 5 is the second row of the appended page.
        assertEquals("105", tapRow(5).getStringExtra("id"));
    }

    @Test
    public void refreshReplacesTheRowsAndKeepsOneBanner() {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows() == 7);
        // Lets the load-more finish before refreshing.
        settle(1000);
        list.refresh();
        waitFor(() -> rows() == 4);
        // The refresh rebuilds the rows but must not add a second banner header.
        assertEquals(1, list.getHeaderViewsCount());
    }

    @Test
    public void aFailedPageStopsTheLoadMoreFooter() {
        // The padding before the load-more starts, to compare once the failed load is over.
        int bottom = list.getPaddingBottom();
        // With the server stopped, the next-page request fails.
        server.stop();
        list.setSelection(list.getCount() - 1); // the footer shows while the next page loads
        settle(1000);
        // The padding back at its starting value shows the footer was closed; the rows stay at 4.
        assertEquals(bottom, list.getPaddingBottom());
        assertEquals(4, rows());
    }
}
