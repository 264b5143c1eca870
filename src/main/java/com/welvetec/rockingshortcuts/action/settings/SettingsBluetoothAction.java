/*
 * Flips the default Bluetooth adapter between on and off, announces the new state in a toast and
 * vibrates with the pattern picked for that state. createActionPreferences exposes the two
 * per-shortcut haptic choices, keyed by the shortcut key plus a suffix resource, which execute
 * reads back with "None" as the default.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class SettingsBluetoothAction extends Action {
	public SettingsBluetoothAction(Context context) {
		super(context);
	}

	@Override
	public boolean hapticFeedback() {
		return false;
	}

	@Override
	public String getSummary(String key) {
		return getString(R.string.act_set_bluetooth_title);
	}

	@Override
	protected void execute(String key) {

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// The state is read before the call, and enable and disable only start the change, so the
		// toast and vibration report the requested state rather than a confirmed one.
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			showToast("Bluetooth is enabled.");
			vibrate(getPreferenceString(key, R.string.key_set_bluetooth_haptic_on, "None"));
		} else {
			bluetoothAdapter.disable();
			showToast("Bluetooth is disabled.");
			vibrate(getPreferenceString(key, R.string.key_set_bluetooth_haptic_off, "None"));
		}
	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		ListPreference lstHapticOn = new SummaryListPreference(m_context);
		// Built the same way as the key execute reads, so the chosen pattern is found there;
		// entries and values share one array, so the stored value is the title itself.
		lstHapticOn.setKey(key + getString(R.string.key_set_bluetooth_haptic_on));
		lstHapticOn.setEntries(R.array.haptic_feedback_title);
		lstHapticOn.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOn.setTitle(R.string.lstHapticOn_title);
		lstHapticOn.setSummary(getPreferenceString(key, R.string.key_set_bluetooth_haptic_on, "None"));
		lstPreference.add(lstHapticOn);

		ListPreference lstHapticOff = new SummaryListPreference(m_context);
		lstHapticOff.setKey(key + getString(R.string.key_set_bluetooth_haptic_off));
		lstHapticOff.setEntries(R.array.haptic_feedback_title);
		lstHapticOff.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOff.setTitle(R.string.lstHapticOff_title);
		lstHapticOff.setSummary(getPreferenceString(key, R.string.key_set_bluetooth_haptic_off, "None"));
		lstPreference.add(lstHapticOff);

		return lstPreference;
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_bluetooth_description;
	}
}
