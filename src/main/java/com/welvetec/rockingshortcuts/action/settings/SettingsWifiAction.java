/*
 * Switches Wi-Fi to the opposite of its current state through WifiManager, then shows a toast and
 * vibrates with the pattern set for the new state. createActionPreferences builds the two
 * per-shortcut haptic lists, keyed by the shortcut key plus suffix resources, which execute reads
 * back with "None" as the default.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.preference.ListPreference;
import android.preference.Preference;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class SettingsWifiAction extends Action {

	public SettingsWifiAction(Context context) {
		super(context);
	}

	@Override
	public boolean hapticFeedback() {
		// execute vibrates on its own, with the pattern chosen for the new state.
		return false;
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_wifi_description;
	}

	@Override
	public String getSummary(String key) {
		return getString(R.string.act_set_wifi_title);
	}

	@Override
	public void execute(String key) {
		WifiManager wifi = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
		// The toast and vibration follow mustEnable, the requested state, whatever setWifiEnabled
		// returns.
		boolean mustEnable = !wifi.isWifiEnabled();
		wifi.setWifiEnabled(mustEnable);

		if (mustEnable) {
			showToast("Wifi is enabled.");
			vibrate(getPreferenceString(key, R.string.key_set_wifi_haptic_on, "None"));
		} else {
			showToast("Wifi is disabled.");
			vibrate(getPreferenceString(key, R.string.key_set_wifi_haptic_off, "None"));
		}

	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		ListPreference lstHapticOn = new SummaryListPreference(m_context);
		// Entries and values use the same array, so the stored string is the displayed title,
		// which execute reads under this same key and passes to vibrate.
		lstHapticOn.setKey(key + getString(R.string.key_set_wifi_haptic_on));
		lstHapticOn.setEntries(R.array.haptic_feedback_title);
		lstHapticOn.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOn.setTitle(R.string.lstHapticOn_title);
		lstHapticOn.setSummary(getPreferenceString(key, R.string.key_set_wifi_haptic_on, "None"));
		lstPreference.add(lstHapticOn);

		ListPreference lstHapticOff = new SummaryListPreference(m_context);
		lstHapticOff.setKey(key + getString(R.string.key_set_wifi_haptic_off));
		lstHapticOff.setEntries(R.array.haptic_feedback_title);
		lstHapticOff.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOff.setTitle(R.string.lstHapticOff_title);
		lstHapticOff.setSummary(getPreferenceString(key, R.string.key_set_wifi_haptic_off, "None"));
		lstPreference.add(lstHapticOff);

		return lstPreference;
	}
}
