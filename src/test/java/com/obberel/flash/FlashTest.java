package com.obberel.flash;

import android.app.Dialog;
import android.content.Intent;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

import static com.obberel.category.KnowledgeTest.rows;
import static com.obberel.category.KnowledgeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlashTest extends ServerTest {

    private static Intent started(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** An item's detail screen, once the item is shown. */
    private static FlashDetailAty openItem(Intent intent) {
        FlashDetailAty detail = Robolectric.buildActivity(FlashDetailAty.class, intent).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        return detail;
    }

    @Test
    public void campaignsThenItemsThenItemDetailAndBuy() throws Exception {
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 3)).setup().get();
        ZrcListView campaigns = (ZrcListView) main.findViewById(R.id.listview);
        waitFor(() -> rows(campaigns) >= 3 && campaigns.getChildCount() > 0);
        assertEquals("玉石专场", text(campaigns.getChildAt(0), R.id.txt_name));
        campaigns.setSelection(campaigns.getCount() - 1);
        waitFor(() -> rows(campaigns) == 4);

        campaigns.performItemClick(null, 0, 0);
        Intent itemsIntent = started(main, FlashListAty.class);
        assertEquals("501", itemsIntent.getStringExtra("id"));
        FlashListAty items = Robolectric.buildActivity(FlashListAty.class, itemsIntent).setup().get();
        assertEquals("玉石专场", text(items.getWindow().getDecorView(), R.id.txt_title));
        GridView grid = (GridView) items.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        Intent itemIntent = started(items, FlashDetailAty.class);
        assertEquals("601", itemIntent.getStringExtra("id"));

        FlashDetailAty detail = openItem(itemIntent);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("白玉平安扣", text(header, R.id.txt_name));
        assertEquals("￥199.00", text(header, R.id.txt_price));
        assertEquals("抢购中", text(header, R.id.txt_status));
        assertTrue(text(header, R.id.txt_time).endsWith("结束"));
        GridView details = (GridView) header.findViewById(R.id.grid_detail);
        assertEquals(2, details.getCount()); // the row with an empty value is left out
        assertEquals(1, rows(list)); // the introduction
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        GridView related = (GridView) footer.findViewById(R.id.gridview);
        assertEquals("青玉小山子", ((FlashListBean.FlashSaleItemsEntity) related.getItemAtPosition(0)).getName());

        // quantity: + + − − − stays at 0
        int[] taps = {R.id.iamge_add, R.id.iamge_add, R.id.iamge_reduce, R.id.iamge_reduce, R.id.iamge_reduce};
        String[] counts = {"1", "2", "1", "0", "0"};
        for (int i = 0; i < taps.length; i++) {
            click(detail, taps[i]);
            assertEquals(counts[i], text(detail.findViewById(R.id.rel_button), R.id.txt_count));
        }

        // logged out, buying opens the login screen
        click(detail, R.id.linear_buy);
        started(detail, LoginAty.class);

        login("13800000001", "pass1234");
        click(detail, R.id.linear_buy);
        assertEquals("请添加商品再去结算", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.iamge_add);
        click(detail, R.id.linear_buy);
        Intent order = started(detail, OrderAty.class);
        assertEquals("601", order.getStringExtra("id"));
        assertEquals("1", order.getStringExtra("count"));
        assertEquals("199.00", order.getStringExtra("price"));
        assertEquals("白玉平安扣", order.getStringExtra("name"));
        String thumb = call("GET", "api/flashsale/items/601", null, null).getJSONObject("flash_sale_item").getString("thumb_url");
        assertEquals(thumb, order.getStringExtra("http://ready.obberel.cn"));
    }

    @Test
    public void itemFavouriteNeedsLoginThenTogglesAndShareReportsThroughThePopup() throws Exception {
        Intent intent = new Intent().putExtra("tile", "白玉平安扣").putExtra("id", "601");
        FlashDetailAty detail = openItem(intent);
        click(detail, R.id.image_favourite);
        started(detail, LoginAty.class);

        login("13800000001", "pass1234");
        ActivityController<FlashDetailAty> controller = Robolectric.buildActivity(FlashDetailAty.class, intent).setup();
        detail = controller.get();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        click(detail, R.id.image_favourite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.image_favourite);
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.imgage_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.qqText).performClick();
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // back from the share, the user gets the share credits (120 + 5)
        controller.pause().resume();
        waitFor(() -> "恭喜您获得125积分".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String status(String id) {
        FlashDetailAty detail = openItem(new Intent().putExtra("id", id));
        ListView list = (ListView) detail.findViewById(R.id.listview);
        return text(list.getAdapter().getView(0, null, list), R.id.txt_status);
    }

    @Test
    public void statusFollowsTheCampaignTimesAndAMissingItemClosesTheLoadingDialog() {
        assertEquals("即将开始", status("605"));
        assertEquals("已结束", status("606"));

        Robolectric.buildActivity(FlashDetailAty.class, new Intent().putExtra("id", "999")).setup();
        Dialog loading = ShadowDialog.getLatestDialog(); // the loading dialog, closed once the 404 is in
        waitFor(() -> !loading.isShowing());
    }
}
