/*
 * Toggles microphone recording. The first execute starts a MediaRecorder writing an AMR-NB 3GPP
 * file into the media folder's Audio directory, and the next execute stops it. The recorder, the
 * recording flag and the current file path are static, so every instance of the action shares one
 * toggle state. On stop, the file path is saved under the last-audio preference, which
 * RecorderPlayLastAudioRecordAction reads to play it back. Per-action start and stop haptic
 * patterns come from list preferences built in createActionPreferences.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecorderMicrophoneAction extends Action
{

    /**
     * Null between recordings; it is created lazily on the next execute and released on stop or on
     * a failed start.
     */
    private static MediaRecorder m_recorder;
    /**
     * True from a successful start until the following stop; it selects the branch in execute.
     */
    private static boolean m_isRecording = false;
    /**
     * Path of the file being written; it is committed to preferences only when recording stops.
     */
    private static String m_file = "";

    public RecorderMicrophoneAction(Context context)
    {
        super(context);
    }

    @Override
    public boolean hapticFeedback()
    {
        // Returns false, and execute calls vibrate itself with the chosen start or stop pattern.
        return false;
    }

    @Override
    public int getDescriptionResource()
    {
        return R.string.act_rec_microphone_description;
    }

    @Override
    public String getSummary(String actionId)
    {
        return getString(R.string.act_rec_microphone_title);
    }

    @Override
    public void execute(String actionId) throws IOException
    {
        // MediaRecorder requires the source, then the format, then the encoder, all before
        // setOutputFile and prepare.
        if (m_recorder == null)
        {
            m_recorder = new MediaRecorder();
            m_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            m_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            m_recorder
                    .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        }

        if (m_isRecording)
        {
            try
            {
                m_recorder.stop();
            } catch (RuntimeException e)
            {
                // Stopped right after start, before any data was written. The recorder is freed
                // all the same.
                e.printStackTrace();
            }
            // reset then release frees the native recorder; nulling the field makes the next start
            // build a new one.
            m_recorder.reset();
            m_recorder.release();
            m_recorder = null;

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(m_context);
            SharedPreferences.Editor e = prefs.edit();
            e.putString(getString(R.string.key_last_audio), m_file);
            // commit writes synchronously, so a play action run right afterwards already sees the
            // new path.
            e.commit();
            showToast("Stop recording");
            vibrate(getPreferenceString(actionId, R.string.key_rec_microphone_haptic_stop, "None"));
        } else
        {
            String strAudioFileName = MessageFormat.format("MIC_{0,date,yyyyMMdd_HHmmss}.3gp", new Date());
            // The folder is read with an empty action id rather than this action's id. Example:
            // folder "/sdcard/RS" gives "/sdcard/RS/Audio/".
            String strMediaFolder = MessageFormat.format("{0}/Audio/", getPreferenceString("", R.string.key_mediaFolder, ""));

            File mediaFolder = new File(strMediaFolder);
            mediaFolder.mkdirs();

            // Example: m_file becomes "/sdcard/RS/Audio/MIC_yyyyMMdd_HHmmss.3gp" with the current
            // time filled in.
            m_file = strMediaFolder + strAudioFileName;
            m_recorder.setOutputFile(m_file);
            try
            {
                m_recorder.prepare();
                m_recorder.start();
            } catch (Exception e)
            {
                // A recorder that failed to prepare or start is dropped, so the next press builds
                // a fresh one.
                m_recorder.release();
                m_recorder = null;
                // Rethrown to the caller, so the toast and vibration below are skipped and the
                // flag flip is not reached.
                throw e;
            }
            showToast("Recording");
            vibrate(getPreferenceString(actionId, R.string.key_rec_microphone_haptic_start, "None"));
        }

        // Flipped only after the branch completes, so a failed start leaves the state unchanged.
        m_isRecording = !m_isRecording;
    }

    @Override
    public List<Preference> createActionPreferences(String actionId)
    {
        List<Preference> lstPreference = new ArrayList<Preference>();

        ListPreference lstHaptic = new SummaryListPreference(m_context);
        lstHaptic.setKey(actionId + getString(R.string.key_rec_microphone_haptic_start));
        lstHaptic.setEntries(R.array.haptic_feedback_title);
        // Entries and values share one array, so the stored value is the displayed title, and
        // execute passes it to vibrate unchanged.
        lstHaptic.setEntryValues(R.array.haptic_feedback_title);
        lstHaptic.setTitle(R.string.lstHapticStart_title);
        // Shows the stored choice, or "None" when none has been picked.
        lstHaptic.setSummary(getPreferenceString(actionId, R.string.key_rec_microphone_haptic_start, "None"));
        lstPreference.add(lstHaptic);

        lstHaptic = new SummaryListPreference(m_context);
        lstHaptic.setKey(actionId + getString(R.string.key_rec_microphone_haptic_stop));
        lstHaptic.setEntries(R.array.haptic_feedback_title);
        lstHaptic.setEntryValues(R.array.haptic_feedback_title);
        lstHaptic.setTitle(R.string.lstHapticStop_title);
        lstHaptic.setSummary(getPreferenceString(actionId, R.string.key_rec_microphone_haptic_stop, "None"));
        lstPreference.add(lstHaptic);

        return lstPreference;
    }

}
