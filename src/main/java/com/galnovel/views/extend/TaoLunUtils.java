/*
 * Loads pages of discussion items on worker threads through DataUtils.loadTaoLuns and merges them
 * into the adapter's showItems on the UI thread by sending messages to taoLunRefreshandler. init
 * must run first: it binds the views, attaches the load-more footer and starts the first load.
 * After that, pull-to-refresh, the retry text and the footer start further loads, and the first
 * load and load more share one start..end page window. Each load that adds items starts a thread
 * that caches a thumbnail file per item. A second handler moves each finished download to its
 * final name and records its path in the adapter's suolutTus map.
 */
package com.galnovel.views.extend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.views.KaiXinView;
import com.galnovel.views.R;
import com.galnovel.views.adapter.TaoLunListViewAdapter;
import com.galnovel.views.beans.TaoLunBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Drives one discussion list: the first automatic load, pull-to-refresh, paged "load more" and
 * thumbnail caching. Worker threads report back through taoLunRefreshandler, which sets the
 * fields below.
 */
public class TaoLunUtils
{
	private PullToRefreshView mPullToRefreshView = null;
	private ListView listview = null;
	private TaoLunListViewAdapter taoLunListViewAdapter = null;
	/**
	 * The list of the load that the handler is acting on. Each worker thread fills a list of its
	 * own and posts it with its result; the handler puts both here before it acts, so loads that
	 * overlap never share a list, nor does a thumbnail thread with the next load.
	 */
	private ArrayList<TaoLunBean> taolunBeansTemp = new ArrayList<TaoLunBean>(); // 返回的都存在这里
	/**
	 * Result code of the load being handled, compared by the three action methods against the
	 * DataUtils TAOLUN_GET_* constants.
	 */
	private int refreshReturnType = DataUtils.TAOLUN_GET_SUCCESS;
	private int returnSize = 0;
	/**
	 * Set true when a load more fails with a server or network error, so the next footer tap
	 * requests the same start..end window again instead of moving to the next page.
	 */
	private boolean isRefreshAction = false; // 记住上一次加载的时候是否加载失败
	private View jiazai_view = null;
	private TextView jiazai_taolun_tishi = null;
	private Handler jiazai_tishi_Handler = new Handler();
	private View taolunView = null;
	/**
	 * Cycles the three loading tips on the loading view every update_frec ms until
	 * actionForRefreshAuto removes it. step grows by one per run, so the tips go 1, 2, 3, 1, and
	 * so on. step is shared with the footer animation.
	 */
	private Runnable jiazai_tishi_runnable = new Runnable()
	{
		@Override
		public void run()
		{
			jiazai_taolun_tishi.setText(jiazai_tips[step++ % 3]);
			jiazai_tishi_Handler.postDelayed(this, update_frec);
		}
	};
	/**
	 * Delay in milliseconds between tip changes, used by both tip runnables.
	 */
	private final int update_frec = 500;
	private int step = 0;
	private int[] jiazai_tips = new int[]
	{ R.string.jiazai_tip_info1, R.string.jiazai_tip_info2, R.string.jiazai_tip_info3 };
	private View loadMoreView = null;
	private TextView loadMoreTextView = null;
	private ProgressBar taolun_progressbar = null;
	/**
	 * Keeps a second footer tap from starting another thread while a page is loading;
	 * actionForLoadMore clears it whatever the result.
	 */
	private boolean isLoadMoreing = false;
	private Context father = null;
	private TextView jiazaiZaiciTextView = null;
	private KaiXinView kaiXinView = null;
	/**
	 * Passed unchanged to every DataUtils.loadTaoLuns call.
	 */
	private int type = 1;
	private boolean is_tiped = false;
	private View tips_view = null;

	/**
	 * Only stores its arguments; no view is looked up until init runs.
	 */
	public TaoLunUtils(Context father, View contentView, KaiXinView kaiXinView, int type)
	{
		this.taolunView = contentView;
		this.father = father;
		this.kaiXinView = kaiXinView;
		this.type = type;
	}

