package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miletra.kaixin.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A phone with a card and no question database yet; helpers to drive the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class KaiXinTestBase {

	/** The card is one folder for the whole run, as DataUtils keeps its database path for good. */
	private static int toastsSeen;

	@Before
	public void phoneWithCard() {
		toastsSeen = 0;
		File card = new File(System.getProperty("java.io.tmpdir"), "sdcard");
		card.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Utils.DATABASEFILENAME).delete();
	}

	/** Starts the app from its launcher activity and waits until it has copied the database. */
	protected MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "题库初始化成功".equals(ShadowToast.getTextOfLatestToast()));
		return main;
	}

	/** Picks entry `which` of the chooser the last tap opened. */
	protected static void choose(int which) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
	}

	/** Builds the activity that `from` last started, with its intent. */
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The view with this id in an activity, a dialog or a view. */
	protected static View find(Object in, int id) {
		return in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
	}

	/** Option `index` of the question a practice or challenge screen shows. */
	protected static CompoundButton option(Activity activity, int index) {
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.neirongscroll);
		return (CompoundButton) ((ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1)).getChildAt(index);
	}

	protected static void click(Object in, int id) {
		find(in, id).performClick();
	}

	protected static String text(Object in, int id) {
		return ((TextView) find(in, id)).getText().toString();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper, its clock going with the real one, until cond holds. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with this text shown after the one the last call waited for. */
	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.shownToastCount() > toastsSeen && text.equals(toast()));
		toastsSeen = ShadowToast.shownToastCount();
	}

	protected static void sql(String statement, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utils.DATABASEFILENAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(statement, args);
		db.close();
	}

	protected static String query(String select, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utils.DATABASEFILENAME, null, SQLiteDatabase.OPEN_READONLY);
		android.database.Cursor c = db.rawQuery(select, args);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
		}
		c.close();
		db.close();
		return sb.toString();
	}
}
