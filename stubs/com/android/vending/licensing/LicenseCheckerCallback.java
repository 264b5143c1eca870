/*
 * Stand-in for the market's licence library (not served by any registry), with only the members
 * the app calls. See README.md.
 */
package com.android.vending.licensing;

/**
 * Receives the answer of a licence check.
 */
public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	enum ApplicationErrorCode {
		NOT_MARKET_MANAGED
	}
}
