/*
 * Calls MainActivity.initDataBaseFile inside doInBackground and, when a non-null result comes
 * back, shows a centered long toast built from R.string.createdatabasefilesuccess.
 */
package com.miletra.kaixin.tasks;

import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.MainActivity;
import com.miletra.kaixin.R;
import com.miletra.kaixin.dialog.LoadingDialog;

public class InitDatabaseFileTask extends LoadingDialog<String,Boolean> {

	private MainActivity father;
	public InitDatabaseFileTask(MainActivity mainActivity, int loadingMsg, int failMsg) {
		super(mainActivity, loadingMsg, failMsg);
		father=mainActivity;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		father.initDataBaseFile();
		// True whenever initDataBaseFile returns normally; no params are read.
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if(result!=null){
			Toast toast=Toast.makeText(father, R.string.createdatabasefilesuccess, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
