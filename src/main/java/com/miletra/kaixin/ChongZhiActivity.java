/*
 * Shows fourteen image buttons, each tagged with an index from 0 to 13, and a tap on any of them
 * opens a confirmation dialog naming the entry at that index in KaiXinActivity.KEMUNAMES.
 * Confirming writes three integers to the default SharedPreferences, under keys built from
 * MainActivity.TIMUTYPES at the same index. It then shows a centered toast and dismisses the
 * dialog. onResume and onPause forward lifecycle events to MobclickAgent.
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.miletra.kaixin.utils.Utils;

public class ChongZhiActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kaixing_chongzhi);
        ImageButton fanhui = (ImageButton) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        // init looks the buttons up in the layout, so it has to run after setContentView has
        // inflated it.
        init();
	}

	 private void init() {
		 ImageButton changshiicon=(ImageButton) findViewById(R.id.changshiicon);
		 ImageButton diannaoicon=(ImageButton) findViewById(R.id.diannaoicon);
		 ImageButton diliicon=(ImageButton) findViewById(R.id.diliicon);
		 ImageButton huaxueicon=(ImageButton) findViewById(R.id.huaxueicon);
		 ImageButton kejiicon=(ImageButton) findViewById(R.id.kejiicon);
		 ImageButton lishiicon=(ImageButton) findViewById(R.id.lishiicon);
		 ImageButton lvyouicon=(ImageButton) findViewById(R.id.lvyouicon);
		 ImageButton tianwenicon=(ImageButton) findViewById(R.id.tianwenicon);
		 ImageButton tiyuicon=(ImageButton) findViewById(R.id.tiyuicon);
		 ImageButton wenxueicon=(ImageButton) findViewById(R.id.wenxueicon);
		 ImageButton wuliicon=(ImageButton) findViewById(R.id.wuliicon);
		 ImageButton yinyueicon=(ImageButton) findViewById(R.id.yinyueicon);
		 ImageButton zhengzhiicon=(ImageButton) findViewById(R.id.zhengzhiicon);
		 ImageButton ziranicon=(ImageButton) findViewById(R.id.ziranicon);
		 
		 // The tag is the only link between a button and its index; the listener reads it back, so
		 // each tag must be a valid index into both KEMUNAMES and TIMUTYPES.
		 changshiicon.setTag(0);
		 diannaoicon.setTag(1);
		 diliicon.setTag(2);
		 huaxueicon.setTag(3);
		 kejiicon.setTag(4);
		 lishiicon.setTag(5);
		 lvyouicon.setTag(6);
		 tianwenicon.setTag(7);
		 tiyuicon.setTag(8);
		 wenxueicon.setTag(9);
		 wuliicon.setTag(10);
		 yinyueicon.setTag(11); 
		 zhengzhiicon.setTag(12);
		 ziranicon.setTag(13);
		 
		 // A single listener instance serves all fourteen buttons and tells them apart only by
		 // tag.
		 KemuItemClickListener kemuItemClickListener= new KemuItemClickListener();
		 changshiicon.setOnClickListener(kemuItemClickListener);
		 diannaoicon.setOnClickListener(kemuItemClickListener);
		 diliicon.setOnClickListener(kemuItemClickListener);
		 huaxueicon.setOnClickListener(kemuItemClickListener);
		 kejiicon.setOnClickListener(kemuItemClickListener);
		 lishiicon.setOnClickListener(kemuItemClickListener);
		 lvyouicon.setOnClickListener(kemuItemClickListener);
		 tianwenicon.setOnClickListener(kemuItemClickListener);
		 tiyuicon.setOnClickListener(kemuItemClickListener);
		 wenxueicon.setOnClickListener(kemuItemClickListener);
		 wuliicon.setOnClickListener(kemuItemClickListener);
		 yinyueicon.setOnClickListener(kemuItemClickListener);
		 zhengzhiicon.setOnClickListener(kemuItemClickListener);
		 ziranicon.setOnClickListener(kemuItemClickListener);
	 }
	 class KemuItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The boxed Integer tag is unboxed here, so a registered view without a tag would
			// throw a NullPointerException.
			final int type = (Integer) v.getTag();
			final Dialog dialog = new Dialog(ChongZhiActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.kaixin_chongzhi_tishi);
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			// Integer arithmetic multiplies before dividing, so a screenWidth of 1080 gives 7560 /
			// 8 = 945 pixels.
			lp.width = Utils.screenWidth*7/8;
			w.setAttributes(lp);
			TextView chongzhiContent = (TextView) dialog.findViewById(R.id.chongzhicontent);
			chongzhiContent.setText("重置会从“"+KaiXinActivity.KEMUNAMES[type]+"”第一题开始,确定需要重置吗？");
			TextView querenTextView = (TextView) dialog.findViewById(R.id.querentijiao);
			TextView quxiaoTextView = (TextView) dialog.findViewById(R.id.notijiao);
			querenTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str="重置成功!";
					try {
						SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(ChongZhiActivity.this);
						// For a prefix P taken from TIMUTYPES, this sets P+"yikan" to 1 and both
						// P+"yizuo" and P+"dui" to 0. Each value goes through its own edit and
						// synchronous commit, so the three keys are written one after another
						// rather than as one batch.
						prefs.edit().putInt(MainActivity.TIMUTYPES[type]+"yikan",1).commit();
						prefs.edit().putInt(MainActivity.TIMUTYPES[type]+"yizuo",0).commit();
						prefs.edit().putInt(MainActivity.TIMUTYPES[type]+"dui",0).commit();
					}catch(Exception e) {
						str ="重置失败!";
					}
					Toast toast = Toast.makeText(ChongZhiActivity.this, str, Toast.LENGTH_SHORT);
					// CENTER_VERTICAL, with x and y offsets of 1, places the toast near the
					// vertical middle of the screen.
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					dialog.dismiss();
				}
			});
			// Cancelling dismisses the dialog without touching any preferences.
			quxiaoTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.show();
			
		}
		 
	 }
	 @Override
	 protected void onPause() {
	 	super.onPause();
	 	// MobclickAgent's pause and resume calls are paired with the activity's lifecycle, so each
	 	// onResume is matched by an onPause.
	 	MobclickAgent.onPause(this);
	 }
	 
	 @Override
	 protected void onResume() {
	 	super.onResume();
	 	MobclickAgent.onResume(this);
	 }
}
