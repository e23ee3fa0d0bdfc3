/*
 * Shows the user's name (Utils.TIAOZHAN_ID), a dialog to register or change it along with the
 * user's score, and a ranking dialog loaded page by page from the server. handleMessage receives
 * numbered results for the score fetch and the name tasks, and updates the name dialog, the label
 * and Utils state. loadDataHandler receives the ranking pages, which a background thread fetches
 * into temp, capped at MAXMingCI ranks. The ranking dialog and its first page are built only on
 * the first open. onDestroy saves TIAOZHAN_ID to the default SharedPreferences under "userid".
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.miletra.kaixin.adapter.PaiHangListViewAdapter;
import com.miletra.kaixin.db.JieGuoBean;
import com.miletra.kaixin.tasks.XiuGaiMingZiTask;
import com.miletra.kaixin.tasks.ZhuCeMingZiTask;
import com.miletra.kaixin.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhongXinActivity extends Activity implements Handler.Callback{
	
	private Handler handler = null;
	private TextView zhongxingxingming  = null;
	private Pattern pattern = null;
	/**
	 * Reassigned on each confirm click from the current text.
	 */
	Matcher matcher = null;
	private Dialog checkPaihang = null;
	private PaiHangListViewAdapter paiHangListViewAdapter = null;
	private ListView paiHangListView = null;
	private boolean isLoading = false;
	private final int size = 10;
	/**
	 * from and end are the 1-based, inclusive ranks of the page being requested; end 0 means no
	 * page has been requested yet.
	 */
	private int from = 1;
	private int end = 0;
	private boolean isHaveData = true;
	private final int MAXMingCI = 100;
	/**
	 * Set once a page ending at rank MAXMingCI has been requested; later loads then return early.
	 */
	private boolean MAXOVER = false;
	private TextView loadMoreTextView;
	private View loadMoreView;
	/**
	 * Shared by the loader thread, which clears and fills it, and loadDataHandler, which copies it
	 * into the adapter.
	 */
	ArrayList<JieGuoBean> temp = new ArrayList<JieGuoBean>();
	private TextView chengji = null;
	private Dialog xiugaiNameDialog = null;
	private String zhuceMingzi;
	private String oldName;
	private String nowName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaixing_zhongxing);
		
		handler = new Handler(this);
		
		ImageButton fanhui = (ImageButton) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ZhongXinActivity.this.finish();
			}
		});
		 
		zhongxingxingming = (TextView) findViewById(R.id.xingming);
		
		actionToShowName();
		
		ImageButton xiangqing = (ImageButton) findViewById(R.id.xiangqing);
		zhongxingxingming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionToShowMingCi();
			}
		});
		
		ImageButton paihang = (ImageButton) findViewById(R.id.paihang);
		paihang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionToShowPaihang();
			}
		});
		
		xiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionToShowMingCi();
			}
		});
		
		pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5]*");

	}
	protected void actionToShowPaihang() {
		// Later opens reuse the same dialog and list, so pages already loaded stay visible.
		if(checkPaihang == null){
			checkPaihang = new Dialog(this);
			checkPaihang.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkPaihang.setContentView(R.layout.kaixinpaihang);
			
			Window w = checkPaihang.getWindow();
	        WindowManager.LayoutParams lp = w.getAttributes();
	        lp.height = Utils.screenHeight * 9 / 10 ;
	        lp.width = Utils.screenWidth;
	        w.setAttributes(lp);
	        
	        initPaiHangView(checkPaihang);
	        
	        loadMoreData();
		}
	    
	    checkPaihang.show();
	}
	
	private void initPaiHangView(Dialog checkPaihang){
		loadMoreView = getLayoutInflater().inflate(R.layout.kaixinloadmore, null);
		loadMoreTextView = (TextView) loadMoreView.findViewById(R.id.loadmore);
		loadMoreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadMoreData();
			}
		});
		
		paiHangListViewAdapter = new PaiHangListViewAdapter(this);
		paiHangListView = (ListView) checkPaihang.findViewById(R.id.listview);
		paiHangListView.addFooterView(loadMoreView);
		paiHangListView.setAdapter(paiHangListViewAdapter);
	}
	
	private void loadMoreData() {
		if(!isLoading) {
			isLoading = true;
			// The window moves by size on each call: from end 0 it becomes ranks 1 to 10, then 11
			// to 20.
			from = end + 1;//更新from
			end += size;//更新end
			if(MAXOVER) return;
			if(!isHaveData) return;
			
			loadMoreTextView.setText(R.string.loading);
			isHaveData = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Keeps end from passing MAXMingCI; with size 10 the tenth page asks for ranks
					// 91 to 100 and sets MAXOVER.
					if(end >= MAXMingCI )end = MAXMingCI;
					temp.clear();
					// getJiLusFromServer fills temp for ranks from to end and returns a status;
					// loadDataHandler also handles 3, which resets the list.
					int flag = Utils.getJiLusFromServer(temp, from, end);
					if(end == MAXMingCI) MAXOVER = true;
					// Results 2 (more data) and 0 (no more) both become message 0, differing only
					// in isHaveData. Any other value is forwarded unchanged.
					if(flag == 2){
						flag = 0;
						isHaveData = true;
					}else if(flag == 0){
						flag = 0;
						isHaveData = false;
					}
					loadDataHandler.sendEmptyMessage(flag);
				}
			}).start();
		}
	}
	
	private void actionToShowMingCi() {
		// A new dialog is built on every open, replacing xiugaiNameDialog and chengji, so
		// handleMessage always updates the latest one.
		xiugaiNameDialog = new Dialog(this);
		xiugaiNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		xiugaiNameDialog.setContentView(R.layout.kaixin_geren_xinxi);
		
		final EditText xingmingEditeText = (EditText) xiugaiNameDialog.findViewById(R.id.xingming);
		
		chengji = (TextView) xiugaiNameDialog.findViewById(R.id.chengji);
		TextView queding = (TextView) xiugaiNameDialog.findViewById(R.id.queding);
		TextView quxiao = (TextView) xiugaiNameDialog.findViewById(R.id.quxiao);
		
		// With a name and Utils.chongXinQu set, the score is fetched on a background thread; with
		// no name, a hint is shown; otherwise a score already held in GERENXINXI is shown through
		// message 0.
		if( !"".equals(Utils.TIAOZHAN_ID) && Utils.chongXinQu){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Utils.getChengJiFromServer(handler,Utils.TIAOZHAN_ID,Utils.GERENXINXI);
				}
			}).start();
		}else if("".equals(Utils.TIAOZHAN_ID)){
			if(chengji != null)
				chengji.setText(R.string.nochengjihint);
		}else if( Utils.GERENXINXI.isWorked()){
			handler.sendEmptyMessage(0);
		}
		if(xingmingEditeText != null)
			xingmingEditeText.setText(Utils.TIAOZHAN_ID);
		
		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				// Checks run in order: non-empty, then the pattern, then at most 20 characters on
				// both the register and rename paths.
				if("".equals(xingmingEditeText.getText().toString())){
					Toast toast = Toast.makeText(ZhongXinActivity.this,R.string.nonameerror , Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					return;
				}
				
				matcher = pattern.matcher(xingmingEditeText.getText().toString());
				
				if(!matcher.matches()){
					Toast toast = Toast.makeText(ZhongXinActivity.this,"姓名只能是中文字符,英文字符或者数字组成",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					return;
				}
				
				// No name yet means registration; a different name means a rename with old and new
				// names; the same name just closes the dialog.
				if( "".equals(Utils.TIAOZHAN_ID)){
					zhuceMingzi = xingmingEditeText.getText().toString();
					if(zhuceMingzi.length() > 20){
						Toast toast = Toast.makeText(ZhongXinActivity.this, R.string.mingzitoolong, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
						toast.show();
						return;
					}
					
					new ZhuCeMingZiTask(ZhongXinActivity.this, R.string.zhuceing, R.string.renamingfail, handler)
					.execute(new String[]{ zhuceMingzi });
					
				}else if(!"".equals(Utils.TIAOZHAN_ID) && !Utils.TIAOZHAN_ID.equals(xingmingEditeText.getText().toString())){
					 
					// The 20-character limit holds for a new name as for a rename.
					if(xingmingEditeText.getText().toString().length() > 20){
						Toast toast = Toast.makeText(ZhongXinActivity.this, R.string.mingzitoolong, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
						toast.show();
					}else{
						// Kept in fields so message 5 can build its toast from them.
						oldName = Utils.TIAOZHAN_ID;
						nowName = xingmingEditeText.getText().toString();
						
						new XiuGaiMingZiTask(ZhongXinActivity.this , R.string.renaming, R.string.renamingfail,handler)
						.execute(new String[]{ oldName ,nowName });
					}
				
				}else{
					xiugaiNameDialog.dismiss();
				}
				
			}
		});
		
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				xiugaiNameDialog.dismiss();
			}
		});
		
		Window w = xiugaiNameDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The dialog takes 7/8 of the screen in each direction.
        lp.width = Utils.screenWidth * 7 / 8;
        lp.height = Utils.screenHeight * 7 / 8; 
        w.setAttributes(lp);
		
        xiugaiNameDialog.show();
        
	}
	
	/**
	 * 处理计算给出的Message
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		/**
		 * 0、正确得到成绩的消息
		 * 1、没有成绩在服务器
		 * 
		 */
		case 0:
			if(chengji != null){
				// A score with getShuliang() of 0 is treated as no record and redirected to case
				// 1.
				if(Utils.GERENXINXI.getShuliang() == 0){
					handler.sendEmptyMessage(1);
				}else{
					chengji.setText(Utils.beanToJieGuoNeirong(Utils.GERENXINXI));
				}
			}
			break;
		case 1:
			if(chengji != null){
				chengji.setText(R.string.nojiluonserver);
			}
			break;
		case 2:
			if(chengji != null){
				chengji.setText(R.string.netiserror);
			}
			break;
		case 3:
			Toast toast1 = Toast.makeText(this, "您还没有上传成绩,修改姓名失败...",Toast.LENGTH_LONG);
			toast1.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast1.show();

			// Case 3 closes the dialog, while cases 4 and 7 leave it open so another name can be
			// typed.
			xiugaiNameDialog.dismiss();
			break;
		case 4:
			Toast toast2 = Toast.makeText(this,"该姓名已存在服务器,请更换...",Toast.LENGTH_LONG);
			toast2.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast2.show();
			break;
		case 5:
			StringBuffer sb = new StringBuffer("您的姓名已从“");
			sb.append(oldName).append("”更改为“").append(nowName).append("”");
			// Case 5 commits the rename to TIAOZHAN_ID, the label and GERENXINXI, then sends 1 to
			// MainActivity.handler.
			Utils.TIAOZHAN_ID = nowName;
			
			actionToShowName();
			
			Toast toast3 = Toast.makeText(this,sb.toString(),Toast.LENGTH_LONG);
			
			toast3.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast3.show();
			
			Utils.GERENXINXI.setMingzi(Utils.TIAOZHAN_ID);
			
			xiugaiNameDialog.dismiss();
			
			MainActivity.handler.sendEmptyMessage(1);
			break;
		case 6:
			// Case 6 commits the registered name kept in zhuceMingzi.
			Utils.TIAOZHAN_ID = zhuceMingzi;
			
			actionToShowName();
			
			Toast toast4 = Toast.makeText(this,"你的姓名已被保存到服务器中...",Toast.LENGTH_LONG);
			toast4.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast4.show();
			
			xiugaiNameDialog.dismiss();
			break;
		case 7:
			Toast toast5 = Toast.makeText(this,"该姓名已存在服务器,请更换...",Toast.LENGTH_LONG);
			toast5.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast5.show();
			break;
		case 8:
			Toast toast6 = Toast.makeText(this,"网络异常,提交信息失败...",Toast.LENGTH_LONG);
			toast6.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast6.show();
			break;
		}
		return false;
	}

	private void actionToShowName() {
		if(!"".equals(Utils.TIAOZHAN_ID) && zhongxingxingming != null){
			// The label shows at most 16 characters, so a 20-character name shows its first 16; an
			// empty ID leaves the label as it is.
			String str = Utils.TIAOZHAN_ID.substring(0, 
					Utils.TIAOZHAN_ID.length() > 16 ? 16 : Utils.TIAOZHAN_ID.length());
			zhongxingxingming.setText(str);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Saving before super.onDestroy keeps the name for the next launch; commit writes it at
		// once.
		saveUserIdToPreferences();
		
		super.onDestroy();
	}

	private void saveUserIdToPreferences() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putString("userid", Utils.TIAOZHAN_ID).commit();
	}
	
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that creates
	 * the activity, the main thread, and its messages run there.
	 */
	private Handler loadDataHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch(message.what){
			
			case 0:
				// Later setText calls overwrite earlier ones, so the MAXOVER text wins over the
				// isHaveData text.
				if(paiHangListViewAdapter != null)
					paiHangListViewAdapter.paihangJieGuos.addAll(temp);
				paiHangListViewAdapter.notifyDataSetChanged();
				loadMoreTextView.setText("点击查看更多...");
				if(!isHaveData){
					if(paiHangListViewAdapter.paihangJieGuos.size() == 0){
						loadMoreTextView.setText("服务器异常!");
					}else{
						loadMoreTextView.setText("已加载完所有参赛者...");
					}
				}
				if( MAXOVER){
					loadMoreTextView.setText("已加载完前100名");
				}
				break;
			case 1:
				// Resets the window and the list so that the next load starts again at rank 1.
				from = 1;
				end = 0;
				isHaveData = true;
				MAXOVER = false;
				paiHangListViewAdapter.paihangJieGuos.clear();
				paiHangListViewAdapter.notifyDataSetChanged();
				break;
			case 3:
				// After showing the error, message 1 resets the list so that a retry starts from
				// rank 1.
				loadMoreTextView.setText("网络异常...");
				
				loadDataHandler.sendEmptyMessage(1);
				break;
			}
			// Cleared after every message, including codes this switch does not handle.
			isLoading = false;
			return false;
		}
	});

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
