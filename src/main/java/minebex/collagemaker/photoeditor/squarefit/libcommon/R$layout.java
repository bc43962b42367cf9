/*
 * Maps layout resource names to the int identifiers that Android code passes to calls such as
 * LayoutInflater.inflate or Activity.setContentView. The class holds only constants, with no state
 * and no methods, so there is no call order to respect. Every value is fixed when the class is
 * compiled.
 */
package minebex.collagemaker.photoeditor.squarefit.libcommon;

/**
 * Every field is public static final int with a literal initializer, so javac copies each value
 * into any class that reads it. Changing a number here without recompiling those readers leaves
 * them holding the old value. The values rise strictly in declaration order, from 2131427328 to
 * 2131427434, so no two fields share an id.
 */
public final class R$layout {
    /**
     * This is the lowest id in the class. The 77 fields from here through custom_dialog run
     * consecutively: 2131427328 + 76 = 2131427404.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_activity_loading_ads = 2131427336;
    public static final int abc_activity_multi_photo_selector = 2131427337;
    public static final int abc_activity_single_photo_selector = 2131427338;
    public static final int abc_alert_dialog_button_bar_material = 2131427339;
    public static final int abc_alert_dialog_material = 2131427340;
    public static final int abc_alert_dialog_title_material = 2131427341;
    public static final int abc_cascading_menu_item_layout = 2131427342;
    public static final int abc_crop_view = 2131427343;
    public static final int abc_dialog_back_new = 2131427344;
    public static final int abc_dialog_rate = 2131427345;
    public static final int abc_dialog_saving_no_ad = 2131427346;
    public static final int abc_dialog_title_material = 2131427347;
    public static final int abc_dilaog_back_large = 2131427348;
    public static final int abc_dilaog_back_small = 2131427349;
    public static final int abc_expanded_menu_layout = 2131427350;
    public static final int abc_item_ad_list = 2131427351;
    public static final int abc_item_adjust_list = 2131427352;
    public static final int abc_item_bg_indicator_list = 2131427353;
    public static final int abc_item_bg_list = 2131427354;
    public static final int abc_item_blur_list = 2131427355;
    public static final int abc_item_blur_type_list = 2131427356;
    public static final int abc_item_border_color_list = 2131427357;
    public static final int abc_item_bucket_list = 2131427358;
    public static final int abc_item_filter_list = 2131427359;
    public static final int abc_item_frame_list = 2131427360;
    public static final int abc_item_glitch_list = 2131427361;
    public static final int abc_item_graffiti_color_list = 2131427362;
    public static final int abc_item_indicator_list = 2131427363;
    public static final int abc_item_multi_photo_list = 2131427364;
    public static final int abc_item_pager = 2131427365;
    public static final int abc_item_pager_download = 2131427366;
    public static final int abc_item_photo_list = 2131427367;
    public static final int abc_item_ratio_list = 2131427368;
    public static final int abc_item_selected_photo_list = 2131427369;
    public static final int abc_item_sticker_indicator_list = 2131427370;
    public static final int abc_item_sticker_list = 2131427371;
    public static final int abc_layout_count_seek_bar = 2131427372;
    public static final int abc_layout_count_shadow_seek_bar = 2131427373;
    public static final int abc_list_menu_item_checkbox = 2131427374;
    public static final int abc_list_menu_item_icon = 2131427375;
    public static final int abc_list_menu_item_layout = 2131427376;
    public static final int abc_list_menu_item_radio = 2131427377;
    public static final int abc_popup_menu_header_item_layout = 2131427378;
    public static final int abc_popup_menu_item_layout = 2131427379;
    public static final int abc_screen_content_include = 2131427380;
    public static final int abc_screen_simple = 2131427381;
    public static final int abc_screen_simple_overlay_action_mode = 2131427382;
    public static final int abc_screen_toolbar = 2131427383;
    public static final int abc_search_dropdown_item_icons_2line = 2131427384;
    public static final int abc_search_view = 2131427385;
    public static final int abc_select_dialog_material = 2131427386;
    public static final int abc_tooltip = 2131427387;
    public static final int abc_view_cut = 2131427388;
    public static final int abc_view_func_bg = 2131427389;
    public static final int abc_view_func_blur = 2131427390;
    public static final int abc_view_func_border = 2131427391;
    public static final int abc_view_func_filter = 2131427392;
    public static final int abc_view_func_frame = 2131427393;
    public static final int abc_view_func_glitch = 2131427394;
    public static final int abc_view_func_graffiti = 2131427395;
    public static final int abc_view_func_ratio = 2131427396;
    public static final int abc_view_func_single_photo_edit = 2131427397;
    public static final int abc_view_func_square_adjust = 2131427398;
    public static final int abc_view_func_sticker = 2131427399;
    public static final int abc_view_mosaic_bar = 2131427400;
    public static final int admob_empty_layout = 2131427401;
    public static final int browser_actions_context_menu_page = 2131427402;
    public static final int browser_actions_context_menu_row = 2131427403;
    public static final int custom_dialog = 2131427404;
    /**
     * custom_dialog is 2131427404 and this field is 2131427424, so the 19 values 2131427405 to
     * 2131427423 have no field here. Never derive one layout id from another by adding an offset.
     */
    public static final int maker_vip_acy = 2131427424;
    public static final int notification_action = 2131427425;
    public static final int notification_action_tombstone = 2131427426;
    public static final int notification_template_custom_big = 2131427427;
    public static final int notification_template_icon_group = 2131427428;
    public static final int notification_template_part_chronometer = 2131427429;
    public static final int notification_template_part_time = 2131427430;
    public static final int select_dialog_item_material = 2131427431;
    public static final int select_dialog_multichoice_material = 2131427432;
    public static final int select_dialog_singlechoice_material = 2131427433;
    /**
     * This is the highest layout id, 2131427434. The class has 88 fields spread over 107 possible
     * values (2131427434 − 2131427328 + 1); the difference is the 19 values skipped before
     * maker_vip_acy.
     */
    public static final int support_simple_spinner_dropdown_item = 2131427434;

    /**
     * Private and empty, so no other class can create an R$layout. The fields are read statically,
     * for example R$layout.abc_crop_view.
     */
    private R$layout() {
    }
}
