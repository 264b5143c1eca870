/*
 * Returns to the previous track in the music app chosen in the global settings. execute creates a
 * new MusicPlayerManager and starts the connection. The track change and a toast with the
 * resulting song name happen in onServiceConnected, once the manager has set its adapter.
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerPreviousAction extends Action implements ServiceConnection {

    private MusicPlayerManager m_musicPlayer;

    public MusicPlayerPreviousAction(Context context) {

        super(context);
    }

    @Override
    public int getDescriptionResource() {

        return R.string.act_mus_previous_description;
    }

    @Override
    public String getSummary(String key) {

        return getString(R.string.act_mus_previous_title);
    }

    @Override
    public void execute(String key) {

        // Read from the default shared preferences rather than per action key, so all shortcuts
        // with this action share one player choice.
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
        // Relies on the manager assigning the adapter before forwarding this callback; if no
        // adapter matched the service class, mp is null here.
        MusicPlayer mp = m_musicPlayer.getMediaPlayer();
        mp.previous();
        showToast(MessageFormat.format("Previous : {0}", mp.getCurrentSongName()));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
