/*
 * Fills the rows of a message list from a list of message entries, showing for each one a name, a
 * round avatar, the text, a formatted time, an optional picture and colours that depend on the
 * entry's status. Row views are inflated once and then recycled, with their child views cached in
 * a ViewHolder kept in the row's tag. Every text and the picture's visibility are set on each
 * bind, so a reused row never shows data from an earlier entry. notify swaps in a new list and
 * redraws.
 */
package com.obberel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.obberel.bean.MsgBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;
import com.obberel.view.rounder.RoundedImageView;

import java.util.List;

/**
 * 消息的适配器
 */
public class MsgAdapter extends BaseAdapter {

    private List<MsgBean.DataEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Context context;

    public MsgAdapter(Context context, List<MsgBean.DataEntity> list) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        // The context must be an Activity whose application is MyApplication, or these casts throw
        // ClassCastException; the one options object serves both the avatar and the picture loads.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The adapter keeps the given list itself, not a copy, so later changes the caller makes to it
     * also show on the next redraw.
     */
    public void notify(List<MsgBean.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating with the parent but without attaching lets the layout params resolve while the
        // ListView still adds the row itself.
        if (convertView == null) {
            // Creates a ViewHolder and stores references to the child
            // views we want to bind data to.
            convertView = mInflater.inflate(
                    R.layout.adapter_message_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imageUrl = (RoundedImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            viewHolder.imageUrl2 = (ImageView) convertView.findViewById(R.id.image_url2);

            // Storing the holder in the tag is what lets the else branch skip every findViewById
            // on reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MsgBean.DataEntity dataEntity = list.get(position);
        // Texts are cleared when empty, so a recycled row keeps nothing of its previous message.
        if (dataEntity.getUser() != null && !TextUtils.isEmpty(dataEntity.getFrom().getName())) {
            viewHolder.txtName.setText(dataEntity.getFrom().getName());
        } else {
            viewHolder.txtName.setText("");
        }
        // Scale type and corner radius are set again on every bind, not only when the row is
        // inflated.
        viewHolder.imageUrl.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageUrl.setCornerRadius(100.0F);
        // A message without a user, such as a system message, shows the default image.
        ImageLoader.getInstance().displayImage(dataEntity.getUser() != null ? dataEntity.getUser().getAvatar() : null, viewHolder.imageUrl, options);
        if (!TextUtils.isEmpty(dataEntity.getText())) {
            viewHolder.txtTag.setText(dataEntity.getText());
        } else {
            viewHolder.txtTag.setText("");
        }
        if (!TextUtils.isEmpty(dataEntity.getUpdated_at())) {
            viewHolder.txtDate.setText(StringTools.messageTime(dataEntity.getUpdated_at()));
        } else {
            viewHolder.txtDate.setText("");
        }
        // GONE rather than INVISIBLE, so a row without a picture also gives up the picture's
        // space.
        if (!TextUtils.isEmpty(dataEntity.getPic_url())) {
            viewHolder.imageUrl2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(dataEntity.getPic_url(), viewHolder.imageUrl2, options);
        } else {
            viewHolder.imageUrl2.setVisibility(View.GONE);
        }
        // Status 0 gets a darker name and a mid-grey text; any other value greys both to the same
        // colour.
        if (dataEntity.getStatus() == 0) {
            viewHolder.txtName.setTextColor(Color.parseColor("#333333"));
            viewHolder.txtTag.setTextColor(Color.parseColor("#6D6D6D"));
        } else {
            viewHolder.txtName.setTextColor(Color.parseColor("#9a9a9a"));
            viewHolder.txtTag.setTextColor(Color.parseColor("#9a9a9a"));
        }
        return convertView;
    }

    /**
     * Holds only view references; being a non-static inner class, each holder also refers to its
     * adapter.
     */
    class ViewHolder {
        private RoundedImageView imageUrl;
        private TextView txtName;
        private TextView txtTag;
        private TextView txtDate;
        private ImageView imageUrl2;
    }

}
