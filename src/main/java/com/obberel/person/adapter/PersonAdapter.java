/*
 * Feeds a list of DataEntity posts into a list view, one row per post, and reuses row views
 * through a ViewHolder kept in each row's tag. Each row shows the post text, a day heading that is
 * printed only when it differs from the row above, the tag names joined by spaces, and up to four
 * images placed by one of four sub-layouts. The list is held by reference and replaced as a whole
 * through notify, which also triggers a redraw.
 */
package com.obberel.person.adapter;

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
import com.obberel.bean.DataEntity;
import com.obberel.bean.TagsEntity;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

public class PersonAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and read by getCount and getView on every call, so it must be
	 * non-null; edits to it appear only after notify or notifyDataSetChanged.
	 */
	private List<DataEntity> list;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Shared image display settings, taken from the application object once in the constructor and
	 * reused for every image in every row.
	 */
	private DisplayImageOptions options;

	public PersonAdapter(Context context, List<DataEntity> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The context must be an Activity whose Application is MyApplication; any other context
		// fails these casts with a ClassCastException.
		options = ((MyApplication) ((Activity) context).getApplication())
				.getOptions280();
	}

	/**
	 * Swaps in a new list reference and redraws; passing the same list object again just forces a
	 * redraw after in-place edits.
	 */
	public void notify(List<DataEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse: inflate one, look up its four
		// child views once and cache them in a ViewHolder stored as the view's tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_shop_my_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHolder.linearImg = (LinearLayout) convertView
					.findViewById(R.id.linear_img);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txtTag = (TextView) convertView
					.findViewById(R.id.txt_tag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every view below is set or hidden on each call, because a recycled row still carries the
		// previous post's text, visibility and images.
		DataEntity tweetEntity = list.get(position);
		viewHolder.txtContent.setText(tweetEntity.getContent());// 内容
		String time = StringTools.dayHeading(tweetEntity.getCreated_at());
		// The heading is compared only with the row directly above. Example: posts at positions 0,
		// 1 and 2 whose days give headings A, A and B show A, an empty title, then B; position 0
		// has no predecessor and always shows its heading.
		if (position >= 1) {
			String pTime = StringTools
					.dayHeading(list.get(position - 1).getCreated_at());
			if (pTime.equals(time)) {
				viewHolder.txt_title.setText("");
			} else {
				viewHolder.txt_title.setText(time);
			}
		} else {
			viewHolder.txt_title.setText(time);
		}
		// Each tag name is followed by a space, so tags x and y give the text "x y "; with no tags
		// the view is hidden rather than left blank.
		if (tweetEntity.getTags() != null && !tweetEntity.getTags().isEmpty()) {
			viewHolder.txtTag.setVisibility(View.VISIBLE);

			StringBuilder sb = new StringBuilder();
			for (TagsEntity tags : tweetEntity.getTags()) {
				sb.append((tags.getName() + " "));
			}
			viewHolder.txtTag.setText(sb.toString());
		} else {
			viewHolder.txtTag.setVisibility(View.GONE);
		}
		if (tweetEntity.getImages() != null
				&& !tweetEntity.getImages().isEmpty()) {
			viewHolder.linearImg.setVisibility(View.VISIBLE);
			// 复用的视图可能仍带有上一条的图片
			viewHolder.linearImg.removeAllViews();
			// After removeAllViews the child count is 0, so each branch is picked by the image
			// count alone. Counts 1, 2 and 3 get a layout with exactly that many ImageViews; a
			// count of 4 or more uses the four-view layout and shows only images 0 to 3.
			if (tweetEntity.getImages().size() == 1
					&& viewHolder.linearImg.getChildCount() < 1) {

				View view = mInflater.inflate(
						R.layout.adapter_shop_my_item1, parent, false);
				ImageView iamge_url = (ImageView) view
						.findViewById(R.id.iamge_url);
				// ImageLoader loads asynchronously: the ImageView is bound to the URL now and
				// filled once the image is available.
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(0).getSrcurl(), iamge_url,
						options);
				viewHolder.linearImg.addView(view);
			} else if (tweetEntity.getImages().size() == 2
					&& viewHolder.linearImg.getChildCount() < 2) {
				View view = mInflater.inflate(
						R.layout.adapter_shop_my_item2, parent, false);
				ImageView iamge_url1 = (ImageView) view
						.findViewById(R.id.iamge_url1);
				ImageView iamge_url2 = (ImageView) view
						.findViewById(R.id.iamge_url2);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(0).getSrcurl(), iamge_url1,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(1).getSrcurl(), iamge_url2,
						options);
				viewHolder.linearImg.addView(view);
			} else if (tweetEntity.getImages().size() == 3
					&& viewHolder.linearImg.getChildCount() < 3) {
				View view = mInflater.inflate(
						R.layout.adapter_shop_my_item3, parent, false);
				ImageView iamge_url1 = (ImageView) view
						.findViewById(R.id.iamge_url1);
				ImageView iamge_url2 = (ImageView) view
						.findViewById(R.id.iamge_url2);
				ImageView iamge_url3 = (ImageView) view
						.findViewById(R.id.iamge_url3);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(0).getSrcurl(), iamge_url1,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(1).getSrcurl(), iamge_url2,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(2).getSrcurl(), iamge_url3,
						options);
				viewHolder.linearImg.addView(view);
			} else if (tweetEntity.getImages().size() >= 4
					&& viewHolder.linearImg.getChildCount() < 4) {
				View view = mInflater.inflate(
						R.layout.adapter_shop_my_item4, parent, false);
				ImageView iamge_urll = (ImageView) view
						.findViewById(R.id.iamge_urll);
				ImageView iamge_url2 = (ImageView) view
						.findViewById(R.id.iamge_url2);
				ImageView iamge_url3 = (ImageView) view
						.findViewById(R.id.iamge_url3);
				ImageView iamge_url4 = (ImageView) view
						.findViewById(R.id.iamge_url4);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(0).getSrcurl(), iamge_urll,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(1).getSrcurl(), iamge_url2,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(2).getSrcurl(), iamge_url3,
						options);
				ImageLoader.getInstance().displayImage(
						tweetEntity.getImages().get(3).getSrcurl(), iamge_url4,
						options);
				viewHolder.linearImg.addView(view);
			}
		} else {
			// With no images the container is only hidden; any earlier children stay attached but
			// invisible until the row is reused for a post with images.
			viewHolder.linearImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views; created once per inflated row and fetched back from the row's
	 * tag on reuse.
	 */
	class ViewHolder {
		private TextView txtContent;
		private LinearLayout linearImg;
		private TextView txt_title;
		private TextView txtTag;
	}

}
