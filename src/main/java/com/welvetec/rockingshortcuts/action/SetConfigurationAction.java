/*
 * Switches the active configuration, the prefix that RockingShortcutsActionRunnable reads from
 * key_configuration to choose which trigger bindings apply. Two parallel resource arrays drive it:
 * configuration_values holds the stored values, and configuration_key_name holds, at the same
 * index, the preference key whose value is the configuration's display name. The target value is
 * kept per trigger under keyCategory plus key_rsc_set_configuration. It is set through the
 * ListPreference built in createActionPreferences.
 */
package com.welvetec.rockingshortcuts.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welvetec.rockingshortcuts.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetConfigurationAction extends Action {

    public SetConfigurationAction(Context context) {
	super(context);
    }

    @Override
    public int getDescriptionResource() {
	return R.string.act_rsc_set_configuration_description;
    }

    @Override
    public String getSummary(String keyCategory) {
	String summary = getString(R.string.act_rsc_set_configuration_title);
	String configuration = getPreferenceString(keyCategory,
		R.string.key_rsc_set_configuration, "");

	String[] configurationKeys = getStringArray(R.array.configuration_key_name);
	String[] configurationValues = getStringArray(R.array.configuration_values);

	// indexOf returns -1 for an unset or unknown value. The bounds check below also guards against
	// a name array shorter than the value array.
	int position = Arrays.asList(configurationValues).indexOf(
		configuration);

	// Example: if the stored value is at index 1, the summary becomes the title, then " : ", then
	// the name stored under the key at index 1. Otherwise it is the title alone.
	if (position >= 0 && position < configurationKeys.length) {

	    String configurationKey = configurationKeys[position];
	    String configurationName = PreferenceManager
		    .getDefaultSharedPreferences(m_context).getString(
			    configurationKey, "");
	    summary += " : " + configurationName;
	}

	return summary;
    }

    @Override
    public void execute(String keyCategory) {
	String configuration = getPreferenceString(keyCategory,
		R.string.key_rsc_set_configuration, "");
	String[] configurationKeys = getStringArray(R.array.configuration_key_name);
	String[] configurationValues = getStringArray(R.array.configuration_values);

	int position = Arrays.asList(configurationValues).indexOf(
		configuration);

	if (position >= 0 && position < configurationKeys.length) {
	    // Save value
	    SharedPreferences.Editor editor = PreferenceManager
		    .getDefaultSharedPreferences(m_context).edit();
	    editor.putString(getString(R.string.key_configuration),
		    configuration);
	    // commit writes synchronously, so the next runnable run already reads the new
	    // configuration.
	    editor.commit();

	    // Give a visual feedback
	    String configurationKey = configurationKeys[position];
	    String configurationName = PreferenceManager
		    .getDefaultSharedPreferences(m_context).getString(
			    configurationKey, "");
	    showToast(MessageFormat.format("Configuration : {0}",
		    configurationName));
	}
    }

    @Override
    public List<Preference> createActionPreferences(final String keyCategory) {
	List<Preference> lstPreference = new ArrayList<Preference>();

	String keyConfiguration = keyCategory
		+ getString(R.string.key_rsc_set_configuration);
	final ListPreference lstConfiguration = new ListPreference(m_context);
	lstConfiguration.setKey(keyConfiguration);
	lstConfiguration.setTitle(R.string.lstConfiguration_title);

	String[] configurationKeys = getStringArray(R.array.configuration_key_name);
	final String[] configurationValues = getStringArray(R.array.configuration_values);

	// Names are read once when the screen is built, so a name changed later shows only after the
	// preferences are rebuilt.
	final String[] configurationNames = new String[configurationKeys.length];
	for (int i = 0; i < configurationKeys.length; i++) {
	    configurationNames[i] = PreferenceManager
		    .getDefaultSharedPreferences(m_context).getString(
			    configurationKeys[i], "");
	}

	lstConfiguration.setEntries(configurationNames);
	// Entries and entry values are matched by index, so both arrays must list configurations in
	// the same order.
	lstConfiguration.setEntryValues(R.array.configuration_values);

	int position = Arrays.asList(configurationValues).indexOf(
		getPreferenceString(keyCategory,
			R.string.key_rsc_set_configuration, ""));

	if (position >= 0 && position < configurationNames.length) {
	    lstConfiguration.setSummary(configurationNames[position]);
	}

	lstConfiguration
		.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

		    @Override
		    public boolean onPreferenceChange(Preference preference,
			    Object newValue) {

			int position = Arrays.asList(configurationValues)
				.indexOf(newValue);

			if (position >= 0 && position < configurationNames.length) {
			    preference
				    .setSummary(configurationNames[position]);
			}
			// Returning true lets ListPreference save newValue under its key; the listener only
			// refreshes the summary.
			return true;
		    }
		});

	lstPreference.add(lstConfiguration);

	return lstPreference;
    }
}
