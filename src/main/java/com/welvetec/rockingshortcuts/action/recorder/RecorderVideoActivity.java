/*
 * Records video with microphone audio to a timestamped 3GPP file in the media folder's Video
 * directory, showing the camera preview full screen in landscape. surfaceCreated configures a new
 * MediaRecorder and its output file, and surfaceChanged attaches the preview and starts recording.
 * stop, called by RecorderVideoAction or on surface loss, ends the recording, closes the screen
 * and saves the file path as the last video. All fields are static, including the running
 * instance, so the static stop can reach the activity that is recording.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.welvetec.rockingshortcuts.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

public class RecorderVideoActivity extends Activity implements
        SurfaceHolder.Callback
{

    private static SurfaceView m_surfaceView;
    private static MediaRecorder m_recorder;
    /**
     * Read by RecorderVideoAction to choose between starting and stopping; set only after start
     * succeeds and cleared in stop.
     */
    public static boolean isRecording = false;
    private static RecorderVideoActivity m_recorderVideoActivity;
    private static String m_file;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recorder_video_activity);

        // Kept so the static stop can finish this instance and read its resources and preferences.
        m_recorderVideoActivity = this;
        m_surfaceView = (SurfaceView) findViewById(R.id.surface);
        m_surfaceView.setKeepScreenOn(true);
        SurfaceHolder surfaceHolder = m_surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
        try
        {
            // surfaceChanged can fire more than once for one surface; the flag keeps prepare and
            // start from running again on a started recorder.
            if (!isRecording)
            {
                m_recorder.setPreviewDisplay(holder.getSurface());
                m_recorder.prepare();
                m_recorder.start();
                isRecording = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Nothing records: the recorder is freed and the screen closed.
            m_recorder.release();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Initialize the video recorder
        m_recorder = new MediaRecorder();
        // MediaRecorder requires sources before the output format, and the format before encoders
        // and frame rate.
        m_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        m_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        m_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        m_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        m_recorder.setVideoFrameRate(30);

        String strVideoFileName = MessageFormat.format("VID_{0,date,yyyyMMdd_HHmmss}.3gp", new Date());
        // Example: media folder "/sdcard/RS" gives "/sdcard/RS/Video/", and the file becomes
        // "VID_" plus the current time, ending in ".3gp".
        String strMediaFolder = MessageFormat.format("{0}/Video/", PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.key_mediaFolder), ""));

        File mediaFolder = new File(strMediaFolder);
        mediaFolder.mkdirs();

        // m_file holds the same path passed to setOutputFile, so stop can save it.
        m_file = strMediaFolder + strVideoFileName;
        m_recorder.setOutputFile(strMediaFolder + strVideoFileName);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Leaving the screen, or turning it off, ends the recording with its surface.
        stop();
    }

    public static void stop()
    {
        // The flag makes repeated calls do nothing: when finish later tears down the surface,
        // surfaceDestroyed calls stop again and finds isRecording already false.
        if (isRecording)
        {
            try
            {
                m_recorder.stop();
            } catch (RuntimeException e)
            {
                // Stopped right after start, before any data was written. The recorder is freed
                // and the screen closed all the same.
                e.printStackTrace();
            }
            m_recorder.release();
            m_recorderVideoActivity.finish();
            isRecording = false;

            Resources r = m_recorderVideoActivity.getResources();
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(m_recorderVideoActivity);
            SharedPreferences.Editor e = prefs.edit();
            e.putString(r.getString(R.string.key_last_video), m_file);
            // commit writes synchronously, so RecorderVideoAction's play counterpart can read the
            // new path right away.
            e.commit();
        }
    }

}
