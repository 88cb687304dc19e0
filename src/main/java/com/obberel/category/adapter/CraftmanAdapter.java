/*
 * Binds craftsman entries to list rows showing an avatar, a name, a tag line, a recommended badge,
 * product and fan counts, and a horizontal strip of cover images. Rows are inflated once and
 * reused through a ViewHolder tag, and each bind sets every text, image and visibility again from
 * the current entry. Clicks on the add button, the row body and each cover all go to the owning
 * fragment; the row body and covers carry the entry as their view tag. Images load through the
 * shared ImageLoader with display options taken from the application object.
 */
package com.obberel.category.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.category.bean.CraftmanBean;
import com.obberel.fragment.category.CategoryBaseFrag;
import com.obberel.util.DeviceUtil;
import com.obberel.util.MyApplication;

import java.util.List;

public class CraftmanAdapter extends BaseAdapter{
private List<CraftmanBean.DataEntity> list;
private LayoutInflater mInflater;
/**
 * The owning fragment is the click listener for every clickable view in a row. Its activity
 * supplies the inflater, the image options and the screen width.
 */
private CategoryBaseFrag fragment;
private DisplayImageOptions options;
	/**
	 * Screen width as DeviceUtil reports it, read once at construction; cover tiles are sized from
	 * it.
	 */
	private int mScreentWidth;
	/**
	 * getActivity is called three times here, so the fragment must already be attached to an
	 * activity when the adapter is built.
	 */
	public CraftmanAdapter(CategoryBaseFrag fragment, List<CraftmanBean.DataEntity> list) {
		this.fragment=fragment;
		this.mInflater=LayoutInflater.from(fragment.getActivity());
		this.list=list;
		this.options=((MyApplication)fragment.getActivity().getApplication()).getOptions186();
		this.mScreentWidth = DeviceUtil.getScreenWidth(fragment.getActivity());
	}
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so the adapter can be set before
		// any data arrives.
		return list!=null&&!list.isEmpty()?list.size():0;
	}
	public void notify(List<CraftmanBean.DataEntity> list) {
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		// Has no null guard, unlike getCount; the view only asks for positions below the count.
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder=null;
	// Looks up all ten views of a new row once and keeps them in the holder tag for later binds.
	if(convertView==null){
		convertView=mInflater.inflate(R.layout.adapter_category_masterman_item, parent,false);
		viewHolder=new ViewHolder();
		viewHolder.imageUrl=(ImageView) convertView.findViewById(R.id.image_url);
		viewHolder.txtName=(TextView) convertView.findViewById(R.id.txt_name);
		viewHolder.txtTag=(TextView) convertView.findViewById(R.id.txt_tag);
		viewHolder.imageAdd=(ImageButton) convertView.findViewById(R.id.image_add);
		viewHolder.imageTag=(ImageView) convertView.findViewById(R.id.image_tag);
		viewHolder.txtProduct=(TextView) convertView.findViewById(R.id.txt_product);
		viewHolder.txtFan=(TextView) convertView.findViewById(R.id.txt_fan);
		viewHolder.hsv = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
		viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
		viewHolder.linear_item=(LinearLayout) convertView.findViewById(R.id.linear_item);
		convertView.setTag(viewHolder);
	}else{
		viewHolder=(ViewHolder) convertView.getTag();
	}
	CraftmanBean.DataEntity dataEntity=list.get(position);
	viewHolder.txtName.setText(dataEntity.getName());
		viewHolder.txtTag.setText(dataEntity.getText_title());

		// With a null or empty avatar URL, no load is started and the row shows the default avatar,
		// as a new row does, instead of a recycled row's.
		if(dataEntity.getAvatar()!=null&&!TextUtils.isEmpty(dataEntity.getAvatar())){
			ImageLoader.getInstance().displayImage(dataEntity.getAvatar(), viewHolder.imageUrl, options);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageUrl);
			viewHolder.imageUrl.setImageResource(R.drawable.my_icon_default_avatar);
		}

	// Only the value 1 shows the badge; 0 or any other value hides it, so a recycled row never
	// keeps an earlier entry's badge.
	if(dataEntity.getIs_suggest()==1){
	viewHolder.imageTag.setVisibility(View.VISIBLE);
	}else{
		viewHolder.imageTag.setVisibility(View.GONE);
	}
	// Both counts are appended to fixed labels; msg_count is the number placed beside the fan
	// label.
	viewHolder.txtProduct.setText("作品: "+dataEntity.getProduct_count());
	viewHolder.txtFan.setText("粉丝: "+dataEntity.getMsg_count());
	// The add button gets no tag in this method, whereas the row body and each cover carry the
	// entry itself.
	viewHolder.imageAdd.setOnClickListener(fragment);
		viewHolder.linear_item.setTag(dataEntity);
		viewHolder.linear_item.setOnClickListener(fragment);
		// With no covers the strip is hidden; its old children stay in place but are not visible.
		if(dataEntity.getCover_urls()!=null&&!dataEntity.getCover_urls().isEmpty()){
			viewHolder.hsv.setVisibility(View.VISIBLE);
			// A recycled row's strip still holds the covers of the craftsman it showed before.
			viewHolder.llContent.removeAllViews();
			int size=dataEntity.getCover_urls().size();
			for (int i=0;i<size;i++) {
				// A cover is inflated and loaded only while the strip holds fewer children than
				// this entry has covers; the strip was emptied above, so each cover gets one tile.
				if(viewHolder.llContent.getChildCount()<size){
					// Inflated with no parent, so its layout params are set explicitly below.
					View childView = mInflater.inflate(R.layout.adapter_baike_change_iamge,null,false);
					ImageView image_url = (ImageView) childView.findViewById(R.id.image_url);
					ImageLoader.getInstance().displayImage(dataEntity.getCover_urls().get(i),image_url, options);
					// Each tile is a third of the screen wide by integer division, e.g. a width of
					// 1080 gives 360, so three covers fill the visible strip and any more scroll
					// sideways.
					LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(mScreentWidth/3, LinearLayout.LayoutParams.MATCH_PARENT);
					childView.setLayoutParams(params);
					// The entry is tagged on the image so that the fragment can tell which
					// craftsman a tapped cover belongs to.
					image_url.setTag(dataEntity);
					image_url.setOnClickListener(fragment);
					viewHolder.llContent.addView(childView);
				}
            }
		}else{
			viewHolder.hsv.setVisibility(View.GONE);
		}
	return convertView;
	}

	/**
	 * Holds the ten views of one row, kept as that row's tag so that binds skip findViewById.
	 */
	class ViewHolder{

private TextView txtName;
private TextView txtTag;
private TextView txtProduct;
private TextView txtFan;
private ImageView imageUrl;
private ImageView imageTag;
private ImageButton imageAdd;
private HorizontalScrollView hsv;
private LinearLayout llContent;
private LinearLayout linear_item;
	}
}
