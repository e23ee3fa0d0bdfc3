/*
 * Checks whether a newer version of the app is published and, if so, shows a dialog whose update
 * button opens an intent built for ConstantsInfo.APP_PACKAGE_NAME. Each check first calls
 * initParser to build a SAX reader, then installs a Handler on the calling thread. The update data
 * is parsed and the installed version looked up; both results are stored in fields, and
 * CHECK_UPDATE_COMPLETE is posted. The handler compares the two versions with compareVersion and
 * shows popUpdateDialog when the published one is higher. checkUpdate works silently in its own
 * thread, while checkUpdateShouDong starts a JianChaGengXinTask and also tells the user when the
 * app is current.
 */
package com.miletra.kaixin.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.miletra.kaixin.R;
import com.miletra.kaixin.tasks.JianChaGengXinTask;
import com.miletra.kaixin.utils.GetUri;
import com.miletra.kaixin.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * 用来检查版本更新
 */
public class KaiXinCheckUpdate {
	private Context mContext;
	private SAXParserFactory sf;
	private SAXParser sp;
	private XMLReader reader;
	/**
	 * Message code posted when a check has finished; both handlers ignore any other what value.
	 */
	private int CHECK_UPDATE_COMPLETE = 1;
	private String version;
	private Handler handler;
	/**
	 * Set from the parse result before the message is posted and read later in the handler; when
	 * parse_update returns null, no dialog or toast appears.
	 */
	private ApkInfo updateApk;
	/**
	 * Mode codes for popUpdateDialog: its update button starts the market intent for type_update
	 * and opens wireless settings for type_net.
	 */
	private int type_update = 11;
	private int type_net = 10;
	/**
	 * Both handlers show a dialog or toast only while this is 0; nothing in this class changes it.
	 */
	private int on_update = 0; // 0为可更新1为不可更新
	private Activity activity;
	
