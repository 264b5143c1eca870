/*
 * Applies one brightness step and then closes itself. onCreate reads the current system
 * brightness, limits it to 0..255, turns the percentage step from the intent into that scale,
 * applies the loop mode and a final clamp, and writes the result to the system setting and to this
 * window. It may show a toast, then finishes 250 ms later. A static flag keeps the ramp direction
 * across launches within one process.
 */
package com.welvetec.rockingshortcuts.action.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvetec.rockingshortcuts.R;

import java.text.MessageFormat;

/**
 * Steps the screen brightness, then finishes itself.
 */
public class SettingsBrightnessActivity extends Activity {
	public static final String EXTRA_BRIGHTNESS_STEP = "EXTRA_BRIGHTNESS_STEP";
	public static final String EXTRA_BRIGHTNESS_LOOP = "EXTRA_BRIGHTNESS_LOOP";
	/**
	 * Ramp direction shared by every launch in the process; true means the step is negated. It
	 * starts false again when the process restarts.
	 */
	private static boolean rampSwitch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Call super
		super.onCreate(savedInstanceState);

		// If the setting cannot be read, brightness stays 0 and the step is applied from there.
		float currentBrightness = 0;
		// Get current brightness
		try {
			currentBrightness = Settings.System.getInt(this.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (currentBrightness >= 255) {
			currentBrightness = 255;
		} else if (currentBrightness < 0) {
			currentBrightness = 0;
		}

		// Get brightness step
		float brightnessStep = getIntent().getFloatExtra(EXTRA_BRIGHTNESS_STEP, 0) * 2.55f;
		String brightnessLoop = getIntent().getStringExtra(EXTRA_BRIGHTNESS_LOOP);

		// handle "Ramp" Loop mode
		if (brightnessLoop.equals(getString(R.string.loop_ramp))) {

			// The step is percent times 2.55, so 25 becomes 63.75. Example: at 240 with step
			// 63.75, the sum 303.75 exceeds 255, so the flag flips; this launch still adds and is
			// clamped to 255, and the next launch subtracts.
			if (rampSwitch) {
				brightnessStep = brightnessStep * -1;
			}

			if (currentBrightness + brightnessStep > 255 || currentBrightness + brightnessStep <= 0) {
				rampSwitch = !rampSwitch;
			}
		}

		currentBrightness = currentBrightness + brightnessStep;

		// handle "Restart" Loop mode
		if (brightnessLoop.equals(getString(R.string.loop_restart))) {
			// In restart mode 280 wraps to 25, and a value of -10 to 245.
			if (currentBrightness > 255) {
				currentBrightness = currentBrightness - 255.0f;
			} else if (currentBrightness <= 0) {
				currentBrightness = 255.0f + currentBrightness;
			}
		}

		// Clamp brightness to 255 at most and 2 at least
		if (currentBrightness > 255) {
			currentBrightness = 255.0f;
		} else if (currentBrightness <= 0) {
			// A zero or negative result becomes 2 rather than 0.
			currentBrightness = 2;
		}

		// Set brightness
		Settings.System.putInt(this.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, (int) currentBrightness);

		WindowManager.LayoutParams layout = this.getWindow().getAttributes();
		// Window brightness takes a fraction of 1, so 127 becomes about 0.498; this applies the
		// level to this activity's window as well as to the stored setting.
		layout.screenBrightness = currentBrightness / 255f;
		this.getWindow().setAttributes(layout);

		// Show toast
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The toast is shown when the global toast preference is missing; it prints the new level
		// and the signed step, both as percents of 255.
		if (preferences.getBoolean(getString(R.string.key_toast), true)) {
			String stepString = "";
			if (brightnessStep > 0) {
				stepString = "+";
			}
			Toast.makeText(this, MessageFormat.format("Brightness : {0,number,#%} ({1}{2,number,#.##%})", layout.screenBrightness, stepString, brightnessStep / 255f), Toast.LENGTH_SHORT)
					.show();
		}

		// finish is posted 250 ms later on the main thread instead of being called now, so the
		// activity stays up briefly after the brightness is set.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 250L);

	}
}
