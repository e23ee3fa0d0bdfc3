/*
 * Walks the upload of a challenge record. handInAndLeave starts a fourteen-question challenge,
 * hands it in unanswered and leaves the score sheet. The first upload asks for a name and stores
 * it. The second upload reuses that name and fails while StubServer is stopped, which leaves the
 * stored record as it was. It then succeeds on retry once the server is back.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

import stubserver.StubServer;

public class ChallengeUploadTest extends ServerTestBase {

	/** Hands in an unanswered paper of fourteen and leaves its score sheet. */
	private static TiaoZhanSaiActivity handInAndLeave(MainActivity main) {
		main.tiaoZhanSai(null);
		choose(0);
		TiaoZhanSaiActivity tz = next(main, TiaoZhanSaiActivity.class).get();
		// The paper has loaded once the question text is non-empty.
		waitFor(() -> tz.timuTextView.getText().length() > 0);
		click(tz, R.id.jiaojuan);
		click(dialog(), R.id.querentijiao);
		click(tz, R.id.fanhui);
		return tz;
	}

	@Test
	public void uploadAsksANameOverwritesWhenAskedAndRetriesAfterAFailure() throws Exception {
		MainActivity main = start();
		TiaoZhanSaiActivity tz = handInAndLeave(main);
		click(dialog(), R.id.querenbaocun);
		((EditText) dialog().findViewById(R.id.jiluchuangjianzhe)).setText("小明");
		click(dialog(), R.id.querentijiao);
		waitForToast("“小明”,您的记录已经上传到服务器");
		assertTrue(tz.isFinishing());
		String[] record = StubServer.jiLus.get("小明");
		assertEquals("十四题挑战赛模式", record[4]);
		assertEquals("0%", record[5]);
		assertEquals("姓名:小明", text(main, R.id.dangqianmingzi));

		tz = handInAndLeave(main);
		assertEquals("小明,是否确认上传您的挑战赛记录?", text(dialog(), R.id.baocuninfo));
		click(dialog(), R.id.querenbaocun);
		// With a record already stored under this name, a further dialog comes before the upload,
		// and it is kept so the next one can be told apart.
		waitFor(() -> dialog().findViewById(R.id.shangchuanzaici) != null);
		Dialog zaici = dialog();
		StubServer.stop();
		click(zaici, R.id.querentuichu);
		waitFor(() -> dialog() != zaici && dialog().findViewById(R.id.querentuichu) != null);
		// The String[] overload compares contents, so the stored record is unchanged after the
		// failure.
		assertEquals(record, StubServer.jiLus.get("小明"));

		StubServer.start();
		click(dialog(), R.id.querentuichu);
		waitForToast("“小明”,您的记录已经上传到服务器");
		// Field 6 differs after the overwrite, so the new upload replaced the record.
		assertNotEquals(record[6], StubServer.jiLus.get("小明")[6]);
	}
}
