/*
 * Binds a list of KnowEntity items to list rows. Each row shows the item's text as a title above a
 * divider, and its images as a horizontal strip. The constructor caches the inflater, the image
 * options and the screen width once. getView then reuses each row's ViewHolder, hides the title,
 * divider or strip when the item has no text or no images, and rebuilds the strip from the item's
 * image list every time the row is bound.
 */
package com.obberel.baike.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.bean.KnowEntity;
import com.obberel.util.DeviceUtil;
import com.obberel.util.MyApplication;

import java.util.List;

public class ChangeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is told its data changed.
     */
    private List<KnowEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private int mScreentWidth;

    /**
     * The context must be an Activity whose Application is MyApplication, or the casts throw
     * ClassCastException.
     */
    public ChangeAdapter(Context context, List<KnowEntity> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
        mScreentWidth = DeviceUtil.getScreenWidth(context);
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
        // The position is used as the id, so an id belongs to an item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up by id only when a row is first inflated; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_baike_change_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.hsv = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KnowEntity knowEntities = list.get(position);
        // Null or empty content hides both the title and its divider, so a row with only images
        // shows no blank heading.
        if(!TextUtils.isEmpty(knowEntities.getContent())){
            viewHolder.txtTitle.setVisibility(View.VISIBLE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.txtTitle.setText(knowEntities.getContent());
        }else{
            viewHolder.view_line.setVisibility(View.GONE);
            viewHolder.txtTitle.setVisibility(View.GONE);
        }
        // A null or empty image list hides the whole strip; any old thumbnails stay inside it but
        // are not seen.
        if(knowEntities.getImages() == null || knowEntities.getImages().isEmpty()){
            viewHolder.hsv.setVisibility(View.GONE);
        }else{
            viewHolder.hsv.setVisibility(View.VISIBLE);
            int size = knowEntities.getImages().size();
            // a recycled row still holds the images of the item it showed before
            viewHolder.llContent.removeAllViews();
            for (int i = 0; i < size; i++) {
                if (viewHolder.llContent.getChildCount() < size) {
                    // Inflated without a parent, so the layout params are set by hand below to
                    // give each thumbnail its width.
                    View childView = mInflater.inflate(R.layout.adapter_baike_change_iamge, null, false);
                    ImageView image_url = (ImageView) childView.findViewById(R.id.image_url);
                    ImageLoader.getInstance().displayImage(knowEntities.getImages().get(i).getSrcurl(), image_url,
                            options);
                    // With a screen width of 1080 px, each thumbnail is 1080 / 2.5 = 432 px wide,
                    // so about two and a half fit across the screen.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            (int) (mScreentWidth / 2.5),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    childView.setLayoutParams(lp);
                    viewHolder.llContent.addView(childView);
                }

            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView txtTitle, txtContent;
        private HorizontalScrollView hsv;
        private LinearLayout llContent;
        private View view_line;
    }

}
