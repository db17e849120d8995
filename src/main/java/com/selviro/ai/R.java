package com.selviro.ai;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

public final class R {

    private R() {
    }

    /**
     * color
     */
    public static final class color {
        @ColorRes
        public static final int ai_bg_color = 2131034139;
        @ColorRes
        public static final int ai_bg_color_dark = 2131034140;
        @ColorRes
        public static final int ai_color_1 = 2131034141;
        @ColorRes
        public static final int ai_color_2 = 2131034142;
        @ColorRes
        public static final int ai_color_3 = 2131034143;
        @ColorRes
        public static final int ai_color_4 = 2131034144;
        @ColorRes
        public static final int ai_color_activated = 2131034145;
        @ColorRes
        public static final int ai_color_expired = 2131034146;
        @ColorRes
        public static final int ai_color_vip = 2131034147;
        @ColorRes
        public static final int ai_dialog_bg_color = 2131034148;
        @ColorRes
        public static final int ai_hint_text_color = 2131034149;
        @ColorRes
        public static final int ai_light_text_color = 2131034150;
        @ColorRes
        public static final int ai_line_color = 2131034151;
        @ColorRes
        public static final int ai_line_color2 = 2131034152;
        @ColorRes
        public static final int ai_picker_selected_item_bg_color = 2131034153;
        @ColorRes
        public static final int ai_primary_color = 2131034154;
        @ColorRes
        public static final int ai_second_color = 2131034155;
        @ColorRes
        public static final int ai_second_text_color = 2131034156;
        @ColorRes
        public static final int ai_selector_btn_text = 2131034157;
        @ColorRes
        public static final int ai_selector_btn_text_sl = 2131034158;
        @ColorRes
        public static final int ai_shadow_color = 2131034159;
        @ColorRes
        public static final int ai_shadow_solid_color = 2131034160;
        @ColorRes
        public static final int ai_splash_bg_color = 2131034161;
        @ColorRes
        public static final int ai_text_color = 2131034162;

        private color() {
        }
    }

