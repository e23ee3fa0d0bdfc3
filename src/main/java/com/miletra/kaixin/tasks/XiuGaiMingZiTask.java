/*
 * Sends an old and a new name to Utils.postNewNameToServer in the background, and later forwards
 * the returned code as an empty message to the Handler given to the constructor; that Handler is
 * also passed into the server call.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;
import android.os.Handler;

import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class XiuGaiMingZiTask extends LoadingDialog<String,Boolean> {

	private Handler handler=null;
	private int postResult=0;
	
	public XiuGaiMingZiTask(Context context, int loadingMsg, int failMsg,Handler handler) {
		super(context, loadingMsg, failMsg);
		this.handler=handler;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		String oldName = params[0];
		String nowName = params[1];
		postResult=Utils.postNewNameToServer(handler, oldName, nowName);
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		handler.sendEmptyMessage(postResult);
	}
}
