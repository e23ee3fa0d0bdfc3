/*
 * Runs in the background under LoadingDialog's progress dialog and hands its int result back to
 * the detail activity on the UI thread. The nickname step, if any, must succeed before the comment
 * is sent.
 */
package com.galnovel.views.extend;

import com.miletra.kaixin.dialog.LoadingDialog;

/**
 * Posts the detail screen's comment. params[0] is the mode: "1" registers DataUtils.NICHENG_ID
 * first, "2" posts with the stored nickname, "3" renames it to params[1] first. The result code
 * goes to processPostPingLunRes.
 */
public class PostPingLunTask extends LoadingDialog<String, Integer> {

	private TaoLunDataDetailActivity activity;

	public PostPingLunTask(TaoLunDataDetailActivity activity, int loadingMsg, int failMsg) {
		super(activity, loadingMsg, failMsg);
		this.activity = activity;
	}

	@Override
	public Integer doInBackground(String... params) {
		// Mode "2" and any other mode skip the nickname step and go straight to sending.
		int code = DataUtils.NICHENG_SUCCSS;
		if ("1".equals(params[0])) {
			code = DataUtils.zhuCeNewNiChengToServer(DataUtils.NICHENG_ID, DataUtils.WEIZHI);
			if (code == DataUtils.NICHENG_SUCCSS) {
				// Saves the new fan info locally only after the server accepted the name.
				DataUtils.saveFenSiInfo(activity);
			}
		} else if ("3".equals(params[0])) {
			code = DataUtils.postNewNameToServer(DataUtils.NICHENG_ID, params[1]);
			if (code == DataUtils.NICHENG_SUCCSS) {
				// Updates the shared static nickname before saving it, so the local record and
				// later posts use the new name.
				DataUtils.NICHENG_ID = params[1];
				DataUtils.updateFenSiInfoForBenDi(activity, DataUtils.NICHENG_ID, DataUtils.FENSI_ID);
			}
		}
		// Converts nickname errors into the comment task's own network and server codes, so
		// processPostPingLunRes handles only one code set.
		if (code == DataUtils.NICHENG_SUCCSS) {
			return DataUtils.sendConmentToServer(activity.commentBean);
		} else if (code == DataUtils.NICHENG_NET_ERRO) {
			return DataUtils.POST_PINGLUN_NET_ERRO;
		} else if (code == DataUtils.NICHENG_SERVER_ERRO) {
			return DataUtils.POST_PINGLUN_SERVER_ERRO;
		}
		// Any other nickname code, such as a taken name, is returned unchanged.
		return code;
	}

	@Override
	public void doStuffWithResult(Integer result) {
		activity.processPostPingLunRes(result);
	}
}
