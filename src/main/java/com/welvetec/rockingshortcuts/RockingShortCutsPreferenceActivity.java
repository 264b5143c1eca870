package com.welvetec.rockingshortcuts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings.Secure;
import android.widget.BaseAdapter;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.welvetec.preference.ImageListPreference;
import com.welvetec.rockingshortcuts.action.ActionManager;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Settings screen for the shortcuts. In full builds nothing is inflated until the license check
 * answers. Afterwards it listens for preference changes to refresh summaries and restart the
 * service.
 */
public class RockingShortCutsPreferenceActivity extends PreferenceActivity implements
	OnSharedPreferenceChangeListener {

	private Handler m_handler = new Handler();
	/**
	 * Posted by the license callback rather than called directly, so the screen is built on this
	 * handler's thread.
	 */
	private Runnable m_runnable = new Runnable() {
		@Override
		public void run() {
			initRockingShortCutsPreferenceActivity();
		}
	};

	private LicenseCheckerCallback m_LicenseCheckerCallback;
	private LicenseChecker m_Checker;
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// Placeholder salt for the license obfuscator; replace with random bytes
	private static final byte[] SUGAR = new byte[] { 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0 };
	/**
	 * Static and set in onCreate from the package name. initActions and initConfiguration read it,
	 * so it must be set before the screen is built.
	 */
	public static boolean LITE_VERSION = false;

	/**
	 * Re-entry guard. updatePreference calls ListPreference.setValue, which writes a preference
	 * and fires onSharedPreferenceChanged again; without the flag that would recurse.
	 */
	private boolean m_ignorePreferenceChanged = false;
	private Intent m_rockingShortcutsService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// LITE ?
		LITE_VERSION = getPackageName().toLowerCase().contains("lite");

		// Full build: the screen is built only on allow() or NOT_MARKET_MANAGED. dontAllow() shows
		// the dialog, and other errors leave the screen empty.
		if (!LITE_VERSION) {
			m_handler = new Handler();
			m_LicenseCheckerCallback = new WelvetecLicenseCheckerCallback();

			m_Checker = new LicenseChecker(this, new ServerManagedPolicy(this,
					new AESObfuscator(SUGAR, getPackageName(), Secure.ANDROID_ID)),
					BASE64_PUBLIC_KEY);

			m_Checker.checkAccess(m_LicenseCheckerCallback);
		} else {
			initRockingShortCutsPreferenceActivity();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id yields the unlicensed dialog; only dontAllow() requests one.
		return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body)
				.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent marketIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://market.android.com/details?id="
										+ getPackageName()));
						startActivity(marketIntent);
						finish();
					}
				}).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						finish();
					}
				}).create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null in lite builds, where no checker is created.
		if (m_Checker != null) {
			m_Checker.onDestroy();
		}
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void initRockingShortCutsPreferenceActivity() {
		// Defaults are written before inflation so the preferences pick up stored values on the
		// first run.
		initRockingshortcutsDefaultValues();
		addPreferencesFromResource(R.layout.main_preferences);

		initListMediaPlayer();

		// Must run after inflation, because updatePreference looks up inflated preferences.
		registerPreference();
		updatePreference();

		final CheckBoxPreference chkStart = (CheckBoxPreference) findPreference(getString(R.string.key_start));
		// Reflects whether the service is actually running, not the stored value.
		chkStart.setChecked(RockingShortCutsService.isRunning());
		chkStart.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The checkbox has already toggled when this runs, so checked means start.
				// Stopping first makes a running instance restart with fresh settings.
				if (chkStart.isChecked()) {
					stopRockingShortcutsService();
					startRockingShortcutsService();
				} else {
					stopRockingShortcutsService();
				}

				return false;
			}
		});

	}

	private void registerPreference() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Unregistering first keeps a single registration when init runs more than once.
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	private void updatePreference() {
		initConfiguration();
		initActions();
	}

	private void initActions() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// Configuration letter used as a key prefix. For example, configuration "A" with a screen
		// keyed "1UP" reads "A1UP" plus the action key. That matches entries such as A1UP_ACTION
		// written in initRockingshortcutsDefaultValues.
		final String keyConfiguration = sharedPreferences.getString(
				getString(R.string.key_configuration), "A");

		PreferenceScreen screenPressOneUp = (PreferenceScreen) findPreference(getString(R.string.key_pressOneUp));
		PreferenceScreen screenPressOneDown = (PreferenceScreen) findPreference(getString(R.string.key_pressOneDown));
		PreferenceScreen screenPressDoubleUp = (PreferenceScreen) findPreference(getString(R.string.key_pressDoubleUp));
		PreferenceScreen screenPressDoubleDown = (PreferenceScreen) findPreference(getString(R.string.key_pressDoubleDown));
		PreferenceScreen screenPressTripleUp = (PreferenceScreen) findPreference(getString(R.string.key_pressTripleUp));
		PreferenceScreen screenPressTripleDown = (PreferenceScreen) findPreference(getString(R.string.key_pressTripleDown));
		PreferenceScreen screenHoldUp = (PreferenceScreen) findPreference(getString(R.string.key_holdUp));
		PreferenceScreen screenHoldDown = (PreferenceScreen) findPreference(getString(R.string.key_holdDown));

		ActionManager actionManager = new ActionManager(getApplicationContext());

		// PRESS ONE UP
		screenPressOneUp.setSummary(actionManager
				.getAction(sharedPreferences.getString(keyConfiguration + screenPressOneUp.getKey()
						+ getString(R.string.key_action), ""))
				.getSummary(keyConfiguration + screenPressOneUp.getKey()));
		// Re-keys the first child so its edits are stored under the current configuration's
		// prefix.
		screenPressOneUp.getPreference(0).setKey(keyConfiguration + screenPressOneUp.getKey());

		// PRESS ONE DOWN
		screenPressOneDown.setSummary(actionManager
				.getAction(sharedPreferences.getString(keyConfiguration + screenPressOneDown.getKey()
						+ getString(R.string.key_action), ""))
				.getSummary(keyConfiguration + screenPressOneDown.getKey()));
		screenPressOneDown.getPreference(0).setKey(
				keyConfiguration + screenPressOneDown.getKey());

		// PRESS DOUBLE UP
		screenPressDoubleUp.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenPressDoubleUp.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenPressDoubleUp.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration
							+ screenPressDoubleUp.getKey() + getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenPressDoubleUp.getKey()));
		}
		screenPressDoubleUp.getPreference(0).setKey(
				keyConfiguration + screenPressDoubleUp.getKey());

		// PRESS DOUBLE DOWN
		screenPressDoubleDown.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenPressDoubleDown.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenPressDoubleDown.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration
							+ screenPressDoubleDown.getKey() + getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenPressDoubleDown.getKey()));
		}
		screenPressDoubleDown.getPreference(0).setKey(
				keyConfiguration + screenPressDoubleDown.getKey());

		// PRESS TRIPLE UP
		screenPressTripleUp.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenPressTripleUp.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenPressTripleUp.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration
							+ screenPressTripleUp.getKey() + getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenPressTripleUp.getKey()));
		}
		screenPressTripleUp.getPreference(0).setKey(
				keyConfiguration + screenPressTripleUp.getKey());

		// PRESS TRIPLE DOWN
		screenPressTripleDown.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenPressTripleDown.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenPressTripleDown.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration
							+ screenPressTripleDown.getKey() + getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenPressTripleDown.getKey()));
		}
		screenPressTripleDown.getPreference(0).setKey(
				keyConfiguration + screenPressTripleDown.getKey());

		// HOLD UP
		screenHoldUp.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenHoldUp.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenHoldUp.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration + screenHoldUp.getKey()
							+ getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenHoldUp.getKey()));
		}
		screenHoldUp.getPreference(0).setKey(keyConfiguration + screenHoldUp.getKey());

		// HOLD DOWN
		screenHoldDown.setEnabled(!LITE_VERSION);
		if (LITE_VERSION) {
			screenHoldDown.setSummary(getString(R.string.msg_lite_version));
		} else {
			screenHoldDown.setSummary(actionManager
					.getAction(sharedPreferences.getString(keyConfiguration + screenHoldDown.getKey()
							+ getString(R.string.key_action), ""))
					.getSummary(keyConfiguration + screenHoldDown.getKey()));
		}
		screenHoldDown.getPreference(0).setKey(keyConfiguration + screenHoldDown.getKey());

		// Nested screen summaries changed, so the root list is invalidated to redraw them.
		BaseAdapter adapter = (BaseAdapter) getPreferenceScreen().getRootAdapter();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Fills the configuration list with user-chosen names and shows each name in its rename
	 * preference.
	 */
	private void initConfiguration() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		ListPreference lstConfiguration = (ListPreference) findPreference(getString(R.string.key_configuration));
		lstConfiguration.setEnabled(!LITE_VERSION);

		if (!LITE_VERSION) {
			String[] configurationValues = getResources().getStringArray(
					R.array.configuration_values);
			String[] configurationKeys = getResources().getStringArray(
					R.array.configuration_key_name);
			// configuration_values and configuration_key_name must have the same length and order,
			// since index positions pair them.
			String[] configurationNames = new String[configurationKeys.length];

			for (int i = 0; i < configurationKeys.length; i++) {
				// A missing name becomes an empty entry.
				configurationNames[i] = sharedPreferences.getString(configurationKeys[i], "");
			}

			// -1 when the stored configuration is not in configuration_values. In that case
			// summary and value are left unchanged.
			int index = Arrays.asList(configurationValues).indexOf(
					sharedPreferences.getString(getString(R.string.key_configuration), "A"));

			lstConfiguration.setEntries(configurationNames);

			if (index >= 0) {
				lstConfiguration.setSummary(configurationNames[index]);
				// Persists the value and fires the change listener; m_ignorePreferenceChanged
				// absorbs that call.
				lstConfiguration.setValue(configurationValues[index]);
			}

			Preference configurationNameA = findPreference(getString(R.string.key_configuration_name_a));
			configurationNameA.setSummary(sharedPreferences.getString(
					getString(R.string.key_configuration_name_a), "A"));

			Preference configurationNameB = findPreference(getString(R.string.key_configuration_name_b));
			configurationNameB.setSummary(sharedPreferences.getString(
					getString(R.string.key_configuration_name_b), "B"));

			Preference configurationNameC = findPreference(getString(R.string.key_configuration_name_c));
			configurationNameC.setSummary(sharedPreferences.getString(
					getString(R.string.key_configuration_name_c), "C"));

			Preference configurationNameD = findPreference(getString(R.string.key_configuration_name_d));
			configurationNameD.setSummary(sharedPreferences.getString(
					getString(R.string.key_configuration_name_d), "D"));

			Preference configurationNameE = findPreference(getString(R.string.key_configuration_name_e));
			configurationNameE.setSummary(sharedPreferences.getString(
					getString(R.string.key_configuration_name_e), "E"));
		} else {
			lstConfiguration.setSummary("Only available in the full version.");
		}
	}

	/**
	 * Results of the license check. Both allow() and NOT_MARKET_MANAGED build the screen.
	 */
	private class WelvetecLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

			// Removing first leaves at most one pending build if several results arrive.
			m_handler.removeCallbacks(m_runnable);
			m_handler.post(m_runnable);
		}

		@Override
		public void dontAllow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

			showDialog(0);
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			// Installs not managed by the market are treated as allowed. Any other error code
			// builds nothing.
			if (errorCode.equals(ApplicationErrorCode.NOT_MARKET_MANAGED)) {
				m_handler.removeCallbacks(m_runnable);
				m_handler.post(m_runnable);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
		// Every change refreshes both configuration and action summaries, since a configuration
		// switch re-keys all action screens.
		if (!m_ignorePreferenceChanged) {
			m_ignorePreferenceChanged = true;

			updatePreference();

			// The notification bar setting takes effect only through a service restart, and only
			// if the service is already running.
			if (key.equals(getString(R.string.key_notificationBar))) {
				if (RockingShortCutsService.isRunning()) {
					stopRockingShortcutsService();
					startRockingShortcutsService();
				}
			}

			if (key.equals(getString(R.string.key_delay))) {
				// Stored as a float and truncated: 250.9 becomes 250. Falls back to 250 if
				// missing.
				RockingShortcutsVolumeReceiver.KEY_DOWN_THREAD_DELAY = (int) sharedPref.getFloat(
						key, 250);
			}

			m_ignorePreferenceChanged = false;
		}
	}

	private void startRockingShortcutsService() {
		startService(new Intent(this, RockingShortCutsService.class));
	}

	private void stopRockingShortcutsService() {
		stopService(new Intent(this, RockingShortCutsService.class));
	}

	/**
	 * Builds the music player list. The titles array is passed as both entries and values, and the
	 * drawables must line up index for index with the titles.
	 */
	private void initListMediaPlayer() {
		Resources res = getApplicationContext().getResources();

		TypedArray imgListArray = res.obtainTypedArray(R.array.musicplayers_image);

		Drawable[] itemList = new Drawable[imgListArray.length()];

		for (int i = 0; i < imgListArray.length(); i++) {
			itemList[i] = imgListArray.getDrawable(i);
		}
		imgListArray.recycle();

		ImageListPreference lst = (ImageListPreference) findPreference(res
				.getString(R.string.key_mus_musicPlayer));
		lst.init(res.getStringArray(R.array.musicplayers_title),
				res.getStringArray(R.array.musicplayers_title), itemList);
		lst.setKey(res.getString(R.string.key_mus_musicPlayer));
		lst.setTitle(R.string.lstMusicPlayer_title);
	}

	/**
	 * Writes defaults only while FRESH_START is missing or true. The flag is cleared in the same
	 * commit as the defaults.
	 */
	private void initRockingshortcutsDefaultValues() {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		final Editor e = sharedPreferences.edit();

		if (sharedPreferences.getBoolean("FRESH_START", true)) {
			e.putBoolean("FRESH_START", false);

			e.putBoolean("START", false);

			// Keys follow configuration letter + slot (1, 2, 3 or H) + UP/DOWN + suffix.
			// initActions rebuilds the same pattern from screen keys.
			e.putString("CONFIGURATION", "A");
			e.putString("CONFIGURATION_NAME_A", "Settings configuration");
			e.putString("CONFIGURATION_NAME_B", "Music configuration");
			e.putString("CONFIGURATION_NAME_C", "Spy configuration");
			e.putString("CONFIGURATION_NAME_D", "Empty configuration #1");
			e.putString("CONFIGURATION_NAME_E", "Empty configuration #2");

			e.putBoolean("TOAST", true);

			e.putBoolean("LAUNCH_BOOT", true);

			e.putBoolean("NOTIFICATION_BAR", true);

			// Stored as a float because onSharedPreferenceChanged reads DELAY with getFloat.
			e.putFloat("DELAY", 250);

			e.putString("MEDIA_FOLDER", Environment.getExternalStorageDirectory()
					+ MessageFormat.format("/Android/data/{0}", getString(R.string.package_name)));

			// MUSIC PLAYERS
			e.putString("MUS_MUSICPLAYER", "com.google.android.music");

			// Settings
			// -- Volume + & -
			e.putString("A1UP_CATEGORY", getString(R.string.cat_settings_title));
			// The action is stored as its title string. initActions passes that string to
			// ActionManager.getAction.
			e.putString("A1UP_ACTION", getString(R.string.act_set_volume_title));
			e.putFloat("A1UP_SET_VOLUME_STEP", 1);

			e.putString("A1DOWN_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("A1DOWN_ACTION", getString(R.string.act_set_volume_title));
			// Negative step lowers; the UP entry uses +1.
			e.putFloat("A1DOWN_SET_VOLUME_STEP", -1);
			// -- Brightness + & -
			e.putString("A2UP_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("A2UP_ACTION", getString(R.string.act_set_brightness_title));
			// Brightness steps of 25 up and -25 down.
			e.putFloat("A2UP_SET_BRIGHTNESS_STEP", 25);

			e.putString("A2DOWN_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("A2DOWN_ACTION", getString(R.string.act_set_brightness_title));
			e.putFloat("A2DOWN_SET_BRIGHTNESS_STEP", -25);
			// -- Auto rotate screen
			e.putString("A3UP_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("A3UP_ACTION", getString(R.string.act_set_autorotate_screen_title));
			e.putString("A3UP_SET_AUTOROTATE_SCREEN_HAPTIC_ON", getString(R.string.haptic_low1));
			e.putString("A3UP_SET_AUTOROTATE_SCREEN_HAPTIC_OFF", getString(R.string.haptic_low2));

			e.putString("A3DOWN_CATEGORY", getString(R.string.cat_rockingshortcuts_title));
			e.putString("A3DOWN_ACTION", getString(R.string.act_rsc_set_configuration_title));
			// A3DOWN, B3DOWN and C3DOWN chain the configurations A → B → C → A.
			e.putString("A3DOWN_RSC_SET_CONFIGURATION", "B");
			e.putString("A3DOWN_HAPTIC", getString(R.string.haptic_low2));

			// -- Open application
			e.putString("AHUP_CATEGORY", getString(R.string.cat_application_title));
			e.putString("AHUP_ACTION", getString(R.string.act_app_open_title));
			e.putString("AHUP_APP_OPEN_APPLICATION", "com.android.settings");

			e.putString("AHDOWN_CATEGORY", getString(R.string.cat_application_title));
			e.putString("AHDOWN_ACTION", getString(R.string.act_app_open_title));
			e.putString("AHDOWN_APP_OPEN_APPLICATION", "com.welvetec.rockingshortcuts");

			// Music
			e.putString("B1UP_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("B1UP_ACTION", getString(R.string.act_set_volume_title));
			e.putFloat("B1UP_SET_VOLUME_STEP", 1);

			e.putString("B1DOWN_CATEGORY", getString(R.string.cat_settings_title));
			e.putString("B1DOWN_ACTION", getString(R.string.act_set_volume_title));
			e.putFloat("B1DOWN_SET_VOLUME_STEP", -1);

			e.putString("B2UP_CATEGORY", getString(R.string.cat_musicplayer_title));
			e.putString("B2UP_ACTION", getString(R.string.act_mus_next_title));

			e.putString("B2DOWN_CATEGORY", getString(R.string.cat_musicplayer_title));
			e.putString("B2DOWN_ACTION", getString(R.string.act_mus_previous_title));

			// -- Pause Resume
			e.putString("B3UP_CATEGORY", getString(R.string.cat_musicplayer_title));
			e.putString("B3UP_ACTION", getString(R.string.act_mus_pause_resume_title));

			e.putString("B3DOWN_CATEGORY", getString(R.string.cat_rockingshortcuts_title));
			e.putString("B3DOWN_ACTION", getString(R.string.act_rsc_set_configuration_title));
			e.putString("B3DOWN_RSC_SET_CONFIGURATION", "C");
			e.putString("B3DOWN_HAPTIC", getString(R.string.haptic_low3));

			// -- Open application
			e.putString("BHUP_CATEGORY", getString(R.string.cat_application_title));
			e.putString("BHUP_ACTION", getString(R.string.act_app_open_title));
			e.putString("BHUP_APP_OPEN_APPLICATION", "com.google.android.music");

			e.putString("BHDOWN_CATEGORY", getString(R.string.cat_application_title));
			e.putString("BHDOWN_ACTION", getString(R.string.act_app_open_title));
			e.putString("BHDOWN_APP_OPEN_APPLICATION", "com.welvetec.rockingshortcuts");

			// SPY
			// -- Record Video
			e.putString("C1UP_CATEGORY", getString(R.string.cat_recorder_title));
			e.putString("C1UP_ACTION", getString(R.string.act_rec_video_title));
			e.putString("C1UP_REC_VIDEO_HAPTIC_START", getString(R.string.haptic_low1));
			e.putString("C1UP_REC_VIDEO_HAPTIC_STOP", getString(R.string.haptic_low2));
			e.putBoolean("C1UP_REC_VIDEO_MAKE_SOUND", false);

			// -- Record Microphone
			e.putString("C1DOWN_CATEGORY", getString(R.string.cat_recorder_title));
			e.putString("C1DOWN_ACTION", getString(R.string.act_rec_microphone_title));
			e.putString("C1DOWN_REC_MICROPHONE_HAPTIC_START", getString(R.string.haptic_low1));
			e.putString("C1DOWN_REC_MICROPHONE_HAPTIC_STOP", getString(R.string.haptic_low2));

			// -- Play last video
			e.putString("C2UP_CATEGORY", getString(R.string.cat_recorder_title));
			e.putString("C2UP_ACTION", getString(R.string.act_rec_play_last_video_record_title));

			// -- Play last audio
			e.putString("C2DOWN_CATEGORY", getString(R.string.cat_recorder_title));
			e.putString("C2DOWN_ACTION", getString(R.string.act_rec_play_last_audio_record_title));

			// -- Camera
			e.putString("C3UP_CATEGORY", getString(R.string.cat_recorder_title));
			e.putString("C3UP_ACTION", getString(R.string.act_rec_camera_title));
			e.putBoolean("C3UP_REC_CAMERA_SHOW", false);
			e.putBoolean("C3UP_REC_CAMERA_MAKE_SOUND", false);

			e.putString("C3DOWN_CATEGORY", getString(R.string.cat_rockingshortcuts_title));
			e.putString("C3DOWN_ACTION", getString(R.string.act_rsc_set_configuration_title));
			e.putString("C3DOWN_RSC_SET_CONFIGURATION", "A");
			e.putString("C3DOWN_HAPTIC", getString(R.string.haptic_low1));

			// One commit, so the defaults and the cleared FRESH_START flag are written together.
			e.commit();
		}
	}
}
