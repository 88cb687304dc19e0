/*
 * Exercises the delivery-address list and editor for the signed-in test user, who starts with two
 * addresses. The list opens each editor for a result; finishEditor waits for the editor to finish
 * with RESULT_OK, hands its result intent back to the list and waits for a new adapter, which is
 * how a reload is detected. Each step is checked on screen and against the server's address list,
 * fetched with the stored bearer token. Further tests cover the order in which the editor checks
 * required fields, and picking an address for an order screen.
 */
package com.obberel.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.address.bean.AddressListBean;
import com.obberel.order.OrderAty;
import com.obberel.util.SharedTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ServerTest {

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
    }

    private JSONArray serverAddresses() throws Exception {
        // The header is "Bearer " plus the stored access token; if none was stored, an empty token
        // is sent.
        return call("GET", "api/user/delivery-addresses", null, "Bearer " + SharedTools.getString("access_token", ""))
                .getJSONArray("user_delivery_addresses");
    }

    /**
     * Searches the full server list for the id and returns null once the id is gone, which the
     * delete steps rely on.
     */
    private JSONObject serverAddress(int id) throws Exception {
        JSONArray all = serverAddresses();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    private static AddressListAty openList(Intent intent) {
        final AddressListAty aty = Robolectric.buildActivity(AddressListAty.class, intent).setup().get();
        // A non-null adapter is the sign that the first load has arrived, so callers can read rows
        // straight away.
        waitFor(() -> list(aty).getAdapter() != null);
        return aty;
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row view for the position, so rows that are off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_address)).getText().toString();
    }

    /** Runs an editor opened from the list, hands its result back and waits for the reload. */
    private void finishEditor(final AddressListAty aty, Intent started, final Activity editor, final int rows) {
        waitFor(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The reload is recognised by identity: the list must install a new adapter rather than
        // update the old one, and only then is the row count checked.
        final ListAdapter before = list(aty).getAdapter();
        shadowOf(aty).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> list(aty).getAdapter() != before);
        assertEquals(rows, list(aty).getAdapter().getCount());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addWithWheelsEditAndDelete() throws Exception {
        AddressListAty aty = openList(new Intent());
        assertEquals(2, list(aty).getAdapter().getCount());

        // Add: the region comes from the wheels, the postcode from the district.
        aty.findViewById(R.id.txt_add).performClick();
        // The add button starts the editor for a result; the same intent is needed later to
        // deliver that result back to the list.
        Intent add = shadowOf(aty).getNextStartedActivityForResult().intent;
        EditAddressAty editor = Robolectric.buildActivity(EditAddressAty.class, add).setup().get();
        type(editor, R.id.eidt_user, "李四");
        type(editor, R.id.edit_phone, "13900000001");
        type(editor, R.id.edit_address, "科技园8号");
        editor.findViewById(R.id.txt_provice).performClick();
        // The region picker is a dialog with province, city and district wheels; items are chosen
        // by index, and OK writes the region text and fills the postcode from the district.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(1);
        wheels.findViewById(R.id.tv_ok).performClick();
        assertFalse(wheels.isShowing());
        assertEquals("广东省深圳市南山区", ((TextView) editor.findViewById(R.id.txt_provice)).getText().toString());
        assertEquals("518051", ((EditText) editor.findViewById(R.id.edit_post)).getText().toString());
        // Reopened and cancelled, the wheels leave the picked region.
        editor.findViewById(R.id.txt_provice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Saving uses the region from the first pick; the new address becomes the third row and
        // the third server entry.
        editor.findViewById(R.id.txt_save).performClick();
        finishEditor(aty, add, editor, 3);
        assertEquals("广东省深圳市南山区科技园8号", rowText(list(aty), 2));
        JSONObject added = serverAddresses().getJSONObject(2);
        assertEquals("518051", added.getString("postcode"));
        // The id is kept to check its status after the edit and its removal after the delete.
        int newId = added.getInt("id");

        // Edit 1402 without touching the wheels: the region stays, the street changes, and it
        // stays a non-default address.
        shadowOf(list(aty)).performItemClick(1);
        // A row click opens the same editor in edit mode, with the edit title and the row's data
        // filled in, including its postcode.
        Intent edit = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals("编辑地址", edit.getStringExtra("tile"));
        editor = Robolectric.buildActivity(EditAddressAty.class, edit).setup().get();
        assertEquals("310012", ((EditText) editor.findViewById(R.id.edit_post)).getText().toString());
        // For address 1402 this view must be showing when the editor opens.
        assertTrue(editor.findViewById(R.id.img_push1).isShown());
        type(editor, R.id.edit_address, "示例街9号");
        editor.findViewById(R.id.txt_save).performClick();
        finishEditor(aty, edit, editor, 3);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("浙江省杭州市西湖区示例街9号", rowText(list(aty), 1));
        JSONObject edited = serverAddress(1402);
        assertEquals("西湖区", edited.getString("district"));
        assertEquals("示例街9号", edited.getString("street"));
        // The edited address keeps status 0 while the one added earlier still has 1, so saving one
        // address leaves another's status alone.
        assertEquals(0, edited.getInt("status"));
        assertEquals(1, serverAddress(newId).getInt("status"));

        // Delete the added one.
        shadowOf(list(aty)).performItemClick(2);
        // Deleting uses the same entry point; txt_delete finishes the editor with RESULT_OK, just
        // like a save.
        Intent del = shadowOf(aty).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(EditAddressAty.class, del).setup().get();
        editor.findViewById(R.id.txt_delete).performClick();
        finishEditor(aty, del, editor, 2);
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
        // serverAddress returns null once the id is no longer listed.
        assertEquals(null, serverAddress(newId));

        // Deleting the last ones leaves an empty list.
        for (int rows = 1; rows >= 0; rows--) {
            shadowOf(list(aty)).performItemClick(0);
            del = shadowOf(aty).getNextStartedActivityForResult().intent;
            editor = Robolectric.buildActivity(EditAddressAty.class, del).setup().get();
            editor.findViewById(R.id.txt_delete).performClick();
            finishEditor(aty, del, editor, rows);
        }
    }

    @Test
    public void incompleteAddressIsRefused() {
        // Only a title extra is given, so the editor opens as a new, blank address.
        EditAddressAty editor = Robolectric.buildActivity(EditAddressAty.class,
                new Intent().putExtra("tile", "新增地址")).setup().get();
        // The required fields are checked in a fixed order (contact, then the address with its
        // region, then the phone), and each save reports only the first failing check.
        editor.findViewById(R.id.txt_save).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.eidt_user, "李四");
        type(editor, R.id.edit_address, "科技园8号");
        editor.findViewById(R.id.txt_save).performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.txt_provice).performClick();
        // OK without turning the wheels takes the first item of each wheel, whose postcode is
        // 100010.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("100010", ((EditText) editor.findViewById(R.id.edit_post)).getText().toString());
        editor.findViewById(R.id.txt_save).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // None of the refused saves finished the editor.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void orderPicksAnAddressFromTheList() {
        // The order screen for product 601, with the count and price passed as strings.
        Intent order = new Intent().putExtra("id", "601").putExtra("count", "1").putExtra("price", "19900")
                .putExtra("name", "白玉平安扣");
        OrderAty orderAty = Robolectric.buildActivity(OrderAty.class, order).setup().get();
        orderAty.findViewById(R.id.rel_address).performClick();
        // Tapping the address area starts the address list for a result.
        Intent pick = shadowOf(orderAty).getNextStartedActivityForResult().intent;
        assertEquals(AddressListAty.class.getName(), pick.getComponent().getClassName());

        AddressListAty aty = openList(pick);
        // When the list is opened this way, a row click finishes it with RESULT_OK and the chosen
        // address as the parcelable "bean" instead of opening an editor; row 1 is address 1402.
        shadowOf(list(aty)).performItemClick(1);
        assertTrue(aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        Intent result = shadowOf(aty).getResultIntent();
        AddressListBean.UserDeliveryAddressesEntity bean = result.getParcelableExtra("bean");
        assertEquals(1402, bean.getId());

        // Feeding the result back fills in the order's contact name and address text, which ends
        // with the district and street of 1402.
        shadowOf(orderAty).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("张三", ((TextView) orderAty.findViewById(R.id.txt_address_name)).getText().toString());
        assertTrue(((TextView) orderAty.findViewById(R.id.txt_address)).getText().toString().endsWith("西湖区示例街2号"));
    }
}
