/*
 * Base for every shortcut action. Subclasses implement execute, a summary, a description resource
 * and their own setting screens. This class supplies the shared run path and preference lookups
 * scoped by a key category. executeAction runs execute and turns any exception into a toast naming
 * m_title. It then plays the haptic pattern stored for that category, whether or not execute
 * succeeded.
 */
package com.welvetec.rockingshortcuts.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.welvetec.rockingshortcuts.R;

import java.util.List;

public abstract class Action {

    protected Context m_context;
    /**
     * The title the action was looked up by, set by ActionManager.getAction.
     */
    String m_title;

    public Action(Context context) {
	m_context = context;
    }

    /**
     * keyCategory is the configuration-plus-trigger prefix, and every per-action preference is
     * stored under that prefix followed by a resource string.
     */
    protected abstract void execute(String keyCategory)
	    throws Exception;

    public abstract String getSummary(String keyCategory);

    public abstract List<Preference> createActionPreferences(String category);

    public abstract int getDescriptionResource();

    /**
     * Subclasses return false to suppress the vibration after execution.
     */
    public boolean hapticFeedback() {
	return true;
    }

    /**
     * Toasts appear unless the key_toast preference is false; it defaults to true.
     */
    protected void showToast(String message) {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);
	if (sharedPref.getBoolean(m_context.getString(R.string.key_toast), true)) {
	    Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
	}
    }

    protected String getString(int resourceid) {
	return m_context.getString(resourceid);
    }

    protected int getInteger(int resourceid) {
	return m_context.getResources().getInteger(resourceid);
    }

    protected String[] getStringArray(int resourceid) {
	return m_context.getResources().getStringArray(resourceid);
    }

    /**
     * The key is keyCategory followed by the string of keySetValue, and a missing key yields
     * defaultValue.
     */
    protected String getPreferenceString(String keyCategory, int keySetValue,
	    String defaultValue) {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);
	return sharedPref.getString(keyCategory + getString(keySetValue),
		defaultValue);
    }

    protected int getPreferenceInt(String keyCategory, int keySetValue,
	    int defaultValue) {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);
	return sharedPref.getInt(keyCategory + getString(keySetValue),
		defaultValue);
    }

    protected float getPreferenceFloat(String keyCategory, int keySetValue,
	    float defaultValue) {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);
	return sharedPref.getFloat(keyCategory + getString(keySetValue),
		defaultValue);
    }

    protected boolean getPreferenceBoolean(String keyCategory, int keySetValue,
	    boolean defaultValue) {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);
	return sharedPref.getBoolean(keyCategory + getString(keySetValue),
		defaultValue);
    }

    public void executeAction(String keyCategory) {
	try {
	    execute(keyCategory);
	} catch (Exception e) {
	    showToast("Error with action : " + m_title);
	    e.printStackTrace();
	}

	if (hapticFeedback()) {
	    // A pattern that matches none of the haptic strings in vibrate produces no vibration.
	    vibrate(getPreferenceString(keyCategory, R.string.key_haptic, ""));
	}
    }

    protected void vibrate(String pattern) {

	Vibrator v = (Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE);

	int low = getInteger(R.integer.haptic_low);
	int high = getInteger(R.integer.haptic_high);
	int inter = getInteger(R.integer.haptic_wait);

	// Each array is a vibrator timing array: a leading 0 ms delay, then on and off durations taken
	// from the haptic integer resources. Repeat index -1 plays it once. Example: low3 buzzes for
	// low ms three times, with inter ms pauses between buzzes.
	if (pattern.equals(getString(R.string.haptic_low1))) {
	    v.vibrate(new long[] { 0, low }, -1);
	} else if (pattern.equals(getString(R.string.haptic_low2))) {
	    v.vibrate(new long[] { 0, low, inter, low }, -1);
	} else if (pattern.equals(getString(R.string.haptic_low3))) {
	    v.vibrate(new long[] { 0, low, inter, low, inter, low }, -1);
	} else if (pattern.equals(getString(R.string.haptic_low4))) {
	    v.vibrate(
	     new long[] { 0, low, inter, low, inter, low, inter, low }, -1);
	} else if (pattern.equals(getString(R.string.haptic_low5))) {
	    v.vibrate(new long[] {
		 0, low, inter, low, inter, low, inter, low, inter, low }, -1);
	} else if (pattern.equals(getString(R.string.haptic_high1))) {
	    v.vibrate(new long[] { 0, high }, -1);
	} else if (pattern.equals(getString(R.string.haptic_high2))) {
	    v.vibrate(new long[] { 0, high, inter, high }, -1);
	} else if (pattern.equals(getString(R.string.haptic_high3))) {
	    v.vibrate(new long[] { 0, high, inter, high, inter, high }, -1);
	} else if (pattern.equals(getString(R.string.haptic_high4))) {
	    v.vibrate(
	     new long[] { 0, high, inter, high, inter, high, inter, high },
	       -1);
	} else if (pattern.equals(getString(R.string.haptic_high5))) {
	    v.vibrate(new long[] {
		0, high, inter, high, inter, high, inter, high, inter, high },
		-1);
	}
    }
}
