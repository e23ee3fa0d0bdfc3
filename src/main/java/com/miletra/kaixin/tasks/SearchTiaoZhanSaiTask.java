/*
 * Builds the question set for TiaoZhanSaiActivity from every table listed in
 * MainActivity.TIMUTYPES. For each table it asks Utils.getTheRangeNums for a bianhao list, using
 * the matching TIMUNUMBERS entry and Utils.EVERYNUMBER. It loads those rows as ItemBeans and
 * writes them into the shared Utils.tiaoZhanResult array. doStuffWithResult then checks the slot
 * at Utils.tiaoZhanYikanlocation and either calls dataUpdate or shows a short toast.
 */
package com.miletra.kaixin.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.MainActivity;
import com.miletra.kaixin.R;
import com.miletra.kaixin.TiaoZhanSaiActivity;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

/**
 * 查询数据库
 */
public class SearchTiaoZhanSaiTask extends LoadingDialog<String,Boolean> {

	private TiaoZhanSaiActivity father;
	/**
	 * Starts at 1, so this task never writes slot 0 of tiaoZhanResult.
	 */
	private int nextIndex=1;
	
	public SearchTiaoZhanSaiTask(TiaoZhanSaiActivity kaiShiTiaoZhanActivity, int loadingMsg, int failMsg) {
		super(kaiShiTiaoZhanActivity, loadingMsg, failMsg);
		father=kaiShiTiaoZhanActivity;
	}
	
	@Override
	public Boolean doInBackground(String... params) {
    	SQLiteDatabase db = null;
		Cursor rs=null;
		try {
			
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);   
			// TIMUNUMBERS is read with the same index as TIMUTYPES, so it must have at least as
			// many entries.
			for(int i=0;i<MainActivity.TIMUTYPES.length;i++){
				// The text from getTheRangeNums follows "in" directly, so it must be a
				// parenthesised list for the SQL to parse.
				String sql="select * from "+MainActivity.TIMUTYPES[i]+" where bianhao in "+Utils.getTheRangeNums(MainActivity.TIMUNUMBERS[i], Utils.EVERYNUMBER);
				rs=db.rawQuery(sql, null);
				while(rs.moveToNext()){
					ItemBean itemBean=new ItemBean();
					itemBean.setBianhao(rs.getInt(0));
					itemBean.setFenShu(rs.getInt(1));
					itemBean.setWenti(Utils.jieMi(rs.getBlob(2)));
					itemBean.setXuangXiangShu(rs.getInt(3));
					itemBean.setXuangXiang1(rs.getString(4));
					itemBean.setXuangXiang2(rs.getString(5));
					itemBean.setXuangXiang3(rs.getString(6));
					itemBean.setXuangXiang4(rs.getString(7));
					itemBean.setXuangXiang5(rs.getString(8));
					itemBean.setXuangXiang6(rs.getString(9));
					itemBean.setDaan(rs.getString(10));
					itemBean.setZhongnei(rs.getString(11));
					itemBean.setShoucang(rs.getInt(12));
					itemBean.setTableName(MainActivity.TIMUTYPES[i]);
					// nextIndex keeps counting across tables, so rows end up grouped by type. Three
					// tables of 5 rows each fill slots 1 to 15.
					Utils.tiaoZhanResult[nextIndex++]=itemBean;
				}
				// Each cursor is closed before the next table's query replaces rs. A failure
				// inside the loop skips the remaining tables.
				rs.close();
			}
			
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(rs!=null){
				rs.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if(Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation]!=null){
			father.dataUpdate();
		}else{
			Toast toast=Toast.makeText(father, R.string.searchtiaozhanfail, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}
}
