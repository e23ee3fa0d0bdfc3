/*
 * Shows one discussion item passed in the "item" intent extra: its text, its picture and a paged
 * list of its comments, plus a dialog for posting a new comment. Comments load on a worker thread
 * into commentBeansTemp, with a start/end window that moves forward by size on each call;
 * conmentsHandler then rebuilds the list on the main thread, and pulling the footer asks for the
 * next page. The picture is cached under a file name taken from its URL. When that file is
 * missing, it is downloaded to a ".temp" file with progress messages to handler, renamed when
 * done, and then shown. A post fills the shared commentBean, runs PostPingLunTask, and gets its
 * result back through processPostPingLunRes; a success inserts commentBean at the top of the list.
 */
package com.galnovel.views.extend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.views.KaiXinView;
import com.galnovel.views.R;
import com.galnovel.views.beans.CommentBean;
import com.galnovel.views.beans.FenSiBean;
import com.galnovel.views.beans.TaoLunBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaoLunDataDetailActivity  extends Activity implements PullToRefreshViewForScroll.OnHeaderRefreshListener,PullToRefreshViewForScroll.OnFooterRefreshListener{

	private ProgressBar pb;
	private LinearLayout conments_layout = null;
	private TaoLunBean  currentBean = null;
	private ArrayList<CommentBean>  commentBeans = new ArrayList<CommentBean>();
	/**
	 * Milliseconds between changes of the loading tip, and the delay before the first one.
	 */
	private final int update_frec = 500;
	private TextView info_textview = null;
	private TextView zishu_hint;
	private EditText write_conment_edittext;
	private TextView nicheng_hint;
	private EditText write_nicheng_edittext;
	private ImageButton shoucang_icon;
	/**
	 * Cycled by step modulo 3, so the index stays within the three tips.
	 */
	private int getting_tips[] = {R.string.getconments_tip_info1,R.string.getconments_tip_info2,R.string.getconments_tip_info3};
	private int step = 0;
	private ScrollView neirongscroll = null;
	/**
	 * Number of comments in the last fetched page; compared with size to decide whether more pages
	 * may exist.
	 */
	private int getConmentsSize = 0;
	private int getPingLunsReturnType = DataUtils.GET_PINGLUNS_SUCCSS;
	/**
	 * Inclusive window of the next page. With size 10, the first call turns end 0 into 1..10 and
	 * the second into 11..20.
	 */
	private int start = 0;
	private int end = 0;
	private int size = 10;
	/**
	 * Filled by the worker thread in loadConmentsFromServer and read by conmentsHandler once the
	 * message arrives.
	 */
	ArrayList<CommentBean> commentBeansTemp = new ArrayList<CommentBean>();
	
	Handler initHandler = new Handler();
	/**
	 * Reschedules itself every update_frec ms, so the tip text keeps rotating until
	 * conmentsHandler removes the callback.
	 */
	Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			info_textview.setText(getting_tips[(step++)%3]);
			initHandler.postDelayed(this, update_frec);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fortune_taolun_data_detail_view);
		
		// Later setup such as initItemInfo and getPath reads this bean, so it must be present in
		// the intent.
		currentBean = (TaoLunBean) getIntent().getSerializableExtra("item");
		conments_layout = (LinearLayout) findViewById(R.id.all_conments);
		// Created once per activity and reused for each post; case 1 of conmentsHandler renders
		// this same object.
		commentBean = new CommentBean();
		commentBean.setTaoLunBean(currentBean);
		
		init();
		// auto true makes the worker send message 0, so the first page is shown without scrolling
		// to the bottom.
		loadConmentsFromServer(true);
	}
	
	private void loadConmentsFromServer(final boolean auto) {
		// Shared flag, cleared again in afterLoadConmentsAction once the footer refresh completes.
		DataUtils.isLoading = true;
		// Advances the window before the thread starts, so the thread reads the new start and end
		// values.
		start = end+1;
		end = start + size -1;
		// Starts the rotating tip; it is stopped when the result message is handled.
		initHandler.postDelayed(initRunnable, update_frec);
		new Thread(new Runnable() {
			@Override
			public void run() {
				commentBeansTemp.clear();
				// loadConments fills the list and returns a status code that selects the branch in
				// conmentsHandler.
				getPingLunsReturnType = DataUtils.loadConments(commentBeansTemp,start,end,currentBean.getId(),currentBean.getFensiBean().getNicheng());
				getConmentsSize = commentBeansTemp.size();
				// Message 0 (initial load) and 2 (footer refresh) share handling; only 2 scrolls
				// to the bottom afterwards.
				if(auto){
					conmentsHandler.sendEmptyMessage(0);
				}else{
					conmentsHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/**
	 * Built while the activity is constructed, so its messages run on the main thread and may
	 * touch views.
	 */
	private Handler conmentsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch(what){
			case 0:
			case 2:
				initHandler.removeCallbacks(initRunnable);
				// Only GET_PINGLUNS_SUCCSS renders comments; GET_PINGLUNS_NET_ERRO shows net_error
				// and GET_PINGLUNS_SERVER_ERRO server_error, inline when the list is empty and as
				// a toast otherwise.
				if(getPingLunsReturnType==DataUtils.GET_PINGLUNS_SUCCSS){
					if(getConmentsSize>0){
						// Rebuilds the whole list. Shown beans get their pretty time refreshed
						// against now, the new page is appended, and every bean is inflated again.
						conments_layout.removeAllViews();
						for(CommentBean b : commentBeans){
							b.setPrettyTime(DataUtils.processTimeToRealTimeForDrag(b.getShijian(),System.currentTimeMillis()));
						}
						commentBeans.addAll(commentBeansTemp);
						for(CommentBean bean : commentBeans){
							View everyconment_item_view = getLayoutInflater().inflate(R.layout.fortune_everyconment_item_view, null);
							initOneCommentBean(everyconment_item_view,bean);
							conments_layout.addView(everyconment_item_view);
						}
						
						// A full page means more may exist. For example, 10 returned keeps paging
						// on, while 7 turns isUpdateConments off.
						if(getConmentsSize==size){
							DataUtils.isUpdateConments = true;
						}else if(getConmentsSize<size){
							DataUtils.isUpdateConments = false;
						}
					}else if(getConmentsSize==0&&commentBeans.size()==0){
						DataUtils.isUpdateConments = false;
						info_textview.setText(R.string.no_conments_info);
					}else if(getConmentsSize==0&&commentBeans.size()>0){
						DataUtils.isUpdateConments = false;
						conments_layout.removeView(info_textview);
					}
				}else if(getPingLunsReturnType==DataUtils.GET_PINGLUNS_NET_ERRO){
					DataUtils.isUpdateConments = false;
					if(commentBeans.size()==0){
						info_textview.setText(R.string.net_error);
					}else if(commentBeans.size()>0){
						Toast toast = Toast.makeText(TaoLunDataDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
						toast.show();
					}
				}else if(getPingLunsReturnType==DataUtils.GET_PINGLUNS_SERVER_ERRO){
					DataUtils.isUpdateConments = false;
					if(commentBeans.size()==0){
						info_textview.setText(R.string.server_error);
					}else if(commentBeans.size()>0){
						Toast toast = Toast.makeText(TaoLunDataDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
						toast.show();
					}
				}
				// Error and success paths both end here, so the footer refresh is always completed
				// and isLoading cleared.
				afterLoadConmentsAction(what);
				break;
			// Sent after a successful post: drops the placeholder and puts commentBean at position
			// 0.
			case 1:
				conments_layout.removeView(info_textview);
				View everyconment_item_view = getLayoutInflater().inflate(R.layout.fortune_everyconment_item_view, null);
				initOneCommentBean(everyconment_item_view,commentBean);
				conments_layout.addView(everyconment_item_view,0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills one inflated comment row. The author is "weizhi,nicheng", or nicheng alone when weizhi
	 * is empty. With no FenSiBean, the author view keeps its layout text.
	 */
	private void initOneCommentBean(View view, CommentBean bean) {
		TextView conment_author = (TextView) view.findViewById(R.id.conment_author);
		TextView conment_time = (TextView) view.findViewById(R.id.conment_time);
		TextView conments_content = (TextView) view.findViewById(R.id.conments_content);
		if(bean.getFensiBean()!=null){
			if("".equals(bean.getFensiBean().getWeizhi())){
				conment_author.setText(bean.getFensiBean().getNicheng());
			}else{
				conment_author.setText(bean.getFensiBean().getWeizhi()+","+bean.getFensiBean().getNicheng());
			}
		}
		conment_time.setText(bean.getPrettyTime());
		conments_content.setText(bean.getContent());
	}
	
	private Pattern pattern = null;
	
	private void init() {
		// Letters, digits and CJK ideographs U+4E00..U+9FA5; matches() in
		// actionToSendConmentToServer requires the whole nickname to fit. The * also accepts empty
		// input, which is rejected earlier.
		pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]*");
		neirongscroll = (ScrollView) findViewById(R.id.neirongscroll);
		mPullToRefreshView=(PullToRefreshViewForScroll) findViewById(R.id.pulltorefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		info_textview = (TextView) findViewById(R.id.info_textview);
		
		TextView title_textview = (TextView) findViewById(R.id.title_textview);
		String title = "我们都在聊星座";
		// Any exception from reading the nickname is swallowed and leaves the default title; an
		// empty nickname also falls back to it.
		try {
			title = currentBean.getFensiBean().getNicheng();
		} catch (Exception e) {
		}
		if("".equals(title)){
			title = "我们都在聊星座";
		}
		title_textview.setText(title);
		
		TextView detail_name = (TextView) findViewById(R.id.detail_name);
		if(currentBean!=null)
			detail_name.setText(currentBean.getFensiBean().getNicheng());
		
		View detailinfo_view = getLayoutInflater().inflate(R.layout.fortune_itemdetailinfo, null);
		initItemInfo(detailinfo_view);
		
		LinearLayout item_detail_view = (LinearLayout) findViewById(R.id.item_detail_view);
		item_detail_view.addView(detailinfo_view);
		
		TextView to_send_conment = (TextView) findViewById(R.id.to_send_conment);
		to_send_conment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionForWirteConment();
			}
		});
		// processMainStyle has an empty body.
		processMainStyle();
	}

	private void processMainStyle() {
	}

	private GifView taolun_tuImageView = null;
	private void initItemInfo(View view) {
		TextView taolun_neirong = (TextView) view.findViewById(R.id.taolun_neirong);
		taolun_tuImageView = (GifView) view.findViewById(R.id.taolun_tu);
		taolun_neirong.setText(currentBean.getNeirong());
		initDatuSth(view);
	}

	private void initDatuSth(View view) {
		pb = (ProgressBar) view.findViewById(R.id.pb);
		
		// Progress bar width is 4/5 of the screen, for example 864 px on a 1080 px screen.
		LayoutParams param = new FrameLayout.LayoutParams(KaiXinView.screenWidth * 4/5, LayoutParams.WRAP_CONTENT);
		pb.setLayoutParams(param);
		
		String fileName = null;
		File file = null;
		try {
			// getPath returns null when DataUtils.setMkdir gives no directory; the else branch
			// then shows the noimage drawable.
			fileName = getPath();
			if(fileName != null){
				file = new File(fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		if(fileName!=null){
			// A missing cached file is downloaded off the main thread; an existing one is shown at
			// once.
			if(file==null||(!file.exists())){
				new Thread(){
					public void run() {
						try {
							downloadFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}else{
				actionForXianShi(fileName);
			}	
		}else{
			taolun_tuImageView.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			taolun_tuImageView.setImageResource(R.drawable.noimage);
		}
	}

	/**
	 * Static, so it outlives this instance; onDestroy recycles it when it is set.
	 */
	public static Bitmap bitmap = null;
	private void actionForXianShi(final String path) {
		try {
			taolun_tuImageView.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			FileInputStream fis = new FileInputStream(path);
			// Only the exact endings "gif" and "GIF" go through the GIF path; other names are
			// decoded as bitmaps.
			if(path.endsWith("gif")||path.endsWith("GIF")){
				taolun_tuImageView.initGIFByStream(fis);
				bitmap = taolun_tuImageView.getCurrentBitmap();
			}else{
				bitmap= BitmapFactory.decodeStream(fis);
				taolun_tuImageView.setImageBitmap(bitmap);
			}
			fis.close();
			
			if(bitmap != null){
				// Width is capped at 5/6 of the screen and height scaled by the same ratio. On a
				// 720 px screen the cap is 600, so an 800x400 bitmap gives bili 0.75 and 600x300.
				if(bitmap.getWidth() > KaiXinView.screenWidth * 5 / 6){
					float bili = (float)(KaiXinView.screenWidth * 5 / 6)/bitmap.getWidth();
					int tempwidth = KaiXinView.screenWidth * 5 / 6;
					int tempheight = (int) (bitmap.getHeight() * bili);
					LayoutParams param = new FrameLayout.LayoutParams(tempwidth, tempheight);
					param.gravity = Gravity.CENTER;
					taolun_tuImageView.setLayoutParams(param);
					
				}else{
					LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.CENTER;
					taolun_tuImageView.setLayoutParams(param);
				}
			}else if(!(path.endsWith("gif")||path.endsWith("GIF"))){
				taolun_tuImageView.setImageResource(R.drawable.noimage);
			}
			// Tapping opens PicViewerActivity only for a non-GIF that decoded to a bitmap.
			taolun_tuImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(path.endsWith("gif")||path.endsWith("GIF"))){
						if(bitmap!=null){
							Intent intent = new Intent();
							intent.setClass(TaoLunDataDetailActivity.this, PicViewerActivity.class);
							startActivity(intent);
						}
					}
				}
			});
		} catch (Exception e) {
			taolun_tuImageView.setImageResource(R.drawable.noimage);
			e.printStackTrace();
		}
	}
	
	/**
	 * Written by the download thread and read by handler for the progress bar; reset to 0 after
	 * case 2.
	 */
	int fileSize = 0;
	int downloadSize = 0;
	private void downloadFile() {
		try {
			URL u = new URL(currentBean.getDatuURL());
			URLConnection conn = u.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();
			// getContentLength is -1 when the length is unknown; then nothing is written and
			// message 3 is sent.
			if(fileSize>=1 && is!=null){
				// Message 0 shows the progress bar and sets its max to the content length.
				sendMessage(0);
				// Writing to the ".temp" name means a partial download never sits at the path that
				// initDatuSth checks; handler case 2 renames it.
				FileOutputStream fos = new FileOutputStream(getTempPath());
				byte[] bytes = new byte[1024];
				int len = 0;
				while((len = is.read(bytes)) != -1){
					fos.write(bytes, 0, len);
					downloadSize = downloadSize + len;
					// One progress message per read, each read at most 1024 bytes.
					sendMessage(1);
				}
				sendMessage(2);
				is.close();
				fos.close();
			}else{
				sendMessage(3);
			}
		} catch (Exception e) {
			// Any failure to connect, read or write ends in message 3, which shows noimage.
			sendMessage(3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Same name as getPath plus ".temp", for example a URL ending "/pics/x.png" gives dir +
	 * "/x.png.temp".
	 */
	private String getTempPath() throws IOException {
		String path = null;
		String dir = DataUtils.setMkdir(TaoLunDataDetailActivity.this);
		if(dir != null){
			path = dir + File.separator + currentBean.getDatuURL().substring(currentBean.getDatuURL().lastIndexOf("/")+1) + ".temp";
		}
		return path;
	}
	
	/**
	 * The file name is the URL text after its last "/". With no "/", lastIndexOf gives -1 and the
	 * whole URL is used.
	 */
	private String getPath() throws IOException {
		String path = null;
		String dir = DataUtils.setMkdir(TaoLunDataDetailActivity.this);
		if(dir != null){
			path = dir + File.separator + currentBean.getDatuURL().substring(currentBean.getDatuURL().lastIndexOf("/")+1);
		}
		return path;
	}
	
	/**
	 * Receives download progress from downloadFile: 0 starts the bar, 1 advances it, 2 finishes
	 * and shows the file, 3 shows noimage.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				pb.setVisibility(View.VISIBLE);
				pb.setMax(fileSize);
				break;
			case 1:
				pb.setProgress(downloadSize);
				break;
			case 2:
				try {
					File tempFile = new File(getTempPath());
					// Moves the finished download to its final name. Only names ending in
					// lowercase .jpg, .png or .gif are shown at this point.
					tempFile.renameTo(new File(getPath()));
					String fileName = getPath();
					if(fileName.endsWith(".jpg")||fileName.endsWith(".png")||fileName.endsWith(".gif"))
						actionForXianShi(getPath());
					downloadSize = 0;
					fileSize = 0;
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 3:
				taolun_tuImageView.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				taolun_tuImageView.setImageResource(R.drawable.noimage);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Called from the download thread; the handler carries each step over to the main thread.
	 */
	private void sendMessage(int msgWhat){
		Message m = new Message();
		m.what = msgWhat;
		handler.sendMessage(m);
	}
	
	private PullToRefreshViewForScroll mPullToRefreshView = null;
	@Override
	public void onFooterRefresh(PullToRefreshViewForScroll view) {
		// auto false makes the worker send message 2, so the view scrolls to the bottom after the
		// new page.
		loadConmentsFromServer(false);
	}
	
	private void afterLoadConmentsAction(final int what) {
		// Posted with a 1 ms delay, so it runs after the current message; the large scroll value
		// simply reaches the bottom whatever the content height.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				if(what==2){
					neirongscroll.scrollTo(0, 10000000);
				}
				DataUtils.isLoading = false;
			}
		}, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewForScroll view) {
	
	}
	private Dialog writeComentDialog = null;
	public CommentBean commentBean = null;// 当前评论对象
	/**
	 * Builds a new dialog on each tap and rebinds the edit-text fields to it.
	 */
	private void actionForWirteConment() {
		writeComentDialog = new Dialog(TaoLunDataDetailActivity.this);
		writeComentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		writeComentDialog.setContentView(R.layout.fortune_wirte_conment);
		processDialogStyle();
		
		write_conment_edittext = (EditText) writeComentDialog.findViewById(R.id.write_conment_edittext);
		zishu_hint = (TextView) writeComentDialog.findViewById(R.id.zishu_hint);
		// Caps the comment at 200 characters. After a 201st character typed with the cursor at
		// 201, afterTextChanged deletes range 200..201, and the count shows 200/200.
		write_conment_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				conments_temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				conments_selectionStart = write_conment_edittext.getSelectionStart();
				conments_selectionEnd = write_conment_edittext.getSelectionEnd();
				if (conments_temp.length() > 200){   
			        s.delete(conments_selectionStart-1, conments_selectionEnd);   
			        int tempSelection = conments_selectionStart;   
			        write_conment_edittext.setText(s);   
			        write_conment_edittext.setSelection(tempSelection);
				}
				zishu_hint.setText(conments_temp.length()+"/"+200);
			}
		});
		
		write_nicheng_edittext = (EditText) writeComentDialog.findViewById(R.id.write_nicheng_edittext);
		nicheng_hint = (TextView) writeComentDialog.findViewById(R.id.nicheng_hint);
		// Prefilled with the stored DataUtils.NICHENG_ID; the watcher is added only afterwards, so
		// this text does not fire it.
		write_nicheng_edittext.setText(DataUtils.NICHENG_ID);
		
		// Sets the 30-character counter for the prefilled text, because the watcher has not run
		// for it.
		textChangedSpecial();
		
		// Caps the second field at 30 characters, in the same way as the comment watcher.
		write_nicheng_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				nicheng_temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				nicheng_selectionStart = write_nicheng_edittext.getSelectionStart();
				nicheng_selectionEnd = write_nicheng_edittext.getSelectionEnd();
				if (nicheng_temp.length() > 30){   
			        s.delete(nicheng_selectionStart-1, nicheng_selectionEnd);   
			        int tempSelection = nicheng_selectionStart;   
			        write_nicheng_edittext.setText(s);   
			        write_nicheng_edittext.setSelection(tempSelection);
				}
				nicheng_hint.setText(nicheng_temp.length()+"/"+30);
			}
		});
		
		TextView send_conment = (TextView) writeComentDialog.findViewById(R.id.send_conment);
		TextView cancle_conment = (TextView) writeComentDialog.findViewById(R.id.cancle_conment);
		send_conment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionToSendConmentToServer();
			}
		});
		cancle_conment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeComentDialog.dismiss();
			}
		});
		Window w = writeComentDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Dialog width is 7/8 of the screen.
		lp.width = KaiXinView.screenWidth * 7/8;
		w.setAttributes(lp);
		writeComentDialog.show();
	}

	private void processDialogStyle() {
	}
	
	private void textChangedSpecial() {
		nicheng_hint.setText(DataUtils.NICHENG_ID.length()+"/"+30);
	}
	
	private int conments_selectionStart,conments_selectionEnd;
	private CharSequence  conments_temp;
	private int nicheng_selectionStart,nicheng_selectionEnd;
	private CharSequence  nicheng_temp;
	
	Matcher matcher = null;
	private void actionToSendConmentToServer() {
		String conment = "";
		String nicheng = "";
		if(write_conment_edittext != null){
			conment = write_conment_edittext.getText().toString();
		}
		if(write_nicheng_edittext != null){
			nicheng = write_nicheng_edittext.getText().toString();
		}
		// Removes only ASCII spaces, so text made only of spaces counts as empty.
		conment = conment.replaceAll(" ", "");// 去除输入中的空格
		nicheng = nicheng.replaceAll(" ", "");// 去除输入中的空格
		
		if("".equals(conment)){
			Toast toast = Toast.makeText(this, "评论不能为空哦~", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}else{
			matcher = pattern.matcher(nicheng);
			if("".equals(nicheng)){
				Toast toast = Toast.makeText(this, "昵称不能为空哦~", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast.show();
			}else if(!matcher.matches()){
				Toast toast = Toast.makeText(this, "昵称只能是中文字符,英文字符或者数字组成", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast.show();
			}else{
				FenSiBean fenSiBean = new FenSiBean();
				// Pretty time is computed with now as both arguments, for display in the prepended
				// row.
				commentBean.setPrettyTime(DataUtils.processTimeToRealTime(System.currentTimeMillis(),System.currentTimeMillis()));
				commentBean.setFensiBean(fenSiBean);
				
				fenSiBean.setNicheng(DataUtils.NICHENG_ID);
				fenSiBean.setWeizhi(DataUtils.WEIZHI);
				// Overwrites the nickname just set from NICHENG_ID with the typed one, with "#"
				// and "@" stripped, as the content is below.
				commentBean.getFensiBean().setNicheng(nicheng.replaceAll("#", "").replaceAll("@", ""));
				commentBean.setBianhao(currentBean.getId());
				commentBean.setContent(conment.replaceAll("#", "").replaceAll("@", ""));
				
				// Chooses the task argument. "1" when no nickname is stored, and the typed one is
				// stored first; "2" when it equals the stored one; "3" plus the new name when it
				// differs.
				if("".equals(DataUtils.NICHENG_ID)){
					DataUtils.NICHENG_ID = nicheng;
					new PostPingLunTask(TaoLunDataDetailActivity.this, R.string.postingpinglun, R.string.postingpinglunfail).execute("1");
				}else{
					if(DataUtils.NICHENG_ID.equals(nicheng)){
						new PostPingLunTask(TaoLunDataDetailActivity.this, R.string.postingpinglun, R.string.postingpinglunfail).execute("2");
					}else if(!DataUtils.NICHENG_ID.equals(nicheng)){
						new PostPingLunTask(TaoLunDataDetailActivity.this, R.string.postingpinglun, R.string.postingpinglunfail).execute("3",nicheng);
					}
				}
			}
		}	
	}	
	
	/**
	 * Handles the codes that processPostPingLunRes forwards. A taken nickname clears NICHENG_ID;
	 * POST_PINGLUN_ERROR also resets the stored identity; success dismisses the dialog and sends
	 * message 1 to show commentBean.
	 */
	private Handler postPingLunHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case DataUtils.NICHENG_YICUNZAI:
				Toast toast4 = Toast.makeText(TaoLunDataDetailActivity.this, "该昵称太受欢迎了,换一个昵称吧~", Toast.LENGTH_SHORT);
				toast4.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast4.show();
				DataUtils.NICHENG_ID = "";
				break;
			case DataUtils.POST_PINGLUN_ERROR:
				Toast toast5 = Toast.makeText(TaoLunDataDetailActivity.this, "网络错误,评论失败~", Toast.LENGTH_SHORT);
				toast5.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast5.show();
				afterPingLunError();
				break;
			case DataUtils.POST_PINGLUN_NET_ERRO:
				Toast toast = Toast.makeText(TaoLunDataDetailActivity.this, "网络错误,评论失败!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast.show();
				break;
			case DataUtils.POST_PINGLUN_SERVER_ERRO:
				Toast toast2 = Toast.makeText(TaoLunDataDetailActivity.this, "服务器错误,评论失败!", Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast2.show();
				break;
			case DataUtils.POST_PINGLUN_SUCCSS:
				Toast toast3 = Toast.makeText(TaoLunDataDetailActivity.this, "发表评论成功!", Toast.LENGTH_SHORT);
				toast3.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast3.show();
				writeComentDialog.dismiss();
				conmentsHandler.sendEmptyMessage(1);
				break;
			case DataUtils.POST_PINGLUN_ERROR_DIS_DIALOG:
				// Dismisses the dialog when this code arrives; the case then falls through into
				// default.
				if(writeComentDialog != null)
					writeComentDialog.dismiss();
			default:
				break;
			}
		}
	};
	
	/**
	 * 外部调用，包含更多处理 
	 * @param type
	 * 			1 -- 成功
	 * 			0 -- 服务器错误,评论失败
	 *-1 -- 网络错误,评论失败
	 *-2 -- 昵称已经被占用
	 * 
	 */
	public void processPostPingLunRes(int type){
		// Handler.sendEmptyMessage is thread-safe, so this can be called from any thread; the
		// handling runs on the main thread.
		postPingLunHandler.sendEmptyMessage(type);
	}
	
	/**
	 * Resets FENSI_ID to "0" and the nickname to empty, in memory and through
	 * updateFenSiInfoForBenDi, then posts POST_PINGLUN_ERROR_DIS_DIALOG to dismiss the dialog on
	 * the main thread.
	 */
	private void afterPingLunError() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataUtils.FENSI_ID = "0";
				DataUtils.NICHENG_ID = "";
				DataUtils.updateFenSiInfoForBenDi(TaoLunDataDetailActivity.this, "", "0");
				postPingLunHandler.sendEmptyMessage(DataUtils.POST_PINGLUN_ERROR_DIS_DIALOG);
			}
		}).start();
		// The dialog is also dismissed here straight away on the main thread, before the worker
		// posts its own dismiss message.
		writeComentDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		save_userid_to_db();
		
		// Resets the shared static flags, so the next screen starts with loading off and paging
		// on.
		DataUtils.isLoading = false;
		DataUtils.isUpdateConments = true;
		if(bitmap!=null)
			bitmap.recycle();
		super.onDestroy();
	}

	private void save_userid_to_db() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause and resume to the analytics agent, paired in onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
}
