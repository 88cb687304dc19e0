/*
 * Tests the account screen for a logged-in user. Setup logs in, caches the server's profile the
 * way the me tab does, and only then opens AccountAty, which reads that cache. Each field is
 * edited through its own path (a sex dialog, editor screens started for a result, an SMS code for
 * the phone, an image pick for the avatar), and each change is checked both on the screen and on
 * the server. Other tests cover a screen with no cached profile, refusal of empty edits, the three
 * ways an avatar change can fail, and a logout that clears stored values and the token header.
 * Media serves the MediaStore rows the image pick needs.
 */
package com.obberel.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.login.bean.UserBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {
    private AccountAty account;

    @Before
    public void openAccount() throws Exception {
        login("13800000001", "pass1234");
        // The me tab caches the profile this way (MyinfoFragment) before the account screen opens.
        JSONObject user = call("GET", "api/user", null, auth());
        UserBean bean = JSON.parseObject(user.toString(), UserBean.class);
        SharedTools.setUserBean(bean);
        // Sex is cached separately as an int, apart from the user bean.
        SharedTools.setInt("sex", bean.getUser().getSex());
        account = Robolectric.buildActivity(AccountAty.class).setup().get();
    }

    private static String auth() {
        return "Bearer " + SharedTools.getString("access_token", "");
    }

    private JSONObject me() throws Exception {
        // Fetches the profile from the server on each call, so checks see what was actually saved.
        return call("GET", "api/user", null, auth()).getJSONObject("user");
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    /** Opens the editor a row starts, lets edit fill it and save, and hands its result back. */
    private void edit(int row, Class<? extends Activity> screen, Edit edit) throws Exception {
        account.findViewById(row).performClick();
        // The row starts its editor for a result; the intent is reused below to build the editor
        // and to hand back its result.
        Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        final Activity editor = Robolectric.buildActivity(screen, intent).setup().get();
        edit.fill(editor);
        editor.findViewById(R.id.txt_save).performClick();
        // Saving finishes the editor; the wait covers a save that ends only after a reply arrives.
        waitFor(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's result intent to the account screen, as returning from the editor
        // would.
        shadowOf(account).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    interface Edit {
        /**
         * fill may throw because the phone edit waits for the SMS code.
         */
        void fill(Activity editor) throws Exception;
    }

    @Test
    public void profileIsShownAndEachFieldIsSaved() throws Exception {
        assertEquals("藏友小张", text(R.id.txt_name));
        assertEquals("13800000001", text(R.id.txt_phone));

        account.findViewById(R.id.rel_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 is shown as "女" and stored on the server as sex 2.
        shadowOf(sex).clickOnItem(1);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(R.id.txt_sex));
        assertEquals(2, me().getInt("sex"));

        edit(R.id.rel_name, EditUserAty.class, e -> ((EditText) e.findViewById(R.id.eidt_user)).setText("小张新名"));
        assertEquals("小张新名", text(R.id.txt_name));
        assertEquals("小张新名", me().getString("name"));
        // The stored user id stays "1" after the name change.
        assertEquals("1", SharedTools.getString("id", ""));

        edit(R.id.rel_phone, EditUserAty.class, e -> {
            ((EditText) e.findViewById(R.id.eidt_user)).setText("13900000077");
            // Asks the server for an SMS code for the new number, read back through
            // server.smsCode.
            e.findViewById(R.id.btn_auth).performClick();
            waitFor(() -> server.smsCode("13900000077") != null);
            ((EditText) e.findViewById(R.id.edit_auth)).setText(server.smsCode("13900000077"));
        });
        assertEquals("13900000077", text(R.id.txt_phone));
        assertEquals("13900000077", me().getString("mobile"));

        // Area and about share EditAccountAty; area uses the eidt_user field and about uses
        // eidt_des.
        edit(R.id.rel_area, EditAccountAty.class, e -> ((EditText) e.findViewById(R.id.eidt_user)).setText("杭州"));
        assertEquals("杭州", text(R.id.txt_area));
        edit(R.id.rel_pro, EditAccountAty.class, e -> ((EditText) e.findViewById(R.id.eidt_des)).setText("爱玉之人"));
        assertEquals("爱玉之人", text(R.id.txt_pro));
        JSONObject user = me();
        assertEquals("杭州", user.getString("location"));
        assertEquals("爱玉之人", user.getString("about"));
    }

    @Test
    public void opensWithoutACachedProfile() {
        SharedTools.remove();
        AccountAty bare = Robolectric.buildActivity(AccountAty.class).setup().get();
        assertEquals("", ((TextView) bare.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void emptyEditsAreRefused() {
        // With type false the editor handles the nickname; with type true a mobile number, and
        // "139" is too short to pass.
        Intent name = new Intent().putExtra("tile", "修改昵称").putExtra("username", "").putExtra("type", false);
        Robolectric.buildActivity(EditUserAty.class, name).setup().get().findViewById(R.id.txt_save).performClick();
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        Intent mobile = new Intent().putExtra("tile", "修改手机号").putExtra("username", "139").putExtra("type", true);
        Robolectric.buildActivity(EditUserAty.class, mobile).setup().get().findViewById(R.id.txt_save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Intent about = new Intent().putExtra("tile", "个人简介").putExtra("type", true);
        Robolectric.buildActivity(EditAccountAty.class, about).setup().get().findViewById(R.id.txt_save).performClick();
        assertEquals("个人简介不能为空", ShadowToast.getTextOfLatestToast());
        Intent area = new Intent().putExtra("tile", "所在地").putExtra("type", false);
        Robolectric.buildActivity(EditAccountAty.class, area).setup().get().findViewById(R.id.txt_save).performClick();
        assertEquals("所在地不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsUploadedAndBecomesTheAvatar() throws Exception {
        // The picked image, 48 pixels wide, put into MediaStore for the run: a file and its row.
        File png = File.createTempFile("avatar", ".png");
        // A 48×30 image; the width of 48 is checked later to tell that the shown bitmap is this
        // image.
        ImageIO.write(new BufferedImage(48, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The file's bytes are compared later with what the upload host serves.
        byte[] bytes = Files.readAllBytes(png.toPath());
        // Registers Media under the MediaStore authority so the app's queries for the picked URI
        // reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        // DATA is the only stored column, so a query for DATA returns the file path.
        values.put(MediaStore.Images.Media.DATA, png.getPath());
        // Being the first insert, the row gets id 1 in the returned URI.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        account.findViewById(R.id.rel_image).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The server's avatar changes only after the token request, the upload and the avatar
        // update have all succeeded.
        waitFor(() -> me().getString("avatar").startsWith("http://cdn.app.example/u1/"));
        String avatar = me().getString("avatar");
        waitFor(() -> avatar.equals(SharedTools.getString("avatar", "")));
        // The uploaded file is fetched back and must match the picked file byte for byte.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
        final ImageView photo = (ImageView) account.findViewById(R.id.image_photo);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);

        // A failed step ends the change with a message: the token request (server closed), the
        // upload (upload host closed), the avatar update (server closed once the token was asked).
        String base = ResquestClient.BASE_URL;
        String closed = "http://127.0.0.1:1/";
        // Step 0 points the API at a closed port so the token request fails. Step 1 sets the proxy
        // port to 1 so the upload fails. Step 2 closes the API after the loading dialog shows, so
        // the avatar update fails.
        for (int step = 0; step < 3; step++) {
            ResquestClient.BASE_URL = step == 0 ? closed : base;
            // Apart from step 1, the proxy port is the test server's port, through which the
            // upload host is reached.
            System.setProperty("http.proxyPort", step == 1 ? "1" : String.valueOf(server.port()));
            // Clears older toasts so an earlier failure message cannot satisfy the wait.
            ShadowToast.reset();
            shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            final Dialog loading = ShadowDialog.getLatestDialog();
            if (step == 2) {
                ResquestClient.BASE_URL = closed;
            }
            waitFor(() -> !loading.isShowing() && "头像修改失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        ResquestClient.BASE_URL = base;
        // No failed attempt changed the avatar on the server.
        assertEquals(avatar, me().getString("avatar"));
    }

    /** MediaStore for the run: keeps inserted rows and answers queries for one of them. */
    public static class Media extends ContentProvider {
        /**
         * Inserted rows in order; a row's id is its 1-based position here.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the new size, so the first insert gives id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Id 1 maps to index 0; an id with no row would throw.
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            // A one-row cursor with only the requested columns; any column never inserted comes
            // back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted or updated; both report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void logoutClearsSessionAndTokenHeader() {
        final AtomicInteger status = new AtomicInteger();
        // With the token set, this request succeeds with 200 before logout.
        ResquestClient.get("api/user", handler(status));
        waitFor(() -> status.get() == 200);

        account.findViewById(R.id.txt_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm button queued before the checks.
        settle(0);
        assertTrue(account.isFinishing());
        // After logout, stored values read as "" rather than the given null default.
        assertEquals("", SharedTools.getString("access_token", null));
        assertEquals("", SharedTools.getString("name", null));
        assertEquals(null, SharedTools.getUserBean());

        status.set(0);
        ResquestClient.get("api/user", handler(status));
        waitFor(() -> status.get() != 0);
        // 401 shows the client no longer sends the token header.
        assertEquals(401, status.get());
    }

    private static TextHttpResponseHandler handler(final AtomicInteger status) {
        // Records the status code on success and on failure, so either ends the wait.
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, String body) {
                status.set(code);
            }

            @Override
            public void onFailure(int code, Header[] headers, String body, Throwable t) {
                status.set(code);
            }
        };
    }
}
