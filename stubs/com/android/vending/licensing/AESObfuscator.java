/*
 * Stand-in for the market's licence library (not served by any registry), with only the members
 * the app calls. The stand-in policy stores nothing, so nothing is obfuscated. See README.md.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