    /**
     * string
     */
    public static final class string {
        @StringRes
        public static final int account = 2131689510;
        @StringRes
        public static final int activate_now = 2131689511;
        @StringRes
        public static final int activated = 2131689512;
        @StringRes
        public static final int activation_agreement = 2131689513;
        @StringRes
        public static final int activation_agreement_span = 2131689514;
        @StringRes
        public static final int activation_agreement_tip = 2131689515;
        @StringRes
        public static final int activation_agreement_warn = 2131689516;
        @StringRes
        public static final int activation_format = 2131689517;
        @StringRes
        public static final int agree = 2131689521;
        @StringRes
        public static final int agree_policy_tip = 2131689522;
        @StringRes
        public static final int ai = 2131689523;
        @StringRes
        public static final int ai_auto = 2131689524;
        @StringRes
        public static final int ai_avtive_code_error = 2131689525;
        @StringRes
        public static final int ai_character_simulation = 2131689526;
        @StringRes
        public static final int ai_chat = 2131689527;
        @StringRes
        public static final int ai_connected_device = 2131689528;
        @StringRes
        public static final int ai_continue = 2131689529;
        @StringRes
        public static final int ai_creation = 2131689530;
        @StringRes
        public static final int ai_free_talk = 2131689531;
        @StringRes
        public static final int ai_language_translation = 2131689533;
        @StringRes
        public static final int ai_model_code = 2131689534;
        @StringRes
        public static final int ai_model_name = 2131689535;
        @StringRes
        public static final int ai_paint = 2131689536;
        @StringRes
        public static final int ai_policy_agree_tip = 2131689537;
        @StringRes
        public static final int ai_privacy_policy = 2131689538;
        @StringRes
        public static final int ai_running_tip = 2131689539;
        @StringRes
        public static final int ai_save = 2131689540;
        @StringRes
        public static final int ai_scanning = 2131689541;
        @StringRes
        public static final int ai_start = 2131689542;
        @StringRes
        public static final int ai_title_1 = 2131689543;
        @StringRes
        public static final int ai_title_10 = 2131689544;
        @StringRes
        public static final int ai_title_11 = 2131689545;
        @StringRes
        public static final int ai_title_12 = 2131689546;
        @StringRes
        public static final int ai_title_2 = 2131689547;
        @StringRes
        public static final int ai_title_3 = 2131689548;
        @StringRes
        public static final int ai_title_4 = 2131689549;
        @StringRes
        public static final int ai_title_5 = 2131689550;
        @StringRes
        public static final int ai_title_6 = 2131689551;
        @StringRes
        public static final int ai_title_7 = 2131689552;
        @StringRes
        public static final int ai_title_8 = 2131689553;
        @StringRes
        public static final int ai_title_9 = 2131689554;
        @StringRes
        public static final int ai_translation = 2131689555;
        @StringRes
        public static final int ai_user_agreement = 2131689556;
        @StringRes
        public static final int ai_warn_tip = 2131689557;
        @StringRes
        public static final int audio_file_trans_tip = 2131689561;
        @StringRes
        public static final int audio_record_permission_prompt = 2131689562;
        @StringRes
        public static final int auth_device_confirm_tip = 2131689563;
        @StringRes
        public static final int auth_fail = 2131689564;
        @StringRes
        public static final int auth_pay_tip = 2131689565;
        @StringRes
        public static final int auth_success = 2131689566;
        @StringRes
        public static final int auth_tip = 2131689567;
        @StringRes
        public static final int automatic_broadcast = 2131689569;
        @StringRes
        public static final int automatic_broadcast_off = 2131689570;
        @StringRes
        public static final int automatic_broadcast_on = 2131689571;
        @StringRes
        public static final int avatar = 2131689572;
        @StringRes
        public static final int bind_phone_num = 2131689575;
        @StringRes
        public static final int birthday = 2131689576;
        @StringRes
        public static final int broadcast_preference = 2131689582;
        @StringRes
        public static final int call = 2131689589;
        @StringRes
        public static final int camera_permission_prompt = 2131689600;
        @StringRes
        public static final int camera_permission_prompt2 = 2131689601;
        @StringRes
        public static final int cancel = 2131689602;
        @StringRes
        public static final int change = 2131689603;
        @StringRes
        public static final int change_password = 2131689604;
        @StringRes
        public static final int change_phone_number = 2131689605;
        @StringRes
        public static final int character_simulation = 2131689609;
        @StringRes
        public static final int choose_from_album = 2131689611;
        @StringRes
        public static final int click_end_record = 2131689617;
        @StringRes
        public static final int click_start_record = 2131689619;
        @StringRes
        public static final int click_to_stop_recording = 2131689620;
        @StringRes
        public static final int click_to_try = 2131689621;
        @StringRes
        public static final int cn_cantonese = 2131689622;
        @StringRes
        public static final int confirm = 2131689701;
        @StringRes
        public static final int confirm_edit = 2131689702;
        @StringRes
        public static final int connect_this_device = 2131689707;
        @StringRes
        public static final int connect_tip = 2131689708;
        @StringRes
        public static final int contact_us = 2131689709;
        @StringRes
        public static final int contact_us_tip = 2131689710;
        @StringRes
        public static final int conversation_translation = 2131689711;
        @StringRes
        public static final int copied_original_text = 2131689712;
        @StringRes
        public static final int copied_summary = 2131689713;
        @StringRes
        public static final int country_code = 2131689714;
        @StringRes
        public static final int days_format = 2131689719;
        @StringRes
        public static final int decrease_volume = 2131689720;
        @StringRes
        public static final int deepseek_title = 2131689721;
        @StringRes
        public static final int delete_account = 2131689722;
        @StringRes
        public static final int delete_account_fail = 2131689723;
        @StringRes
        public static final int delete_account_success = 2131689724;
        @StringRes
        public static final int delete_account_tip = 2131689725;
        @StringRes
        public static final int delete_confirm_tip = 2131689726;
        @StringRes
        public static final int delete_success = 2131689728;
        @StringRes
        public static final int demo_video = 2131689729;
        @StringRes
        public static final int device_activation = 2131689730;
        @StringRes
        public static final int device_name_mac_format = 2131689732;
        @StringRes
        public static final int device_permanent_activation = 2131689733;
        @StringRes
        public static final int device_select = 2131689734;
        @StringRes
        public static final int disagree_and_exit = 2131689735;
        @StringRes
        public static final int discount_format = 2131689738;
        @StringRes
        public static final int earphone = 2131689744;
        @StringRes
        public static final int edit_email = 2131689747;
        @StringRes
        public static final int edit_nickname = 2131689752;
        @StringRes
        public static final int edit_password_fail = 2131689753;
        @StringRes
        public static final int edit_password_success = 2131689754;
        @StringRes
        public static final int email = 2131689755;
        @StringRes
        public static final int email_format_error = 2131689756;
        @StringRes
        public static final int email_login = 2131689757;
        @StringRes
        public static final int estimated_need = 2131689767;
        @StringRes
        public static final int expired = 2131689769;
        @StringRes
        public static final int fast = 2131689773;
        @StringRes
        public static final int female = 2131689775;
        @StringRes
        public static final int follow_system = 2131689779;
        @StringRes
        public static final int follow_system_language = 2131689780;
        @StringRes
        public static final int forget_password = 2131689781;
        @StringRes
        public static final int free_forever = 2131689782;
        @StringRes
        public static final int gender = 2131689797;
        @StringRes
        public static final int generate_error_content = 2131689798;
        @StringRes
        public static final int generating_content = 2131689799;
        @StringRes
        public static final int get_vcode = 2131689800;
        @StringRes
        public static final int get_vcode_failed = 2131689801;
        @StringRes
        public static final int get_vcode_success = 2131689802;
        @StringRes
        public static final int good_bye = 2131689825;
        @StringRes
        public static final int have_account = 2131689827;
        @StringRes
        public static final int history = 2131689831;
        @StringRes
        public static final int image_save_success_tip = 2131689862;
        @StringRes
        public static final int import_audio = 2131689868;
        @StringRes
        public static final int import_failed = 2131689869;
        @StringRes
        public static final int increase_volume = 2131689871;
        @StringRes
        public static final int ivw_welcome_word = 2131689873;
        @StringRes
        public static final int language_afrikaans = 2131689880;
        @StringRes
        public static final int language_amharic = 2131689881;
        @StringRes
        public static final int language_arabic = 2131689882;
        @StringRes
        public static final int language_armenian = 2131689883;
        @StringRes
        public static final int language_azerbaijani = 2131689884;
        @StringRes
        public static final int language_bengali = 2131689885;
        @StringRes
        public static final int language_bokmal_norwegian = 2131689886;
        @StringRes
        public static final int language_bulgarian = 2131689887;
        @StringRes
        public static final int language_burmese = 2131689888;
        @StringRes
        public static final int language_catalan = 2131689889;
        @StringRes
        public static final int language_chinese = 2131689890;
        @StringRes
        public static final int language_croatian = 2131689891;
        @StringRes
        public static final int language_czech = 2131689892;
        @StringRes
        public static final int language_danish = 2131689893;
        @StringRes
        public static final int language_dutch = 2131689894;
        @StringRes
        public static final int language_english = 2131689895;
        @StringRes
        public static final int language_finnish = 2131689896;
        @StringRes
        public static final int language_french = 2131689897;
        @StringRes
        public static final int language_georgian = 2131689898;
        @StringRes
        public static final int language_german = 2131689899;
        @StringRes
        public static final int language_greek = 2131689900;
        @StringRes
        public static final int language_hausa = 2131689901;
        @StringRes
        public static final int language_hebrew = 2131689902;
        @StringRes
        public static final int language_hindi = 2131689903;
        @StringRes
        public static final int language_hungarian = 2131689904;
        @StringRes
        public static final int language_icelandic = 2131689905;
        @StringRes
        public static final int language_indonesian = 2131689906;
        @StringRes
        public static final int language_inner_mongolian = 2131689907;
        @StringRes
        public static final int language_italian = 2131689908;
        @StringRes
        public static final int language_japanese = 2131689909;
        @StringRes
        public static final int language_javanese = 2131689910;
        @StringRes
        public static final int language_kazakh = 2131689911;
        @StringRes
        public static final int language_khmer = 2131689912;
        @StringRes
        public static final int language_korean = 2131689913;
        @StringRes
        public static final int language_lao = 2131689914;
        @StringRes
        public static final int language_latvian = 2131689915;
        @StringRes
        public static final int language_lithuanian = 2131689916;
        @StringRes
        public static final int language_malay = 2131689917;
        @StringRes
        public static final int language_malayalam = 2131689918;
        @StringRes
        public static final int language_marathi = 2131689919;
        @StringRes
        public static final int language_nepali = 2131689920;
        @StringRes
        public static final int language_outer_mongolian = 2131689921;
        @StringRes
        public static final int language_pashto = 2131689922;
        @StringRes
        public static final int language_persian = 2131689923;
        @StringRes
        public static final int language_polish = 2131689924;
        @StringRes
        public static final int language_portuguese = 2131689925;
        @StringRes
        public static final int language_romanian = 2131689926;
        @StringRes
        public static final int language_russian = 2131689927;
        @StringRes
        public static final int language_select = 2131689928;
        @StringRes
        public static final int language_serbian = 2131689929;
        @StringRes
        public static final int language_sinhalese = 2131689930;
        @StringRes
        public static final int language_slovak = 2131689931;
        @StringRes
        public static final int language_slovenian = 2131689932;
        @StringRes
        public static final int language_spanish = 2131689933;
        @StringRes
        public static final int language_sundanese = 2131689934;
        @StringRes
        public static final int language_swahili = 2131689935;
        @StringRes
        public static final int language_swedish = 2131689936;
        @StringRes
        public static final int language_tagalog = 2131689937;
        @StringRes
        public static final int language_tajik = 2131689938;
        @StringRes
        public static final int language_tamil = 2131689939;
        @StringRes
        public static final int language_telugu = 2131689940;
        @StringRes
        public static final int language_thai = 2131689941;
        @StringRes
        public static final int language_turkish = 2131689942;
        @StringRes
        public static final int language_turkmen = 2131689943;
        @StringRes
        public static final int language_ukrainian = 2131689944;
        @StringRes
        public static final int language_urdu = 2131689945;
        @StringRes
        public static final int language_uzbek = 2131689946;
        @StringRes
        public static final int language_vietnamese = 2131689947;
        @StringRes
        public static final int language_zulu = 2131689948;
        @StringRes
        public static final int license_used = 2131689967;
        @StringRes
        public static final int listening = 2131689968;
        @StringRes
        public static final int login = 2131689971;
        @StringRes
        public static final int login_agree_tip = 2131689972;
        @StringRes
        public static final int login_fail = 2131689973;
        @StringRes
        public static final int login_welcome_tip = 2131689978;
        @StringRes
        public static final int logout = 2131689979;
        @StringRes
        public static final int logout_tip = 2131689980;
        @StringRes
        public static final int long_press_to_speak = 2131689981;
        @StringRes
        public static final int mac_format = 2131689983;
        @StringRes
        public static final int male = 2131689984;
        @StringRes
        public static final int minute = 2131690006;
        @StringRes
        public static final int mobile_number_or_email_format_error = 2131690008;
        @StringRes
        public static final int modification_failed = 2131690009;
        @StringRes
        public static final int modification_successful = 2131690010;
        @StringRes
        public static final int months_format = 2131690011;
        @StringRes
        public static final int my_address = 2131690048;
        @StringRes
        public static final int next_song = 2131690052;
        @StringRes
        public static final int nickname = 2131690053;
        @StringRes
        public static final int no_account = 2131690054;
        @StringRes
        public static final int no_record = 2131690057;
        @StringRes
        public static final int no_record_content = 2131690058;
        @StringRes
        public static final int normal = 2131690063;
        @StringRes
        public static final int not_bind = 2131690064;
        @StringRes
        public static final int not_tts_tip = 2131690065;
        @StringRes
        public static final int old_password_error = 2131690068;
        @StringRes
        public static final int original_text = 2131690070;
        @StringRes
        public static final int outputting_audio = 2131690078;
        @StringRes
        public static final int password = 2131690079;
        @StringRes
        public static final int password_error = 2131690080;
        @StringRes
        public static final int password_format_error = 2131690082;
        @StringRes
        public static final int password_inconsistency = 2131690083;
        @StringRes
        public static final int password_tip = 2131690089;
        @StringRes
        public static final int pause = 2131690095;
        @StringRes
        public static final int pay_cancel = 2131690096;
        @StringRes
        public static final int payment_failed = 2131690098;
        @StringRes
        public static final int payment_info_get_error = 2131690099;
        @StringRes
        public static final int payment_successful = 2131690100;
        @StringRes
        public static final int permanent = 2131690101;
        @StringRes
        public static final int permission_hint = 2131690102;
        @StringRes
        public static final int phone_format_error = 2131690125;
        @StringRes
        public static final int phone_number = 2131690126;
        @StringRes
        public static final int phone_number_login = 2131690127;
        @StringRes
        public static final int phone_number_register = 2131690128;
        @StringRes
        public static final int phone_or_email_format_error = 2131690129;
        @StringRes
        public static final int photo_album = 2131690134;
        @StringRes
        public static final int play = 2131690135;
        @StringRes
        public static final int please_input_chat = 2131690139;
        @StringRes
        public static final int please_input_correct_nickname = 2131690140;
        @StringRes
        public static final int please_input_draw = 2131690141;
        @StringRes
        public static final int please_input_email = 2131690142;
        @StringRes
        public static final int please_input_new_password = 2131690143;
        @StringRes
        public static final int please_input_nickname = 2131690144;
        @StringRes
        public static final int please_input_old_password = 2131690145;
        @StringRes
        public static final int please_input_password = 2131690146;
        @StringRes
        public static final int please_input_password_again = 2131690147;
        @StringRes
        public static final int please_input_phone = 2131690148;
        @StringRes
        public static final int please_input_phone_or_email = 2131690149;
        @StringRes
        public static final int please_input_record_name = 2131690150;
        @StringRes
        public static final int please_input_text = 2131690151;
        @StringRes
        public static final int please_input_text_tip = 2131690152;
        @StringRes
        public static final int please_input_vcode = 2131690153;
        @StringRes
        public static final int please_log_in = 2131690154;
        @StringRes
        public static final int please_start_recording = 2131690155;
        @StringRes
        public static final int please_stop_record = 2131690156;
        @StringRes
        public static final int please_translate_first = 2131690157;
        @StringRes
        public static final int previous_song = 2131690164;
        @StringRes
        public static final int purchase_notes = 2131690245;
        @StringRes
        public static final int re_summary_confirm_tip = 2131690252;
        @StringRes
        public static final int record_delete = 2131690253;
        @StringRes
        public static final int record_name = 2131690254;
        @StringRes
        public static final int record_re_summary = 2131690255;
        @StringRes
        public static final int record_rename = 2131690256;
        @StringRes
        public static final int record_summary = 2131690257;
        @StringRes
        public static final int record_tip = 2131690258;
        @StringRes
        public static final int record_too_short = 2131690259;
        @StringRes
        public static final int recording_recognition = 2131690260;
        @StringRes
        public static final int register = 2131690261;
        @StringRes
        public static final int register_fail = 2131690262;
        @StringRes
        public static final int register_success = 2131690266;
        @StringRes
        public static final int register_welcome_tip = 2131690268;
        @StringRes
        public static final int retrieve_password = 2131690273;
        @StringRes
        public static final int retrieve_password_fail = 2131690274;
        @StringRes
        public static final int retrieve_password_success = 2131690275;
        @StringRes
        public static final int retrieve_password_welcome_tip = 2131690276;
        @StringRes
        public static final int saved = 2131690280;
        @StringRes
        public static final int scan = 2131690281;
        @StringRes
        public static final int scan_tip = 2131690283;
        @StringRes
        public static final int second = 2131690287;
        @StringRes
        public static final int server_select = 2131690290;
        @StringRes
        public static final int server_switch_tip = 2131690291;
        @StringRes
        public static final int server_type_china = 2131690292;
        @StringRes
        public static final int server_type_other = 2131690293;
        @StringRes
        public static final int settings = 2131690321;
        @StringRes
        public static final int simul_interp_tip = 2131690331;
        @StringRes
        public static final int simultaneous_interpretation = 2131690332;
        @StringRes
        public static final int simultaneous_interpretation_record = 2131690333;
        @StringRes
        public static final int slow = 2131690335;
        @StringRes
        public static final int speaker = 2131690337;
        @StringRes
        public static final int start_record_tip = 2131690342;
        @StringRes
        public static final int start_recording = 2131690343;
        @StringRes
        public static final int storage_permission_prompt = 2131690349;
        @StringRes
        public static final int storage_permission_write_prompt = 2131690350;
        @StringRes
        public static final int summary = 2131690351;
        @StringRes
        public static final int summary_failed = 2131690352;
        @StringRes
        public static final int summary_loading_tip = 2131690353;
        @StringRes
        public static final int summary_success = 2131690354;
        @StringRes
        public static final int take_photo = 2131690357;
        @StringRes
        public static final int text_copy_tip = 2131690362;
        @StringRes
        public static final int text_to_image = 2131690363;
        @StringRes
        public static final int text_translation = 2131690364;
        @StringRes
        public static final int tip = 2131690369;
        @StringRes
        public static final int tip1 = 2131690370;
        @StringRes
        public static final int tip2 = 2131690371;
        @StringRes
        public static final int tip3 = 2131690372;
        @StringRes
        public static final int tip4 = 2131690373;
        @StringRes
        public static final int tip5 = 2131690374;
        @StringRes
        public static final int tip6 = 2131690375;
        @StringRes
        public static final int tip7 = 2131690376;
        @StringRes
        public static final int tip8 = 2131690377;
        @StringRes
        public static final int tip9 = 2131690378;
        @StringRes
        public static final int to_login = 2131690381;
        @StringRes
        public static final int to_register = 2131690382;
        @StringRes
        public static final int translation = 2131690385;
        @StringRes
        public static final int tts_playing_tip = 2131690386;
        @StringRes
        public static final int use_earphone_tip = 2131690401;
        @StringRes
        public static final int user_already_register = 2131690403;
        @StringRes
        public static final int user_id_empty_tips = 2131690404;
        @StringRes
        public static final int user_info = 2131690405;
        @StringRes
        public static final int user_not_exist = 2131690406;
        @StringRes
        public static final int va_sorry_word = 2131690407;
        @StringRes
        public static final int validity_format = 2131690408;
        @StringRes
        public static final int vcode = 2131690409;
        @StringRes
        public static final int vcode_error = 2131690410;
        @StringRes
        public static final int vcode_format_error = 2131690411;
        @StringRes
        public static final int vcode_login = 2131690412;
        @StringRes
        public static final int vcode_second = 2131690413;
        @StringRes
        public static final int vcode_send_fail = 2131690414;
        @StringRes
        public static final int vcode_wait_tips = 2131690415;
        @StringRes
        public static final int version_name = 2131690416;
        @StringRes
        public static final int voice_assistant_permission_prompt = 2131690423;
        @StringRes
        public static final int voice_assistant_tip = 2131690424;
        @StringRes
        public static final int voice_playback_speed = 2131690425;
        @StringRes
        public static final int voice_translation = 2131690426;
        @StringRes
        public static final int voice_translation_tip = 2131690427;
        @StringRes
        public static final int voice_wake_up = 2131690428;
        @StringRes
        public static final int voice_wake_up_tip = 2131690429;
        @StringRes
        public static final int wechat = 2131690432;
        @StringRes
        public static final int wechat_not_install = 2131690433;
        @StringRes
        public static final int years_format = 2131690439;

