/*
 * Turns a list of credit entries into list rows, each showing its action description, signed
 * credit amount and update time. The adapter keeps the caller's list by reference, and notify
 * swaps in a new list and redraws. getView reuses recycled rows through a ViewHolder stored in
 * each view's tag.
 */
package com.obberel.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.R;
import com.obberel.score.bean.GradeBean;

import java.util.List;

public class GradeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GradeBean.DataEntity> list;
	public GradeAdapter(Context context,List<GradeBean.DataEntity> object) {
		mInflater = LayoutInflater.from(context);
		list=object;
	}
	
	/**
	 * The new list replaces the old reference without copying it; it must not be null, because
	 * getCount calls size on it.
	 */
	public void notify(List<GradeBean.DataEntity> object){
		list=object;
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
		// The position is used as the id, so ids are not stable after notify reorders or replaces
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the list view adds the returned row itself.
			convertView = mInflater.inflate(R.layout.activity_score_item, parent, false);
			holder = new ViewHolder();
			holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);
			holder.txt_grade=(TextView)convertView.findViewById(R.id.txt_grade);
			holder.txt_des=(TextView)convertView.findViewById(R.id.txt_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GradeBean.DataEntity beanObj = list.get(position);
		holder.txt_title.setText(beanObj.getAction_desc());
        // Only positive values get an explicit plus sign, so 5 shows "+5", 0 shows "0", and -3
        // keeps its own minus sign as "-3".
        if(beanObj.getCredits()>0){
            holder.txt_grade.setText("+"+beanObj.getCredits());
        }else{
            holder.txt_grade.setText(""+beanObj.getCredits());
        }
		holder.txt_des.setText(beanObj.getUpdated_at());
		return convertView;
	}
	static class ViewHolder {
		TextView txt_title;
		TextView txt_grade;
		TextView txt_des;
	}
}
