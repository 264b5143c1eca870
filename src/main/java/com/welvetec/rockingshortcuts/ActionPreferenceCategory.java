/*
 * Builds and maintains, under this category's key, the settings for one shortcut: an image list to
 * pick an action category, a list of that category's actions, the chosen action's description, an
 * optional haptic feedback list, and preferences supplied by the action itself. Every child key is
 * this category's key plus a resource suffix, and values live in the default shared preferences.
 * The category listens for changes there. A category change first resets an action that does not
 * belong to the new category, and a category or action change rebuilds all children. The action's
 * own preferences are created on a worker thread and added back on the UI thread.
 */
package com.welvetec.rockingshortcuts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.welvetec.preference.ImageListPreference;
import com.welvetec.preference.SummaryListPreference;
import com.welvetec.rockingshortcuts.action.Action;
import com.welvetec.rockingshortcuts.action.ActionManager;

import java.util.List;

public class ActionPreferenceCategory extends PreferenceCategory implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * The first attach only sets this flag; the listener is registered and the children are built
	 * on each later attach.
	 */
	private boolean m_attached;
	private boolean m_ignorePreferenceChanged;
	/**
	 * Counts the builds of the action's settings, so that only the latest one adds its preferences.
	 */
	private int m_actionSettingsBuild;
	
	public ActionPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		m_attached = false;
		m_ignorePreferenceChanged = false;
	}
	
	public ActionPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		m_attached = false;
		m_ignorePreferenceChanged = false;
	}
	
	@Override
	protected void onAttachedToActivity(){
		super.onAttachedToActivity();
		
		if (m_attached == false) {
			m_attached = true;
		} else{
			registerPreference();
			initActionPreferenceCategory();
		}
		
	}
	
	private void registerPreference() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Unregistering before registering leaves this object registered once, however many times
		// the category is attached or rebuilt.
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	private void initActionPreferenceCategory(){
		
		// Each rebuild starts from an empty category. The order of the calls below sets the
		// on-screen order: category, action, description, haptic, then the action's own
		// preferences.
		removeAll();
		
		registerPreference();
		initListCategory();
		initListAction();
		initActionSettings();
	}
	
	private void initListCategory(){
		Resources res = getContext().getResources();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The key is this category's key plus the category suffix; an unset value reads as an
		// empty string.
		String category = preferences.getString(this.getKey() + res.getString(R.string.key_category), "");
		TypedArray array = res.obtainTypedArray(R.array.category_action_images);
		Drawable[] images = new Drawable[array.length()];
		for(int i=0 ; i < images.length ; i++){
			images[i] = array.getDrawable(i);
		}
		array.recycle();
        
		String title[] = res.getStringArray(R.array.category_action_titles);
		// Titles serve as both entries and values, so the stored value is the displayed title;
		// images are paired with titles by index.
		ImageListPreference lst = new ImageListPreference(getContext(), title, title, images);
		lst.setTitle(R.string.lstCategory_title);
		lst.setSummary(category);
		lst.setKey(this.getKey() + getContext().getString(R.string.key_category));
		this.addPreference(lst);
	}
	
	private void initListAction(){
		Resources res = getContext().getResources();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		String category = preferences.getString(this.getKey() + res.getString(R.string.key_category), "");
		String action = preferences.getString(this.getKey() + res.getString(R.string.key_action), "");
		ActionManager actionManager = new ActionManager(getContext());
		// The offered actions depend on the stored category, so this list must be rebuilt whenever
		// the category changes.
		String titleActions[] = actionManager.getActionTitles(category);
		
		ListPreference lst = new ListPreference(getContext());
		lst.setTitle(R.string.lstAction_title);
		lst.setSummary(action);
		lst.setKey(this.getKey() + res.getString(R.string.key_action));
		lst.setEntries(titleActions);
		lst.setEntryValues(titleActions);
		// With no actions for the category, the list is disabled so it cannot open empty.
		if (titleActions.length == 0) {
			lst.setEnabled(false);
		}
		this.addPreference(lst);
	}
	
	private void initActionSettings(){
		Resources res = getContext().getResources();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		ActionManager actionManager = new ActionManager(getContext());
		
		// The stored action title, or an empty string if unset, is the name used to look up the
		// Action below.
		String nameAction = preferences.getString(this.getKey() + res.getString(R.string.key_action), "");
		// If no haptic choice is stored yet, the summary shows "None".
		String titleHaptic = preferences.getString(this.getKey() + res.getString(R.string.key_haptic),"None");
		
		Preference prefDescription = new Preference(getContext());
		final Action action = actionManager.getAction(nameAction);
		prefDescription.setTitle(R.string.catDescription_title);
		prefDescription.setSummary(action.getDescriptionResource());
		this.addPreference(prefDescription);
		
		// The haptic list is added only for actions that report haptic feedback.
		if (action.hapticFeedback()) {
				SummaryListPreference lst = new SummaryListPreference(getContext());
				lst.setKey(this.getKey() + res.getString(R.string.key_haptic));
				lst.setEntries(R.array.haptic_feedback_title);
				lst.setEntryValues(R.array.haptic_feedback_title);
				lst.setTitle(R.string.lstHaptic_title);
				lst.setSummary(titleHaptic);
				this.addPreference(lst);
		}
		
		// While set, writes made as the action's preferences are created and added do not
		// trigger a rebuild; it is cleared only after the last one is added. It is only set and
		// cleared on the UI thread.
		m_ignorePreferenceChanged = true;
		// For example, two quick action changes start builds 1 and 2; when build 1's post runs,
		// the counter is already 2, so it returns and only build 2 adds preferences.
		final int build = ++m_actionSettingsBuild;
		// Action preferences are built off the UI thread, then added on it
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Preference> preferences = action.createActionPreferences(getKey());
				handler.post(new Runnable(){
					@Override
					public void run() {
						// A later build has cleared this category since; only its own worker adds.
						if (build != m_actionSettingsBuild)
							return;
						for (Preference preference : preferences) {
							addPreference(preference);
						}
						// Only the current build clears the flag. A stale build returns first and
						// leaves it set until the current build finishes.
						m_ignorePreferenceChanged = false;
					}
				});
			}
		}).start();
		
		
		
	}
	
	/**
	 * If the stored action is not among the stored category's titles, the "nothing" action's title
	 * is committed instead. For example, switching from a category that holds action A to one that
	 * does not makes the action "nothing". The commit fires the listener again for the action key.
	 */
	private void checkAction(){
		Resources res = getContext().getResources();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		String category = preferences.getString(this.getKey() + res.getString(R.string.key_category), "");
		String action = preferences.getString(this.getKey() + res.getString(R.string.key_action), "");
		ActionManager actionManager = new ActionManager(getContext());
		
		String[] argActions = actionManager.getActionTitles(category);
		boolean found = false;
		// Every title is compared; finding any match is enough.
		for(String arg : argActions)
			if (arg.equals(action)) 
				found = true;
		
		if (found == false) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			String defaultAction = res.getString(R.string.act_rsc_nothing_title);
			String key = this.getKey() + res.getString(R.string.key_action);
			editor.putString(key, defaultAction);
			editor.commit();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys are matched with contains, so any key holding this category's key plus the category
		// suffix counts. The action is checked first so that a rebuild reads a valid action.
		if (key.contains(this.getKey() + getContext().getString(R.string.key_category))) {
			checkAction();
		}
		// While the action's preferences are still being added, changes to them do not start
		// another rebuild.
		if (m_ignorePreferenceChanged == false &&
			(key.contains(this.getKey() + getContext().getString(R.string.key_action)) ||
			key.contains(this.getKey() + getContext().getString(R.string.key_category)))) {
			initActionPreferenceCategory();
		}
	}
}
