/*
 * Plays an audio file from the device's media library, picked per action key, with options to loop
 * it and to let a second run stop it. createActionPreferences lists every external audio entry by
 * display name, with its file path as the value, plus two checkboxes. execute reads these back,
 * optionally stops and releases the players it started earlier, and starts a new MediaPlayer. That
 * player goes into a static list shared by all instances.
 */
package com.welvetec.rockingshortcuts.action.musicplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerPlaySoundAction extends Action {

    /**
     * Holds players started by execute and not yet released. It is emptied only in the stop
     * branch, so with stop unchecked every run adds another entry.
     */
    private static List<MediaPlayer> m_mediaPlayers = new ArrayList<MediaPlayer> ();

    public MusicPlayerPlaySoundAction(Context context) {

        super(context);
    }

    @Override
    public int getDescriptionResource() {

        return R.string.act_mus_playsound_description;
    }

    @Override
    public String getSummary(String key) {

        return getString(R.string.act_mus_playsound_title) + " : " +
                getPreferenceString(key, R.string.key_mus_sound, "");
    }

    @Override
    public void execute(String key) {

        String filename = getPreferenceString(key, R.string.key_mus_sound, "");
        // Both defaults are true, matching the checkbox defaults, so an action that was never
        // configured stops and loops.
        boolean stop = getPreferenceBoolean(key, R.string.key_mus_sound_stop, true);
        boolean loop = getPreferenceBoolean(key, R.string.key_mus_sound_loop, true);

        try {
            // With stop on, repeated runs toggle: the first run finds nothing playing and starts
            // the sound, and the second finds it playing, stops and releases it, then returns
            // without starting another.
            if (stop) {
                boolean stopped = false;
                for (MediaPlayer mediaplayer : m_mediaPlayers) {
                    if (mediaplayer.isPlaying()) {
                        mediaplayer.stop();
                        stopped = true;
                    }
                    // Every tracked player is released, finished ones included, because the list
                    // is cleared right after.
                    mediaplayer.release();
                }
                m_mediaPlayers.clear();
                if (stopped) return;
            }

            MediaPlayer mediaplayer = new MediaPlayer();
            // prepare runs synchronously. An empty or missing path fails here: the player is
            // released, the error printed by the catch, and nothing plays.
            try {
                mediaplayer.setDataSource(filename);
                mediaplayer.setLooping(loop);
                mediaplayer.prepare();
                mediaplayer.start();
            } catch (Exception ex) {
                mediaplayer.release();
                // Rethrowing skips the add below, so the list only holds players that actually
                // started.
                throw ex;
            }
            m_mediaPlayers.add(mediaplayer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Preference> createActionPreferences(String key) {

        final List<Preference> lstPreference = new ArrayList<Preference>();

        String columns[] = new String [] { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE };

        ContentResolver cr = m_context.getContentResolver();

        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

        int count = cursor.getCount();

        // Parallel arrays filled by cursor position, so musicName[i] is the label shown for the
        // path in musicData[i].
        final String[] musicName = new String[count];
        final String[] musicData = new String[count];

        int colIndex;

        for (int i = 0; i < count; i++) {

            cursor.moveToPosition(i);
            colIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            musicName[i] = cursor.getString(colIndex);

            colIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            musicData[i] = cursor.getString(colIndex);
        }
        cursor.close();

        final ListPreference lst = new ListPreference(m_context);
        lst.setTitle(R.string.lstSound_title);
        lst.setEntries(musicName);
        lst.setEntryValues(musicData);

        lst.setKey(key + m_context.getString(R.string.key_mus_sound));
        String filename = getPreferenceString(key, R.string.key_mus_sound, "");
        // findIndexOfValue gives -1 when the stored path is not in the current list, such as the
        // empty default or a removed file; the summary is then left unset.
        int index = lst.findIndexOfValue(filename);
        if (index >= 0)
            lst.setSummary(musicName[index]);
        
        lst.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // newValue is the chosen path, and its index in the entry values maps it back to
                // the display name.
                lst.setSummary(musicName[lst.findIndexOfValue(newValue.toString())]);
                return true;
            }
        });

        lstPreference.add(lst);

        final CheckBoxPreference chkSoundStop = new CheckBoxPreference(m_context);
        chkSoundStop.setDefaultValue(true);
        chkSoundStop.setKey(key + getString(R.string.key_mus_sound_stop));
        chkSoundStop.setTitle(R.string.chkSoundStop_title);
        chkSoundStop.setSummary(R.string.chkSoundStop_summary);
        lstPreference.add(chkSoundStop);

        CheckBoxPreference chkSoundLoop = new CheckBoxPreference(m_context);
        chkSoundLoop.setDefaultValue(true);
        chkSoundLoop.setKey(key + getString(R.string.key_mus_sound_loop));
        chkSoundLoop.setTitle(R.string.chkSoundLoop_title);
        chkSoundLoop.setSummary(R.string.chkSoundLoop_summary);
        lstPreference.add(chkSoundLoop);
  
        return lstPreference;
    }
}
