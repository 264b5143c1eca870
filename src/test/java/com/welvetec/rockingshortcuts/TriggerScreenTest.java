/*
 * Checks the sub-screen opened for a trigger such as 1UP. Opening it fills its first child, a
 * category keyed by configuration letter plus trigger (A1UP). The category receives a category
 * list, an action list, a description, a haptic list and whatever settings the chosen action adds.
 * These children arrive asynchronously, so openTrigger and waitForChildren poll the child count
 * while idling the main looper. The tests also check that changing the category rebuilds the
 * children, and that opening the screen repeatedly never adds the settings twice.
 */
package com.welvetec.rockingshortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.welvetec.preference.ImageListPreference;
import com.welvetec.preference.SeekBarPreference;
import com.welvetec.preference.SummaryListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriggerScreenTest {

	/** Opens a trigger screen as a tap does and waits until the category holds count children. */
	static PreferenceGroup openTrigger(RockingShortCutsPreferenceActivity activity, String key, int count)
			throws InterruptedException {
		// The key must name a nested PreferenceScreen; any other preference makes the cast fail.
		PreferenceScreen screen = (PreferenceScreen) activity.findPreference(key);
		screen.performClick(activity.getPreferenceScreen());
		PreferenceGroup category = (PreferenceGroup) screen.getPreference(0);
		waitForChildren(category, count);
		return category;
	}

	static void waitForChildren(PreferenceGroup category, int count) throws InterruptedException {
		// Polls up to 500 times with real 10 ms sleeps, about five seconds, letting work off the
		// main thread progress and idling the looper to apply what it posted; on timeout the
		// assert reports the count that was reached.
		for (int i = 0; i < 500 && category.getPreferenceCount() != count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, category.getPreferenceCount());
	}

	@Test
	public void openingTriggerBuildsItsChildrenUnderTheConfigurationPrefix() throws Exception {
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		PreferenceGroup category = openTrigger(activity, "1UP", 6);

		assertEquals("A1UP", category.getKey());
		// Child order is fixed: category at 0, action at 1, description at 2, haptic at 3, and the
		// action's own settings from 4 on.
		ImageListPreference categories = (ImageListPreference) category.getPreference(0);
		assertEquals("A1UP_CATEGORY", categories.getKey());
		assertEquals("Settings", categories.getSummary());
		assertEquals(5, categories.getEntries().length);
		ListPreference actions = (ListPreference) category.getPreference(1);
		assertEquals("A1UP_ACTION", actions.getKey());
		assertEquals("Volume", actions.getSummary());
		assertEquals(6, actions.getEntries().length);
		assertTrue(actions.isEnabled());
		assertEquals("Steps the volume of the current stream.", category.getPreference(2).getSummary());
		assertEquals("A1UP_HAPTIC", category.getPreference(3).getKey());
		assertTrue(category.getPreference(4) instanceof SeekBarPreference);
		assertEquals("A1UP_SET_VOLUME_STEP", category.getPreference(4).getKey());
		assertEquals("A1UP_SET_VOLUME_LOOPMODE", category.getPreference(5).getKey());

		// Opened twice more before the first rebuild's settings arrive: only the last adds them.
		PreferenceScreen screen = (PreferenceScreen) activity.findPreference("1UP");
		// Two clicks in a row start two rebuilds; after the count reaches six, a further 200 ms
		// sleep and idle give any late rebuild time to land, and the count must still be six.
		screen.performClick(activity.getPreferenceScreen());
		screen.performClick(activity.getPreferenceScreen());
		waitForChildren(category, 6);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, category.getPreferenceCount());
	}

	@Test
	public void choosingCategoryWithoutStoredActionResetsToNothing() throws Exception {
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		PreferenceGroup category = openTrigger(activity, "1UP", 6);

		// The Application category, at index 0, does not list the volume action.
		((ImageListPreference) category.getPreference(0)).onClick(null, 0);

		// The stored action is not offered by the new category, so it falls back to Nothing, the
		// Nothing action brings no settings (leaving four children), and the main screen summary
		// follows.
		assertEquals("Nothing", SettingsScreenTest.preferences().getString("A1UP_ACTION", ""));
		waitForChildren(category, 4);
		assertEquals("Application", category.getPreference(0).getSummary());
		assertEquals("Nothing", category.getPreference(1).getSummary());
		assertEquals("Does nothing.", category.getPreference(2).getSummary());
		assertTrue(category.getPreference(3) instanceof SummaryListPreference);
		assertEquals("Nothing", activity.findPreference("1UP").getSummary());
	}

	@Test
	public void categoryWithoutActionsDisablesActionList() throws Exception {
		// The first openScreen writes the defaults; the category is then overwritten and a fresh
		// screen opened, so the build reads Browser.
		SettingsScreenTest.openScreen(false);
		SettingsScreenTest.preferences().edit().putString("A2UP_CATEGORY", "Browser").commit();
		RockingShortCutsPreferenceActivity activity = SettingsScreenTest.openScreen(false);
		PreferenceGroup category = openTrigger(activity, "2UP", 6);

		// This category offers no actions, so the action list has no entries and is disabled.
		assertEquals(0, ((ListPreference) category.getPreference(1)).getEntries().length);
		assertFalse(category.getPreference(1).isEnabled());
	}
}
