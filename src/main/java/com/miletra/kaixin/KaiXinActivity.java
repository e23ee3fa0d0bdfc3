/*
 * Shows one quiz question at a time for the subject picked by the "typeIndex" extra. The user can
 * answer it, reveal its answer, bookmark it or share its text, and a running correct-answer rate
 * is kept. Questions sit in the shared Utils.timuResult array, indexed by the 1-based position
 * Utils.yikanlocation. dataUpdate either renders the cached ItemBean through initLayout or, when
 * that slot is empty and the database file exists, starts a SearchTiMuTask for a window of
 * positions. The answer string holds one '0'/'1' flag per option: exactly one '1' builds a radio
 * group, and any other count builds check boxes. Position, attempts and correct count are read per
 * subject from default shared preferences before the layout is built, and written back on pause
 * and on key presses.
 */
package com.miletra.kaixin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.tasks.SearchTiMuTask;
import com.miletra.kaixin.tasks.ShouCangTask;
import com.miletra.kaixin.utils.Utils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

public class KaiXinActivity extends Activity {

	/**
	 * Indexed by typeIndex, both for the title bar and as a prefix to each question's text.
	 */
	public static final String[] KEMUNAMES = { "常识", "电脑", "地理", "化学", "科技",
			"历史", "旅游", "天文", "体育", "文学", "物理", "音乐", "政治", "自然", "" };

	/**
	 * Taken from the launching intent (default 0); it also indexes MainActivity.TIMUNUMBERS and
	 * TIMUTYPES, so it must be valid for all three arrays.
	 */
	private int typeIndex;

	/**
	 * Serves as bottom padding in pixels and, divided by 10, as the load window: DIS / 10 = 5
	 * positions behind and 2 * DIS / 10 = 10 ahead.
	 */
	private final int DIS = 50;

	private final String YIZUO_TAG = "yizuotag";
	/**
	 * Attempt and correct counts for this subject, loaded from preferences and incremented in
	 * actionForJieGuo.
	 */
	private int YIZUO_NUM = 0;
	private final String DUI_TAG = "duitag";
	private int DUI_NUM = 0;

	/**
	 * Only the existence of this file is checked, as a gate before any batch load is started.
	 */
	private String databaseFilename = Utils.DATABASE_PATH + "/" + "wenda.db";

	/**
	 * Position used when no saved position exists for the subject.
	 */
	private int kaishiNumber = 1;

	/**
	 * Rebuilt by initLayout as question text, then options, then the ad view, and set as the
	 * scroll view's only child.
	 */
	private LinearLayout chuiZhiLayout = null;

	private LinearLayout checkboxLayout = null;

	public TextView timuTextView = null;

	/**
	 * Box i corresponds to daan.charAt(i), so the list order must match the answer string.
	 */
	private ArrayList<CheckBox> duoxuanCheckBoxs = new ArrayList<CheckBox>();

	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	private ItemBean currentItemBean = null;

	/**
	 * Highlight for correct options, used both when the answer is revealed and after the user
	 * answers.
	 */
	private int zhengquedaanColor = 0xffffa0a8;

	private TextView timujingduTextView = null;
	private TextView zhengquelv = null;
	private TextView jieguoTextView = null;
	private String daanHint = "(答案)";
	private String zhengqueDaanHint = "(正确答案)";
	/**
	 * Per-question flags reset in initLayout: once either is set, the answer button does nothing.
	 * After answering, the correct-answer suffix is skipped if the answer was already revealed, so
	 * an option gets at most one suffix.
	 */
	private boolean isKanDaAn = false ;
	private boolean isZuoGuo = false ;

	private View myadView = null;
	private NumberFormat numberFormat = null;

	/**
	 * Id, equal to the option index, of the correct radio button; -1 outside single-choice
	 * questions.
	 */
	private int danxuandaanindex = -1;
	private RadioGroup danxuanRadioGroup = null;
	ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private ScrollView neirongscroll;
	private LayoutInflater mInflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before readProgressPreferences, whose keys are built from
		// TIMUTYPES[typeIndex].
		typeIndex = getIntent().getIntExtra("typeIndex", 0);

		readProgressPreferences();

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setProgressBarVisibility(true);
		setContentView(R.layout.kaixindatimain);
		init();
		// init has just allocated a fresh all-null array, so this call starts the search task
		// instead of initLayout. neirongscroll, which initLayout needs, is only assigned on the
		// next line.
		dataUpdate();

