/*
 * Drives the challenge screen end to end, and then once more without a normal start. The first
 * test opens TiaoZhanSaiActivity from MainActivity through tiaoZhanSai and choose(0). It answers
 * the first item correctly, bookmarks it and steps forward and back. It then hands the paper in,
 * checks the score line and title, and finally tries an upload with an empty name.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TiaoZhanSaiActivityTest extends KaiXinTestBase {

	@Test
	public void challengeDrawsEverySubjectGradesTheHandedInPaperAndOffersTheUpload() {
		MainActivity main = start();
		main.tiaoZhanSai(null);
		choose(0);
		TiaoZhanSaiActivity tz = next(main, TiaoZhanSaiActivity.class).get();
		// The question text fills in after the screen opens, so the checks wait for it before
		// reading the progress label.
		waitFor(() -> tz.timuTextView.getText().length() > 0);
		assertEquals("1/14", text(tz, R.id.timujingdu));
		for (int i = 1; i <= 14; i++) {
			// Slot 0 of tiaoZhanResult is not used: item i comes from table TIMUTYPES[i - 1], one
			// for each of the 14 types.
			assertEquals(MainActivity.TIMUTYPES[i - 1], Utils.tiaoZhanResult[i].getTableName());
		}

		ItemBean first = Utils.tiaoZhanResult[1];
		// daan holds one '0' or '1' flag per option, so clicking the option at each '1' gives the
		// right answer.
		for (int i = 0; i < first.getDaan().length(); i++) {
			if (first.getDaan().charAt(i) == '1') {
				option(tz, i).performClick();
			}
		}
		click(tz, R.id.shoucang);
		waitForToast("收藏成功");
		// The bookmark has to show up in changshi, which is the table of the first item
		// (TIMUTYPES[0]).
		assertEquals("1", query("select shoucang from changshi where bianhao = ?", first.getBianhao() + ""));
		click(tz, R.id.xiayiti);
		assertEquals("2/14", text(tz, R.id.timujingdu));
		click(tz, R.id.shangyiti);
		// Stepping back to the first item must show the option chosen earlier as still checked.
		assertTrue(option(tz, first.getDaan().indexOf('1')).isChecked());

		click(tz, R.id.jiaojuan);
		click(dialog(), R.id.querentijiao);
		int zongfen = 0;
		for (int i = 1; i <= 14; i++) {
			zongfen += Utils.tiaoZhanResult[i].getFenShu();
		}
		// Only the first item was answered, so the score is its fenshu over the sum of all 14,
		// e.g. "得分:2/30 " if it is worth 2 and the total is 30.
		assertTrue(text(tz, R.id.shijuanjieguo).startsWith("得分:" + first.getFenShu() + "/" + zongfen + " "));
		assertEquals("十四题挑战赛结果", text(tz, R.id.shijuantitle));

		click(tz, R.id.fanhui);
		assertEquals("是否确认上传您的挑战赛记录?", text(dialog(), R.id.baocuninfo));
		click(dialog(), R.id.querenbaocun);
		EditText mingzi = (EditText) dialog().findViewById(R.id.jiluchuangjianzhe);
		// The name field is cleared so that submitting must stop with the empty-name toast.
		mingzi.setText("");
		click(dialog(), R.id.querentijiao);
		assertEquals("请输入您的名字", toast());
	}

	@Test
	public void withoutTheDatabaseBookmarkAndShareHaveNoQuestionToTake() {
		// The activity is built straight from an Intent with typeIndex 1, without start(), so
		// there is no question to act on: bookmark and menu item 1 must then start no activity.
		TiaoZhanSaiActivity tz = Robolectric.buildActivity(TiaoZhanSaiActivity.class,
				new Intent().putExtra("typeIndex", 1)).setup().get();
		click(tz, R.id.shoucang);
		shadowOf(tz).clickMenuItem(1);
		assertEquals(null, shadowOf(tz).getNextStartedActivity());
	}
}
