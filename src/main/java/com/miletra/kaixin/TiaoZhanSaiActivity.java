/*
 * Runs a challenge quiz of typeIndex × 14 questions, where typeIndex comes from the "typeIndex"
 * intent extra, and keeps its progress in static Utils fields. tiaoZhanYikanlocation is the
 * 1-based current position, and tiaoZhanResult holds each loaded question together with the user's
 * answer. dataUpdate shows the current slot through initLayout, or starts SearchTiaoZhanSaiTask
 * when the slot is still empty and the database file exists. Answers are stored as strings of '0'
 * and '1', one character per option. Submitting switches to a result layout and builds a
 * JieGuoBean, and leaving afterwards offers to upload it with JiLuZhanJiTask. handleMessage then
 * reacts to the upload outcome.
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.db.JieGuoBean;
import com.miletra.kaixin.tasks.JiLuZhanJiTask;
import com.miletra.kaixin.tasks.SearchTiaoZhanSaiTask;
import com.miletra.kaixin.tasks.ShouCangTask;
import com.miletra.kaixin.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class TiaoZhanSaiActivity extends Activity implements Handler.Callback {
	/**
	 * Bottom padding in pixels under the radio group and the checkbox layout, which keeps space
	 * between the options and whatever follows them.
	 */
	private final int DIS = 50;

	/**
	 * Questions are only searched for when this file exists; if it is missing, dataUpdate leaves
	 * the slot empty and nothing is shown.
	 */
	private String databaseFilename = Utils.DATABASE_PATH
			+ "/" + "wenda.db";
	
	// 垂直布局,容纳题目和选项
	private LinearLayout chuiZhiLayout = null;
	
	/**
	 * Reused for every multiple-choice question; initLayout empties it before adding the new
	 * checkboxes.
	 */
	private LinearLayout checkboxLayout = null;
	
	// 显示问题
	public TextView timuTextView = null;
	
	// 复选框
	private ArrayList<CheckBox> duoxuanCheckBoxs = new ArrayList<CheckBox>();

	// 容纳单选题或者多选题的滚动视图
	private ScrollView neirongscroll;

	/**
	 * Fill the parent's width and wrap the content's height; used for the question text, the radio
	 * buttons and the checkbox container.
	 */
	private LayoutParams LP_FW = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	
	/**
	 * Fill the parent in both directions; used for the vertical layout that goes inside the scroll
	 * view.
	 */
	private LayoutParams LP_FF = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	
	// 当前的题目
	private ItemBean currentItemBean = null;
	
	private LayoutInflater mInflater;
	private int typeIndex;
	/**
	 * Indexed by typeIndex, and entry i names a paper of i × 14 questions, e.g. index 2 gives
	 * "二十八题" for 28. Index 0 is an empty name.
	 */
	private final String[] TIAOZHANNAMES = new String[] {"", "十四题", "二十八题", "四十二题", "五十六题", "七十题"};
	
	// 显示当前题目的
	private TextView timujingduTextView = null;
	
	// 当前是否为答案模式
	private boolean isDaAnMoShi = false;
	
	// handler
	public Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口为没有标题,要在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示进度圈圈
		setProgressBarVisibility(true); 

		setContentView(R.layout.kaixintiaozhanmain);
		
		// 获取挑战赛类型
		typeIndex = this.getIntent().getIntExtra("typeIndex", 0);
		
		// 初始化控件
		init();

		// In onCreate, slot 1 of the array that init has just allocated is still null, so this
		// call takes the search-task branch. It therefore does not reach initLayout, which needs
		// neirongscroll, even though neirongscroll is only looked up afterwards.
		dataUpdate();
		
		neirongscroll = (ScrollView) findViewById(R.id.neirongscroll);
		
		
	}
	
	private View myadView = null;
	/**
	 * Inflates the ad view once; initLayout appends it below the options of every question it
	 * builds.
	 */
	private void initAd(){
		mInflater = LayoutInflater.from(this);
		myadView = mInflater.inflate(R.layout.ad_view_by_me, null); 
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 80).gravity = Gravity.BOTTOM | Gravity.RIGHT;
	}

	/**
	 * Creates the handler and resets the shared Utils quiz state. It must run before dataUpdate,
	 * which reads tiaoZhanResult and the progress text view.
	 */
	private void init(){
		initAd();
		handler = new Handler(this);
		
		timujingduTextView = (TextView)findViewById(R.id.timujingdu);
		// The total is EVERYNUMBER × 14, e.g. typeIndex 3 gives 42 questions, and the position
		// restarts at 1 for every new challenge.
		Utils.EVERYNUMBER = typeIndex;
		Utils.tiaoZhanYikanlocation = 1;
		Utils.tiaoZhanTotalNumber = Utils.EVERYNUMBER * 14;
		
		// One extra slot lets positions 1..total index the array directly, so slot 0 is never
		// used. For 28 questions the length is 29.
		Utils.tiaoZhanResult = new ItemBean[(int) Utils.tiaoZhanTotalNumber + 1];
		
		chuiZhiLayout = new LinearLayout(this);
		chuiZhiLayout.setOrientation(LinearLayout.VERTICAL);
		chuiZhiLayout.setLayoutParams(LP_FF);
		
		checkboxLayout = new LinearLayout(this);
		checkboxLayout.setOrientation(LinearLayout.VERTICAL);
		checkboxLayout.setLayoutParams(LP_FW);

		timuTextView = new TextView(this);
		timuTextView.setLayoutParams(LP_FW);
		
		ImageButton nextButton = (ImageButton) findViewById(R.id.xiayiti);
		ImageButton preButton = (ImageButton) findViewById(R.id.shangyiti);
		ImageButton shoucangButton = (ImageButton) findViewById(R.id.shoucang);
		ImageButton fanhuiButton = (ImageButton) findViewById(R.id.fanhui);
		ImageButton jiaojuanButton = (ImageButton) findViewById(R.id.jiaojuan);
		
		// 返回
		fanhuiButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TiaoZhanSaiActivity.this.finish();
			}
			
		});

		TextView titleTextView = (TextView)findViewById(R.id.dangqiankemu);
		titleTextView.setText(TIAOZHANNAMES[typeIndex]);

		// 下一题
		nextButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The position stays within 1..total. With 14 questions, pressing next on 14 only
				// shows the end-of-paper toast.
				if (Utils.tiaoZhanYikanlocation < Utils.tiaoZhanTotalNumber) {
					Utils.tiaoZhanYikanlocation++;
					dataUpdate();
				} else {
			    	Toast toast = Toast.makeText(TiaoZhanSaiActivity.this, R.string.shijuanmowei, Toast.LENGTH_SHORT);
			    	toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			    	toast.show();
				}
			}
			
		});

		// 上一题
		preButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Position 1 is the lower bound; pressing previous there only shows the
				// first-question toast.
				if (Utils.tiaoZhanYikanlocation > 1) {
					Utils.tiaoZhanYikanlocation--;
					dataUpdate();
				} else {
			    	Toast toast = Toast.makeText(TiaoZhanSaiActivity.this, R.string.diyititishi, Toast.LENGTH_SHORT);
			    	toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			    	toast.show();
				}
			}
			
		});

		// 收藏
		shoucangButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A question that has not been loaded yet has nothing to collect, so the click is
				// ignored. Otherwise its number and table name go to ShouCangTask.
				if (Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation] == null) {
					return;
				}
				ShouCangTask mShouCangTask = new ShouCangTask(TiaoZhanSaiActivity.this, R.string.shoucanging, R.string.shoucangfail);
				mShouCangTask.execute(String.valueOf(Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation].getBianhao()),
						Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation].getTableName());
			}
			
		});

		// 交卷
		jiaojuanButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			    boolean didianOK = true;
			    // Scans slots 1..length-1. A slot counts as unanswered when its answer is null or
			    // contains no '1', e.g. "0000" after unticking every box. The first such slot
			    // stops the scan.
			    for (int i = 1; i < Utils.tiaoZhanResult.length; i++) {
			    	ItemBean itemBean = Utils.tiaoZhanResult[i];
			    	if (itemBean.getNideDaAn() == null) {
			    		didianOK = false;
			    		break;
			    	}
			    	if (!itemBean.getNideDaAn().contains("1")) {
			    		didianOK = false;
			    		break;
			    	}
			    }
				
			    // Submits at once only when every question has an answer; otherwise a confirmation
			    // dialog lets the user submit anyway or go back.
			    if (didianOK) {
			    	jisuanShiJuan();
			    } else {
					final Dialog dialog = new Dialog(TiaoZhanSaiActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.kaixinjiaojuantishi);
					Window w = dialog.getWindow();
					WindowManager.LayoutParams lp = w.getAttributes();
					// Every dialog in this activity is sized to 7/8 of Utils.screenWidth, e.g. 420
					// pixels for a 480-pixel-wide screen.
					lp.width = Utils.screenWidth * 7 / 8;
					w.setAttributes(lp);

					TextView querenTextView = (TextView)dialog.findViewById(R.id.querentijiao);
					TextView quxiaoTextView = (TextView)dialog.findViewById(R.id.notijiao);
					
					querenTextView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							jisuanShiJuan();
						}
						
					});
					
					quxiaoTextView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
						
					});

					dialog.show();
			    }
			}
			
		});
	}

	private JieGuoBean jieguoBean = null;
	private TextView shijuanjieguoTextView = null;
	private TextView shijuanneirongTextView = null;
	private TextView shijuantitleTextView = null;
	private ImageButton fanhuiImageButton = null;
	private ImageButton shangchuanImageButton = null;
	private TextView dangqianjingsaiTextView = null;

	/**
	 * 显示试卷模式
	 */
	private void jisuanShiJuan() {
		isDaAnMoShi = true;
		
		// Replaces the whole content view, so the question views are no longer shown, while
		// Utils.tiaoZhanResult keeps the answers for the result text. isDaAnMoShi was set first so
		// that leaving from now on leads to the upload dialog.
		setContentView(R.layout.kaixinshijuanxiangxi);
		jieguoBean = new JieGuoBean();
		jieguoBean.setQingkuang(TIAOZHANNAMES[typeIndex] + "挑战赛模式");
		// Records the question count (the same value as tiaoZhanTotalNumber) and the submission
		// time as a millisecond string.
		jieguoBean.setShuliang(typeIndex * 14);
		jieguoBean.setShijian(String.valueOf(System.currentTimeMillis()));

		shijuanneirongTextView = (TextView) findViewById(R.id.shijuaneirong);
		shijuanjieguoTextView = (TextView) findViewById(R.id.shijuanjieguo);

		// Utils.getShiJuanNeiRong receives the bean and the result view and returns the paper text
		// shown in the content view.
		shijuanneirongTextView.setText(Utils.getShiJuanNeiRong(jieguoBean,
				shijuanjieguoTextView));

		shijuantitleTextView = (TextView) findViewById(R.id.shijuantitle);
		fanhuiImageButton = (ImageButton) findViewById(R.id.fanhui);
		shangchuanImageButton = (ImageButton) findViewById(R.id.shangchuan);
		dangqianjingsaiTextView = (TextView) findViewById(R.id.dangqianjingsai);

		dangqianjingsaiTextView.setText("试卷答案");

		// Both the back button and the upload button lead to actionToBack, which in answer mode
		// asks whether to upload the record.
		fanhuiImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionToBack();
			}

		});
		shangchuanImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionToBack();
			}

		});
		shijuantitleTextView.setText(TIAOZHANNAMES[typeIndex] + "挑战赛结果");
	}

	/**
	 * 问答题部分数据的更新
	 */
	public void dataUpdate() {
		// Positions are kept as floats and cast to int for indexing and display, e.g. position 3
		// of 28 shows "3/28".
		float yiKan = Utils.tiaoZhanYikanlocation;
		
		currentItemBean = Utils.tiaoZhanResult[(int) yiKan];
		
		timujingduTextView.setText(((int) yiKan) + "/" + (int) Utils.tiaoZhanTotalNumber);

		if (currentItemBean != null) {
			initLayout(yiKan);
		} else {
			// When the database file is absent, no search starts and the question area stays as it
			// was.
			if (ifDatabaseFileExists()) {
				SearchTiaoZhanSaiTask mTiaoZhanSaiTask = new SearchTiaoZhanSaiTask(
						TiaoZhanSaiActivity.this,
						R.string.searchingtiaozhansai,
						R.string.searchingtiaozhansaifail);
				mTiaoZhanSaiTask.execute();
			}
		}
	}

	/**
	 * 返回对的数量
	 * 
	 * @param daan
	 *            完整的答案
	 */
	private int daanShuLiang(String daan) {
		// Counts the '1' characters of an answer string, e.g. "010100" gives 2. initLayout shows
		// radio buttons only when the correct answer has exactly one '1'.
		int num = 0;
		for (int i = 0; i < daan.length(); i++) {
			if (daan.charAt(i) == '1') {
				num++;
			}
		}
		return num;
	}

	/**
	 * 每取一条数据后,把题目和选项动态添加到界面上
	 * 
	 * @param yiKan
	 *            当前题目的位置
	 */
	private void initLayout(float yiKan) {
		// Rebuilds the whole question view from the bean in the current slot. It uses radio
		// buttons when the correct answer marks exactly one option and checkboxes otherwise, and
		// restores the user's earlier choice from getNideDaAn.
		ItemBean myCurrentItemBean = Utils.tiaoZhanResult[(int) yiKan];
		// 接收查询到的内容
		String wenti = myCurrentItemBean.getWenti();

		// 单选几个控件初始化
		RadioGroup danxuanRadioGroup = new RadioGroup(this);
		danxuanRadioGroup.setPadding(0, 0, 0, DIS);
		// 清除所有视图接着添加
		neirongscroll.removeAllViews();

		checkboxLayout.removeAllViews();

		checkboxLayout.setPadding(0, 0, 0, DIS);

		// The same container views are reused for every question, and a view can have only one
		// parent. Emptying the scroll view, then this layout, detaches them so that they and the
		// ad view can be added again without an exception.
		chuiZhiLayout.removeAllViews();

		// 添加题目
		chuiZhiLayout.addView(timuTextView);
		timuTextView.setTextSize(25);
		// 对题目类型设置颜色
		timuTextView.setTextColor(Color.BLACK);
		// The heading joins getZhongnei, the question number, three spaces, the question text and
		// the score, e.g. "(本题5分)".
		timuTextView.setText(String.valueOf(myCurrentItemBean.getZhongnei())
				+ myCurrentItemBean.getBianhao() + "   " + wenti
				+ "(本题" + myCurrentItemBean.getFenShu() + "分" + ")");
		// 判断是单选
		if (daanShuLiang(myCurrentItemBean.getDaan()) == 1) {
			// The saved choice is the index of its first '1', e.g. "001000" selects option 2; -1
			// leaves every button unchecked.
			int nidedaan = -1;
			if (myCurrentItemBean.getNideDaAn() != null) {
				nidedaan = myCurrentItemBean.getNideDaAn().indexOf("1");
			}

			for (int i = 0; i < myCurrentItemBean.getXuangXiangShu(); i++) {
				// 对单选按钮设置颜色
				RadioButton daxuanRadio = new RadioButton(this);
				
				daxuanRadio.setTextColor(Color.BLACK);
				if (i == nidedaan) {
					daxuanRadio.setChecked(true);
				}
				// 设置单选组的RadioButton的ID
				daxuanRadio.setId(i);
				// Only options 0 to 5 get text; any index past 5 would produce a button without a
				// label.
				if (i == 0) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang1());
				} else if (i == 1) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang2());
				} else if (i == 2) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang3());
				} else if (i == 3) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang4());
				} else if (i == 4) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang5());
				} else if (i == 5) {
					daxuanRadio.setText(myCurrentItemBean.getXuangXiang6());
				}
				// 添加单选按钮的选项
				danxuanRadioGroup.addView(daxuanRadio, LP_FW);
			}

			danxuanRadioGroup
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Each radio button's id equals its option index, so the answer is
							// always six characters with a '1' at the checked id, e.g. id 2 gives
							// "001000".
							StringBuffer sbStr = new StringBuffer();
							for (int i = 0; i < 6; i++) {
								if (checkedId == i) {
									sbStr.append("1");
								} else {
									sbStr.append("0");
								}
							}
							Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation]
									.setNideDaAn(sbStr.toString());
						}

					});

			// 添加单选按钮组
			chuiZhiLayout.addView(danxuanRadioGroup);
		} else { // 多选判断
			// Holds the current question's checkboxes in option order so that any click can
			// rebuild the full answer string.
			duoxuanCheckBoxs.clear();
			for (int i = 0; i < myCurrentItemBean.getXuangXiangShu(); i++) {
				String nidedaanStr = myCurrentItemBean.getNideDaAn();

				CheckBox checkBox = new CheckBox(this);
				
				checkBox.setTextColor(Color.BLACK);
				
				// Restores each box from the saved answer, whose character i belongs to option i.
				if (nidedaanStr != null && nidedaanStr.charAt(i) == '1') {
					checkBox.setChecked(true);
				}
				if (i == 0) {
					checkBox.setText(myCurrentItemBean.getXuangXiang1());
				} else if (i == 1) {
					checkBox.setText(myCurrentItemBean.getXuangXiang2());
				} else if (i == 2) {
					checkBox.setText(myCurrentItemBean.getXuangXiang3());
				} else if (i == 3) {
					checkBox.setText(myCurrentItemBean.getXuangXiang4());
				} else if (i == 4) {
					checkBox.setText(myCurrentItemBean.getXuangXiang5());
				} else if (i == 5) {
					checkBox.setText(myCurrentItemBean.getXuangXiang6());
				}

				checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rebuilds the answer from every box, so its length equals the option
						// count. For example, four boxes with the first and third ticked give
						// "1010", and unticking all gives "0000".
						StringBuffer strBuffer = new StringBuffer();
						for (CheckBox checkBox : duoxuanCheckBoxs) {
							if (checkBox.isChecked()) {
								strBuffer.append("1");
							} else {
								strBuffer.append("0");
							}
						}
						Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation].setNideDaAn(strBuffer.toString());
					}
					
				});

				duoxuanCheckBoxs.add(checkBox);
				
				checkboxLayout.addView(checkBox);
			}

			// 添加多选框布局
			chuiZhiLayout.addView(checkboxLayout);
		}
		
		// The ad view was detached along with the other children above, so it can be appended
		// again at the bottom of each question.
		if (myadView != null) {
			chuiZhiLayout.addView(myadView);
		}
		
		// A ScrollView holds one direct child, so the rebuilt layout goes back in only after the
		// earlier removeAllViews.
		neirongscroll.addView(chuiZhiLayout);
	}

	private boolean ifDatabaseFileExists(){
		return new File(databaseFilename).exists();
	}

	/**
	 * The back key is routed to actionToBack, which shows a confirmation dialog, and
	 * super.onKeyDown is not called here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			actionToBack();
		}
		return false;
	}
	
	private void actionToBack(){
		// After submission, leaving offers to upload the result; before submission, it only asks
		// whether to quit the challenge.
		if (isDaAnMoShi) {
			final Dialog dialog = new Dialog(TiaoZhanSaiActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.kaixinjilubaocuntishi);
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = Utils.screenWidth * 7 / 8;
			w.setAttributes(lp);

			TextView baocuninfo = (TextView) dialog.findViewById(R.id.baocuninfo);
			// When no id is stored, the prompt starts directly with the question text; otherwise
			// the stored id is followed by a comma.
			if ("".equals(Utils.TIAOZHAN_ID)) {
				baocuninfo.setText(Utils.TIAOZHAN_ID + "是否确认上传您的挑战赛记录?");
			} else {
				baocuninfo.setText(Utils.TIAOZHAN_ID + ",是否确认上传您的挑战赛记录?");
			}
			
			TextView querenTextView = (TextView) dialog
					.findViewById(R.id.querenbaocun);
			TextView quxiaoTextView = (TextView) dialog
					.findViewById(R.id.notbaocun);
			dialog.show();
			querenTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					// Without a stored id, a name dialog collects one first; with an id, the
					// record is uploaded at once under that name.
					if ("".equals(Utils.TIAOZHAN_ID)) {
						TiaoZhanSaiActivity.this.actionToShangChuan();
					} else {
						jieguoBean.setMingzi(Utils.TIAOZHAN_ID);

						JiLuZhanJiTask jiLuZhanJiTask = new JiLuZhanJiTask(
								TiaoZhanSaiActivity.this, R.string.jiluing,
								R.string.jilufail, false);
						jiLuZhanJiTask.execute(jieguoBean);
					}
				}

			});

			// Declining the upload closes the activity without sending anything.
			quxiaoTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					TiaoZhanSaiActivity.this.finish();
					return;
				}

			});

			dialog.show();
			
		} else {
			// Before submission there is no result to upload, so confirming simply finishes the
			// activity and the answers are dropped.
			final Dialog dialog = new Dialog(TiaoZhanSaiActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.kaixin_tuichu_bisai);
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = Utils.screenWidth * 7 / 8;
			w.setAttributes(lp);

			TextView querenTextView = (TextView) dialog
					.findViewById(R.id.querentuichu);
			TextView quxiaoTextView = (TextView) dialog
					.findViewById(R.id.nottuichu);
			querenTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					TiaoZhanSaiActivity.this.finish();
					return;
				}

			});

			quxiaoTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});

			dialog.show();
		}
	}
	
	/**
	 * Kept in a field so that handleMessage can close the name dialog after a successful upload;
	 * it stays open while the task runs.
	 */
	private Dialog xinxiDialog = null;
	private void actionToShangChuan() {
		xinxiDialog = new Dialog(this);

		xinxiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		xinxiDialog.setContentView(R.layout.kaixinxinxingkuang);

		Window w = xinxiDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = Utils.screenWidth * 7 / 8;
		w.setAttributes(lp);

		final EditText chuangJianZheEditeText = (EditText) xinxiDialog
				.findViewById(R.id.jiluchuangjianzhe);
		TextView querentijiaoTextView = (TextView) xinxiDialog
				.findViewById(R.id.querentijiao);
		TextView notijiaoTextView = (TextView) xinxiDialog
				.findViewById(R.id.notijiao);

		querentijiaoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name must be non-empty and at most 30 characters; either failure shows a
				// toast and keeps the dialog open.
				if ("".equals(chuangJianZheEditeText.getText().toString())) {
					Toast toast = Toast.makeText(
							TiaoZhanSaiActivity.this, R.string.tishishuru,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					return;
				}
				if (chuangJianZheEditeText.getText().toString().length() > 30) {
					Toast toast = Toast.makeText(
							TiaoZhanSaiActivity.this,
							R.string.mingzitoolong, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					return;
				}

				// The name is stored in the static id, which later uploads reuse and onDestroy
				// saves to preferences.
				Utils.TIAOZHAN_ID = chuangJianZheEditeText.getText()
						.toString();

				jieguoBean.setMingzi(Utils.TIAOZHAN_ID);

				JiLuZhanJiTask jiLuZhanJiTask = new JiLuZhanJiTask(
						TiaoZhanSaiActivity.this, R.string.jiluing,
						R.string.jilufail, false);
				jiLuZhanJiTask.execute(jieguoBean);
			}

		});

		notijiaoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				xinxiDialog.dismiss();
				TiaoZhanSaiActivity.this.finish();
			}

		});

		xinxiDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Saves the challenge id under the "userid" preference key each time the activity is
		// destroyed, including when the stored id is unchanged.
		saveUserIdToPreferences();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is email sharing and id 1 is SMS sharing; onOptionsItemSelected switches on
		// these ids.
		menu.add(0, 2, 1, R.string.emailshare);
		menu.add(0, 1, 1, R.string.messhare);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared text is the current question, so nothing happens until that question has been
		// loaded.
		if (Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation] == null) {
			return true;
		}
		switch (item.getItemId()) {
		case 1:
			// Opens an SMS composer with the question as the body; if no app can start it,
			// startActivity throws and a toast explains instead.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));
			intent.putExtra("sms_body",
					Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation]
							.getWenti());
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast addToast = Toast.makeText(this,
						R.string.nomess, Toast.LENGTH_SHORT);
				addToast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				addToast.show();
			}
			
			break;
		case 2:
			// Sends the question as plain text with a fixed subject line; a failed start also ends
			// in a toast.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							Utils.tiaoZhanResult[(int) Utils.tiaoZhanYikanlocation]
									.getWenti());
			emailIntent.putExtra(
					android.content.Intent.EXTRA_SUBJECT,
					"我在玩“开心知识问答”遇到问题了");
			try {
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast addToast = Toast.makeText(this,
						R.string.noemail, Toast.LENGTH_SHORT);
				addToast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				addToast.show();
			}
			
			break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 处理上传战绩的结果:0成功,1成绩已存在,2上传失败
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The handler created in init passes its messages here. what 0 means the upload succeeded,
		// 1 means the record already exists and an overwrite is offered, and 2 means the upload
		// failed and a retry is offered.
		int what = msg.what;
		switch (what) {
		case 0:
			// Sets both Utils refresh flags and sends message 1 to MainActivity's handler before
			// closing this activity.
			Utils.chongXinQu = true;
			Utils.chongXinShuaXin = true;
			if (xinxiDialog != null) {
				xinxiDialog.dismiss();
			}
			MainActivity.handler.sendEmptyMessage(1);
			finish();
			break;
		case 1:
			actionToShangChuanAgain();
			break;

		case 2:
			actionToShangChuanShiBai();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Shows the network-error dialog: retrying resends the same result, and cancelling closes the
	 * activity.
	 */
	private void actionToShangChuanShiBai() {
		final Dialog dialog = new Dialog(
				TiaoZhanSaiActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.kaixin_shangchuan_neterror);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = Utils.screenWidth * 7 / 8;
		w.setAttributes(lp);

		TextView querenTextView = (TextView) dialog
				.findViewById(R.id.querentuichu);
		TextView quxiaoTextView = (TextView) dialog
				.findViewById(R.id.nottuichu);
		querenTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Retries pass true as the task's last argument, while first submissions pass
				// false.
				JiLuZhanJiTask jiLuZhanJiTask = new JiLuZhanJiTask(
						TiaoZhanSaiActivity.this, R.string.jiluing,
						R.string.jilufail, true);
				jiLuZhanJiTask.execute(jieguoBean);
			}

		});

		quxiaoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TiaoZhanSaiActivity.this.finish();
				return;
			}

		});

		dialog.show();
	}
	
	/**
	 * Shows the user's name and asks whether to resubmit; confirming resends the same result with
	 * true as the last argument, and cancelling finishes the activity.
	 */
	private void actionToShangChuanAgain() {
		final Dialog dialog = new Dialog(TiaoZhanSaiActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.kaixin_shangchuan_zaici);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = Utils.screenWidth * 7 / 8;
		w.setAttributes(lp);

		TextView shangchuanzaici = (TextView) dialog
				.findViewById(R.id.shangchuanzaici);
		shangchuanzaici.setText("“" + jieguoBean.getMingzi()
				+ ", ”" + " 您的成绩已经存在,再次提交会覆盖,是否重复提交?");

		TextView querenTextView = (TextView) dialog
				.findViewById(R.id.querentuichu);
		TextView quxiaoTextView = (TextView) dialog
				.findViewById(R.id.nottuichu);
		querenTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				JiLuZhanJiTask jiLuZhanJiTask = new JiLuZhanJiTask(
						TiaoZhanSaiActivity.this, R.string.jiluing,
						R.string.jilufail, true);
				jiLuZhanJiTask.execute(jieguoBean);
			}

		});

		quxiaoTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				TiaoZhanSaiActivity.this.finish();
				return;
			}

		});

		dialog.show();
	}

	// 保存用户的id到SharedPreferences
	private void saveUserIdToPreferences() {
		// commit writes the preference synchronously before onDestroy goes on.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putString("userid", Utils.TIAOZHAN_ID).commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause and resume of this screen to the Umeng analytics agent, paired with
		// onResume below.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