        private string() {
        }
    }

    /**
     * drawable
     */
    public static final class drawable {
        @DrawableRes
        public static final int ai_bg_button = 2131165270;
        @DrawableRes
        public static final int ai_bg_button_br = 2131165271;
        @DrawableRes
        public static final int ai_bg_button_disable = 2131165272;
        @DrawableRes
        public static final int ai_bg_button_stoke = 2131165273;
        @DrawableRes
        public static final int ai_bg_card = 2131165274;
        @DrawableRes
        public static final int ai_bg_card_gd = 2131165275;
        @DrawableRes
        public static final int ai_bg_card_half = 2131165276;
        @DrawableRes
        public static final int ai_bg_default = 2131165277;
        @DrawableRes
        public static final int ai_bg_dialog = 2131165278;
        @DrawableRes
        public static final int ai_bg_dialog_float = 2131165279;
        @DrawableRes
        public static final int ai_bg_edit_text = 2131165280;
        @DrawableRes
        public static final int ai_bg_item_selected = 2131165281;
        @DrawableRes
        public static final int ai_bg_item_unselected = 2131165282;
        @DrawableRes
        public static final int ai_bg_vip = 2131165283;
        @DrawableRes
        public static final int ai_bg_voice_translation = 2131165284;
        @DrawableRes
        public static final int ai_ic_arrow = 2131165285;
        @DrawableRes
        public static final int ai_ic_arrow_down = 2131165286;
        @DrawableRes
        public static final int ai_ic_arrow_right = 2131165287;
        @DrawableRes
        public static final int ai_ic_avatar = 2131165288;
        @DrawableRes
        public static final int ai_ic_cancel = 2131165289;
        @DrawableRes
        public static final int ai_ic_change = 2131165290;
        @DrawableRes
        public static final int ai_ic_chat = 2131165291;
        @DrawableRes
        public static final int ai_ic_chat_2 = 2131165292;
        @DrawableRes
        public static final int ai_ic_check = 2131165293;
        @DrawableRes
        public static final int ai_ic_checked_2 = 2131165294;
        @DrawableRes
        public static final int ai_ic_clear = 2131165295;
        @DrawableRes
        public static final int ai_ic_clear_selected = 2131165296;
        @DrawableRes
        public static final int ai_ic_conv = 2131165297;
        @DrawableRes
        public static final int ai_ic_copy = 2131165298;
        @DrawableRes
        public static final int ai_ic_copy_selected = 2131165299;
        @DrawableRes
        public static final int ai_ic_deepseek = 2131165300;
        @DrawableRes
        public static final int ai_ic_draw = 2131165301;
        @DrawableRes
        public static final int ai_ic_draw_2 = 2131165302;
        @DrawableRes
        public static final int ai_ic_failed = 2131165303;
        @DrawableRes
        public static final int ai_ic_free_talk = 2131165304;
        @DrawableRes
        public static final int ai_ic_list = 2131165305;
        @DrawableRes
        public static final int ai_ic_listen_selected = 2131165306;
        @DrawableRes
        public static final int ai_ic_listen_unselected = 2131165307;
        @DrawableRes
        public static final int ai_ic_mic = 2131165308;
        @DrawableRes
        public static final int ai_ic_more = 2131165309;
        @DrawableRes
        public static final int ai_ic_ok = 2131165310;
        @DrawableRes
        public static final int ai_ic_pause_2 = 2131165311;
        @DrawableRes
        public static final int ai_ic_play = 2131165312;
        @DrawableRes
        public static final int ai_ic_play_2 = 2131165313;
        @DrawableRes
        public static final int ai_ic_play_bt = 2131165314;
        @DrawableRes
        public static final int ai_ic_play_speaker = 2131165315;
        @DrawableRes
        public static final int ai_ic_preview = 2131165316;
        @DrawableRes
        public static final int ai_ic_preview_not = 2131165317;
        @DrawableRes
        public static final int ai_ic_record = 2131165318;
        @DrawableRes
        public static final int ai_ic_record_stop = 2131165319;
        @DrawableRes
        public static final int ai_ic_resume = 2131165320;
        @DrawableRes
        public static final int ai_ic_role = 2131165321;
        @DrawableRes
        public static final int ai_ic_role_a = 2131165322;
        @DrawableRes
        public static final int ai_ic_role_b = 2131165323;
        @DrawableRes
        public static final int ai_ic_save = 2131165324;
        @DrawableRes
        public static final int ai_ic_selected = 2131165325;
        @DrawableRes
        public static final int ai_ic_send = 2131165326;
        @DrawableRes
        public static final int ai_ic_settings = 2131165327;
        @DrawableRes
        public static final int ai_ic_speaker = 2131165328;
        @DrawableRes
        public static final int ai_ic_speaker_mute = 2131165329;
        @DrawableRes
        public static final int ai_ic_speaker_selected = 2131165330;
        @DrawableRes
        public static final int ai_ic_success = 2131165331;
        @DrawableRes
        public static final int ai_ic_talk_normal = 2131165332;
        @DrawableRes
        public static final int ai_ic_talk_pressed = 2131165333;
        @DrawableRes
        public static final int ai_ic_text = 2131165334;
        @DrawableRes
        public static final int ai_ic_thumb = 2131165335;
        @DrawableRes
        public static final int ai_ic_translation_1 = 2131165336;
        @DrawableRes
        public static final int ai_ic_translation_2 = 2131165337;
        @DrawableRes
        public static final int ai_ic_uncheck = 2131165338;
        @DrawableRes
        public static final int ai_ic_vip_video = 2131165339;
        @DrawableRes
        public static final int ai_ic_wechat = 2131165340;
        @DrawableRes
        public static final int ai_image_no_content = 2131165341;
        @DrawableRes
        public static final int ai_image_vip = 2131165342;
        @DrawableRes
        public static final int ai_record_thumb = 2131165343;
        @DrawableRes
        public static final int ai_selector_box_check = 2131165344;
        @DrawableRes
        public static final int ai_selector_btn_bg = 2131165345;
        @DrawableRes
        public static final int ai_selector_btn_bg_sl = 2131165346;
        @DrawableRes
        public static final int ai_selector_btn_talk = 2131165347;
        @DrawableRes
        public static final int ai_selector_ic_clear = 2131165348;
        @DrawableRes
        public static final int ai_selector_ic_copy = 2131165349;
        @DrawableRes
        public static final int ai_selector_ic_listen = 2131165350;
        @DrawableRes
        public static final int ai_selector_ic_speaker = 2131165351;
        @DrawableRes
        public static final int ai_selector_play_or_pause = 2131165352;
        @DrawableRes
        public static final int ai_shape_circle = 2131165353;
        @DrawableRes
        public static final int ai_shape_triangle_up = 2131165354;
        @DrawableRes
        public static final int ai_switch_thumb_on = 2131165355;
        @DrawableRes
        public static final int ai_switch_track = 2131165356;
        @DrawableRes
        public static final int ai_switch_track_off = 2131165357;
        @DrawableRes
        public static final int ai_switch_track_on = 2131165358;
        @DrawableRes
        public static final int bg_ai_role_a = 2131165369;
        @DrawableRes
        public static final int bg_ai_role_b = 2131165370;
        @DrawableRes
        public static final int bg_chat_a = 2131165371;
        @DrawableRes
        public static final int bg_chat_b = 2131165372;
        @DrawableRes
        public static final int bg_chat_left = 2131165373;
        @DrawableRes
        public static final int bg_chat_right = 2131165374;
        @DrawableRes
        public static final int ic_country_af = 2131165452;
        @DrawableRes
        public static final int ic_country_am = 2131165453;
        @DrawableRes
        public static final int ic_country_ar = 2131165454;
        @DrawableRes
        public static final int ic_country_az = 2131165455;
        @DrawableRes
        public static final int ic_country_bd = 2131165456;
        @DrawableRes
        public static final int ic_country_bg = 2131165457;
        @DrawableRes
        public static final int ic_country_cn = 2131165458;
        @DrawableRes
        public static final int ic_country_cz = 2131165459;
        @DrawableRes
        public static final int ic_country_de = 2131165460;
        @DrawableRes
        public static final int ic_country_dk = 2131165461;
        @DrawableRes
        public static final int ic_country_es = 2131165462;
        @DrawableRes
        public static final int ic_country_et = 2131165463;
        @DrawableRes
        public static final int ic_country_fi = 2131165464;
        @DrawableRes
        public static final int ic_country_fr = 2131165465;
        @DrawableRes
        public static final int ic_country_gb = 2131165466;
        @DrawableRes
        public static final int ic_country_ge = 2131165467;
        @DrawableRes
        public static final int ic_country_gr = 2131165468;
        @DrawableRes
        public static final int ic_country_hr = 2131165469;
        @DrawableRes
        public static final int ic_country_hu = 2131165470;
        @DrawableRes
        public static final int ic_country_id = 2131165471;
        @DrawableRes
        public static final int ic_country_il = 2131165472;
        @DrawableRes
        public static final int ic_country_in = 2131165473;
        @DrawableRes
        public static final int ic_country_ir = 2131165474;
        @DrawableRes
        public static final int ic_country_is = 2131165475;
        @DrawableRes
        public static final int ic_country_it = 2131165476;
        @DrawableRes
        public static final int ic_country_jp = 2131165477;
        @DrawableRes
        public static final int ic_country_kh = 2131165478;
        @DrawableRes
        public static final int ic_country_kr = 2131165479;
        @DrawableRes
        public static final int ic_country_kz = 2131165480;
        @DrawableRes
        public static final int ic_country_la = 2131165481;
        @DrawableRes
        public static final int ic_country_lk = 2131165482;
        @DrawableRes
        public static final int ic_country_lt = 2131165483;
        @DrawableRes
        public static final int ic_country_lv = 2131165484;
        @DrawableRes
        public static final int ic_country_mm = 2131165485;
        @DrawableRes
        public static final int ic_country_mn = 2131165486;
        @DrawableRes
        public static final int ic_country_my = 2131165487;
        @DrawableRes
        public static final int ic_country_ng = 2131165488;
        @DrawableRes
        public static final int ic_country_nl = 2131165489;
        @DrawableRes
        public static final int ic_country_no = 2131165490;
        @DrawableRes
        public static final int ic_country_np = 2131165491;
        @DrawableRes
        public static final int ic_country_pk = 2131165492;
        @DrawableRes
        public static final int ic_country_pl = 2131165493;
        @DrawableRes
        public static final int ic_country_pt = 2131165494;
        @DrawableRes
        public static final int ic_country_ro = 2131165495;
        @DrawableRes
        public static final int ic_country_rs = 2131165496;
        @DrawableRes
        public static final int ic_country_ru = 2131165497;
        @DrawableRes
        public static final int ic_country_sa = 2131165498;
        @DrawableRes
        public static final int ic_country_se = 2131165499;
        @DrawableRes
        public static final int ic_country_sg = 2131165500;
        @DrawableRes
        public static final int ic_country_si = 2131165501;
        @DrawableRes
        public static final int ic_country_sk = 2131165502;
        @DrawableRes
        public static final int ic_country_th = 2131165503;
        @DrawableRes
        public static final int ic_country_tj = 2131165504;
        @DrawableRes
        public static final int ic_country_tm = 2131165505;
        @DrawableRes
        public static final int ic_country_tr = 2131165506;
        @DrawableRes
        public static final int ic_country_tz = 2131165507;
        @DrawableRes
        public static final int ic_country_ua = 2131165508;
        @DrawableRes
        public static final int ic_country_uz = 2131165509;
        @DrawableRes
        public static final int ic_country_vn = 2131165510;
        @DrawableRes
        public static final int ic_country_za = 2131165511;
        @DrawableRes
        public static final int ic_fun_1 = 2131165516;
        @DrawableRes
        public static final int ic_fun_10 = 2131165517;
        @DrawableRes
        public static final int ic_fun_11 = 2131165518;
        @DrawableRes
        public static final int ic_fun_12 = 2131165519;
        @DrawableRes
        public static final int ic_fun_2 = 2131165520;
        @DrawableRes
        public static final int ic_fun_3 = 2131165521;
        @DrawableRes
        public static final int ic_fun_4 = 2131165522;
        @DrawableRes
        public static final int ic_fun_5 = 2131165523;
        @DrawableRes
        public static final int ic_fun_6 = 2131165524;
        @DrawableRes
        public static final int ic_fun_7 = 2131165525;
        @DrawableRes
        public static final int ic_fun_8 = 2131165526;
        @DrawableRes
        public static final int ic_fun_9 = 2131165527;
        @DrawableRes
        public static final int ic_role_earphone_a = 2131165534;
        @DrawableRes
        public static final int ic_role_earphone_b = 2131165535;
        @DrawableRes
        public static final int ic_voice = 2131165536;
        @DrawableRes
        public static final int image_ai_anime = 2131165537;
        @DrawableRes
        public static final int image_line = 2131165539;
        @DrawableRes
        public static final int image_listening = 2131165540;
        @DrawableRes
        public static final int image_record_summary = 2131165543;
        @DrawableRes
        public static final int image_voice_level_0 = 2131165544;
        @DrawableRes
        public static final int image_voice_level_1 = 2131165545;
        @DrawableRes
        public static final int image_voice_level_2 = 2131165546;
        @DrawableRes
        public static final int image_voice_level_3 = 2131165547;
        @DrawableRes
        public static final int progress_record = 2131165600;
        @DrawableRes
        public static final int selector_bg_item = 2131165675;
        @DrawableRes
        public static final int selector_preview = 2131165676;
        @DrawableRes
        public static final int thumb_record = 2131165695;

