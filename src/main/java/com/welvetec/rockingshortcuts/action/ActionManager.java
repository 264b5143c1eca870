/*
 * Resolves action display titles into fresh Action objects and lists the action titles that belong
 * to a category title. getAction receives a title read from preferences and compares it, in a
 * fixed order, against the title string resources. It builds a new instance for the first match
 * and falls back to NothingAction when none match. It also records the title in m_title for error
 * toasts. Both methods compare against resource text, so a title must match the current resource
 * string exactly.
 */
package com.welvetec.rockingshortcuts.action;

import android.content.Context;
import android.content.res.Resources;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.application.ApplicationNavigateAction;
import com.welvetec.rockingshortcuts.action.application.ApplicationOpenAction;
import com.welvetec.rockingshortcuts.action.application.ApplicationShowLastAction;
import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerNextAction;
import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPauseResumeAction;
import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPlaySoundAction;
import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPreviousAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderCameraAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderMicrophoneAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderPlayLastAudioRecordAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderPlayLastVideoRecordAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderVideoAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsAutoRotateScreenAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsBluetoothAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsBrightnessAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsDataAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsVolumeAction;
import com.welvetec.rockingshortcuts.action.settings.SettingsWifiAction;

public class ActionManager {

    /**
     * Every action created here receives this context, which it uses for resources, preferences
     * and system services.
     */
    private Context m_context;

    public ActionManager(Context context) {
	m_context = context;
    }

    /**
     * actionname must not be null, because each comparison calls equals on it. A title that
     * matches no resource, such as a stale one left in preferences, yields NothingAction.
     */
    public Action getAction(String actionname) {
	Resources r = m_context.getResources();

	// Every call builds a new instance with no caching, so instance fields do not carry over
	// between calls. If two title resources share the same text, the earlier one in this chain
	// wins.
	Action action = (actionname.equals(r
		.getString(R.string.act_app_open_title))) ? new ApplicationOpenAction(
		m_context)
		: actionname.equals(r
			.getString(R.string.act_app_showlast_title)) ? new ApplicationShowLastAction(
			m_context) : actionname.equals(r
			.getString(R.string.act_set_wifi_title)) ? new SettingsWifiAction(
			m_context)
			: actionname.equals(r
				.getString(R.string.act_set_brightness_title)) ? new SettingsBrightnessAction(
				m_context)
				: actionname.equals(r
					.getString(R.string.act_rec_camera_title)) ? new RecorderCameraAction(
					m_context)
					: actionname.equals(r
						.getString(R.string.act_set_volume_title)) ? new SettingsVolumeAction(
						m_context)
						: actionname
							.equals(r
								.getString(R.string.act_mus_next_title)) ? new MusicPlayerNextAction(
							m_context)
							: actionname
								.equals(r
									.getString(R.string.act_mus_previous_title)) ? new MusicPlayerPreviousAction(m_context)
								: actionname
									.equals(r
										.getString(R.string.act_mus_pause_resume_title)) ? new MusicPlayerPauseResumeAction(
									m_context)
									: actionname
										.equals(r
											.getString(R.string.act_mus_playsound_title)) ? new MusicPlayerPlaySoundAction(
										m_context)
										: actionname
											.equals(r
												.getString(R.string.act_app_navigate_title)) ? new ApplicationNavigateAction(
												m_context)
											: actionname
												.equals(r
													.getString(R.string.act_rec_microphone_title)) ? new RecorderMicrophoneAction(
												m_context)
												: actionname
													.equals(r
														.getString(R.string.act_rec_video_title)) ? new RecorderVideoAction(
													m_context)
													: actionname
														.equals(r
															.getString(R.string.act_rsc_set_configuration_title)) ? new SetConfigurationAction(
														m_context)
														: actionname
															.equals(r
																.getString(R.string.act_rec_play_last_audio_record_title)) ? new RecorderPlayLastAudioRecordAction(
															m_context)
															: actionname
																.equals(r
																	.getString(R.string.act_rec_play_last_video_record_title)) ? new RecorderPlayLastVideoRecordAction(
																m_context)
																: actionname
																	.equals(r
																		.getString(R.string.act_set_data_title)) ? new SettingsDataAction(
																	m_context)
																	: actionname
																		.equals(r
																			.getString(R.string.act_set_autorotate_screen_title)) ? new SettingsAutoRotateScreenAction(
																		m_context)
																		: actionname
																			.equals(r
																				.getString(R.string.act_set_bluetooth_title)) ? new SettingsBluetoothAction(
																			m_context)
																			: new NothingAction(
																				m_context);
	// m_title is package-private in Action, so only code in this package can set it.
	// Action.executeAction puts it in its error toast.
	action.m_title = actionname;
	return action;
    }

    /**
     * The category title picks one string-array resource of action titles. An unknown category
     * returns the empty array created below rather than null, so callers can iterate without a
     * check.
     */
    public String[] getActionTitles(String cattitle) {
	Resources res = m_context.getResources();
	String[] values = new String[0];
	if (cattitle.equals(res.getString(R.string.cat_application_title))) {
	    values = res.getStringArray(R.array.action_application);
	} else if (cattitle.equals(res
		.getString(R.string.cat_musicplayer_title))) {
	    values = res.getStringArray(R.array.action_music_player);
	} else if (cattitle.equals(res.getString(R.string.cat_recorder_title))) {
	    values = res.getStringArray(R.array.action_recorder);
	} else if (cattitle.equals(res.getString(R.string.cat_settings_title))) {
	    values = res.getStringArray(R.array.action_settings);
	} else if (cattitle.equals(res.getString(R.string.cat_rockingshortcuts_title))) {
	    values = res.getStringArray(R.array.action_rockingshortcuts);
	}

	return values;
    }
}
