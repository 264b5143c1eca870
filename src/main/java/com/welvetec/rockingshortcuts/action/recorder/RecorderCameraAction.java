/*
 * Launches the full-screen photo screen as a shortcut action, and builds two per-action checkboxes
 * that control it. execute clears the activity's shared PICTURE_TAKEN flag. It then reads the
 * show-photo and make-sound settings stored for this action id and passes both to
 * RecorderCameraActivity as intent extras, keyed by the same string resources.
 * createActionPreferences builds the checkboxes whose keys are the action id followed by those
 * resource strings, which is where getPreferenceBoolean reads them back.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class RecorderCameraAction extends Action
{

    public RecorderCameraAction(Context context)
    {
        super(context);
    }

    @Override
    public int getDescriptionResource()
    {
        return R.string.act_rec_camera_description;
    }

    @Override
    public String getSummary(String actionId)
    {
        return getString(R.string.act_rec_camera_title);
    }

    @Override
    public void execute(String actionId)
    {
        // Must be cleared before the start, because the activity takes a picture only while this
        // flag is false and otherwise just finishes.
        RecorderCameraActivity.PICTURE_TAKEN = false;
        Intent intent = new Intent(m_context, RecorderCameraActivity.class);
        // Fallback true here and false for the sound below match the checkbox defaults set in
        // createActionPreferences.
        intent.putExtra(getString(R.string.key_rec_camera_show), getPreferenceBoolean(actionId, R.string.key_rec_camera_show, true));
        intent.putExtra(getString(R.string.key_rec_camera_make_sound), getPreferenceBoolean(actionId, R.string.key_rec_camera_make_sound, false));
        // m_context need not be an activity, and starting an activity from a non-activity context
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        m_context.startActivity(intent);
    }

    @Override
    public List<Preference> createActionPreferences(String actionId)
    {
        List<Preference> lstPreference = new ArrayList<Preference>();

        CheckBoxPreference chkShowPhoto = new CheckBoxPreference(m_context);
        chkShowPhoto.setDefaultValue(true);
        // Example: action id "a1" stores this box under "a1" followed by the show-photo key
        // string.
        chkShowPhoto.setKey(actionId + getString(R.string.key_rec_camera_show));
        chkShowPhoto.setTitle(R.string.chkShowPhoto_title);
        chkShowPhoto.setSummary(R.string.chkShowPhoto_summary);
        lstPreference.add(chkShowPhoto);

        CheckBoxPreference chkMakeSound = new CheckBoxPreference(m_context);
        chkMakeSound.setDefaultValue(false);
        chkMakeSound.setKey(actionId + getString(R.string.key_rec_camera_make_sound));
        chkMakeSound.setTitle(R.string.chkMakeSound_title);
        chkMakeSound.setSummary(R.string.chkMakeSound_summary);
        lstPreference.add(chkMakeSound);

        return lstPreference;
    }

}
