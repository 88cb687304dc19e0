/*
 * Supplies one full-size, centre-cropped image per gallery position from a list of image entries.
 * Views are plain ImageViews: they are created when none can be recycled, and their image is
 * reloaded on every call.
 */
package com.obberel.flash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.bean.ImagesEntity;
import com.obberel.util.MyApplication;

import java.util.List;

/**
 * 商品顶部图片: one full-size picture per gallery page.
 */
public class TopImageAdapter extends BaseAdapter {
    /**
     * Kept to build new ImageViews in getView.
     */
    private Context context;
    private List<ImagesEntity> list;
    private DisplayImageOptions options;

    public TopImageAdapter(Context context, List<ImagesEntity> list) {
        this.context = context;
        this.list = list;
        // The context must be an Activity whose application is a MyApplication, or the casts fail.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view this adapter returns is an ImageView, so a recycled one can be cast directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Gallery.LayoutParams with MATCH_PARENT on both sides make each picture fill its
            // page.
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        }
        // Loaded on each call, so a reused view shows this position's image.
        ImageLoader.getInstance().displayImage(list.get(position).getSrcurl(), imageView, options);
        return imageView;
    }
}
