/*
 * Lists column articles in rows of thumbnail, title, author name and read count, reusing rows
 * through a view holder in each view's tag. The list can be swapped with notify(List), which
 * replaces the reference and redraws. A missing author or thumbnail is handled per row.
 */
package com.obberel.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.category.bean.ColumnBean;
import com.obberel.util.MyApplication;

import java.util.List;

/**
 * 专栏文章列表: thumbnail, title, author and read count of each article.
 */
public class ColumnAdapter extends BaseAdapter {
    private List<ColumnBean.DataEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public ColumnAdapter(Context context, List<ColumnBean.DataEntity> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // Needs an Activity whose application is a MyApplication; any other context fails these
        // casts.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
    }

    /**
     * Overloads Object.notify() by its parameter; the no-argument notify() is still the monitor
     * method and refreshes nothing.
     */
    public void notify(List<ColumnBean.DataEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_category_article_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnBean.DataEntity dataEntity = list.get(position);
        viewHolder.txtTitle.setText(dataEntity.getTitle());
        // A null author shows an empty string, so a recycled row does not keep the previous
        // article's author.
        viewHolder.txtTag.setText(dataEntity.getAuthor() != null ? dataEntity.getAuthor().getName() : "");
        // String concatenation keeps setText from reading the int as a resource id.
        viewHolder.txtCount.setText("" + dataEntity.getRead());
        // With no thumbnail, the loader gets a null URL instead of this line throwing; what it
        // then shows depends on the options.
        ImageLoader.getInstance().displayImage(dataEntity.getThumb_image() != null ? dataEntity.getThumb_image().getSrcurl() : null, viewHolder.imageUrl, options);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageUrl;
        private TextView txtTitle, txtTag, txtCount;
    }
}
