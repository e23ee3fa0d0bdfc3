/*
 * Lists one subject's favourite questions from a list the caller fills. A remove tap drops the row
 * at once, then DelShouCangTask clears the flag in the question's table; the row is not put back
 * if the task fails.
 */
package com.miletra.kaixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletra.kaixin.R;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.tasks.DelShouCangTask;

import java.util.ArrayList;

/**
 * The favourite questions of one subject; each row's remove control takes its question off the
 * list and clears its shoucang flag.
 */
public class KeMuShouCangListViewAdapter extends BaseAdapter {

	/**
	 * Public so that the caller can fill it and then call notifyDataSetChanged.
	 */
	public ArrayList<ItemBean> shouCangTi = new ArrayList<ItemBean>();
	private Context mContext;

	public KeMuShouCangListViewAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return shouCangTi.size();
	}

	public Object getItem(int position) {
		return shouCangTi.get(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so they shift after a removal.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; otherwise the old row is rebound.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.kaixinshoucangitem, parent, false);
		}
		// Final so that the click listener removes this row's bean even after the list has
		// shifted.
		final ItemBean itemBean = shouCangTi.get(position);
		((TextView) convertView.findViewById(R.id.shoucangtimu))
				.setText(itemBean.getZhongnei() + itemBean.getBianhao() + "   " + itemBean.getWenti());
		// The listener is replaced on every bind, so a recycled row never acts on the question it
		// showed before.
		convertView.findViewById(R.id.quxiaoshoucang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ArrayList.remove(Object) drops the first element that equals itemBean.
				shouCangTi.remove(itemBean);
				// Refreshes the list before the background task, so the row vanishes without
				// waiting for the database.
				notifyDataSetChanged();
				// The task receives bianhao as a string, followed by the name of the question's
				// table.
				new DelShouCangTask(mContext, R.string.delshoucanging, R.string.delshoucangfail)
						.execute(itemBean.getBianhao() + "", itemBean.getTableName());
			}
		});
		return convertView;
	}
}
