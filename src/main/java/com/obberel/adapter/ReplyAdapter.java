/*
 * Shows an article's comments, one row each with avatar, name, text and date. notify swaps in a
 * new list and redraws. Rows reuse their views through a ViewHolder stored in the tag. Avatars
 * load through Universal Image Loader with the options from MyApplication's getOptions90.
 */
package com.obberel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.bean.ReplyBean;
import com.obberel.util.MyApplication;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;
import com.obberel.view.rounder.RoundedImageView;

import java.util.List;

/**
 * Comment rows of an article. A row added locally after posting has no user: it is the signed-in
 * user's own comment, so the saved name and avatar are shown.
 */
public class ReplyAdapter extends BaseAdapter {

    private List<ReplyBean.CommentsEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    /**
     * The context must be an Activity whose application is MyApplication, as both casts assume.
     */
    public ReplyAdapter(Context context, List<ReplyBean.CommentsEntity> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions90();
    }

    /**
     * Replaces the list reference without copying, then asks the list view to redraw. Passing the
     * same list after changing it in place also works.
     */
    public void notify(List<ReplyBean.CommentsEntity> list) {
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
        // The position serves as the id, so ids shift when comments are added or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_reply_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageUrl = (RoundedImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReplyBean.CommentsEntity entity = list.get(position);
        String name, avatar;
        // A row with a user shows that user. A row without one falls back to the name and avatar
        // saved in SharedTools, and to "" when nothing is saved.
        if (entity.getUser() != null) {
            name = entity.getUser().getName();
            avatar = entity.getUser().getAvatar();
        } else {
            name = SharedTools.getString("name", "");
            avatar = SharedTools.getString("avatar", "");
        }
        viewHolder.txtName.setText(name);
        // Scale type and corner radius are set on every bind, fresh or recycled.
        viewHolder.imageUrl.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageUrl.setCornerRadius(100.0F);
        ImageLoader.getInstance().displayImage(avatar, viewHolder.imageUrl, options);
        viewHolder.txtContent.setText(entity.getContent());
        // A null or empty created_at shows no date; any other value is formatted by
        // StringTools.messageTime.
        viewHolder.txtDate.setText(TextUtils.isEmpty(entity.getCreated_at()) ? "" : StringTools.messageTime(entity.getCreated_at()));
        return convertView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private RoundedImageView imageUrl;
        private TextView txtName;
        private TextView txtContent;
        private TextView txtDate;
    }
}
