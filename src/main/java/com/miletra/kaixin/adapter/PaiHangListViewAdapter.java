/*
 * Shows leaderboard rows from a list that the caller fills; each row is a single built line of
 * text.
 */
package com.miletra.kaixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletra.kaixin.db.JieGuoBean;

import java.util.ArrayList;

/**
 * The leaderboard: one row a rank.
 */
public class PaiHangListViewAdapter extends BaseAdapter {

	/**
	 * Filled from outside, as Utils.getJiLusFromServer adds to a list; call notifyDataSetChanged
	 * after changing it.
	 */
	public ArrayList<JieGuoBean> paihangJieGuos = new ArrayList<JieGuoBean>();
	private Context mContext;

	public PaiHangListViewAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return paihangJieGuos.size();
	}

	public Object getItem(int position) {
		return paihangJieGuos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why convertView itself is
			// cast and written to.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// A bean with rank 1, score 80, total 100 and rate 80% reads "第1名  <name>  80/100  80%".
		JieGuoBean bean = paihangJieGuos.get(position);
		((TextView) convertView).setText("第" + bean.getMingci() + "名  " + bean.getMingzi() + "  "
				+ bean.getFenshu() + "/" + bean.getZongfen() + "  " + bean.getDefenlv());
		return convertView;
	}
}
