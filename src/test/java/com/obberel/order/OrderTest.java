/*
 * Follows a purchase from the flash-sale detail through order confirmation, address choice and
 * payment for user 1, whom signIn logs in before each test. submitOrder rebuilds OrderAty with the
 * extras FlashDetailAty sends, pickAddress returns a chosen address through the activity-result
 * path, and the OrderPayAty started from the order screen is then submitted for Alipay or WeChat.
 * Setting the static PayTask.paid or WXAPIFactory.paid flag to true turns the same flow into a
 * successful payment. latestOrder and assertSuccessScreen then compare the server's newest order
 * with the success screen.
 */
package com.obberel.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.WuliuAty;
import com.obberel.address.AddressListAty;
import com.obberel.flash.FlashDetailAty;
import com.obberel.util.SharedTools;
import com.obberel.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends ServerTest {

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
    }

    @After
    public void unpaid() {
        // Both flags are static, so they outlive a test; resetting them to false after each one
        // keeps a paid flag set by one test from carrying into the next.
        PayTask.paid = false;
        WXAPIFactory.paid = false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the address row, picks the row at position in AddressListAty and hands the result back. */
    private static void pickAddress(OrderAty order, int position) {
        order.findViewById(R.id.rel_address).performClick();
        // The address row must start AddressListAty for a result with type set to true.
        // getNextStartedActivity is then called once to drain the same intent from the plain
        // started queue, so later reads of the next started activity see the pay intent rather
        // than this one.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AddressListAty.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("type", false));
        shadowOf(order).getNextStartedActivity();
        AddressListAty list = Robolectric.buildActivity(AddressListAty.class, pick.intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // The list must load exactly two addresses. Clicking a row in this mode finishes the list
        // with a result, and receiveResult feeds that code and intent back to OrderAty as its
        // activity result.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, position, position);
        assertTrue(list.isFinishing());
        shadowOf(order).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** OrderAty opened as FlashDetailAty opens it for one 白玉平安扣, address 1402, the pay icon tapped, submitted. */
    private static OrderPayAty submitOrder(int payIcon) {
        // Count, item id 601, price and name all travel as strings, as the detail screen sends
        // them, plus an image extra.
        Intent intent = new Intent().putExtra("count", "1").putExtra("id", "601").putExtra("price", "199.00")
                .putExtra("name", "白玉平安扣").putExtra("http://ready.obberel.cn", "http://images.example/seed/flash-601a.png");
        OrderAty order = Robolectric.buildActivity(OrderAty.class, intent).setup().get();
        pickAddress(order, 1);
        order.findViewById(payIcon).performClick();
        order.findViewById(R.id.txt_submit).performClick();
        // Submitting starts OrderPayAty directly, and its intent is used unchanged, so OrderPayAty
        // sees exactly what OrderAty put in it.
        Intent pay = shadowOf(order).getNextStartedActivity();
        return Robolectric.buildActivity(OrderPayAty.class, pay).setup().get();
    }

    private JSONObject latestOrder() throws Exception {
        // The test relies on the newest order being first, so index 0 is the order just placed.
        String auth = SharedTools.getString("token_type", "") + " " + SharedTools.getString("access_token", "");
        return call("GET", "api/user/orders", null, auth).getJSONArray("data").getJSONObject(0);
    }

    /**
     * The success screen must show the order id after 订单号: and a space, the single item at 199.00,
     * the picked address and the label of the gateway used.
     */
    private static void assertSuccessScreen(Intent intent, JSONObject order, String payLabel) {
        assertEquals(OrderSuccessAty.class.getName(), intent.getComponent().getClassName());
        OrderSuccessAty ok = Robolectric.buildActivity(OrderSuccessAty.class, intent).setup().get();
        assertEquals("订单号: " + order.optInt("id"), text(ok, R.id.txt_orderId));
        assertEquals("白玉平安扣", text(ok, R.id.txt_name));
        assertEquals("1", text(ok, R.id.txt_count));
        assertEquals("199.00", text(ok, R.id.txt_price));
        assertEquals("张三", text(ok, R.id.txt_order_name));
        assertEquals("13800000001", text(ok, R.id.txt_order_phone));
        assertEquals("中国杭州市西湖区示例街2号", text(ok, R.id.txt_order_address));
        assertEquals(payLabel, text(ok, R.id.txt_order_pay));
    }

    @Test
    public void confirmOrderFromFlashDetail() {
        // The detail list's first row shows the item name once loaded, so the test waits on that
        // text before tapping add and buy, which must start OrderAty.
        FlashDetailAty flash = Robolectric.buildActivity(FlashDetailAty.class, new Intent().putExtra("id", "601")).setup().get();
        ListView detail = (ListView) flash.findViewById(R.id.listview);
        waitFor(() -> detail.getAdapter() != null && "白玉平安扣".equals(((TextView) detail.getAdapter()
                .getView(0, null, detail).findViewById(R.id.txt_name)).getText().toString()));
        flash.findViewById(R.id.iamge_add).performClick();
        flash.findViewById(R.id.linear_buy).performClick();
        Intent toOrder = shadowOf(flash).getNextStartedActivity();
        assertEquals(OrderAty.class.getName(), toOrder.getComponent().getClassName());

        OrderAty order = Robolectric.buildActivity(OrderAty.class, toOrder).setup().get();
        assertEquals("白玉平安扣", text(order, R.id.txt_name));
        // Totals follow count times unit price: count 1 gives ￥199.00, one add gives 2 × 199.00 =
        // ￥398.00, and two reduces from 2 stop at 1, so the count never falls below 1.
        assertEquals("￥199.00", text(order, R.id.txt_price));
        assertEquals("实付款: ￥199.00", text(order, R.id.txt_total_price));
        order.findViewById(R.id.iamge_add).performClick();
        assertEquals("2", text(order, R.id.txt_count));
        assertEquals("实付款: ￥398.00", text(order, R.id.txt_total_price));
        order.findViewById(R.id.iamge_reduce).performClick();
        order.findViewById(R.id.iamge_reduce).performClick();
        assertEquals("1", text(order, R.id.txt_count));
        assertEquals("实付款: ￥199.00", text(order, R.id.txt_total_price));

        // Picking the second address fills the name, phone and address fields and hides the
        // no-address hint.
        pickAddress(order, 1);
        assertEquals("张三", text(order, R.id.txt_address_name));
        assertEquals("13800000001", text(order, R.id.txt_address_phone));
        assertEquals("中国杭州市西湖区示例街2号", text(order, R.id.txt_address));
        assertEquals(View.GONE, order.findViewById(R.id.txt_noaddress).getVisibility());

        order.findViewById(R.id.image_zfb).performClick();
        // The chosen gateway is read from the drawable resource its icon was created from;
        // btn_selected marks the selected one.
        assertEquals(R.drawable.btn_selected, shadowOf(((ImageView) order.findViewById(R.id.image_zfb)).getDrawable()).getCreatedFromResId());
        order.findViewById(R.id.txt_submit).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderPayAty.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries gateway appalipay, delivery 1402 from the picked address, count
        // 1, and a price formatted as 199.0 rather than the 199.00 extra it received.
        assertEquals("appalipay", pay.getStringExtra("paygate"));
        assertEquals("1402", pay.getStringExtra("delivery"));
        assertEquals("1", pay.getStringExtra("count"));
        assertEquals("199.0", pay.getStringExtra("price"));

        // Switching to the WeChat icon and submitting again must change the paygate extra to
        // appwechat.
        order.findViewById(R.id.image_wx).performClick();
        order.findViewById(R.id.txt_submit).performClick();
        assertEquals("appwechat", shadowOf(order).getNextStartedActivity().getStringExtra("paygate"));
    }

    @Test
    public void alipayUnpaidFailsThenPaidShowsSuccess() throws Exception {
        OrderPayAty pay = submitOrder(R.id.image_zfb);
        // Coming from the order screen, linear_zf is hidden, unlike the list's pay path, where it
        // shows.
        assertEquals(View.GONE, pay.findViewById(R.id.linear_zf).getVisibility());
        pay.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid attempt still leaves an order on the server: the newest one has status 1 and
        // item 601, and the pay screen stays open for another try.
        JSONObject order = latestOrder();
        assertEquals(1, order.getInt("status"));
        assertEquals(601, order.getJSONArray("items").getJSONObject(0).getInt("item_id"));
        assertFalse(pay.isFinishing());

        // With PayTask.paid set, a second order is placed; its pay screen finishes and its next
        // started intent must be OrderSuccessAty with the Alipay label.
        PayTask.paid = true;
        OrderPayAty paid = submitOrder(R.id.image_zfb);
        paid.findViewById(R.id.txt_submit).performClick();
        waitFor(paid::isFinishing);
        assertSuccessScreen(shadowOf(paid).getNextStartedActivity(), latestOrder(), "支付宝支付");
    }

    @Test
    public void wechatUnpaidFailsThenPaidShowsSuccess() throws Exception {
        OrderPayAty pay = submitOrder(R.id.image_wx);
        pay.findViewById(R.id.txt_submit).performClick();
        // The WeChat path answers through WXPayEntryActivity: the pay screen starts it, the test
        // builds it from that intent, and it shows the outcome toast and finishes.
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertEquals(1, latestOrder().getInt("status"));

        WXAPIFactory.paid = true;
        OrderPayAty paid = submitOrder(R.id.image_wx);
        paid.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
        WXPayEntryActivity ok = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(paid).getNextStartedActivity()).setup().get();
        // On success it is the entry activity, not the pay screen, that starts OrderSuccessAty.
        assertSuccessScreen(shadowOf(ok).getNextStartedActivity(), latestOrder(), "微信支付");
    }

    @Test
    public void wuliuScreenShowsItsLayout() {
        WuliuAty wuliu = Robolectric.buildActivity(WuliuAty.class).setup().get();
        // Only the layout is checked: the first child of the content root's first view group must
        // be a shown title reading 物流信息.
        ViewGroup content = (ViewGroup) wuliu.findViewById(android.R.id.content);
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("物流信息", title.getText().toString());
        assertTrue(title.isShown());
    }
}
