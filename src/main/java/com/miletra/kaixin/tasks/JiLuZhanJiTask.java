/*
 * Uploads a JieGuoBean through Utils.postShiJuanToServer, passing the isrewirte flag given to the
 * constructor, and stores the returned code in jieguo. doStuffWithResult shows a toast naming the
 * bean's getMingzi value when the code is 0, and then sends every code to the activity's handler.
 */
package com.miletra.kaixin.tasks;

import android.view.Gravity;
import android.widget.Toast;

import com.miletra.kaixin.TiaoZhanSaiActivity;
import com.miletra.kaixin.db.JieGuoBean;
import com.miletra.kaixin.dialog.LoadingDialog;
import com.miletra.kaixin.utils.Utils;

public class JiLuZhanJiTask extends LoadingDialog<JieGuoBean,Boolean> {

	private TiaoZhanSaiActivity father;
	private int jieguo=2;
	private JieGuoBean jieGuoBean;
	private boolean isrewirte=false;
	public JiLuZhanJiTask(TiaoZhanSaiActivity tiaoZhanSaiActivity, int loadingMsg, int failMsg,boolean isrewirte) {
		super(tiaoZhanSaiActivity, loadingMsg, failMsg);
		father=tiaoZhanSaiActivity;
		this.isrewirte=isrewirte;
	}
	
	@Override
	public Boolean doInBackground(JieGuoBean... params) {
		jieGuoBean=params[0];
		jieguo=Utils.postShiJuanToServer(jieGuoBean,isrewirte);
		// Returns true whatever code came back; callers learn the outcome only from jieguo.
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		// 0: record uploaded successfully
		if(jieguo==0){
			Toast toast=Toast.makeText(father, "“"+jieGuoBean.getMingzi()+"”,您的记录已经上传到服务器", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
		father.handler.sendEmptyMessage(jieguo);
	}

}
