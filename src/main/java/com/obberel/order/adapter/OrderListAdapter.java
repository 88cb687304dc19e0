/*
 * Binds a list of order entries to rows of a list view, reusing each row's looked-up child views
 * through a holder stored as the row's tag. Each row takes its order number, picture, name,
 * quantity and paid amount from the first item of the order. The order's numeric status then picks
 * a coloured status label and which of two action buttons show, with which background. Both
 * buttons carry the row position as their tag and send clicks to the hosting context, which must
 * be an Activity that also implements View.OnClickListener. New data is swapped in with notify,
 * which replaces the list and redraws.
 */
package com.obberel.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.R;
import com.obberel.order.bean.OrderListBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{

	/**
	 * Kept for click wiring in getView, where it is cast to View.OnClickListener.
	 */
	private Context context;
	/**
	 * Rows shown, in order; the reference is stored as given, never copied, and is replaced
	 * wholesale by notify.
	 */
	private List<OrderListBean.DataEntity> list;
	private LayoutInflater mInflater;
    /**
     * Image display settings read once from the application object and reused for every row's
     * picture.
     */
    private DisplayImageOptions options;
	
	/**
	 * Requires an Activity whose application is a MyApplication; any other context fails the casts
	 * here with a ClassCastException.
	 */
	public OrderListAdapter(Context context,List<OrderListBean.DataEntity> list){
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		options = ((MyApplication) ((Activity) context).getApplication()).getOptions280();
	}
	
	/**
	 * Replaces the backing list and asks the list view to redraw; the new list must not be null,
	 * because getCount calls size on it.
	 */
	public void notify(List<OrderListBean.DataEntity> list){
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
		// The position doubles as the id, so an id is not stable across notify calls that reorder
		// or change the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when the list view has none to recycle; otherwise the holder
		// saved in the tag saves repeating the findViewById lookups.
		if(convertView == null){
			// Passing parent with attachToRoot false gives the row its layout params from parent
			// while leaving the attaching to the list view.
			convertView = mInflater.inflate(R.layout.adapter_order_list_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.txtOrderId = (TextView) convertView.findViewById(R.id.txt_orderId);
			viewHolder.txtOrderStatus = (TextView) convertView.findViewById(R.id.txt_order_status);
			viewHolder.imagePhoto = (ImageView) convertView.findViewById(R.id.image_photo);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
			viewHolder.txtPay = (TextView) convertView.findViewById(R.id.txt_pay);
			viewHolder.txtDelete= (TextView) convertView.findViewById(R.id.txt_delete);
			viewHolder.txtShow= (TextView) convertView.findViewById(R.id.txt_show);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final OrderListBean.DataEntity dataEntity = list.get(position);
		// Only the first item fills the row, even when the order holds several; a null or empty
		// item list skips this block.
		if(dataEntity.getItems() != null && !dataEntity.getItems().isEmpty()){
			OrderListBean.DataEntity.ItemsEntity items = dataEntity.getItems().get(0);
			viewHolder.txtOrderId.setText("订单号:"+items.getOrder_id());
			ImageLoader.getInstance().displayImage(items.getThumb_url(), viewHolder.imagePhoto,options);
			viewHolder.txtName.setText(items.getName());
			viewHolder.txtCount.setText("购买数量:"+items.getBuy_count());
			// The stored price is divided by 100.0 and turned into a string before formatting, so
			// 1999 gives "19.99" and 2000 gives "20.0", which StringTools.getPrice then turns into
			// the shown amount.
			String price = StringTools.getPrice(items.getPrice()/100.0+"");
			viewHolder.txtPay.setText("实付金额: ￥"+price);
		}
			// Each status branch sets the label text and colour, whether txtShow and txtDelete are
			// visible, and their backgrounds; status 0 and 1 share the label and pay button, and
			// only 1 also shows txtDelete with the cancel background.
			if (dataEntity.getStatus() == 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#ee5855'>等待付款</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.VISIBLE);
				viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_payment);
				viewHolder.txtDelete.setVisibility(View.GONE);
			} else if(dataEntity.getStatus() == 1) {
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#ee5855'>等待付款</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.VISIBLE);
				viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_payment);
				viewHolder.txtDelete.setBackgroundResource(R.drawable.order_page_btn_cancel);
				viewHolder.txtDelete.setVisibility(View.VISIBLE);
			} else if(dataEntity.getStatus() == 2){
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#6d6d6d'>已支付</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.VISIBLE);
				// Statuses 2 and 4 keep txtShow visible, with the tracking background only when
				// the order has a non-empty kuaidilink and the empty background otherwise.
				if(TextUtils.isEmpty(dataEntity.getKuaidilink())){
					viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_empty);
				}else{
					viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_tracking);
				}
				viewHolder.txtDelete.setVisibility(View.GONE);
			}else if(dataEntity.getStatus() == 3){
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#6d6d6d'>已取消</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.GONE);
				viewHolder.txtDelete.setVisibility(View.GONE);
			}else if (dataEntity.getStatus() == 4) {
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#49ae6f'>待收货</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(dataEntity.getKuaidilink())) {
					viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_empty);
				} else {
					viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_tracking);
				}
				viewHolder.txtDelete.setVisibility(View.GONE);
			} else if (dataEntity.getStatus() == 5) {
				StringBuilder sb = new StringBuilder();
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.GONE);
				viewHolder.txtDelete.setVisibility(View.GONE);
			} else if (dataEntity.getStatus() == 6) {
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#6d6d6d'>已收货</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.GONE);
				viewHolder.txtDelete.setVisibility(View.GONE);
			}else if (dataEntity.getStatus() == 7) {
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#6d6d6d'>已晒单</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.VISIBLE);
				viewHolder.txtShow.setBackgroundResource(R.drawable.order_page_btn_share_bio);
				viewHolder.txtDelete.setVisibility(View.GONE);
			} else if(dataEntity.getStatus() == 8){
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#ee5855'>支付超时</font>");
				viewHolder.txtOrderStatus.setText(Html.fromHtml(sb.toString()));
				viewHolder.txtShow.setVisibility(View.GONE);
				viewHolder.txtDelete.setVisibility(View.GONE);
			}
		
		// The position tag lets the shared click listener read which row's button was tapped,
		// since one listener serves every row.
		viewHolder.txtDelete.setTag(position);
		viewHolder.txtDelete.setOnClickListener((View.OnClickListener) context);

		viewHolder.txtShow.setTag(position);
		viewHolder.txtShow.setOnClickListener((View.OnClickListener) context);
		
		return convertView;
	}
	/**
	 * Caches one row's child views; one instance is made per inflated row and reused each time
	 * that row is recycled.
	 */
	class ViewHolder{
		private TextView txtOrderId;
		private TextView txtOrderStatus;
		private ImageView imagePhoto;
		private TextView txtName;
		private TextView txtCount;
		private TextView txtPay;
		private TextView txtDelete;
		private TextView txtShow;
	}
}
