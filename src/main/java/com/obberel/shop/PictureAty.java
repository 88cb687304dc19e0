/*
 * Shows the device's JPEG and PNG images in a grid, newest first, behind a camera tile, and lets
 * the user pick up to nine of them for PublishShopAty. onCreate runs processBiz, which calls
 * getImages; once storage and permission checks pass, doNext fills image_list on a worker thread
 * and posts SUCCESS so mHandler installs a GridAdapter on the main thread. Every tap on a tile
 * reaches onClick, which reads the tile's position from the view tag. Selection lives in two
 * places: the select flag on each bean and the mSelectList list. Camera shots and the list handed
 * back by the publish screen re-enter through onActivityResult.
 */
package com.obberel.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.shop.bean.FileUpdateBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StorageUtils;
import com.obberel.util.StringTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PictureAty extends BaseAty {
    private GridAdapter gridAdatper;
    private GridView gridView;

    /**
     * Grid data source, filled by doNext; index 0 is the camera tile and indexes from 1 on are
     * real image paths, so adapter positions map straight onto this list.
     */
    private ArrayList<FileUpdateBean> image_list = new ArrayList<FileUpdateBean>();
    /**
     * The selected beans in tap order. Grid selections add the same instances held in
     * image_list, so setSelect on either is seen by the grid.
     */
    private ArrayList<FileUpdateBean> mSelectList = new ArrayList<>();

    private TextView txt_back;
    private TextView txtTitle;
    private TextView txt_count;
    private TextView txt_confirm;

    /**
     * Display options from the application object, passed to ImageLoader for every tile in
     * getView.
     */
    private DisplayImageOptions options;

    /**
     * CAMERA_WITH_DATA and PUBLISH are request codes; onActivityResult branches on them to tell a
     * camera result from the publish screen's result.
     */
    private final int CAMERA_WITH_DATA = 3000;
    private final int PUBLISH = 3001;
    /**
     * Kept as a field because onActivityResult must rebuild the exact file path the camera was
     * told to write to.
     */
    private String picName;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SUCCESS:
                // A new adapter is set on every SUCCESS message, so the grid reflects image_list as
                // it is at that moment.
                gridAdatper = new GridAdapter(PictureAty.this);
                gridView.setAdapter(gridAdatper);
                break;
            }
        }
    };

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_picture_aty);
        // initView has to run first, because processBiz sets the title and getImages posts work
        // that touches gridView.
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
    }

    @Override
    protected void processBiz() {
        txtTitle.setText("选择图片");
        options = ((MyApplication) this.getApplication()).getOptionsPicNo();
        getImages();
    }

    @Override
    protected void setListener() {
        txt_back.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
    }

    /**
     * Grid tiles register this activity as their click listener, so the take_photo and
     * iamge_select cases come from adapter views, not from the layout header.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_back:
            finish();
            break;
        // Hands the current selection over as a Parcelable list under "bean"; the returned list
        // comes back to the PUBLISH branch of onActivityResult.
        case R.id.txt_confirm:
            Intent intent = new Intent(this,PublishShopAty.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("bean", mSelectList);
            intent.putExtras(bundle);
            startActivityForResult(intent,PUBLISH);
            break;
        // With nine already chosen the camera is not opened, which keeps the total at nine or
        // fewer.
        case R.id.take_photo:
            if (null != mSelectList && !mSelectList.isEmpty()
                    && mSelectList.size() >= 9) {
                Toast.makeText(PictureAty.this, "您最多可以选择9张图片!",
                        Toast.LENGTH_SHORT).show();
            } else {
                getPicByTakePhoto();
            }
            break;
        case R.id.iamge_select:
            FileUpdateBean updateBean;
            // getView stores the adapter position as an Integer tag on each selector icon.
            int position = (Integer) v.getTag();
            boolean isSelect = false;

            // A tile counts as selected when its path equals a path in mSelectList, not when the
            // object is the same; that lets beans returned from the publish screen match grid
            // items. A match is unflagged and removed, which toggles the tile off.
            if (null != mSelectList && !mSelectList.isEmpty()) {
                Iterator<FileUpdateBean> iterator = mSelectList.iterator();
                while (iterator.hasNext()) {
                    updateBean = iterator.next();
                    if (image_list.get(position).getFilePath()
                            .equals(updateBean.getFilePath())) {
                        image_list.get(position).setSelect(false);
                        iterator.remove();
                        isSelect = true;
                        break;
                    }
                }
                if (!isSelect) {
                    // A size above 8 means nine are already chosen. For example, tapping a tenth
                    // tile with 9 selected shows the toast and changes nothing, while tapping one
                    // of the 9 removes it and leaves 8.
                    if (mSelectList.size() > 8) {
                        Toast.makeText(PictureAty.this, "您最多可以选择9张图片!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    image_list.get(position).setSelect(true);
                    mSelectList.add(image_list.get(position));
                }
            } else {
                image_list.get(position).setSelect(true);
                mSelectList.add(image_list.get(position));
            }
            // The counter badge is visible only while something is selected.
            if (null != mSelectList && !mSelectList.isEmpty()) {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText(mSelectList.size() + "");
                
            } else {
                txt_count.setVisibility(View.GONE);
            }
            // Redraws the grid so the selector icons follow the new select flags.
            gridAdatper.notifyDataSetChanged();
            
            break;
        default:
            break;
        }
    }

    /*
     * 拍摄照片
     */
    protected void getPicByTakePhoto() {
        // The millisecond timestamp gives each shot its own file name; the directory is created
        // first so the camera has somewhere to write.
        picName = System.currentTimeMillis() + ".jpg";
        File file = new File(StorageUtils.getFileDir(this));
        if (!file.exists()) {
            file.mkdirs();
        }
        File mImageFile = new File(StorageUtils.getFileDir(this), picName);// 相机存储的位置
        Uri mImageUri = Uri.fromFile(mImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to mImageFile instead of returning it
        // in the result Intent, which is why the result handler rebuilds the path from picName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A captured photo goes into mSelectList already flagged but is not added to image_list,
        // so it counts toward the nine without a grid tile of its own.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA) {
            String imagePath = StorageUtils.getFileDir(this) + "/" + picName;
            mSelectList.add(new FileUpdateBean(
                    "", "", imagePath, true));
            txt_count.setVisibility(View.VISIBLE);
            txt_count.setText(mSelectList.size() + "");
            StringTools.galleryAddPic(PictureAty.this, imagePath);
            StringTools.scanPictureFolders(PictureAty.this);
        }else if (resultCode == Activity.RESULT_OK && requestCode == PUBLISH && data != null && data.getExtras() != null) {
            // The selection comes back from PublishShopAty under "bean" in the result. Grid
            // items with matching paths are then re-marked as selected, the others unmarked.
            if(data.getExtras() != null){
                mSelectList = data.getExtras().getParcelableArrayList("bean");
                if(null != mSelectList && !mSelectList.isEmpty()){
                    txt_count.setText(mSelectList.size()+"");
                }
            }
            // Every flag is cleared first and then set again by path, because the returned beans
            // are new objects and old flags would otherwise linger on tiles the publish screen
            // dropped.
            for (FileUpdateBean updateBean1 : image_list) {
                updateBean1.setSelect(false);
            }
            for (FileUpdateBean updateBean : mSelectList) {
                for(FileUpdateBean updateBean1 : image_list){
                    if(updateBean.getFilePath().equals(updateBean1.getFilePath())){
                        updateBean1.setSelect(true);
                    }
                }
            }
            gridAdatper.notifyDataSetChanged();
        }
    }

    /**
     * Without writable external storage, or before permission is granted, nothing is loaded; once
     * permission is granted, loading resumes through onRequestPermissionsResult.
     */
    private void getImages() {
        if (!StorageUtils.isSdCardWrittenable()) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        int hasWriteExternalStoragePermission = ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            return;
        } else {
            doNext();
        }
    }

    /**
     * Queries MediaStore off the main thread and then hands control back through mHandler, because
     * the adapter and grid may only be touched on the main thread.
     */
    private void doNext() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PictureAty.this
                        .getContentResolver();
                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" },
                        MediaStore.Images.Media.DATE_MODIFIED);

                // Each row adds an unselected bean holding the file path from the DATA column.
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    image_list.add(new FileUpdateBean(
                            "", "", path, false));
                }
                mCursor.close();

                // The query sorts by DATE_MODIFIED in the default ascending order, so reversing
                // the list puts the most recently modified images first.
                Collections.reverse(image_list);
                // The camera tile goes first: the grid draws position 0 as the camera tile.
                image_list.add(0, new FileUpdateBean("", "", "拍照", false));

                // Message SUCCESS is delivered twice, now and after 3000 ms, and each delivery runs
                // the case SUCCESS branch once.
                mHandler.sendEmptyMessage(SUCCESS);
                mHandler.sendEmptyMessageDelayed(SUCCESS, 3000);

            }
        });
        th.start();

    }

    /**
     * On a grant the image query starts; on a denial a long toast explains why the album stays
     * empty and the grid is never populated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doNext();
            } else {
                Toast.makeText(this, "无法读取相册图片，请允许读取", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    /**
     * Reads image_list directly instead of keeping a copy, so notifyDataSetChanged is enough to
     * reflect flag changes.
     */
    class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return image_list.size();
        }

        public Object getItem(int position) {
            return image_list.get(position);
        }

        /**
         * Item ids are just positions, since tiles are identified by index.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Recycled views keep their old visibility and icon, so both branches below set every
         * child view explicitly.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.take_photo = (LinearLayout) convertView
                        .findViewById(R.id.take_photo);
                viewHolder.grid_image = (ImageView) convertView
                        .findViewById(R.id.grid_image);
                viewHolder.iamge_select = (ImageView) convertView
                        .findViewById(R.id.iamge_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView
                        .getTag();
            }
            FileUpdateBean item = image_list
                    .get(position);
            // Position 0 shows only the camera layout; the image and selector are GONE, so they
            // cannot be tapped there.
            if (position > 0) {
                viewHolder.take_photo.setVisibility(View.GONE);
                viewHolder.grid_image.setVisibility(View.VISIBLE);
                viewHolder.iamge_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.take_photo.setVisibility(View.VISIBLE);
                viewHolder.grid_image.setVisibility(View.GONE);
                viewHolder.iamge_select.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage("file://" + item.getFilePath(),viewHolder.grid_image, options);

            // The camera tile always shows the normal icon, even if its bean were flagged.
            if (position > 0 && item.isSelect()) {
                viewHolder.iamge_select
                        .setImageResource(R.drawable.btn_selected);
            } else {
                viewHolder.iamge_select.setImageResource(R.drawable.btn_normal);
            }
            // These position tags are what onClick reads to find the tapped bean.
            viewHolder.iamge_select.setTag(position);
            viewHolder.iamge_select.setOnClickListener(PictureAty.this);

            viewHolder.take_photo.setTag(position);
            viewHolder.take_photo.setOnClickListener(PictureAty.this);

            return convertView;
        }

        /**
         * Holds the three child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        final class ViewHolder {
            LinearLayout take_photo;
            ImageView grid_image;
            ImageView iamge_select;
        }
    }


    /**
     * Reports the page start and resume to the analytics agent; onPause sends the matching end and
     * pause calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PictureAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PictureAty");
        MobclickAgent.onPause(this);
    }
}
