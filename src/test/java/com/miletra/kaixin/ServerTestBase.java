package com.miletra.kaixin;

import android.os.Environment;

import com.galnovel.views.KaiXinView;
import com.galnovel.views.extend.DataUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** Runs the stand-in servers, from their seed data, with no nickname or cached picture kept. */
public abstract class ServerTestBase extends KaiXinTestBase {

	@Before
	public void startServer() throws Exception {
		StubServer.reset();
		StubServer.start();
		DataUtils.NICHENG_ID = "";
		DataUtils.FENSI_ID = "0";
		// as read already: no start-up thread of the list changes the nickname under a test
		KaiXinView.isReadedNicheng = true;
		File[] pictures = new File(Environment.getExternalStorageDirectory(), ".yule").listFiles();
		for (int i = 0; pictures != null && i < pictures.length; i++) {
			pictures[i].delete();
		}
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Whether the server is up at start, so that the app's start-up check offers the update. */
	protected boolean updateOffered = true;

	/** Starts the app and waits for the update dialog that its start-up check brings. */
	@Override
	protected MainActivity start() {
		MainActivity main = super.start();
		if (updateOffered) {
			waitFor(() -> dialog() != null && dialog().findViewById(R.id.update) != null);
		}
		return main;
	}
}
