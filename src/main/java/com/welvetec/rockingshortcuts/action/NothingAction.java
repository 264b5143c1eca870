/*
 * Fallback action that ActionManager returns for an unmatched title. It does nothing, offers no
 * settings and reports its own title as summary. Action.executeAction still plays the haptic
 * pattern, since hapticFeedback is not overridden.
 */
package com.welvetec.rockingshortcuts.action;

import android.content.Context;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;

import java.util.ArrayList;
import java.util.List;

public final class NothingAction extends Action {

    public NothingAction(Context context) {
	super(context);
    }

    @Override
    public void execute(String keyCategory) {
    }

    @Override
    public int getDescriptionResource() {
	return R.string.act_rsc_nothing_description;
    }

    @Override
    public String getSummary(String keyCategory) {
	return getString(R.string.act_rsc_nothing_title);
    }

    @Override
    public List<Preference> createActionPreferences(String category) {
	return new ArrayList<Preference>();
    }

}
