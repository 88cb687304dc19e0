/*
 * Binds a list of DataEntity posts to list rows, inflating one adapter_shop_item row per post and
 * reusing rows through a ViewHolder kept in the row's tag. getView fills the author name, avatar,
 * grade, text with links, tags, image grid, date, likes line and nested reply list. It sets
 * visibility in each branch so a reused row never shows the previous post's data. Clicks on the
 * avatar, delete text, icon and reply list go to the hosting context, which reads the row position
 * from each view's tag. notify swaps in a new list and redraws.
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
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;
import com.obberel.view.GridViewForScrollView;
import com.obberel.view.ListViewForScrollView;
import com.obberel.view.rounder.RoundedImageView;

import java.util.List;

public class FragShopAdapter1 extends BaseAdapter {

    /**
     * May be null or replaced at any time through notify; getCount treats null as zero rows.
     */
    private List<DataEntity> list;
    private Context context;
    /**
     * Image options taken from the application once and shared by every avatar load, including the
     * null-address case.
     */
    private DisplayImageOptions options;
    private LayoutInflater mInflater;

    /**
     * con must be an Activity whose application is a MyApplication, or the casts throw here. It is
     * also cast later to View.OnClickListener and AdapterView.OnItemClickListener, so it must
     * implement both.
     */
    public FragShopAdapter1(Context con, List<DataEntity> list) {
        this.list = list;
        this.context = con;
        mInflater = LayoutInflater.from(context);
        options = ((MyApplication) ((Activity) con).getApplication()).getOptions90();
    }

    /**
     * Replaces the list reference rather than copying it, then asks the view to redraw every
     * visible row.
     */
    public void notify(List<DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both give 0, so the list view asks for no rows and getView never reads a
        // null list.
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so the list is non-null here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row index doubles as the id, so ids are not stable across notify calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing parent with false gives the row its layout params without attaching it,
            // which the list view does itself.
            convertView = mInflater.inflate(R.layout.adapter_shop_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.linear_grade = (LinearLayout) convertView.findViewById(R.id.linear_grade);
            viewHolder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);

            viewHolder.iamgePhoto = (RoundedImageView) convertView.findViewById(R.id.iamge_photo);
            viewHolder.txtUsername = (TextView) convertView.findViewById(R.id.txt_username);
            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.content);
            viewHolder.txtContentText = (TextView) convertView.findViewById(R.id.txt_content_text);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
            viewHolder.grid_image = (GridViewForScrollView) convertView.findViewById(R.id.grid_image);
            viewHolder.dateContent = (RelativeLayout) convertView.findViewById(R.id.date_content);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            viewHolder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);

            viewHolder.iamgeIcon = (ImageButton) convertView.findViewById(R.id.iamge_icon);
            viewHolder.linearContent = (LinearLayout) convertView.findViewById(R.id.linear_content);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.image_zan = (ImageView) convertView.findViewById(R.id.image_zan);
            viewHolder.praiseLine = convertView.findViewById(R.id.praise_line);
            viewHolder.listReply = (ListViewForScrollView) convertView.findViewById(R.id.list_reply);

            // The holder stored in the tag is what the else branch reads back for a reused row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DataEntity data = list.get(position);
        // 用户信息
        if (data.getAuthor() != null) {
            if (!TextUtils.isEmpty(data.getAuthor().getName())) {
                viewHolder.txtUsername.setVisibility(View.VISIBLE);
                viewHolder.txtUsername.setText(data.getAuthor().getName());
            } else {
                viewHolder.txtUsername.setVisibility(View.GONE);
            }
            // 图片
            if (!TextUtils.isEmpty(data.getAuthor().getAvatar())) {
                viewHolder.iamgePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A radius of 100 on a cropped avatar draws it as a circle for any avatar no
                // larger than 200 pixels across.
                viewHolder.iamgePhoto.setCornerRadius(100);
                ImageLoader.getInstance()
                        .displayImage(data.getAuthor().getAvatar(), viewHolder.iamgePhoto, options);
            } else {
                // No avatar: the options' image for an empty address, not the last post's avatar.
                ImageLoader.getInstance().displayImage(null, viewHolder.iamgePhoto, options);
            }
            // 删除
            if (SharedTools.getString("id", "").equals(data.getAuthor().getId() + "")) {
                // Shown only when the saved "id" string equals the author id as text, e.g. saved
                // "42" and author id 42 give "42". The position tag tells the host's click handler
                // which post to delete.
                viewHolder.txt_delete.setVisibility(View.VISIBLE);
                viewHolder.txt_delete.setTag(position);
                viewHolder.txt_delete.setOnClickListener((View.OnClickListener) context);
            } else {
                viewHolder.txt_delete.setVisibility(View.GONE);
            }
            // 等级
            if (!TextUtils.isEmpty(data.getAuthor().getCredit_grade_text())) {
                viewHolder.linear_grade.setVisibility(View.VISIBLE);
                viewHolder.txt_grade.setText(data.getAuthor().getCredit_grade_text());
            } else {
                viewHolder.linear_grade.setVisibility(View.GONE);
            }
        } else {
            // Without an author, each author-driven view is hidden or cleared so a reused row
            // keeps none of the last author's state.
            viewHolder.txt_delete.setVisibility(View.GONE);
            viewHolder.txtUsername.setVisibility(View.GONE);
            viewHolder.linear_grade.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(null, viewHolder.iamgePhoto, options);
        }
        // Set outside the author check, so the avatar is clickable and tagged even for posts
        // without an author.
        viewHolder.iamgePhoto.setTag(position);
        viewHolder.iamgePhoto.setOnClickListener((View.OnClickListener) context);
        // 内容
        if (!TextUtils.isEmpty(data.getContent())) {
            viewHolder.txtContentText.setVisibility(View.VISIBLE);
            // extractUrl2Link below runs on this view in both branches, turning any URLs in the
            // shown text into links.
            viewHolder.txtContentText.setText(data.getContent());
        } else {
            viewHolder.txtContentText.setVisibility(View.GONE);
        }
        // 提取链接
        StringTools.extractUrl2Link(viewHolder.txtContentText);
        // 分类
        if (data.getTags() != null && !data.getTags().isEmpty()) {
            viewHolder.txtTag.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (TagsEntity tags : data.getTags()) {
                // Each tag name is followed by a space, e.g. tags A and B give "A B ".
                sb.append(tags.getName() + " ");
            }
            viewHolder.txtTag.setText(sb.toString());
        } else {
            viewHolder.txtTag.setVisibility(View.GONE);
        }
        // 九宫格图片
        if (data.getImages() != null && !data.getImages().isEmpty()) {
            viewHolder.grid_image.setVisibility(View.VISIBLE);
            // A fresh ImageAdapter per bind, so the grid always shows this post's images even in a
            // reused row.
            ImageAdapter imageAdapter = new ImageAdapter(context, data.getImages());
            viewHolder.grid_image.setAdapter(imageAdapter);
            viewHolder.grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // Passes the whole post under "bean" and the tapped image's index under
                    // "position"; position1 is the grid cell, not the row.
                    Intent intent = new Intent(context, ImageListAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", data);
                    bundle.putInt("position", position1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.grid_image.setVisibility(View.GONE);
        }
        // 日期
        if (!TextUtils.isEmpty(data.getCreated_at())) {
            viewHolder.txtDate.setVisibility(View.VISIBLE);
            // The raw created_at string is formatted by StringTools.handTime before display.
            viewHolder.txtDate.setText(StringTools.handTime(data.getCreated_at()));
        } else {
            viewHolder.txtDate.setVisibility(View.GONE);
        }
        // liner和点赞布局
        if ((data.getLikes() != null && !data.getLikes().isEmpty())
                || (data.getComments() != null
                && !data.getComments().isEmpty())) {
            // The container shows if the post has at least one like or one comment; the two
            // sections inside then set their own visibility.
            viewHolder.linearContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearContent.setVisibility(View.GONE);
        }
        // 用户点赞
        if (data.getLikes() != null && !data.getLikes().isEmpty()) {
            viewHolder.txtName.setVisibility(View.VISIBLE);
            viewHolder.image_zan.setVisibility(View.VISIBLE);
            // Names are joined with ", " and no trailing separator, e.g. Ann and Bo give "Ann,
            // Bo". This relies on every like carrying a user.
            StringBuilder sb = new StringBuilder();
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
        // 用户评论
        if (data.getComments() != null && !data.getComments().isEmpty()) {
            viewHolder.praiseLine.setVisibility(View.VISIBLE);
            viewHolder.listReply.setVisibility(View.VISIBLE);
            // A new ListReplayAdapter per bind holds this post's comments.
            listReplayAdapter = new ListReplayAdapter(context, data.getComments());
            viewHolder.listReply.setAdapter(listReplayAdapter);
            // The row position on the reply list lets the host's onItemClick find the post through
            // the parent view's tag.
            viewHolder.listReply.setTag(position);
            viewHolder.listReply.setOnItemClickListener((AdapterView.OnItemClickListener) context);
        } else {
            viewHolder.praiseLine.setVisibility(View.GONE);
            viewHolder.listReply.setVisibility(View.GONE);
        }
        // Stays null when the post has no comments, so only a list just given an adapter is
        // refreshed.
        if (listReplayAdapter != null) {
            listReplayAdapter.notifyDataSetChanged();
        }
        // Tagged with the row position like the avatar and delete views, so one host listener can
        // handle all of them.
        viewHolder.iamgeIcon.setTag(position);
        viewHolder.iamgeIcon.setOnClickListener((View.OnClickListener) context);
        return convertView;
    }

    /**
     * Caches child views found once per inflated row, so reused rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout content;
        RoundedImageView iamgePhoto;
        TextView txtUsername;
        TextView txtContentText;
        TextView txtDate;
        TextView txtTag;
        TextView txtName;
        GridViewForScrollView grid_image;
        RelativeLayout dateContent;

        LinearLayout linearContent;
        ImageView image_zan;
        View praiseLine;
        ListViewForScrollView listReply;

        ImageButton iamgeIcon;
        TextView txt_delete;
        TextView txt_grade;
        LinearLayout linear_grade;
    }
}
