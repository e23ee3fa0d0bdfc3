/*
 * Loads a range of question rows from one table into the shared Utils.timuResult array, then hands
 * control back to KaiXinActivity. Each row becomes an ItemBean stored at the index equal to its
 * bianhao. doStuffWithResult checks the slot at Utils.yikanlocation and calls dataUpdate when that
 * slot is filled, or else shows a short toast. Slots filled by earlier searches also count,
 * because the array is not cleared here.
 */
package com.miletra.kaixin.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.KaiXinActivity;
import com.miletra.kaixin.R;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

/**
 * 查询数据库
 */
public class SearchTiMuTask extends LoadingDialog<String,Boolean> {

	private KaiXinActivity father;
	private String start;
	private String end;
	private String searchType;
	private String leixing;
	
	public SearchTiMuTask(KaiXinActivity kaiXinActivity, int loadingMsg, int failMsg) {
		super(kaiXinActivity, loadingMsg, failMsg);
		father=kaiXinActivity;
	}
	
	/**
	 * params are start, end and the table name. start is exclusive and end inclusive: start "10" and
	 * end "20" load bianhao 11 to 20, so the last question of a table is reached too.
	 */
	@Override
	public Boolean doInBackground(String... params) {
    	SQLiteDatabase db = null;
		Cursor rs=null;
		try {
			start=params[0];
			end=params[1];
			searchType=params[2];
			
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME, null);   
			// Columns are read by position 0 to 12, so every table passed as searchType must have
			// these columns in this order.
			rs=db.rawQuery("select * from "+searchType+" where bianhao > "+start+" and bianhao <= "+end, null);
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
				itemBean.setTableName(searchType);
				// A bianhao outside the array's bounds throws; the catch swallows it, and the rows
				// after it are not loaded.
				Utils.timuResult[itemBean.getBianhao()]=itemBean;
			}
			
			rs.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
		// Returns true even when the query fails; success is judged instead from the array slot in
		// doStuffWithResult.
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if(Utils.timuResult[(int) Utils.yikanlocation]!=null){
			father.dataUpdate();
		}else{
			Toast toast=Toast.makeText(father, R.string.searchtimufail, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}
}
