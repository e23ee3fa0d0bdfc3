/*
 * Inserts jilu rows with shijian 100 and 200, runs ShanChuJiLuTask for "100", and checks that only
 * row b remains.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;

import com.miletra.kaixin.tasks.ShanChuJiLuTask;

import org.junit.Test;

public class ShanChuJiLuTaskTest extends KaiXinTestBase {

	@Test
	public void deletesTheRecordsOfThatTimeOnly() {
		MainActivity main = start();
		sql("insert into jilu (mingzi, shijian) values (?, ?), (?, ?)", "a", "100", "b", "200");
		new ShanChuJiLuTask(main, R.string.loading, R.string.loading).execute("100");
		waitForToast("记录已删除");
		assertEquals("b", query("select mingzi from jilu"));
	}
}
