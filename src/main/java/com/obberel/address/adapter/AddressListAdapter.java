/*
 * Binds a list of delivery-address entities to rows of adapter_address_list_item for an
 * AdapterView. The constructor keeps the caller's list by reference, and getCount, getItem and
 * getView read it on every call. getView reuses recycled rows through a ViewHolder stored as the
 * row tag, then fills the name, address, default badge and arrow from the entity at that position
 * and the type flag.
 */
package com.obberel.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.address.bean.AddressListBean;

import java.util.List;

/**
 * @类描述: 地址适配器
 */
public class AddressListAdapter extends BaseAdapter {

    private List<AddressListBean.UserDeliveryAddressesEntity> list;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * When true every row shows its arrow. When false the arrow is INVISIBLE, so it still takes
     * its space and the row layout does not shift.
     */
    private boolean type;

    public AddressListAdapter(Context context, List<AddressListBean.UserDeliveryAddressesEntity> list, boolean type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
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
        // The position doubles as the id, so ids are not stable across insertions or removals in
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row. The row is inflated, its child views
        // are looked up once and kept in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_address_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            viewHolder.txt_default = (TextView) convertView.findViewById(R.id.txt_default);
            viewHolder.image_arrow = (ImageView) convertView.findViewById(R.id.image_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AddressListBean.UserDeliveryAddressesEntity addressesEntity = list.get(position);
        viewHolder.txtName.setText(addressesEntity.getShippingusername() + " " + addressesEntity.getMobile());
        // The parts are joined with no separator, and a null part prints as the text null; for
        // example, province A, city B, district C and street D give ABCD.
        viewHolder.txtAddress.setText(addressesEntity.getProvince() + addressesEntity.getCity() + addressesEntity.getDistrict() + addressesEntity.getStreet());
        // Only status 1 shows the default badge; any other value hides it with GONE.
        if (addressesEntity.getStatus() == 1) {
            viewHolder.txt_default.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_default.setVisibility(View.GONE);
        }
        if (this.type) {
            viewHolder.image_arrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image_arrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView txtName;
        TextView txtAddress;
        TextView txt_default;
        ImageView image_arrow;
    }
}
