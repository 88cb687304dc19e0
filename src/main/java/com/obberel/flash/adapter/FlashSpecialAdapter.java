/*
 * Fills list rows with flash-sale campaigns, one inflated adapter_flash_special_item per entry.
 * The constructor takes image options from the application. getView fills each row with the name,
 * status, end time and banner of the entry at that position. notify replaces the whole list and
 * redraws it.
 */
package com.obberel.flash.adapter;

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
import com.obberel.flash.bean.FlashSpecialBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

/**
 * 闪购活动列表: banner, name, sale status and end time of each campaign.
 */
public class FlashSpecialAdapter extends BaseAdapter {
    private List<FlashSpecialBean.DataEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    /**
     * context must be an Activity whose application is a MyApplication, or the casts on the
     * options line fail.
     */
    public FlashSpecialAdapter(Context context, List<FlashSpecialBean.DataEntity> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
    }

    /**
     * The list is kept as passed, not copied, and notifyDataSetChanged makes the view ask getCount
     * and getView again.
     */
    public void notify(List<FlashSpecialBean.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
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
        // The four views are found once when the row is inflated and stored in its tag, so a
        // recycled row skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_flash_special_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FlashSpecialBean.DataEntity dataEntity = list.get(position);
        viewHolder.txtName.setText(dataEntity.getName());
        // StringTools.flashSaleState builds the status text from both sale-window strings.
        viewHolder.txtStatus.setText(StringTools.flashSaleState(dataEntity.getStart(), dataEntity.getEnd()));
        // The end string is shown as sent, followed by 结束, so an end of "X" reads "X结束".
        viewHolder.txtTime.setText(dataEntity.getEnd() + "结束");
        // This runs on every bind, so a recycled row gets this campaign's banner instead of the
        // one it showed before.
        ImageLoader.getInstance().displayImage(dataEntity.getBanner_img(), viewHolder.imageUrl, options);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageUrl;
        private TextView txtName, txtStatus, txtTime;
    }
}
