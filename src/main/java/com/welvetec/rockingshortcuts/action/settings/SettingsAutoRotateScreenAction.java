/*
 * Toggles the system accelerometer-rotation setting each time the action runs, then shows a toast
 * and vibrates with the pattern chosen for the new state. The two haptic choices are stored per
 * shortcut: createActionPreferences builds list preferences whose keys are the shortcut key plus a
 * suffix resource, and execute reads them back through getPreferenceString with the same key and
 * suffix, defaulting to "None".
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class SettingsAutoRotateScreenAction extends Action {

	public SettingsAutoRotateScreenAction(Context context) {
		super(context);
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_autorotate_screen_description;
	}

	@Override
	public String getSummary(String key) {
		return getString(R.string.act_set_autorotate_screen_title);
	}

	@Override
	public boolean hapticFeedback() {
		// execute does its own vibration, choosing the on or off pattern by the new state.
		return false;
	}

	@Override
	protected void execute(String key) {
		int current = 0;
		// If the setting cannot be read, the method returns without writing, toasting or
		// vibrating.
		try {
			current = Settings.System.getInt(m_context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Only 0 counts as off and is switched to 1; any other stored value counts as on and is
		// switched to 0.
		if (current == 0) {
			Settings.System.putInt(m_context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
			showToast("Auto-rotate screen is enabled.");
			vibrate(getPreferenceString(key, R.string.key_set_autorotate_screen_haptic_on, "None"));
		} else {
			Settings.System.putInt(m_context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			showToast("Auto-rotate screen is disabled.");
			vibrate(getPreferenceString(key, R.string.key_set_autorotate_screen_haptic_off, "None"));
		}

	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		ListPreference lstHapticOn = new SummaryListPreference(m_context);
		// The key must match what execute reads: the shortcut key followed by the haptic-on
		// suffix. Entries and values share one array, so the stored value is the displayed title
		// that execute passes to vibrate.
		lstHapticOn.setKey(key + getString(R.string.key_set_autorotate_screen_haptic_on));
		lstHapticOn.setEntries(R.array.haptic_feedback_title);
		lstHapticOn.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOn.setTitle(R.string.lstHapticOn_title);
		lstHapticOn.setSummary(getPreferenceString(key, R.string.key_set_autorotate_screen_haptic_on, "None"));
		lstPreference.add(lstHapticOn);

		ListPreference lstHapticOff = new SummaryListPreference(m_context);
		lstHapticOff.setKey(key + getString(R.string.key_set_autorotate_screen_haptic_off));
		lstHapticOff.setEntries(R.array.haptic_feedback_title);
		lstHapticOff.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOff.setTitle(R.string.lstHapticOff_title);
		lstHapticOff.setSummary(getPreferenceString(key, R.string.key_set_autorotate_screen_haptic_off, "None"));
		lstPreference.add(lstHapticOff);

		return lstPreference;
	}
}
