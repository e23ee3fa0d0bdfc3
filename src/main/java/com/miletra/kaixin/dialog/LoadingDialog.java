package com.miletra.kaixin.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

/**
 * An AsyncTask that shows loadingMsg in a progress dialog while doInBackground runs, then hands
 * the result to doStuffWithResult. A null result shows failMsg first.
 */
public abstract class LoadingDialog<P, R> extends AsyncTask<P, Void, R> {

	private Context context;
	private int loadingMsg;
	private int failMsg;
	private ProgressDialog progressDialog = null;

	public LoadingDialog(Context context, int loadingMsg, int failMsg) {
		this.context = context;
		this.loadingMsg = loadingMsg;
		this.failMsg = failMsg;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, null, context.getString(loadingMsg), true, false);
	}

	@Override
	public abstract R doInBackground(P... params);

	public abstract void doStuffWithResult(R result);

	@Override
	protected void onPostExecute(R result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast toast = Toast.makeText(context, failMsg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
		doStuffWithResult(result);
	}
}