        private drawable() {
        }
    }

    /**
     * layout
     */
    public static final class layout {
        @LayoutRes
        public static final int activity_ai_chat = 2131427357;
        @LayoutRes
        public static final int activity_ai_draw = 2131427358;
        @LayoutRes
        public static final int activity_conv_translation = 2131427359;
        @LayoutRes
        public static final int activity_free_talk = 2131427361;
        @LayoutRes
        public static final int activity_home_ai = 2131427362;
        @LayoutRes
        public static final int activity_machine_translation = 2131427363;
        @LayoutRes
        public static final int activity_simul_interp = 2131427364;
        @LayoutRes
        public static final int activity_simul_interp_list = 2131427365;
        @LayoutRes
        public static final int activity_simul_interp_show = 2131427366;
        @LayoutRes
        public static final int activity_voice_translation = 2131427367;
        @LayoutRes
        public static final int ai_activity_auth = 2131427369;
        @LayoutRes
        public static final int ai_activity_auth_device_list = 2131427370;
        @LayoutRes
        public static final int ai_activity_auth_pay = 2131427371;
        @LayoutRes
        public static final int ai_activity_bind_phone = 2131427372;
        @LayoutRes
        public static final int ai_activity_edit_email = 2131427373;
        @LayoutRes
        public static final int ai_activity_edit_password = 2131427374;
        @LayoutRes
        public static final int ai_activity_edit_phone = 2131427375;
        @LayoutRes
        public static final int ai_activity_image_browse = 2131427376;
        @LayoutRes
        public static final int ai_activity_login = 2131427377;
        @LayoutRes
        public static final int ai_activity_record = 2131427378;
        @LayoutRes
        public static final int ai_activity_record_list = 2131427379;
        @LayoutRes
        public static final int ai_activity_record_summary = 2131427380;
        @LayoutRes
        public static final int ai_activity_register = 2131427381;
        @LayoutRes
        public static final int ai_activity_retrieve_password = 2131427382;
        @LayoutRes
        public static final int ai_activity_settings = 2131427383;
        @LayoutRes
        public static final int ai_activity_user_info = 2131427384;
        @LayoutRes
        public static final int ai_activity_web = 2131427385;
        @LayoutRes
        public static final int ai_dialog_choose_photo = 2131427386;
        @LayoutRes
        public static final int ai_dialog_common = 2131427387;
        @LayoutRes
        public static final int ai_dialog_common_edit = 2131427388;
        @LayoutRes
        public static final int ai_dialog_country_code = 2131427389;
        @LayoutRes
        public static final int ai_dialog_device_select = 2131427390;
        @LayoutRes
        public static final int ai_dialog_disconut = 2131427391;
        @LayoutRes
        public static final int ai_dialog_float = 2131427392;
        @LayoutRes
        public static final int ai_dialog_lang_select = 2131427393;
        @LayoutRes
        public static final int ai_dialog_loading = 2131427394;
        @LayoutRes
        public static final int ai_dialog_permissions = 2131427395;
        @LayoutRes
        public static final int ai_dialog_picker = 2131427396;
        @LayoutRes
        public static final int ai_item_audio_record = 2131427397;
        @LayoutRes
        public static final int ai_item_country_code = 2131427398;
        @LayoutRes
        public static final int ai_item_device = 2131427399;
        @LayoutRes
        public static final int ai_item_device_auth_info = 2131427400;
        @LayoutRes
        public static final int ai_item_lang = 2131427401;
        @LayoutRes
        public static final int ai_item_record_part = 2131427402;
        @LayoutRes
        public static final int ai_item_simul_interp = 2131427403;
        @LayoutRes
        public static final int ai_item_simul_interp_info = 2131427404;
        @LayoutRes
        public static final int ai_popup_record = 2131427405;
        @LayoutRes
        public static final int dialog_voice_assistant = 2131427453;
        @LayoutRes
        public static final int fragment_home_ai = 2131427458;
        @LayoutRes
        public static final int item_ai_chat_a = 2131427482;
        @LayoutRes
        public static final int item_ai_chat_b = 2131427483;
        @LayoutRes
        public static final int item_ai_chat_image_b = 2131427484;
        @LayoutRes
        public static final int item_ai_role = 2131427485;
        @LayoutRes
        public static final int item_chat_a = 2131427486;
        @LayoutRes
        public static final int item_chat_b = 2131427487;
        @LayoutRes
        public static final int item_language = 2131427489;
        @LayoutRes
        public static final int popup_select = 2131427571;

