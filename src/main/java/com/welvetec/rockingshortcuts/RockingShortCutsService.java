/*
 * A long-running service that listens for unlock, screen-off and volume-change broadcasts while it
 * keeps itself in the foreground. onCreate registers both receivers and starts the foreground
 * notification, and onDestroy unregisters them. The public methods let other code unregister and
 * register the volume receiver again. The static flag tells other code whether the service is
 * alive.
 */
package com.welvetec.rockingshortcuts;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class RockingShortCutsService extends Service {

	/**
	 * Static, so isRunning can answer without a service instance. It is set in onCreate and
	 * cleared in onDestroy.
	 */
	private static boolean m_serviceRunning = false;

	private RockingShortcutsLockReceiver m_lockReceiver;

	private RockingShortcutsVolumeReceiver m_volumeReceiver;

	private final int	ID_NOTIFICATION			= 1;

	public RockingShortCutsService() {
	}

	@Override
	public void onCreate() {
		m_serviceRunning = true;
		
		m_lockReceiver = new RockingShortcutsLockReceiver(this);
		m_volumeReceiver = new RockingShortcutsVolumeReceiver(this);
		// One lock receiver instance handles both user-present (unlock) and screen-off broadcasts.
		registerReceiver(m_lockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
		registerReceiver(m_lockReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		registerReceiver(m_volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
		
		startActivityNotification();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(m_lockReceiver);
		unregisterReceiver(m_volumeReceiver);
		
		m_serviceRunning = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startActivityNotification() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The notification bar is shown unless the setting is stored as false; it defaults to
		// true.
		boolean notificationBar = preferences.getBoolean(getString(R.string.key_notificationBar),
				true);

		if (notificationBar == false) {
			// With the bar turned off, an empty Notification is still passed to startForeground,
			// so the service runs in the foreground either way.
			Notification notification = new Notification();
			startForeground(ID_NOTIFICATION, notification);
		} else {
			int icon = R.drawable.icon_status;
			CharSequence tickerText = getText(R.string.notification_ticker);
			long when = System.currentTimeMillis();

			Context context = getApplicationContext();
			CharSequence contentTitle = getText(R.string.notification_title);
			CharSequence contentText = getText(R.string.notification_text);
			Intent notificationIntent = new Intent(this, RockingShortCutsPreferenceActivity.class);

			// Tapping the notification opens the preference activity.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			Notification notification = new Notification(icon, tickerText, when);
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			startForeground(ID_NOTIFICATION, notification);
		}
	}

	public void registerVolumeReceiver() {
		registerReceiver(m_volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
	}
	
	public void unregisterVolumeReceiver() {
		unregisterReceiver(m_volumeReceiver);
	}
	
	public static boolean isRunning() {
		return m_serviceRunning;
	}
	
}
