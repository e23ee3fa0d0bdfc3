/*
 * Exercises the user centre against StubServer: registering and renaming a name, the personal
 * score of a stored record, and the paged leaderboard. open stores a userid in the default shared
 * preferences before start(), so ZhongXinActivity begins either with a known name or with none.
 * The tests then read jiLus and mingZis on the server to see what was kept there.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.miletra.kaixin.db.JieGuoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class UserCentreTest extends ServerTestBase {

	/**
	 * commit writes the userid synchronously, so it is already stored when MainActivity starts.
	 */
	private ZhongXinActivity open(String userid) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userid", userid).commit();
		MainActivity main = start();
		main.zhongXin(null);
		return next(main, ZhongXinActivity.class).get();
	}

	/**
	 * The server's reply arrives later, so this helper waits for the expected toast instead of
	 * reading it at once.
	 */
	private static void submit(Dialog dialog, String name, String expected) {
		((EditText) dialog.findViewById(R.id.xingming)).setText(name);
		click(dialog, R.id.queding);
		waitForToast(expected);
	}

	@Test
	public void registerANameThenRenamingItNeedsARecord() {
		ZhongXinActivity zx = open("");
		click(zx, R.id.xiangqing);
		Dialog dialog = dialog();
		assertEquals("您还没有姓名,请先填写姓名", text(dialog, R.id.chengji));
		// The server already holds 星星, so this first try must be refused, and the same dialog is
		// then reused for the next name.
		submit(dialog, "星星", "该姓名已存在服务器,请更换...");
		submit(dialog, "小刚", "你的姓名已被保存到服务器中...");
		assertEquals("小刚", text(zx, R.id.xingming));
		assertTrue(StubServer.mingZis.contains("小刚"));

		click(zx, R.id.xiangqing);
		// 小刚 is only registered, with no record in jiLus, so the server answers "no" to the rename
		// and the name on screen stays 小刚.
		submit(dialog(), "小强", "您还没有上传成绩,修改姓名失败...");
		assertEquals("小刚", text(zx, R.id.xingming));
	}

	@Test
	public void showsThePersonalScoreAndRenamesUnlessTheNameIsTaken() {
		ZhongXinActivity zx = open("书虫");
		click(zx, R.id.xiangqing);
		Dialog dialog = dialog();
		waitFor(() -> text(dialog, R.id.chengji).startsWith("姓名:书虫\n名次:第"));
		assertTrue(text(dialog, R.id.chengji).contains("比赛:七十题挑战赛模式\n题数:70\n"));
		submit(dialog, "星星", "该姓名已存在服务器,请更换...");
		submit(dialog, "书虫二", "您的姓名已从“书虫”更改为“书虫二”");
		assertEquals("书虫二", text(zx, R.id.xingming));
		// A rename moves the record under the new key and also sets its first field, the stored
		// name.
		assertEquals("书虫二", StubServer.jiLus.get("书虫二")[0]);
	}

	@Test
	public void leaderboardLoadsTenAPageToTheEnd() {
		ZhongXinActivity zx = open("");
		click(zx, R.id.paihang);
		ListView listView = (ListView) dialog().findViewById(R.id.listview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
		// 11 is ten rows plus one extra item that HeaderViewListAdapter counts for its header or
		// footer view.
		waitFor(() -> adapter.getCount() == 11);
		// Each click asks for ten more: the second page fills to 20, the third adds only 3, which
		// leaves 23 in all.
		for (int rows : new int[] { 20, 23 }) {
			click(dialog(), R.id.loadmore);
			waitFor(() -> adapter.getCount() == rows + 1);
			assertEquals("点击查看更多...", text(dialog(), R.id.loadmore));
		}
		for (int i = 0; i < 23; i++) {
			JieGuoBean bean = (JieGuoBean) adapter.getItem(i);
			assertEquals(String.valueOf(i + 1), bean.getMingci());
			// Ranks run from 1 to 23 in list order, and fenshu never rises down the list.
			assertTrue(i == 0 || bean.getFenshu() <= ((JieGuoBean) adapter.getItem(i - 1)).getFenshu());
		}
		click(dialog(), R.id.loadmore);
		waitFor(() -> "已加载完所有参赛者...".equals(text(dialog(), R.id.loadmore)));
	}

	@Test
	public void aLeaderboardNetworkErrorStartsTheNextLoadFromTheTop() throws Exception {
		ZhongXinActivity zx = open("");
		// With the server stopped, the first load fails; after the restart, one click must load
		// the first page again, with rank 1 at the top, not the page after the failed one.
		StubServer.stop();
		click(zx, R.id.paihang);
		waitFor(() -> "网络异常...".equals(text(dialog(), R.id.loadmore)));
		StubServer.start();
		click(dialog(), R.id.loadmore);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) dialog().findViewById(R.id.listview))
				.getAdapter();
		waitFor(() -> adapter.getCount() == 11);
		assertEquals("1", ((JieGuoBean) adapter.getItem(0)).getMingci());
	}
}
