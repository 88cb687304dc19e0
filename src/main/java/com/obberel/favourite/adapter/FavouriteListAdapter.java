/*
 * Binds favourite entries to list rows, each showing the entry's content, tag_author, read count
 * and an image loaded through the image loader. The activity hands in its list and later passes it
 * again through notify, which triggers a rebind; rows are recycled with a ViewHolder kept in the
 * view tag.
 */
package com.obberel.favourite.adapter;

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
import com.obberel.favourite.bean.FavouriteListBean;
import com.obberel.util.MyApplication;

import java.util.List;

/**
 * 我的收藏列表Adapter
 */
public class FavouriteListAdapter extends BaseAdapter {
    /**
     * Usually the activity's own dataEntityList instance, so its size and order are whatever the
     * activity last left.
     */
    private List<FavouriteListBean.DataEntity> list;
    private Context context;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public FavouriteListAdapter(Context context, List<FavouriteListBean.DataEntity> list) {
        this.list = list;
        this.context = context;
        mInflater =   LayoutInflater.from(context);

        // Casts context to Activity and its application to MyApplication, so the adapter must be
        // created from an activity of this app; the shared image options come from there.
        options = ((MyApplication)((Activity)context).getApplication()).getOptions280();
    }

    /**
     * Replaces the list reference, often with the same instance already held, and asks the list
     * view to rebind all rows.
     */
    public void notify(List<FavouriteListBean.DataEntity> list){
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
        // Ids are positions, so an entry's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.adapter_favourite_item, parent, false);
            viewHolder=new ViewHolder();
            viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            viewHolder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavouriteListBean.DataEntity dataEntity = list.get(position);

        viewHolder.txtName.setText(dataEntity.getContent());
        viewHolder.txt_tag.setText(dataEntity.getTag_author());
        viewHolder.txtCount.setVisibility(View.VISIBLE);
        viewHolder.txtCount.setText("" + dataEntity.getRead());

        ImageLoader.getInstance().displayImage(dataEntity.getImgurl(), viewHolder.imageUrl, options);

        return convertView;
    }

    class ViewHolder{
        private ImageView imageUrl;
        private TextView txtName;
        private TextView txtCount;
        private TextView txt_tag;
    }

}
