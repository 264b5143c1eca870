/*
 * Checks each action against the state it changes, the toast it shows, the vibration it plays and
 * the preferences it offers for a trigger. The running service, the application and the shared
 * preferences come from RunningServiceTestBase. The varargs fire writes the given settings under
 * the A1UP prefix and then passes the action name to the inherited fire. Each test prepares
 * packages, recent tasks, audio, Wi-Fi, Bluetooth and system settings on Robolectric shadows
 * before an action runs. Settings stay in the store between calls, so a bare fire() triggers again
 * with what is already stored.
 */
package com.welvetec.rockingshortcuts.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.welvetec.preference.ImageListPreference;
import com.welvetec.rockingshortcuts.RockingShortcutsVolumeReceiver;
import com.welvetec.rockingshortcuts.action.settings.SettingsBrightnessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest extends RunningServiceTestBase {

	@Before
	public void nameConfigurationC() {
		// Naming configuration C lets the Set configuration tests see that name in the toast, the
		// summary and the list.
		m_preferences.edit().putString("CONFIGURATION_NAME_C", "Spy configuration").commit();
	}

	/** Binds the action and its settings to 1UP in configuration A and fires that trigger. */
	private void fire(String action, Object... settings) {
		SharedPreferences.Editor editor = m_preferences.edit();
		// Settings alternate suffix and value; a Float value is stored as a float and any other
		// value is cast to String, so another type throws ClassCastException and an odd count runs
		// past the array end.
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1] instanceof Float) {
				editor.putFloat("A1UP" + settings[i], (Float) settings[i + 1]);
			} else {
				editor.putString("A1UP" + settings[i], (String) settings[i + 1]);
			}
		}
		editor.commit();
		fire(action);
	}

	private Action action(String title) {
		// A fresh ActionManager on the running service looks the action up by its title on each
		// call.
		return new ActionManager(m_service.get()).getAction(title);
	}

	private long[] vibration() {
		return shadowOf((Vibrator) m_application.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	private Intent nextActivity() {
		return shadowOf(m_application).getNextStartedActivity();
	}

	/**
	 * Registers a package with the given label; only launchable packages get a MAIN/LAUNCHER
	 * activity named packageName plus ".Main", which is what Open application can start.
	 */
	private void installApp(String packageName, String label, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(m_application.getPackageManager()).installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			shadowOf(m_application.getPackageManager()).addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(m_application.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	@Test
	public void nothingOnlyVibrates() {
		fire("Nothing", "_HAPTIC", "Low x1");
		assertArrayEquals(new long[] { 0, 50 }, vibration());
		assertNull(ShadowToast.getLatestToast());
		assertNull(nextActivity());
	}

	@Test
	public void setConfigurationStoresKnownConfiguration() {
		// A known configuration letter is stored and toasted with its name; an unknown letter such
		// as Z leaves the stored A and shows no toast.
		fire("Set configuration", "_RSC_SET_CONFIGURATION", "C");
		assertEquals("C", m_preferences.getString("CONFIGURATION", ""));
		assertEquals("Configuration : Spy configuration", ShadowToast.getTextOfLatestToast());
		assertEquals("Set configuration : Spy configuration", action("Set configuration").getSummary("A1UP"));
		// The action's first preference is the list of the five configurations, summarised by the
		// chosen name.
		ListPreference list = (ListPreference) action("Set configuration").createActionPreferences("A1UP").get(0);
		assertEquals(5, list.getEntries().length);
		assertEquals("Spy configuration", list.getSummary());

		ShadowToast.reset();
		m_preferences.edit().putString("CONFIGURATION", "A").commit();
		fire("Set configuration", "_RSC_SET_CONFIGURATION", "Z");
		assertEquals("A", m_preferences.getString("CONFIGURATION", ""));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void openApplicationLaunchesStoredPackage() {
		installApp("com.example.notes", "Notes", true);
		installApp("com.example.agenda", "Agenda", false);

		// A launchable package is started and toasted by label; a package without a launcher
		// activity starts nothing.
		fire("Open application", "_APP_OPEN_APPLICATION", "com.example.notes");
		assertEquals("com.example.notes", nextActivity().getComponent().getPackageName());
		assertEquals("Notes is launched.", ShadowToast.getTextOfLatestToast());

		fire("Open application", "_APP_OPEN_APPLICATION", "com.example.agenda");
		assertNull(nextActivity());

		// The list includes non-launchable packages and is ordered by label, Agenda before Notes;
		// its summary is the label of the stored package, which the last fire left as agenda.
		ImageListPreference list = (ImageListPreference) action("Open application").createActionPreferences("A1UP").get(0);
		List<CharSequence> titles = Arrays.asList(list.getEntries());
		assertTrue(titles.indexOf("Agenda") >= 0);
		assertTrue(titles.indexOf("Agenda") < titles.indexOf("Notes"));
		assertEquals("Agenda", list.getSummary());
	}

	private static ActivityManager.RecentTaskInfo task(String packageName) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		// Only the base intent is set, pointing at packageName plus ".Main".
		task.baseIntent = new Intent().setClassName(packageName, packageName + ".Main");
		return task;
	}

	@Test
	public void showLastBringsBackPreviousTaskSkippingLauncher() {
		installApp("com.example.notes", "Notes", true);
		ActivityManager manager = (ActivityManager) m_application.getSystemService(Context.ACTIVITY_SERVICE);
		// With only this app in the recent tasks nothing is started; with this app, a launcher and
		// notes, the launcher is skipped and notes is brought back.
		shadowOf(manager).setRecentTasks(Arrays.asList(task("com.welvetec.rockingshortcuts")));
		fire("Show last application");
		assertNull(nextActivity());

		shadowOf(manager).setRecentTasks(Arrays.asList(task("com.welvetec.rockingshortcuts"),
				task("com.android.launcher"), task("com.example.notes")));
		fire("Show last application");
		assertEquals("com.example.notes", nextActivity().getComponent().getPackageName());
		assertEquals("Notes is back.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void navigateOpensStoredOrDefaultAddress() {
		// Without a stored URL the action opens its default address; with one it opens that URL,
		// and its single preference is keyed with the trigger prefix.
		fire("Navigate");
		Intent view = nextActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/", view.getDataString());

		fire("Navigate", "_BRO_NAVIGATE_URL", "http://localhost/news");
		assertEquals("http://localhost/news", nextActivity().getDataString());
		assertEquals("A1UP_BRO_NAVIGATE_URL", action("Navigate").createActionPreferences("A1UP").get(0).getKey());
	}

	@Test
	public void volumeStepsClampRampsAndWraps() {
		AudioManager audio = (AudioManager) m_application.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setStreamMaxVolume(15);
		// CURRENT_STREAM is static, so it is set explicitly for the Volume action to act on the
		// music stream.
		RockingShortcutsVolumeReceiver.CURRENT_STREAM = AudioManager.STREAM_MUSIC;
		// None clamps at 15 and 0. The Ramp direction carries from one fire to the next, so the
		// order of the Ramp rows matters: from 15 the turned direction gives 13, from 1 the same
		// direction clamps at 0, and from 0 it turns up to 2.
		int[][] cases = {
				// loop mode index, step, volume before, volume after
				{ 0, 3, 14, 15 }, { 0, -3, 1, 0 },
				// Ramp: 14 + 2 passes the top, turns and clamps; the next step goes down.
				{ 1, 2, 14, 15 }, { 1, 2, 15, 13 }, { 1, 2, 1, 0 }, { 1, 2, 0, 2 },
				// Restart: 17 wraps to 2, 15 to 0, -2 to 13.
				{ 2, 3, 14, 2 }, { 2, 1, 14, 0 }, { 2, -3, 1, 13 } };
		String[] modes = { "None", "Ramp", "Restart" };
		for (int[] c : cases) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, c[2], 0);
			fire("Volume", "_SET_VOLUME_STEP", (float) c[1], "_SET_VOLUME_LOOPMODE", modes[c[0]]);
			assertEquals(Arrays.toString(c), c[3], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		// The volume-change receiver is still registered after all these volume changes.
		assertTrue(shadowOf(m_application).hasReceiverForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")));
		List<Preference> preferences = action("Volume").createActionPreferences("A1UP");
		assertEquals("A1UP_SET_VOLUME_STEP", preferences.get(0).getKey());
		assertEquals("A1UP_SET_VOLUME_LOOPMODE", preferences.get(1).getKey());
	}

	/**
	 * Sets the stored brightness and fires the action. It checks that the started intent targets
	 * SettingsBrightnessActivity with the step extra and runs that activity. The activity must
	 * stay open until 250 ms of looper time pass and then finish. Its window brightness must equal
	 * the stored value over 255, within 0.005. The stored value is returned.
	 */
	private float brightness(int before, float step, String mode) {
		Settings.System.putInt(m_application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, before);
		fire("Brightness", "_SET_BRIGHTNESS_STEP", step, "_SET_BRIGHTNESS_LOOPMODE", mode);
		Intent intent = nextActivity();
		assertEquals(SettingsBrightnessActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(step, intent.getFloatExtra(SettingsBrightnessActivity.EXTRA_BRIGHTNESS_STEP, 0), 0);
		SettingsBrightnessActivity activity = Robolectric.buildActivity(SettingsBrightnessActivity.class, intent)
				.setup().get();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertTrue(activity.isFinishing());
		assertEquals(Settings.System.getInt(m_application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1)
				/ 255f, activity.getWindow().getAttributes().screenBrightness, 0.005f);
		return Settings.System.getInt(m_application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	@Test
	public void brightnessActivityStepsClampsRampsAndWraps() {
		// In these cases a step of 25 moves the stored value by about 64 on the 0 to 255 scale:
		// 100 becomes 163, shown as 64 percent, and going down from 10 stops at 2, not 0.
		assertEquals(163, brightness(100, 25, "None"), 0);
		assertEquals("Brightness : 64% (+25%)", ShadowToast.getTextOfLatestToast());
		assertEquals(2, brightness(10, -25, "None"), 0);
		// Ramp turns at the top, and back at the bottom.
		assertEquals(255, brightness(240, 25, "Ramp"), 0);
		// Ramp turned at the top on the previous call, so the same upward step now moves 240 down
		// to 176, and from 50 it keeps going down to the floor of 2.
		assertEquals(176, brightness(240, 25, "Ramp"), 0);
		assertEquals(2, brightness(50, 25, "Ramp"), 0);
		// Restart wraps past the top to the bottom.
		assertEquals(8, brightness(200, 25, "Restart"), 0);
	}

	@Test
	public void wifiBluetoothAndAutoRotateToggleWithFeedback() {
		// Wi-Fi goes from off to on with the ON haptic (Low x1 gives 0 then 50), then a bare fire
		// turns it off with the OFF haptic (High x1 gives 0 then 200).
		WifiManager wifi = (WifiManager) m_application.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		fire("Wi-Fi", "_SET_WIFI_HAPTIC_ON", "Low x1", "_SET_WIFI_HAPTIC_OFF", "High x1");
		assertTrue(wifi.isWifiEnabled());
		assertEquals("Wifi is enabled.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new long[] { 0, 50 }, vibration());
		fire();
		assertFalse(wifi.isWifiEnabled());
		assertEquals("Wifi is disabled.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new long[] { 0, 200 }, vibration());

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(false);
		fire("Bluetooth", "_SET_BLUETOOTH_HAPTIC_ON", "Low x2", "_SET_BLUETOOTH_HAPTIC_OFF", "High x2");
		assertTrue(bluetooth.isEnabled());
		assertEquals("Bluetooth is enabled.", ShadowToast.getTextOfLatestToast());
		// Patterns grow by two entries per repeat: x2 gives four entries and x3 gives six.
		assertEquals(4, vibration().length);
		fire();
		assertFalse(bluetooth.isEnabled());
		assertEquals("Bluetooth is disabled.", ShadowToast.getTextOfLatestToast());

		Settings.System.putInt(m_application.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		fire("Auto-rotate screen", "_SET_AUTOROTATE_SCREEN_HAPTIC_ON", "Low x3");
		assertEquals(1, Settings.System.getInt(m_application.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals("Auto-rotate screen is enabled.", ShadowToast.getTextOfLatestToast());
		assertEquals(6, vibration().length);
		fire();
		assertEquals(0, Settings.System.getInt(m_application.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals("Auto-rotate screen is disabled.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileDataEndsInErrorToastWherePlatformLacksReflectedMethods() {
		// Mobile data ends in an error toast here and, unlike the failing action in
		// VolumeKeysTest, records no vibration pattern.
		fire("Mobile data", "_SET_DATA_HAPTIC_ON", "Low x1");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error with action"));
		assertNull(vibration());
	}
}
