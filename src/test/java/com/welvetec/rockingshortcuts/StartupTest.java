/*
 * Covers the launch path when the licence is refused, which is what a plain launch leads to here,
 * and the service's running flag. launch is shared with the other test classes. It builds the
 * activity from the package's launcher intent, runs it through setup, idles the main looper and
 * returns the latest alert dialog, which can be null if none was shown. The refusal dialog offers
 * Buy and Quit, and either one finishes the activity. Only Buy also starts a view intent for the
 * package's store page.
 */
package com.welvetec.rockingshortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/** Starts the settings screen as the launcher does and returns the dialog the refusal shows. */
	static AlertDialog launch(RockingShortCutsPreferenceActivity[] started) {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Starting from the launcher intent makes the activity receive the same intent as a start
		// from the home screen.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		started[0] = Robolectric.buildActivity(RockingShortCutsPreferenceActivity.class, launcher)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The cast assumes the latest dialog is an AlertDialog; callers that build the screen
		// ignore the returned dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void refusedLicenceShowsDialogAndBuyOpensMarket() {
		RockingShortCutsPreferenceActivity[] activity = new RockingShortCutsPreferenceActivity[1];
		AlertDialog dialog = launch(activity);

		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Application not licensed", shadow.getTitle().toString());
		assertEquals("This application is not licensed. Please buy it from the market.",
				shadow.getMessage().toString());
		assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Buy", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Nothing of the screen is built behind a refused licence.
		assertEquals(null, activity[0].getPreferenceScreen());

		// Buy starts a view intent for the store page of this package and finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity[0]).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.welvetec.rockingshortcuts",
				market.getDataString());
		assertTrue(activity[0].isFinishing());
	}

	@Test
	public void quitFinishes() {
		RockingShortCutsPreferenceActivity[] activity = new RockingShortCutsPreferenceActivity[1];
		// Quit only finishes; no activity is started.
		launch(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity[0].isFinishing());
		assertEquals(null, shadowOf(activity[0]).getNextStartedActivity());
	}

	@Test
	public void serviceRunsBetweenCreateAndDestroy() {
		// isRunning is true once the service has been created and started, and false again after
		// destroy.
		ServiceController<RockingShortCutsService> service = Robolectric.buildService(
				RockingShortCutsService.class).create().startCommand(0, 1);
		assertTrue(RockingShortCutsService.isRunning());

		service.destroy();
		assertFalse(RockingShortCutsService.isRunning());
	}
}
