/*
 * Exercises the custom preference widgets of the settings screen under Robolectric: the signed
 * seek bar, the image list and the summary list. Each test builds the screen with
 * SettingsScreenTest.openScreen and reaches the widget either by key or through a trigger screen
 * opened with TriggerScreenTest.openTrigger. It then opens the widget's dialog with open and acts
 * on it. Finally it checks what landed in the default shared preferences and the summary shown
 * afterwards. Both helpers idle the main looper after clicking, because the dialog and the stored
 * value only appear once queued work has run.
 */
package com.welvetec.rockingshortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceWidgetsTest {

	/**
	 * Clicks the preference the way its screen would and hands back the newest dialog; the cast
	 * assumes the preference opens an AlertDialog.
	 */
	private static AlertDialog open(RockingShortCutsPreferenceActivity activity, Preference preference) {
		preference.performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void tapRow(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		// The row view is built from the adapter and passed to performItemClick, so the list's
		// item listener runs as it would for a real tap; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seekBarShowsSignedValueAndOkPersistsFloat() throws Exception {
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		// Once built, the 1UP category holds six children, and index 4 is the volume step seek
		// bar.
		PreferenceGroup category = TriggerScreenTest.openTrigger(activity, "1UP", 6);
		AlertDialog dialog = open(activity, category.getPreference(4));

		TextView text = dialog.findViewById(R.id.seekBarPreference_text);
		SeekBar bar = dialog.findViewById(R.id.seekBarPreference_seekBar);
		// The label reads progress minus 15: 18 shows +3 and 10 shows -5, so the initial +1 means
		// the bar starts at 16.
		assertEquals(30, bar.getMax());
		assertEquals("+1", text.getText().toString());
		bar.setProgress(18);
		assertEquals("+3", text.getText().toString());
		bar.setProgress(10);
		assertEquals("-5", text.getText().toString());
		// Going back to 18 means OK stores 3.
		bar.setProgress(18);

		// Only the positive button persists the value; it is stored as a float and the trigger's
		// summary on the main screen picks it up.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3f, SettingsScreenTest.preferences().getFloat("A1UP_SET_VOLUME_STEP", 0), 0);
		assertEquals("Volume : +3", activity.findPreference("1UP").getSummary());
	}

	@Test
	public void imageListShowsRowsWithStoredValueBoldAndTapStoresValue() throws Exception {
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		Preference players = activity.findPreference("MUS_MUSICPLAYER");
		AlertDialog dialog = open(activity, players);

		ListView list = dialog.getListView();
		// Seven players are listed; the row whose value is the stored one is bold and the others
		// use the default face.
		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("com.google.android.music", ((TextView) first.findViewById(R.id.text)).getText().toString());
		assertSame(Typeface.DEFAULT_BOLD, ((TextView) first.findViewById(R.id.text)).getTypeface());
		assertNotNull(((ImageView) first.findViewById(R.id.image)).getDrawable());
		View third = list.getAdapter().getView(2, null, list);
		assertEquals("PowerAMP", ((TextView) third.findViewById(R.id.text)).getText().toString());
		assertSame(Typeface.DEFAULT, ((TextView) third.findViewById(R.id.text)).getTypeface());

		// Tapping row 2 stores that row's entry value and copies it into the summary.
		tapRow(dialog, 2);
		assertEquals("PowerAMP", SettingsScreenTest.preferences().getString("MUS_MUSICPLAYER", ""));
		assertEquals("PowerAMP", players.getSummary());
	}

	@Test
	public void summaryListShowsChosenEntry() throws Exception {
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		PreferenceGroup category = TriggerScreenTest.openTrigger(activity, "1UP", 6);
		// Index 3 of the trigger category is the haptic list, whose summary starts at "None".
		Preference haptic = category.getPreference(3);
		assertEquals("None", haptic.getSummary());

		// Row 2 of the haptic choices is "Low x2"; the summary follows because
		// SummaryListPreference.setValue sets it from the chosen entry.
		tapRow(open(activity, haptic), 2);
		assertEquals("Low x2", SettingsScreenTest.preferences().getString("A1UP_HAPTIC", ""));
		assertEquals("Low x2", haptic.getSummary());
	}
}
