/*
 * Wraps the system AudioManager to read a stream's current and maximum volume and to set its
 * volume.
 */
package com.welvetec.rockingshortcuts;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtility {

	/**
	 * Static, so every instance uses the manager of the most recently constructed one.
	 */
	private static AudioManager m_audioManager = null;
	
	public AudioUtility(Context context){
		m_audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public int getVolume(int stream){
		return m_audioManager.getStreamVolume(stream);
	}
	
	public int getMaxVolume(int stream){
		return m_audioManager.getStreamMaxVolume(stream);
	}
	
	public void setVolume(int volume, int stream){
		// The flag keeps the change from playing a sound or vibrating.
		int flag = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
		m_audioManager.setStreamVolume(stream, volume,flag);
	}	
}
