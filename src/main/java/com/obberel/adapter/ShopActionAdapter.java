/*
 * Adapter for the shop tab's topic list. Each row is the platform's simple_list_item_1 layout,
 * whose root is a single TextView set to the entry's title. notify replaces the list and redraws.
 */
package com.obberel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.bean.ShopActionBean;

import java.util.List;

/**
 * Topic rows of the shop tab: one title each.
 */
public class ShopActionAdapter extends BaseAdapter {
    private List<ShopActionBean.DataEntity> list;
    private LayoutInflater mInflater;

    public ShopActionAdapter(Context context, List<ShopActionBean.DataEntity> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference without copying; after notifyDataSetChanged the view calls getCount
     * and getView again.
     */
    public void notify(List<ShopActionBean.DataEntity> list) {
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
        // The cast below holds because simple_list_item_1's root is a TextView, and recycled rows
        // come from the same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getTitle());
        return convertView;
    }
}
