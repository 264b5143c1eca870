/*
 * Toggles mobile data by reflection. It reads whether data is currently connected, obtains the
 * telephony object through TelephonyManager's non-public getITelephony method, and calls its
 * disable or enable data method by name. It then vibrates and toasts for the new state, using the
 * per-shortcut haptic choices that createActionPreferences builds under the shortcut key plus a
 * suffix resource.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.telephony.TelephonyManager;

import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SettingsDataAction extends Action {

	public SettingsDataAction(Context context) {
		super(context);
	}

	@Override
	public boolean hapticFeedback() {
		return false;
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_data_description;
	}

	@Override
	public String getSummary(String key) {
		return getString(R.string.act_set_data_title);
	}

	@Override
	protected void execute(String key) throws Exception {
		TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);

		// Only DATA_CONNECTED counts as on; any other data state leads to the enable call.
		boolean dataIsEnabled = (telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED);

		// Any failure in lookup or invocation propagates as an exception out of execute, so no
		// vibration or toast follows.
		Class<?> iTelephonyClass = Class.forName(telephonyManager.getClass().getName());
		Method getITelephonyMethod = iTelephonyClass.getDeclaredMethod("getITelephony");

		// setAccessible is needed because getITelephony is not public.
		getITelephonyMethod.setAccessible(true);
		Object iTelephonyStub = getITelephonyMethod.invoke(telephonyManager);

		// Methods are looked up by name, with no parameters, on the runtime class of the returned
		// object.
		Class<?> iTelephonyStubClass = Class.forName(iTelephonyStub.getClass().getName());
		Method dataConnSwitchmethod;
		if (dataIsEnabled) {
			dataConnSwitchmethod = iTelephonyStubClass.getDeclaredMethod("disableDataConnectivity");
		} else {
			dataConnSwitchmethod = iTelephonyStubClass.getDeclaredMethod("enableDataConnectivity");
		}

		dataConnSwitchmethod.setAccessible(true);
		dataConnSwitchmethod.invoke(iTelephonyStub);

		// Uses the state read before the call, so the feedback reports the requested change.
		if (dataIsEnabled) {
			vibrate(getPreferenceString(key, R.string.key_set_data_haptic_off, "None"));
			showToast("Data is disabled.");
		} else {
			vibrate(getPreferenceString(key, R.string.key_set_data_haptic_on, "None"));
			showToast("Data is enabled.");
		}
	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		ListPreference lstHapticOn = new SummaryListPreference(m_context);
		lstHapticOn.setKey(key + getString(R.string.key_set_data_haptic_on));
		lstHapticOn.setEntries(R.array.haptic_feedback_title);
		lstHapticOn.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOn.setTitle(R.string.lstHapticOn_title);
		lstHapticOn.setSummary(getPreferenceString(key, R.string.key_set_data_haptic_on, "None"));
		lstPreference.add(lstHapticOn);

		ListPreference lstHapticOff = new SummaryListPreference(m_context);
		lstHapticOff.setKey(key + getString(R.string.key_set_data_haptic_off));
		lstHapticOff.setEntries(R.array.haptic_feedback_title);
		lstHapticOff.setEntryValues(R.array.haptic_feedback_title);
		lstHapticOff.setTitle(R.string.lstHapticOff_title);
		lstHapticOff.setSummary(getPreferenceString(key, R.string.key_set_data_haptic_off, "None"));
		lstPreference.add(lstHapticOff);

		return lstPreference;
	}
}
