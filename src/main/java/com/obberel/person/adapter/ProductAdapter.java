/*
 * Binds a list of ProductBean.DataEntity items to list rows, each showing a title, a cover image
 * loaded through ImageLoader, a like icon and a count text. Rows are recycled through a ViewHolder
 * kept in the view tag, and notify swaps in a new list and redraws.
 */
package com.obberel.person.adapter;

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
import com.obberel.person.bean.ProductBean;
import com.obberel.util.MyApplication;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private List<ProductBean.DataEntity> list;
    private Context context;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public ProductAdapter(Context context, List<ProductBean.DataEntity> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The cast chain requires an Activity whose Application is MyApplication; any other
        // context makes the constructor throw ClassCastException.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
    }

    /**
     * Replaces the list reference, with no copy made, and asks the list view to redraw.
     */
    public void notify(List<ProductBean.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_person_product_item,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image_url = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.image_like = (ImageView) convertView.findViewById(R.id.image_like);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductBean.DataEntity data = list.get(position);
        // Prefixing the empty string turns a null title into the text "null" instead of passing
        // null to setText.
        viewHolder.txt_title.setText("" + data.getTitle());

        // Runs on every bind, recycled or not, so the ImageView is rebound to this item's URL.
        ImageLoader.getInstance().displayImage(data.getImage(), viewHolder.image_url, options);
        // Any is_like above 0 picks the normal drawable; 0 or a negative value picks the pressed
        // one. Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (data.getIs_like() > 0){
            viewHolder.image_like.setImageResource(R.drawable.personal_btn_like_normal);
        }else {
            viewHolder.image_like.setImageResource(R.drawable.personal_btn_like_pressed);
        }
        // Every row shows the same fixed text "1000"; no field of the item is read for it.
        viewHolder.txt_count.setText("1000");

        return convertView;
    }

    class ViewHolder {
        private ImageView image_url, image_like;
        private TextView txt_title, txt_count;
    }

}
