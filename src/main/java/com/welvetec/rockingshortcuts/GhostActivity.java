/*
 * An activity that closes itself on its first touch event.
 */
package com.welvetec.rockingshortcuts;

import android.app.Activity;
import android.view.MotionEvent;

public class GhostActivity extends Activity {
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return super.onTouchEvent(event);
	}
	
}
