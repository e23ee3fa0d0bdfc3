/*
 * Sets up shared screen state at startup, copies the question database on first run, and checks
 * for updates. Its buttons open the practice, favourites, challenge, recharge and centre screens,
 * and the feedback dialog sends a FeedbackTask. Other code reaches this screen through the static
 * handler: what 1 refreshes the displayed name, and FEEDBACK_FAIL shows a toast.
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.views.KaiXinView;
import com.galnovel.views.beans.FeedbackBean;
import com.galnovel.views.extend.DataUtils;
import com.miletra.kaixin.extend.KaiXinCheckUpdate;
import com.miletra.kaixin.tasks.FeedbackTask;
import com.miletra.kaixin.tasks.InitDatabaseFileTask;
import com.miletra.kaixin.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The start screen: the stored name, an entry for each quiz job and the discussion list.
 */
public class MainActivity extends Activity implements Handler.Callback {

	/** The question tables of wenda.db, in KaiXinActivity.KEMUNAMES order. */
	public static final String[] TIMUTYPES = { "changshi", "diannao", "dili", "huaxue", "keji", "lishi",
			"lvyou", "tianwen", "tiyu", "wenxue", "wuli", "yinyue", "zhengzhi", "ziran" };
	/** How many questions each of those tables holds in the shipped wenda.db. */
	public static final int[] TIMUNUMBERS = { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
	/**
	 * The counts are 14, 28, 42, 56 and 70, that is one to five times the 14 tables of TIMUTYPES;
	 * item which is sent as typeIndex which+1.
	 */
	private static final String[] TIAOZHANSIZES = { "十四题", "二十八题", "四十二题", "五十六题", "七十题" };

	/** 1: the name or a record changed; FeedbackTask's codes. */
	public static Handler handler;

	/**
	 * Refreshed on every resume and on message 1, so a name chosen on another screen appears on
	 * return.
	 */
	private TextView mingziTextView;
	private KaiXinCheckUpdate kaiXinCheckUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaixinmain);
		// Reassigned on each onCreate, so messages always reach the newest instance of this
		// activity.
		handler = new Handler(this);
		// Screen size is kept in statics for other screens to read.
		Utils.screenWidth = getResources().getDisplayMetrics().widthPixels;
		Utils.screenHeight = getResources().getDisplayMetrics().heightPixels;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty default means no name is stored yet, which showMingzi shows as 还没有姓名.
		Utils.TIAOZHAN_ID = prefs.getString("userid", "");
		// the picture cache is cleaned ten days after the first start
		if (!prefs.contains(DataUtils.DO_DISK_KEY)) {
			// Stored only when the key is absent, so this keeps the time of the very first start.
			prefs.edit().putLong(DataUtils.DO_DISK_KEY, System.currentTimeMillis()).commit();
		}
		mingziTextView = (TextView) findViewById(R.id.dangqianmingzi);

		// the list comes first: it deletes a wenda.db under 100000 bytes, as one still being copied is
		((ViewGroup) findViewById(R.id.taolun)).addView(new KaiXinView(this, 1, ""));
		// The copy runs only when no file exists, after KaiXinView has had its chance to delete a
		// partial one.
		if (!new File(Utils.DATABASEFILENAME).exists()) {
			new InitDatabaseFileTask(this, R.string.chushihuaing, R.string.chushihuafail).execute();
		}
		kaiXinCheckUpdate = new KaiXinCheckUpdate(this, this);
		// Checks for updates automatically on every start; jianChaGengXin asks manually.
		kaiXinCheckUpdate.checkUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the name here rather than in onCreate so that edits made while this screen was
		// stopped are shown.
		showMingzi();
	}

	private void showMingzi() {
		mingziTextView.setText("".equals(Utils.TIAOZHAN_ID) ? "还没有姓名" : "姓名:" + Utils.TIAOZHAN_ID);
	}

	/** Copies the bundled question database to Utils.DATABASEFILENAME. */
	public void initDataBaseFile() {
		try {
			// Creates the directory first, because FileOutputStream fails when its parent folder
			// is missing.
			new File(Utils.DATABASE_PATH).mkdirs();
			InputStream is = getResources().openRawResource(R.raw.wenda);
			FileOutputStream fos = new FileOutputStream(Utils.DATABASEFILENAME);
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8 KB chunks until read returns -1; an IOException is only printed and may
			// leave a partial file behind.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void lianXi(View v) {
		chooseKeMu(KaiXinActivity.class);
	}

	public void shouCang(View v) {
		chooseKeMu(ShouCangActivity.class);
	}

	private void chooseKeMu(final Class<?> activity) {
		// Sizes the list to TIMUTYPES' length, so tapped item which is also the index of table
		// TIMUTYPES[which] and goes out as typeIndex.
		new AlertDialog.Builder(this).setItems(Arrays.copyOf(KaiXinActivity.KEMUNAMES, TIMUTYPES.length),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(MainActivity.this, activity).putExtra("typeIndex", which));
					}
				}).show();
	}

	public void tiaoZhanSai(View v) {
		new AlertDialog.Builder(this).setItems(TIAOZHANSIZES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking 十四题 (which 0) sends typeIndex 1, and 七十题 sends 5.
				startActivity(new Intent(MainActivity.this, TiaoZhanSaiActivity.class).putExtra("typeIndex", which + 1));
			}
		}).show();
	}

	public void chongZhi(View v) {
		startActivity(new Intent(this, ChongZhiActivity.class));
	}

	public void zhongXin(View v) {
		startActivity(new Intent(this, ZhongXinActivity.class));
	}

	public void jianChaGengXin(View v) {
		kaiXinCheckUpdate.checkUpdateShouDong();
	}

	public void fanKui(View v) {
		// Empty fields are not checked; whatever was typed is sent.
		final EditText email = new EditText(this);
		email.setHint("您的邮箱");
		final EditText content = new EditText(this);
		content.setHint("您的意见");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(email);
		layout.addView(content);
		new AlertDialog.Builder(this).setTitle("意见反馈").setView(layout)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FeedbackBean feedbackBean = new FeedbackBean();
						feedbackBean.setEmail(email.getText().toString());
						feedbackBean.setContent(content.getText().toString());
						new FeedbackTask(MainActivity.this, R.string.feedbacking, R.string.feedbackfail, false)
								.execute(feedbackBean);
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 1:
			showMingzi();
			break;
		case DataUtils.FEEDBACK_FAIL:
			Toast toast = Toast.makeText(this, R.string.feedbackfail, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			break;
		}
		// Returning false lets Handler's own handleMessage run afterwards as well.
		return false;
	}
}
