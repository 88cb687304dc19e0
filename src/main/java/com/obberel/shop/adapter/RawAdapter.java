/*
 * Lists the child tags of one tag group, one name per row, in the platform's simple_list_item_1
 * layout.
 */
package com.obberel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.shop.bean.RawBean;

import java.util.List;

/**
 * Tag rows of one tag group (material, shape or intention): one name each.
 */
public class RawAdapter extends BaseAdapter {
	private List<RawBean.ChildrensEntity> list;
	private LayoutInflater mInflater;

	public RawAdapter(Context context, List<RawBean.ChildrensEntity> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as no rows rather than failing.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// The root of simple_list_item_1 is a single TextView, which is why the row can be
			// cast to TextView to set the name.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
