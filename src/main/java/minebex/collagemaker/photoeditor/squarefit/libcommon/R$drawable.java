/*
 * Holds integer constants that identify drawable resources, one public static final int per name,
 * for lookup through Android's resource APIs. The class has no behavior: a private constructor
 * blocks instances, and every field is static. Most fields get a literal initializer and so are
 * compile-time constants. The other twelve are blank finals given their values in the static
 * initializer at the end, which runs once when the class is first initialized. Values rise with
 * the alphabetical order of the names, and the deferred fields fill the gaps left in that
 * sequence.
 */
package minebex.collagemaker.photoeditor.squarefit.libcommon;

/**
 * Declared final with only static members, so callers name fields directly, as in
 * R$drawable.abc_confirm. No subclass can add or shadow entries.
 */
public final class R$drawable {
    /**
     * Each field with a literal initializer is a constant expression, so Java copies its value
     * into any class compiled against it. Changing a number here without recompiling those classes
     * leaves them holding the old value. Values go up by one per entry in name order:
     * abc_ab_share_pack_mtrl_alpha is 2131165184 and abc_action_bar_item_background_material, the
     * next name, is 2131165185.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_album_limit_tip_bg = 2131165186;
    public static final int abc_album_manage_btn = 2131165187;
    public static final int abc_back_cancel_btn_bg = 2131165188;
    public static final int abc_back_confirm_btn_bg = 2131165189;
    public static final int abc_bg_back_content = 2131165190;
    public static final int abc_bg_back_dialog = 2131165191;
    public static final int abc_bg_vip_close = 2131165192;
    public static final int abc_blur_add_photo = 2131165193;
    public static final int abc_blush_n = 2131165194;
    public static final int abc_blush_s = 2131165195;
    public static final int abc_bottom_adjust = 2131165196;
    public static final int abc_bottom_bg = 2131165197;
    public static final int abc_bottom_blur = 2131165198;
    public static final int abc_bottom_border = 2131165199;
    public static final int abc_bottom_crop = 2131165200;
    public static final int abc_bottom_cutout = 2131165201;
    public static final int abc_bottom_draw = 2131165202;
    public static final int abc_bottom_edit = 2131165203;
    public static final int abc_bottom_effect = 2131165204;
    public static final int abc_bottom_filter = 2131165205;
    public static final int abc_bottom_fit = 2131165206;
    public static final int abc_bottom_frame = 2131165207;
    public static final int abc_bottom_glitch = 2131165208;
    public static final int abc_bottom_mosaic = 2131165209;
    public static final int abc_bottom_original = 2131165210;
    public static final int abc_bottom_ratio = 2131165211;
    public static final int abc_bottom_sticker = 2131165212;
    public static final int abc_bottom_template = 2131165213;
    public static final int abc_bottom_text = 2131165214;
    public static final int abc_bottom_wing = 2131165215;
    public static final int abc_bounded_ripple_bg = 2131165216;
    public static final int abc_btn_borderless_material = 2131165217;
    public static final int abc_btn_check_material = 2131165218;
    public static final int abc_btn_check_material_anim = 2131165219;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165220;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165221;
    public static final int abc_btn_colored_material = 2131165222;
    public static final int abc_btn_default_mtrl_shape = 2131165223;
    public static final int abc_btn_ok_bg = 2131165224;
    public static final int abc_btn_radio_material = 2131165225;
    public static final int abc_btn_radio_material_anim = 2131165226;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165227;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165228;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165229;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165230;
    public static final int abc_cab_background_internal_bg = 2131165231;
    public static final int abc_cab_background_top_material = 2131165232;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165233;
    public static final int abc_circle_bounded_ripple_bg = 2131165234;
    public static final int abc_confirm = 2131165235;
    public static final int abc_control_background_material = 2131165236;
    public static final int abc_dialog_material_background = 2131165237;
    public static final int abc_edit_flip = 2131165238;
    public static final int abc_edit_full = 2131165239;
    public static final int abc_edit_inside = 2131165240;
    public static final int abc_edit_mirror = 2131165241;
    public static final int abc_edit_text_material = 2131165242;
    public static final int abc_edit_zoom_in = 2131165243;
    public static final int abc_edit_zoom_out = 2131165244;
    public static final int abc_eraser_n = 2131165245;
    public static final int abc_eraser_s = 2131165246;
    public static final int abc_filter_adjust = 2131165247;
    public static final int abc_filter_contrast = 2131165248;
    public static final int abc_filter_seekbar_bg = 2131165249;
    public static final int abc_free_ad_btn_bg = 2131165250;
    public static final int abc_free_try_btn_bg = 2131165251;
    public static final int abc_glitch_none_selected_bg = 2131165252;
    public static final int abc_ic_ab_back_material = 2131165253;
    public static final int abc_ic_ad_unlock = 2131165254;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165255;
    public static final int abc_ic_cancel = 2131165256;
    public static final int abc_ic_clear_material = 2131165257;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165258;
    public static final int abc_ic_confirm = 2131165259;
    public static final int abc_ic_go_search_api_material = 2131165260;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165261;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165262;
    public static final int abc_ic_menu_overflow_material = 2131165263;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165264;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165265;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165266;
    public static final int abc_ic_search_api_material = 2131165267;
    public static final int abc_ic_selected = 2131165268;
    public static final int abc_ic_voice_search_api_material = 2131165269;
    /**
     * No initializer, so this blank final must be assigned exactly once before class
     * initialization ends. The static block gives it 2131165270, between
     * abc_ic_voice_search_api_material (2131165269) and abc_item_background_holo_dark
     * (2131165272). Because it is not a constant expression, other code reads its value at run
     * time and cannot use it as a switch case label.
     */
    public static final int abc_ins_ratio_1_1_n;
    /**
     * Same pattern as the field above. It is assigned 2131165271 in the static block, one above
     * abc_ins_ratio_1_1_n, which closes the two-value gap before abc_item_background_holo_dark.
     */
    public static final int abc_ins_ratio_4_5_n;
    public static final int abc_item_background_holo_dark = 2131165272;
    public static final int abc_item_background_holo_light = 2131165273;
    public static final int abc_list_divider_material = 2131165274;
    public static final int abc_list_divider_mtrl_alpha = 2131165275;
    public static final int abc_list_focused_holo = 2131165276;
    public static final int abc_list_longpressed_holo = 2131165277;
    public static final int abc_list_pressed_holo_dark = 2131165278;
    public static final int abc_list_pressed_holo_light = 2131165279;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165280;
    public static final int abc_list_selector_background_transition_holo_light = 2131165281;
    public static final int abc_list_selector_disabled_holo_dark = 2131165282;
    public static final int abc_list_selector_disabled_holo_light = 2131165283;
    public static final int abc_list_selector_holo_dark = 2131165284;
    public static final int abc_list_selector_holo_light = 2131165285;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165286;
    public static final int abc_mosaic_width_tip_black = 2131165287;
    public static final int abc_mosaic_width_tip_white = 2131165288;
    /**
     * Assigned 2131165289 in the static block, between abc_mosaic_width_tip_white (2131165288) and
     * abc_photo_clear (2131165290). Java initializes the class before the first read of any static
     * field, so code outside this class always sees the assigned value.
     */
    public static final int abc_none;
    public static final int abc_photo_clear = 2131165290;
    public static final int abc_photo_delete = 2131165291;
    public static final int abc_popup_background_mtrl_mult = 2131165292;
    public static final int abc_progressbar_progress = 2131165293;
    public static final int abc_rate_close = 2131165294;
    /**
     * Both star fields are deferred and receive 2131165295 and 2131165296. That places them after
     * abc_rate_close (2131165294) and before abc_rate_tip_hand (2131165297), keeping the
     * alphabetical-to-ascending match intact.
     */
    public static final int abc_rate_star_checked;
    public static final int abc_rate_star_unchecked;
    public static final int abc_rate_tip_hand = 2131165297;
    public static final int abc_rate_top_bg = 2131165298;
    public static final int abc_ratingbar_indicator_material = 2131165299;
    public static final int abc_ratingbar_material = 2131165300;
    public static final int abc_ratingbar_small_material = 2131165301;
    /**
     * Seven abc_ratio_* fields are deferred, while abc_ratio_list_item_bg keeps its literal.
     * Traced in order: fb_post_n 2131165302, full_n 2131165303, ins_story_n 2131165304,
     * list_item_bg 2131165305, poto_post_n 2131165306, twitter_header_n 2131165307, twitter_post_n
     * 2131165308, youtube_conver_n 2131165309. A switch over these ids can use list_item_bg as a
     * case label, but none of the seven others.
     */
    public static final int abc_ratio_fb_post_n;
    public static final int abc_ratio_full_n;
    public static final int abc_ratio_ins_story_n;
    /**
     * The one constant in the ratio group. Its value is inlined wherever it is used, unlike its
     * deferred neighbors declared just above and below.
     */
    public static final int abc_ratio_list_item_bg = 2131165305;
    public static final int abc_ratio_poto_post_n;
    public static final int abc_ratio_twitter_header_n;
    public static final int abc_ratio_twitter_post_n;
    public static final int abc_ratio_youtube_conver_n;
    /**
     * The literal sequence resumes at 2131165310, one past the highest deferred ratio value. From
     * here to the end of the abc_ group, every field is a constant again.
     */
    public static final int abc_red_circle = 2131165310;
    public static final int abc_red_rounded_rectangle_bg = 2131165311;
    public static final int abc_redo_disable = 2131165312;
    public static final int abc_redo_enable = 2131165313;
    public static final int abc_ripple_bg = 2131165314;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165315;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165316;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165317;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165318;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165319;
    public static final int abc_second_sure_bg = 2131165320;
    public static final int abc_seekbar_progress = 2131165321;
    public static final int abc_seekbar_progress_txt_bg = 2131165322;
    public static final int abc_seekbar_thumb = 2131165323;
    public static final int abc_seekbar_thumb_material = 2131165324;
    public static final int abc_seekbar_tick_mark_material = 2131165325;
    public static final int abc_seekbar_track_material = 2131165326;
    public static final int abc_selector_adjust_dot = 2131165327;
    public static final int abc_selector_bg_indicator_line = 2131165328;
    public static final int abc_selector_blur_add_photo = 2131165329;
    public static final int abc_selector_filter_group_name_txt = 2131165330;
    public static final int abc_selector_filter_indicator_dot = 2131165331;
    public static final int abc_selector_ic_blush = 2131165332;
    public static final int abc_selector_ic_eraser = 2131165333;
    public static final int abc_selector_redo = 2131165334;
    public static final int abc_selector_undo = 2131165335;
    public static final int abc_selector_vip_close_bg = 2131165336;
    public static final int abc_selector_vip_price_bg = 2131165337;
    public static final int abc_selector_vip_price_bg2 = 2131165338;
    public static final int abc_selector_vip_price_point = 2131165339;
    public static final int abc_selector_vip_price_txt = 2131165340;
    public static final int abc_selector_vip_price_txt2 = 2131165341;
    public static final int abc_shape_circle = 2131165342;
    public static final int abc_share_saved = 2131165343;
    public static final int abc_single_photo_edit_close = 2131165344;
    public static final int abc_single_photo_edit_filter = 2131165345;
    public static final int abc_single_photo_edit_flip = 2131165346;
    public static final int abc_single_photo_edit_mirror = 2131165347;
    public static final int abc_single_photo_edit_rotate_left = 2131165348;
    public static final int abc_single_photo_edit_rotate_right = 2131165349;
    public static final int abc_single_photo_edit_slide_bottom = 2131165350;
    public static final int abc_single_photo_edit_slide_left = 2131165351;
    public static final int abc_single_photo_edit_slide_right = 2131165352;
    public static final int abc_single_photo_edit_slide_top = 2131165353;
    public static final int abc_single_photo_edit_swap = 2131165354;
    public static final int abc_single_photo_edit_zoom_in = 2131165355;
    public static final int abc_single_photo_edit_zoom_out = 2131165356;
    public static final int abc_spinner_mtrl_am_alpha = 2131165357;
    public static final int abc_spinner_textfield_background_material = 2131165358;
    public static final int abc_star_black_48dp = 2131165359;
    public static final int abc_star_half_black_48dp = 2131165360;
    public static final int abc_swap_photo_tip_bg = 2131165361;
    public static final int abc_switch_thumb_material = 2131165362;
    public static final int abc_switch_track_mtrl_alpha = 2131165363;
    public static final int abc_tab_indicator_material = 2131165364;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165365;
    public static final int abc_text_cursor_material = 2131165366;
    public static final int abc_text_select_handle_left_mtrl = 2131165367;
    public static final int abc_text_select_handle_middle_mtrl = 2131165368;
    public static final int abc_text_select_handle_right_mtrl = 2131165369;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165370;
    public static final int abc_textfield_default_mtrl_alpha = 2131165371;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165372;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165373;
    public static final int abc_textfield_search_material = 2131165374;
    public static final int abc_top_back = 2131165375;
    public static final int abc_undo_disable = 2131165376;
    public static final int abc_undo_enable = 2131165377;
    public static final int abc_vector_test = 2131165378;
    public static final int abc_vip_btn_continue_bg = 2131165379;
    public static final int abc_vip_second_free_try_bg = 2131165380;
    public static final int abc_vip_second_more_effect_bg = 2131165381;
    public static final int abc_vip_second_more_material_bg = 2131165382;
    public static final int abc_vip_second_no_ad_bg = 2131165383;
    public static final int abc_vip_second_unlimit_bg = 2131165384;
    /**
     * The ordering carries across prefixes after the abc_ group. Each later group continues the
     * count from 2131165385 without restarting, and names still sort alphabetically by prefix:
     * ad_, admob_, btn_, common_, dialog_ and so on.
     */
    public static final int ad_call_btn_bg = 2131165385;
    public static final int ad_choice_bg = 2131165386;
    public static final int admob_close_button_black_circle_white_cross = 2131165387;
    public static final int admob_close_button_white_circle_black_cross = 2131165388;
    public static final int btn_checkbox_checked_mtrl = 2131165389;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165390;
    public static final int btn_checkbox_unchecked_mtrl = 2131165391;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165392;
    public static final int btn_radio_off_mtrl = 2131165393;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165394;
    public static final int btn_radio_on_mtrl = 2131165395;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165396;
    public static final int common_full_open_on_phone = 2131165397;
    public static final int common_google_signin_btn_icon_dark = 2131165398;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165399;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165400;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165401;
    public static final int common_google_signin_btn_icon_disabled = 2131165402;
    public static final int common_google_signin_btn_icon_light = 2131165403;
    public static final int common_google_signin_btn_icon_light_focused = 2131165404;
    public static final int common_google_signin_btn_icon_light_normal = 2131165405;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165406;
    public static final int common_google_signin_btn_text_dark = 2131165407;
    public static final int common_google_signin_btn_text_dark_focused = 2131165408;
    public static final int common_google_signin_btn_text_dark_normal = 2131165409;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165410;
    public static final int common_google_signin_btn_text_disabled = 2131165411;
    public static final int common_google_signin_btn_text_light = 2131165412;
    public static final int common_google_signin_btn_text_light_focused = 2131165413;
    public static final int common_google_signin_btn_text_light_normal = 2131165414;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165415;
    public static final int dialog_save_ok_btn_bg = 2131165416;
    public static final int dialog_saving_no_ad_bg = 2131165417;
    public static final int googleg_disabled_color_18 = 2131165418;
    public static final int googleg_standard_color_18 = 2131165419;
    /**
     * From here the sequence stops being contiguous. ic_vip_filter_lock is 2131165420 and the next
     * field, maker_vip_arrow, is 2131165465, a jump of 45. maker_vip_light (2131165467) to
     * notification_action_background (2131165469) skips one more. Do not derive an id by adding an
     * offset to a neighbor, or loop over a numeric range expecting every value to have a field
     * here.
     */
    public static final int ic_vip_filter_lock = 2131165420;
    public static final int maker_vip_arrow = 2131165465;
    public static final int maker_vip_func_img = 2131165466;
    public static final int maker_vip_light = 2131165467;
    /**
     * The notification_ and notify_ fields run contiguously again, from 2131165469 to 2131165480.
     * The values still rise with the names, so notification_tile_bg precedes
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131165469;
    public static final int notification_bg = 2131165470;
    public static final int notification_bg_low = 2131165471;
    public static final int notification_bg_low_normal = 2131165472;
    public static final int notification_bg_low_pressed = 2131165473;
    public static final int notification_bg_normal = 2131165474;
    public static final int notification_bg_normal_pressed = 2131165475;
    public static final int notification_icon_background = 2131165476;
    public static final int notification_template_icon_bg = 2131165477;
    public static final int notification_template_icon_low_bg = 2131165478;
    public static final int notification_tile_bg = 2131165479;
    public static final int notify_panel_notification_icon_bg = 2131165480;
    public static final int test_level_drawable = 2131165481;
    public static final int tooltip_frame_dark = 2131165482;
    public static final int tooltip_frame_light = 2131165483;
    /**
     * At 2131165484 this is the highest value in the class. Every deferred value is below
     * 2131165310, so the static block never extends the range past this field.
     */
    public static final int vip_flag = 2131165484;

