/*
 * Drives the running service through the broadcasts the platform sends when the music volume
 * changes, the screen turns off and the user unlocks. Each test starts from the defaults the
 * settings screen writes and a freshly started service. stopService destroys the service if it is
 * still running and resets static state in the receivers and the activity, because those statics
 * outlive a test. A press arrives as a volume-change broadcast plus its echo. The receiver undoes
 * the change and counts the press in VARIATION. After KEY_DOWN_THREAD_DELAY of looper time it runs
 * the action mapped to that count and direction in the current configuration, then vibrates the
 * matching haptic pattern.
 */
package com.welvetec.rockingshortcuts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VolumeKeysTest {

	/**
	 * Controller of the service started before each test; some tests destroy it and build another.
	 */
	private ServiceController<RockingShortCutsService> m_service;
	private AudioManager m_audio;
	private Vibrator m_vibrator;

	@Before
	public void startService() throws Exception {
		// The settings screen writes the defaults, then the service starts.
		SettingsScreenTest.openScreen(false);
		// The service is created after the screen has written the defaults, so it starts with
		// every setting present.
		m_service = Robolectric.buildService(RockingShortCutsService.class).create().startCommand(0, 1);
		m_audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		m_vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@After
	public void stopService() {
		// Some tests already destroy the service, so it is destroyed here only if it still runs.
		if (RockingShortCutsService.isRunning()) {
			m_service.destroy();
		}
		RockingShortcutsLockReceiver.lock = false;
		RockingShortcutsVolumeReceiver.VARIATION = 0;
		RockingShortCutsPreferenceActivity.LITE_VERSION = false;
	}

	/** The system's broadcast for a volume change of the music stream. */
	static void volumeChanged(int previous, int value) {
		// The action string and extra keys are those of the platform's volume-changed broadcast,
		// always for the music stream here.
		Intent intent = new Intent("android.media.VOLUME_CHANGED_ACTION")
				.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
				.putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", previous)
				.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", value);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling lets every registered receiver handle the broadcast before the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A press as the system reports it: the change, then its echo. Each is undone, so the volume
	 * stays where it was.
	 */
	private void press(int step) {
		// After the first broadcast the volume must be back where it was; after the echo VARIATION
		// must be unchanged, so a press counts once however many broadcasts carry it.
		int volume = m_audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeChanged(volume, volume + step);
		assertEquals(volume, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		int variation = RockingShortcutsVolumeReceiver.VARIATION;
		volumeChanged(volume, volume + step);
		assertEquals(variation, RockingShortcutsVolumeReceiver.VARIATION);
		assertEquals(volume, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	static void afterDelay() {
		// Advances the looper clock by the receiver's current delay, so the pending action runs
		// and VARIATION is reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RockingShortcutsVolumeReceiver.KEY_DOWN_THREAD_DELAY));
	}

	@Test
	public void serviceRegistersReceiversAndShowsNotification() {
		Application application = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(application).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowOf(application).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
		assertTrue(shadowOf(application).hasReceiverForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")));

		Notification notification = shadowOf(m_service.get()).getLastForegroundNotification();
		assertEquals(R.drawable.icon_status, notification.icon);
		assertEquals("Rocking Shortcuts is running.", notification.tickerText.toString());
		assertEquals("Rocking Shortcuts", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("The volume keys run your shortcuts.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(RockingShortCutsPreferenceActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		m_service.destroy();
		assertFalse(RockingShortCutsService.isRunning());
		assertFalse(shadowOf(application).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertFalse(shadowOf(application).hasReceiverForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")));
	}

	@Test
	public void notificationBarOffGivesEmptyNotification() {
		m_service.destroy();
		SettingsScreenTest.preferences().edit().putBoolean("NOTIFICATION_BAR", false).commit();
		m_service = Robolectric.buildService(RockingShortCutsService.class).create();

		Notification notification = shadowOf(m_service.get()).getLastForegroundNotification();
		assertEquals(0, notification.icon);
		assertEquals(null, notification.tickerText);
	}

	@Test
	public void onePressUpRaisesVolumeThroughVolumeAction() {
		// From volume 5, one press up counts 1, and after the delay the default 1UP Volume action
		// with step +1 leaves the volume at 6.
		m_audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		press(+1);
		assertEquals(1, RockingShortcutsVolumeReceiver.VARIATION);

		afterDelay();
		assertEquals(0, RockingShortcutsVolumeReceiver.VARIATION);
		assertEquals(6, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pressAtLimitCountsInGuessedDirection() {
		// A broadcast without change at the top, 15 to 15, is counted as up (VARIATION 1); at the
		// bottom, 0 to 0, it is counted as down, bringing VARIATION back to 0.
		volumeChanged(15, 15);
		assertEquals(1, RockingShortcutsVolumeReceiver.VARIATION);
		volumeChanged(15, 15);
		volumeChanged(0, 0);
		assertEquals(0, RockingShortcutsVolumeReceiver.VARIATION);
		volumeChanged(0, 0);

		// The step its echo carried gives the direction of a following press without change.
		volumeChanged(3, 2);
		volumeChanged(3, 2);
		volumeChanged(3, 3);
		assertEquals(-2, RockingShortcutsVolumeReceiver.VARIATION);
		// Lets the pending action run so that it does not fire during a later test.
		afterDelay();
	}

	@Test
	public void unmappedCountsRunNothingAction() {
		// A_HAPTIC is the pattern played for press counts that map to no trigger: "High x1" gives
		// 0 then 200, "Low x1" gives 0 then 50.
		SettingsScreenTest.preferences().edit().putString("A_HAPTIC", "High x1").commit();
		m_audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		// Four presses map to no trigger.
		for (int i = 0; i < 4; i++) {
			press(+1);
		}
		afterDelay();
		assertArrayEquals(new long[] { 0, 200 }, shadowOf(m_vibrator).getPattern());
		assertEquals(5, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The lite build maps single presses only.
		RockingShortCutsPreferenceActivity.LITE_VERSION = true;
		SettingsScreenTest.preferences().edit().putString("A_HAPTIC", "Low x1").commit();
		press(+1);
		press(+1);
		afterDelay();
		assertArrayEquals(new long[] { 0, 50 }, shadowOf(m_vibrator).getPattern());
		assertEquals(5, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(+1);
		afterDelay();
		assertEquals(6, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void screenLockLoopsSilenceAndCountsEveryBroadcast() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Screen off sets the lock flag and plays the blank sound in an endless loop (loop -1) at
		// volume zero.
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(RockingShortcutsLockReceiver.lock);
		ShadowSoundPool.Playback silence = shadowOf(lockSoundPool()).getResourcePlaybacks(R.raw.blank).get(0);
		assertEquals(0f, silence.leftVolume, 0);
		assertEquals(-1, silence.loop);

		// While locked a second broadcast is a second press.
		volumeChanged(5, 6);
		volumeChanged(5, 6);
		assertEquals(2, RockingShortcutsVolumeReceiver.VARIATION);
		afterDelay();

		application.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RockingShortcutsLockReceiver.lock);
	}

	private SoundPool lockSoundPool() throws Exception {
		// The pool sits behind two private fields, the service's lock receiver and then its pool,
		// so reflection reaches both.
		Field receiver = RockingShortCutsService.class.getDeclaredField("m_lockReceiver");
		receiver.setAccessible(true);
		Field soundPool = RockingShortcutsLockReceiver.class.getDeclaredField("m_soundPool");
		soundPool.setAccessible(true);
		return (SoundPool) soundPool.get(receiver.get(m_service.get()));
	}

	@Test
	public void threePressesDownSwitchToBAndVibrateStoredPattern() {
		// Three presses down trigger 3DOWN, which by default sets configuration B, toasts B's
		// name, leaves the volume at 5 and vibrates A3DOWN_HAPTIC.
		m_audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		press(-1);
		press(-1);
		press(-1);
		afterDelay();

		assertEquals("B", SettingsScreenTest.preferences().getString("CONFIGURATION", ""));
		assertEquals("Configuration : Music configuration", ShadowToast.getTextOfLatestToast());
		assertEquals(5, m_audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A3DOWN_HAPTIC is "Low x2": off 0, on low, off wait, on low.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		long low = res.getInteger(R.integer.haptic_low);
		assertArrayEquals(new long[] { 0, low, res.getInteger(R.integer.haptic_wait), low },
				shadowOf(m_vibrator).getPattern());
	}

	@Test
	public void failingActionToastsErrorAndStillVibrates() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// 1UP opens an address that no installed application can show: the action throws.
		SettingsScreenTest.preferences().edit().putString("A1UP_ACTION", "Navigate")
				.putString("A1UP_HAPTIC", "High x1").commit();
		// With checkActivities on, Robolectric makes startActivity throw when no activity resolves
		// the intent, which is how Navigate fails here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(+1);
		afterDelay();
		// The failure shows an error toast but still plays the trigger's haptic; with TOAST set to
		// false, no toast appears at all.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error with action"));
		assertArrayEquals(new long[] { 0, res.getInteger(R.integer.haptic_high) }, shadowOf(m_vibrator).getPattern());

		SettingsScreenTest.preferences().edit().putBoolean("TOAST", false).commit();
		ShadowToast.reset();
		press(+1);
		afterDelay();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void touchClosesGhostActivity() {
		// A single touch-down is enough to finish GhostActivity.
		GhostActivity ghost = Robolectric.buildActivity(GhostActivity.class).setup().get();
		ghost.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(ghost.isFinishing());
	}
}
