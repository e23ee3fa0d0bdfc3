/*
 * Drives the discussion detail screen of a started app against StubServer. open taps a list row,
 * builds the TaoLunDataDetailActivity that the tap started, and waits until its picture view is
 * visible before returning it. The tests check the post's text, picture and paged comments, a 503
 * answer from a second local server, the tap into PicViewerActivity, and posting comments through
 * the write dialog. lastPosted reads StubServer.pingLuns under the StubServer class lock to see
 * what the last posted comment carried.
 */
package com.galnovel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.galnovel.views.adapter.TaoLunListViewAdapter;
import com.galnovel.views.extend.DataUtils;
import com.galnovel.views.extend.GifView;
import com.galnovel.views.extend.PicViewerActivity;
import com.galnovel.views.extend.TaoLunDataDetailActivity;
import com.miletra.kaixin.MainActivity;
import com.miletra.kaixin.ServerTestBase;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Native graphics mode makes real bitmaps decode, so the GIF frame and the 320-pixel picture width
 * can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscussionDetailTest extends ServerTestBase {

	/** Taps row `position` of the list and opens the discussion's page. */
	private TaoLunDataDetailActivity open(int position) {
		MainActivity main = start();
		TaoLunListViewAdapter adapter = DiscussionListTest.list(main);
		ListView listView = (ListView) main.findViewById(R.id.listview);
		// getView builds a fresh row for that position, and clicking its content view is what
		// starts the detail activity that next picks up from main.
		adapter.getView(position, null, listView).findViewById(R.id.taolun_content_view).performClick();
		TaoLunDataDetailActivity detail = next(main, TaoLunDataDetailActivity.class).get();
		GifView tu = (GifView) detail.findViewById(R.id.taolun_tu);
		// Callers can read the picture right after open returns, because open already waits for
		// the picture view to turn visible.
		waitFor(() -> tu.getVisibility() == View.VISIBLE);
		return detail;
	}

	private static String comment(TaoLunDataDetailActivity detail, int index, int id) {
		// Index 0 is the top row of the all_conments container, and id picks a text field inside
		// that row.
		return text(((LinearLayout) detail.findViewById(R.id.all_conments)).getChildAt(index), id);
	}

	@Test
	public void aDiscussionShowsItsGifAndPagesItsComments() {
		TaoLunDataDetailActivity detail = open(0);
		assertEquals("把错题都收藏起来,隔几天再做一遍。", text(detail, R.id.taolun_neirong));
		assertNotNull(((GifView) detail.findViewById(R.id.taolun_tu)).getCurrentBitmap());
		// The pb progress view is gone once the post has loaded.
		assertEquals(View.GONE, detail.findViewById(R.id.pb).getVisibility());
		LinearLayout all = (LinearLayout) detail.findViewById(R.id.all_conments);
		// The first page holds ten comments, with the newest, numbered 13, on top.
		waitFor(() -> all.getChildCount() == 10);
		assertEquals("第13条评论:这个办法好,我也试试。", comment(detail, 0, R.id.conments_content));
		assertEquals("广州,琴声", comment(detail, 0, R.id.conment_author));

		((ScrollView) detail.findViewById(R.id.neirongscroll)).scrollTo(0, 100000);
		// With the content scrolled to its bottom, the drag runs from y 400 upward by 300 pixels.
		DiscussionListTest.drag(detail.findViewById(R.id.pulltorefreshView), 400, -300);
		// Three more arrive, for 13 in all, and the last row (index 12) holds comment 1, so the
		// older page is appended below the first.
		waitFor(() -> all.getChildCount() == 13);
		assertEquals("第1条评论:这个办法好,我也试试。", comment(detail, 12, R.id.conments_content));
	}

	@Test
	public void aServerErrorOnTheCommentsIsShownAsOne() throws Exception {
		MainActivity main = start();
		TaoLunListViewAdapter adapter = DiscussionListTest.list(main);
		// StubServer is stopped after the list has loaded, so the adapter's rows still exist for
		// the click below.
		StubServer.stop();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		down.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		// stop(0) sits in finally so that port 80 is freed even when the wait times out, which
		// lets later tests bind it again.
		try {
			adapter.getView(0, null, main.findViewById(R.id.listview)).findViewById(R.id.taolun_content_view).performClick();
			TaoLunDataDetailActivity detail = next(main, TaoLunDataDetailActivity.class).get();
			waitFor(() -> "服务器错误".equals(text(detail, R.id.info_textview)));
		} finally {
			down.stop(0);
		}
	}

	@Test
	public void tappingAPictureOpensTheViewer() {
		TaoLunDataDetailActivity detail = open(1);
		ImageView tu = (ImageView) detail.findViewById(R.id.taolun_tu);
		// The second post's picture decodes as a bitmap that is 320 pixels wide.
		assertEquals(320, ((BitmapDrawable) tu.getDrawable()).getBitmap().getWidth());
		tu.performClick();
		PicViewerActivity viewer = next(detail, PicViewerActivity.class).get();
		// The viewer's ImageView is the first child of the android content frame.
		ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		// assertSame checks that the viewer shows the very bitmap object held in the static
		// TaoLunDataDetailActivity.bitmap.
		assertSame(TaoLunDataDetailActivity.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	/**
	 * waitForToast counts toasts, so sending the same success text twice still needs two fresh
	 * toasts.
	 */
	private static void write(TaoLunDataDetailActivity detail, String nicheng, String conment, String expected) {
		click(detail, R.id.to_send_conment);
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.write_nicheng_edittext)).setText(nicheng);
		((EditText) dialog.findViewById(R.id.write_conment_edittext)).setText(conment);
		click(dialog, R.id.send_conment);
		waitForToast(expected);
	}

	private static String[] lastPosted() {
		synchronized (StubServer.class) {
			// The StubServer class lock is held here, as it is wherever these tests touch
			// StubServer's lists.
			return StubServer.pingLuns.get(StubServer.pingLuns.size() - 1);
		}
	}

	@Test
	public void aCommentRegistersKeepsOrRenamesTheNicknameAndGoesOnTop() {
		TaoLunDataDetailActivity detail = open(1);
		write(detail, "小红", "第一条", "发表评论成功!");
		// copyOf keeps the first three fields of the posted entry: 11, then the nickname, then the
		// text.
		assertEquals("11,小红,第一条", String.join(",", java.util.Arrays.copyOf(lastPosted(), 3)));
		// The new comment appears at index 0, on top of the list.
		assertEquals("小红", comment(detail, 0, R.id.conment_author));
		assertEquals("第一条", comment(detail, 0, R.id.conments_content));

		// Posting again with the same nickname still succeeds, and the new entry carries the new
		// text.
		write(detail, "小红", "第二条", "发表评论成功!");
		assertEquals("第二条", lastPosted()[2]);
		// A changed nickname is sent with the comment and kept in DataUtils.NICHENG_ID, and the
		// old name no longer appears among StubServer.fenSis values.
		write(detail, "小红花", "第三条", "发表评论成功!");
		assertEquals("小红花", lastPosted()[1]);
		assertEquals("小红花", DataUtils.NICHENG_ID);
		assertTrue(!StubServer.fenSis.containsValue("小红"));

		// The refused nickname brings its own toast and posts nothing, so the last entry is still
		// 第三条, and the kept nickname is cleared to the empty string.
		write(detail, "星星", "第四条", "该昵称太受欢迎了,换一个昵称吧~");
		assertEquals("第三条", lastPosted()[2]);
		assertEquals("", DataUtils.NICHENG_ID);
	}
}
