package com.android.vending.licensing;

public final class R {
    public static final class array {
        public static final int action_application = 2131034116;
        public static final int action_music_player = 2131034117;
        public static final int action_recorder = 2131034118;
        public static final int action_rockingshortcuts = 2131034120;
        public static final int action_settings = 2131034119;
        public static final int category_action_images = 2131034115;
        public static final int category_action_titles = 2131034114;
        public static final int configuration_key_name = 2131034113;
        public static final int configuration_values = 2131034112;
        public static final int haptic_feedback_title = 2131034123;
        public static final int loop_mode_title = 2131034124;
        public static final int musicplayers_image = 2131034122;
        public static final int musicplayers_title = 2131034121;
    }

    public static final class attr {
        public static final int maxValue = 2130771969;
        public static final int minValue = 2130771968;
        public static final int step = 2130771970;
    }

    public static final class color {
        public static final int item_text = 2131099648;
        public static final int transparent = 2131099649;
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int icon_lite = 2130837505;
        public static final int icon_status = 2130837506;
        public static final int icon_void = 2130837507;
        public static final int mp_cubed = 2130837508;
        public static final int mp_valrevel = 2130837509;
        public static final int mp_htc = 2130837510;
        public static final int mp_miuimusic = 2130837511;
        public static final int mp_music = 2130837512;
        public static final int mp_playerpro = 2130837513;
        public static final int mp_poweramp = 2130837514;
    }

    public static final class id {
        public static final int image = 2131361792;
        public static final int scrMain = 2131361794;
        public static final int seekBarPreference_seekBar = 2131361797;
        public static final int seekBarPreference_text = 2131361796;
        public static final int surface = 2131361795;
        public static final int text = 2131361793;
    }

    public static final class integer {
        public static final int haptic_high = 2131165185;
        public static final int haptic_low = 2131165184;
        public static final int haptic_wait = 2131165186;
    }

    public static final class layout {
        public static final int image_item = 2130903040;
        public static final int main_preferences = 2130903041;
        public static final int recorder_video_activity = 2130903042;
        public static final int seek_bar_preference_dialog = 2130903043;
    }

    public static final class raw {
        public static final int blank = 2130968576;
    }

