/*
 * Extends the platform list preference so that its dialog draws entries through ImageListAdapter,
 * with one image per entry. Values, titles and images are parallel arrays. The four-argument
 * constructor or init stores them and hands titles and values to the base entries, and one of
 * these must run before the dialog opens, since getSelectedIndex reads m_values. Opening the
 * dialog rereads the stored value to choose the bold row. Tapping a row stores that row's value
 * and shows its title as the summary.
 */
package com.welvetec.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

/**
 * A list preference whose dialog shows each entry with an image. The selected entry is highlighted.
 */
public class ImageListPreference extends ListPreference {

    //
    // Private.
    //

    private String[] m_values;
    private String[] m_titles;
    private Drawable[] m_images;

    //
    // Constructors.
    //

    public ImageListPreference(Context context) {

        super(context);
    }

    public ImageListPreference(Context context, AttributeSet attr) {

        super(context, attr);
    }

    public ImageListPreference(Context context, String[] values, String[] titles, Drawable[] images) {

        super(context);
        m_values = values;
        m_titles = titles;
        m_images = images;
        setEntries(m_titles);
        setEntryValues(m_values);
    }
    
    //
    // Public.
    //
    
    public void init(String[] values, String[] titles, Drawable[] images) {
        
        m_values = values;
        m_titles = titles;
        m_images = images;
        setEntries(m_titles);
        setEntryValues(m_values);
    }
    
    //
    // Overrides.
    //

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        // Reload the stored value before building the list
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        
        // Rereading shared preferences keeps the bold row in line with the stored value, even if
        // that value changed after this preference was built.
        setValue(settings.getString(getKey(), ""));

        ImageListAdapter adapter = new ImageListAdapter(getContext(), m_titles, m_images, getSelectedIndex());

        // Passing this preference as the listener routes row taps to onClick below, with the row
        // position as which.
        builder.setAdapter(adapter, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // A negative which is a dialog button code, not a row. The upper bound uses getEntries,
        // which only init and the four-argument constructor update.
        if (which >= 0 && getEntries() != null && which < getEntries().length) {

            setValue(m_values[which]);
            setSummary(m_titles[which]);
        }
    }

    /**
     * Get the index of the selected item.
     * 
     * @return the index of the current value, or -1 if none matches
     */
    public int getSelectedIndex() {

        // The scan returns the first match, so duplicate values resolve to the lowest index.
        for (int i = 0; i < m_values.length; i++) {

            String nextValue = m_values[i];
            if (nextValue.equals(getValue())) {

                return i;
            }
        }

        return -1;
    }
    
    /**
     * This setter replaces only the field, not the base entry values, and setTitles below behaves
     * the same way.
     */
    public void setValues(String[] values) {
        
        m_values = values;
    }
    
    public void setTitles(String[] titles) {
        
        m_titles = titles;
    }
    
    public void setImages(Drawable[] images) {
        
        m_images = images;
    }
}
