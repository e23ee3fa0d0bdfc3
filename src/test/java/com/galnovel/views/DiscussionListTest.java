/*
 * Tests the discussion list on MainActivity against StubServer. It covers the first page,
 * thumbnails cached on the card, the load-more footer, pull-to-refresh with its five-minute limit,
 * overlapping loads, the refresh timer ending with the screen, a failed first load with retry, and
 * clearing of the picture cache. list and drag are static helpers that DiscussionDetailTest also
 * calls. addTaoLun pushes a new row into StubServer.taoLuns under the StubServer class lock so
 * that the next pull finds it.
 */
package com.galnovel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovel.views.adapter.TaoLunListViewAdapter;
import com.miletra.kaixin.MainActivity;
import com.miletra.kaixin.ServerTestBase;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Native graphics, so that only real pictures decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscussionListTest extends ServerTestBase {

	/** The list of a started app, once its first page is in. */
	static TaoLunListViewAdapter list(MainActivity main) {
		ListView listView = (ListView) main.findViewById(R.id.listview);
		// The footer makes the ListView wrap its adapter in a HeaderViewListAdapter, so the
		// TaoLunListViewAdapter has to be taken out with getWrappedAdapter.
		TaoLunListViewAdapter adapter = (TaoLunListViewAdapter) ((HeaderViewListAdapter) listView.getAdapter())
				.getWrappedAdapter();
		// The count is 0 until the first page arrives.
		waitFor(() -> adapter.getCount() > 0);
		return adapter;
	}

	/** Drags dy pixels over view from y, as a finger would. */
	static void drag(View view, float y, float dy) {
		// Each of the four events shares one timestamp and x 50. The two moves cover half of dy
		// and then all of it, and the up lands at y + dy. A positive dy drags down, a negative one
		// up.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	private static void addTaoLun(String id) {
		synchronized (StubServer.class) {
			// The id goes first and into the title, so a refresh's new top row can be told apart
			// by id.
			StubServer.taoLuns.add(new String[] { id, "新", "新讨论" + id, "2026-12-01 08:00:00", "", "", "星星", "上海", "0",
					"2026-10-02 08:00:00" });
		}
	}

	@Test
	public void listPagesRefreshesOnceInFiveMinutesAndShowsThumbnails() {
		MainActivity main = start();
		TaoLunListViewAdapter adapter = list(main);
		ListView listView = (ListView) main.findViewById(R.id.listview);
		// The first page is ten rows, and the newest discussion, id 12, is first.
		assertEquals(10, adapter.getCount());
		assertEquals(12, adapter.showItems.get(0).getId());
		assertEquals(View.GONE, main.findViewById(R.id.jiazai_view).getVisibility());

		// Loading discussion 12's thumbnail also writes it to .yule/t12.png on the card.
		waitFor(() -> adapter.suolutTus.get(12) != null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".yule/t12.png").isFile());
		ImageView thumbnail = (ImageView) adapter.getView(0, null, listView).findViewById(R.id.taolun_suoluetu);
		// A resource id other than noimage means a real picture was set, while row 2 below still
		// shows noimage.
		assertNotEquals(R.drawable.noimage, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		ImageView none = (ImageView) adapter.getView(2, null, listView).findViewById(R.id.taolun_suoluetu);
		assertEquals(R.drawable.noimage, shadowOf(none.getDrawable()).getCreatedFromResId());

		// Position 10, one past the ten rows, is the footer.
		View footer = ((HeaderViewListAdapter) listView.getAdapter()).getView(10, null, listView);
		footer.findViewById(R.id.loadmore).performClick();
		// Load more brings the remaining two of twelve, and the footer's button hides.
		waitFor(() -> adapter.getCount() == 12);
		assertEquals(View.GONE, footer.findViewById(R.id.loadmore).getVisibility());

		View pull = main.findViewById(R.id.main_pull_refresh_view);
		addTaoLun("13");
		drag(pull, 100, 400);
		// The pull after adding id 13 puts it on top.
		waitFor(() -> adapter.showItems.get(0).getId() == 13);
		addTaoLun("14");
		drag(pull, 100, 400);
		// A second pull right after is refused with this toast, so 14 stays out even though the
		// server already has it.
		waitForToast("已是最新内容");
		assertEquals(13, adapter.showItems.get(0).getId());
		// Advancing the main looper five minutes lets the third pull through, which brings 14 on
		// top, for 14 rows in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		drag(pull, 100, 400);
		waitFor(() -> adapter.showItems.get(0).getId() == 14);
		assertEquals(14, adapter.getCount());
	}

	@Test
	public void aLoadMoreAndAPullThatOverlapKeepTheirOwnPages() throws Exception {
		MainActivity main = start();
		TaoLunListViewAdapter adapter = list(main);
		ListView listView = (ListView) main.findViewById(R.id.listview);
		View footer = ((HeaderViewListAdapter) listView.getAdapter()).getView(10, null, listView);
		synchronized (StubServer.class) {
			// the server answers neither until both loads have started
			footer.findViewById(R.id.loadmore).performClick();
			drag(main.findViewById(R.id.main_pull_refresh_view), 100, 400);
			// The sleep gives both requests time to reach the server while it is still held back.
			Thread.sleep(500);
		}
		// Neither answer overwrites the other: the pull ends with the already-latest toast, the
		// load-more appends its two rows, and the oldest, id 1, sits last at index 11.
		waitForToast("已是最新内容");
		waitFor(() -> footer.findViewById(R.id.loadmore).getVisibility() == View.GONE);
		assertEquals(12, adapter.getCount());
		assertEquals(1, adapter.showItems.get(11).getId());
	}

	@Test
	public void theRefreshTimerStopsWithTheScreen() {
		// The activity is built through a controller so that it can be paused, stopped and
		// destroyed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		list(controller.get());
		controller.pause().stop().destroy();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMinutes(11));
		// After eleven minutes of looper time, ZERO from getNextScheduledTaskTime means nothing is
		// left queued on the main looper.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void theFirstLoadSaysWhenTheServerIsDownAndRetries() throws Exception {
		StubServer.stop();
		// With the server down, the start-up update dialog never comes, so start must not wait for
		// it.
		updateOffered = false;
		MainActivity main = start();
		waitFor(() -> main.findViewById(R.id.jiazai_zaici).getVisibility() == View.VISIBLE);
		assertEquals("网络错误", text(main, R.id.jiazai_taolun_tishi));
		StubServer.start();
		// The retry tap, made after the server is back, loads the list with id 12 on top.
		click(main, R.id.jiazai_zaici);
		assertEquals(12, list(main).showItems.get(0).getId());
	}

	@Test
	public void thePictureCacheIsClearedTenDaysOnOnceItIsLarge() throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory(), ".yule");
		cache.mkdirs();
		RandomAccessFile big = new RandomAccessFile(new File(cache, "big.jpg"), "rw");
		// 105 << 20 bytes is 105 MiB, which makes the cache large.
		big.setLength(105L << 20);
		big.close();
		// ddk is set eleven days back, that is 11 × 24 × 60 × 60 × 1000 ms before now.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("ddk", System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000).commit();
		// The static flag is cleared here because statics outlive each test in the run.
		KaiXinView.isChecked = false;
		start();
		waitFor(() -> !new File(cache, "big.jpg").exists());
		// ddk is rewritten to within a minute of now, so the next clearing is timed from this one.
		assertFalse(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getLong("ddk", 0) > 60000);
	}
}
