/*
 * Takes one photo with the camera behind a full-screen landscape surface and saves it as a
 * timestamped JPEG in the media folder's Pictures directory. A shot starts when the surface is
 * created or, for an activity already running, when a new intent arrives. Both paths check the
 * static PICTURE_TAKEN flag, which RecorderCameraAction clears and takePicture sets, so a launch
 * yields at most one shot. The static Camera is opened on demand and released after saving when
 * the photo is not to stay on screen, or else in onDestroy. When sound is off, the system stream
 * is muted before the shot and unmuted from the picture callback.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.RockingShortcutsLockReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

public class RecorderCameraActivity extends Activity implements SurfaceHolder.Callback
{
    private SurfaceView m_surfaceView;
    /**
     * Static, so the handle outlives a single instance; the post-save runnable and onDestroy are
     * the places that release it and set it to null.
     */
    private static Camera m_camera;
    private boolean m_makeSound;
    private boolean m_showPhoto;
    /**
     * Starts true, so an activity started without RecorderCameraAction.execute having cleared it
     * finishes without taking a picture.
     */
    public static boolean PICTURE_TAKEN = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recorder_video_activity);

        m_surfaceView = (SurfaceView) findViewById(R.id.surface);
        m_surfaceView.setKeepScreenOn(true);
        // The fallbacks here are both true, so an intent without these extras plays the sound and
        // keeps the photo on screen.
        m_makeSound = getIntent().getBooleanExtra(getString(R.string.key_rec_camera_make_sound), true);
        m_showPhoto = getIntent().getBooleanExtra(getString(R.string.key_rec_camera_show), true);
        SurfaceHolder surfaceHolder = m_surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // When RockingShortcutsLockReceiver.lock is set, no callback is registered and the picture
        // path runs straight from onCreate instead of waiting for the surface.
        if (!RockingShortcutsLockReceiver.lock)
            surfaceHolder.addCallback(this);
        else
            surfaceCreated(surfaceHolder);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
    int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A surface created after the shot, with the flag already true, closes the activity
        // instead of shooting again.
        if (!PICTURE_TAKEN)
            takePicture();
        else
            finish();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, so the two settings below come from
        // this launch rather than the first one.
        setIntent(intent);
        m_makeSound = getIntent().getBooleanExtra(getString(R.string.key_rec_camera_make_sound), true);
        m_showPhoto = getIntent().getBooleanExtra(getString(R.string.key_rec_camera_show), true);
        // Unlike surfaceCreated, a repeat intent with the flag already set leaves the activity
        // open.
        if (!PICTURE_TAKEN)
            takePicture();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null check covers the case where the post-save runnable has already released the
        // camera.
        if (m_camera != null)
        {
            m_camera.release();
            m_camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Losing the surface ends the screen; onDestroy then frees the camera if it is still held.
        finish();
    }

    public void takePicture()
    {
        // Set first, so a surface or intent callback arriving while this shot is in progress does
        // not start another.
        PICTURE_TAKEN = true;
        final Handler handler = new Handler();

        if (m_camera == null)
        {
            // Camera.open() with no id opens the first back-facing camera.
            m_camera = Camera.open();
        }
        try
        {
            m_camera.setPreviewDisplay(m_surfaceView.getHolder());
        } catch (IOException e)
        {
            e.printStackTrace();
            // Without a display there is nothing to take the picture from: the screen closes, and
            // onDestroy releases the camera.
            finish();
            return;
        }
        // takePicture requires a running preview, so this must come before the shot.
        m_camera.startPreview();
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Muted before the shot; the runnable posted from the picture callback unmutes it.
        if (!m_makeSound)
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        // Only the JPEG callback is supplied, so data below holds the compressed JPEG bytes.
        m_camera.takePicture(null, null, new Camera.PictureCallback()
        {

            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                try
                {
                    // Example: media folder "/sdcard/RS" gives the directory
                    // "/sdcard/RS/Pictures/".
                    String strImagesPath = MessageFormat.format(
                            "{0}/Pictures/",
                            PreferenceManager
                                    .getDefaultSharedPreferences(RecorderCameraActivity.this)
                                    .getString(getString(R.string.key_mediaFolder), ""));
                    // Uses the current local time to second precision, so two shots within the
                    // same second get the same file name.
                    String strImageFileName = MessageFormat.format(
                            "IMG_{0,date,yyyyMMdd_HHmmss}.jpg", new Date());
                    String strFullName = strImagesPath + strImageFileName;

                    File mediaFolder = new File(strImagesPath);
                    // The result of mkdirs is not checked; if the folder cannot be made, the
                    // FileOutputStream below throws and the error is only logged.
                    mediaFolder.mkdirs();

                    FileOutputStream fos = new FileOutputStream(strFullName);
                    try
                    {
                        fos.write(data);
                        fos.flush();
                    } finally
                    {
                        // Closed in finally, so the stream is released even when the write fails.
                        fos.close();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The handler was created on the thread that called takePicture, so the unmute,
                // release and finish run there rather than on the callback's thread.
                handler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Restore the sound
                        if (!m_makeSound)
                            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);

                        // The photo is not to be shown, so release the camera and close
                        if (!m_showPhoto)
                        {
                            // When the photo is kept on screen, this branch is skipped and the
                            // camera stays held until onDestroy.
                            m_camera.release();
                            m_camera = null;

                            RecorderCameraActivity.this.finish();
                        }
                    }
                });
            }
        });
    }
}
