/*
 * Binds home feed items to list rows: each HomeBean.WatersEntity is shown either in a large
 * editor-top layout or in a regular row, chosen per item by editor_top in getView. The two
 * ImageLoader option sets are taken from MyApplication at construction. ViewHolder caches both
 * layouts' views on the recycled row, so switching between them only flips visibility.
 */
package com.obberel.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.home.bean.HomeBean;
import com.obberel.util.MyApplication;

import java.util.List;

public class HomeWaterAdapter extends BaseAdapter {

    private List<HomeBean.WatersEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options,options1;

    public HomeWaterAdapter(Context context){
        this(context,null);
    }

    public HomeWaterAdapter(Context context,List<HomeBean.WatersEntity> list){
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied.
        this.list = list;
        // The context must be an Activity whose application is a MyApplication, or these casts
        // throw ClassCastException; options serves regular-row thumbnails and options1 the
        // editor-top image.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
        options1 = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
    }


    @Override
    public int getCount() {
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list; with none, getCount is 0, so no rows are requested.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView==null){
            // Passing parent with false gives the row the parent's layout params without attaching
            // it; the adapter's parent attaches the row itself.
            convertView=mInflater.inflate(R.layout.adapter_home_water_item,parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            viewHolder.rel_water = (RelativeLayout) convertView.findViewById(R.id.rel_water);

            viewHolder.image_ad = (ImageView) convertView.findViewById(R.id.image_ad);
            viewHolder.linear_water = (LinearLayout) convertView.findViewById(R.id.linear_water);
            viewHolder.txt_name1 = (TextView) convertView.findViewById(R.id.txt_name1);
            viewHolder.txt_tag1 = (TextView) convertView.findViewById(R.id.txt_tag1);
            viewHolder.txt_count1 = (TextView) convertView.findViewById(R.id.txt_count1);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        HomeBean.WatersEntity bean=list.get(position);

        // An editor_top of 1 shows linear_water and hides rel_water, and 0 does the reverse; every
        // row holds both layouts, so visibility must be reset on each bind of a recycled view.
        if (bean.getEditor_top() == 1){
            viewHolder.linear_water.setVisibility(View.VISIBLE);
            viewHolder.rel_water.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(bean.getImgurl(),viewHolder.image_ad,options1);
            viewHolder.txt_name1.setText(bean.getAlt());
            // The ""+ concatenation turns values into text; for the int read count it also avoids
            // setText(int), which would look up a string resource id.
            viewHolder.txt_tag1.setText(""+bean.getTag_author());
            viewHolder.txt_count1.setText(""+bean.getRead());
        }else if(bean.getEditor_top() == 0){

            viewHolder.linear_water.setVisibility(View.GONE);
            viewHolder.rel_water.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImgurl(),viewHolder.imageUrl,options);
            viewHolder.txtName.setText(bean.getAlt());
            viewHolder.txt_tag.setText(""+bean.getTag_author());
            viewHolder.txtCount.setText(""+bean.getRead());

        }

        return convertView;
    }

    static class ViewHolder{
        ImageView imageUrl;
        TextView txtName,txt_tag,txtCount;
        RelativeLayout rel_water;

        ImageView image_ad;
        LinearLayout linear_water;
        TextView txt_name1,txt_tag1,txt_count1;
    }

}
