/*
 * Launches the app once and checks what a first start leaves behind: the database file at
 * Utils.DATABASEFILENAME with its exact length, six rows in ziran, a KaiXinView first in taolun,
 * and the no-name text in dangqianmingzi.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galnovel.views.KaiXinView;
import com.miletra.kaixin.utils.Utils;

import java.io.File;

import org.junit.Test;

public class StartTest extends KaiXinTestBase {

	@Test
	public void firstStartCopiesTheQuestionsAndShowsTheDiscussionList() {
		MainActivity main = start();
		assertEquals(131072, new File(Utils.DATABASEFILENAME).length());
		// The count comes back as text, so it is compared with "6", not the number 6.
		assertEquals("6", query("select count(*) from ziran"));
		ViewGroup taolun = (ViewGroup) main.findViewById(R.id.taolun);
		assertTrue(taolun.getChildAt(0) instanceof KaiXinView);
		assertEquals("还没有姓名", ((android.widget.TextView) main.findViewById(R.id.dangqianmingzi)).getText());
	}
}
