/*
 * Stand-in for the market's licence library (not served by any registry), with only the members
 * the app calls. It stands for the licence server, which is not there: every check is refused.
 * See README.md.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	/**
	 * Answers later on the main thread, as a server's answer would arrive, and always refuses.
	 */
	public void checkAccess(final LicenseCheckerCallback callback) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow();
			}
		});
	}

	public void onDestroy() {
		m_handler.removeCallbacksAndMessages(null);
	}
}
