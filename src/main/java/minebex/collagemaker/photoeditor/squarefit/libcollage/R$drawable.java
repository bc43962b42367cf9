/*
 * Maps each drawable name to a fixed int identifier, so other code can name a drawable through a
 * constant rather than a raw number. All 275 fields are public static final ints declared in ASCII
 * order of their names, and their values rise strictly down the list. Every value shares the high
 * half 0x7f07 and differs only in the low 16 bits. Those low halves run without a break from
 * 0x0000 to 0x00ef, then skip some numbers up to 0x012c. The class keeps no state and does no work
 * at run time, and no instance of it can exist.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage;

/**
 * Declared final, so it cannot be subclassed, and it holds only constants. Each field is a
 * compile-time constant, so Java copies its value into any class that reads it when that class is
 * compiled. If a value here changes, every class that uses it must be recompiled, or it keeps the
 * old number.
 */
public final class R$drawable {
    /**
     * Smallest value in the table: its low half is 0x0000. Each following field up to
     * maker_adjust_tab adds exactly one. For example, abc_album_limit_tip_bg is two entries below,
     * with 0x7f070000 + 2 = 0x7f070002.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
    public static final int abc_action_bar_item_background_material = 0x7f070001;
    public static final int abc_album_limit_tip_bg = 0x7f070002;
    public static final int abc_album_manage_btn = 0x7f070003;
    public static final int abc_back_cancel_btn_bg = 0x7f070004;
    public static final int abc_back_confirm_btn_bg = 0x7f070005;
    public static final int abc_bg_back_content = 0x7f070006;
    public static final int abc_bg_back_dialog = 0x7f070007;
    public static final int abc_bg_vip_close = 0x7f070008;
    public static final int abc_blur_add_photo = 0x7f070009;
    public static final int abc_blush_n = 0x7f07000a;
    public static final int abc_blush_s = 0x7f07000b;
    /**
     * Twenty consecutive abc_bottom_ fields start here and run from 0x7f07000c to 0x7f07001f. The
     * count checks out as 0x1f - 0x0c + 1 = 20. Code that steps through this run by adding to an
     * id holds only while the values stay contiguous. Any new field placed by name order would
     * shift every later value.
     */
    public static final int abc_bottom_adjust = 0x7f07000c;
    public static final int abc_bottom_bg = 0x7f07000d;
    public static final int abc_bottom_blur = 0x7f07000e;
    public static final int abc_bottom_border = 0x7f07000f;
    public static final int abc_bottom_crop = 0x7f070010;
    public static final int abc_bottom_cutout = 0x7f070011;
    public static final int abc_bottom_draw = 0x7f070012;
    public static final int abc_bottom_edit = 0x7f070013;
    public static final int abc_bottom_effect = 0x7f070014;
    public static final int abc_bottom_filter = 0x7f070015;
    public static final int abc_bottom_fit = 0x7f070016;
    public static final int abc_bottom_frame = 0x7f070017;
    public static final int abc_bottom_glitch = 0x7f070018;
    public static final int abc_bottom_mosaic = 0x7f070019;
    public static final int abc_bottom_original = 0x7f07001a;
    public static final int abc_bottom_ratio = 0x7f07001b;
    public static final int abc_bottom_sticker = 0x7f07001c;
    public static final int abc_bottom_template = 0x7f07001d;
    public static final int abc_bottom_text = 0x7f07001e;
    public static final int abc_bottom_wing = 0x7f07001f;
    public static final int abc_bounded_ripple_bg = 0x7f070020;
    public static final int abc_btn_borderless_material = 0x7f070021;
    public static final int abc_btn_check_material = 0x7f070022;
    public static final int abc_btn_check_material_anim = 0x7f070023;
    /**
     * The numeric suffixes such as _000 and _015 are part of the names only. The values still
     * follow the one-per-entry step: 0x7f070024 here and 0x7f070025 on the next line.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070024;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070025;
    public static final int abc_btn_colored_material = 0x7f070026;
    public static final int abc_btn_default_mtrl_shape = 0x7f070027;
    public static final int abc_btn_ok_bg = 0x7f070028;
    public static final int abc_btn_radio_material = 0x7f070029;
    public static final int abc_btn_radio_material_anim = 0x7f07002a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07002b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07002c;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07002d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07002e;
    public static final int abc_cab_background_internal_bg = 0x7f07002f;
    public static final int abc_cab_background_top_material = 0x7f070030;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070031;
    public static final int abc_circle_bounded_ripple_bg = 0x7f070032;
    public static final int abc_confirm = 0x7f070033;
    public static final int abc_control_background_material = 0x7f070034;
    public static final int abc_dialog_material_background = 0x7f070035;
    public static final int abc_edit_flip = 0x7f070036;
    public static final int abc_edit_full = 0x7f070037;
    public static final int abc_edit_inside = 0x7f070038;
    public static final int abc_edit_mirror = 0x7f070039;
    public static final int abc_edit_text_material = 0x7f07003a;
    public static final int abc_edit_zoom_in = 0x7f07003b;
    public static final int abc_edit_zoom_out = 0x7f07003c;
    public static final int abc_eraser_n = 0x7f07003d;
    public static final int abc_eraser_s = 0x7f07003e;
    public static final int abc_filter_adjust = 0x7f07003f;
    public static final int abc_filter_contrast = 0x7f070040;
    public static final int abc_filter_seekbar_bg = 0x7f070041;
    public static final int abc_free_ad_btn_bg = 0x7f070042;
    public static final int abc_free_try_btn_bg = 0x7f070043;
    public static final int abc_glitch_none_selected_bg = 0x7f070044;
    public static final int abc_ic_ab_back_material = 0x7f070045;
    public static final int abc_ic_ad_unlock = 0x7f070046;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070047;
    public static final int abc_ic_cancel = 0x7f070048;
    public static final int abc_ic_clear_material = 0x7f070049;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07004a;
    public static final int abc_ic_confirm = 0x7f07004b;
    public static final int abc_ic_go_search_api_material = 0x7f07004c;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07004d;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07004e;
    public static final int abc_ic_menu_overflow_material = 0x7f07004f;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070050;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070051;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070052;
    public static final int abc_ic_search_api_material = 0x7f070053;
    public static final int abc_ic_selected = 0x7f070054;
    public static final int abc_ic_voice_search_api_material = 0x7f070055;
    /**
     * Name order decides position, so abc_ins_ratio_ fields come after
     * abc_ic_voice_search_api_material. In ASCII, "ins" sorts after "ic". Their values, 0x7f070056
     * and 0x7f070057, continue the run without a gap.
     */
    public static final int abc_ins_ratio_1_1_n = 0x7f070056;
    public static final int abc_ins_ratio_4_5_n = 0x7f070057;
    public static final int abc_item_background_holo_dark = 0x7f070058;
    public static final int abc_item_background_holo_light = 0x7f070059;
    public static final int abc_list_divider_material = 0x7f07005a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07005b;
    public static final int abc_list_focused_holo = 0x7f07005c;
    public static final int abc_list_longpressed_holo = 0x7f07005d;
    public static final int abc_list_pressed_holo_dark = 0x7f07005e;
    public static final int abc_list_pressed_holo_light = 0x7f07005f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070060;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070061;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070062;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070063;
    public static final int abc_list_selector_holo_dark = 0x7f070064;
    public static final int abc_list_selector_holo_light = 0x7f070065;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070066;
    public static final int abc_mosaic_width_tip_black = 0x7f070067;
    public static final int abc_mosaic_width_tip_white = 0x7f070068;
    public static final int abc_none = 0x7f070069;
    public static final int abc_photo_clear = 0x7f07006a;
    public static final int abc_photo_delete = 0x7f07006b;
    public static final int abc_popup_background_mtrl_mult = 0x7f07006c;
    public static final int abc_progressbar_progress = 0x7f07006d;
    public static final int abc_rate_close = 0x7f07006e;
    public static final int abc_rate_star_checked = 0x7f07006f;
    public static final int abc_rate_star_unchecked = 0x7f070070;
    public static final int abc_rate_tip_hand = 0x7f070071;
    public static final int abc_rate_top_bg = 0x7f070072;
    /**
     * abc_rate_top_bg (0x7f070072) comes before abc_ratingbar_indicator_material (0x7f070073),
     * because "rate" sorts before "rati". Likewise abc_ratingbar_ sorts before abc_ratio_ because
     * 'n' comes before 'o'. The order follows characters, not word meaning.
     */
    public static final int abc_ratingbar_indicator_material = 0x7f070073;
    public static final int abc_ratingbar_material = 0x7f070074;
    public static final int abc_ratingbar_small_material = 0x7f070075;
    public static final int abc_ratio_fb_post_n = 0x7f070076;
    public static final int abc_ratio_full_n = 0x7f070077;
    public static final int abc_ratio_ins_story_n = 0x7f070078;
    public static final int abc_ratio_list_item_bg = 0x7f070079;
    public static final int abc_ratio_poto_post_n = 0x7f07007a;
    public static final int abc_ratio_twitter_header_n = 0x7f07007b;
    public static final int abc_ratio_twitter_post_n = 0x7f07007c;
    public static final int abc_ratio_youtube_conver_n = 0x7f07007d;
    public static final int abc_red_circle = 0x7f07007e;
    public static final int abc_red_rounded_rectangle_bg = 0x7f07007f;
    public static final int abc_redo_disable = 0x7f070080;
    public static final int abc_redo_enable = 0x7f070081;
    public static final int abc_ripple_bg = 0x7f070082;
    /**
     * Several names share a stem and differ only in a trailing frame tag such as _000 or _005.
     * Each is still its own constant with its own value, 0x7f070084 and 0x7f070085 here. Nothing
     * links them apart from their adjacent positions.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070083;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070084;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070085;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070086;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070087;
    public static final int abc_second_sure_bg = 0x7f070088;
    public static final int abc_seekbar_progress = 0x7f070089;
    public static final int abc_seekbar_progress_txt_bg = 0x7f07008a;
    public static final int abc_seekbar_thumb = 0x7f07008b;
    public static final int abc_seekbar_thumb_material = 0x7f07008c;
    public static final int abc_seekbar_tick_mark_material = 0x7f07008d;
    public static final int abc_seekbar_track_material = 0x7f07008e;
    /**
     * The abc_selector_ run, 0x7f07008f to 0x7f07009d, includes pairs such as
     * abc_selector_vip_price_bg and abc_selector_vip_price_bg2. The shorter name sorts first
     * because it is a prefix of the longer one, so bg2 gets the next value, 0x7f07009a.
     */
    public static final int abc_selector_adjust_dot = 0x7f07008f;
    public static final int abc_selector_bg_indicator_line = 0x7f070090;
    public static final int abc_selector_blur_add_photo = 0x7f070091;
    public static final int abc_selector_filter_group_name_txt = 0x7f070092;
    public static final int abc_selector_filter_indicator_dot = 0x7f070093;
    public static final int abc_selector_ic_blush = 0x7f070094;
    public static final int abc_selector_ic_eraser = 0x7f070095;
    public static final int abc_selector_redo = 0x7f070096;
    public static final int abc_selector_undo = 0x7f070097;
    public static final int abc_selector_vip_close_bg = 0x7f070098;
    public static final int abc_selector_vip_price_bg = 0x7f070099;
    public static final int abc_selector_vip_price_bg2 = 0x7f07009a;
    public static final int abc_selector_vip_price_point = 0x7f07009b;
    public static final int abc_selector_vip_price_txt = 0x7f07009c;
    public static final int abc_selector_vip_price_txt2 = 0x7f07009d;
    public static final int abc_shape_circle = 0x7f07009e;
    public static final int abc_share_saved = 0x7f07009f;
    /**
     * Thirteen abc_single_photo_edit_ fields follow in a row, from 0x7f0700a0 to 0x7f0700ac. The
     * count checks out as 0xac - 0xa0 + 1 = 13.
     */
    public static final int abc_single_photo_edit_close = 0x7f0700a0;
    public static final int abc_single_photo_edit_filter = 0x7f0700a1;
    public static final int abc_single_photo_edit_flip = 0x7f0700a2;
    public static final int abc_single_photo_edit_mirror = 0x7f0700a3;
    public static final int abc_single_photo_edit_rotate_left = 0x7f0700a4;
    public static final int abc_single_photo_edit_rotate_right = 0x7f0700a5;
    public static final int abc_single_photo_edit_slide_bottom = 0x7f0700a6;
    public static final int abc_single_photo_edit_slide_left = 0x7f0700a7;
    public static final int abc_single_photo_edit_slide_right = 0x7f0700a8;
    public static final int abc_single_photo_edit_slide_top = 0x7f0700a9;
    public static final int abc_single_photo_edit_swap = 0x7f0700aa;
    public static final int abc_single_photo_edit_zoom_in = 0x7f0700ab;
    public static final int abc_single_photo_edit_zoom_out = 0x7f0700ac;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0700ad;
    public static final int abc_spinner_textfield_background_material = 0x7f0700ae;
    public static final int abc_star_black_48dp = 0x7f0700af;
    public static final int abc_star_half_black_48dp = 0x7f0700b0;
    public static final int abc_swap_photo_tip_bg = 0x7f0700b1;
    public static final int abc_switch_thumb_material = 0x7f0700b2;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0700b3;
    public static final int abc_tab_indicator_material = 0x7f0700b4;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700b5;
    /**
     * "abc_text_" names sort before "abc_textfield_" because '_' (0x5f) is lower than 'f' (0x66)
     * in ASCII. That is why abc_text_select_handle_right_mtrl (0x7f0700b9) comes just before
     * abc_textfield_activated_mtrl_alpha (0x7f0700ba).
     */
    public static final int abc_text_cursor_material = 0x7f0700b6;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0700b7;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0700b8;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0700b9;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700ba;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0700bb;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700bc;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700bd;
    public static final int abc_textfield_search_material = 0x7f0700be;
    public static final int abc_top_back = 0x7f0700bf;
    public static final int abc_undo_disable = 0x7f0700c0;
    public static final int abc_undo_enable = 0x7f0700c1;
    public static final int abc_vector_test = 0x7f0700c2;
    public static final int abc_vip_btn_continue_bg = 0x7f0700c3;
    public static final int abc_vip_second_free_try_bg = 0x7f0700c4;
    public static final int abc_vip_second_more_effect_bg = 0x7f0700c5;
    public static final int abc_vip_second_more_material_bg = 0x7f0700c6;
    public static final int abc_vip_second_no_ad_bg = 0x7f0700c7;
    public static final int abc_vip_second_unlimit_bg = 0x7f0700c8;
    /**
     * Names without the abc_ prefix begin here. "ad" sorts after "abc", so ad_call_btn_bg takes
     * the next value, 0x7f0700c9, straight after abc_vip_second_unlimit_bg at 0x7f0700c8.
     */
    public static final int ad_call_btn_bg = 0x7f0700c9;
    public static final int ad_choice_bg = 0x7f0700ca;
    public static final int admob_close_button_black_circle_white_cross = 0x7f0700cb;
    public static final int admob_close_button_white_circle_black_cross = 0x7f0700cc;
    public static final int btn_checkbox_checked_mtrl = 0x7f0700cd;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ce;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700cf;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d0;
    public static final int btn_radio_off_mtrl = 0x7f0700d1;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d2;
    public static final int btn_radio_on_mtrl = 0x7f0700d3;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d4;
    /**
     * Eighteen common_ fields run from 0x7f0700d5 to 0x7f0700e7 with no gaps. Within the run, icon
     * variants come before text variants, and dark before disabled before light, following
     * character order.
     */
    public static final int common_full_open_on_phone = 0x7f0700d5;
    public static final int common_google_signin_btn_icon_dark = 0x7f0700d6;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700d7;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700d8;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700d9;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0700da;
    public static final int common_google_signin_btn_icon_light = 0x7f0700db;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700dc;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700dd;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700de;
    public static final int common_google_signin_btn_text_dark = 0x7f0700df;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700e0;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700e1;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700e2;
    public static final int common_google_signin_btn_text_disabled = 0x7f0700e3;
    public static final int common_google_signin_btn_text_light = 0x7f0700e4;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0700e5;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0700e6;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700e7;
    public static final int dialog_save_ok_btn_bg = 0x7f0700e8;
    public static final int dialog_saving_no_ad_bg = 0x7f0700e9;
    public static final int googleg_disabled_color_18 = 0x7f0700ea;
    public static final int googleg_standard_color_18 = 0x7f0700eb;
    public static final int ic_vip_filter_lock = 0x7f0700ec;
    /**
     * maker_adjust_tab, two lines below, closes the contiguous stretch at 0x7f0700ef. That makes
     * 240 values, 0x0000 through 0x00ef, one per field from the top of the class.
     */
    public static final int maker_adjust_n = 0x7f0700ed;
    public static final int maker_adjust_s = 0x7f0700ee;
    public static final int maker_adjust_tab = 0x7f0700ef;
    /**
     * The first gap is here. The value jumps from 0x7f0700ef to 0x7f0700f2, so no field in this
     * class holds 0x7f0700f0 or 0x7f0700f1. From this point, adding one to an id may not give
     * another id defined here.
     */
    public static final int maker_close_n = 0x7f0700f2;
    public static final int maker_close_s = 0x7f0700f3;
    public static final int maker_close_tab = 0x7f0700f4;
    /**
     * This skips 0x7f0700f5: maker_close_tab is 0x7f0700f4 and this field is 0x7f0700f6.
     */
    public static final int maker_delete = 0x7f0700f6;
    /**
     * This is the largest jump in the table, from 0x7f0700f6 to 0x7f070100. It leaves nine values,
     * 0x7f0700f7 through 0x7f0700ff, with no field here.
     */
    public static final int maker_in_img = 0x7f070100;
    /**
     * This skips 0x7f070101. maker_keyboard_tab sorts before maker_keyborad_n because 'a' comes
     * before 'r' in the fifth letter.
     */
    public static final int maker_keyboard_tab = 0x7f070102;
    public static final int maker_keyborad_n = 0x7f070103;
    public static final int maker_keyborad_s = 0x7f070104;
    /**
     * Two values, 0x7f070105 and 0x7f070106, are skipped between maker_keyborad_s and this field.
     */
    public static final int maker_left_right = 0x7f070107;
    public static final int maker_mirror = 0x7f070108;
    public static final int maker_out_img = 0x7f07010a;
    /**
     * Eight values, 0x7f07010b through 0x7f070112, lie between maker_out_img (0x7f07010a) and this
     * field. Before that, maker_out_img itself skipped 0x7f070109.
     */
    public static final int maker_text_n = 0x7f070113;
    public static final int maker_text_s = 0x7f070114;
    public static final int maker_text_tab = 0x7f070115;
    public static final int maker_top_bottom = 0x7f070116;
    /**
     * This skips 0x7f070117 and 0x7f070118. Adding up the skips, 2 + 1 + 9 + 1 + 2 + 1 + 8 + 2 =
     * 26, which matches the 301 slots from 0x0000 to 0x012c minus the 275 fields.
     */
    public static final int maker_vip_arrow = 0x7f070119;
    public static final int maker_vip_func_img = 0x7f07011a;
    public static final int maker_vip_light = 0x7f07011b;
    public static final int maker_zoom = 0x7f07011c;
    /**
     * The notification_ run starts here and, from maker_zoom on, values are contiguous again:
     * 0x7f07011c, 0x7f07011d, and so on to the end of the class.
     */
    public static final int notification_action_background = 0x7f07011d;
    public static final int notification_bg = 0x7f07011e;
    public static final int notification_bg_low = 0x7f07011f;
    public static final int notification_bg_low_normal = 0x7f070120;
    public static final int notification_bg_low_pressed = 0x7f070121;
    public static final int notification_bg_normal = 0x7f070122;
    public static final int notification_bg_normal_pressed = 0x7f070123;
    public static final int notification_icon_background = 0x7f070124;
    public static final int notification_template_icon_bg = 0x7f070125;
    public static final int notification_template_icon_low_bg = 0x7f070126;
    public static final int notification_tile_bg = 0x7f070127;
    public static final int notify_panel_notification_icon_bg = 0x7f070128;
    public static final int test_level_drawable = 0x7f070129;
    public static final int tooltip_frame_dark = 0x7f07012a;
    public static final int tooltip_frame_light = 0x7f07012b;
    /**
     * Largest value in the table: its low half is 0x012c, which is 300 in decimal. So the ids span
     * 301 slots, and 275 of them are taken by the fields above.
     */
    public static final int vip_flag = 0x7f07012c;

    /**
     * This private constructor with an empty body stops any code outside the class from creating
     * an instance. Since the class is also final, the constants can be reached only through static
     * access, such as R$drawable.vip_flag.
     */
    private R$drawable() {
    }
}
