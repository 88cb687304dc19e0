/*
 * Binds each post to a list row: its text, a day heading, its tag names and an image block. The
 * day heading shows only when it differs from the row above. The image block's layout is picked by
 * the number of images. Rows are recycled through a ViewHolder kept in the view's tag. Images load
 * through ImageLoader with options taken from MyApplication. The list is the same object the
 * activity fills, and notify only swaps the reference and redraws.
 */
package com.obberel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.bean.TagsEntity;
import com.obberel.shop.bean.MyShopBean1;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

public class MyShopListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<MyShopBean1.DataEntity> list;
	private DisplayImageOptions options;
	
	/**
	 * context must be an Activity whose Application is a MyApplication, or the casts throw
	 * ClassCastException.
	 */
	public MyShopListAdapter(Context context ,List<MyShopBean1.DataEntity> list){
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		MyApplication application = (MyApplication)((Activity)this.context).getApplication();
		options = application.getOptions280();
	}
	
	public void notify(List<MyShopBean1.DataEntity> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The row id is the position; entries carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.adapter_shop_my_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.linearImg = (LinearLayout) convertView.findViewById(R.id.linear_img);
			viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
			
			// The holder is kept in the view's tag, so a recycled row skips the findViewById
			// calls.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyShopBean1.DataEntity data = list.get(position);
		viewHolder.txtContent.setText(data.getContent());
		String time = StringTools.dayHeading(data.getCreated_at());
		// 与上一条同一时间时不重复显示时间标题
		if (position >= 1) {
			// Compares with the previous entry's heading. Example: if positions 3 and 4 fall on
			// the same day, row 4 gets an empty title. The text is set in every case because a
			// recycled row still holds its old heading.
			String time1 = StringTools.dayHeading(list.get(position-1).getCreated_at());
			if (time1.equals(time)) {
				viewHolder.txt_title.setText("");
			}else {
				viewHolder.txt_title.setText(time);
			}
		}else {
			// The first row always shows its heading.
			viewHolder.txt_title.setText(time);
		}
		
		if (null != data.getTags() && !data.getTags().isEmpty()) {
			viewHolder.txtTag.setVisibility(View.VISIBLE);
			// Each name is followed by a space, so tags A and B give "A B " with a trailing space.
			StringBuilder tag = new StringBuilder();
			for (TagsEntity tagsEntity : data.getTags()) {
				tag.append(tagsEntity.getName()+" ");
			}
			viewHolder.txtTag.setText(tag.toString());
		}else {
			// Hidden rather than emptied, so a row without tags takes no space.
			viewHolder.txtTag.setVisibility(View.GONE);
		}
		
		
		if (null != data.getImages() && !data.getImages().isEmpty()) {
			viewHolder.linearImg.setVisibility(View.VISIBLE);
			// The layout is chosen by image count: one, two, three, or four and more, with only
			// the first four shown. A reused row drops the layout of the post it showed before,
			// so the row holds this post's layout alone.
			viewHolder.linearImg.removeAllViews();
			// Example: 5 images skip the first three branches and use the four-image layout with
			// images 0 to 3. After removeAllViews the child count is 0, so every childCount check
			// passes.
			if (data.getImages().size() == 1 && viewHolder.linearImg.getChildCount() < 1) {
				View view = mInflater.inflate(R.layout.adapter_shop_my_item1, parent, false);
				ImageView iamge_url = (ImageView)view.findViewById(R.id.iamge_url);
				ImageLoader.getInstance().displayImage(data.getImages().get(0).getSrcurl(), iamge_url, options);
				viewHolder.linearImg.addView(view);
			}else if (data.getImages().size() == 2 && viewHolder.linearImg.getChildCount() < 2) {
				View view = mInflater.inflate(R.layout.adapter_shop_my_item2, parent, false);
				ImageView iamge_url1 = (ImageView)view.findViewById(R.id.iamge_url1);
				ImageView iamge_url2 = (ImageView)view.findViewById(R.id.iamge_url2);
				ImageLoader.getInstance().displayImage(data.getImages().get(0).getSrcurl(), iamge_url1, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(1).getSrcurl(), iamge_url2, options);
				viewHolder.linearImg.addView(view);
			}else if (data.getImages().size() == 3 && viewHolder.linearImg.getChildCount() < 3) {
				View view = mInflater.inflate(R.layout.adapter_shop_my_item3, parent, false);
				ImageView iamge_url1 = (ImageView)view.findViewById(R.id.iamge_url1);
				ImageView iamge_url2 = (ImageView)view.findViewById(R.id.iamge_url2);
				ImageView iamge_url3 = (ImageView)view.findViewById(R.id.iamge_url3);
				ImageLoader.getInstance().displayImage(data.getImages().get(0).getSrcurl(), iamge_url1, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(1).getSrcurl(), iamge_url2, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(2).getSrcurl(), iamge_url3, options);
				viewHolder.linearImg.addView(view);
			}else if (data.getImages().size() >= 4 && viewHolder.linearImg.getChildCount() < 4) {
				View view = mInflater.inflate(R.layout.adapter_shop_my_item4, parent, false);
				ImageView iamge_urll = (ImageView)view.findViewById(R.id.iamge_urll);
				ImageView iamge_url2 = (ImageView)view.findViewById(R.id.iamge_url2);
				ImageView iamge_url3 = (ImageView)view.findViewById(R.id.iamge_url3);
				ImageView iamge_url4 = (ImageView)view.findViewById(R.id.iamge_url4);
				ImageLoader.getInstance().displayImage(data.getImages().get(0).getSrcurl(), iamge_urll, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(1).getSrcurl(), iamge_url2, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(2).getSrcurl(), iamge_url3, options);
				ImageLoader.getInstance().displayImage(data.getImages().get(3).getSrcurl(), iamge_url4, options);
				viewHolder.linearImg.addView(view);
			}
			
		}else {
			// A post with no images, or a null image list, hides the block; any old children stay
			// inside it but are not shown.
			viewHolder.linearImg.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's views: linearImg is refilled on each bind, while the text views are only
	 * reset.
	 */
	class ViewHolder{
		private TextView txtContent,txt_title,txtTag;
		private LinearLayout linearImg;
	}

}
