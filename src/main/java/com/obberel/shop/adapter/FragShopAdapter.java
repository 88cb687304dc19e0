/*
 * Binds a list of posts (DataEntity) to rows of the shop item layout for a ListView inside a
 * BaseFragment, reusing each row's views through a ViewHolder kept in the row's tag. Each getView
 * call fills the rounded avatar, name, grade, text with links, tags, image grid, date, likes line
 * and reply list, hiding sections whose data is null or empty. The fragment receives clicks on the
 * avatar, delete label, icon button and reply items, each view tagged with its row position so the
 * handler can find the post. The delete label appears only when the stored user "id" matches the
 * post's author id.
 */
package com.obberel.shop.adapter;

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
import com.obberel.fragment.BaseFragment;
import com.obberel.shop.ImageListAty;
import com.obberel.util.MyApplication;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;
import com.obberel.view.GridViewForScrollView;
import com.obberel.view.ListViewForScrollView;
import com.obberel.view.rounder.RoundedImageView;

import java.util.List;

public class FragShopAdapter extends BaseAdapter {
	private List<DataEntity> list;
	private BaseFragment context;
	/**
	 * Display options read once in the constructor from the application's getOptions90 and used
	 * for every avatar load.
	 */
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	/**
	 * The fragment must already be attached, since its Activity and Application are read here, and
	 * the Application must be a MyApplication.
	 */
	public FragShopAdapter(BaseFragment context, List<DataEntity> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context.getActivity());
		options = ((MyApplication) context.getActivity().getApplication()).getOptions90();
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
		// A null or empty list both give a count of 0, so the ListView shows no rows.
		if (list != null && !list.isEmpty()) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row view gets its children looked up once and cached in a ViewHolder; a recycled
		// row reads the holder back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_shop_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.linear_grade = (LinearLayout) convertView.findViewById(R.id.linear_grade);
			viewHolder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
			viewHolder.iamgePhoto = (RoundedImageView) convertView.findViewById(R.id.iamge_photo); // 头像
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
			viewHolder.image_zan = (ImageView) convertView.findViewById(R.id.image_zan);
			viewHolder.praiseLine = convertView.findViewById(R.id.praise_line);
			viewHolder.listReply = (ListViewForScrollView) convertView.findViewById(R.id.list_reply);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the image-grid click listener below can capture this row's entry.
		final DataEntity data = list.get(position);
		if (data.getAuthor() != null) {
			if (!TextUtils.isEmpty(data.getAuthor().getName())) {
				viewHolder.txtUsername.setVisibility(View.VISIBLE);
				viewHolder.txtUsername.setText(data.getAuthor().getName());
			}
			if (!TextUtils.isEmpty(data.getAuthor().getAvatar())) {
				// With CENTER_CROP and a 100 corner radius, a typical avatar is drawn as a circle.
				viewHolder.iamgePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.iamgePhoto.setCornerRadius(100f);
				ImageLoader.getInstance().displayImage(data.getAuthor().getAvatar(), viewHolder.iamgePhoto, options);
			} else {
				// No avatar: the options' image for an empty address, not the last post's avatar.
				ImageLoader.getInstance().displayImage(null, viewHolder.iamgePhoto, options);
			}
			// 只有作者本人才显示删除
			if (SharedTools.getString("id", "").equals("" + data.getAuthor().getId())) {
				// The delete label gets the row position as its tag so the fragment's click
				// handler knows which post to remove.
				viewHolder.txt_delete.setVisibility(View.VISIBLE);
				viewHolder.txt_delete.setTag(position);
				viewHolder.txt_delete.setOnClickListener(context);
			} else {
				viewHolder.txt_delete.setVisibility(View.GONE);
			}

			// The grade block is shown only when the author has grade text.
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
		// The avatar click goes to the fragment with the row position in the tag, whether or not
		// the post has an author.
		viewHolder.iamgePhoto.setTag(position);
		viewHolder.iamgePhoto.setOnClickListener(context);
		if (!TextUtils.isEmpty(data.getContent())) {
			viewHolder.txtContentText.setVisibility(View.VISIBLE);
			viewHolder.txtContentText.setText(data.getContent());
		} else {
			viewHolder.txtContentText.setVisibility(View.GONE);
		}
		// Runs on every bind, also when the text view is hidden, turning addresses in the shown
		// content into links.
		StringTools.extractUrl2Link(viewHolder.txtContentText);
		if (data.getTags() != null && !data.getTags().isEmpty()) {
			viewHolder.txtTag.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			// Tag names are each followed by one space, so tags "A" and "B" produce "A B ".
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
			ImageAdapter imageAdapter = new ImageAdapter(context.getActivity(), data.getImages());
			viewHolder.grid_image.setAdapter(imageAdapter);
			viewHolder.grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The receiving screen gets the whole post under "bean" and the tapped image's
					// index under "position"; it is started through the fragment.
					Intent intent = new Intent(context.getActivity(), ImageListAty.class);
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
			// The like icon follows the names line: both shown together and hidden together.
			viewHolder.image_zan.setVisibility(View.VISIBLE);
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
			viewHolder.image_zan.setVisibility(View.GONE);
			viewHolder.txtName.setVisibility(View.GONE);
		}
		ListReplayAdapter listReplayAdapter = null;
		if (data.getComments() != null && !data.getComments().isEmpty()) {
			viewHolder.praiseLine.setVisibility(View.VISIBLE);
			viewHolder.listReply.setVisibility(View.VISIBLE);
			listReplayAdapter = new ListReplayAdapter(context.getActivity(), data.getComments());
			viewHolder.listReply.setAdapter(listReplayAdapter);
			// The tag carries this row's position; the fragment must implement
			// AdapterView.OnItemClickListener or this cast throws.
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
		// The icon's tag holds the row position for the fragment's click handler.
		viewHolder.iamgeIcon.setTag(position);
		viewHolder.iamgeIcon.setOnClickListener(context);
		return convertView;
	}

	class ViewHolder {
		LinearLayout linear_grade;// 等级
		TextView txt_grade;
		TextView txt_delete; // 删除
		RoundedImageView iamgePhoto; // 头像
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
		ImageView image_zan;
		View praiseLine; // 横线
		ListViewForScrollView listReply; // 评论
	}
}
