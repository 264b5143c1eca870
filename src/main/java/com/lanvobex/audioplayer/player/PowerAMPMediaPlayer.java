package com.lanvobex.audioplayer.player;

import android.content.Context;
import android.content.Intent;

import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayer;

/**
 * Drives the player by starting a service with command intents rather than through a binding. None
 * of these calls reports failure or reads state back.
 */
public class PowerAMPMediaPlayer extends MusicPlayer
{

	//
	// Private.
	//

	private Context m_context;

	public PowerAMPMediaPlayer(Context context)
	{
		m_context = context;
	}
    
    @Override
	public void next()
	{
		// The integer "cmd" extra selects the command. The action string and extra key must match
		// what the receiving service reads. The package makes the intent explicit, as Android 5
		// and later require of service intents.
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 4));
	}

	@Override
	public void previous()
	{
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 5));
	}

	@Override
	public void pause()
	{
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 2));
	}

	@Override
	public void resume()
	{
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 3));
	}

	@Override
	public void start()
	{
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 20));
	}

	@Override
	public void stop()
	{
		m_context.startService(new Intent("com.lanvobex.audioplayer.API_COMMAND").setPackage("com.lanvobex.audioplayer").putExtra("cmd", 14));
	}

	@Override
	public CharSequence getCurrentSongName()
	{
		//FIXME Find how to do that
		return "?" ;
	}

	@Override
	public boolean isStarted() {
		
		//FIXME Find how to do that
		return false ;
	}

	@Override
	public CharSequence getMediaPlayerName() {
		
		return "PowerAMP" ;
	}
}
