package com.obberel.shop;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberel.ServerTest;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zrc.widget.ZrcListView;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shop screens' tests: rows of a list as shown, popups, the server's view of a post. */
public abstract class ShopTestBase extends ServerTest {

    /** Scrolls a list to a row and returns the row's view as laid out on screen. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected String auth() {
        return SharedTools.getString("token_type", "") + " " + SharedTools.getString("access_token", "");
    }

    /** Pulls a list to refresh while the server fails, and waits for its refresh header to close. */
    protected void refreshFails(ListView list) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int top = list.getPaddingTop();
        String base = ResquestClient.BASE_URL;
        serverFails();
        ((ZrcListView) list).refresh();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return list.getPaddingTop() == top;
        });
        ResquestClient.BASE_URL = base;
    }

    /** The post as the server now has it (404 body when it is gone). */
    protected JSONObject tweet(int id) throws Exception {
        JSONObject o = call("GET", "api/tweets/" + id, null, null);
        return o.has("tweet") ? o.getJSONObject("tweet") : o;
    }
}
