package com.huawei.android.hms.push;

public final class R {

    public static final class color {
        public static final int upsdk_black = 2131361884;
        public static final int upsdk_blue_text_007dff = 2131361885;
        public static final int upsdk_category_button_select_pressed = 2131361886;
        public static final int upsdk_category_button_select_stroke = 2131361887;
        public static final int upsdk_white = 2131361888;
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131427393;
        public static final int upsdk_dialog_subtitle_size = 2131427394;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2130837890;
        public static final int upsdk_cancel_normal = 2130837891;
        public static final int upsdk_cancel_pressed = 2130837892;
        public static final int upsdk_third_download_bg = 2130837893;
        public static final int upsdk_update_all_button = 2130837894;
    }

    public static final class id {
        public static final int action = 2131493480;
        public static final int appsize_textview = 2131493491;
        public static final int big_pic = 2131493285;
        public static final int cancel_imageview = 2131493483;
        public static final int content_layout = 2131493492;
        public static final int content_textview = 2131493493;
        public static final int divider = 2131493485;
        public static final int download_info_progress = 2131493274;
        public static final int hms_message_text = 2131493271;
        public static final int hms_progress_bar = 2131493273;
        public static final int hms_progress_text = 2131493272;
        public static final int icon = 2131493278;
        public static final int line1 = 2131493279;
        public static final int line3 = 2131493282;
        public static final int linear_buttons = 2131493284;
        public static final int linear_icons = 2131493283;
        public static final int name = 2131493494;
        public static final int name_layout = 2131493486;
        public static final int name_textview = 2131493487;
        public static final int right_btn = 2131493281;
        public static final int size = 2131493496;
        public static final int size_layout = 2131493490;
        public static final int small_btn = 2131493275;
        public static final int smallicon = 2131493276;
        public static final int status_bar_latest_event_content = 2131493277;
        public static final int text = 2131493280;
        public static final int third_app_dl_progress_text = 2131493481;
        public static final int third_app_dl_progressbar = 2131493484;
        public static final int third_app_warn_text = 2131493482;
        public static final int title = 2131492995;
        public static final int version = 2131493495;
        public static final int version_layout = 2131493488;
        public static final int version_textview = 2131493489;
    }

    public static final class layout {
        public static final int hms_download_progress = 2130968658;
        public static final int hwpush_buttons_layout = 2130968659;
        public static final int hwpush_icons_layout = 2130968660;
        public static final int hwpush_layout2 = 2130968661;
        public static final int hwpush_layout4 = 2130968662;
        public static final int hwpush_layout7 = 2130968663;
        public static final int hwpush_layout8 = 2130968664;
        public static final int upsdk_app_dl_progress_dialog = 2130968734;
        public static final int upsdk_ota_update_view = 2130968735;
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131230720;
        public static final int getting_message_fail_prompt_toast = 2131230721;
        public static final int hms_abort = 2131230722;
        public static final int hms_abort_message = 2131230723;
        public static final int hms_bindfaildlg_message = 2131230724;
        public static final int hms_bindfaildlg_title = 2131231272;
        public static final int hms_cancel = 2131230725;
        public static final int hms_check_failure = 2131230726;
        public static final int hms_check_no_update = 2131230727;
        public static final int hms_checking = 2131230728;
        public static final int hms_confirm = 2131230729;
        public static final int hms_download_failure = 2131230730;
        public static final int hms_download_no_space = 2131230731;
        public static final int hms_download_retry = 2131230732;
        public static final int hms_downloading = 2131230733;
        public static final int hms_downloading_loading = 2131230734;
        public static final int hms_downloading_new = 2131230735;
        public static final int hms_gamebox_name = 2131230736;
        public static final int hms_install = 2131230737;
        public static final int hms_install_message = 2131230738;
        public static final int hms_push_channel = 2131230739;
        public static final int hms_retry = 2131230740;
        public static final int hms_update = 2131230741;
        public static final int hms_update_message = 2131230742;
        public static final int hms_update_message_new = 2131230743;
        public static final int hms_update_title = 2131230744;
        public static final int no_available_network_prompt_toast = 2131230745;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131230746;
        public static final int third_app_dl_install_failed = 2131230747;
        public static final int third_app_dl_sure_cancel_download = 2131230748;
        public static final int upsdk_app_dl_installing = 2131230749;
        public static final int upsdk_app_download_info_new = 2131230750;
        public static final int upsdk_app_size = 2131230751;
        public static final int upsdk_app_version = 2131230752;
        public static final int upsdk_cancel = 2131230753;
        public static final int upsdk_checking_update_prompt = 2131230754;
        public static final int upsdk_choice_update = 2131230755;
        public static final int upsdk_detail = 2131230756;
        public static final int upsdk_install = 2131230757;
        public static final int upsdk_ota_app_name = 2131230758;
        public static final int upsdk_ota_cancel = 2131230759;
        public static final int upsdk_ota_force_cancel_new = 2131230760;
        public static final int upsdk_ota_notify_updatebtn = 2131230761;
        public static final int upsdk_ota_title = 2131230762;
        public static final int upsdk_update_check_no_new_version = 2131230763;
        public static final int upsdk_updating = 2131230764;
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131558431;
    }
}
