/*
 * Stand-in for the market's licence library (not served by any registry), with only the members
 * the app calls. The stand-in checker never asks it anything. See README.md.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
