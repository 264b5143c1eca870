/*
 * Connects to the music app named in settings and exposes it as a MusicPlayer. connectMediaPlayer
 * matches the name against string resources and binds to that app's playback service. When the
 * system reports the connection, onServiceConnected wraps the binder in the adapter chosen by the
 * service class name, then forwards the event to the caller's ServiceConnection. Callers must wait
 * for that forwarded callback before calling getMediaPlayer, which returns null before a
 * connection and after a disconnect. One player has no service to bind; it is created and reported
 * at once.
 */
package com.welvetec.rockingshortcuts.action.musicplayer;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.music.IMediaPlaybackService;
import com.google.android.music.MediaPlaybackMediaPlayer;
import com.lanvobex.audioplayer.player.PowerAMPMediaPlayer;
import com.welvetec.rockingshortcuts.R;

import org.renlafen.rockon.rockonnggl.IRockOnNextGenService;

import java.util.List;

public class MusicPlayerManager implements ServiceConnection {

    /**
     * Adapter for the connected app: set in onServiceConnected, or directly for the player without
     * a service, and cleared on disconnect.
     */
    private MusicPlayer m_mediaPlayer;
    private Context m_context;
    private String m_name;
    /**
     * The caller is notified after m_mediaPlayer is set, so it can call getMediaPlayer inside its
     * own callback.
     */
    ServiceConnection m_serviceConnection;

    public MusicPlayerManager(Context context, String name, ServiceConnection serviceConnection) {

        m_context = context;
        m_name = name;
        m_serviceConnection = serviceConnection;
    }

    public void connectMediaPlayer() {
        // Flags of 0 omit BIND_AUTO_CREATE, so binding does not start the player's service, and
        // the callback arrives only once that service is running. A name that matches no branch
        // binds nothing, and the caller is never called back.
        if (m_name.equals(m_context.getString(R.string.mp_music)))
        {
            Intent i = new Intent();
            i.setClassName("com.google.android.music", "com.android.music.MusicPlaybackService");
            m_context.bindService(i, this, 0);
        }
        // This test begins a separate if/else-if chain from the one above, so it is evaluated even
        // when the first branch matched.
        if (m_name.equals(m_context.getString(R.string.mp_music2)))
        {
            Intent i = new Intent();
            i.setClassName("com.android.music", "com.android.music.MediaPlaybackService");
            m_context.bindService(i, this, 0);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_poweramp)))
        {
            m_mediaPlayer = new PowerAMPMediaPlayer(m_context);
            // Called synchronously with a null component and binder, going straight to the caller
            // rather than through this class's onServiceConnected, because the adapter already
            // exists.
            m_serviceConnection.onServiceConnected(null, null);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_valrevel)))
        {
            Intent i = new Intent();
            i.setClassName("com.valreVel.androidPlayer", "com.valreVel.androidPlayer.MediaPlaybackService");
            m_context.bindService(i, this, 0);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_cubed)))
        {
            Intent i = new Intent();
            i.setClassName("org.renlafen.rockon.rockonnggl", "org.renlafen.rockon.rockonnggl.RockOnNextGenService");
            m_context.bindService(i, this, 0);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_playerpro)))
        {
            Intent i = new Intent();
            i.setClassName("com.lorvirel.playerpro", "com.lorvirel.playerpro.MediaPlaybackService");
            m_context.bindService(i, this, 0);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_miuimusic)))
        {
            Intent i = new Intent();
            i.setClassName("com.miui.player", "com.miui.player.MediaPlaybackService");
            m_context.bindService(i, this, 0);
        }
        else if (m_name.equals(m_context.getString(R.string.mp_htc)))
        {
            Intent i = new Intent();
            i.setClassName("com.htc.music", "com.htc.music.MediaPlaybackService");
            m_context.bindService(i, this, 0);
        }
        // DEBUG
        {
            // Logs the class and package name of up to 100 running services under a fixed tag; it
            // does not affect which player is bound.
            ActivityManager manager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo i : list)
            {
                Log.i("Rocking Shortcuts", (i.service.getClassName() + " : " + i.service.getPackageName()));
            }
        }
    }

    public MusicPlayer getMediaPlayer() {

        return m_mediaPlayer;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Chooses the adapter by the bound service's class name, and two class names share one
        // adapter type. The ifs are independent and none resets the field, so an unmatched class
        // leaves m_mediaPlayer as it was (null for a new manager), while the caller is still
        // notified.
        if (componentName.getClassName().equals("com.android.music.MusicPlaybackService")
                || componentName.getClassName().equals("com.android.music.MediaPlaybackService"))
            m_mediaPlayer = new MediaPlaybackMediaPlayer(IMediaPlaybackService.Stub.asInterface(iBinder));

        if (componentName.getClassName().equals("com.valreVel.androidPlayer.MediaPlaybackService"))
            m_mediaPlayer = new com.valreVel.androidPlayer.MediaPlaybackMediaPlayer(com.valreVel.androidPlayer.IMediaPlaybackService.Stub.asInterface(iBinder));

        if (componentName.getClassName().equals("org.renlafen.rockon.rockonnggl.RockOnNextGenService"))
            m_mediaPlayer = new org.renlafen.rockon.rockonnggl.MediaPlaybackMediaPlayer(IRockOnNextGenService.Stub.asInterface(iBinder));

        if (componentName.getClassName().equals("com.lorvirel.playerpro.MediaPlaybackService"))
            m_mediaPlayer = new com.lorvirel.playerpro.MediaPlaybackMediaPlayer(com.lorvirel.playerpro.IMediaPlaybackService.Stub.asInterface(iBinder));

        if (componentName.getClassName().equals("com.miui.player.MediaPlaybackService"))
            m_mediaPlayer = new com.miui.player.MediaPlaybackMediaPlayer(com.miui.player.IMediaPlaybackService.Stub.asInterface(iBinder));

        if (componentName.getClassName().equals("com.htc.music.MediaPlaybackService"))
            m_mediaPlayer = new com.htc.music.MediaPlaybackMediaPlayer(com.htc.music.IMediaPlaybackService.Stub.asInterface(iBinder));

        m_serviceConnection.onServiceConnected(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The adapter is cleared before the caller is notified, so getMediaPlayer returns null
        // inside the caller's onServiceDisconnected.
        m_mediaPlayer = null;
        m_serviceConnection.onServiceDisconnected(componentName);
    }
}
