/*
 * Checks the name rules of the user centre's details dialog. With userid 小明 stored, the screen and
 * the dialog both show that name. Empty, space-containing and 21-character names are each refused
 * with their own toast.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZhongXinActivityTest extends KaiXinTestBase {

	private static void tryName(Dialog dialog, String name, String expected) {
		((EditText) dialog.findViewById(R.id.xingming)).setText(name);
		click(dialog, R.id.queding);
		assertEquals(expected, toast());
	}

	@Test
	public void theNameIsCheckedBeforeItGoesToTheServer() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userid", "小明").commit();
		MainActivity main = start();
		main.zhongXin(null);
		ZhongXinActivity zx = next(main, ZhongXinActivity.class).get();
		assertEquals("小明", text(zx, R.id.xingming));
		click(zx, R.id.xiangqing);
		Dialog dialog = dialog();
		assertEquals("小明", text(dialog, R.id.xingming));
		tryName(dialog, "", "姓名不能为空");
		tryName(dialog, "小 明", "姓名只能是中文字符,英文字符或者数字组成");
		// This name is 21 characters long, and it must be refused as too long.
		tryName(dialog, "abcdefghij0123456789a", "名字太长了");
	}
}
