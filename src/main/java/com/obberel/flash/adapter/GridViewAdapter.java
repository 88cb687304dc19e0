/*
 * Shows product details as "title:" and value pairs, one adapter_flash_detail_item per entry. It
 * uses the same holder pattern as the other adapters: views are looked up once at inflation and
 * reused when a row is recycled.
 */
package com.obberel.flash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.flash.bean.FlashDetailBean;

import java.util.List;

/**
 * 商品参数格子: the title and value of each detail.
 */
public class GridViewAdapter extends BaseAdapter {
    private List<FlashDetailBean.DetailsEntity> list;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference and must not be null, because getCount calls size on it
     * directly.
     */
    public GridViewAdapter(Context context, List<FlashDetailBean.DetailsEntity> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        // A null convertView means a new row; otherwise the holder stored in its tag already holds
        // both TextViews.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_flash_detail_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txt_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FlashDetailBean.DetailsEntity entity = list.get(position);
        // A colon is added to the title, so a title "T" shows "T:". A null title shows "null:",
        // because Java string concatenation turns null into "null".
        viewHolder.txtTitle.setText(entity.getTitle() + ":");
        // The value is shown exactly as it was received.
        viewHolder.txtValue.setText(entity.getValue());
        return convertView;
    }

    class ViewHolder {
        private TextView txtTitle, txtValue;
    }
}
