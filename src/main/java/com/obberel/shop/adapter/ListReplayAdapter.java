/*
 * Builds one TextView line per comment: the author's name, optionally " 回复 " and the name of the
 * person replied to, then ": " and the text. Views are created with their styling once and reused,
 * and only their text changes.
 */
package com.obberel.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.bean.CommonBean;

import java.util.List;

/**
 * Comment lines under a tweet: "author: text", or "author 回复 user: text" for a reply.
 */
public class ListReplayAdapter extends BaseAdapter {
	private List<CommonBean> list;
	private Context context;

	public ListReplayAdapter(Context context, List<CommonBean> list) {
		this.list = list;
		this.context = context;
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
		// Every returned view is a TextView, so convertView can be cast.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setTextColor(0xFF333333);
			// setTextSize(float) counts in sp; the padding on the next line is in pixels.
			textView.setTextSize(14);
			textView.setPadding(0, 4, 0, 4);
		}
		CommonBean bean = list.get(position);
		StringBuilder sb = new StringBuilder();
		// A missing author gives an empty name, so the line starts with ": ".
		sb.append(bean.getUser() != null ? bean.getUser().getName() : "");
		if (bean.getReply_to() != null) {
			sb.append(" 回复 ").append(bean.getReply_to().getName());
		}
		// For example, author "A", reply_to "B" and content "hi" give "A 回复 B: hi". Without
		// reply_to the same comment reads "A: hi".
		sb.append(": ").append(bean.getContent());
		textView.setText(sb.toString());
		return textView;
	}
}
