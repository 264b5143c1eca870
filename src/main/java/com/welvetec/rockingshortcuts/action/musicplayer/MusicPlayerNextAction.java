/*
 * Skips to the next track in the music app chosen in the global settings. execute builds a fresh
 * MusicPlayerManager and starts the connection. The skip and a toast with the new song name happen
 * later, in onServiceConnected, once the manager has its adapter.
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

public class MusicPlayerNextAction extends Action implements ServiceConnection {

    private MusicPlayerManager m_musicPlayer;

    public MusicPlayerNextAction(Context context) {

        super(context);
    }

    @Override
    public int getDescriptionResource() {

        return R.string.act_mus_next_description;
    }

    @Override
    public String getSummary(String key) {

        return getString(R.string.act_mus_next_title);
    }

    @Override
    public void execute(String key) {

        // The player name comes from the default shared preferences, not from the action key, so
        // every shortcut using this action controls the same app.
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
        mp.next();
        // MessageFormat inserts the song name through toString, and a null name appears as the
        // text null.
        showToast(MessageFormat.format("Next : {0}", mp.getCurrentSongName()));
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
	}
}
