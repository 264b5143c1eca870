/*
 * Turns the volume-key movement gathered during the debounce delay into one configured action. It
 * reads and clears the static VARIATION shared with RockingShortcutsVolumeReceiver, then maps it
 * to a trigger key. It joins the configuration prefix, the trigger and key_action into the
 * preference key that names the action. ActionManager resolves that name, and the action runs with
 * configuration plus trigger as its key category.
 */
package com.welvetec.rockingshortcuts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welvetec.rockingshortcuts.action.ActionManager;

public class RockingShortcutsActionRunnable implements Runnable {

    private Context m_context;
    
    public RockingShortcutsActionRunnable(Context context) {
	m_context = context;
    }
    
    @Override
    public void run() {
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(m_context);

	Resources r = m_context.getResources();

	// SetConfigurationAction writes this preference, and its value selects which set of trigger
	// bindings is read.
	String keyConfiguration = sharedPref.getString(
		r.getString(R.string.key_configuration), "A");
	String keyTrigger = "";
	
	int v = RockingShortcutsVolumeReceiver.VARIATION;
	RockingShortcutsVolumeReceiver.VARIATION = 0;
	
	Log.i("Rocking Shortcuts", "Variation=" + v);
	
	// Example: two quick up presses give v = 2, the double-up trigger. Values 0, 4 and -4 leave
	// keyTrigger empty. So do multi-press and hold values when LITE_VERSION is set.
	if (v == 1) {
	    keyTrigger = r.getString(R.string.key_pressOneUp);
	} else if (v == -1) {
	    keyTrigger = r.getString(R.string.key_pressOneDown);
	} else if (v == 2
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_pressDoubleUp);
	} else if (v == -2
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_pressDoubleDown);
	} else if (v == 3
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_pressTripleUp);
	} else if (v == -3
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_pressTripleDown);
	} else if (v >= 5
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_holdUp);
	} else if (v <= -5
		&& !RockingShortCutsPreferenceActivity.LITE_VERSION) {
	    keyTrigger = r.getString(R.string.key_holdDown);
	}
	
	String action = sharedPref.getString(keyConfiguration
		+ keyTrigger + r.getString(R.string.key_action), "");
	ActionManager am = new ActionManager(m_context);
	am.getAction(action).executeAction(
		keyConfiguration + keyTrigger
		);
    }
}
