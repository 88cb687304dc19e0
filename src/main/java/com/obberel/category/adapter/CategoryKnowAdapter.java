/*
 * Shows a list of titled groups, one row per CategoryKnowBean, each row holding a title and a
 * nested grid of that group's entries. getView inflates a row or reuses one through its ViewHolder
 * tag. Only the rows at positions 0 and 1 get a grid adapter and a tap listener. Row 0 uses
 * CategoryCoAdapter and opens CategoryColumnAty; row 1 uses CategoryBkAdapter and opens
 * CategoryBaikeAty. notify swaps in a new list and asks the view to redraw.
 */
package com.obberel.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.category.CategoryBaikeAty;
import com.obberel.category.CategoryColumnAty;
import com.obberel.category.bean.CategoryBean;
import com.obberel.category.bean.CategoryKnowBean;
import com.obberel.view.GridViewForScrollView;

import java.util.List;

public class CategoryKnowAdapter extends BaseAdapter{
	/**
	 * Read with no null check by getCount, getItem and getView, so it must be non-null whenever
	 * the view asks for rows.
	 */
	private List<CategoryKnowBean> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The context is kept both to build the grid adapters and to start activities. The inflater is
	 * taken from it once.
	 */
	public CategoryKnowAdapter(Context context, List<CategoryKnowBean> list) {
		this.list=list;
		this.context=context;
		mInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Stores the given list reference itself and triggers a redraw; the same non-null rule as the
	 * constructor applies.
	 */
	public void notify(List<CategoryKnowBean> list) {
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id does not follow its group across a notify
		// call.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A fresh row is inflated and its two views are looked up once. The holder is stored as
		// the view's tag so that a recycled row skips findViewById.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.frag_category_know, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.txtBaikes=(TextView) convertView.findViewById(R.id.txt_baikes);
            viewHolder.gridviewBaikes=(GridViewForScrollView) convertView.findViewById(R.id.gridview_baikes);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

        // Declared final so that the click listeners below can reach this group's entries when a
        // cell is tapped later.
        final CategoryKnowBean knowBean=list.get(position);
        viewHolder.txtBaikes.setText(knowBean.getTitle());
        // The two branches differ only in the cell adapter and the activity opened; rows at other
        // positions get no grid setup here.
        if(position==0){
            // A null or empty entry list leaves the grid without a new adapter or listener.
            if(knowBean.getBaikes()!=null&&!knowBean.getBaikes().isEmpty()) {
                CategoryCoAdapter coAdapter=new CategoryCoAdapter(context,knowBean.getBaikes());
                viewHolder.gridviewBaikes.setAdapter(coAdapter);
                viewHolder.gridviewBaikes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the tapped cell's index in the grid, shadowing the row
                        // position, and it indexes the same list the grid adapter was built from.
                        CategoryBean.BaikesEntity columnistsEntity=knowBean.getBaikes().get(position);
                        Intent intent=new Intent(context, CategoryColumnAty.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("tile",columnistsEntity.getName());
                        // The int id is sent as its decimal text, e.g. 12 becomes "12". Both
                        // branches use the same two keys, "tile" and "id".
                        bundle.putString("id",columnistsEntity.getId()+"");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }else if(position==1){
            if(knowBean.getBaikes()!=null&&!knowBean.getBaikes().isEmpty()) {
                CategoryBkAdapter bkAdapter=new CategoryBkAdapter(context,knowBean.getBaikes());
                viewHolder.gridviewBaikes.setAdapter(bkAdapter);
                viewHolder.gridviewBaikes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CategoryBean.BaikesEntity baikesEntity=knowBean.getBaikes().get(position);
                        Intent intent=new Intent(context, CategoryBaikeAty.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("tile",baikesEntity.getName());
                        bundle.putString("id",baikesEntity.getId()+"");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }


		return convertView;
	}


	 /**
	  * Caches the title view and grid view of one inflated row; it lives on as that row's tag.
	  */
	 class ViewHolder{
         private TextView txtBaikes;
         private GridViewForScrollView gridviewBaikes;
	}
}
