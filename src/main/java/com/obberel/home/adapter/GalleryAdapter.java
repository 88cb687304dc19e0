/*
 * Feeds home banners to a gallery that seems endless. getCount reports Integer.MAX_VALUE whenever
 * there is at least one banner. getItem and getView reduce any position modulo the list size, so
 * the banners cycle in order.
 */
package com.obberel.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.home.bean.HomeBean;
import com.obberel.util.MyApplication;

import java.util.List;

/**
 * Banner images of the home gallery. The count is endless so the banners repeat; a position maps
 * to banner position % size, as the gallery's click handler does.
 */
public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private List<HomeBean.BannersEntity> list;
    private DisplayImageOptions options;

    public GalleryAdapter(Context context, List<HomeBean.BannersEntity> list) {
        this.context = context;
        this.list = list;
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so getItem and getView never compute position % 0.
        // Otherwise MAX_VALUE positions let the gallery keep scrolling.
        return list != null && !list.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        // This is the raw position, not the banner index, so two positions showing the same banner
        // get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The URL comes from the banner at position % size; recycled views get it reloaded each
        // time.
        ImageLoader.getInstance().displayImage(list.get(position % list.size()).getImgurl(), imageView, options);
        return imageView;
    }
}
