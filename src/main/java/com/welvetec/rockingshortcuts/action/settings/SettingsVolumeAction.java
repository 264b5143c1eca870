/*
 * Changes the volume of the stream held in the volume receiver's CURRENT_STREAM by a per-shortcut
 * step, with the same ramp and restart loop modes as the brightness action. execute reads the step
 * and loop mode, adjusts and clamps the level against the stream's maximum, and writes it through
 * AudioUtility while the service's volume receiver is unregistered. A static flag keeps the ramp
 * direction between runs, and createActionPreferences builds the step seek bar and the loop-mode
 * list under the keys execute reads.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welvetec.preference.SeekBarPreference;
import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.AudioUtility;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.RockingShortCutsService;
import com.welvetec.rockingshortcuts.RockingShortcutsVolumeReceiver;
import com.welvetec.rockingshortcuts.action.Action;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingsVolumeAction extends Action {
	/**
	 * Ramp direction shared by every instance in the process; true negates the step.
	 */
	private static boolean rampSwitch = false;

	public SettingsVolumeAction(Context context) {
		super(context);
	}

	@Override
	public int getDescriptionResource() {
		return R.string.act_set_volume_description;
	}

	@Override
	public String getSummary(String key) {
		float step = getPreferenceFloat(key, R.string.key_set_volume_step, 1f);
		String stepString = MessageFormat.format("{0,number,#}", step);

		if (step > 0) {
			stepString = "+" + stepString;
		}

		return getString(R.string.act_set_volume_title) + " : " + stepString;
	}

	@Override
	public void execute(String key) {
		// The stored step is a float and is truncated to int below, so 2.7 becomes 2 and -2.7
		// becomes -2, while getSummary formats the same value with MessageFormat.
		AudioUtility audio = new AudioUtility(m_context);

		// Get the step
		int step = (int) PreferenceManager.getDefaultSharedPreferences(m_context).getFloat(
				key + m_context.getString(R.string.key_set_volume_step), 1f);

		// Get max volume
		int maxVolume = audio.getMaxVolume(RockingShortcutsVolumeReceiver.CURRENT_STREAM);

		// Get current volume
		int currentVolume = audio.getVolume(RockingShortcutsVolumeReceiver.CURRENT_STREAM);

		// Get loop mode
		String volumeLoop = getPreferenceString(key, R.string.key_set_volume_loopmode, "None");

		// Example with max 15, current 14 and step 3: 17 is above the max, so the flag flips; this
		// run still adds and is clamped to 15, and the next run subtracts 3.
		if (volumeLoop.equals(getString(R.string.loop_ramp))) {
			if (rampSwitch) {
				step = step * -1;
			}
			if (currentVolume + step > maxVolume || currentVolume + step < 0) {
				rampSwitch = !rampSwitch;
			}
		}

		// Apply step
		currentVolume = currentVolume + step;

		// Handle restart loop mode
		if (volumeLoop.equals(getString(R.string.loop_restart))) {
			// In restart mode with max 15, 17 becomes 2 and exactly 15 becomes 0. A result of -2
			// becomes 13, and 0 becomes 15.
			if (currentVolume >= maxVolume) {
				currentVolume = currentVolume - maxVolume;
			} else if (currentVolume <= 0) {
				currentVolume = maxVolume + currentVolume;
			}
		}

		// Final clamp to 0..max. In restart mode it only matters for large steps: with max 15 a
		// result of 32 becomes 17, which is clamped to 15.
		if (currentVolume < 0) {
			currentVolume = 0;
		} else if (currentVolume > maxVolume) {
			currentVolume = maxVolume;
		}

		// Set new volume
		((RockingShortCutsService) m_context).unregisterVolumeReceiver();
		// The write happens while the service's volume receiver is unregistered; the casts require
		// m_context to be a RockingShortCutsService and throw ClassCastException otherwise.
		audio.setVolume(currentVolume, RockingShortcutsVolumeReceiver.CURRENT_STREAM);
		((RockingShortCutsService) m_context).registerVolumeReceiver();

	}

	@Override
	public List<Preference> createActionPreferences(String key) {
		List<Preference> lstPreference = new ArrayList<Preference>();

		// Volume Step
		SeekBarPreference seekBar = new SeekBarPreference(m_context, 1f, 1f, -15f, 15f);
		seekBar.setKey(key + m_context.getString(R.string.key_set_volume_step));
		seekBar.setTitle(m_context.getString(R.string.barVolumeStep_title));
		lstPreference.add(seekBar);

		// Loop mode
		ListPreference lstLoopMode = new SummaryListPreference(m_context);
		lstLoopMode.setKey(key + getString(R.string.key_set_volume_loopmode));
		lstLoopMode.setEntries(R.array.loop_mode_title);
		lstLoopMode.setEntryValues(R.array.loop_mode_title);
		lstLoopMode.setTitle(R.string.lstLoopMode_title);
		lstLoopMode.setSummary(getPreferenceString(key, R.string.key_set_volume_loopmode, "None"));
		lstPreference.add(lstLoopMode);

		return lstPreference;
	}
}
