/*
 * Seeds counters for two subjects in the default preferences and resets 物理 through
 * ChongZhiActivity's confirm dialog. Afterwards wuliyikan reads 1, and wuliyizuo and wulidui read
 * 0.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

public class ChongZhiActivityTest extends KaiXinTestBase {

	@Test
	public void resetPutsTheSubjectBackToItsFirstQuestion() {
		MainActivity main = start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		prefs.edit().putInt("wuliyikan", 4).putInt("wuliyizuo", 3).putInt("wulidui", 2).putInt("dilidui", 2).commit();
		main.chongZhi(null);
		ChongZhiActivity cz = next(main, ChongZhiActivity.class).get();
		click(cz, R.id.wuliicon);
		assertEquals("重置会从“物理”第一题开始,确定需要重置吗？", text(dialog(), R.id.chongzhicontent));
		click(dialog(), R.id.querentijiao);
		assertEquals("重置成功!", toast());
		assertEquals(1, prefs.getInt("wuliyikan", -1));
		assertEquals(0, prefs.getInt("wuliyizuo", -1));
		assertEquals(0, prefs.getInt("wulidui", -1));
		// dilidui keeps its 2, because only the chosen subject's keys change.
		assertEquals(2, prefs.getInt("dilidui", -1));
	}
}
