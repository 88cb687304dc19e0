/*
 * Checks the order list screen against the server: how each order status maps to a label and
 * buttons, that loaded pages and failed loads end the refresh state, and what the per-row buttons
 * start. Most tests sign in as user 1 and, through the cart and checkout endpoints, place one
 * fresh unpaid order, which the tests expect at position 0. openList waits for the first page, row
 * scrolls a position on screen and returns its child view, and label reads that row's status text.
 * The auth value saved while signing in is reused for direct server calls that confirm what the
 * screen shows.
 */
package com.obberel.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.WebAty;
import com.obberel.order.bean.TempPayBean;
import com.obberel.util.SharedTools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

import static com.obberel.flash.FlashTest.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends ServerTest {

    /**
     * Set only by signInWithWaitingOrder; a test that skips that helper leaves it null.
     */
    private String auth;

    /** Signs in as user 1 (4 past orders in the seed) and makes a waiting order of 2 品茗杯一对. */
    private int signInWithWaitingOrder() throws Exception {
        login("13800000001", "pass1234");
        auth = SharedTools.getString("token_type", "") + " " + SharedTools.getString("access_token", "");
        // Adds two of flash-sale item 604 to the cart, then checks out with delivery 1401 and the
        // appwechat gateway; the returned order_id is the id row 0 must show.
        call("POST", "api/shopcart", "type=flash_sale&id=604&count=2", auth);
        return call("POST", "api/shopcart/checkout", "delivery=1401&paygate=appwechat", auth).getInt("order_id");
    }

    /** Opens the list and waits for its first page (3 orders). */
    private static OrderListAty openList() {
        OrderListAty list = Robolectric.buildActivity(OrderListAty.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // The adapter may still be null when the screen opens, so it is checked before its count;
        // the count can already be above 3 if the next page followed.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        return list;
    }

    /** Scrolls the order at position into view and returns its row on screen. */
    private static View row(OrderListAty list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // Adapter positions include header views while getChildAt counts only visible children, so
        // the position is shifted by the header count, selected to scroll it on screen, and made
        // relative to the first visible position. With one header, order 3 is list position 4; if
        // position 2 is first visible, the row is child 2.
        int p = position + lv.getHeaderViewsCount();
        lv.setSelection(p);
        // Runs pending main-thread work so the selection has been laid out before children are
        // read.
        settle(0);
        return lv.getChildAt(p - lv.getFirstVisiblePosition());
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.txt_order_status)).getText().toString();
    }

    @Test
    public void listsOrdersWithStatusLabelsAcrossPages() throws Exception {
        int waiting = signInWithWaitingOrder();
        OrderListAty list = openList();
        ListView lv = (ListView) list.findViewById(R.id.listView);
        assertTrue(lv.getAdapter().getCount() >= 3); // the second page may follow at once
        String[] labels = {"等待付款", "已支付", "待收货", "已收货", "支付超时"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], label(row(list, i)));
            // The first page carries three orders; after the third label the test waits for the
            // second page to bring the count to five before reading rows 3 and 4.
            if (i == 2) {
                waitFor(() -> lv.getAdapter().getCount() == 5);
            }
        }
        // Row 0 is the order just placed: its id, a count of 2 and a visible cancel button, while
        // the received order at position 3 hides txt_show.
        View first = row(list, 0);
        assertEquals("订单号:" + waiting, ((TextView) first.findViewById(R.id.txt_orderId)).getText().toString());
        assertEquals("购买数量:2", ((TextView) first.findViewById(R.id.txt_count)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_delete).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.txt_show).getVisibility());
        // a row that showed pay and cancel, reused for the timed-out order, shows neither
        View reused = lv.getAdapter().getView(4, lv.getAdapter().getView(0, null, lv), lv);
        // Passing row 0's view as convertView makes the adapter rebind it, so any visibility left
        // unset would carry over from the waiting order.
        assertEquals(View.GONE, reused.findViewById(R.id.txt_show).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.txt_delete).getVisibility());
    }

    @Test
    public void failedLoadClosesTheRefreshHeader() {
        // signed out, the orders request fails with a 401
        OrderListAty list = Robolectric.buildActivity(OrderListAty.class).setup().get();
        // waitClosed comes from FlashTest and takes the list as a ZrcListView, whose header must
        // close even though the load failed.
        waitClosed((ZrcListView) list.findViewById(R.id.listView));
    }

    @Test
    public void cancelAfterConfirmMarksOrderCancelled() throws Exception {
        int waiting = signInWithWaitingOrder();
        OrderListAty list = openList();
        row(list, 0).findViewById(R.id.txt_delete).performClick();
        // The first confirm is dismissed with the negative button, which must leave the order
        // waiting: 等待付款 on screen and status 1 on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertEquals("等待付款", label(row(list, 0)));
        assertEquals(1, call("GET", "api/user/orders", null, auth).getJSONArray("data").getJSONObject(0).getInt("status"));

        row(list, 0).findViewById(R.id.txt_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消订单吗？", shadowOf(dialog).getMessage().toString());
        // Confirming with the positive button cancels: the label turns 已取消 and the server's first
        // order is still this one, now with status 3.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> label(row(list, 0)).equals("已取消"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = call("GET", "api/user/orders", null, auth).getJSONArray("data").getJSONObject(0);
        assertEquals(waiting, order.getInt("id"));
        assertEquals(3, order.getInt("status"));
    }

    @Test
    public void payOnWaitingOrderOpensPayScreenWithTheOrder() throws Exception {
        int waiting = signInWithWaitingOrder();
        OrderListAty list = openList();
        // On a waiting order txt_show acts as the pay button; the started intent carries from set
        // to OrderListAty and a TempPayBean parcelable with the order's id, total, title and
        // address.
        row(list, 0).findViewById(R.id.txt_show).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPayAty.class.getName(), intent.getComponent().getClassName());
        assertEquals("OrderListAty", intent.getStringExtra("from"));
        TempPayBean bean = intent.getParcelableExtra("bean");
        assertEquals("" + waiting, bean.getOrder_id());
        assertEquals("198.00", bean.getOrder_price());
        assertEquals("品茗杯一对", bean.getOrder_title());
        assertEquals("中国北京市东城区样例路1号", bean.getOrder_addrss());

        // From the list the pay screen shows its gateway panel linear_zf; choosing image_zfb and
        // submitting is expected to end with 支付失败.
        OrderPayAty pay = Robolectric.buildActivity(OrderPayAty.class, intent).setup().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.linear_zf).getVisibility());
        pay.findViewById(R.id.image_zfb).performClick();
        pay.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trackingOpensLinkOrSaysThereIsNone() throws Exception {
        login("13800000001", "pass1234");
        OrderListAty list = openList();
        // Without the extra waiting order, rows 0 and 1 are seed orders: the first has tracking
        // and opens WebAty with its uri extra, the second has none, so nothing is started and only
        // a toast appears.
        row(list, 0).findViewById(R.id.txt_show).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/kuaidi/1501", web.getStringExtra("uri"));

        row(list, 1).findViewById(R.id.txt_show).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("暂时没有物流信息,请稍后", ShadowToast.getTextOfLatestToast());
    }
}
