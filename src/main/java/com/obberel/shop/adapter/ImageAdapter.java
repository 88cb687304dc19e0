/*
 * Shows a tweet's images as fixed-size square thumbnails in a grid. Each cell is an ImageView made
 * the first time and reused after that. On every call it reloads the image at its position using
 * the application's 280 display options.
 */
package com.obberel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.bean.Images;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

/**
 * Square thumbnails of a tweet's images for its grid.
 */
public class ImageAdapter extends BaseAdapter {
	private List<Images> list;
	private Context context;
	private DisplayImageOptions options;

	public ImageAdapter(Context context, List<Images> list) {
		this.list = list;
		this.context = context;
		// The context must be an Activity whose application is a MyApplication.
		options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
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
		// Only ImageViews are returned, so a recycled view can be cast back.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// The result of dip2px for 90 sets both sides, so every cell is square. Size, crop and
			// background are set only when a view is created.
			int size = StringTools.dip2px(context, 90);
			// AbsListView.LayoutParams is used because the grid that holds these cells is an
			// AbsListView.
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An opaque light grey shows behind the cell until the image arrives.
			imageView.setBackgroundColor(0xFFEEEEEE);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getSrcurl(), imageView, options);
		return imageView;
	}
}
