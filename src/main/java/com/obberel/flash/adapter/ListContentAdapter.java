/*
 * Shows each introduction section as a title, a text and a vertical run of images. getView hides
 * the title or the text when it is empty. It then rebuilds the image container from the entry's
 * image list, loading each picture through ImageLoader. Rows are recycled through a holder, but
 * the images are always rebuilt.
 */
package com.obberel.flash.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.flash.bean.FlashDetailBean;
import com.obberel.util.MyApplication;

import java.util.List;

/**
 * 商品介绍: each section's title, text and images, one under the other.
 */
public class ListContentAdapter extends BaseAdapter {
    /**
     * Kept so getView can build a new ImageView for each picture.
     */
    private Context context;
    private List<FlashDetailBean.IntroductionEntity> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public ListContentAdapter(Context context, List<FlashDetailBean.IntroductionEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity with a MyApplication, or these casts fail.
        options = ((MyApplication) ((Activity) context).getApplication()).getOptions680();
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
            convertView = mInflater.inflate(R.layout.adapter_flash_content_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FlashDetailBean.IntroductionEntity entity = list.get(position);
        // An empty or null title sets the view to GONE, so it takes no space. Otherwise it is set
        // back to VISIBLE, which a recycled row may need.
        viewHolder.txtTitle.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
        viewHolder.txtTitle.setText(entity.getTitle());
        // The same rule applies to the text: it is hidden when empty and shown again otherwise.
        viewHolder.txtContent.setVisibility(TextUtils.isEmpty(entity.getContent()) ? View.GONE : View.VISIBLE);
        viewHolder.txtContent.setText(entity.getContent());
        // a recycled row still holds the images of the section it showed before
        viewHolder.llContent.removeAllViews();
        // With a null image list, the cleared container stays empty.
        if (entity.getImages() != null) {
            for (FlashDetailBean.IntroductionEntity.ImagesEntity image : entity.getImages()) {
                // A new view is made for every image on every bind; the images are not reused
                // across recycles.
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                // adjustViewBounds with full width and wrap_content height lets the picture fill
                // the row's width while its height follows the picture's shape.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage(image.getSrcurl(), imageView, options);
                // Images are added in list order, so the first entry appears at the top.
                viewHolder.llContent.addView(imageView);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView txtTitle, txtContent;
        private LinearLayout llContent;
    }
}
