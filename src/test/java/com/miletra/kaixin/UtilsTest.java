/*
 * Unit-tests two Utils helpers under Robolectric, without launching an activity. getTheRangeNums
 * must draw distinct numbers and, over many rounds, reach every number. getShiJuanNeiRong grades
 * Utils.tiaoZhanResult into a JieGuoBean, fills the result TextView and returns the per-question
 * text.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.miletra.kaixin.db.ItemBean;
import com.miletra.kaixin.db.JieGuoBean;
import com.miletra.kaixin.utils.Utils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void rangeNumsAreDistinctAndReachEveryQuestion() {
		Set<String> seen = new HashSet<String>();
		for (int round = 0; round < 200; round++) {
			// Drawing 5 of 6 must give text like (3,1,6,2,5): in parentheses, comma-separated,
			// each number from 1 to 6 and none repeated.
			String nums = Utils.getTheRangeNums(6, 5);
			assertTrue(nums, nums.matches("\\([1-6](,[1-6]){4}\\)"));
			Set<String> draw = new HashSet<String>();
			for (String n : nums.substring(1, nums.length() - 1).split(",")) {
				assertTrue(nums, draw.add(n));
			}
			seen.addAll(draw);
		}
		// Over 200 rounds of 5 out of 6, all six numbers must appear at least once.
		assertEquals(6, seen.size());
	}

	private static ItemBean item(String daan, int fenshu, String nideDaAn) {
		ItemBean item = new ItemBean();
		item.setWenti("题" + daan);
		item.setDaan(daan);
		item.setFenShu(fenshu);
		item.setNideDaAn(nideDaAn);
		return item;
	}

	@Test
	public void theScoreSheetGradesSingleChoiceBySixLongAnswersAndMultipleChoiceWhole() {
		// Slot 0 is null because items start at 1. Items 1 and 3 are right (2 + 3 = 5), and the
		// total is 2 + 2 + 3 + 3 + 2 = 12, so the rate is 5/12 = 41.67%. The partial answer 1000
		// for 1010 scores nothing, and a null answer counts as unanswered.
		Utils.tiaoZhanResult = new ItemBean[] { null, item("0010", 2, "001000"), item("0100", 2, "100000"),
				item("0110", 3, "0110"), item("1010", 3, "1000"), item("1000", 2, null) };
		JieGuoBean bean = new JieGuoBean();
		TextView jieguo = new TextView(RuntimeEnvironment.getApplication());
		String neirong = Utils.getShiJuanNeiRong(bean, jieguo);
		assertEquals(5, bean.getFenshu());
		assertEquals(12, bean.getZongfen());
		assertEquals("41.67%", bean.getDefenlv());
		assertEquals("得分:5/12  得分率:41.67%", jieguo.getText().toString());
		assertTrue(neirong, neirong.contains("1. 题0010(2分)\n正确答案:C  您的答案:C  正确"));
		assertTrue(neirong, neirong.contains("2. 题0100(2分)\n正确答案:B  您的答案:A  错误"));
		assertTrue(neirong, neirong.contains("3. 题0110(3分)\n正确答案:BC  您的答案:BC  正确"));
		assertTrue(neirong, neirong.contains("4. 题1010(3分)\n正确答案:AC  您的答案:A  错误"));
		assertTrue(neirong, neirong.contains("5. 题1000(2分)\n正确答案:A  您的答案:未作答  错误"));
	}
}
