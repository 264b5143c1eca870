/*
 * Brings back the previously used app by reading the recent-task list and relaunching that task's
 * package through its launch intent, then toasting the app's label. It has no settings, so
 * createActionPreferences returns an empty list and getSummary is just the title.
 */
package com.welvetec.rockingshortcuts.action.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class ApplicationShowLastAction extends Action {

	public ApplicationShowLastAction(Context context) {

		super(context);
	}

	@Override
	public void execute(String key) {

		final ActivityManager activityManager = (ActivityManager) m_context.
				getSystemService(Context.ACTIVITY_SERVICE);

		// Fetches at most five recent tasks, most recent first. Index 0 is taken as the current
		// task, so fewer than two entries means there is nothing to return to.
		List<ActivityManager.RecentTaskInfo> lst = activityManager.
				getRecentTasks(5, 0);

		if (lst.size() > 1) {

			PackageManager packageManager = m_context.getPackageManager();
			String packageName = lst.get(1).baseIntent.getComponent().getPackageName();

			// Skip the launcher when it is the previous task
			if (packageName.equals("com.android.launcher") && lst.size() > 2)
				packageName = lst.get(2).baseIntent.getComponent().getPackageName();

			Intent intent = packageManager.getLaunchIntentForPackage(packageName);			

			m_context.startActivity(intent);

			// The launch intent is resolved again only to get a display label for the toast.
			List<ResolveInfo> lstInfo = packageManager.queryIntentActivities(intent, 0);

			if (lstInfo.size() > 0) {

				String application = lstInfo.get(0).loadLabel(packageManager).toString();
				String text = String.format("%1s is back.", application);
				showToast(text);
			}
		}
	}

	@Override
	public List<Preference> createActionPreferences(String key) {

		List<Preference> lstPreference = new ArrayList<Preference>();

		return lstPreference;
	}

	@Override
	public int getDescriptionResource() {

		return R.string.act_app_showlast_description;
	}

	@Override
	public String getSummary(String key) {

		return getString(R.string.act_app_showlast_title);
	}
}
