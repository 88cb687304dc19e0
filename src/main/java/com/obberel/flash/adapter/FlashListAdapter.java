/*
 * Fills a grid of flash-sale items, one recycled cell per item with picture, name, current price,
 * struck-through former price and a sold-and-left line. Prices arrive in cents and are turned into
 * yuan text in getView. The picture is loaded by the shared image loader with options from the
 * application object.
 */
package com.obberel.flash.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.flash.bean.FlashListBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

/**
 * 闪购商品格子: picture, name, price and former price (both in cents), sold and left counts.
 */
public class FlashListAdapter extends BaseAdapter {
    private List<FlashListBean.FlashSaleItemsEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public FlashListAdapter(Context context, List<FlashListBean.FlashSaleItemsEntity> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // The context has to be an Activity whose application is a MyApplication, or these casts
        // throw.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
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
            convertView = mInflater.inflate(R.layout.adapter_flash_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.txtSrcPrice = (TextView) convertView.findViewById(R.id.txt_src_price);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            // Set once at inflate time: the flag stays on the TextView's paint, so recycled cells
            // keep the strike-through.
            viewHolder.txtSrcPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FlashListBean.FlashSaleItemsEntity entity = list.get(position);
        viewHolder.txtName.setText(entity.getName());
        // Dividing by 100.0 keeps the cents as a fraction: 1999 becomes 19.99 and the string
        // "19.99", while 2000 becomes "20.0", and StringTools.getPrice receives that raw text.
        StringTools.setPriceText(viewHolder.txtPrice, StringTools.getPrice(entity.getPrice() / 100.0 + ""));
        // The former price gets the yuan sign here as plain text, while the current price goes
        // through setPriceText.
        viewHolder.txtSrcPrice.setText("￥" + StringTools.getPrice(entity.getSrc_price() / 100.0 + ""));
        // Two spaces separate the sold count from the stock, e.g. 12 sold and 3 left gives "已售12
        // 剩余3".
        viewHolder.txtCount.setText("已售" + entity.getRealsale_count() + "  剩余" + entity.getStocks());
        ImageLoader.getInstance().displayImage(entity.getThumb_url(), viewHolder.imageUrl, options);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageUrl;
        private TextView txtName, txtPrice, txtSrcPrice, txtCount;
    }
}
