/*
 * Shows a paged list of the rows with shoucang = 1 from the table picked by the typeIndex extra.
 * init adds a footer view whose click starts loadMoreData, and fires that click once to load the
 * first page. loadMoreData queries one page on a background thread into temp, advances start and
 * posts message 0. handleMessage then runs on the main thread: it appends temp to the adapter's
 * list, re-sorts the whole list by getBianhao, and disables the footer once a page comes back
 * empty. isLoading keeps only one page in flight at a time.
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miletra.kaixin.adapter.KeMuShouCangListViewAdapter;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShouCangActivity extends Activity implements AbsListView.OnScrollListener,Handler.Callback{
	
	private ListView listview = null;
	private KeMuShouCangListViewAdapter keMuShouCangListViewAdapter = null;
	
	private Handler handler = null;
	
	private TextView loadMoreTextView = null;
	private View loadMoreView = null;
	
	private TextView shoucangviewtitle = null;
	
	private String biaoming = null;
	private int typeIndex = 0;
	
	/**
	 * Page size.
	 */
	private final int size = 14;
	/**
	 * start is the offset of the next page and end is computed from it before the query; start
	 * takes end's value afterwards, so with size 14 the offsets run 0, 14, 28 and so on.
	 */
	private int start = 0;
	private int end = 0;
	
	/**
	 * Set true before each query and cleared by the first row read, so it stays true only when a
	 * page returns no rows.
	 */
	private boolean isOver = false;
	/** A page is loading: its thread alone uses temp, start and isOver until handleMessage. */
	private boolean isLoading = false;
	
	private ArrayList<ItemBean> temp = new ArrayList<ItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaixinshoucangview);

		// typeIndex picks both the table name from MainActivity.TIMUTYPES and the title from
		// KaiXinActivity.KEMUNAMES, and falls back to 0 when the extra is absent.
		typeIndex = this.getIntent().getIntExtra("typeIndex",0);
		biaoming = MainActivity.TIMUTYPES[typeIndex];
		
		init();
		
	}
	
	private void init() {
		handler = new Handler(this);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.kaixinloadmore, null);
		loadMoreTextView = (TextView) loadMoreView.findViewById(R.id.loadmore);
		
		shoucangviewtitle = (TextView) findViewById(R.id.shoucangviewtitle);
		shoucangviewtitle.setText(KaiXinActivity.KEMUNAMES[typeIndex] + "收藏题");
		
		loadMoreTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A click while a page is loading is ignored; handleMessage clears the flag when
				// the page arrives.
				if(isLoading) return;
				isLoading = true;
				loadMoreTextView.setText(R.string.loading);
				loadMoreData();
			}
		});
		
		listview = (ListView) findViewById(R.id.listview);
		listview.addFooterView(loadMoreView);
		
		keMuShouCangListViewAdapter = new KeMuShouCangListViewAdapter(this);
	    listview.setAdapter(keMuShouCangListViewAdapter);
	    // Going through performClick loads the first page with the same guard and loading text as
	    // a user click.
	    loadMoreTextView.performClick();
	}

	/**
	 * 加载更多数据的方法
	 */
	private void loadMoreData() {
		
		end = start + size;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				isOver = true;
				// temp is reused for every page; the previous page was already copied into the
				// adapter by handleMessage.
				temp.clear();
				SQLiteDatabase db = null;
				Cursor rs = null;
				try {
					db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);
					// Only rows with shoucang = 1 are read. In SQLite, "limit start , size" means
					// skip start rows, then return size.
					rs = db.rawQuery("select * from " + biaoming + " where shoucang = "
										+ 1 + " limit " + start + " , " + size ,null);
					while(rs.moveToNext()){
						isOver = false;
						ItemBean itemBean = new ItemBean();
						// Columns are read by position 0 to 12, so the table's column order must
						// match these setters.
						itemBean.setBianhao(rs.getInt(0));
						itemBean.setFenShu(rs.getInt(1));
						itemBean.setWenti(Utils.jieMi(rs.getBlob(2)));
						itemBean.setXuangXiangShu(rs.getInt(3));
						itemBean.setXuangXiang1(rs.getString(4));
						itemBean.setXuangXiang2(rs.getString(5));
						itemBean.setXuangXiang3(rs.getString(6));
						itemBean.setXuangXiang4(rs.getString(7));
						itemBean.setXuangXiang5(rs.getString(8));
						itemBean.setXuangXiang6(rs.getString(9));
						itemBean.setDaan(rs.getString(10));
						itemBean.setZhongnei(rs.getString(11));
						itemBean.setShoucang(rs.getInt(12));
						itemBean.setTableName(biaoming);
						temp.add(itemBean);
					}
					rs.close();
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed page is not the end: the footer stays, and end goes back to start
					// so that the next click asks for the same page again.
					isOver = false;
					end = start;
				} finally {
					if(db != null) db.close();
					if(rs != null) rs.close();
				}
				// On success start moves by a full size even if fewer rows came back; after a
				// failure end equals start, so start is unchanged.
				start = end;
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean handleMessage(Message message) {
		switch(message.what){
		case 0:
			isLoading = false;
			// Each page is merged and re-sorted, so rows stay in ascending getBianhao order
			// whatever order the pages return them in.
			keMuShouCangListViewAdapter.shouCangTi.addAll(temp);
			Collections.sort(keMuShouCangListViewAdapter.shouCangTi, new TiMuComparator());
			keMuShouCangListViewAdapter.notifyDataSetChanged();
			loadMoreTextView.setText("查看更多...");
			if(isOver){
				// A non-clickable footer stops further loads; its text tells whether the list got
				// any rows at all.
				loadMoreTextView.setClickable(false);
				if(keMuShouCangListViewAdapter.shouCangTi.size() == 0){
					loadMoreTextView.setText("当前科目还没有收藏题");
				}else{
					loadMoreTextView.setText("所有收藏题已加载");
				}
			}
			break;
		}
		return false;
	}
	
	private class TiMuComparator implements Comparator<ItemBean>{
		@Override
		public int compare(ItemBean object1, ItemBean object2) {
			// Explicit comparisons give ascending getBianhao without the overflow a subtraction
			// could cause.
			return object1.getBianhao() > object2.getBianhao() ? 1 
					: (object1.getBianhao() < object2.getBianhao() ? -1 : 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
