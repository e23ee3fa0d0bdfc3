/*
 * Drives KaiXinActivity over the 常识 questions in the copied database. openChangShi goes through
 * MainActivity's chooser and waits for the first 常识 question, and goTo taps next until a given
 * question's title shows. The tests grade single and multiple choice answers and follow the
 * accuracy figure to the last question and across a rebuilt activity. They also bookmark a
 * question into the changshi table, share by SMS and email intents, and run with no database.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class KaiXinActivityTest extends KaiXinTestBase {

	private static ActivityController<KaiXinActivity> openChangShi(MainActivity main) {
		main.lianXi(null);
		choose(0);
		ActivityController<KaiXinActivity> controller = next(main, KaiXinActivity.class);
		waitFor(() -> controller.get().timuTextView.getText().toString().startsWith("常识"));
		return controller;
	}

	private static void goTo(KaiXinActivity kx, String timu) {
		click(kx, R.id.xiayiti);
		// The trailing space keeps, for example, 常识1 from matching 常识10.
		waitFor(() -> kx.timuTextView.getText().toString().startsWith(timu + " "));
	}

	@Test
	public void practiseGradesSingleAndMultipleChoiceReachesTheLastAndRestores() {
		MainActivity main = start();
		ActivityController<KaiXinActivity> controller = openChangShi(main);
		KaiXinActivity kx = controller.get();
		assertTrue(kx.timuTextView.getText().toString().startsWith("常识1 "));
		click(kx, R.id.shangyiti);
		assertEquals("已经是第一题了", toast());

		option(kx, 2).performClick();
		assertEquals("正确", text(kx, R.id.zhengqueorcuowu));
		assertEquals("正确率:100%", text(kx, R.id.zhengquelv));
		goTo(kx, "常识2");
		option(kx, 0).performClick();
		assertEquals("错误", text(kx, R.id.zhengqueorcuowu));
		// One right out of two answered gives 50%.
		assertEquals("正确率:50%", text(kx, R.id.zhengquelv));
		goTo(kx, "常识3");
		goTo(kx, "常识4");
		// Questions 3 and 4 are passed unanswered, and the rate stays at 50%.
		goTo(kx, "常识5");
		// Tapping option 0 alone leaves the rate as it was. Once option 2 is also chosen the
		// question counts as right, so two of three gives 66.667%.
		option(kx, 0).performClick();
		assertEquals("正确率:50%", text(kx, R.id.zhengquelv));
		option(kx, 2).performClick();
		assertEquals("正确", text(kx, R.id.zhengqueorcuowu));
		assertEquals("正确率:66.667%", text(kx, R.id.zhengquelv));

		goTo(kx, "常识6");
		assertEquals("6/6", text(kx, R.id.timujingdu));
		click(kx, R.id.daan);
		// The answer button marks options 1 and 2, the two right choices of question 6.
		assertFalse(option(kx, 0).getText().toString().endsWith("(答案)"));
		assertTrue(option(kx, 1).getText().toString().endsWith("(答案)"));
		assertTrue(option(kx, 2).getText().toString().endsWith("(答案)"));
		click(kx, R.id.xiayiti);
		assertEquals("已经是最后一题了", toast());

		controller.pause().stop().destroy();
		KaiXinActivity again = Robolectric.buildActivity(KaiXinActivity.class, kx.getIntent()).setup().get();
		waitFor(() -> again.timuTextView.getText().toString().startsWith("常识6 "));
		// A fresh activity from the same intent resumes at 常识6 with the same rate, so both outlive
		// the destroyed activity.
		assertEquals("正确率:66.667%", text(again, R.id.zhengquelv));
	}

	@Test
	public void bookmarkMarksTheQuestionInItsTable() {
		KaiXinActivity kx = openChangShi(start()).get();
		click(kx, R.id.shoucang);
		waitForToast("收藏成功");
		assertEquals("1", query("select shoucang from changshi where bianhao = ?", "1"));
		// Only bianhao 1 has shoucang 1, and the rest sum to 0.
		assertEquals("0", query("select sum(shoucang) from changshi where bianhao > ?", "1"));
	}

	@Test
	public void shareSendsTheQuestionBySmsOrSaysNothingTakesIt() {
		KaiXinActivity kx = openChangShi(start()).get();
		shadowOf(kx).clickMenuItem(1);
		Intent sms = shadowOf(kx).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals("一年有多少个季度?", sms.getStringExtra("sms_body"));

		// With checkActivities on, an intent that nothing resolves fails to start, so menu item 2
		// yields the no-email-app toast.
		shadowOf(kx.getApplication()).checkActivities(true);
		shadowOf(kx).clickMenuItem(2);
		assertEquals("没有可以发送邮件的应用", toast());
	}

	@Test
	public void withoutTheDatabaseBookmarkAndShareHaveNoQuestionToTake() {
		// Built without start, the database deleted in the base's @Before is never copied.
		KaiXinActivity kx = Robolectric.buildActivity(KaiXinActivity.class).setup().get();
		click(kx, R.id.shoucang);
		shadowOf(kx).clickMenuItem(1);
		assertEquals(null, shadowOf(kx).getNextStartedActivity());
	}
}
