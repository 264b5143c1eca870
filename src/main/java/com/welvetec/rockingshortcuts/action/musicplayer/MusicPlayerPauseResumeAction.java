/*
 * Toggles play and pause in the music app chosen in the global settings. Like the other music
 * actions, it connects through a fresh MusicPlayerManager and acts in onServiceConnected. It keeps
 * its toggle state in static fields that every instance shares for the life of the process.
 */
package com.welvetec.rockingshortcuts.action.musicplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerPauseResumeAction extends Action implements ServiceConnection {

    private MusicPlayerManager m_musicPlayer;
    /**
     * True when the player is treated as paused, so the next call resumes it.
     */
    private static boolean m_pause;
    private static boolean m_initPause = false;

    public MusicPlayerPauseResumeAction(Context context) {

        super(context);
    }

    @Override
    public int getDescriptionResource() {

        return R.string.act_mus_pause_resume_description;
    }

    @Override
    public String getSummary(String key) {

        return getString(R.string.act_mus_pause_resume_title);
    }

    @Override
    public void execute(String key) {

        String musicPlayerName = PreferenceManager.getDefaultSharedPreferences(m_context).getString(
                m_context.getString(R.string.key_mus_musicPlayer), "");

        m_musicPlayer = new MusicPlayerManager(m_context, musicPlayerName, this);
        m_musicPlayer.connectMediaPlayer();
    }

    @Override
    public List<Preference> createActionPreferences(String key) {

        List<Preference> lstPreference = new ArrayList<Preference>();

        return lstPreference;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MusicPlayer mp = m_musicPlayer.getMediaPlayer();
        // On the first call, derive the pause state from the player
        if (!m_initPause)
        {
            m_initPause = true;
            // Trace: if the player is playing, isStarted is true and m_pause becomes false, so
            // this call pauses and the flip below sets m_pause to true.
            m_pause = !mp.isStarted();
        }
        if (m_pause)
        {
            mp.resume();
            showToast("Resume");
        }
        else
        {
            mp.pause();
            showToast("Pause");
        }
        // Later calls alternate from this flag without asking the player, so pausing or playing
        // from within the app itself is not seen here.
        m_pause = !m_pause;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