		neirongscroll = (ScrollView) findViewById(R.id.neirongscroll);
	}

	/**
	 * Inflates the view that initLayout appends below each question's options.
	 */
	private void initAd() {

		mInflater = LayoutInflater.from(this);
		myadView = mInflater.inflate(R.layout.ad_view_by_me, null);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 80);
		flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

	}

	private void init() {
		initAd();
		// At most three fraction digits: 2 correct out of 3 attempts shows 66.667%.
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(3);

		zhengquelv = (TextView) findViewById(R.id.zhengquelv);

		// Skipped with no attempts, which would otherwise divide 0 by 0.
		if (YIZUO_NUM != 0) {
			zhengquelv.setText("正确率:"
					+ numberFormat.format(((float) DUI_NUM / (float) YIZUO_NUM) * 100.0f)
					+ "%");
		}

		timujingduTextView = (TextView) findViewById(R.id.timujingdu);

		jieguoTextView = (TextView) findViewById(R.id.zhengqueorcuowu);
		// Size is total + 1 so positions 1..total index the array directly; with 500 questions,
		// length is 501. Each creation replaces the array, dropping questions cached earlier.
		Utils.totalNumber = MainActivity.TIMUNUMBERS[typeIndex];

		Utils.timuResult = new ItemBean[(int) (Utils.totalNumber + 1.0f)];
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
		ImageButton daanButton = (ImageButton) findViewById(R.id.daan);
		ImageButton shoucangButton = (ImageButton) findViewById(R.id.shoucang);
		ImageButton fanhuiButton = (ImageButton) findViewById(R.id.fanhui);
		fanhuiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView titleTextView = (TextView) findViewById(R.id.dangqiankemu);
		titleTextView.setText(KEMUNAMES[typeIndex]);

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forward navigation stops at the last position; backward stops at 1.
				if (Utils.yikanlocation < MainActivity.TIMUNUMBERS[typeIndex]) {
					Utils.yikanlocation++;
					dataUpdate();
				} else {
					Toast toast = Toast.makeText(KaiXinActivity.this,
							R.string.zuihouyititishi, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
				}
			}
		});

		preButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.yikanlocation > 1) {
					Utils.yikanlocation--;
					dataUpdate();
				} else {
					Toast toast = Toast.makeText(KaiXinActivity.this,
							R.string.diyititishi, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
				}
			}
		});

		daanButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Revealing is allowed once per question, and not after answering.
				if(isKanDaAn || isZuoGuo){
					return ;
				}else{
					isKanDaAn =true ;
				}
				
				// Radio ids equal option indices, so matching danxuandaanindex finds the correct
				// button. In the multi-choice branch, every '1' at index i marks box i, so daan
				// must not be longer than the box list or get(i) throws.
				if (daanshuliang == 1) {
					String dantext = "";
					for (RadioButton r : radioButtons) {
						if (r.getId() == danxuandaanindex) {
							dantext = r.getText() + daanHint;
							r.setText(dantext);
							r.setTextColor(zhengquedaanColor);
						}
					}
				} else {
					String daantext = "";
					for (int i = 0; i < daan.length(); i++) {
						if (daan.charAt(i) == '1') {
							CheckBox checkBox = duoxuanCheckBoxs.get(i);
							checkBox.setTextColor(zhengquedaanColor);
							daantext = checkBox.getText() + daanHint;
							checkBox.setText(daantext);
						}
					}
				}
			}
		});

		shoucangButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bookmarks the current question by its number and source table name, once it is
				// loaded.
				if (Utils.timuResult[(int) Utils.yikanlocation] == null) {
					return;
				}
				new ShouCangTask(KaiXinActivity.this, R.string.shoucanging,
						R.string.shoucangfail)
						.execute(new String[] {
								Utils.timuResult[(int) Utils.yikanlocation]
										.getBianhao() + "",
								Utils.timuResult[(int) Utils.yikanlocation]
										.getTableName() });
			}
		});
	}

	public void dataUpdate() {
		float yikanlocation = Utils.yikanlocation;
		// Null means the question at this position has not been loaded yet.
		currentItemBean = Utils.timuResult[(int) yikanlocation];

		// Shows progress such as "20/500".
		timujingduTextView.setText(((int) yikanlocation) + "/"
				+ ((int) Utils.totalNumber));

		if (currentItemBean != null) {
			initLayout(currentItemBean);
		} else {
			if (ifDatabaseFileExists()) {
				// load a batch of questions around the current position
				int start = 0;
				// For position 20 with 500 questions, start is 15 and end is 30. With only 25
				// questions, end is capped at 25.
				if ((int) yikanlocation >= 0) {
					start = (int) yikanlocation - DIS / 10;
				}
				int end = (int) Utils.totalNumber;
				if (((int) yikanlocation + 2 * DIS / 10) < (int) Utils.totalNumber) {
					end = (int) yikanlocation + 2 * DIS / 10;
				}
				new SearchTiMuTask(KaiXinActivity.this, R.string.searching,
						R.string.searchtimufail).execute(new String[] { start
						+ "", end + "", MainActivity.TIMUTYPES[typeIndex] });
			}
		}
	}

	/**
	 * Counts '1' flags: "0101" gives 2, and an empty string gives 0, which takes the check-box
	 * branch.
	 */
	private int daanShuLiang(String daanZiFuChuan) {
		int daanliang = 0;
		for (int i = 0; i < daanZiFuChuan.length(); i++) {
			if (daanZiFuChuan.charAt(i) == '1') {
				daanliang++;
			}
		}
		return daanliang;
	}

	/**
	 * -1 until the first question is laid out.
	 */
	int daanshuliang = -1;

	/**
	 * Clears the scroll view and both containers before re-adding the shared text and ad views. An
	 * Android view can have only one parent, and a ScrollView holds a single child.
	 */
	private void initLayout(ItemBean itemBean) {
		isKanDaAn = false ;
		isZuoGuo = false ;
		danxuandaanindex = -1;
		jieguoTextView.setVisibility(View.INVISIBLE);
		daan = itemBean.getDaan();
		String timuText = itemBean.getWenti();
		// A new group each time, so the previous question's checked state and listener do not
		// carry over.
		danxuanRadioGroup = new RadioGroup(this);
		danxuanRadioGroup.setPadding(0, 0, 0, DIS);
		neirongscroll.removeAllViews();
		checkboxLayout.removeAllViews();
		checkboxLayout.setPadding(0, 0, 0, DIS);
		chuiZhiLayout.removeAllViews();
		chuiZhiLayout.addView(timuTextView);
		chuiZhiLayout.setLayoutParams(LP_FF);
		timuTextView.setTextColor(Color.BLACK);
		
		timuTextView.setTextSize(25.0f);

		timuTextView.setText(KEMUNAMES[typeIndex] + itemBean.getBianhao()
				+ "   " + timuText);
		daanshuliang = daanShuLiang(itemBean.getDaan());
		if (daanshuliang == 1) {
			// Position of the first '1': "0010" gives 2.
			final int dijige = daan.indexOf("1");
			danxuandaanindex = dijige;
			radioButtons.clear();
			// Only six option getters exist, so any option past the sixth gets a button with no
			// text.
			for (int i = 0; i < itemBean.getXuangXiangShu(); i++) {
				RadioButton daxuanRadio = new RadioButton(this);
				daxuanRadio.setTextColor(Color.BLACK);
				// Id equals index so checkedId and danxuandaanindex can be compared with button
				// ids.
				daxuanRadio.setId(i);

				if (i == 0) {
					daxuanRadio.setText(itemBean.getXuangXiang1());
				} else if (i == 1) {
					daxuanRadio.setText(itemBean.getXuangXiang2());
				} else if (i == 2) {
					daxuanRadio.setText(itemBean.getXuangXiang3());
				} else if (i == 3) {
					daxuanRadio.setText(itemBean.getXuangXiang4());
				} else if (i == 4) {
					daxuanRadio.setText(itemBean.getXuangXiang5());
				} else if (i == 5) {
					daxuanRadio.setText(itemBean.getXuangXiang6());
				}

				radioButtons.add(daxuanRadio);
				danxuanRadioGroup.addView(daxuanRadio, LP_FW);
			}
			danxuanRadioGroup
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Fires on the first selection; all buttons are then made unclickable,
							// so each question is scored once.
							isZuoGuo = true ;
							RadioButton dxRadioButton = radioButtons
									.get(dijige);
							dxRadioButton.setTextColor(R.color.white);
							if (checkedId == dxRadioButton.getId()) {
								actionForJieGuo(true);
							} else {
								actionForJieGuo(false);
							}

							if(!isKanDaAn){
								dxRadioButton.setText(dxRadioButton.getText()
										+ zhengqueDaanHint);
								dxRadioButton
										.setTextColor(zhengquedaanColor);
							}
							
							for (RadioButton r : radioButtons) {
								r.setClickable(false);
							}
						}
					});
			chuiZhiLayout.addView(danxuanRadioGroup);
		} else {
			duoxuanCheckBoxs.clear();
			for (int i = 0; i < itemBean.getXuangXiangShu(); i++) {
				CheckBox duoxuanCheckBox = new CheckBox(this);
				duoxuanCheckBox.setTextColor(Color.BLACK);
				if (i == 0) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang1());
				} else if (i == 1) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang2());
				} else if (i == 2) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang3());
				} else if (i == 3) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang4());
				} else if (i == 4) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang5());
				} else if (i == 5) {
					duoxuanCheckBox.setText(itemBean.getXuangXiang6());
				}

				duoxuanCheckBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds a flag string in box order. With answer "0110", checking boxes 1
						// and 2 gives "0110" (correct), while boxes 0 and 3 give "1001" (wrong).
						int gouShu = 0;
						StringBuffer strBuffer = new StringBuffer();
						for (CheckBox c : duoxuanCheckBoxs) {
							if (c.isChecked()) {
								gouShu++;
								strBuffer.append("1");
							} else {
								strBuffer.append("0");
							}
						}
						// evaluate once as many boxes are checked as there are answers
						if (daanshuliang == gouShu) {
							isZuoGuo = true ;
							if (strBuffer.toString().equals(daan)) {
								actionForJieGuo(true);
							} else {
								actionForJieGuo(false);
							}

							for (int j = 0; j < duoxuanCheckBoxs.size(); j++) {
								CheckBox duoxuanCheckBox = duoxuanCheckBoxs
										.get(j);
								if (daan.charAt(j) == '1') {
									if(!isKanDaAn){
									duoxuanCheckBox
											.setTextColor(zhengquedaanColor);
									duoxuanCheckBox.setText(duoxuanCheckBox.getText() + zhengqueDaanHint);
									}
								}
								// Every box is disabled after scoring so the result cannot change.
								duoxuanCheckBox.setClickable(false);
							}
						}
					}
				});
				duoxuanCheckBoxs.add(duoxuanCheckBox);
				checkboxLayout.addView(duoxuanCheckBox);
			}
			chuiZhiLayout.addView(checkboxLayout);
		}
		
		if(myadView != null)
		{
			
			chuiZhiLayout.addView(myadView);
		}

		neirongscroll.addView(chuiZhiLayout);

	}

	/**
	 * Records one attempt, shows green or red result text, and refreshes the rate: 3 correct of 4
	 * shows 75%.
	 */
	private void actionForJieGuo(boolean ifdui) {
		YIZUO_NUM++;
		if (ifdui) {
			DUI_NUM++;
			jieguoTextView.setVisibility(View.VISIBLE);
			jieguoTextView.setText("正确");
			jieguoTextView.setTextColor(Color.GREEN);
		} else {
			jieguoTextView.setVisibility(View.VISIBLE);
			jieguoTextView.setText("错误");
			jieguoTextView.setTextColor(Color.RED);
		}

		if (YIZUO_NUM != 0) {
			zhengquelv.setText("正确率:"
					+ numberFormat.format(((float) DUI_NUM / (float) YIZUO_NUM) * 100.0f)
					+ "%");
		}
	}

	private String daan = "";

	private boolean ifDatabaseFileExists() {
		File databaseFile = new File(databaseFilename);
		return databaseFile.exists();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 2 and 1 must match the cases in onOptionsItemSelected.
		menu.add(0, 2, 1, R.string.emailshare);
		menu.add(0, 1, 1, R.string.messhare);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 shares the current question by SMS and id 2 by email, matching the ids given in
		// onCreateOptionsMenu. Both read the question at the current position, once it is loaded.
		if (Utils.timuResult[(int) Utils.yikanlocation] == null) {
			return true;
		}
		switch (item.getItemId()) {
		case 1:
			// smsto: with no recipient lets the user pick one; the question text goes in the body
			// extra.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));

			intent.putExtra("sms_body",
					Utils.timuResult[(int) Utils.yikanlocation].getWenti());
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast addToast = Toast.makeText(this, R.string.nomess,
						Toast.LENGTH_SHORT);
				addToast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				addToast.show();
			}
			break;
		case 2:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					Utils.timuResult[(int) Utils.yikanlocation].getWenti());
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"我在玩“开心知识问答”遇到问题了");
			try {
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast addToast = Toast.makeText(this, R.string.noemail,
						Toast.LENGTH_SHORT);
				addToast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				addToast.show();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Keys combine the subject's table name with a suffix, so each subject keeps its own progress;
	 * defaults are position 1 and zero counts.
	 */
	private void readProgressPreferences() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Utils.yikanlocation = prefs.getInt(
				MainActivity.TIMUTYPES[typeIndex] + "yikan", kaishiNumber);
		YIZUO_NUM = prefs.getInt(MainActivity.TIMUTYPES[typeIndex] + "yizuo", 0);
		DUI_NUM = prefs.getInt(MainActivity.TIMUTYPES[typeIndex] + "dui", 0);
	}

	/**
	 * Three separate edits, each committed synchronously.
	 */
	private void saveProgressToPreferences() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		prefs.edit()
				.putInt(MainActivity.TIMUTYPES[typeIndex] + "yikan",
						(int) Utils.yikanlocation).commit();

		prefs.edit().putInt(MainActivity.TIMUTYPES[typeIndex] + "yizuo",
				YIZUO_NUM).commit();
		prefs.edit().putInt(MainActivity.TIMUTYPES[typeIndex] + "dui", DUI_NUM)
				.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves on every key press, including Back, before default handling may finish the
		// activity.
		saveProgressToPreferences();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here also covers leaving the screen without a key press.
		saveProgressToPreferences();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the analytics pause call in onPause.
		MobclickAgent.onResume(this);
	}

}