	/**
	 * The footer is added before setAdapter is called. The retry listener uses taolun_progressbar,
	 * which is assigned further down; that works because a click can only come after init returns.
	 * The method ends by starting the tip animation and the first load.
	 */
	public void init()
	{
		jiazaiZaiciTextView = (TextView) taolunView.findViewById(R.id.jiazai_zaici);
		jiazaiZaiciTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Retry after a failed first load. isZaiCiJiaZai is true, so start..end is not
				// advanced and the same page is requested again; the loading view and its tips are
				// then restored.
				refreshTaoLunItemFromServer(true, true);
				taolun_progressbar.setVisibility(View.VISIBLE);
				jiazaiZaiciTextView.setVisibility(View.GONE);
				jiazai_taolun_tishi.setText(R.string.jiazai_tip_info1);
				jiazai_tishi_Handler.postDelayed(jiazai_tishi_runnable, update_frec);
			}
		});
		taolun_progressbar = (ProgressBar) taolunView.findViewById(R.id.taolun_progressbar);
		jiazai_view = taolunView.findViewById(R.id.jiazai_view);
		jiazai_taolun_tishi = (TextView) taolunView.findViewById(R.id.jiazai_taolun_tishi);
		jiazai_tishi_Handler.postDelayed(jiazai_tishi_runnable, update_frec);
		taoLunListViewAdapter = new TaoLunListViewAdapter(father);
		listview = (ListView) taolunView.findViewById(R.id.listview);
		loadMoreView = LayoutInflater.from(father).inflate(R.layout.fortune_loadmore, null);
		loadMoreView.setBackgroundResource(R.color.fortune_taolun_view_bg);
		loadMoreTextView = (TextView) loadMoreView.findViewById(R.id.loadmore);
		loadMoreTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A failed page leaves isRefreshAction true, so this tap retries it rather than
				// skipping ahead.
				loadMoreTaolun(isRefreshAction);
			}
		});
		listview.addFooterView(loadMoreView);
		listview.setAdapter(taoLunListViewAdapter);
		// Pull gestures go to kaiXinView, not to this class.
		mPullToRefreshView = (PullToRefreshView) taolunView.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(kaiXinView);
		refreshTaoLunItemFromServer(true, false);
	}

	private void addTipsViews()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(father);
		// The IS_TO_TIPS_USER_KEY flag defaults to true. It is written back as false below whichever branch
		// runs, so the tip is set up at most once per preference store.
		DataUtils.IS_TO_TIPS_USER = prefs.getBoolean(DataUtils.IS_TO_TIPS_USER_KEY, true);
		if (DataUtils.IS_TO_TIPS_USER)
		{
			WindowManager.LayoutParams alps = new WindowManager.LayoutParams();
			alps.x = 0;
			alps.y = 0;
			alps.gravity = Gravity.LEFT | Gravity.TOP;
			alps.width = WindowManager.LayoutParams.FILL_PARENT;
			alps.height = WindowManager.LayoutParams.FILL_PARENT;
			alps.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | // 布局在整个屏幕内
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // 保持屏幕常亮
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点
			alps.format = PixelFormat.TRANSLUCENT;
			tips_view = LayoutInflater.from(father).inflate(R.layout.fortune_tips_view, null);
			tips_view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					beTouched();
				}
			});
			// Lets beTouched tell that a tip view was built.
			is_tiped = true;
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(father);
		Editor edit = settings.edit();
		edit.putBoolean(DataUtils.IS_TO_TIPS_USER_KEY, false).commit();
		DataUtils.IS_TO_TIPS_USER = false;

	}

	/**
	 * Ends a pull-to-refresh without a network request. After 200 ms it refreshes the relative
	 * times of the shown items, closes the header and sends code 5 so the handler shows the
	 * already-newest toast.
	 */
	public void doNothing()
	{
		mPullToRefreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				updateTime(taoLunListViewAdapter.showItems);
				mPullToRefreshView.onHeaderRefreshComplete();
				taoLunRefreshandler.sendEmptyMessage(5);
			}
		}, 200);
	}

	/** 刷新，携带网络请求 */
	public void refreshTaoLunItemFromServer(final boolean isAuto, final boolean isZaiCiJiaZai)
	{
		DataUtils.isRefreshTaoLun = true;
		// Only the first load advances the window. From 0..0 with size 10 this gives start 1 and
		// end 10. A retry keeps the old window.
		if (isAuto && !isZaiCiJiaZai)
		{
			start = end + 1;
			end = start + size - 1;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// A fresh list for each thread, handed to the handler as msg.obj.
				ArrayList<TaoLunBean> beans = new ArrayList<TaoLunBean>();
				if (isAuto)
				{
					int returnType = DataUtils.loadTaoLuns(beans, start, end, type);
					taoLunRefreshandler.obtainMessage(0, returnType, 0, beans).sendToTarget();
				} else
				{
					// Pull-to-refresh always asks for the first page, 1..size, and leaves start
					// and end alone, so load more carries on where it stopped.
					int returnType = DataUtils.loadTaoLuns(beans, 1, size, type);
					taoLunRefreshandler.obtainMessage(1, returnType, 0, beans).sendToTarget();
				}
			}
		}).start();
	}

	/** 分页范围，size 为每页条数 */
	private int start = 0;
	/**
	 * Inclusive item range of the last page asked for by the first load or load more. Starting
	 * from 0, the pages run 1..10, then 11..20, with size 10.
	 */
	private int end = 0;
	private int size = 10;

	/**
	 * When isJiazaiZaiCi is true the current window is reused; otherwise it moves one page forward
	 * before the thread starts.
	 */
	private void loadMoreTaolun(final boolean isJiazaiZaiCi)
	{
		if (!isLoadMoreing)
		{
			isLoadMoreing = true;
			// Starts the tip animation on the footer text; actionForLoadMore stops it.
			loadMore_tishi_Handler.postDelayed(loadMore_tishi_runnable, update_frec);
			if (!isJiazaiZaiCi)
			{
				start = end + 1;
				end = start + size - 1;
			}
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					ArrayList<TaoLunBean> beans = new ArrayList<TaoLunBean>();
					// The thread reads the start and end fields when it runs, not when the tap
					// happened.
					int returnType = DataUtils.loadTaoLuns(beans, start, end, type);
					taoLunRefreshandler.obtainMessage(3, returnType, 0, beans).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Rewrites each item's display time relative to the current clock, in place, so times stay
	 * current whenever the list changes.
	 */
	private void updateTime(ArrayList<TaoLunBean> items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			TaoLunBean taoLunBean = items.get(i);
			taoLunBean.setPrettyShiJian(DataUtils.processTimeToRealTimeForDrag(taoLunBean.getShijian(),
					System.currentTimeMillis()));
		}
	}

	private Handler loadMore_tishi_Handler = new Handler();
	/**
	 * Same tip cycle as jiazai_tishi_runnable, shown on the footer text instead.
	 */
	private Runnable loadMore_tishi_runnable = new Runnable()
	{
		@Override
		public void run()
		{
			loadMoreTextView.setText(jiazai_tips[step++ % 3]);
			loadMore_tishi_Handler.postDelayed(this, update_frec);
		}
	};

	/**
	 * Runs on the thread that built this object. Codes: 0 first load, 1 pull-to-refresh, 3 load
	 * more, 4 thumbnail ready, 5 already newest. 0, 1 and 3 carry the load's result in arg1 and its
	 * list in obj.
	 */
	private Handler taoLunRefreshandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes 4 and 5 arrive with no obj, so they leave the previous load's list, result and
			// size in place.
			if (msg.obj != null)
			{
				taolunBeansTemp = (ArrayList<TaoLunBean>) msg.obj;
				refreshReturnType = msg.arg1;
				returnSize = taolunBeansTemp.size();
			}
			switch (msg.what)
			{
			// 自动刷新
				case 0:
					actionForRefreshAuto();
					break;
				// 下拉刷新
				case 1:
					// Times are refreshed before new items are merged, so old rows show current
					// relative times.
					updateTime(taoLunListViewAdapter.showItems);
					actionForRefreshNotAuto();
					break;
				// 已是最新
				case 5:
					Toast toast = Toast.makeText(father, R.string.loaded_newest, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
					break;
				// 加载更多
				case 3:
					updateTime(taoLunListViewAdapter.showItems);
					actionForLoadMore();
					break;
				// 缩略图就绪，刷新列表
				case 4:
					taoLunListViewAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	// 加载更多
	private void actionForLoadMore()
	{
		// The animation stops and the guard is cleared before the result is checked, so the footer
		// can be tapped again after a success or a failure.
		loadMore_tishi_Handler.removeCallbacks(loadMore_tishi_runnable);
		loadMoreTextView.setText(R.string.click_to_load_more);
		isLoadMoreing = false;
		if (refreshReturnType == DataUtils.TAOLUN_GET_SUCCESS)
		{
			isRefreshAction = false;
			if (returnSize > 0)
			{
				taoLunListViewAdapter.showItems.addAll(taolunBeansTemp);
				taoLunListViewAdapter.notifyDataSetChanged();
				// A full page means more items may follow, so the footer stays. A short page, such
				// as 7 of 10, or an empty one is taken as the end of the list, and the footer is
				// hidden.
				if (returnSize == this.size)
				{

				} else if (returnSize < this.size)
				{
					loadMoreTextView.setVisibility(View.GONE);
				}
				// Thumbnails are fetched only for the page just added.
				loadSuoLueTu(taolunBeansTemp);
			} else if (returnSize == 0)
			{
				loadMoreTextView.setVisibility(View.GONE);
			}
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SEVER_ERROR)
		{
			// Example: page 11..20 fails, so the next footer tap asks for 11..20 again.
			isRefreshAction = true;
			Toast toast = Toast.makeText(father, R.string.server_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_NET_ERROR)
		{
			isRefreshAction = true;
			Toast toast = Toast.makeText(father, R.string.net_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SERVER_NOT_OPEN)
		{
			// Reuses the loading view's text for this result; the footer is left as it is.
			taolun_progressbar.setVisibility(View.GONE);
			jiazai_taolun_tishi.setText(R.string.other_error_tips);
		}
	}

	/**
	 * The header is closed first, whatever the result. Fetched items are added only if showItems
	 * does not already contain them, which relies on TaoLunBean's equals.
	 */
	private void actionForRefreshNotAuto()
	{
		mPullToRefreshView.onHeaderRefreshComplete();
		if (refreshReturnType == DataUtils.TAOLUN_GET_SUCCESS)
		{
			if (returnSize > 0)
			{
				// Holds just the newly added items, so thumbnails are fetched only for those.
				ArrayList<TaoLunBean> temp = new ArrayList<TaoLunBean>();
				boolean flag = false;
				for (int i = 0; i < taolunBeansTemp.size(); i++)
				{
					TaoLunBean taoLunBean = taolunBeansTemp.get(i);
					if (!taoLunListViewAdapter.showItems.contains(taoLunBean))
					{
						flag = true;
						taoLunListViewAdapter.showItems.add(taoLunBean);
						temp.add(taoLunBean);
					}
				}
				if (flag)
				{
					// New items are appended at the end and then sorted into place by id, largest
					// first. For example, with 30 and 29 shown and 32, 31, 30 fetched, 32 and 31
					// are added and the order becomes 32, 31, 30, 29.
					Collections.sort(taoLunListViewAdapter.showItems, taoLunComparator);
					taoLunListViewAdapter.notifyDataSetChanged();
					loadSuoLueTu(temp);
				} else
				{
					Toast toast = Toast.makeText(father, R.string.loaded_newest, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
					toast.show();
				}
			} else if (returnSize == 0)
			{
				// An empty first page from a refresh hides the footer.
				loadMoreTextView.setVisibility(View.GONE);
			}
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SEVER_ERROR)
		{
			Toast toast = Toast.makeText(father, R.string.server_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_NET_ERROR)
		{
			Toast toast = Toast.makeText(father, R.string.net_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SERVER_NOT_OPEN)
		{
			taolun_progressbar.setVisibility(View.GONE);
			jiazai_taolun_tishi.setText(R.string.other_error_tips);
		}
	}

	private void actionForRefreshAuto()
	{
		// The tip animation stops on every result. On success with items, the loading view gives
		// way to the list.
		jiazai_tishi_Handler.removeCallbacks(jiazai_tishi_runnable);
		if (refreshReturnType == DataUtils.TAOLUN_GET_SUCCESS)
		{
			if (returnSize > 0)
			{
				jiazai_view.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				taoLunListViewAdapter.showItems.addAll(taolunBeansTemp);
				taoLunListViewAdapter.notifyDataSetChanged();
				// Same footer rule as load more: a page shorter than size hides the footer.
				if (returnSize == this.size)
				{

				} else if (returnSize < this.size)
				{
					loadMoreTextView.setVisibility(View.GONE);
				}
				loadSuoLueTu(taolunBeansTemp);
			} else if (returnSize == 0 && taoLunListViewAdapter.showItems.size() == 0)
			{
				taolun_progressbar.setVisibility(View.GONE);
				jiazai_taolun_tishi.setText(R.string.no_taolun_item);
			} else if (returnSize == 0 && taoLunListViewAdapter.showItems.size() > 0)
			{
				jiazai_view.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				taoLunListViewAdapter.showItems.addAll(taolunBeansTemp);
				taoLunListViewAdapter.notifyDataSetChanged();
				loadMoreTextView.setVisibility(View.GONE);
				loadSuoLueTu(taolunBeansTemp);
			}
			// Reached only when the first load succeeds.
			addTipsViews();
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SEVER_ERROR)
		{
			// On failure the loading view stays and the retry text is shown.
			taolun_progressbar.setVisibility(View.GONE);
			jiazai_taolun_tishi.setText(R.string.server_error);
			jiazaiZaiciTextView.setVisibility(View.VISIBLE);
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_NET_ERROR)
		{
			taolun_progressbar.setVisibility(View.GONE);
			jiazai_taolun_tishi.setText(R.string.net_error);
			jiazaiZaiciTextView.setVisibility(View.VISIBLE);
		} else if (refreshReturnType == DataUtils.TAOLUN_GET_SERVER_NOT_OPEN)
		{
			taolun_progressbar.setVisibility(View.GONE);
			jiazai_taolun_tishi.setText(R.string.other_error_tips);
			jiazaiZaiciTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One thread works through the list in order, one item at a time. The list must not change
	 * while it runs, which each load's own list allows.
	 */
	private void loadSuoLueTu(final ArrayList<TaoLunBean> taolunBeansTemp2)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				for (int i = 0; i < taolunBeansTemp2.size(); i++)
				{
					TaoLunBean bean = taolunBeansTemp2.get(i);
					processSuolueTu(bean);
				}
			}
		}).start();
	}

	/**
	 * If the final file already exists, its path is recorded. If it is missing, the file is
	 * downloaded. If there is no storage directory, the item gets a null thumbnail entry.
	 */
	private void processSuolueTu(TaoLunBean bean)
	{
		File file = null;
		String fileName = null;
		try
		{
			fileName = getPath(bean);
			if (fileName != null)
			{
				file = new File(fileName);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			file = null;
		}
		if (fileName != null)
		{
			if (file != null && file.exists())
			{
				actionForXianShi(bean);
			} else
			{
				downloadFile(bean);
			}
		} else
		{
			// 没有存储目录，缩略图置空
			taoLunListViewAdapter.suolutTus.put(bean.getId(), null);
		}
	}

	/**
	 * The download is written to the .temp path first. The UI-thread handler then gives it its
	 * final name. A response whose length is below 1 is not saved; this includes the -1 that
	 * URLConnection reports when the length is unknown.
	 */
	private void downloadFile(TaoLunBean bean)
	{
		try
		{
			java.net.URL u = new URL(bean.getSuolueTuURL());
			URLConnection conn = u.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			fileSize = conn.getContentLength();
			if (fileSize >= 1)
			{
				if (inputStream != null)
				{
					FileOutputStream fos = new FileOutputStream(getTempPath(bean));
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = inputStream.read(bytes)) != -1)
					{
						fos.write(bytes, 0, len);
					}
					Message message = handler.obtainMessage();
					message.what = DownLoadPersonBitmapSuccess;
					message.obj = bean;
					handler.sendMessage(message);
					inputStream.close();
					fos.close();
					return;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Used only by handler; it is separate from taoLunRefreshandler's codes.
	 */
	private static final int DownLoadPersonBitmapSuccess = 2;

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			TaoLunBean bean = (TaoLunBean) msg.obj;
			switch (msg.what)
			{
				case DownLoadPersonBitmapSuccess:
					try
					{
						// processSuolueTu treats any file under the final name as cached, so only
						// a finished download is renamed to it.
						File tempFile = new File(getTempPath(bean));
						File newFile = new File(getPath(bean));
						tempFile.renameTo(newFile);
						// Only .jpg and .png names are recorded for display; other files stay on
						// disk.
						if (getPath(bean).endsWith(".jpg") || getPath(bean).endsWith(".png"))
						{
							actionForXianShi(bean);
						}
						fileSize = 0;
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	int fileSize = 0;

	/**
	 * Records the path only when the item has no non-null entry yet, then sends code 4 to redraw
	 * the list. The second check skips the redraw when getPath gave null because there is no
	 * directory.
	 */
	private void actionForXianShi(TaoLunBean bean)
	{
		try
		{
			if (taoLunListViewAdapter.suolutTus.get(bean.getId()) == null)
			{
				taoLunListViewAdapter.suolutTus.put(bean.getId(), getPath(bean));
				if (taoLunListViewAdapter.suolutTus.get(bean.getId()) != null)
				{
					taoLunRefreshandler.sendEmptyMessage(4);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The final name with ".temp" added. For a URL ending in "/pic.jpg" this gives
	 * dir/pic.jpg.temp.
	 */
	private String getTempPath(TaoLunBean bean) throws IOException
	{
		String taolunImageDirPath = DataUtils.setMkdir(father);
		String path = null;
		if (taolunImageDirPath != null)
		{
			path = taolunImageDirPath + File.separator
					+ bean.getSuolueTuURL().substring(bean.getSuolueTuURL().lastIndexOf("/") + 1) + ".temp";
		}
		return path;
	}

	/**
	 * Returns null when DataUtils.setMkdir gives no directory. The name is the part of the URL
	 * after its last "/", so two URLs with the same last part map to one file.
	 */
	private String getPath(TaoLunBean bean) throws IOException
	{
		String taolunImageDirPath = DataUtils.setMkdir(father);
		String path = null;
		if (taolunImageDirPath != null)
		{
			path = taolunImageDirPath + File.separator
					+ bean.getSuolueTuURL().substring(bean.getSuolueTuURL().lastIndexOf("/") + 1);
		}
		return path;
	}

	/**
	 * Clears is_tiped only when a tip view was actually built.
	 */
	public void beTouched()
	{
		if (is_tiped)
		{
			if (tips_view != null)
			{
				is_tiped = false;
			}
		}
	}

	/** 讨论的比较函数 */
	TaoLunComparator taoLunComparator = new TaoLunComparator();

	/**
	 * Puts larger ids first. Only the sign of the result matters, so -11 acts like any other
	 * negative value.
	 */
	private class TaoLunComparator implements Comparator<TaoLunBean>
	{
		@Override
		public int compare(TaoLunBean object1, TaoLunBean object2)
		{
			if (object1.getId() > object2.getId())
			{
				return -11;
			} else if (object1.getId() < object2.getId())
			{
				return 1;
			} else
			{
				return 0;
			}
		}
	}

}
