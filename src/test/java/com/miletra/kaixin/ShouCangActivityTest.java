/*
 * Covers ShouCangActivity's favourites list. open picks a subject from MainActivity's chooser,
 * runs the activity only through create, taps the load-more footer and waits until it stops
 * showing its loading text. The tests mark three dili rows, check the first row, the end-of-list
 * text and removal, and check the text for a subject with no favourites.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.miletra.kaixin.adapter.KeMuShouCangListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShouCangActivityTest extends KaiXinTestBase {

	private static ShouCangActivity open(MainActivity main, int keMu) {
		main.shouCang(null);
		choose(keMu);
		ShouCangActivity sc = Robolectric.buildActivity(ShouCangActivity.class, shadowOf(main).getNextStartedActivity())
				.create().get();
		// a second tap while the first page loads adds nothing
		click(sc, R.id.loadmore);
		waitFor(() -> !text(sc, R.id.loadmore).startsWith("正在"));
		return sc;
	}

	@Test
	public void favouritesListInOrderLoadToTheEndAndCanBeRemoved() {
		MainActivity main = start();
		// The rows are marked in the order 5, 2, 4, yet 地理2, the lowest number, comes first.
		sql("update dili set shoucang = 1 where bianhao in (?, ?, ?)", 5, 2, 4);
		ShouCangActivity sc = open(main, 2);
		ListView listView = (ListView) sc.findViewById(R.id.listview);
		KeMuShouCangListViewAdapter adapter = (KeMuShouCangListViewAdapter) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter();
		assertEquals("查看更多...", text(sc, R.id.loadmore));
		assertEquals(3, adapter.getCount());
		assertEquals("地理2   中国最长的河流是?",
				((android.widget.TextView) adapter.getView(0, null, listView).findViewById(R.id.shoucangtimu)).getText());

		click(sc, R.id.loadmore);
		waitFor(() -> "所有收藏题已加载".equals(text(sc, R.id.loadmore)));
		// A further load finds nothing more: the count stays 3 and the footer reports that all are
		// loaded.
		assertEquals(3, adapter.getCount());

		View row = adapter.getView(0, null, listView);
		row.findViewById(R.id.quxiaoshoucang).performClick();
		waitForToast("已取消收藏");
		assertEquals(2, adapter.getCount());
		// Removing row 0 clears bianhao 2, leaving 4 and 5.
		assertEquals("4,5", query("select bianhao from dili where shoucang = ?", "1"));
	}

	@Test
	public void aSubjectWithoutFavouritesSaysSo() {
		ShouCangActivity sc = open(start(), 7);
		assertEquals("当前科目还没有收藏题", text(sc, R.id.loadmore));
	}
}
