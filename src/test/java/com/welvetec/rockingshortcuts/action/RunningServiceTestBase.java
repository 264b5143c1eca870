package com.welvetec.rockingshortcuts.action;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvetec.rockingshortcuts.RockingShortCutsService;
import com.welvetec.rockingshortcuts.RockingShortcutsActionRunnable;
import com.welvetec.rockingshortcuts.RockingShortcutsVolumeReceiver;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs actions as the app does: the runnable of a burst of presses, on the running service.
 */
public abstract class RunningServiceTestBase {

	protected Application m_application;
	protected SharedPreferences m_preferences;
	protected ServiceController<RockingShortCutsService> m_service;

	@Before
	public void startService() {
		m_application = RuntimeEnvironment.getApplication();
		m_preferences = PreferenceManager.getDefaultSharedPreferences(m_application);
		m_service = Robolectric.buildService(RockingShortCutsService.class).create();
	}

	@After
	public void stopService() {
		m_service.destroy();
	}

	/** Binds the action to 1UP in configuration A and fires that trigger. */
	protected void fire(String action) {
		m_preferences.edit().putString("A1UP_ACTION", action).commit();
		fire();
	}

	/** Fires 1UP, a single press up. */
	protected void fire() {
		RockingShortcutsVolumeReceiver.VARIATION = 1;
		new RockingShortcutsActionRunnable(m_service.get()).run();
	}
}
