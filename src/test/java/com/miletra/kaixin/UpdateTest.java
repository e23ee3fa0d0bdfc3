/*
 * Checks the update prompt against StubServer.updateXml. At start, a dialog offers version 1.1,
 * and with no market app installed the update button only shows a toast. Checking by hand opens
 * the market link once an app resolves it. It shows the already-newest toast when the served
 * version is not higher, and it compares versions as numbers.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

import stubserver.StubServer;

public class UpdateTest extends ServerTestBase {

	@Test
	public void startOffersTheNewerVersionAndSaysWhenNoMarketTakesIt() {
		start();
		assertEquals("发现新版本1.1,是否更新?\n  新增五百道题目", text(dialog(), R.id.xingongneng));
		click(dialog(), R.id.update);
		assertEquals("没有找到应用市场", toast());
	}

	@Test
	public void checkingByHandOpensTheMarketForANewerVersionElseSaysItIsNewest() {
		MainActivity main = start();
		Dialog atStart = dialog();
		atStart.dismiss();
		main.jianChaGengXin(null);
		waitFor(() -> dialog() != atStart && dialog().findViewById(R.id.update) != null);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miletra.kaixin"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// A store activity is registered for the market URI, so the update click has something to
		// start and the started Intent can be checked.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
		click(dialog(), R.id.update);
		assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());

		// With 1.0 served, a manual check must give the already-newest toast and no dialog with an
		// update button.
		StubServer.updateXml = StubServer.updateXml.replace("1.1", "1.0");
		main.jianChaGengXin(null);
		waitForToast("已是最新");
		assertNull(dialog().findViewById(R.id.update));

		// numbers, not text: 1.10 is newer than 1.9
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
		StubServer.updateXml = StubServer.updateXml.replace("apk version=\"1.0\"", "apk version=\"1.10\"");
		// The current dialog is kept so that the wait below needs a new one, not the one left from
		// the previous check.
		Dialog none = dialog();
		main.jianChaGengXin(null);
		waitFor(() -> dialog() != none && dialog().findViewById(R.id.update) != null);
	}
}
