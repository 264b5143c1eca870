/*
 * Checks how the main settings screen is built and how it reacts to setting changes. openScreen
 * launches the activity through StartupTest.launch and then answers the activity's private licence
 * callback by reflection. The screen is only built once that callback allows, or reports that the
 * app is not market managed. Tests read and write settings through preferences(). Several tests
 * change static fields of the activity and of RockingShortcutsVolumeReceiver, which outlive a
 * test, so those tests put LITE_VERSION and KEY_DOWN_THREAD_DELAY back afterwards.
 */
package com.welvetec.rockingshortcuts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.welvetec.preference.ImageListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/**
	 * Launches the screen and answers its own licence callback as the licence server would, which
	 * is where the screen is built. The lite flag is set as onCreate would set it for a lite package.
	 */
	static RockingShortCutsPreferenceActivity openScreen(boolean lite) throws Exception {
		// A one-element array lets launch hand back the activity it creates while its return value
		// stays the dialog.
		RockingShortCutsPreferenceActivity[] activity = new RockingShortCutsPreferenceActivity[1];
		StartupTest.launch(activity);
		// Set after launch, so whatever onCreate wrote is replaced before the callback builds the
		// screen from it.
		RockingShortCutsPreferenceActivity.LITE_VERSION = lite;
		licenceCallback(activity[0]).allow();
		// Runs whatever the callback posted, so the screen is complete when the activity is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity[0];
	}

	static LicenseCheckerCallback licenceCallback(RockingShortCutsPreferenceActivity activity) throws Exception {
		// The field is private, so it is reached by reflection; renaming it makes every caller
		// fail with NoSuchFieldException.
		Field callback = RockingShortCutsPreferenceActivity.class.getDeclaredField("m_LicenseCheckerCallback");
		callback.setAccessible(true);
		return (LicenseCheckerCallback) callback.get(activity);
	}

	static SharedPreferences preferences() {
		// The application's default shared preferences; every test here reads and writes settings
		// only through this store.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void licenceAnswerBuildsScreenFromDefaults() throws Exception {
		RockingShortCutsPreferenceActivity activity = openScreen(false);

		// FRESH_START is read with a fallback of true, so false shows that the first build wrote
		// its defaults.
		assertFalse(preferences().getBoolean("FRESH_START", true));
		assertFalse(((CheckBoxPreference) activity.findPreference("START")).isChecked());
		// Trigger summaries join the action title and its setting, for example the Volume action
		// with its step of +1.
		assertEquals("Volume : +1", activity.findPreference("1UP").getSummary());
		assertEquals("Brightness : +25", activity.findPreference("2UP").getSummary());
		assertEquals("Set configuration : Music configuration", activity.findPreference("3DOWN").getSummary());
		assertEquals("Open application : com.android.settings", activity.findPreference("HUP").getSummary());

		ListPreference configuration = (ListPreference) activity.findPreference("CONFIGURATION");
		assertArrayEquals(new CharSequence[] { "Settings configuration", "Music configuration",
				"Spy configuration", "Empty configuration #1", "Empty configuration #2" },
				configuration.getEntries());
		// The configuration list shows the entry for the stored value, while each configuration
		// name has its own summary.
		assertEquals("Settings configuration", configuration.getSummary());
		assertEquals("Spy configuration", activity.findPreference("CONFIGURATION_NAME_C").getSummary());

		ImageListPreference players = (ImageListPreference) activity.findPreference("MUS_MUSICPLAYER");
		assertEquals(7, players.getEntries().length);
		assertEquals("com.google.android.music", players.getEntryValues()[0]);
	}

	@Test
	public void notMarketManagedAnswerBuildsScreenToo() throws Exception {
		RockingShortCutsPreferenceActivity[] activity = new RockingShortCutsPreferenceActivity[1];
		StartupTest.launch(activity);
		// The not-market-managed error also builds the screen with the same defaults as an allowed
		// licence.
		licenceCallback(activity[0]).applicationError(
				LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Volume : +1", activity[0].findPreference("1UP").getSummary());
	}

	@Test
	public void liteBuildDisablesDoubleTripleHoldAndConfigurations() throws Exception {
		// The finally block resets the static LITE_VERSION so that later tests in the same run see
		// the full build.
		try {
			RockingShortCutsPreferenceActivity activity = openScreen(true);

			// In the lite build every double, triple and hold trigger is disabled and shows the
			// same notice, while single presses stay enabled with their normal summary.
			for (String key : new String[] { "2UP", "2DOWN", "3UP", "3DOWN", "HUP", "HDOWN" }) {
				assertFalse(activity.findPreference(key).isEnabled());
				assertEquals("Only available in the full version.", activity.findPreference(key).getSummary());
			}
			assertTrue(activity.findPreference("1DOWN").isEnabled());
			assertEquals("Volume : -1", activity.findPreference("1DOWN").getSummary());
			assertFalse(activity.findPreference("CONFIGURATION").isEnabled());
			assertEquals("Only available in the full version.", activity.findPreference("CONFIGURATION").getSummary());
		} finally {
			RockingShortCutsPreferenceActivity.LITE_VERSION = false;
		}
	}

	@Test
	public void startCheckboxStartsRestartsAndStopsService() throws Exception {
		RockingShortCutsPreferenceActivity activity = openScreen(false);
		CheckBoxPreference start = (CheckBoxPreference) activity.findPreference("START");
		ShadowActivity shadow = shadowOf(activity);

		// The first click checks the box, and the screen stops the service before starting it; the
		// second click unchecks it and only stops it.
		start.performClick(activity.getPreferenceScreen());
		assertEquals(RockingShortCutsService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
		assertEquals(RockingShortCutsService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		start.performClick(activity.getPreferenceScreen());
		assertEquals(RockingShortCutsService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
		assertNull(shadow.getNextStartedService());
	}

	@Test
	public void settingChangesRefreshSummariesRestartServiceAndSetDelay() throws Exception {
		RockingShortCutsPreferenceActivity activity = openScreen(false);
		ShadowActivity shadow = shadowOf(activity);

		((ListPreference) activity.findPreference("CONFIGURATION")).setValue("B");
		assertEquals("Next track", activity.findPreference("2UP").getSummary());
		assertEquals("Set configuration : Spy configuration", activity.findPreference("3DOWN").getSummary());
		assertEquals("Music configuration", activity.findPreference("CONFIGURATION").getSummary());

		// A stopped service stays stopped when the notification bar is toggled.
		preferences().edit().putBoolean("NOTIFICATION_BAR", false).commit();
		assertNull(shadow.getNextStoppedService());
		assertNull(shadow.getNextStartedService());

		// The service has to be created for a notification bar toggle to restart it; destroy runs
		// in finally so its running flag does not leak into other tests.
		ServiceController<RockingShortCutsService> service = Robolectric.buildService(RockingShortCutsService.class).create();
		try {
			preferences().edit().putBoolean("NOTIFICATION_BAR", true).commit();
			assertNotNull(shadow.getNextStoppedService());
			assertNotNull(shadow.getNextStartedService());
		} finally {
			service.destroy();
		}

		// DELAY is stored as a float but the receiver keeps an int, so 300.9 becomes 300; the
		// value is then put back to 250 because other tests wait exactly KEY_DOWN_THREAD_DELAY.
		preferences().edit().putFloat("DELAY", 300.9f).commit();
		assertEquals(300, RockingShortcutsVolumeReceiver.KEY_DOWN_THREAD_DELAY);
		RockingShortcutsVolumeReceiver.KEY_DOWN_THREAD_DELAY = 250;
	}
}
