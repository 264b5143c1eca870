package org.renlafen.rockon.rockonnggl;

interface IRockOnNextGenService {
    boolean isPlaying();
    void stop();
    void pause();
    void play();
    void prev();
    void next();
    String getTrackName();
}
