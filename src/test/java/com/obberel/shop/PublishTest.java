/*
 * Tests publishing a post end to end under Robolectric. Photos are written as small PNGs and
 * registered in a fake MediaStore provider, Media. The picker (PictureAty) is opened from the shop
 * tab, its selection is confirmed into PublishShopAty, and tags are picked through RawAty screens.
 * The result is then checked on the shop feed and on the test server. Media keeps its rows in a
 * static list that its onCreate clears, and device() registers it again before each test, so every
 * test starts with an empty image store. Results that child activities would return are passed on
 * by hand with receiveResult, and failures come from pointing the HTTP proxy at a closed port or
 * from the base's serverFails.
 */
package com.obberel.shop;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.activity.MainAty;
import com.obberel.bean.DataEntity;
import com.obberel.shop.bean.FileUpdateBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends ShopTestBase {

    /** The device's image store for the run: rows put in by the test (oldest first), listed for the picker. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every Media instance and filled in insertion order. Each row's three values
         * line up with COLUMNS by index.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_MODIFIED};

        @Override
        public boolean onCreate() {
            // Clearing here ties the reset to provider setup, which device() runs before each
            // test.
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Reads the three columns from the values and answers with a uri ending in the new row
            // count, so the first insert gets 1.
            rows.add(new Object[]{v.getAsString(COLUMNS[0]), v.getAsString(COLUMNS[1]), v.getAsLong(COLUMNS[2])});
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) {
                if (args == null || Arrays.asList(args).contains(row[1])) {
                    c.addRow(row);
                }
            }
            return c;
        }

        /** scan_file (asked for when a camera intent names a file): hands the file's uri back as it is. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Ignores the method name and extras. arg has to be a file path, since new File throws
            // on null.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: there is no type, and deletes and updates
            // report zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void device() {
        // Registered under MediaStore.AUTHORITY, so the app's content resolver queries on image
        // uris reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Reports external storage as mounted and grants the write permission, so the app can use
        // storage during the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File png(File file, int rgb) throws Exception {
        // Builds a 16x12 image in one colour. Photos with different colours give different file
        // bytes, which the upload check in the first test relies on.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // mkdirs creates DCIM or the camera's folder if they don't exist yet, before ImageIO
        // writes the file.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A photo on the device, put into MediaStore as the gallery would. */
    private static File photo(String name, int rgb, long modified) throws Exception {
        // The file goes in the public DCIM directory. Its path, MIME type and modified time are
        // then inserted through the content resolver, which lands in Media.
        File f = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), rgb);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** The picker opened from the shop tab's publish button, once its grid shows. */
    private PictureAty picker() {
        MainAty main = Robolectric.buildActivity(MainAty.class, new Intent().putExtra("selectpage", 1)).setup().get();
        // The shop tab's publish button records an intent for the picker, and the picker is built
        // from that intent.
        click(main.getWindow().getDecorView(), R.id.imgage_menu);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureAty.class.getName(), next.getComponent().getClassName());
        PictureAty picker = Robolectric.buildActivity(PictureAty.class, next).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // The picker's grid adapter arrives later, so the helper waits for it before returning.
        waitFor(() -> grid.getAdapter() != null);
        return picker;
    }

    private static View cell(GridView grid, int position) {
        // The grid only has child views after it is measured and laid out, here at 480x800.
        // getChildAt counts only visible children, so the first visible position is subtracted:
        // position 9 with first visible 3 gives child 6.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static PublishShopAty publish(PictureAty picker) {
        click(picker.getWindow().getDecorView(), R.id.txt_confirm);
        // The picker starts publishing for a result. The test reads that request and builds
        // PublishShopAty from its intent.
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PublishShopAty.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PublishShopAty.class, next).setup().get();
    }

    /** Picks a tag in one of the three RawAty lists and hands the choice back to the publish screen. */
    private static void tag(PublishShopAty publish, int row, int index, String name) {
        click(publish.getWindow().getDecorView(), row);
        // The request's intent is kept so receiveResult can pair RawAty's answer with it.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        RawAty raw = Robolectric.buildActivity(RawAty.class, asked.intent).setup().get();
        ListView list = (ListView) raw.findViewById(R.id.listview);
        // Each tag list has three entries, loaded after the screen opens.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, index, index);
        // Picking an entry finishes RawAty at once with the tag in the "name" extra. Its result
        // code and intent are then delivered to the publish screen.
        assertTrue(raw.isFinishing());
        assertEquals(name, shadowOf(raw).getResultIntent().getStringExtra("name"));
        shadowOf(publish).receiveResult(asked.intent, shadowOf(raw).getResultCode(), shadowOf(raw).getResultIntent());
    }

    /** A file's bytes as fetched from url (through the proxy) or read from disk, for comparing. */
    private static String bytes(Object from) throws Exception {
        try (InputStream in = from instanceof File ? new java.io.FileInputStream((File) from) : new URL((String) from).openStream()) {
            // Base64 text lets file contents be compared as strings in a set. A File is read from
            // disk, and any other value is cast to a String url and fetched.
            return Base64.getEncoder().encodeToString(in.readAllBytes());
        }
    }

    @Test
    public void twoPickedImagesAreUploadedAndTheNewPostShowsOnTheShopTab() throws Exception {
        login("13800000001", "pass1234");
        // The modified times are 1000 and 2000, so newer is the more recent photo.
        File older = photo("older.png", 0xCC3333, 1000);
        File newer = photo("newer.png", 0x3333CC, 2000);
        PictureAty picker = picker();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // Three cells: the camera tile plus the two photos.
        assertEquals(3, grid.getAdapter().getCount());
        // The grid is set again 3 s later, still with one camera tile.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The count is still three after the refresh, so the camera tile is not added twice.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.take_photo).getVisibility());
        // The picker lists the newest photo first after the camera tile, although Media returns
        // rows oldest first.
        assertEquals(newer.getAbsolutePath(), ((FileUpdateBean) grid.getAdapter().getItem(1)).getFilePath());
        assertEquals(older.getAbsolutePath(), ((FileUpdateBean) grid.getAdapter().getItem(2)).getFilePath());
        click(cell(grid, 1), R.id.iamge_select);
        click(cell(grid, 2), R.id.iamge_select);
        // Selecting two photos shows 2 in the count.
        assertEquals("2", ((TextView) picker.findViewById(R.id.txt_count)).getText().toString());

        PublishShopAty publish = publish(picker);
        // Two image thumbnails plus the add tile; with nine images there is no add tile, as the
        // last test shows.
        assertEquals(3, ((LinearLayout) publish.findViewById(R.id.ll_content)).getChildCount());
        // Each call names the row that opens a tag list, the index to pick and the tag name
        // expected back. Three are picked, and the server later holds three tags.
        tag(publish, R.id.rel_cz, 0, "玉");
        tag(publish, R.id.rel_ks, 1, "壶");
        tag(publish, R.id.rel_intention, 1, "晒一晒");
        assertEquals("壶", ((TextView) publish.findViewById(R.id.txt_ks)).getText().toString());
        ((TextView) publish.findViewById(R.id.edit_content)).setText("两张新拍的");
        ((TextView) publish.findViewById(R.id.edit_price)).setText("66");
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        // Saving works in the background. The test waits for the publish screen to finish, then
        // for the success toast.
        waitFor(publish::isFinishing);
        assertEquals("发表晒宝成功", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(MainAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("selectpage", 0));
        // After publishing, the app goes back to MainAty on the shop tab (selectpage 1) with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainAty main = Robolectric.buildActivity(MainAty.class, next).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // The new post is the first feed item, with its text and both images.
        waitFor(() -> feed.getAdapter().getCount() > 0);
        DataEntity post = (DataEntity) feed.getAdapter().getItem(0);
        assertEquals("两张新拍的", post.getContent());
        assertEquals(2, post.getImages().size());
        assertEquals("两张新拍的", ((TextView) row(feed, 0).findViewById(R.id.txt_content_text)).getText().toString());

        JSONObject onServer = tweet(post.getId());
        assertEquals(66, onServer.getInt("price"));
        JSONArray tags = onServer.getJSONArray("tags");
        assertEquals(3, tags.length());
        JSONArray images = onServer.getJSONArray("images");
        Set<String> uploaded = new HashSet<>();
        for (int i = 0; i < images.length(); i++) {
            String url = images.getJSONObject(i).getString("srcurl");
            // Each uploaded image url must start with the host the images go to, and is fetched
            // through the proxy.
            assertTrue(url, url.startsWith("http://images.example/u1/"));
            uploaded.add(bytes(url));
        }
        // Compared as sets because the upload order is not checked, only that the two stored files
        // match the two local photos.
        assertEquals(new HashSet<>(Arrays.asList(bytes(older), bytes(newer))), uploaded);
    }

    @Test
    public void anEmptyPostOrAMissingPriceIsRefusedAndTextAlonePosts() throws Exception {
        login("13800000001", "pass1234");
        PublishShopAty publish = publish(picker());
        // With no images picked the strip holds only the add tile.
        assertEquals(1, ((LinearLayout) publish.findViewById(R.id.ll_content)).getChildCount());
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        // Saving with neither text nor images is refused with a toast.
        assertEquals("输入些内容或添加一些图片吧", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.edit_content)).setText("只有几个字");
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        // Text without a price is refused as well.
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertTrue(!publish.isFinishing());
        // After settling, the screen is still open and the user still has the two posts from the
        // fixtures, so nothing was sent.
        assertEquals(2, call("GET", "api/user/tweets", null, auth()).getJSONArray("data").length());

        ((TextView) publish.findViewById(R.id.edit_price)).setText("10");
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        waitFor(publish::isFinishing);
        assertEquals("发表晒宝成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = call("GET", "api/user/tweets", null, auth()).getJSONArray("data").getJSONObject(0);
        assertEquals("只有几个字", post.getString("content"));
        // With a price set, text alone posts: the newest of the user's posts has this text and no
        // images.
        assertEquals(0, post.getJSONArray("images").length());
    }

    @Test
    public void aPublishThatFailsClosesTheDialogWithANoticeAndKeepsTheForm() throws Exception {
        login("13800000001", "pass1234");
        photo("older.png", 0xCC3333, 1000);
        PictureAty picker = picker();
        click(cell((GridView) picker.findViewById(R.id.gridView), 1), R.id.iamge_select);
        PublishShopAty publish = publish(picker);
        ((TextView) publish.findViewById(R.id.edit_content)).setText("断网了");
        ((TextView) publish.findViewById(R.id.edit_price)).setText("10");
        // The image upload fails: its host, reached through the proxy, is down.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        waitFor(() -> "发表晒宝失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the toast shows and the progress dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears the toast record so the next wait needs a new failure toast, not the identical
        // earlier one.
        ShadowToast.reset();
        serverFails();
        // With an image the upload keys are asked for first; without, the text is posted at once.
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        waitFor(() -> "发表晒宝失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Removes the only image, so the third attempt posts text only and fails against the
        // failing server.
        click(((LinearLayout) publish.findViewById(R.id.ll_content)).getChildAt(0), R.id.iamge_del);
        ShadowToast.reset();
        click(publish.getWindow().getDecorView(), R.id.txt_save);
        waitFor(() -> "发表晒宝失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
        // After the failures the screen stays open and the typed text is kept.
        assertEquals("断网了", ((TextView) publish.findViewById(R.id.edit_content)).getText().toString());
    }

    @Test
    public void deletionsInPublishStayDeletedInThePickerAndTheCameraAddsAPhoto() throws Exception {
        login("13800000001", "pass1234");
        File older = photo("older.png", 0xCC3333, 1000);
        File newer = photo("newer.png", 0x3333CC, 2000);
        PictureAty picker = picker();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        click(cell(grid, 1), R.id.iamge_select);
        click(cell(grid, 2), R.id.iamge_select);
        PublishShopAty publish = publish(picker);
        LinearLayout thumbs = (LinearLayout) publish.findViewById(R.id.ll_content);
        // Deletes the first thumbnail. The picker later shows newer deselected, so that thumbnail
        // was newer.
        click(thumbs.getChildAt(0), R.id.iamge_del);
        // One image left plus the add tile.
        assertEquals(2, thumbs.getChildCount());
        click(thumbs.getChildAt(1), R.id.iamge_add);
        // The add tile finishes the publish screen with a result for the picker rather than
        // opening a new picker.
        assertTrue(publish.isFinishing());
        // Hands the publish screen's result to the picker as if the picker had started it with
        // that same intent.
        shadowOf(picker).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        TextView count = (TextView) picker.findViewById(R.id.txt_count);
        assertEquals("1", count.getText().toString());
        assertTrue(!((FileUpdateBean) grid.getAdapter().getItem(1)).isSelect());
        // The deletion carries back: the count is 1, newer is deselected and older is still
        // selected.
        assertTrue(((FileUpdateBean) grid.getAdapter().getItem(2)).isSelect());

        click(cell(grid, 0), R.id.take_photo);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a green PNG at the path the camera intent asked for, standing in for the photo
        // taken.
        File shot = png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x33CC33);
        // RESULT_OK with no data: the picker has to add the photo from the output path it chose
        // itself. The count then becomes 2.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("2", count.getText().toString());

        publish = publish(picker);
        assertEquals(3, ((LinearLayout) publish.findViewById(R.id.ll_content)).getChildCount());
        List<String> paths = new ArrayList<>();
        for (FileUpdateBean b : publish.getIntent().getExtras().<FileUpdateBean>getParcelableArrayList("bean")) {
            paths.add(b.getFilePath());
        }
        // The selection goes to the publish screen in the "bean" list: the remaining older photo
        // first, then the camera shot.
        assertEquals(Arrays.asList(older.getAbsolutePath(), shot.getAbsolutePath()), paths);

        // With nine picked there is no add tile, and × on the last thumbnail removes it too.
        for (int i = 0; i < 7; i++) {
            // Seven more photos make nine in Media, since the camera shot was never inserted. With
            // the camera tile at 0 they fill positions 1 to 9.
            photo("more" + i + ".png", 0x999999, 3000 + i);
        }
        picker = picker();
        grid = (GridView) picker.findViewById(R.id.gridView);
        for (int i = 1; i <= 9; i++) {
            click(cell(grid, i), R.id.iamge_select);
        }
        publish = publish(picker);
        thumbs = (LinearLayout) publish.findViewById(R.id.ll_content);
        // Nine images and no add tile.
        assertEquals(9, thumbs.getChildCount());
        click(thumbs.getChildAt(8), R.id.iamge_del);
        assertEquals(9, thumbs.getChildCount());
        // Removing the ninth leaves eight images plus an add tile, so the strip still has nine
        // children and the last one is the add tile.
        assertTrue(thumbs.getChildAt(8).findViewById(R.id.iamge_add) != null);
    }
}
