/*
 * Plays the latest microphone recording, whose path RecorderMicrophoneAction stores under the
 * last-audio preference, through a SoundPool at a per-action playback rate. Loaded files are
 * cached by path in a static map, so each path is loaded into the pool only once. The rate comes
 * from a seek bar built in createActionPreferences and keyed by the action id.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.Preference;

import com.welvetec.preference.SeekBarPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecorderPlayLastAudioRecordAction extends Action
{

    /**
     * At most one stream plays at a time, on the music stream; static, so loaded sounds persist
     * across instances.
     */
    private static SoundPool m_soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
    /**
     * Maps a file path to its SoundPool sound id; entries are never removed.
     */
    private static HashMap<String, Integer> m_lstLoadedFiles = new HashMap<String, Integer>();

    public RecorderPlayLastAudioRecordAction(Context context)
    {
        super(context);
    }

    @Override
    public int getDescriptionResource()
    {
        return R.string.act_rec_play_last_audio_record_description;
    }

    @Override
    public String getSummary(String actionId)
    {
        return getString(R.string.act_rec_play_last_audio_record_title);
    }

    @Override
    protected void execute(String actionId)
    {
        String strFile = getPreferenceString("", R.string.key_last_audio, "");
        int soundId;

        if(m_lstLoadedFiles.containsKey(strFile))
        {
            soundId = m_lstLoadedFiles.get(strFile);
        }
        else
        {
            // load returns at once and decodes in the background; the one-second sleep on the
            // calling thread gives it time before play is called.
            soundId = m_soundPool.load(strFile, 0);
            m_lstLoadedFiles.put(strFile, soundId);

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // Left and right volume 1, priority 0, loop 0 (play once); the rate falls back to 1.0,
        // normal speed.
        m_soundPool.play(soundId, 1, 1, 0, 0, getPreferenceFloat(actionId, R.string.key_rec_play_last_audio_record_rate, 1.0f));
    }

    @Override
    public List<Preference> createActionPreferences(String actionId)
    {
        List<Preference> lstPreference = new ArrayList<Preference>();

        SeekBarPreference seekBar = new SeekBarPreference(m_context, 1.0f, 0.25f, 0.5f, 2.0f);
        seekBar.setKey(actionId + getString(R.string.key_rec_play_last_audio_record_rate));
        seekBar.setTitle(getString(R.string.barRate_title));
        lstPreference.add(seekBar);

        return lstPreference;
    }

}
