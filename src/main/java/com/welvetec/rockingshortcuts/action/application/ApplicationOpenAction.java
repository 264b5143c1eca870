/*
 * Launches an installed app chosen by package name, and lets the user pick that app from an icon
 * list. createActionPreferences lists every installed application sorted by label and stores the
 * selected package name under the action key. execute reads that name back, asks the package
 * manager for the package's launch intent, starts it and toasts the app's label. getSummary shows
 * the raw stored package name, not the label.
 */
package com.welvetec.rockingshortcuts.action.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.Preference;

import com.welvetec.preference.ImageListPreference;
import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationOpenAction extends Action {

	public ApplicationOpenAction(Context context) {

		super(context);
	}

	@Override
	public void execute(String key) {

		String packageName = getPreferenceString(key, R.string.key_app_open_application, "");

		PackageManager packageManager = m_context.getPackageManager();

		// Returns null for a package that is not installed or has no launcher activity, and in
		// that case nothing is started or shown.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);			

		if (intent != null) {

			m_context.startActivity(intent);

			// The same intent is resolved again only to get the toast's display label; an empty
			// result skips the toast, but the app has already been started.
			List<ResolveInfo> lst = packageManager.queryIntentActivities(intent, 0);

			if (lst.size() > 0) {

				String application = lst.get(0).loadLabel(packageManager).toString();
				String text = String.format("%1s is launched.", application);
				showToast(text);
			}
		}
	}

	@Override
	public List<Preference> createActionPreferences(String key) {

		final PackageManager packageManager = m_context.getPackageManager();

		List<Preference> lstPreference = new ArrayList<Preference>();

		List<ApplicationInfo> lst = packageManager.getInstalledApplications(0);

		// Sorts by label with String.compareTo, which is case-sensitive: a label 'Zoo' sorts
		// before 'alarm' because uppercase letters have lower char values.
		Collections.sort(lst, new Comparator<ApplicationInfo>(){
			public int compare(ApplicationInfo info1, ApplicationInfo info2) {
				return  packageManager.getApplicationLabel(info1).toString()
						.compareTo(packageManager.getApplicationLabel(info2).toString());
			}});

		List<String> lstTitles = new ArrayList<String>();
		List<String> lstValues = new ArrayList<String>();
		List<Drawable> lstImages = new ArrayList<Drawable>();

		String packageName = getPreferenceString(key, R.string.key_app_open_application, "");
		String summary = "";

		for (int i = 0; i < lst.size(); i++) {

			Drawable image = packageManager.getApplicationIcon(lst.get(i));
			String title = packageManager.getApplicationLabel(lst.get(i)).toString();
			String value = lst.get(i).packageName;

			// This runs before the null filter, so the summary shows the label of the currently
			// stored package; it stays empty when no installed package matches.
			if (packageName.equals(value))
				summary = title;

			if (image != null && title != null && value != null) {

					// The three lists grow together, so index i in values, titles and images
					// always describes the same application.
					lstValues.add(value);
					lstTitles.add(title);
					lstImages.add(image);
			}
		}

		final String[] values = new String[lstValues.size()];
		for (int i = 0; i < lstValues.size(); i++)
			values[i] = lstValues.get(i);

		final String[] titles = new String[lstTitles.size()];
		for (int i = 0; i < lstTitles.size(); i++)
			titles[i] = lstTitles.get(i);

		final Drawable[] images = new Drawable[lstImages.size()];
		for (int i = 0; i < lstImages.size(); i++)
			images[i] = lstImages.get(i);

		ImageListPreference lstImage = new ImageListPreference(m_context, values, titles, images);

		lstImage.setTitle(R.string.lstApplication_title);
		lstImage.setKey(key + getString(R.string.key_app_open_application));
		lstImage.setSummary(summary);
		lstPreference.add(lstImage);

		return lstPreference;
	}

	@Override
	public int getDescriptionResource() {

		return R.string.act_app_open_description;
	}

	@Override
	public String getSummary(String key) {

		return getString(R.string.act_app_open_title) + " : " +
				getPreferenceString(key, R.string.key_app_open_application, "");
	}
}
