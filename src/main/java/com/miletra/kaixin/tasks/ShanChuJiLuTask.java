/*
 * Deletes the rows of the jilu table whose shijian equals the given string, binding it as a query
 * argument, and then shows a centered short toast.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.R;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class ShanChuJiLuTask extends LoadingDialog<String,Boolean> {

	private String shijian;
	private Context mContext;
	
	public ShanChuJiLuTask(Context context, int loadingMsg, int failMsg) {
		super(context, loadingMsg, failMsg);
		mContext=context;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		// params[0] is read before the try, so calling with no params throws outside the catch.
		shijian=params[0];
    	SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);   
			db.execSQL("delete from jilu where shijian = ?", new Object[]{shijian});
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		// Returns true even after a caught failure, and doStuffWithResult does not read the
		// result.
		return true;
	}
	
	@Override
	public void doStuffWithResult(Boolean result) {
		Toast toast=Toast.makeText(mContext, R.string.deljilucuss, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
		toast.show();
	}

}