    public static final class string {
        public static final int act_app_navigate_description = 2131230843;
        public static final int act_app_navigate_title = 2131230823;
        public static final int act_app_open_description = 2131230841;
        public static final int act_app_open_title = 2131230821;
        public static final int act_app_showlast_description = 2131230842;
        public static final int act_app_showlast_title = 2131230822;
        public static final int act_mus_next_description = 2131230845;
        public static final int act_mus_next_title = 2131230825;
        public static final int act_mus_pause_resume_description = 2131230847;
        public static final int act_mus_pause_resume_title = 2131230827;
        public static final int act_mus_playsound_description = 2131230844;
        public static final int act_mus_playsound_title = 2131230824;
        public static final int act_mus_previous_description = 2131230846;
        public static final int act_mus_previous_title = 2131230826;
        public static final int act_rec_camera_description = 2131230848;
        public static final int act_rec_camera_title = 2131230828;
        public static final int act_rec_microphone_description = 2131230849;
        public static final int act_rec_microphone_title = 2131230829;
        public static final int act_rec_play_last_audio_record_description = 2131230851;
        public static final int act_rec_play_last_audio_record_title = 2131230830;
        public static final int act_rec_play_last_video_record_description = 2131230852;
        public static final int act_rec_play_last_video_record_title = 2131230831;
        public static final int act_rec_video_description = 2131230850;
        public static final int act_rec_video_title = 2131230832;
        public static final int act_rsc_nothing_description = 2131230859;
        public static final int act_rsc_nothing_title = 2131230839;
        public static final int act_rsc_set_configuration_description = 2131230860;
        public static final int act_rsc_set_configuration_title = 2131230840;
        public static final int act_set_autorotate_screen_description = 2131230858;
        public static final int act_set_autorotate_screen_title = 2131230838;
        public static final int act_set_bluetooth_description = 2131230857;
        public static final int act_set_bluetooth_title = 2131230837;
        public static final int act_set_brightness_description = 2131230854;
        public static final int act_set_brightness_title = 2131230834;
        public static final int act_set_data_description = 2131230856;
        public static final int act_set_data_title = 2131230836;
        public static final int act_set_volume_description = 2131230853;
        public static final int act_set_volume_title = 2131230833;
        public static final int act_set_wifi_description = 2131230855;
        public static final int act_set_wifi_title = 2131230835;
        public static final int app_name = 2131230720;
        public static final int barBrightnessStep_title = 2131230864;
        public static final int barDelay_summary = 2131230747;
        public static final int barDelay_title = 2131230746;
        public static final int barRate_title = 2131230881;
        public static final int barVolumeStep_title = 2131230865;
        public static final int buy_button = 2131230907;
        public static final int catDescription_title = 2131230734;
        public static final int catSetAction_title = 2131230733;
        public static final int cat_application_title = 2131230761;
        public static final int cat_browser_title = 2131230762;
        public static final int cat_editor_title = 2131230763;
        public static final int cat_musicplayer_title = 2131230764;
        public static final int cat_recorder_title = 2131230765;
        public static final int cat_rockingshortcuts_title = 2131230767;
        public static final int cat_settings_title = 2131230766;
        public static final int chkLaunchBoot_summary = 2131230745;
        public static final int chkLaunchBoot_title = 2131230744;
        public static final int chkMakeSound_summary = 2131230869;
        public static final int chkMakeSound_title = 2131230868;
        public static final int chkNotificationBar_summary = 2131230741;
        public static final int chkNotificationBar_title = 2131230740;
        public static final int chkNotificationShortcut_summary = 2131230743;
        public static final int chkNotificationShortcut_title = 2131230742;
        public static final int chkShowPhoto_summary = 2131230867;
        public static final int chkShowPhoto_title = 2131230866;
        public static final int chkSoundLoop_summary = 2131230875;
        public static final int chkSoundLoop_title = 2131230874;
        public static final int chkSoundStop_summary = 2131230873;
        public static final int chkSoundStop_title = 2131230872;
        public static final int chkStart_title = 2131230731;
        public static final int chkToast_summary = 2131230739;
        public static final int chkToast_title = 2131230738;
        public static final int con_a_value = 2131230726;
        public static final int con_b_value = 2131230727;
        public static final int con_c_value = 2131230728;
        public static final int con_d_value = 2131230729;
        public static final int con_e_value = 2131230730;
        public static final int default_URL = 2131230904;
        public static final int haptic_high1 = 2131230896;
        public static final int haptic_high2 = 2131230897;
        public static final int haptic_high3 = 2131230898;
        public static final int haptic_high4 = 2131230899;
        public static final int haptic_high5 = 2131230900;
        public static final int haptic_low1 = 2131230891;
        public static final int haptic_low2 = 2131230892;
        public static final int haptic_low3 = 2131230893;
        public static final int haptic_low4 = 2131230894;
        public static final int haptic_low5 = 2131230895;
        public static final int haptic_none = 2131230890;
        public static final int key_action = 2131230791;
        public static final int key_app_open_application = 2131230792;
        public static final int key_bro_navigate_url = 2131230802;
        public static final int key_category = 2131230790;
        public static final int key_configuration = 2131230777;
        public static final int key_configuration_name_a = 2131230778;
        public static final int key_configuration_name_b = 2131230779;
        public static final int key_configuration_name_c = 2131230780;
        public static final int key_configuration_name_d = 2131230781;
        public static final int key_configuration_name_e = 2131230782;
        public static final int key_delay = 2131230787;
        public static final int key_haptic = 2131230818;
        public static final int key_holdDown = 2131230775;
        public static final int key_holdUp = 2131230774;
        public static final int key_last_audio = 2131230819;
        public static final int key_last_video = 2131230820;
        public static final int key_launchBoot = 2131230784;
        public static final int key_mediaFolder = 2131230788;
        public static final int key_mus_musicPlayer = 2131230789;
        public static final int key_mus_sound = 2131230799;
        public static final int key_mus_sound_loop = 2131230801;
        public static final int key_mus_sound_stop = 2131230800;
        public static final int key_notificationBar = 2131230785;
        public static final int key_notificationShortcut = 2131230786;
        public static final int key_pressDoubleDown = 2131230771;
        public static final int key_pressDoubleUp = 2131230770;
        public static final int key_pressOneDown = 2131230769;
        public static final int key_pressOneUp = 2131230768;
        public static final int key_pressTripleDown = 2131230773;
        public static final int key_pressTripleUp = 2131230772;
        public static final int key_rec_camera_make_sound = 2131230796;
        public static final int key_rec_camera_show = 2131230795;
        public static final int key_rec_microphone_haptic_start = 2131230804;
        public static final int key_rec_microphone_haptic_stop = 2131230805;
        public static final int key_rec_play_last_audio_record_rate = 2131230815;
        public static final int key_rec_video_haptic_start = 2131230806;
        public static final int key_rec_video_haptic_stop = 2131230807;
        public static final int key_rec_video_make_sound = 2131230808;
        public static final int key_rsc_set_configuration = 2131230803;
        public static final int key_set_autorotate_screen_haptic_off = 2131230814;
        public static final int key_set_autorotate_screen_haptic_on = 2131230813;
        public static final int key_set_bluetooth_haptic_off = 2131230817;
        public static final int key_set_bluetooth_haptic_on = 2131230816;
        public static final int key_set_brightness_loopmode = 2131230794;
        public static final int key_set_brightness_step = 2131230793;
        public static final int key_set_data_haptic_off = 2131230812;
        public static final int key_set_data_haptic_on = 2131230811;
        public static final int key_set_volume_loopmode = 2131230798;
        public static final int key_set_volume_step = 2131230797;
        public static final int key_set_wifi_haptic_off = 2131230810;
        public static final int key_set_wifi_haptic_on = 2131230809;
        public static final int key_start = 2131230776;
        public static final int key_toast = 2131230783;
        public static final int loop_none = 2131230901;
        public static final int loop_ramp = 2131230902;
        public static final int loop_restart = 2131230903;
        public static final int lstAction_title = 2131230759;
        public static final int lstApplication_title = 2131230861;
        public static final int lstCategory_title = 2131230758;
        public static final int lstConfiguration_title = 2131230732;
        public static final int lstHapticOff_title = 2131230880;
        public static final int lstHapticOn_title = 2131230879;
        public static final int lstHapticStart_title = 2131230877;
        public static final int lstHapticStop_title = 2131230878;
        public static final int lstHaptic_title = 2131230760;
        public static final int lstLoopMode_title = 2131230876;
        public static final int lstMusicPlayer_title = 2131230862;
        public static final int lstSound_title = 2131230863;
        public static final int mp_cubed = 2131230887;
        public static final int mp_valrevel = 2131230886;
        public static final int mp_htc = 2131230884;
        public static final int mp_miuimusic = 2131230889;
        public static final int mp_music = 2131230882;
        public static final int mp_music2 = 2131230883;
        public static final int mp_playerpro = 2131230888;
        public static final int mp_poweramp = 2131230885;
        public static final int msg_lite_version = 2131230722;
        public static final int notification_text = 2131230724;
        public static final int notification_ticker = 2131230725;
        public static final int notification_title = 2131230723;
        public static final int package_name = 2131230721;
        public static final int quit_button = 2131230908;
        public static final int scrConfigurationsName_title = 2131230737;
        public static final int scrDoublePressDown_title = 2131230753;
        public static final int scrDoublePressUp_title = 2131230752;
        public static final int scrHoldDown_title = 2131230757;
        public static final int scrHoldUp_title = 2131230756;
        public static final int scrOnePressDown_title = 2131230751;
        public static final int scrOnePressUp_title = 2131230750;
        public static final int scrSharedSettings_summary = 2131230736;
        public static final int scrSharedSettings_title = 2131230735;
        public static final int scrTriplePressDown_title = 2131230755;
        public static final int scrTriplePressUp_title = 2131230754;
        public static final int txtMediaFolder_summary = 2131230749;
        public static final int txtMediaFolder_title = 2131230748;
        public static final int txtURL_summary = 2131230871;
        public static final int txtURL_title = 2131230870;
        public static final int unlicensed_dialog_body = 2131230906;
        public static final int unlicensed_dialog_title = 2131230905;
    }

    public static final class style {
        public static final int Theme_Transparent = 2131296256;
    }

    public static final class styleable {
        public static final int[] com_welvetec_preference_SeekBarPreference = new int[]{16843245, attr.minValue, attr.maxValue, attr.step};
        public static final int com_welvetec_preference_SeekBarPreference_android_defaultValue = 0;
        public static final int com_welvetec_preference_SeekBarPreference_maxValue = 2;
        public static final int com_welvetec_preference_SeekBarPreference_minValue = 1;
        public static final int com_welvetec_preference_SeekBarPreference_step = 3;
    }
}
