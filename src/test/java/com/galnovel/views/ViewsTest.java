/*
 * Checks two screens without any server. MainActivity opens with the no-title window feature. The
 * comment dialog of a TaoLunDataDetailActivity built from a hand-made TaoLunBean caps its text at
 * 200 characters and rejects a blank comment, an empty nickname and a nickname with other
 * characters, each with its own toast. send fills both fields, taps send and reads the latest
 * toast at once.
 */
package com.galnovel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovel.views.beans.FenSiBean;
import com.galnovel.views.beans.TaoLunBean;
import com.galnovel.views.extend.TaoLunDataDetailActivity;
import com.miletra.kaixin.KaiXinTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewsTest extends KaiXinTestBase {

	@Test
	public void mainActivityOpensWithoutTitle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.isFinishing());
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	private static void send(Dialog dialog, String nicheng, String conment, String expected) {
		((EditText) dialog.findViewById(R.id.write_nicheng_edittext)).setText(nicheng);
		((EditText) dialog.findViewById(R.id.write_conment_edittext)).setText(conment);
		dialog.findViewById(R.id.send_conment).performClick();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCommentDialogCountsAndChecksBeforeSending() {
		TaoLunBean bean = new TaoLunBean();
		bean.setId(3);
		bean.setNeirong("今天你答对了几题?");
		bean.setDatuURL("http://app-host.example/fortuneapi/pic/none.jpg");
		bean.setFensiBean(new FenSiBean());
		// The activity is built straight from an intent carrying this bean as its item extra,
		// without going through the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoLunDataDetailActivity.class)
				.putExtra("item", bean);
		TaoLunDataDetailActivity detail = Robolectric.buildActivity(TaoLunDataDetailActivity.class, intent).setup()
				.get();
		detail.findViewById(R.id.to_send_conment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText conment = (EditText) dialog.findViewById(R.id.write_conment_edittext);
		conment.setText("好".repeat(200));
		conment.setSelection(200);
		// With 200 characters and the cursor at the end, inserting one more is refused, so the
		// length stays 200 and the counter reads 200/200.
		conment.getText().insert(200, "多");
		assertEquals(200, conment.length());
		assertEquals("200/200", ((TextView) dialog.findViewById(R.id.zishu_hint)).getText().toString());

		// A lone space is reported as an empty comment.
		send(dialog, "小明", " ", "评论不能为空哦~");
		send(dialog, "", "好", "昵称不能为空哦~");
		// The underscore makes the nickname fail the character check.
		send(dialog, "小_明", "好", "昵称只能是中文字符,英文字符或者数字组成");
	}
}
