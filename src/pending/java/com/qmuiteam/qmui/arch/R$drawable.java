/*
 * Maps each drawable name to a fixed int, so other code can refer to a drawable by name instead of
 * by number. Every member is a static final int set from a literal, so Java treats each as a
 * constant variable and copies its value into each class that reads it. The class holds no
 * instances and no mutable state, and no call order matters. The values rise strictly from the
 * first line to the last, so no two are equal, but they leave gaps, so no constant can be worked
 * out from another by adding an offset.
 */
package com.qmuiteam.qmui.arch;

public final class R$drawable
{
    /**
     * The names are sorted alphabetically and the values rise in the same order, starting here at
     * 2131230727. Because each value is copied into the classes that read it, changing a number
     * here reaches only classes that are recompiled afterwards. A class compiled earlier keeps the
     * old literal and can then point at a different drawable than its name says.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * The run breaks here: the line above holds 2131230789 and this one holds 2131230792, so
     * 2131230790 and 2131230791 belong to no name in this class. Each name carries its own value,
     * so code must use the name, never the neighbour's value plus one.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    /**
     * Another gap: the value jumps from 2131230796 to 2131230800, so the three values between them
     * are unused here. The remaining abc_ entries run without gaps up to abc_vector_test at
     * 2131230805.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * These two entries carry on from abc_vector_test without a break, taking 2131230806 and
     * 2131230807.
     */
    public static final int avd_hide_password = 2131230806;
    public static final int avd_show_password = 2131230807;
    /**
     * The value jumps by 56, from 2131230807 to 2131230863. The four checkbox entries then take
     * 2131230863 to 2131230866 in a row. Each animation name sits next to the static names it
     * shares a prefix with, only because the list is sorted.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230863;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230864;
    public static final int btn_checkbox_unchecked_mtrl = 2131230865;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230866;
    /**
     * This run starts at 2131230872 after a gap of five values after 2131230866, then takes four
     * values in a row up to 2131230875.
     */
    public static final int btn_radio_off_mtrl = 2131230872;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230873;
    public static final int btn_radio_on_mtrl = 2131230874;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230875;
    /**
     * The five design_ entries take 2131230889 to 2131230893 with no gap. The first value lies 14
     * above the last radio entry.
     */
    public static final int design_fab_background = 2131230889;
    public static final int design_ic_visibility = 2131230890;
    public static final int design_ic_visibility_off = 2131230891;
    public static final int design_password_eye = 2131230892;
    public static final int design_snackbar_background = 2131230893;
    /**
     * Four ic_mtrl_ entries take 2131230946 to 2131230949. The gap before them is 53 values, which
     * again shows that the values cannot be counted from a base.
     */
    public static final int ic_mtrl_checked_circle = 2131230946;
    public static final int ic_mtrl_chip_checked_black = 2131230947;
    public static final int ic_mtrl_chip_checked_circle = 2131230948;
    public static final int ic_mtrl_chip_close_circle = 2131230949;
    /**
     * The mtrl_ group runs from 2131231032 to 2131231037. The value 2131231038 is then skipped
     * before mtrl_popupmenu_background below.
     */
    public static final int mtrl_dialog_background = 2131231032;
    public static final int mtrl_dropdown_arrow = 2131231033;
    public static final int mtrl_ic_arrow_drop_down = 2131231034;
    public static final int mtrl_ic_arrow_drop_up = 2131231035;
    public static final int mtrl_ic_cancel = 2131231036;
    public static final int mtrl_ic_error = 2131231037;
    /**
     * This line resumes at 2131231039, one past the skipped 2131231038, and the run continues to
     * 2131231041.
     */
    public static final int mtrl_popupmenu_background = 2131231039;
    public static final int mtrl_popupmenu_background_dark = 2131231040;
    public static final int mtrl_tabs_default_indicator = 2131231041;
    /**
     * Thirteen entries follow with no gaps, from 2131231048 here to 2131231060 at
     * notify_panel_notification_icon_bg. That is 2131231060 minus 2131231048 plus one, matching
     * the thirteen lines.
     */
    public static final int navigation_empty_icon = 2131231048;
    public static final int notification_action_background = 2131231049;
    public static final int notification_bg = 2131231050;
    public static final int notification_bg_low = 2131231051;
    public static final int notification_bg_low_normal = 2131231052;
    public static final int notification_bg_low_pressed = 2131231053;
    public static final int notification_bg_normal = 2131231054;
    public static final int notification_bg_normal_pressed = 2131231055;
    public static final int notification_icon_background = 2131231056;
    public static final int notification_template_icon_bg = 2131231057;
    public static final int notification_template_icon_low_bg = 2131231058;
    public static final int notification_tile_bg = 2131231059;
    public static final int notify_panel_notification_icon_bg = 2131231060;
    /**
     * The qmui_ block is the longest unbroken run: 33 entries from 2131231062 to 2131231094
     * (2131231094 − 2131231062 + 1 = 33). 2131231061 before it is unused.
     */
    public static final int qmui_divider = 2131231062;
    public static final int qmui_divider_bottom_bitmap = 2131231063;
    public static final int qmui_divider_top_bitmap = 2131231064;
    public static final int qmui_icon_checkbox_checked = 2131231065;
    public static final int qmui_icon_checkbox_normal = 2131231066;
    public static final int qmui_icon_checkmark = 2131231067;
    public static final int qmui_icon_chevron = 2131231068;
    public static final int qmui_icon_notify_done = 2131231069;
    public static final int qmui_icon_notify_error = 2131231070;
    public static final int qmui_icon_notify_info = 2131231071;
    public static final int qmui_icon_popup_close = 2131231072;
    public static final int qmui_icon_popup_close_with_bg = 2131231073;
    public static final int qmui_icon_pull_down = 2131231074;
    public static final int qmui_icon_quick_action_more_arrow_left = 2131231075;
    public static final int qmui_icon_quick_action_more_arrow_right = 2131231076;
    public static final int qmui_icon_scroll_bar = 2131231077;
    public static final int qmui_icon_switch_checked = 2131231078;
    public static final int qmui_icon_switch_normal = 2131231079;
    public static final int qmui_icon_tip_new = 2131231080;
    public static final int qmui_icon_topbar_back = 2131231081;
    public static final int qmui_popup_arrow_down = 2131231082;
    public static final int qmui_popup_bg = 2131231083;
    /**
     * The qmui_s_ names start here and continue the same unbroken numbering, taking 2131231084 to
     * 2131231089 before the plain qmui_switch_ names.
     */
    public static final int qmui_s_checkbox = 2131231084;
    public static final int qmui_s_icon_switch = 2131231085;
    public static final int qmui_s_list_item_bg_1 = 2131231086;
    public static final int qmui_s_list_item_bg_2 = 2131231087;
    public static final int qmui_s_switch_thumb = 2131231088;
    public static final int qmui_s_switch_track = 2131231089;
    /**
     * These four switch entries end the qmui_ block at 2131231093, with qmui_tips_point taking
     * 2131231094 just below.
     */
    public static final int qmui_switch_thumb = 2131231090;
    public static final int qmui_switch_thumb_checked = 2131231091;
    public static final int qmui_switch_track = 2131231092;
    public static final int qmui_switch_track_checked = 2131231093;
    public static final int qmui_tips_point = 2131231094;
    /**
     * After a gap of 16 values past 2131231094, the four shadow entries take 2131231111 to
     * 2131231114.
     */
    public static final int shadow_bottom = 2131231111;
    public static final int shadow_left = 2131231112;
    public static final int shadow_right = 2131231113;
    public static final int shadow_top = 2131231114;
    /**
     * This lone entry holds 2131231201. The value 2131231202 is skipped before the two tooltip
     * entries, which take 2131231203 and 2131231204, the highest values in the class.
     */
    public static final int test_custom_background = 2131231201;
    public static final int tooltip_frame_dark = 2131231203;
    public static final int tooltip_frame_light = 2131231204;

    /**
     * The private constructor and the final class together mean the class is never instantiated or
     * subclassed from outside. Callers read the constants statically, for example
     * R$drawable.qmui_divider, which is a legal Java identifier despite the dollar sign.
     */
    private R$drawable() {}
}
