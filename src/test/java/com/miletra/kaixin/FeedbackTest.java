/*
 * Sends feedback through MainActivity's AlertDialog and checks that StubServer.feedbacks receives
 * the email and the text joined by '#'. A second send with the server stopped ends in the failure
 * toast.
 */
package com.miletra.kaixin;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

public class FeedbackTest extends ServerTestBase {

	/**
	 * A depth-first walk gathers EditTexts in child order. send relies on the email field coming
	 * before the content field.
	 */
	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), fields);
			}
		}
	}

	private static void send(MainActivity main, String email, String content) {
		main.fanKui(null);
		AlertDialog dialog = (AlertDialog) dialog();
		List<EditText> fields = new ArrayList<EditText>();
		collect(dialog.getWindow().getDecorView(), fields);
		fields.get(0).setText(email);
		fields.get(1).setText(content);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void feedbackReachesTheServerOrSaysItFailed() {
		MainActivity main = start();
		send(main, "me@example.com", "题目很有意思");
		waitForToast("亲,非常感谢您的反馈!");
		assertEquals("[me@example.com#题目很有意思]", StubServer.feedbacks.toString());

		StubServer.stop();
		send(main, "me@example.com", "再来一条");
		waitForToast("反馈发送失败,请稍后再试");
	}
}