    /**
     * Private and empty, so no code outside this class can create an instance. All access goes
     * through the static fields, and the class exists only as a namespace for them.
     */
    private R$drawable() {
    }

    static {
        // The static initializer runs once, on first initialization of the class. It assigns all
        // twelve blank finals in an order that differs from declaration order. That order does not
        // matter, because no assignment reads another field. Deleting any line here is a compile
        // error, since each blank static final must be definitely assigned before the block ends.
        abc_none = 2131165289;
        // The two ins_ratio values are consecutive, 2131165270 then 2131165271. Together they fill
        // the slot between the ic_ and item_ names in the ascending sequence.
        abc_ins_ratio_1_1_n = 2131165270;
        abc_ins_ratio_4_5_n = 2131165271;
        // Keep every number here unique and in its alphabetical slot. Two names sharing a value
        // would compare equal in any id check. For instance, abc_ratio_twitter_post_n gets
        // 2131165308, after abc_ratio_twitter_header_n at 2131165307 and before
        // abc_ratio_youtube_conver_n at 2131165309.
        abc_ratio_twitter_post_n = 2131165308;
        abc_ratio_ins_story_n = 2131165304;
        abc_ratio_fb_post_n = 2131165302;
        abc_ratio_twitter_header_n = 2131165307;
        abc_ratio_youtube_conver_n = 2131165309;
        // abc_ratio_full_n takes 2131165303, right after abc_ratio_fb_post_n at 2131165302. This
        // is consistent with "fb" sorting before "full".
        abc_ratio_full_n = 2131165303;
        abc_ratio_poto_post_n = 2131165306;
        // The final two assignments complete the star pair. Once this block finishes, each of the
        // twelve deferred fields holds the value its alphabetical position implies, matching the
        // neighbors traced in the comments above.
        abc_rate_star_checked = 2131165295;
        abc_rate_star_unchecked = 2131165296;
    }
}
