/*
 * Registers the name in params[0] through Utils.zhuCeToServer, which also receives the Handler,
 * and afterwards sends the returned code to that Handler as an empty message; postResult stays 0
 * until doInBackground sets it.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;
import android.os.Handler;

import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class ZhuCeMingZiTask extends LoadingDialog<String,Boolean> {

	private Handler handler=null;
	private int postResult=0;
	
	public ZhuCeMingZiTask(Context context, int loadingMsg, int failMsg,Handler handler) {
		super(context, loadingMsg, failMsg);
		this.handler=handler;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		String mingzi = params[0];
		postResult=Utils.zhuCeToServer(handler, mingzi);
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		handler.sendEmptyMessage(postResult);
	}
}
