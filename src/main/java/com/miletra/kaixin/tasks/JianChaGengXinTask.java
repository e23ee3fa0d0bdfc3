/*
 * Runs KaiXinCheckUpdate.checkUpdateThread inside doInBackground while the loading dialog is
 * shown. doStuffWithResult is empty, so this task reports nothing by itself.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;

import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.extend.KaiXinCheckUpdate;

/**
 * 检查更新
 */
public class JianChaGengXinTask extends LoadingDialog<String,Boolean> {

	private Context mContext=null;
	/**
	 * Supplied by the caller and must be non-null, since doInBackground calls it without a check.
	 */
	private KaiXinCheckUpdate kaiXinCheckUpdate=null;
	
	public JianChaGengXinTask(KaiXinCheckUpdate kaiXinCheckUpdate,Context context, int loadingMsg, int failMsg) {
		super(context, loadingMsg, failMsg);
		this.kaiXinCheckUpdate=kaiXinCheckUpdate;
		mContext=context;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		kaiXinCheckUpdate.checkUpdateThread();
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
	}
}
