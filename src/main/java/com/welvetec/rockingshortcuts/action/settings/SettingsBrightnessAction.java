/*
 * Configures and launches the brightness-stepping activity. execute packs the per-shortcut step (a
 * float percentage, default 25) and the loop mode (default "None") into intent extras and starts
 * SettingsBrightnessActivity, which makes the actual change. createActionPreferences offers a seek
 * bar for the step and a list for the loop mode, stored under the shortcut key plus suffix
 * resources that getSummary and execute read back.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import com.welvetec.preference.SeekBarPreference;
import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingsBrightnessAction extends Action {

	public SettingsBrightnessAction(Context context) {
		super(context);
	}

	@Override
	public String getSummary(String key) {
		float step = getPreferenceFloat(key, R.string.key_set_brightness_step, 25f);

		// Pattern # prints the step without decimals, and a plus sign is added only for positive
		// values, so 25 shows as "+25", -10 as "-10" and 0 as "0".
		String stepString = MessageFormat.format("{0,number,#}", step);

		if (step > 0) {
			stepString = "+" + stepString;
		}

		return getString(R.string.act_set_brightness_title) + " : " + stepString;
	}

	@Override
	public void execute(String key) {
		Intent startBrightness = new Intent(m_context, SettingsBrightnessActivity.class);
		// Brightness step
		startBrightness.putExtra(SettingsBrightnessActivity.EXTRA_BRIGHTNESS_STEP,
				getPreferenceFloat(key, R.string.key_set_brightness_step, 25f));

		// Loop mode
		startBrightness.putExtra(SettingsBrightnessActivity.EXTRA_BRIGHTNESS_LOOP,
				getPreferenceString(key, R.string.key_set_brightness_loopmode, "None"));

		// NEW_TASK is required to start an activity from a context that is not an activity;
		// NO_HISTORY keeps this short-lived screen out of the back stack.
		startBrightness.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		m_context.startActivity(startBrightness);
	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		// Brightness Step
		SeekBarPreference seekBar = new SeekBarPreference(m_context, 25f, 5f, -100, 100);
		// The step is stored as a float under this key; getSummary and execute read it with
		// getPreferenceFloat, and the activity treats it as a percentage of 255.
		seekBar.setKey(key + getString(R.string.key_set_brightness_step));
		seekBar.setTitle(getString(R.string.barBrightnessStep_title));
		lstPreference.add(seekBar);

		// Loop mode
		ListPreference lstLoopMode = new SummaryListPreference(m_context);
		lstLoopMode.setKey(key + getString(R.string.key_set_brightness_loopmode));
		lstLoopMode.setEntries(R.array.loop_mode_title);
		lstLoopMode.setEntryValues(R.array.loop_mode_title);
		lstLoopMode.setTitle(R.string.lstLoopMode_title);
		lstLoopMode.setSummary(getPreferenceString(key, R.string.key_set_brightness_loopmode, "None"));
		lstPreference.add(lstLoopMode);

		return lstPreference;
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_brightness_description;
	}
}
