/*
 * Common playback controls and status queries for one external music app; MusicPlayerManager picks
 * the concrete adapter, and the music actions call only these methods.
 */
package com.welvetec.rockingshortcuts.action.musicplayer;

public abstract class MusicPlayer {

    public abstract void start();
    public abstract void pause();
    public abstract void stop();
    public abstract void resume();
    public abstract void next();
    public abstract void previous();
    public abstract boolean isStarted();
    public abstract CharSequence getCurrentSongName();
    public abstract CharSequence getMediaPlayerName();
}
