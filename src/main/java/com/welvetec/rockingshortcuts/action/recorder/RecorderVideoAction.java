/*
 * Toggles video recording. While RecorderVideoActivity is not recording, execute starts that
 * activity, which records; otherwise it calls the activity's static stop. When the per-action
 * make-sound option is off, the system stream is muted around either step and unmuted one second
 * later. The start and stop haptic patterns and the sound option come from preferences built in
 * createActionPreferences and keyed by the action id.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class RecorderVideoAction extends Action
{

    public RecorderVideoAction(Context context)
    {
        super(context);
    }

    @Override
    public boolean hapticFeedback()
    {
        // Returns false, because execute vibrates with its own start or stop pattern instead.
        return false;
    }

    @Override
    public int getDescriptionResource()
    {
        return R.string.act_rec_video_description;
    }

    @Override
    public String getSummary(String actionId)
    {
        return getString(R.string.act_rec_video_title);
    }

    @Override
    public void execute(String actionId)
    {
        boolean makeSound = getPreferenceBoolean(actionId, R.string.key_rec_video_make_sound, false);
        final AudioManager audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
        if (!makeSound)
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        // isRecording only turns true once the activity's surface is ready and the recorder has
        // started, so a second press before that takes this start branch again.
        if (!RecorderVideoActivity.isRecording)
        {
            Intent intent = new Intent(m_context, RecorderVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_context.startActivity(intent);

            vibrate(getPreferenceString(actionId, R.string.key_rec_video_haptic_start, "None"));
            // Shown as soon as the activity is launched, before recording has actually begun.
            showToast("Recording.");
        }
        else
        {
            RecorderVideoActivity.stop();
            vibrate(getPreferenceString(actionId, R.string.key_rec_video_haptic_stop, "None"));
            showToast("Stop recording");
        }

        // Example: with make-sound off, the stream is muted at the top of execute and unmuted 1000
        // ms later, whichever branch ran.
        if (!makeSound)
        {
            // Unmute the system stream after a one second delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                }
            }, 1000);
        }
    }

    @Override
    public List<Preference> createActionPreferences(String actionId)
    {
        List<Preference> lstPreference = new ArrayList<Preference>();

        ListPreference lstHaptic = new SummaryListPreference(m_context);
        lstHaptic.setKey(actionId + getString(R.string.key_rec_video_haptic_start));
        lstHaptic.setEntries(R.array.haptic_feedback_title);
        lstHaptic.setEntryValues(R.array.haptic_feedback_title);
        lstHaptic.setTitle(R.string.lstHapticStart_title);
        // Shows the stored pattern, or "None" when nothing has been chosen yet.
        lstHaptic.setSummary(getPreferenceString(actionId, R.string.key_rec_video_haptic_start, "None"));
        lstPreference.add(lstHaptic);

        lstHaptic = new SummaryListPreference(m_context);
        lstHaptic.setKey(actionId + getString(R.string.key_rec_video_haptic_stop));
        lstHaptic.setEntries(R.array.haptic_feedback_title);
        lstHaptic.setEntryValues(R.array.haptic_feedback_title);
        lstHaptic.setTitle(R.string.lstHapticStop_title);
        lstHaptic.setSummary(getPreferenceString(actionId, R.string.key_rec_video_haptic_stop, "None"));
        lstPreference.add(lstHaptic);

        CheckBoxPreference chkMakeSound = new CheckBoxPreference(m_context);
        // Default false matches the fallback read in execute, so an unset box keeps the system
        // stream muted.
        chkMakeSound.setDefaultValue(false);
        chkMakeSound.setKey(actionId + getString(R.string.key_rec_video_make_sound));
        chkMakeSound.setTitle(R.string.chkMakeSound_title);
        chkMakeSound.setSummary(R.string.chkMakeSound_summary);
        lstPreference.add(chkMakeSound);

        return lstPreference;
    }

}
