/*
 * Placeholder action that does nothing when run and has no settings; its description and title
 * reuse the nothing-action string resources.
 */
package com.welvetec.rockingshortcuts.action.editor;

import android.content.Context;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class EditorWriteAction extends Action {

	public EditorWriteAction(Context context) {

		super(context);
	}

	@Override
	public int getDescriptionResource() {

		return R.string.act_rsc_nothing_description;
	}

	@Override
	public String getSummary(String key) {

        return getString(R.string.act_rsc_nothing_title);
	}

	/**
	 * Running this action has no effect, so a shortcut bound to it does nothing.
	 */
	@Override
	public void execute(String key) {		
	}

	@Override
	public List<Preference> createActionPreferences(String key) {

        List<Preference> lstPreference = new ArrayList<Preference>();

        return lstPreference;
	}
}
