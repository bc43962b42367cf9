/*
 * Maps string resource names to the int identifiers that Android code passes to Context.getString,
 * Resources.getString or TextView.setText to fetch localized text. The class has no state and no
 * methods, only constants whose values are fixed at compile time. The text behind each id lives in
 * the app's resources, not in this class.
 */
package minebex.collagemaker.photoeditor.squarefit.libcommon;

/**
 * Every field is a compile-time constant, so javac inlines its value into each class that reads
 * it. Those classes must be recompiled whenever a number here changes, or they keep using the old
 * id. The values rise strictly in declaration order, so each int belongs to exactly one field and
 * can be used as a case label in a switch without duplicates.
 */
public final class R$string {
    /**
     * This is the lowest string id, 2131558400. The string ids run from here to 2131558588, which
     * lies entirely above the layout ids (2131427328 to 2131427434) and below the xml ids
     * (2131755008 to 2131755011). An id from one of these three classes therefore never equals an
     * id from another.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_menu_overflow_description = 2131558402;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_activitychooserview_choose_application = 2131558405;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    public static final int abc_go_rate = 2131558408;
    public static final int abc_menu_alt_shortcut_label = 2131558409;
    public static final int abc_menu_ctrl_shortcut_label = 2131558410;
    public static final int abc_menu_delete_shortcut_label = 2131558411;
    public static final int abc_menu_enter_shortcut_label = 2131558412;
    public static final int abc_menu_function_shortcut_label = 2131558413;
    public static final int abc_menu_meta_shortcut_label = 2131558414;
    public static final int abc_menu_shift_shortcut_label = 2131558415;
    public static final int abc_menu_space_shortcut_label = 2131558416;
    public static final int abc_menu_sym_shortcut_label = 2131558417;
    public static final int abc_prepend_shortcut_label = 2131558418;
    public static final int abc_rate_desc = 2131558419;
    public static final int abc_search_hint = 2131558420;
    public static final int abc_searchview_description_clear = 2131558421;
    public static final int abc_searchview_description_query = 2131558422;
    public static final int abc_searchview_description_search = 2131558423;
    public static final int abc_searchview_description_submit = 2131558424;
    public static final int abc_searchview_description_voice = 2131558425;
    public static final int abc_shareactionprovider_share_with = 2131558426;
    public static final int abc_shareactionprovider_share_with_application = 2131558427;
    public static final int abc_toolbar_collapse_description = 2131558428;
    public static final int adjust = 2131558429;
    public static final int adjust_brightness = 2131558430;
    public static final int adjust_contrast = 2131558431;
    public static final int adjust_exposure = 2131558432;
    public static final int adjust_high = 2131558433;
    public static final int adjust_saturation = 2131558434;
    public static final int adjust_shadow = 2131558435;
    /**
     * The 37 fields from abc_action_bar_home_description through this one are consecutive:
     * 2131558400 + 36 = 2131558436.
     */
    public static final int adjust_sharpen = 2131558436;
    /**
     * This field jumps from 2131558436 to 2131558438, so 2131558437 has no field here. Code that
     * steps through the adjust_ ids by adding 1 would land on an unassigned value.
     */
    public static final int adjust_white = 2131558438;
    public static final int agc_go_feedback = 2131558439;
    public static final int album = 2131558440;
    public static final int album_denied_tip = 2131558441;
    public static final int album_limit_tip = 2131558442;
    public static final int album_max_select_photo_tip = 2131558443;
    public static final int album_next = 2131558444;
    public static final int album_no_select_photo_tip = 2131558445;
    public static final int album_select_photo_tip = 2131558446;
    public static final int androidx_startup = 2131558447;
    public static final int app_name = 2131558448;
    public static final int apply = 2131558449;
    public static final int bg = 2131558450;
    public static final int blur = 2131558451;
    public static final int border = 2131558452;
    public static final int collage = 2131558453;
    public static final int common_google_play_services_enable_button = 2131558454;
    public static final int common_google_play_services_enable_text = 2131558455;
    public static final int common_google_play_services_enable_title = 2131558456;
    public static final int common_google_play_services_install_button = 2131558457;
    public static final int common_google_play_services_install_text = 2131558458;
    public static final int common_google_play_services_install_title = 2131558459;
    public static final int common_google_play_services_notification_channel_name = 2131558460;
    public static final int common_google_play_services_notification_ticker = 2131558461;
    public static final int common_google_play_services_unknown_issue = 2131558462;
    public static final int common_google_play_services_unsupported_text = 2131558463;
    public static final int common_google_play_services_update_button = 2131558464;
    public static final int common_google_play_services_update_text = 2131558465;
    public static final int common_google_play_services_update_title = 2131558466;
    public static final int common_google_play_services_updating_text = 2131558467;
    public static final int common_google_play_services_wear_update_text = 2131558468;
    public static final int common_open_on_phone = 2131558469;
    public static final int common_signin_button_text = 2131558470;
    public static final int common_signin_button_text_long = 2131558471;
    public static final int copy_toast_msg = 2131558472;
    public static final int crop = 2131558473;
    public static final int down = 2131558474;
    public static final int download = 2131558475;
    public static final int draw = 2131558476;
    public static final int edit = 2131558477;
    public static final int editor = 2131558478;
    public static final int effect = 2131558479;
    public static final int fail = 2131558480;
    public static final int fallback_menu_item_copy_link = 2131558481;
    public static final int fallback_menu_item_open_in_browser = 2131558482;
    public static final int fallback_menu_item_share_link = 2131558483;
    public static final int filter = 2131558484;
    public static final int filter_group_none_name = 2131558485;
    public static final int fit = 2131558486;
    public static final int flip = 2131558487;
    public static final int frame = 2131558488;
    public static final int freestyle = 2131558489;
    public static final int full = 2131558490;
    public static final int glitch = 2131558491;
    public static final int graffiti_paint_size = 2131558492;
    public static final int inside = 2131558493;
    public static final int left = 2131558494;
    public static final int mirror = 2131558495;
    public static final int mosaic = 2131558496;
    public static final int native_body = 2131558497;
    public static final int native_headline = 2131558498;
    public static final int native_media_view = 2131558499;
    public static final int notifications_permission_confirm = 2131558500;
    public static final int notifications_permission_decline = 2131558501;
    public static final int notifications_permission_title = 2131558502;
    public static final int offline_notification_text = 2131558503;
    public static final int offline_notification_title = 2131558504;
    public static final int offline_opt_in_confirm = 2131558505;
    public static final int offline_opt_in_confirmation = 2131558506;
    public static final int offline_opt_in_decline = 2131558507;
    public static final int offline_opt_in_message = 2131558508;
    public static final int offline_opt_in_title = 2131558509;
    public static final int original = 2131558510;
    public static final int original_mode = 2131558511;
    public static final int pip = 2131558512;
    public static final int please_reselect_photo_tip = 2131558513;
    public static final int ratio = 2131558514;
    public static final int right = 2131558515;
    public static final int rotate_left = 2131558516;
    public static final int rotate_right = 2131558517;
    /**
     * s1 to s7 happen to be consecutive, 2131558518 through 2131558524. Nothing here guarantees
     * that, so list them explicitly in an array instead of computing s1 + k.
     */
    public static final int s1 = 2131558518;
    public static final int s2 = 2131558519;
    public static final int s3 = 2131558520;
    public static final int s4 = 2131558521;
    public static final int s5 = 2131558522;
    public static final int s6 = 2131558523;
    public static final int s7 = 2131558524;
    public static final int save = 2131558525;
    public static final int save_image_error_tip = 2131558526;
    /**
     * From adjust_white at 2131558438 through here at 2131558527 the values are consecutive,
     * covering 90 fields (2131558527 − 2131558438 + 1).
     */
    public static final int search_menu_title = 2131558527;
    /**
     * The values jump from 2131558527 to 2131558531, so 2131558528 to 2131558530 have no field
     * here.
     */
    public static final int setting_feedback_app_name = 2131558531;
    public static final int setting_feedback_app_version = 2131558532;
    public static final int setting_feedback_no_email_found = 2131558533;
    public static final int setting_feedback_suggest_for = 2131558534;
    public static final int setting_feedback_system_version = 2131558535;
    public static final int setting_feedback_your_suggest = 2131558536;
    public static final int setting_no_app_store_tip = 2131558537;
    /**
     * The values jump from 2131558537 to 2131558550, so the 12 values 2131558538 to 2131558549
     * have no field here.
     */
    public static final int special_limited_offer = 2131558550;
    public static final int square = 2131558551;
    public static final int status_bar_notification_info_overflow = 2131558552;
    public static final int sticker = 2131558553;
    public static final int swap = 2131558554;
    public static final int template = 2131558555;
    public static final int text = 2131558556;
    /**
     * The values jump from 2131558556 to 2131558560, so 2131558557 to 2131558559 have no field
     * here. From this field to zoom_out the 29 ids are consecutive.
     */
    public static final int ucrop_error_input_data_is_absent = 2131558560;
    public static final int ucrop_label_edit_photo = 2131558561;
    public static final int ucrop_label_original = 2131558562;
    public static final int ucrop_menu_crop = 2131558563;
    public static final int ucrop_mutate_exception_hint = 2131558564;
    public static final int up = 2131558565;
    public static final int vip_connect_google_error = 2131558566;
    public static final int vip_is_vip_tip = 2131558567;
    public static final int vip_one_time_purchase_price = 2131558568;
    public static final int vip_purchase_success_tip = 2131558569;
    public static final int vip_restore_success_is_not_vip_tip = 2131558570;
    public static final int vip_restore_success_is_vip_tip = 2131558571;
    public static final int vip_sub_des = 2131558572;
    public static final int vip_sub_des_month = 2131558573;
    public static final int vip_sub_des_week = 2131558574;
    public static final int vip_sub_des_year = 2131558575;
    public static final int vip_sub_new_user_describe = 2131558576;
    public static final int vip_sub_new_user_describe2 = 2131558577;
    public static final int vip_sub_new_user_free = 2131558578;
    public static final int vip_sub_old_user_describe = 2131558579;
    public static final int vip_sub_old_user_free = 2131558580;
    public static final int vip_sub_price_3_free_try = 2131558581;
    public static final int vip_sub_price_7_free_try = 2131558582;
    public static final int vip_sub_price_month = 2131558583;
    public static final int vip_sub_price_week = 2131558584;
    public static final int vip_sub_price_year = 2131558585;
    public static final int watermark_label_prefix = 2131558586;
    public static final int zoom_in = 2131558587;
    /**
     * This is the highest string id, 2131558588. The class has 170 fields spread over 189 possible
     * values (2131558588 − 2131558400 + 1), leaving 19 values unused: 1 + 3 + 12 + 3 across the
     * four jumps. The value stays below Integer.MAX_VALUE (2147483647), so it fits in an int.
     */
    public static final int zoom_out = 2131558588;

    /**
     * Private and empty, so no other class can create an R$string. The fields are only meant to be
     * read statically, for example R$string.save.
     */
    private R$string() {
    }
}
