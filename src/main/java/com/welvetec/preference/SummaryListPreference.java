package com.welvetec.preference;

import android.content.Context;
import android.preference.ListPreference;

/**
 * A list preference whose summary shows the chosen entry.
 */
public class SummaryListPreference extends ListPreference {

    public SummaryListPreference(Context context) {

        super(context);
    }

    @Override
    public void setValue(String value) {

        super.setValue(value);
        setSummary(getEntry());
    }
}
