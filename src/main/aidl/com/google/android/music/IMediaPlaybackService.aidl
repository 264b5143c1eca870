package com.google.android.music;

interface IMediaPlaybackService {
    boolean isPlaying();
    void start();
    void stop();
    void pause();
    void play();
    void prev();
    void next();
    String getTrackName();
}
