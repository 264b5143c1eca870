package com.welvetec.rockingshortcuts;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here (README: "Start"): the settings screen as the
 * launcher starts it, then the service. It prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		RockingShortCutsPreferenceActivity[] activity = new RockingShortCutsPreferenceActivity[1];
		AlertDialog dialog = StartupTest.launch(activity);
		System.out.println("Screen: " + activity[0].getTitle());
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
			System.out.println("Dialog: " + shadow.getTitle() + " / " + shadow.getMessage() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		}

		// Robolectric records startService without creating the service: the host starts it here.
		Robolectric.buildService(RockingShortCutsService.class).create().startCommand(0, 1);
		System.out.println("Service running: " + RockingShortCutsService.isRunning());
	}
}
