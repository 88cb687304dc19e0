/*
 * Binds a list of posts (DataEntity) to rows inflated from the shop item layout for a ListView,
 * reusing each row's views through a ViewHolder stored in the row's tag. Each getView call fills
 * the author header, text, tags, image grid, date, likes line and reply list from one entry, and
 * hides any section whose data is null or empty. Image taps open ImageListAty with the whole post
 * and the tapped index, while reply-list clicks and icon-button clicks go to the Context, which
 * must implement both listener interfaces. The delete label is hidden in every row.
 */
package com.obberel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.bean.DataEntity;
import com.obberel.bean.TagsEntity;
import com.obberel.shop.ImageListAty;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;
import com.obberel.view.GridViewForScrollView;
import com.obberel.view.ListViewForScrollView;

import java.util.List;

public class FragDeailAdapter extends BaseAdapter {
	private List<DataEntity> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Display options read once in the constructor from the application's getOptions90 and used
	 * for every avatar load in this adapter.
	 */
	private DisplayImageOptions options;

	public FragDeailAdapter(Context context, List<DataEntity> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// The Context must be an Activity whose Application is a MyApplication, or these casts
		// throw ClassCastException at construction.
		options = ((MyApplication) ((Activity) context).getApplication()).getOptions90();
	}

	/**
	 * Keeps the passed list reference as the new data and redraws, so the caller and the adapter
	 * share one list from here on.
	 */
	public void notify(List<DataEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly with no check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row view gets its children looked up once and cached in a ViewHolder; a recycled
		// row reads the same holder back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_shop_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.linear_grade = (LinearLayout) convertView.findViewById(R.id.linear_grade);
			viewHolder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
			viewHolder.iamgePhoto = (ImageView) convertView.findViewById(R.id.iamge_photo); // 头像
			viewHolder.txtUsername = (TextView) convertView.findViewById(R.id.txt_username); // 用户名
			viewHolder.content = (LinearLayout) convertView.findViewById(R.id.content);
			viewHolder.txtContentText = (TextView) convertView.findViewById(R.id.txt_content_text); // 内容
			viewHolder.txtTag = (TextView) convertView.findViewById(R.id.txt_tag); // 标签
			// 图片
			viewHolder.grid_image = (GridViewForScrollView) convertView.findViewById(R.id.grid_image);

			// 时间
			viewHolder.dateContent = (RelativeLayout) convertView.findViewById(R.id.date_content);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
			viewHolder.iamgeIcon = (ImageButton) convertView.findViewById(R.id.iamge_icon);

			// 点赞
			viewHolder.linearContent = (LinearLayout) convertView.findViewById(R.id.linear_content);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.praiseLine = convertView.findViewById(R.id.praise_line);
			viewHolder.listReply = (ListViewForScrollView) convertView.findViewById(R.id.list_reply);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the image-grid click listener below can capture this row's entry.
		final DataEntity data = list.get(position);
		// In both author branches the delete label is hidden; only the name, avatar and grade
		// depend on the author fields.
		if (data.getAuthor() != null) {
			viewHolder.txt_delete.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(data.getAuthor().getName())) {
				viewHolder.txtUsername.setVisibility(View.VISIBLE);
				viewHolder.txtUsername.setText(data.getAuthor().getName());
			}
			if (!TextUtils.isEmpty(data.getAuthor().getAvatar())) {
				ImageLoader.getInstance().displayImage(data.getAuthor().getAvatar(), viewHolder.iamgePhoto, options);
			} else {
				// No avatar: the options' image for an empty address, not the last post's avatar.
				ImageLoader.getInstance().displayImage(null, viewHolder.iamgePhoto, options);
			}

			// The grade block is shown only when the author has grade text; e.g. an empty string
			// hides the whole block.
			if (!TextUtils.isEmpty(data.getAuthor().getCredit_grade_text())) {
				viewHolder.linear_grade.setVisibility(View.VISIBLE);
				viewHolder.txt_grade.setText(data.getAuthor().getCredit_grade_text());
			} else {
				viewHolder.linear_grade.setVisibility(View.GONE);
			}
		} else {
			viewHolder.txt_delete.setVisibility(View.GONE);
			viewHolder.txtUsername.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(null, viewHolder.iamgePhoto, options);
		}
		if (!TextUtils.isEmpty(data.getContent())) {
			viewHolder.txtContentText.setVisibility(View.VISIBLE);
			viewHolder.txtContentText.setText(data.getContent());
		} else {
			viewHolder.txtContentText.setVisibility(View.GONE);
		}
		// Tag names are each followed by one space, so tags "A" and "B" produce "A B ".
		if (data.getTags() != null && !data.getTags().isEmpty()) {
			viewHolder.txtTag.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			for (TagsEntity tags : data.getTags()) {
				sb.append(tags.getName() + " ");
			}
			viewHolder.txtTag.setText(sb.toString());
		} else {
			viewHolder.txtTag.setVisibility(View.GONE);
		}
		if (data.getImages() != null && !data.getImages().isEmpty()) {
			viewHolder.grid_image.setVisibility(View.VISIBLE);
			// A fresh ImageAdapter is built on every bind, because a recycled row may still hold
			// another post's images.
			ImageAdapter imageAdapter = new ImageAdapter(context, data.getImages());
			viewHolder.grid_image.setAdapter(imageAdapter);
			viewHolder.grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The receiving screen gets the whole post under "bean" and the tapped image's
					// index under "position".
					Intent intent = new Intent(context, ImageListAty.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("bean", data);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.grid_image.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(data.getCreated_at())) {
			viewHolder.txtDate.setVisibility(View.VISIBLE);
			viewHolder.txtDate.setText(StringTools.handTime(data.getCreated_at()));
		} else {
			viewHolder.txtDate.setVisibility(View.GONE);
		}

		// The likes-and-replies container appears if either list has entries, so a post with only
		// replies still shows it.
		if ((data.getLikes() != null && !data.getLikes().isEmpty())
				|| (data.getComments() != null && !data.getComments().isEmpty())) {
			viewHolder.linearContent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.linearContent.setVisibility(View.GONE);
		}

		if (data.getLikes() != null && !data.getLikes().isEmpty()) {
			viewHolder.txtName.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			// Names are joined with ", " and the last gets none: likes from Ann, Bob and Cy give
			// "Ann, Bob, Cy". Each like needs a non-null user.
			for (int i = 0; i < data.getLikes().size(); i++) {
				if (i == data.getLikes().size() - 1) {
					sb.append(data.getLikes().get(i).getUser().getName());
				} else {
					sb.append(data.getLikes().get(i).getUser().getName() + ", ");
				}
			}
			viewHolder.txtName.setText(sb.toString());
		} else {
			viewHolder.txtName.setVisibility(View.GONE);
		}
		ListReplayAdapter listReplayAdapter = null;
		if (data.getComments() != null && !data.getComments().isEmpty()) {
			viewHolder.praiseLine.setVisibility(View.VISIBLE);
			viewHolder.listReply.setVisibility(View.VISIBLE);
			listReplayAdapter = new ListReplayAdapter(context, data.getComments());
			viewHolder.listReply.setAdapter(listReplayAdapter);
			// The tag carries this row's position so the Context's click handler can tell which
			// post the tapped reply belongs to.
			viewHolder.listReply.setTag(position);
			viewHolder.listReply.setOnItemClickListener((AdapterView.OnItemClickListener) context);
		} else {
			viewHolder.praiseLine.setVisibility(View.GONE);
			viewHolder.listReply.setVisibility(View.GONE);
		}
		// Runs only when a reply adapter was made for this row.
		if (listReplayAdapter != null) {
			listReplayAdapter.notifyDataSetChanged();
		}
		// The icon's tag holds the row position for the Context's click handler.
		viewHolder.iamgeIcon.setTag(position);
		viewHolder.iamgeIcon.setOnClickListener((View.OnClickListener) context);
		return convertView;
	}

	class ViewHolder {
		LinearLayout linear_grade;// 等级
		TextView txt_grade;
		TextView txt_delete; // 删除
		ImageView iamgePhoto; // 头像
		TextView txtUsername; // 用户
		LinearLayout content;
		TextView txtContentText; // 文字
		TextView txtTag; // 标签
		GridViewForScrollView grid_image; // 图片
		RelativeLayout dateContent; // 时间布局
		TextView txtDate; // 时间
		ImageButton iamgeIcon; // 图标
		LinearLayout linearContent; // 点赞
		TextView txtName; // 姓名
		View praiseLine; // 横线
		ListViewForScrollView listReply; // 评论
	}
}
