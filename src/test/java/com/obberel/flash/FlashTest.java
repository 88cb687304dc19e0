/*
 * Drives the flash sale screens through their chain: the campaign list on main tab 3, the item
 * grid of a campaign, the item detail, and the order screen that buying opens. Most tests use the
 * shared test server. Two start their own HttpServer through answering, which moves the static
 * ResquestClient.BASE_URL to it; those tests stop that server in finally. The tests check the
 * quantity buttons, that buying and favouriting need login, favourite toggling, the share popup
 * and the credits granted on returning, and the status text for the campaign times. They also
 * check that loading dialogs and the list's pull header and load-more footer close when a request
 * fails, including on a 404, a 502 text body and a 500 JSON error.
 */
package com.obberel.flash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.MainAty;
import com.obberel.flash.bean.FlashListBean;
import com.obberel.login.LoginAty;
import com.obberel.order.OrderAty;
import com.obberel.util.ResquestClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import zrc.widget.ZrcListView;

import static com.obberel.category.KnowledgeTest.rows;
import static com.obberel.category.KnowledgeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlashTest extends ServerTest {

    /**
     * Takes the next started intent off the activity's queue and fails unless it targets the
     * expected class; the intent is returned for checks on its extras.
     */
    private static Intent started(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Points the app at a server whose answer to a path is answer(path): the status, a space, the body. */
    private static HttpServer answering(Function<String, String> answer) throws IOException {
        // Port 0 lets the system pick a free port, which is read back when BASE_URL is set.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            // Splits at the first space only, so the body may contain spaces: "502 Bad Gateway"
            // gives status 502 and body "Bad Gateway".
            String[] reply = answer.apply(ex.getRequestURI().getPath()).split(" ", 2);
            // The content length is the UTF-8 byte count, not the character count, because Chinese
            // characters take more than one byte.
            byte[] body = reply[1].getBytes("UTF-8");
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // The trailing slash lets the app's relative paths append directly to the base.
        ResquestClient.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        return other;
    }

    /** Moves the clock on until the list's pull header and load-more footer are both closed. */
    public static void waitClosed(ZrcListView list) {
        waitFor(() -> {
            // Each check moves the main looper on by one second so delayed header and footer
            // animations can run; zero top and bottom padding is taken as both being closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getPaddingTop() == 0 && list.getPaddingBottom() == 0;
        });
    }

    /** An item's detail screen, once the item is shown. */
    private static FlashDetailAty openItem(Intent intent) {
        FlashDetailAty detail = Robolectric.buildActivity(FlashDetailAty.class, intent).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // The header is added once the item has loaded, so a count of 1 marks the screen as ready.
        waitFor(() -> list.getHeaderViewsCount() == 1);
        return detail;
    }

    @Test
    public void campaignsThenItemsThenItemDetailAndBuy() throws Exception {
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 3)).setup().get();
        ZrcListView campaigns = (ZrcListView) main.findViewById(R.id.listview);
        // Child count above zero means the list has laid out rows, so getChildAt(0) is not null.
        waitFor(() -> rows(campaigns) >= 3 && campaigns.getChildCount() > 0);
        assertEquals("玉石专场", text(campaigns.getChildAt(0), R.id.txt_name));
        // Selecting the last position asks for the next page, taking the campaigns from 3 to 4.
        campaigns.setSelection(campaigns.getCount() - 1);
        waitFor(() -> rows(campaigns) == 4);

        campaigns.performItemClick(null, 0, 0);
        Intent itemsIntent = started(main, FlashListAty.class);
        assertEquals("501", itemsIntent.getStringExtra("id"));
        FlashListAty items = Robolectric.buildActivity(FlashListAty.class, itemsIntent).setup().get();
        assertEquals("玉石专场", text(items.getWindow().getDecorView(), R.id.txt_title));
        GridView grid = (GridView) items.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Campaign 501 has two items on the server.
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        Intent itemIntent = started(items, FlashDetailAty.class);
        assertEquals("601", itemIntent.getStringExtra("id"));

        FlashDetailAty detail = openItem(itemIntent);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Adapter position 0 is the detail header holding name, price, status, time and the
        // details grid.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("白玉平安扣", text(header, R.id.txt_name));
        assertEquals("￥199.00", text(header, R.id.txt_price));
        assertEquals("抢购中", text(header, R.id.txt_status));
        assertTrue(text(header, R.id.txt_time).endsWith("结束"));
        GridView details = (GridView) header.findViewById(R.id.grid_detail);
        assertEquals(2, details.getCount()); // the row with an empty value is left out
        assertEquals(1, rows(list)); // the introduction
        // The last adapter position is the footer, whose grid lists related items.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        GridView related = (GridView) footer.findViewById(R.id.gridview);
        assertEquals("青玉小山子", ((FlashListBean.FlashSaleItemsEntity) related.getItemAtPosition(0)).getName());

        // quantity: + + − − − stays at 0
        int[] taps = {R.id.iamge_add, R.id.iamge_add, R.id.iamge_reduce, R.id.iamge_reduce, R.id.iamge_reduce};
        String[] counts = {"1", "2", "1", "0", "0"};
        for (int i = 0; i < taps.length; i++) {
            click(detail, taps[i]);
            // The count text is looked up inside rel_button, where the add and reduce buttons sit.
            assertEquals(counts[i], text(detail.findViewById(R.id.rel_button), R.id.txt_count));
        }

        // logged out, buying opens the login screen
        click(detail, R.id.linear_buy);
        started(detail, LoginAty.class);

        // Login happens while the detail screen stays open, so the next buy tap reads the login
        // state at the time of the click.
        login("13800000001", "pass1234");
        click(detail, R.id.linear_buy);
        // With a count of 0, buying shows a toast instead of starting the order screen.
        assertEquals("请添加商品再去结算", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.iamge_add);
        click(detail, R.id.linear_buy);
        Intent order = started(detail, OrderAty.class);
        assertEquals("601", order.getStringExtra("id"));
        assertEquals("1", order.getStringExtra("count"));
        assertEquals("199.00", order.getStringExtra("price"));
        assertEquals("白玉平安扣", order.getStringExtra("name"));
        // The thumb URL is read from the server directly so it can be compared with what the order
        // intent carries.
        String thumb = call("GET", "api/flashsale/items/601", null, null).getJSONObject("flash_sale_item").getString("thumb_url");
        assertEquals(thumb, order.getStringExtra("http://ready.obberel.cn"));
    }

    @Test
    public void itemFavouriteNeedsLoginThenTogglesAndShareReportsThroughThePopup() throws Exception {
        // The same extras the grid tap sends; "tile" is the key the app reads.
        Intent intent = new Intent().putExtra("tile", "白玉平安扣").putExtra("id", "601");
        FlashDetailAty detail = openItem(intent);
        click(detail, R.id.image_favourite);
        started(detail, LoginAty.class);

        login("13800000001", "pass1234");
        // A fresh screen after login; the controller is kept so pause and resume can imitate
        // leaving and coming back.
        ActivityController<FlashDetailAty> controller = Robolectric.buildActivity(FlashDetailAty.class, intent).setup();
        detail = controller.get();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        click(detail, R.id.image_favourite);
        // The first tap adds the favourite and the second removes it; each waits for its toast,
        // since both go through the server.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.image_favourite);
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // back from another screen without a share: no share credits
        controller.pause().resume();
        settle(1000);
        // The toast is unchanged after the resume, so no credit message was shown.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.imgage_menu);
        // The popup is read from the application shadow, which records the latest shown popup
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The share reports success at once and dismisses the popup.
        popup.getContentView().findViewById(R.id.qqText).performClick();
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // back from the share, the user gets the share credits (120 + 5)
        controller.pause().resume();
        waitFor(() -> "恭喜您获得125积分".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String status(String id) {
        // Opens the detail for an id and returns the header's status text, which depends on the
        // campaign's times.
        FlashDetailAty detail = openItem(new Intent().putExtra("id", id));
        ListView list = (ListView) detail.findViewById(R.id.listview);
        return text(list.getAdapter().getView(0, null, list), R.id.txt_status);
    }

    @Test
    public void statusFollowsTheCampaignTimesAndAMissingItemClosesTheLoadingDialog() {
        assertEquals("即将开始", status("605"));
        // 605's campaign has not started yet and 606's has ended.
        assertEquals("已结束", status("606")); // 606 has no introduction: the header is still shown

        // No item 999 exists on the server, so the detail request returns 404.
        ActivityController<FlashDetailAty> missing = Robolectric.buildActivity(FlashDetailAty.class, new Intent().putExtra("id", "999")).setup();
        Dialog loading = ShadowDialog.getLatestDialog(); // the loading dialog, closed once the 404 is in
        waitFor(() -> !loading.isShowing());
        // without the item the share menu still opens, and coming back from the share is no crash
        click(missing.get(), R.id.imgage_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qqText).performClick();
        missing.pause().resume();
        settle(500);
    }

    @Test
    public void itemsFromAnArrayBodyAndATextErrorClosesTheLoadingDialog() throws Exception {
        // A one-element array so the lambda sees later changes; this body is a bare JSON array,
        // not an object.
        String[] reply = {"200 [{\"id\":601,\"name\":\"白玉平安扣\",\"price\":19900}]"};
        HttpServer other = answering(path -> reply[0]);
        try {
            Intent intent = new Intent().putExtra("tile", "玉石专场").putExtra("id", "501");
            GridView grid = (GridView) Robolectric.buildActivity(FlashListAty.class, intent).setup().get().findViewById(R.id.gridview);
            waitFor(() -> grid.getAdapter() != null);
            assertEquals("白玉平安扣", ((FlashListBean.FlashSaleItemsEntity) grid.getItemAtPosition(0)).getName());

            // From here every request gets a 502 with a plain-text body, which is not JSON.
            reply[0] = "502 Bad Gateway";
            Robolectric.buildActivity(FlashListAty.class, intent).setup();
            // The latest dialog is the loading dialog of the list screen just built; it must close
            // after the error.
            Dialog listLoading = ShadowDialog.getLatestDialog();
            waitFor(() -> !listLoading.isShowing());
            // The detail request goes to the same server and also gets the 502.
            Robolectric.buildActivity(FlashDetailAty.class, new Intent().putExtra("id", "601")).setup();
            Dialog itemLoading = ShadowDialog.getLatestDialog();
            waitFor(() -> !itemLoading.isShowing());
        } finally {
            // A delay of 0 stops the server at once.
            other.stop(0);
        }
    }

    @Test
    public void campaignListsLeaveTheirLoadingStateWhenARequestFails() throws Exception {
        String error = "500 {\"message\":\"Server Error\"}";
        String[] campaigns = {error};
        // Counts requests to any path not ending in "campaigns", that is, requests for the next
        // page.
        AtomicInteger nextAsked = new AtomicInteger();
        HttpServer other = answering(path -> {
            if (path.endsWith("campaigns")) {
                return campaigns[0];
            }
            nextAsked.incrementAndGet();
            return error;
        });
        try {
            // the first page fails
            waitClosed((ZrcListView) Robolectric.buildActivity(FlashSpecialAty.class).setup().get().findViewById(R.id.listview));

            // the first page loads, the next one fails
            campaigns[0] = "200 {\"current_page\":1,\"next_page_url\":\"" + ResquestClient.BASE_URL + "next\",\"data\":[{\"id\":501,\"name\":\"玉石专场\"}]}";
            MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 3)).setup().get();
            ZrcListView list = (ZrcListView) main.findViewById(R.id.listview);
            // Waits until the next page has been asked for, so waitClosed does not pass before the
            // load-more starts.
            waitFor(() -> nextAsked.get() == 1);
            waitClosed(list);
            // Only the first page's single campaign remains after the next page fails.
            assertEquals(1, rows(list));
        } finally {
            other.stop(0);
        }
    }
}
