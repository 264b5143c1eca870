/*
 * Tracks screen lock state in the static flag lock, which RockingShortcutsVolumeReceiver reads.
 * While the screen is off, it keeps R.raw.blank playing at zero volume on the music stream,
 * looping without end (loop -1), until the user unlocks.
 */
package com.welvetec.rockingshortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

public class RockingShortcutsLockReceiver extends BroadcastReceiver{
    
    private SoundPool m_soundPool;
    private int m_soundId;
    private int m_streamId;
    
    public static boolean lock;
    
    public RockingShortcutsLockReceiver(Context context) {
	m_soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	m_soundId = m_soundPool.load(context, R.raw.blank, 1);
	
	lock = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	    lock = true;
	    // Stopping the previous stream first keeps only one loop running if screen-off arrives
	    // twice.
	    m_soundPool.stop(m_streamId);
	    m_streamId = m_soundPool.play(m_soundId, 0, 0, 1, -1, 1f);
	}
	if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
	    lock = false;
	    m_soundPool.stop(m_streamId);
	}
    }
    
    public boolean isLock() {
	return lock;
    }
}
