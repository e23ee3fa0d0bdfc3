/*
 * A LinearLayout that inflates R.layout.content_view, hands it to a TaoLunUtils controller, and
 * lets pull-to-refresh reach the server only while a flag is set, which a Handler-posted runnable
 * re-arms every five minutes. Only the three-argument constructor runs init. init loads cached
 * nickname and follower ids, records the screen size in static fields, starts the refresh timer
 * and launches a background image-cache check. The static flags isChecked and isReadedNicheng are
 * shared by every instance in the process, so once set they skip the cleanup and id lookup for all
 * later views.
 */
package com.galnovel.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galnovel.views.extend.DataUtils;
import com.galnovel.views.extend.PullToRefreshView;
import com.galnovel.views.extend.TaoLunUtils;

import java.io.File;

public class KaiXinView extends LinearLayout  implements AbsListView.OnScrollListener ,PullToRefreshView.OnHeaderRefreshListener{

	
	/**
	 * Set only when a cleanup actually runs, so later views in the same process skip checkDisk's
	 * work.
	 */
	public static boolean isChecked = false;
	
	/**
	 * Set in the lookup thread's finally block, whether the query succeeded or not; while true,
	 * readNiChengId returns at once.
	 */
	public static boolean isReadedNicheng = false;
	
	
	

	/**
	 * Starts true, is cleared by each server refresh and is set again only when
	 * refresh_taolun_runnable fires, so pulls in between call doNothing.
	 */
	private boolean isRefreshTaolun = true;// 刷新列表的线程用

	private LayoutInflater layoutInflater = null;


	/**
	 * Written by updateScreenSize during init; being static, they hold the display size seen by
	 * the last view that ran init.
	 */
	public static int screenWidth;
	public static int screenHeight;

	// 这个是controller
	private TaoLunUtils taoLunUtils = null;



	/**
	 * 5 * 60 * 1000 = 300000 ms between re-arms of isRefreshTaolun.
	 */
	private long refreshTaolunFrec = 5 * 60 * 1000;// 5分钟


	/**
	 * Re-enables refreshing and reposts itself, so it repeats every refreshTaolunFrec while the
	 * view is in a window: it is taken off the queue when the view leaves its window and queued
	 * again when it comes back.
	 */
	private Runnable refresh_taolun_runnable = new Runnable() {
		public void run() {
			isRefreshTaolun = true;
			refresh_taolun_Handler.postDelayed(this,
					refreshTaolunFrec);

		}
	};

	private Handler refresh_taolun_Handler = new Handler();
	private Context context=null;
	
	/**
	 * Only this constructor calls init; DataUtils.WEIZHI is assigned after init, so init and
	 * TaoLunUtils.init run before the new value is set.
	 */
	public KaiXinView(Context context,int type,String weizhi) {
		super(context);
		this.context=context;
		this.init(type);
		DataUtils.WEIZHI=weizhi;
	}
	/**
	 * Runs no init, so taoLunUtils stays null and onHeaderRefresh does nothing.
	 */
	public KaiXinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	/**
	 * The ids are read before the controller is built, and contentView is given to TaoLunUtils and
	 * added to this layout before taoLunUtils.init() runs.
	 */
	private void init(int type) {
		readNiChengId();
		updateScreenSize();
		layoutInflater = LayoutInflater.from(context);
		View contentView = layoutInflater.inflate(
				R.layout.content_view, null);
		
		taoLunUtils = new TaoLunUtils(context, contentView, this,type);
		addView(contentView);
		taoLunUtils.init();
		refresh_taolun_Handler.postDelayed(
				refresh_taolun_runnable, refreshTaolunFrec);
		
		// checkDisk reads preferences and may process cached pictures, so it runs off the UI
		// thread; any exception is only printed.
		new Thread(new Runnable(){
			public void run(){
				try {
					checkDisk();						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already posted the runnable, so removing it first leaves only one pending copy.
		refresh_taolun_Handler.removeCallbacks(refresh_taolun_runnable);
		refresh_taolun_Handler.postDelayed(refresh_taolun_runnable, refreshTaolunFrec);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the repost cycle while the view is off screen.
		refresh_taolun_Handler.removeCallbacks(refresh_taolun_runnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	private void updateScreenSize() {

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (taoLunUtils != null && isRefreshTaolun) {
			isRefreshTaolun = false;
			taoLunUtils
					.refreshTaoLunItemFromServer(false, false);
			isRefreshTaolun = false;
		}else if (taoLunUtils != null && !isRefreshTaolun) {
			taoLunUtils.doNothing();
		}

	}
	
	/**
	 * A missing DO_DISK_KEY defaults to now, so that call cleans nothing. Once a cleanup runs,
	 * isChecked stops further checks in this process.
	 */
	private void checkDisk() {
		if (!isChecked) {
			
			final SharedPreferences mSettings = PreferenceManager
					.getDefaultSharedPreferences(context);

			// 取出 上次清理的时间 然后判断 每隔10天清理一次图片缓存
			long	lasttime = mSettings.getLong(DataUtils.DO_DISK_KEY, System.currentTimeMillis());
			
			long timenow = System.currentTimeMillis();
			// 1000*60*60*24*10 = 864000000 ms, ten days, which still fits in an int; a stored time
			// ten days and one second old triggers cleanup.
			if(timenow -lasttime>1000*60*60*24*10){
			       isChecked = true;	
			       // The new timestamp is committed before processPics runs, so even a failing
			       // cleanup is not retried for another ten days.
			       mSettings.edit().putLong(DataUtils.DO_DISK_KEY, System.currentTimeMillis()).commit();
			       DataUtils.processPics(context);
			}
		}
	}
	
	/**
	 * Fills DataUtils.NICHENG_ID and FENSI_ID from preferences, and only if either is empty reads
	 * row id 1 of the user table on a worker thread. A missing database file, or one under 100000
	 * bytes (which is deleted), returns without reading and without setting isReadedNicheng.
	 */
	private void readNiChengId(){
		if(isReadedNicheng){
			return; 
		}
		try{
			File f=new File(DataUtils.DATABASEFILENAME1);
			if(f==null ||!f.exists()){
				return ;
			}else{
				if(f.length()<100000){
					f.delete();
					return ;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}
		final SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);  
		DataUtils.NICHENG_ID=mSettings.getString(DataUtils.NICHENG_ID_KEY, "");
		DataUtils.FENSI_ID=mSettings.getString(DataUtils.FENSI_ID_KEY, "");
		if("".equals(DataUtils.NICHENG_ID) || "".equals(DataUtils.FENSI_ID)){
			Thread t=new Thread(new Runnable(){
				public void run(){

					SQLiteDatabase db=null;
					Cursor rs=null;
					try{
						db=SQLiteDatabase.openOrCreateDatabase(DataUtils.DATABASEFILENAME1, null);
						String sql="select nichengid, fensiid from user where id = 1";
						rs =db.rawQuery(sql, null);
						// With no matching row, the preference values stay in place.
						if (rs.moveToFirst()) {
							DataUtils.NICHENG_ID=rs.getString(0);
							DataUtils.FENSI_ID=rs.getString(1);
						}
						rs.close();
						db.close();
					}catch(Exception e){
						e.printStackTrace();
						// On a query failure the ids fall back to an empty nickname and follower
						// id "0".
						DataUtils.NICHENG_ID ="";
						DataUtils.FENSI_ID ="0";
					}finally{
						if(rs!=null){
							rs.close();
						}
						if(db!=null){
							db.close();
						}
						isReadedNicheng=true;
					}
				}
			});
			t.start();
		}
	}
	

}
