/*
 * Forwards MusicPlayer commands to a playback service handed in at construction, one remote call
 * per command, and returns the service's answers to queries. Every RemoteException is printed and
 * dropped, so no failure escapes: commands become no-ops and queries return null or false. Unlike
 * the name query in some players, this one returns a fixed label.
 */
package com.valreVel.androidPlayer;

import android.os.RemoteException;

import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayer;

public class MediaPlaybackMediaPlayer extends MusicPlayer
{

	//
	// Private.
	//

	private IMediaPlaybackService m_MediaPlaybackService;

	public MediaPlaybackMediaPlayer(IMediaPlaybackService mediaPlaybackService)
	{
		m_MediaPlaybackService = mediaPlaybackService;
	}
    
    @Override
	public void next()
	{
		try
		{
			m_MediaPlaybackService.next();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void previous()
	{
		try
		{
			// The service calls this step prev, and resume further down calls play.
			m_MediaPlaybackService.prev();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void pause()
	{
		try
		{
			m_MediaPlaybackService.pause();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void resume()
	{
		try
		{
			m_MediaPlaybackService.play();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void start()
	{
		try
		{
			m_MediaPlaybackService.start();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void stop()
	{
		try
		{
			m_MediaPlaybackService.stop();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence getCurrentSongName()
	{
		try
		{
			return m_MediaPlaybackService.getTrackName();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
		// This point is reached only if getTrackName threw.
		return null;
	}

	@Override
	public CharSequence getMediaPlayerName() {
		
		return "Default media player";
	}

	@Override
	public boolean isStarted() {
		
		try
		{
			// The result is the service's playing state, so a paused track reports false.
			return m_MediaPlaybackService.isPlaying();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return false ;
	}
}
