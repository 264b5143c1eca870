/*
 * Adapts an IRockOnNextGenService to the MusicPlayer interface by forwarding each command or query
 * to the matching service call. A RemoteException is printed and swallowed, so callers never see
 * it; queries then return null or false.
 */
package org.renlafen.rockon.rockonnggl;

import android.os.RemoteException;

import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayer;

public class MediaPlaybackMediaPlayer extends MusicPlayer {

	/**
	 * Set once by the constructor and used by every forwarding method; if it is null, each call
	 * throws NullPointerException.
	 */
	private IRockOnNextGenService m_MediaPlaybackService;

	
	public MediaPlaybackMediaPlayer(IRockOnNextGenService mediaPlaybackService) {
		super();
		this.m_MediaPlaybackService = mediaPlaybackService;
	}

	@Override
	public void next() {
		try {
			m_MediaPlaybackService.next();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void previous() {
		try {
			m_MediaPlaybackService.prev();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		try {
			m_MediaPlaybackService.pause();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		try {
			m_MediaPlaybackService.play();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing, so isStarted reflects only the service's playing state.
	 */
	@Override
	public void start() {
	}

	@Override
	public void stop() {
		try {
			m_MediaPlaybackService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence getCurrentSongName() {
		try {
			return m_MediaPlaybackService.getTrackName();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after the remote call failed.
		return null;
	}

	@Override
	public CharSequence getMediaPlayerName() {
		return "Default media player";
	}

	@Override
	public boolean isStarted() {
		try {
			return m_MediaPlaybackService.isPlaying();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after the remote call failed, so an unreachable service reports as not
		// playing.
		return false;
	}

}
