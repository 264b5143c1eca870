/*
 * Opens the latest video recording, whose path RecorderVideoActivity stores under the last-video
 * preference, in whichever app handles video. It first broadcasts a media-scanner request for the
 * file, then starts an ACTION_VIEW intent on the same file URI.
 */
package com.welvetec.rockingshortcuts.action.recorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.Action;

import java.util.ArrayList;
import java.util.List;

public class RecorderPlayLastVideoRecordAction extends Action
{

    public RecorderPlayLastVideoRecordAction(Context context)
    {
        super(context);
    }

    @Override
    public int getDescriptionResource()
    {
        return R.string.act_rec_play_last_video_record_description;
    }

    @Override
    public String getSummary(String actionId)
    {
        return getString(R.string.act_rec_play_last_video_record_title);
    }

    @Override
    protected void execute(String actionId)
    {
        // Read with an empty action id, so every instance of this action opens the same file.
        String strFile = getPreferenceString("", R.string.key_last_video, "");
        // The scan-file broadcast on the file URI prompts the media scanner to pick up the new
        // video.
        m_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strFile)));
        Intent startLink = new Intent(Intent.ACTION_VIEW);
        startLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startLink.setDataAndType(Uri.parse("file://" + strFile), "video/*");
        m_context.startActivity(startLink);
    }

    @Override
    public List<Preference> createActionPreferences(String actionId)
    {
        // The action has no settings, so the list is returned empty.
        List<Preference> lstPreference = new ArrayList<Preference>();

        return lstPreference;
    }

}
