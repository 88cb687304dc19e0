/*
 * Shows each entry of a list of columnists or baikes as one text cell with its name, reusing cells
 * through a view holder kept in each view's tag. CategoryBkAdapter reuses it unchanged.
 */
package com.obberel.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.category.bean.CategoryBean;

import java.util.List;

/**
 * 专栏作者格子, a columnist's name in each cell (CategoryBkAdapter shows baikes the same way).
 */
public class CategoryCoAdapter extends BaseAdapter {
    private List<CategoryBean.BaikesEntity> list;
    private LayoutInflater mInflater;

    public CategoryCoAdapter(Context context, List<CategoryBean.BaikesEntity> list) {
        this.list = list;
        // Only the inflater is taken from the context, so any Context works here, not just an
        // Activity.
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
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself; the parent is
            // still passed so the root's layout params are applied.
            convertView = mInflater.inflate(R.layout.adapter_category_know_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtName.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView txtName;
    }
}