        private layout() {
        }
    }

    public static final class raw {
        @RawRes
        public static final int playing = 2131623944;
        @RawRes
        public static final int silence = 2131623951;
        @RawRes
        public static final int voice_wave = 2131623953;
        @RawRes
        public static final int voice_wave_short = 2131623954;

        private raw() {
        }
    }

    public static final class style {
        @StyleRes
        public static final int CircleStyle = 2131755247;
        @StyleRes
        public static final int RoundStyle12Dp = 2131755295;
        @StyleRes
        public static final int Theme_Feature_Ai = 2131755461;

        private style() {
        }
    }

    /**
     * id
     */
    public static final class id {
        @IdRes
        public static final int bt_ct = 2131230838;
        @IdRes
        public static final int bt_free_talk = 2131230839;
        @IdRes
        public static final int bt_mt = 2131230840;
        @IdRes
        public static final int bt_si = 2131230841;
        @IdRes
        public static final int bt_vt = 2131230842;
        @IdRes
        public static final int cb_password_preview = 2131230890;
        @IdRes
        public static final int cb_password_preview_again = 2131230891;
        @IdRes
        public static final int cb_user_agree_check = 2131230893;
        @IdRes
        public static final int cl_device = 2131230911;
        @IdRes
        public static final int cl_device_activation = 2131230912;
        @IdRes
        public static final int cl_password = 2131230913;
        @IdRes
        public static final int cl_password_again = 2131230914;
        @IdRes
        public static final int cl_title_bar = 2131230915;
        @IdRes
        public static final int cl_user_id = 2131230916;
        @IdRes
        public static final int cl_vcode = 2131230917;
        @IdRes
        public static final int et_input = 2131231000;
        @IdRes
        public static final int et_input_text = 2131231001;
        @IdRes
        public static final int fl_content = 2131231034;
        @IdRes
        public static final int fl_play = 2131231037;
        @IdRes
        public static final int imageView = 2131231082;
        @IdRes
        public static final int ivFlashlight = 2131231100;
        @IdRes
        public static final int iv_area = 2131231106;
        @IdRes
        public static final int iv_arrow = 2131231107;
        @IdRes
        public static final int iv_arrow_up = 2131231113;
        @IdRes
        public static final int iv_auto_play = 2131231114;
        @IdRes
        public static final int iv_avatar = 2131231115;
        @IdRes
        public static final int iv_back = 2131231116;
        @IdRes
        public static final int iv_cancel = 2131231117;
        @IdRes
        public static final int iv_change = 2131231119;
        @IdRes
        public static final int iv_clear = 2131231120;
        @IdRes
        public static final int iv_control = 2131231123;
        @IdRes
        public static final int iv_copy = 2131231124;
        @IdRes
        public static final int iv_free_talk = 2131231135;
        @IdRes
        public static final int iv_image = 2131231140;
        @IdRes
        public static final int iv_list = 2131231144;
        @IdRes
        public static final int iv_listen = 2131231145;
        @IdRes
        public static final int iv_more = 2131231151;
        @IdRes
        public static final int iv_msg_icon = 2131231152;
        @IdRes
        public static final int iv_play = 2131231158;
        @IdRes
        public static final int iv_play_or_pause = 2131231161;
        @IdRes
        public static final int iv_play_type = 2131231162;
        @IdRes
        public static final int iv_playing = 2131231168;
        @IdRes
        public static final int iv_record_start = 2131231169;
        @IdRes
        public static final int iv_role = 2131231170;
        @IdRes
        public static final int iv_save = 2131231171;
        @IdRes
        public static final int iv_scan_device = 2131231172;
        @IdRes
        public static final int iv_selected = 2131231174;
        @IdRes
        public static final int iv_send = 2131231175;
        @IdRes
        public static final int iv_settings = 2131231177;
        @IdRes
        public static final int iv_src = 2131231179;
        @IdRes
        public static final int iv_talk = 2131231184;
        @IdRes
        public static final int iv_talk_a = 2131231185;
        @IdRes
        public static final int iv_talk_b = 2131231186;
        @IdRes
        public static final int iv_top_logo = 2131231188;
        @IdRes
        public static final int iv_user_avatar = 2131231190;
        @IdRes
        public static final int iv_vip_bg = 2131231193;
        @IdRes
        public static final int iv_voice_level = 2131231194;
        @IdRes
        public static final int lav_free_talk = 2131231199;
        @IdRes
        public static final int lav_listen = 2131231200;
        @IdRes
        public static final int lav_record_end = 2131231202;
        @IdRes
        public static final int lav_talk_a = 2131231203;
        @IdRes
        public static final int lav_talk_b = 2131231204;
        @IdRes
        public static final int linearLayout = 2131231273;
        @IdRes
        public static final int ll_ai_chat = 2131231276;
        @IdRes
        public static final int ll_ai_deepseek = 2131231277;
        @IdRes
        public static final int ll_ai_draw = 2131231278;
        @IdRes
        public static final int ll_ai_model_info = 2131231279;
        @IdRes
        public static final int ll_automatic_broadcast = 2131231280;
        @IdRes
        public static final int ll_avatar = 2131231281;
        @IdRes
        public static final int ll_bottom_bar = 2131231282;
        @IdRes
        public static final int ll_broadcast_preference = 2131231283;
        @IdRes
        public static final int ll_contact_us = 2131231284;
        @IdRes
        public static final int ll_content = 2131231285;
        @IdRes
        public static final int ll_control = 2131231286;
        @IdRes
        public static final int ll_control_bar = 2131231287;
        @IdRes
        public static final int ll_delete_account = 2131231290;
        @IdRes
        public static final int ll_demo_video = 2131231291;
        @IdRes
        public static final int ll_device = 2131231292;
        @IdRes
        public static final int ll_email = 2131231294;
        @IdRes
        public static final int ll_id_email = 2131231297;
        @IdRes
        public static final int ll_id_phone = 2131231298;
        @IdRes
        public static final int ll_id_type = 2131231299;
        @IdRes
        public static final int ll_language_in = 2131231301;
        @IdRes
        public static final int ll_language_out = 2131231302;
        @IdRes
        public static final int ll_language_select = 2131231303;
        @IdRes
        public static final int ll_listen = 2131231304;
        @IdRes
        public static final int ll_loading = 2131231305;
        @IdRes
        public static final int ll_nickname = 2131231308;
        @IdRes
        public static final int ll_no_record = 2131231309;
        @IdRes
        public static final int ll_password = 2131231310;
        @IdRes
        public static final int ll_phone = 2131231311;
        @IdRes
        public static final int ll_phone_code = 2131231312;
        @IdRes
        public static final int ll_price_1 = 2131231316;
        @IdRes
        public static final int ll_price_2 = 2131231317;
        @IdRes
        public static final int ll_price_3 = 2131231318;
        @IdRes
        public static final int ll_price_4 = 2131231319;
        @IdRes
        public static final int ll_privacy_policy = 2131231320;
        @IdRes
        public static final int ll_record_msg = 2131231321;
        @IdRes
        public static final int ll_record_summary = 2131231322;
        @IdRes
        public static final int ll_save = 2131231323;
        @IdRes
        public static final int ll_server_type = 2131231324;
        @IdRes
        public static final int ll_talk = 2131231325;
        @IdRes
        public static final int ll_three_login = 2131231326;
        @IdRes
        public static final int ll_user_agreement = 2131231328;
        @IdRes
        public static final int ll_version = 2131231329;
        @IdRes
        public static final int ll_voice_assistant = 2131231330;
        @IdRes
        public static final int ll_voice_assistant_tip = 2131231331;
        @IdRes
        public static final int ll_voice_speed = 2131231332;
        @IdRes
        public static final int ll_voice_wake_up = 2131231333;
        @IdRes
        public static final int ll_wechat = 2131231334;
        @IdRes
        public static final int login_welcome_tip = 2131231342;
        @IdRes
        public static final int msg_header_container = 2131231382;
        @IdRes
        public static final int pb_loading = 2131231449;
        @IdRes
        public static final int photo_view = 2131231457;
        @IdRes
        public static final int previewView = 2131231464;
        @IdRes
        public static final int rv_code = 2131231524;
        @IdRes
        public static final int rv_content = 2131231525;
        @IdRes
        public static final int rv_conv = 2131231526;
        @IdRes
        public static final int rv_language_list = 2131231534;
        @IdRes
        public static final int sb_progress = 2131231552;
        @IdRes
        public static final int sv_content = 2131231639;
        @IdRes
        public static final int sv_search = 2131231640;
        @IdRes
        public static final int sv_summary = 2131231641;
        @IdRes
        public static final int sw_automatic_broadcast = 2131231642;
        @IdRes
        public static final int sw_voice_wake_up = 2131231643;
        @IdRes
        public static final int tab_id_type_email = 2131231659;
        @IdRes
        public static final int tab_id_type_phone = 2131231660;
        @IdRes
        public static final int tv_activate_now = 2131231722;
        @IdRes
        public static final int tv_activation_status = 2131231723;
        @IdRes
        public static final int tv_ai_model_code = 2131231725;
        @IdRes
        public static final int tv_ai_model_name = 2131231726;
        @IdRes
        public static final int tv_ai_model_warn = 2131231727;
        @IdRes
        public static final int tv_broadcast_preference = 2131231736;
        @IdRes
        public static final int tv_cancel = 2131231737;
        @IdRes
        public static final int tv_change = 2131231738;
        @IdRes
        public static final int tv_choose_photo = 2131231739;
        @IdRes
        public static final int tv_click_tip = 2131231744;
        @IdRes
        public static final int tv_contact_us_tip = 2131231750;
        @IdRes
        public static final int tv_content_tip = 2131231752;
        @IdRes
        public static final int tv_control = 2131231753;
        @IdRes
        public static final int tv_country_name = 2131231754;
        @IdRes
        public static final int tv_delete = 2131231763;
        @IdRes
        public static final int tv_device_activation = 2131231764;
        @IdRes
        public static final int tv_device_info = 2131231765;
        @IdRes
        public static final int tv_device_mac = 2131231766;
        @IdRes
        public static final int tv_device_name = 2131231767;
        @IdRes
        public static final int tv_discount_text = 2131231768;
        @IdRes
        public static final int tv_duration = 2131231770;
        @IdRes
        public static final int tv_email = 2131231771;
        @IdRes
        public static final int tv_forget_password = 2131231775;
        @IdRes
        public static final int tv_get_vcode = 2131231779;
        @IdRes
        public static final int tv_id_type_email = 2131231782;
        @IdRes
        public static final int tv_id_type_phone = 2131231783;
        @IdRes
        public static final int tv_import_audio = 2131231785;
        @IdRes
        public static final int tv_jump_1 = 2131231787;
        @IdRes
        public static final int tv_jump_2 = 2131231788;
        @IdRes
        public static final int tv_jump_3 = 2131231789;
        @IdRes
        public static final int tv_language = 2131231790;
        @IdRes
        public static final int tv_language_a = 2131231791;
        @IdRes
        public static final int tv_language_b = 2131231792;
        @IdRes
        public static final int tv_language_in = 2131231793;
        @IdRes
        public static final int tv_language_out = 2131231794;
        @IdRes
        public static final int tv_loading = 2131231796;
        @IdRes
        public static final int tv_login = 2131231798;
        @IdRes
        public static final int tv_logout = 2131231800;
        @IdRes
        public static final int tv_mac = 2131231801;
        @IdRes
        public static final int tv_msg = 2131231806;
        @IdRes
        public static final int tv_msg_title = 2131231807;
        @IdRes
        public static final int tv_nickname = 2131231810;
        @IdRes
        public static final int tv_nickname_title = 2131231811;
        @IdRes
        public static final int tv_no_record = 2131231814;
        @IdRes
        public static final int tv_not_bind = 2131231819;
        @IdRes
        public static final int tv_now_duration = 2131231820;
        @IdRes
        public static final int tv_ok = 2131231821;
        @IdRes
        public static final int tv_output = 2131231824;
        @IdRes
        public static final int tv_password = 2131231825;
        @IdRes
        public static final int tv_password_again = 2131231826;
        @IdRes
        public static final int tv_password_tip = 2131231827;
        @IdRes
        public static final int tv_password_tip2 = 2131231828;
        @IdRes
        public static final int tv_phone = 2131231834;
        @IdRes
        public static final int tv_phone_code = 2131231835;
        @IdRes
        public static final int tv_photo = 2131231836;
        @IdRes
        public static final int tv_photo_pick = 2131231837;
        @IdRes
        public static final int tv_price_1 = 2131231843;
        @IdRes
        public static final int tv_price_2 = 2131231844;
        @IdRes
        public static final int tv_price_3 = 2131231845;
        @IdRes
        public static final int tv_price_4 = 2131231846;
        @IdRes
        public static final int tv_price_old_1 = 2131231847;
        @IdRes
        public static final int tv_price_old_2 = 2131231848;
        @IdRes
        public static final int tv_price_old_3 = 2131231849;
        @IdRes
        public static final int tv_price_old_4 = 2131231850;
        @IdRes
        public static final int tv_price_time_1 = 2131231851;
        @IdRes
        public static final int tv_price_time_2 = 2131231852;
        @IdRes
        public static final int tv_price_time_3 = 2131231853;
        @IdRes
        public static final int tv_price_time_4 = 2131231854;
        @IdRes
        public static final int tv_re_summary = 2131231858;
        @IdRes
        public static final int tv_record_msg = 2131231859;
        @IdRes
        public static final int tv_record_time = 2131231860;
        @IdRes
        public static final int tv_register = 2131231861;
        @IdRes
        public static final int tv_register_welcome_tip = 2131231863;
        @IdRes
        public static final int tv_rename = 2131231864;
        @IdRes
        public static final int tv_retrieve_password = 2131231866;
        @IdRes
        public static final int tv_retrieve_password_welcome_tip = 2131231867;
        @IdRes
        public static final int tv_save = 2131231870;
        @IdRes
        public static final int tv_server_type = 2131231875;
        @IdRes
        public static final int tv_src = 2131231880;
        @IdRes
        public static final int tv_start_record = 2131231881;
        @IdRes
        public static final int tv_summary = 2131231883;
        @IdRes
        public static final int tv_talk_tip = 2131231886;
        @IdRes
        public static final int tv_test = 2131231888;
        @IdRes
        public static final int tv_text_origin = 2131231889;
        @IdRes
        public static final int tv_text_summary = 2131231890;
        @IdRes
        public static final int tv_time = 2131231891;
        @IdRes
        public static final int tv_tip = 2131231892;
        @IdRes
        public static final int tv_title = 2131231894;
        @IdRes
        public static final int tv_to_login = 2131231895;
        @IdRes
        public static final int tv_tran = 2131231897;
        @IdRes
        public static final int tv_trans = 2131231898;
        @IdRes
        public static final int tv_translation = 2131231899;
        @IdRes
        public static final int tv_tts_speed = 2131231900;
        @IdRes
        public static final int tv_user_id = 2131231912;
        @IdRes
        public static final int tv_validity = 2131231914;
        @IdRes
        public static final int tv_vcode = 2131231915;
        @IdRes
        public static final int tv_version_name = 2131231916;
        @IdRes
        public static final int tv_voice_assistant_tip = 2131231920;
        @IdRes
        public static final int tv_wake_up_tip = 2131231922;
        @IdRes
        public static final int view_bg = 2131231964;
        @IdRes
        public static final int view_height_line = 2131231968;
        @IdRes
        public static final int view_line = 2131231969;
        @IdRes
        public static final int view_width_line = 2131231978;
        @IdRes
        public static final int viewfinderView = 2131231979;
        @IdRes
        public static final int web_view = 2131231988;
        @IdRes
        public static final int wheel_option = 2131231990;

        private id() {
        }
    }

}
