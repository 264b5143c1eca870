/*
 * Turns volume-change broadcasts into key-press counts. Each change is added to the static
 * VARIATION, the volume is put back to its previous level, and a debounced
 * RockingShortcutsActionRunnable is scheduled. Presses within KEY_DOWN_THREAD_DELAY ms therefore
 * add up to one action. The receiver unregisters itself around its own volume resets, and m_ignore
 * skips the next broadcast after each handled press.
 */
package com.welvetec.rockingshortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public class RockingShortcutsVolumeReceiver extends BroadcastReceiver {

    private Handler m_handler = null;

    private AudioUtility m_audioUtility;

    public static int VARIATION = 0;
    public static int CURRENT_STREAM = AudioManager.STREAM_MUSIC;
    public static int KEY_DOWN_THREAD_DELAY = 250;
    private int m_ignoredVariation = 0;
    private int m_ignore = 0;

    private boolean m_mod = true;

    private RockingShortcutsActionRunnable m_runnable;

    public RockingShortcutsVolumeReceiver(Context context) {
	m_audioUtility = new AudioUtility(context);
	m_runnable = new RockingShortcutsActionRunnable(context);
    }

    public void onReceive(Context context, Intent intent) {
	CURRENT_STREAM = intent.getIntExtra(
		"android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
	int volumeStreamPrevValue = intent.getIntExtra(
		"android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
	int volumeStreamValue = intent.getIntExtra(
		"android.media.EXTRA_VOLUME_STREAM_VALUE", -1);

	// A skipped broadcast still restores the volume if it moved. It keeps the delta in
	// m_ignoredVariation so that a later unchanged-value broadcast can count it.
	if (m_ignore > 0) {
	    m_ignore--;

	    if (volumeStreamValue != volumeStreamPrevValue) {
		unregisterVolumeChanged(context);
		m_ignoredVariation = volumeStreamValue - volumeStreamPrevValue;
		m_audioUtility.setVolume(volumeStreamPrevValue,
			CURRENT_STREAM);
		registerVolumeChanged(context);
	    }

	} else {
	    Log.i("Rocking shortcuts", "VOLUME_STREAM_TYPE="
		    + CURRENT_STREAM + " PREV_VOLUME_STREAM_VALUE="
		    + volumeStreamPrevValue + " VOLUME_STREAM_VALUE="
		    + volumeStreamValue);

	    if (volumeStreamValue != volumeStreamPrevValue) {
		VARIATION += volumeStreamValue - volumeStreamPrevValue;
	    } else {
		// When the value did not move, the direction comes from the skipped delta if there is one.
		// Otherwise it is taken as down at 0 or 1 and up above that.
		if (m_ignoredVariation != 0) {
		    VARIATION += m_ignoredVariation;
		} else if (volumeStreamValue == 1 || volumeStreamValue == 0) {
		    VARIATION--;
		} else {
		    VARIATION++;
		}
	    }

	    unregisterVolumeChanged(context);
	    m_audioUtility.setVolume(volumeStreamPrevValue, CURRENT_STREAM);

	    // Each call restarts the delay. Example: three up presses 100 ms apart give VARIATION 3
	    // and one triple-up action 250 ms after the last.
	    executeAction();

	    // While the screen is locked, no broadcast is skipped.
	    if (!RockingShortcutsLockReceiver.lock) {
		if (Build.VERSION.SDK_INT > 10) {
		    m_ignore = 1;
		} else {
		    m_ignore = 1;
		}
	    } else {
		m_ignore = 0;
	    }

	    m_ignoredVariation = 0;
	    registerVolumeChanged(context);
	}
    }

    private void registerVolumeChanged(Context context) {
	context.registerReceiver(this, new IntentFilter(
		"android.media.VOLUME_CHANGED_ACTION"));
    }

    private void unregisterVolumeChanged(Context context) {
	context.unregisterReceiver(this);
    }

    public void executeAction() {
	// The Handler is created on the first call and binds to that thread's looper. Removing the
	// pending runnable before reposting is what turns the delay into a debounce.
	if (m_handler != null) {
	    m_handler.removeCallbacks(m_runnable);
	} else {
	    m_handler = new Handler();
	}

	m_handler.postDelayed(m_runnable, KEY_DOWN_THREAD_DELAY);
    }

}
