/*
 * Opens a stored web address in whatever app handles ACTION_VIEW for it. The address is read per
 * action key and falls back to a default URL string. createActionPreferences builds the single
 * text field that edits it, execute launches it, and getSummary shows it after the action title.
 */
package com.welvetec.rockingshortcuts.action.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class ApplicationNavigateAction extends Action {

	public ApplicationNavigateAction(Context context) {

		super(context);
	}

	@Override
	public int getDescriptionResource() {

		return R.string.act_app_navigate_description;
	}

	@Override
	public String getSummary(String key) {

		return getString(R.string.act_app_navigate_title) + " : " +
				getPreferenceString(key, R.string.key_bro_navigate_url, getString(R.string.default_URL));
	}

	@Override
	public void execute(String key) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is needed because m_context need not be an Activity, and starting an activity
		// from a non-Activity context without NEW_TASK throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(getPreferenceString(key, R.string.key_bro_navigate_url, getString(R.string.default_URL))));
	    m_context.startActivity(intent);
	}

	@Override
	public List<Preference> createActionPreferences(String key) {

        List<Preference> lstPreference = new ArrayList<Preference>();
        
        EditTextPreference txtURL = new EditTextPreference(m_context);
        txtURL.setDefaultValue(getString(R.string.default_URL));
        // The default and key resource here match the reads in execute and getSummary, so an unset
        // field and an unset preference both give the same default URL.
        txtURL.setKey(key + getString(R.string.key_bro_navigate_url));
        txtURL.setTitle(R.string.txtURL_title);
        txtURL.setSummary(R.string.txtURL_summary);
        lstPreference.add(txtURL);

        return lstPreference;
	}
}
