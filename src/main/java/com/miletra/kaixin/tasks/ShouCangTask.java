/*
 * Marks one question row by setting its shoucang column to 1. doInBackground takes a bianhao and a
 * table name, opens the database at Utils.DATABASEFILENAME and runs an UPDATE. doStuffWithResult
 * then shows a centered short toast, but only when the result is non-null.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.R;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class ShouCangTask extends LoadingDialog<String,Boolean> {

	private String bianhao;
	private String biaoming;
	private Context father;
	private Toast toast=null;
	
	public ShouCangTask(Context context, int loadingMsg, int failMsg) {
		super(context, loadingMsg, failMsg);
		father=context;
	}

	@Override
	public Boolean doInBackground(String... params) {
		// params[0] and params[1] are read before the try, so a short params array throws without
		// reaching the catch.
		bianhao=params[0];
		biaoming=params[1];
    	SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);   
			String sql="update "+biaoming+" set shoucang = 1 where bianhao = "+bianhao;
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			// null: LoadingDialog shows the failure message instead of the success toast
			return null;
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if(result == null) return;
		Toast toast=Toast.makeText(father, R.string.shoucangcuss, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
		toast.show();
	}
	
}