	public KaiXinCheckUpdate(Context ctx,Activity actctx){
		activity = actctx;
		mContext = ctx;
	}
	/**
	 * Does the same work as the thread body in checkUpdate, but on the caller's thread. It relies
	 * on the reader and handler set up by checkUpdateShouDong, so handler must exist before this
	 * runs or sendMessage throws a NullPointerException.
	 */
	public void checkUpdateThread(){
		final Context context = mContext;
		updateApk = SmartStoreUtil.parse_update(mContext,reader);
		ApkInfo apk =  SmartStoreUtil.getInstalledApp(context, mContext.getPackageName());
		// When getInstalledApp returns null, version keeps its old value, which is null on the
		// first check, and the handler then shows nothing.
		if(apk != null){
			version = apk.getVersion();
		}
		handler.sendMessage(handler.obtainMessage(CHECK_UPDATE_COMPLETE));
	}
	public void checkUpdateShouDong(){
		final Context context = mContext;
		initParser();
		// A Handler built with no arguments binds to the calling thread's Looper, so this method
		// must be called on a thread that has one, such as the main thread. The completion message
		// is then handled there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.what == CHECK_UPDATE_COMPLETE && updateApk != null && version!=null){
					if(compareVersion(updateApk.getVersion(), version)>0 && on_update == 0){
						popUpdateDialog(mContext.getString(R.string.app_name)+"V"+ updateApk.getVersion() + mContext.getString(R.string.update_title), 
								mContext.getString(R.string.update_info, updateApk.getVersion()) +"\n" + "  " + updateApk.getDesc(), type_update);
					}else if(compareVersion(updateApk.getVersion(), version)<=0 && on_update == 0){
						// Reached when the published version is equal or lower, e.g. 2.0 against
						// an installed 2.0.0, since the padded third part ties. Only this manual
						// check tells the user the app is already up to date.
						Toast toast = Toast.makeText(context, R.string.yijingzuixin, Toast.LENGTH_SHORT);
					      toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					      toast.show();
					}
				}
			}
		};
		// The task receives this object plus two string resource ids; the handler above reacts
		// only once CHECK_UPDATE_COMPLETE is posted.
		new JianChaGengXinTask(KaiXinCheckUpdate.this,context,R.string.updatechecking,R.string.updatecheckfail).execute();
	}
	public void checkUpdate(){
		final Context context = mContext;
		initParser();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.what == CHECK_UPDATE_COMPLETE && updateApk != null && version!=null){
					if(compareVersion(updateApk.getVersion(), version)>0 && on_update == 0){//若updateApk版本>version版本，则果断更新
						popUpdateDialog(mContext.getString(R.string.app_name)+"V"+ updateApk.getVersion() + mContext.getString(R.string.update_title), 
								mContext.getString(R.string.update_info, updateApk.getVersion()) +"\n" + "  " + updateApk.getDesc(), type_update);
					}
				}
			}
		};

		// Unlike checkUpdateShouDong, this path shows nothing when no newer version is found, so
		// the check stays silent.
		new Thread(){
			@Override
			public void run(){
				// Each call starts a fresh thread, so Looper.prepare never runs twice on one
				// thread, which would throw.
				Looper.prepare();
				//从获取到的update.xml中对应节点apk信息抽象到ApkInfo类中，包括每个节点的属性
				updateApk = SmartStoreUtil.parse_update(mContext,reader);
				ApkInfo apk =  SmartStoreUtil.getInstalledApp(context, mContext.getPackageName());
				if(apk != null){
					version = apk.getVersion();
				}
				// The fields are assigned before sendMessage, and the message is handled on the
				// thread that created handler.
				handler.sendMessage(handler.obtainMessage(CHECK_UPDATE_COMPLETE));
			}
		}.start();
	}
	/** Compares dotted versions part by part, numbers as numbers, so that 1.10 is above 1.9. */
	private static int compareVersion(String a, String b){
		// For 1.10 against 1.9, the parts are [1,10] and [1,9]. The first pair ties and 10 beats 9
		// numerically, giving a positive result.
		String[] x = a.split("\\."), y = b.split("\\.");
		for(int i = 0; i < Math.max(x.length, y.length); i++){
			// A side with fewer parts is padded with 0, so 1.0 and 1 compare equal.
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// BigInteger keeps long digit runs from overflowing. If either part has a non-digit,
			// the two parts are compared as strings, so 1.a is below 1.b.
			int c = p.matches("\\d+") && q.matches("\\d+") ? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q)) : p.compareTo(q);
			if(c != 0) return c;
		}
		return 0;
	}
	/**
	 * Builds a namespace-aware SAX reader for parse_update. If any step throws, the exception is
	 * dropped and reader keeps its previous value, which is null before the first success.
	 */
	private void initParser(){
		try{
			sf = SAXParserFactory.newInstance();
			sf.setNamespaceAware(true);
			sp = sf.newSAXParser();
			reader = sp.getXMLReader();
		}catch(Exception e){}
	}
	/**
	    * 更新内容的弹窗
	    * @param title
	    * @param msg
	    * @param type 11为更新10为网络设置
	    */
		private void popUpdateDialog(String title, String msg, int type){
			 final int TYPE = type;
			 final Dialog dia = new Dialog(mContext);
			 dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 dia.setContentView(R.layout.kaixinzuixintishi);
			 Window window=dia.getWindow();
		     WindowManager.LayoutParams lp=window.getAttributes();
			 // The dialog takes seven eighths of the sizes stored in Utils.screenWidth and
			 // Utils.screenHeight; for example, a width of 720 gives 630.
			 lp.width=Utils.screenWidth*7/8;
			 lp.height=Utils.screenHeight*7/8;
			 window.setAttributes(lp);
		 
			 TextView verson = (TextView)dia.findViewById(R.id.xingongneng);
			 TextView update = (TextView)dia.findViewById(R.id.update);
			 TextView notupdate = (TextView)dia.findViewById(R.id.notupdate);
			 verson.setText(msg);
			 update.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0)
				{
					if(TYPE == type_net)
					{
						mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
					else if(TYPE == type_update)
					{
						GetUri getUri = new GetUri();
						Intent intent = getUri.getIntent(mContext, ConstantsInfo.APP_PACKAGE_NAME);
						// When judge returns false the intent is started; otherwise a toast with
						// the nomarkets text is shown instead.
						boolean b = getUri.judge(mContext, intent);
						if(!b)
						{
							mContext.startActivity(intent);
						}
						else
						{
							Toast toast = Toast.makeText(mContext, R.string.nomarkets, Toast.LENGTH_SHORT);
						      toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
						      toast.show();
						}
						// The dialog is dismissed only on this branch; for type_net the settings
						// screen opens and the dialog stays up behind it.
						dia.dismiss();
					}
				}
			});
			// Choosing not to update closes the dialog in both modes.
			notupdate.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					if(TYPE == type_net){
						dia.dismiss();
					}
					else dia.dismiss();
				}
			});
			dia.show();
		}
		private void popUpFirstLoadingInfoDialog(String title, String msg, int type) 
		{
			final int TYPE = type;
			LayoutInflater inflater = activity.getLayoutInflater();
			View firstLoadingInfoDialog = inflater.inflate(R.layout.updateornot, (ViewGroup)activity.findViewById(R.id.updatedialog) );
			CheckBox mCheckBox = (CheckBox) firstLoadingInfoDialog.findViewById(R.id.isPrompt);
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) 
				{
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(firstLoadingInfoDialog);
			builder.setMessage( msg );
			builder.setTitle( title );
			builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(TYPE == type_net)
					{
						mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
					else if(TYPE == type_update)
					{
						updateApk.setDetail_url("");
						if(SmartStoreUtil.checkExternalStorage())
						{
							updateApk.setName(mContext.getString(R.string.app_name));
							if(updateApk.getUrl() != null){
								Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(updateApk.getUrl()));
								it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
								mContext.startActivity(it);
							}
							dialog.dismiss();
						}
					}
				}
			});
			builder.setNegativeButton(mContext.getString(R.string.notupdate), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(TYPE == type_net){
						dialog.dismiss();
					}
					else dialog.dismiss();
				}
			});
			AlertDialog dia = builder.create();
			dia.show();
		}
	private void showDialog(String title, String msg, int type){
		final int TYPE = type;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(mContext.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(TYPE == type_net){
					mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}else if(TYPE == type_update){
					updateApk.setDetail_url("");
					if(SmartStoreUtil.checkExternalStorage()){
						updateApk.setName(mContext.getString(R.string.app_name));
						if(updateApk.getUrl() != null){
							Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(updateApk.getUrl()));
							it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
							mContext.startActivity(it);
						}
						dialog.dismiss();
					}
				}
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(TYPE ==type_net){
					dialog.dismiss();
				}
				else dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(TYPE != type_net){
				}
			}
		});
		AlertDialog dia = builder.create();
		dia.show();
	}

}
