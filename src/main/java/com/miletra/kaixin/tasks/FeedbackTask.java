/*
 * Sends a FeedbackBean to the server in the background through Utils.postFeedBackToServer and
 * keeps the returned code in jieguo. doStuffWithResult then shows a thank-you toast when the code
 * is FEEDBACK_SUCC and passes the code to MainActivity.handler.
 */
package com.miletra.kaixin.tasks;

import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.MainActivity;
import com.galnovel.views.beans.FeedbackBean;
import com.galnovel.views.extend.DataUtils;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class FeedbackTask extends LoadingDialog<FeedbackBean,Boolean> {

	private MainActivity father;
	/**
	 * Keeps 2 until doInBackground stores the code returned by the server call.
	 */
	private int jieguo=2;
	private FeedbackBean feedbackBean;
	public FeedbackTask(MainActivity mainActivity, int loadingMsg, int failMsg,boolean isrewirte) {
		super(mainActivity, loadingMsg, failMsg);
		father=mainActivity;
	}
	
	@Override
	public Boolean doInBackground(FeedbackBean... params) {
		feedbackBean=params[0];
		jieguo=Utils.postFeedBackToServer(feedbackBean);
		// Returns true whatever code came back, so the outcome reaches doStuffWithResult only
		// through jieguo.
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		// FEEDBACK_SUCC: feedback was sent successfully
		if(jieguo==DataUtils.FEEDBACK_SUCC){
			Toast toast=Toast.makeText(father, "亲,非常感谢您的反馈!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
		
		// Every code is forwarded, FEEDBACK_SUCC included, so the handler sees each outcome.
		MainActivity.handler.sendEmptyMessage(jieguo);	
	}

}
