/*
 * Clears the shoucang flag of one question row. doInBackground takes a bianhao and a table name,
 * opens the database file at Utils.DATABASEFILENAME and runs an UPDATE that sets shoucang to 0 for
 * that row. doStuffWithResult then shows a centered short toast, but only when the result is
 * non-null.
 */
package com.miletra.kaixin.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.R;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class DelShouCangTask extends LoadingDialog<String,Boolean> {

	private String bianhao;
	private String biaoming;
	private Context mContext=null;
	
	public DelShouCangTask(Context context, int loadingMsg, int failMsg) {
		super(context, loadingMsg, failMsg);
		mContext=context;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
    	SQLiteDatabase db = null;
		try {
			// params[0] is the bianhao and params[1] the table name; a shorter array throws inside
			// the try, so it ends in the catch, which returns null.
			bianhao=params[0];
			biaoming=params[1];
			
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);   
			String sql="update "+biaoming+" set shoucang = 0 where bianhao = "+bianhao;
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
		Toast toast=Toast.makeText(mContext, R.string.delshoucangcuss, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
		toast.show();
	}
}
