package com.telmerel.sixjfkd;

public final class R {

  private R() {
  }

  public static final class layout {

    public static final int _xpopup_adapter_text = 2131492864;

    public static final int _xpopup_adapter_text_match = 2131492865;

    public static final int _xpopup_attach_impl_list = 2131492866;

    public static final int _xpopup_attach_popup_view = 2131492867;

    public static final int _xpopup_bottom_impl_list = 2131492868;

    public static final int _xpopup_bottom_popup_view = 2131492869;

    public static final int _xpopup_bubble_attach_popup_view = 2131492870;

    public static final int _xpopup_center_impl_confirm = 2131492871;

    public static final int _xpopup_center_impl_list = 2131492872;

    public static final int _xpopup_center_impl_loading = 2131492873;

    public static final int _xpopup_center_popup_view = 2131492874;

    public static final int _xpopup_divider = 2131492875;

    public static final int _xpopup_drawer_popup_view = 2131492876;

    public static final int _xpopup_fullscreen_popup_view = 2131492877;

    public static final int _xpopup_image_viewer_popup_view = 2131492878;

    public static final int _xpopup_partshadow_popup_view = 2131492879;

    public static final int _xpopup_position_popup_view = 2131492880;

    public static final int abc_action_bar_title_item = 2131492881;

    public static final int abc_action_bar_up_container = 2131492882;

    public static final int abc_action_menu_item_layout = 2131492883;

    public static final int abc_action_menu_layout = 2131492884;

    public static final int abc_action_mode_bar = 2131492885;

    public static final int abc_action_mode_close_item_material = 2131492886;

    public static final int abc_activity_chooser_view = 2131492887;

    public static final int abc_activity_chooser_view_list_item = 2131492888;

    public static final int abc_alert_dialog_button_bar_material = 2131492889;

    public static final int abc_alert_dialog_material = 2131492890;

    public static final int abc_alert_dialog_title_material = 2131492891;

    public static final int abc_cascading_menu_item_layout = 2131492892;

    public static final int abc_dialog_title_material = 2131492893;

    public static final int abc_expanded_menu_layout = 2131492894;

    public static final int abc_list_menu_item_checkbox = 2131492895;

    public static final int abc_list_menu_item_icon = 2131492896;

    public static final int abc_list_menu_item_layout = 2131492897;

    public static final int abc_list_menu_item_radio = 2131492898;

    public static final int abc_popup_menu_header_item_layout = 2131492899;

    public static final int abc_popup_menu_item_layout = 2131492900;

    public static final int abc_screen_content_include = 2131492901;

    public static final int abc_screen_simple = 2131492902;

    public static final int abc_screen_simple_overlay_action_mode = 2131492903;

    public static final int abc_screen_toolbar = 2131492904;

    public static final int abc_search_dropdown_item_icons_2line = 2131492905;

    public static final int abc_search_view = 2131492906;

    public static final int abc_select_dialog_material = 2131492907;

    public static final int abc_tooltip = 2131492908;

    public static final int activity_about_us = 2131492909;

    public static final int activity_add_composing_stick = 2131492910;

    public static final int activity_ba_zi_library_tab = 2131492911;

    public static final int activity_calendar_tab = 2131492912;

    public static final int activity_check_lucky_day_detail = 2131492913;

    public static final int activity_compass_new = 2131492914;

    public static final int activity_composing_download = 2131492915;

    public static final int activity_composing_stick = 2131492916;

    public static final int activity_composing_stick_case = 2131492917;

    public static final int activity_composing_stick_detail = 2131492918;

    public static final int activity_cs_ge_ju_detail = 2131492919;

    public static final int activity_cs_genarate_report = 2131492920;

    public static final int activity_cs_middle_set = 2131492921;

    public static final int activity_cs_report_detail = 2131492922;

    public static final int activity_cs_report_list = 2131492923;

    public static final int activity_cs_report_pay = 2131492924;

    public static final int activity_cs_senior_set = 2131492925;

    public static final int activity_endisable_service = 2131492926;

    public static final int activity_feedback_center = 2131492927;

    public static final int activity_feedback_history = 2131492928;

    public static final int activity_holiday_tab = 2131492929;

    public static final int activity_install_guide = 2131492930;

    public static final int activity_intelligent_si_zhu_tab = 2131492931;

    public static final int activity_launcher = 2131492932;

    public static final int activity_liu_yao_detail = 2131492933;

    public static final int activity_lucky_day_time_tab = 2131492934;

    public static final int activity_lun_cai_create = 2131492935;

    public static final int activity_lun_cai_detail = 2131492936;

    public static final int activity_lun_cai_record_list = 2131492937;

    public static final int activity_main = 2131492938;

    public static final int activity_mei_hua_detail = 2131492939;

    public static final int activity_multi_chart_detail_tab = 2131492940;

    public static final int activity_notice_create = 2131492941;

    public static final int activity_notice_list = 2131492942;

    public static final int activity_perpetual_calendar_date_detail = 2131492943;

    public static final int activity_perpetual_calendar_detail = 2131492944;

    public static final int activity_privacy = 2131492945;

    public static final int activity_qi_men_dun_jia_create = 2131492946;

    public static final int activity_qi_men_dun_jia_detail = 2131492947;

    public static final int activity_qi_men_dun_jia_list = 2131492948;

    public static final int activity_report_detail_tabl = 2131492949;

    public static final int activity_rule_switch = 2131492950;

    public static final int activity_search_sizhu = 2131492951;

    public static final int activity_select_composing_stick_case = 2131492952;

    public static final int activity_set_cs_basic = 2131492953;

    public static final int activity_set_custom_rules_list = 2131492954;

    public static final int activity_set_di_zhi_cang_gan_detail = 2131492955;

    public static final int activity_set_di_zhi_cang_gan_list = 2131492956;

    public static final int activity_set_gan_zhi_detail = 2131492957;

    public static final int activity_set_gan_zhi_relation_list = 2131492958;

    public static final int activity_set_shen_sha_detail = 2131492959;

    public static final int activity_set_shen_sha_gan_zhi_list1 = 2131492960;

    public static final int activity_set_shen_sha_gan_zhi_list2 = 2131492961;

    public static final int activity_set_shen_sha_list = 2131492962;

    public static final int activity_set_shen_sha_location = 2131492963;

    public static final int activity_set_shen_sha_type = 2131492964;

    public static final int activity_si_ling_set_list = 2131492965;

    public static final int activity_start = 2131492966;

    public static final int activity_synastry_chart = 2131492967;

    public static final int activity_synastry_chart1 = 2131492968;

    public static final int activity_synastry_chart_detail = 2131492969;

    public static final int activity_synastry_chart_list = 2131492970;

    public static final int activity_type = 2131492971;

    public static final int activity_user_info_collect = 2131492972;

    public static final int activity_vip_center = 2131492973;

    public static final int activity_vip_pay = 2131492974;

    public static final int activity_vip_privilege = 2131492975;

    public static final int activity_web = 2131492976;

    public static final int activity_web_common = 2131492977;

    public static final int activity_wu_yun_liu_qi = 2131492978;

    public static final int activity_wu_yun_liu_qi_detail = 2131492979;

    public static final int activity_wu_yun_liu_qi_tab = 2131492980;

    public static final int activity_zi_wei_create = 2131492981;

    public static final int activity_zi_wei_detail = 2131492982;

    public static final int activity_zi_wei_dou_shu_detail = 2131492983;

    public static final int activity_zi_wei_dou_shu_list = 2131492984;

    public static final int activity_zi_wei_record = 2131492985;

    public static final int activity_zwds_web_info = 2131492986;

    public static final int brvah_quick_view_load_more = 2131492987;

    public static final int custom_dialog = 2131492988;

    public static final int design_bottom_navigation_item = 2131492989;

    public static final int design_bottom_sheet_dialog = 2131492990;

    public static final int design_layout_snackbar = 2131492991;

    public static final int design_layout_snackbar_include = 2131492992;

    public static final int design_layout_tab_icon = 2131492993;

    public static final int design_layout_tab_text = 2131492994;

    public static final int design_menu_item_action_area = 2131492995;

    public static final int design_navigation_item = 2131492996;

    public static final int design_navigation_item_header = 2131492997;

    public static final int design_navigation_item_separator = 2131492998;

    public static final int design_navigation_item_subheader = 2131492999;

    public static final int design_navigation_menu = 2131493000;

    public static final int design_navigation_menu_item = 2131493001;

    public static final int design_text_input_end_icon = 2131493002;

    public static final int design_text_input_start_icon = 2131493003;

    public static final int dialog_address_select = 2131493004;

    public static final int dialog_buy_exit_coupon_tips = 2131493005;

    public static final int dialog_buy_exit_tips = 2131493006;

    public static final int dialog_buy_exit_tips2 = 2131493007;

    public static final int dialog_buy_protocal_tips = 2131493008;

    public static final int dialog_case_func = 2131493009;

    public static final int dialog_common_bottom_list = 2131493010;

    public static final int dialog_common_tips = 2131493011;

    public static final int dialog_compass = 2131493012;

    public static final int dialog_compass_new = 2131493013;

    public static final int dialog_composing_desc_input = 2131493014;

    public static final int dialog_cs_group = 2131493015;

    public static final int dialog_cs_long_picture = 2131493016;

    public static final int dialog_cs_report_selection = 2131493017;

    public static final int dialog_cs_report_type = 2131493018;

    public static final int dialog_date_time_select = 2131493019;

    public static final int dialog_divider = 2131493020;

    public static final int dialog_download_loading = 2131493021;

    public static final int dialog_duan_shi_select = 2131493022;

    public static final int dialog_edit_composing_remark = 2131493023;

    public static final int dialog_edit_name = 2131493024;

    public static final int dialog_edit_name_bottom = 2131493025;

    public static final int dialog_footer_style_1 = 2131493026;

    public static final int dialog_footer_style_2 = 2131493027;

    public static final int dialog_footer_style_3 = 2131493028;

    public static final int dialog_func_tips = 2131493029;

    public static final int dialog_func_tips_example = 2131493030;

    public static final int dialog_func_tips_example_vip = 2131493031;

    public static final int dialog_func_tips_vip = 2131493032;

    public static final int dialog_generate_report_tips = 2131493033;

    public static final int dialog_gong_way_desc = 2131493034;

    public static final int dialog_header_style_1 = 2131493035;

    public static final int dialog_header_style_2 = 2131493036;

    public static final int dialog_header_style_3 = 2131493037;

    public static final int dialog_header_style_default = 2131493038;

    public static final int dialog_liu_yao_record_func = 2131493039;

    public static final int dialog_lun_cai_func = 2131493040;

    public static final int dialog_mei_hua_record_func = 2131493041;

    public static final int dialog_msg = 2131493042;

    public static final int dialog_multi_chart_h5_table = 2131493043;

    public static final int dialog_multi_chart_table = 2131493044;

    public static final int dialog_notice_func = 2131493045;

    public static final int dialog_notice_tips = 2131493046;

    public static final int dialog_noun_paraphrase = 2131493047;

    public static final int dialog_pay_way = 2131493048;

    public static final int dialog_privacy = 2131493049;

    public static final int dialog_qi_men_dun_jia_create = 2131493050;

    public static final int dialog_qi_men_yin_yang_dun = 2131493051;

    public static final int dialog_rat_hour_sel = 2131493052;

    public static final int dialog_remove_group = 2131493053;

    public static final int dialog_report_download = 2131493054;

    public static final int dialog_report_func = 2131493055;

    public static final int dialog_report_loading = 2131493056;

    public static final int dialog_report_loading_bottom = 2131493057;

    public static final int dialog_selecti_func_way = 2131493058;

    public static final int dialog_set_shen_sha_gan_zhi = 2131493059;

    public static final int dialog_shensha_paraphrase = 2131493060;

    public static final int dialog_si_zhu_select = 2131493061;

    public static final int dialog_synastry_chart_func = 2131493062;

    public static final int dialog_system_tips1 = 2131493063;

    public static final int dialog_system_tips_game = 2131493064;

    public static final int dialog_system_tips_save = 2131493065;

    public static final int dialog_time_picker = 2131493066;

    public static final int dialog_type_add = 2131493067;

    public static final int dialog_type_delete = 2131493068;

    public static final int dialog_update_app_view = 2131493069;

    public static final int dialog_vip_expire = 2131493070;

    public static final int dialog_wu_xing_confirm = 2131493071;

    public static final int dialog_wu_xing_customize = 2131493072;

    public static final int dialog_zi_wei_func = 2131493073;

    public static final int dialog_zi_wei_record_func = 2131493074;

    public static final int fragment_ba_zi_lib_list = 2131493075;

    public static final int fragment_ba_zi_library_tab = 2131493076;

    public static final int fragment_case_report_tab = 2131493077;

    public static final int fragment_check_lucky_day = 2131493078;

    public static final int fragment_check_lucky_time = 2131493079;

    public static final int fragment_chinese_almanac_info = 2131493080;

    public static final int fragment_compass = 2131493081;

    public static final int fragment_compass_new = 2131493082;

    public static final int fragment_composing_stick = 2131493083;

    public static final int fragment_cs_case_lun_cai_list = 2131493084;

    public static final int fragment_cs_case_qi_men_dun_jia_list = 2131493085;

    public static final int fragment_cs_case_report_list = 2131493086;

    public static final int fragment_cs_genarate_report = 2131493087;

    public static final int fragment_cs_report_basic_info = 2131493088;

    public static final int fragment_cs_report_detail_tab = 2131493089;

    public static final int fragment_cs_report_list = 2131493090;

    public static final int fragment_holiday_list = 2131493091;

    public static final int fragment_home = 2131493092;

    public static final int fragment_liu_yao_record = 2131493093;

    public static final int fragment_mei_hua_record = 2131493094;

    public static final int fragment_middle_info = 2131493095;

    public static final int fragment_middle_info1 = 2131493096;

    public static final int fragment_note = 2131493097;

    public static final int fragment_note_duan_shi = 2131493098;

    public static final int fragment_note_info_record = 2131493099;

    public static final int fragment_perpetual_calendar_detail = 2131493100;

    public static final int fragment_perpetual_calendar_info = 2131493101;

    public static final int fragment_perpetual_calendar_time_detail = 2131493102;

    public static final int fragment_personal_calendar = 2131493103;

    public static final int fragment_record_detail = 2131493104;

    public static final int fragment_record_new = 2131493105;

    public static final int fragment_record_tab = 2131493106;

    public static final int fragment_report_web_info = 2131493107;

    public static final int fragment_senior_info = 2131493108;

    public static final int fragment_si_zhu_gan_zhi = 2131493109;

    public static final int fragment_si_zhu_gan_zhi_sennior = 2131493110;

    public static final int fragment_si_zhu_gong_wei = 2131493111;

    public static final int fragment_si_zhu_liu_tong = 2131493112;

    public static final int fragment_si_zhu_liu_tong_tab = 2131493113;

    public static final int fragment_simple_info = 2131493114;

    public static final int fragment_simple_info1 = 2131493115;

    public static final int fragment_synastry_chart_list = 2131493116;

    public static final int fragment_test = 2131493117;

    public static final int fragment_tools = 2131493118;

    public static final int fragment_yun_qi_analysis = 2131493119;

    public static final int fragment_yun_qi_liu_qi = 2131493120;

    public static final int fragment_yun_qi_wu_xing = 2131493121;

    public static final int fragment_yun_qi_wu_yun = 2131493122;

    public static final int header_other_tools = 2131493123;

    public static final int item_almanac_list1 = 2131493124;

    public static final int item_ancient_book_chapter = 2131493125;

    public static final int item_ancient_book_content = 2131493126;

    public static final int item_ancient_book_name = 2131493127;

    public static final int item_ba_zi_library = 2131493128;

    public static final int item_banner_image = 2131493129;

    public static final int item_birthplace = 2131493130;

    public static final int item_calendar_time_info = 2131493131;

    public static final int item_case_name = 2131493132;

    public static final int item_chart_table_parent_zwds = 2131493133;

    public static final int item_check_lucky_day_detail = 2131493134;

    public static final int item_check_lucky_day_second_type = 2131493135;

    public static final int item_check_lucky_day_title = 2131493136;

    public static final int item_color_setting = 2131493137;

    public static final int item_common_bottom_list = 2131493138;

    public static final int item_compass = 2131493139;

    public static final int item_composing_stick = 2131493140;

    public static final int item_composing_stick_case = 2131493141;

    public static final int item_cs_basic_si_zhu_set = 2131493142;

    public static final int item_cs_group_detail = 2131493143;

    public static final int item_cs_middle_info = 2131493144;

    public static final int item_cs_middle_info1 = 2131493145;

    public static final int item_cs_middle_info2 = 2131493146;

    public static final int item_cs_middle_si_zhu_set = 2131493147;

    public static final int item_cs_more_func = 2131493148;

    public static final int item_cs_report_info = 2131493149;

    public static final int item_cs_report_list = 2131493150;

    public static final int item_cs_report_list1 = 2131493151;

    public static final int item_cs_senior_info = 2131493152;

    public static final int item_cs_senior_info1 = 2131493153;

    public static final int item_cs_senior_info2 = 2131493154;

    public static final int item_cs_senior_si_zhu_set = 2131493155;

    public static final int item_cs_si_zhu_shen_sha = 2131493156;

    public static final int item_dayun = 2131493157;

    public static final int item_dayun_center = 2131493158;

    public static final int item_detail_bottom = 2131493159;

    public static final int item_dialog_case_func = 2131493160;

    public static final int item_dialog_duan_shi_select = 2131493161;

    public static final int item_dialog_wu_xing_customize = 2131493162;

    public static final int item_divider = 2131493163;

    public static final int item_dunjia_des = 2131493164;

    public static final int item_feedback_history = 2131493165;

    public static final int item_feedback_history_img = 2131493166;

    public static final int item_feedback_img = 2131493167;

    public static final int item_feedback_type = 2131493168;

    public static final int item_func_example_banner = 2131493169;

    public static final int item_install_guide = 2131493170;

    public static final int item_jie_qi = 2131493171;

    public static final int item_jie_ri = 2131493172;

    public static final int item_liu_nian = 2131493173;

    public static final int item_liu_nian2 = 2131493174;

    public static final int item_liu_nian3 = 2131493175;

    public static final int item_liu_ri = 2131493176;

    public static final int item_liu_shi = 2131493177;

    public static final int item_liu_yao_ancient_book_name = 2131493178;

    public static final int item_liu_yao_online_result = 2131493179;

    public static final int item_liu_yao_record = 2131493180;

    public static final int item_liu_yao_select = 2131493181;

    public static final int item_liu_yue = 2131493182;

    public static final int item_love_god = 2131493183;

    public static final int item_love_god_child = 2131493184;

    public static final int item_lun_cai_detail_gan_zhi = 2131493185;

    public static final int item_lun_cai_record = 2131493186;

    public static final int item_mei_hua_ancient_book_name = 2131493187;

    public static final int item_mei_hua_detail_table_child = 2131493188;

    public static final int item_mei_hua_detail_table_parent = 2131493189;

    public static final int item_mei_hua_hexagram_column = 2131493190;

    public static final int item_mei_hua_record = 2131493191;

    public static final int item_mei_hua_record_group_tab = 2131493192;

    public static final int item_mine_setting = 2131493193;

    public static final int item_multi_chart_compare_info = 2131493194;

    public static final int item_multi_chart_table_child = 2131493195;

    public static final int item_multi_chart_table_parent = 2131493196;

    public static final int item_my_setting = 2131493197;

    public static final int item_notice_list = 2131493198;

    public static final int item_other_tools = 2131493199;

    public static final int item_paipan_ganzhi = 2131493200;

    public static final int item_paipan_setting = 2131493201;

    public static final int item_perpetual_calendar_hour = 2131493202;

    public static final int item_personal_calendar_basic = 2131493203;

    public static final int item_personal_calendar_basic_info = 2131493204;

    public static final int item_popup_window_list = 2131493205;

    public static final int item_price_vip_center = 2131493206;

    public static final int item_qimen = 2131493207;

    public static final int item_qm_hist = 2131493208;

    public static final int item_qm_record = 2131493209;

    public static final int item_record_detail_title = 2131493210;

    public static final int item_remove_group = 2131493211;

    public static final int item_report_type_list = 2131493212;

    public static final int item_sc_detail_info = 2131493213;

    public static final int item_sc_detail_na_yin = 2131493214;

    public static final int item_sc_detail_wu_xing = 2131493215;

    public static final int item_sc_si_zhu_info = 2131493216;

    public static final int item_select_composing_stick_case = 2131493217;

    public static final int item_senior_shen_sha = 2131493218;

    public static final int item_senior_shen_sha_chlid = 2131493219;

    public static final int item_set_gan_zhi_child = 2131493220;

    public static final int item_set_gan_zhi_detail = 2131493221;

    public static final int item_set_gan_zhi_relation_list = 2131493222;

    public static final int item_set_liu_yue = 2131493223;

    public static final int item_set_shen_sha_condition = 2131493224;

    public static final int item_set_shen_sha_gan_zhi_list = 2131493225;

    public static final int item_set_shen_sha_gan_zhi_list2 = 2131493226;

    public static final int item_set_shen_sha_gan_zhi_option = 2131493227;

    public static final int item_shen_sha_tag = 2131493228;

    public static final int item_si_ling_set_list = 2131493229;

    public static final int item_si_zhu = 2131493230;

    public static final int item_si_zhu_ba_zi = 2131493231;

    public static final int item_si_zhu_date = 2131493232;

    public static final int item_si_zhu_gan_zhi = 2131493233;

    public static final int item_si_zhu_gan_zhi_info = 2131493234;

    public static final int item_si_zhu_gan_zhi_info1 = 2131493235;

    public static final int item_si_zhu_gan_zhi_senior_info = 2131493236;

    public static final int item_si_zhu_gong_wei = 2131493237;

    public static final int item_synastry_chart_dayun = 2131493238;

    public static final int item_synastry_chart_list = 2131493239;

    public static final int item_table_child_zwds = 2131493240;

    public static final int item_today_fortune_telling = 2131493241;

    public static final int item_today_time = 2131493242;

    public static final int item_type = 2131493243;

    public static final int item_type_detail = 2131493244;

    public static final int item_vip_center_content = 2131493245;

    public static final int item_vip_content = 2131493246;

    public static final int item_vip_coupon = 2131493247;

    public static final int item_vip_pay = 2131493248;

    public static final int item_wu_yun = 2131493249;

    public static final int item_zi_wei_dou_shu_list = 2131493250;

    public static final int item_zw_da_xian = 2131493251;

    public static final int item_zw_liu_nian = 2131493252;

    public static final int jz_dialog_brightness = 2131493253;

    public static final int jz_dialog_progress = 2131493254;

    public static final int jz_dialog_volume = 2131493255;

    public static final int jz_layout_clarity = 2131493256;

    public static final int jz_layout_clarity_item = 2131493257;

    public static final int jz_layout_std = 2131493258;

    public static final int layout_calender_datime = 2131493259;

    public static final int layout_common_list_pop = 2131493260;

    public static final int layout_cs_more_func_list_pop = 2131493261;

    public static final int layout_cs_report_detail = 2131493262;

    public static final int layout_de_ling = 2131493263;

    public static final int layout_empty_composing_stick_record = 2131493264;

    public static final int layout_empty_img_record = 2131493265;

    public static final int layout_empty_mei_hua_record = 2131493266;

    public static final int layout_empty_record1 = 2131493267;

    public static final int layout_empty_view = 2131493268;

    public static final int layout_empty_view_notice = 2131493269;

    public static final int layout_func_tips = 2131493270;

    public static final int layout_func_tips_vip = 2131493271;

    public static final int layout_func_tips_vip2 = 2131493272;

    public static final int layout_list_popup_window = 2131493273;

    public static final int layout_list_popup_window1 = 2131493274;

    public static final int layout_liu_yao_auto_mode = 2131493275;

    public static final int layout_liu_yao_gua_name_mode = 2131493276;

    public static final int layout_liu_yao_manual_mode = 2131493277;

    public static final int layout_liu_yao_number_mode1 = 2131493278;

    public static final int layout_liu_yao_number_mode2 = 2131493279;

    public static final int layout_liu_yao_online_mode = 2131493280;

    public static final int layout_liu_yao_time_mode = 2131493281;

    public static final int layout_lun_cai_rich_lucky = 2131493282;

    public static final int layout_lun_cai_risk_preference = 2131493283;

    public static final int layout_lun_cai_wealth_belong = 2131493284;

    public static final int layout_lunar_calender_datime = 2131493285;

    public static final int layout_mei_hua_auto_mode = 2131493286;

    public static final int layout_mei_hua_manual_mode = 2131493287;

    public static final int layout_mei_hua_number_mode1 = 2131493288;

    public static final int layout_mei_hua_number_mode2 = 2131493289;

    public static final int layout_mei_hua_panel = 2131493290;

    public static final int layout_mei_hua_time_mode = 2131493291;

    public static final int layout_report_type_pop = 2131493292;

    public static final int layout_si_zhu_info = 2131493293;

    public static final int layout_si_zhu_select = 2131493294;

    public static final int layout_stub_zi_wei_grid_fei_xing_view = 2131493295;

    public static final int layout_stub_zi_wei_grid_view = 2131493296;

    public static final int layout_tab = 2131493297;

    public static final int layout_tab_bottom = 2131493298;

    public static final int layout_tab_left = 2131493299;

    public static final int layout_tab_right = 2131493300;

    public static final int layout_tab_segment = 2131493301;

    public static final int layout_tab_top = 2131493302;

    public static final int layout_tian_gan_liu_yi = 2131493303;

    public static final int layout_tian_gan_liu_yi_middle = 2131493304;

    public static final int layout_tian_gan_liu_yi_middle_set = 2131493305;

    public static final int layout_tian_gan_liu_yi_senior_set = 2131493306;

    public static final int layout_vip_center_content_title = 2131493307;

    public static final int layout_wu_xing = 2131493308;

    public static final int layout_wu_xing_simple = 2131493309;

    public static final int layout_zi_wei_dou_shu_grid = 2131493310;

    public static final int layout_zi_wei_dou_shu_grid_fei_xing = 2131493311;

    public static final int layout_zi_wei_dou_shu_grid_san_he = 2131493312;

    public static final int layout_zi_wei_dou_shu_grid_si_hua = 2131493313;

    public static final int login_activity_change_password = 2131493314;

    public static final int login_activity_change_password1 = 2131493315;

    public static final int login_activity_h5_pay = 2131493316;

    public static final int login_activity_login_code = 2131493317;

    public static final int login_activity_login_index = 2131493318;

    public static final int login_activity_login_password = 2131493319;

    public static final int login_activity_register = 2131493320;

    public static final int login_activity_userinfo = 2131493321;

    public static final int login_activity_wechatpay = 2131493322;

    public static final int login_dialog_dislike = 2131493323;

    public static final int login_dialog_h5_pay_result = 2131493324;

    public static final int login_dialog_vip = 2131493325;

    public static final int login_item_mine = 2131493326;

    public static final int login_item_mine1 = 2131493327;

    public static final int login_item_vip_privilege_details = 2131493328;

    public static final int login_mine = 2131493329;

    public static final int material_chip_input_combo = 2131493330;

    public static final int material_clock_display = 2131493331;

    public static final int material_clock_display_divider = 2131493332;

    public static final int material_clock_period_toggle = 2131493333;

    public static final int material_clock_period_toggle_land = 2131493334;

    public static final int material_clockface_textview = 2131493335;

    public static final int material_clockface_view = 2131493336;

    public static final int material_radial_view_group = 2131493337;

    public static final int material_textinput_timepicker = 2131493338;

    public static final int material_time_chip = 2131493339;

    public static final int material_time_input = 2131493340;

    public static final int material_timepicker = 2131493341;

    public static final int material_timepicker_dialog = 2131493342;

    public static final int material_timepicker_textinput_display = 2131493343;

    public static final int media_picker_activity = 2131493344;

    public static final int media_picker_item = 2131493345;

    public static final int media_picker_item_row = 2131493346;

    public static final int media_picker_loading_view = 2131493347;

    public static final int media_picker_permission_tips_dialog = 2131493348;

    public static final int media_picker_popup_permission_description = 2131493349;

    public static final int media_picker_preview_image_activity = 2131493350;

    public static final int media_picker_preview_video_activity = 2131493351;

    public static final int mtrl_alert_dialog = 2131493352;

    public static final int mtrl_alert_dialog_actions = 2131493353;

    public static final int mtrl_alert_dialog_title = 2131493354;

    public static final int mtrl_alert_select_dialog_item = 2131493355;

    public static final int mtrl_alert_select_dialog_multichoice = 2131493356;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131493357;

    public static final int mtrl_calendar_day = 2131493358;

    public static final int mtrl_calendar_day_of_week = 2131493359;

    public static final int mtrl_calendar_days_of_week = 2131493360;

    public static final int mtrl_calendar_horizontal = 2131493361;

    public static final int mtrl_calendar_month = 2131493362;

    public static final int mtrl_calendar_month_labeled = 2131493363;

    public static final int mtrl_calendar_month_navigation = 2131493364;

    public static final int mtrl_calendar_months = 2131493365;

    public static final int mtrl_calendar_vertical = 2131493366;

    public static final int mtrl_calendar_year = 2131493367;

    public static final int mtrl_layout_snackbar = 2131493368;

    public static final int mtrl_layout_snackbar_include = 2131493369;

    public static final int mtrl_navigation_rail_item = 2131493370;

    public static final int mtrl_picker_actions = 2131493371;

    public static final int mtrl_picker_dialog = 2131493372;

    public static final int mtrl_picker_fullscreen = 2131493373;

    public static final int mtrl_picker_header_dialog = 2131493374;

    public static final int mtrl_picker_header_fullscreen = 2131493375;

    public static final int mtrl_picker_header_selection_text = 2131493376;

    public static final int mtrl_picker_header_title_text = 2131493377;

    public static final int mtrl_picker_header_toggle = 2131493378;

    public static final int mtrl_picker_text_input_date = 2131493379;

    public static final int mtrl_picker_text_input_date_range = 2131493380;

    public static final int notification_action = 2131493381;

    public static final int notification_action_tombstone = 2131493382;

    public static final int notification_media_action = 2131493383;

    public static final int notification_media_cancel_action = 2131493384;

    public static final int notification_template_big_media = 2131493385;

    public static final int notification_template_big_media_custom = 2131493386;

    public static final int notification_template_big_media_narrow = 2131493387;

    public static final int notification_template_big_media_narrow_custom = 2131493388;

    public static final int notification_template_custom_big = 2131493389;

    public static final int notification_template_icon_group = 2131493390;

    public static final int notification_template_lines_media = 2131493391;

    public static final int notification_template_media = 2131493392;

    public static final int notification_template_media_custom = 2131493393;

    public static final int notification_template_part_chronometer = 2131493394;

    public static final int notification_template_part_time = 2131493395;

    public static final int pager_navigator_layout = 2131493396;

    public static final int pager_navigator_layout_no_scroll = 2131493397;

    public static final int pop_qm_hist_more = 2131493398;

    public static final int pop_zw_fei_xing_magnify = 2131493399;

    public static final int pop_zw_magnify = 2131493400;

    public static final int pop_zw_save = 2131493401;

    public static final int pop_zw_si_hua_magnify = 2131493402;

    public static final int progress_dialog = 2131493403;

    public static final int qmui_bottom_sheet_dialog = 2131493404;

    public static final int qmui_common_list_item = 2131493405;

    public static final int qmui_empty_view = 2131493406;

    public static final int qmui_group_list_section_layout = 2131493407;

    public static final int select_dialog_item_material = 2131493408;

    public static final int select_dialog_multichoice_material = 2131493409;

    public static final int select_dialog_singlechoice_material = 2131493410;

    public static final int splash_screen_view = 2131493411;

    public static final int srl_classics_footer = 2131493412;

    public static final int srl_classics_header = 2131493413;

    public static final int support_simple_spinner_dropdown_item = 2131493414;

    public static final int test_action_chip = 2131493415;

    public static final int test_chip_zero_corner_radius = 2131493416;

    public static final int test_design_checkbox = 2131493417;

    public static final int test_design_radiobutton = 2131493418;

    public static final int test_navigation_bar_item_layout = 2131493419;

    public static final int test_reflow_chipgroup = 2131493420;

    public static final int test_toolbar = 2131493421;

    public static final int test_toolbar_custom_background = 2131493422;

    public static final int test_toolbar_elevation = 2131493423;

    public static final int test_toolbar_surface = 2131493424;

    public static final int text_view_with_line_height_from_appearance = 2131493425;

    public static final int text_view_with_line_height_from_layout = 2131493426;

    public static final int text_view_with_line_height_from_style = 2131493427;

    public static final int text_view_with_theme_line_height = 2131493428;

    public static final int text_view_without_line_height = 2131493429;

    public static final int utils_toast_view = 2131493430;

    public static final int view_cs_long_pic_header_foot = 2131493431;

    public static final int view_dizhi_relationship = 2131493432;

    public static final int view_liu_yao_hexagram_compare = 2131493433;

    public static final int view_liu_yao_hexagram_line_row = 2131493434;

    public static final int view_mei_hua_hexagram_overview = 2131493435;

    public static final int view_toast = 2131493436;

    public static final int view_update_dialog_plentiful = 2131493437;

    public static final int view_update_dialog_simple = 2131493438;

    public static final int view_wheel_date_picker = 2131493439;

    public static final int view_yun_qi_wu_xing = 2131493440;

    public static final int view_yun_qi_wu_xing_child = 2131493441;

    public static final int view_zi_wei_dou_shu_center = 2131493442;

    public static final int view_zi_wei_dou_shu_center_fei_xing = 2131493443;

    public static final int view_zi_wei_dou_shu_center_san_he = 2131493444;

    public static final int view_zi_wei_dou_shu_center_si_hua = 2131493445;

    public static final int view_zi_wei_dou_shu_child = 2131493446;

    public static final int view_zi_wei_dou_shu_child_fei_xing = 2131493447;

    public static final int view_zi_wei_dou_shu_child_san_he = 2131493448;

    public static final int view_zi_wei_dou_shu_child_si_hua = 2131493449;

    public static final int view_zi_wei_xing_yao = 2131493450;

    public static final int view_zi_wei_xing_yao_fei_xing = 2131493451;

    public static final int view_zi_wei_xing_yao_fei_xing_magnify = 2131493452;

    public static final int view_zi_wei_xing_yao_magnify = 2131493453;

    public static final int view_zi_wei_xing_yao_san_he = 2131493454;

    public static final int view_zi_wei_xing_yao_si_hua = 2131493455;

    public static final int view_zi_wei_xing_yao_si_hua_magnify = 2131493456;

    public static final int wheel_picker_date = 2131493457;

    public static final int wheel_picker_datime = 2131493458;

    public static final int wheel_picker_linkage = 2131493459;

    public static final int wheel_picker_lunar_calender = 2131493460;

    public static final int wheel_picker_number = 2131493461;

    public static final int wheel_picker_option = 2131493462;

    public static final int wheel_picker_time = 2131493463;

    public static final int yd_activity_protocol_detail = 2131493464;

    public static final int yd_activity_quick_login = 2131493465;

    public static final int yd_activity_quick_login_cm = 2131493466;

    public static final int yd_layout_loading = 2131493467;

    public static final int yd_quick_login_body = 2131493468;

    public static final int yd_quick_login_navigation_bar = 2131493469;

    public static final int yd_quick_login_privacy = 2131493470;

    public static final int ykfsdk_act_web = 2131493471;

    public static final int ykfsdk_activity_commonproblems = 2131493472;

    public static final int ykfsdk_activity_detailproblems = 2131493473;

    public static final int ykfsdk_dialog_quickquit = 2131493474;

    public static final int ykfsdk_dialog_timer_quit = 2131493475;

    public static final int ykfsdk_include_pickerview_topbar = 2131493476;

    public static final int ykfsdk_item_chat_tag_label = 2131493477;

    public static final int ykfsdk_item_common_questions = 2131493478;

    public static final int ykfsdk_item_detail_question = 2131493479;

    public static final int ykfsdk_item_fast_btn = 2131493480;

    public static final int ykfsdk_item_hint_view = 2131493481;

    public static final int ykfsdk_item_logistics_progress = 2131493482;

    public static final int ykfsdk_item_photoview = 2131493483;

    public static final int ykfsdk_item_question_child = 2131493484;

    public static final int ykfsdk_item_question_parent = 2131493485;

    public static final int ykfsdk_item_shop_child = 2131493486;

    public static final int ykfsdk_item_shop_group = 2131493487;

    public static final int ykfsdk_kf_activity_chat = 2131493488;

    public static final int ykfsdk_kf_activity_chat_incoming_video = 2131493489;

    public static final int ykfsdk_kf_chat_row_break_tip_rx = 2131493490;

    public static final int ykfsdk_kf_chat_row_card = 2131493491;

    public static final int ykfsdk_kf_chat_row_file_rx = 2131493492;

    public static final int ykfsdk_kf_chat_row_file_tx = 2131493493;

    public static final int ykfsdk_kf_chat_row_fileisvideo_rx = 2131493494;

    public static final int ykfsdk_kf_chat_row_fileisviedo_tx = 2131493495;

    public static final int ykfsdk_kf_chat_row_iframe_rx = 2131493496;

    public static final int ykfsdk_kf_chat_row_image_rx = 2131493497;

    public static final int ykfsdk_kf_chat_row_image_tx = 2131493498;

    public static final int ykfsdk_kf_chat_row_investigate_canlel_rx = 2131493499;

    public static final int ykfsdk_kf_chat_row_investigate_success_tx = 2131493500;

    public static final int ykfsdk_kf_chat_row_logistics_rx = 2131493501;

    public static final int ykfsdk_kf_chat_row_logistics_tx = 2131493502;

    public static final int ykfsdk_kf_chat_row_new_card_info_click_tx = 2131493503;

    public static final int ykfsdk_kf_chat_row_newcard_info_tx = 2131493504;

    public static final int ykfsdk_kf_chat_row_received_newcardinfo_rx = 2131493505;

    public static final int ykfsdk_kf_chat_row_rich_rx = 2131493506;

    public static final int ykfsdk_kf_chat_row_rich_tx = 2131493507;

    public static final int ykfsdk_kf_chat_row_tabquestion_rx = 2131493508;

    public static final int ykfsdk_kf_chat_row_text_quote_rx = 2131493509;

    public static final int ykfsdk_kf_chat_row_text_rx = 2131493510;

    public static final int ykfsdk_kf_chat_row_text_tx = 2131493511;

    public static final int ykfsdk_kf_chat_row_unknown = 2131493512;

    public static final int ykfsdk_kf_chat_row_video_rx = 2131493513;

    public static final int ykfsdk_kf_chat_row_video_tx = 2131493514;

    public static final int ykfsdk_kf_chat_row_voice_rx = 2131493515;

    public static final int ykfsdk_kf_chat_row_voice_tx = 2131493516;

    public static final int ykfsdk_kf_chat_row_xbot_form_rx = 2131493517;

    public static final int ykfsdk_kf_chat_row_xbot_submit_tx = 2131493518;

    public static final int ykfsdk_kf_chatlist_header = 2131493519;

    public static final int ykfsdk_kf_dialog_common = 2131493520;

    public static final int ykfsdk_kf_dialog_investigate = 2131493521;

    public static final int ykfsdk_kf_dialog_loading = 2131493522;

    public static final int ykfsdk_kf_dialog_offline = 2131493523;

    public static final int ykfsdk_kf_dialog_permission = 2131493524;

    public static final int ykfsdk_kf_dialog_recorder = 2131493525;

    public static final int ykfsdk_kf_field_file_uploading = 2131493526;

    public static final int ykfsdk_kf_head_private_letter = 2131493527;

    public static final int ykfsdk_kf_investigate_item = 2131493528;

    public static final int ykfsdk_kf_investigate_list = 2131493529;

    public static final int ykfsdk_kf_item_chataddress = 2131493530;

    public static final int ykfsdk_kf_item_view_chatselect = 2131493531;

    public static final int ykfsdk_kf_layout_basepickerview = 2131493532;

    public static final int ykfsdk_kf_menu_item = 2131493533;

    public static final int ykfsdk_kf_menu_list_item = 2131493534;

    public static final int ykfsdk_kf_newpickerview_time = 2131493535;

    public static final int ykfsdk_kf_offline_edittext = 2131493536;

    public static final int ykfsdk_kf_pickerview_options = 2131493537;

    public static final int ykfsdk_kf_pickerview_time = 2131493538;

    public static final int ykfsdk_kf_pingjia_dialog = 2131493539;

    public static final int ykfsdk_kf_popupwindow_menu = 2131493540;

    public static final int ykfsdk_kf_question_item = 2131493541;

    public static final int ykfsdk_kf_question_moreitem = 2131493542;

    public static final int ykfsdk_kf_tabquestionfragment = 2131493543;

    public static final int ykfsdk_kf_tag_view = 2131493544;

    public static final int ykfsdk_kf_textview_flowlayout = 2131493545;

    public static final int ykfsdk_kf_xbot_form_city = 2131493546;

    public static final int ykfsdk_kf_xbot_form_date = 2131493547;

    public static final int ykfsdk_kf_xbot_form_file = 2131493548;

    public static final int ykfsdk_kf_xbot_form_fileitem = 2131493549;

    public static final int ykfsdk_kf_xbot_form_headnote = 2131493550;

    public static final int ykfsdk_kf_xbot_form_mulitetext = 2131493551;

    public static final int ykfsdk_kf_xbot_form_mulitselect = 2131493552;

    public static final int ykfsdk_kf_xbot_form_singleselect = 2131493553;

    public static final int ykfsdk_kf_xbot_form_singletext = 2131493554;

    public static final int ykfsdk_kf_xbot_form_submit = 2131493555;

    public static final int ykfsdk_kf_xbotform_mulititem = 2131493556;

    public static final int ykfsdk_lay_voice_to_text = 2131493557;

    public static final int ykfsdk_layout_bottomsheet = 2131493558;

    public static final int ykfsdk_layout_bottomsheet_progress = 2131493559;

    public static final int ykfsdk_layout_bottomsheet_video_voice = 2131493560;

    public static final int ykfsdk_layout_bottomtabquestion = 2131493561;

    public static final int ykfsdk_layout_card_button_horizontal = 2131493562;

    public static final int ykfsdk_layout_card_button_vertical = 2131493563;

    public static final int ykfsdk_layout_changerobot_bottomsheet = 2131493564;

    public static final int ykfsdk_layout_chat_withdraw = 2131493565;

    public static final int ykfsdk_layout_common_bottomsheet = 2131493566;

    public static final int ykfsdk_layout_header_common_problem = 2131493567;

    public static final int ykfsdk_layout_image_preview = 2131493568;

    public static final int ykfsdk_layout_item = 2131493569;

    public static final int ykfsdk_layout_order_text = 2131493570;

    public static final int ykfsdk_layout_question_bottomsheet = 2131493571;

    public static final int ykfsdk_layout_refresh_footer = 2131493572;

    public static final int ykfsdk_layout_video_big_empty = 2131493573;

    public static final int ykfsdk_layout_video_small_empty = 2131493574;

    public static final int ykfsdk_layout_xbot_formfragment = 2131493575;

    public static final int ykfsdk_newinclude_pickerview_topbar = 2131493576;

    public static final int ykfsdk_panel_add_layout = 2131493577;

    public static final int ykfsdk_panel_emotion_layout = 2131493578;

    public static final int ykfsdk_pop_actionsheet = 2131493579;

    public static final int ykfsdk_robot_item = 2131493580;

    public static final int ykfsdk_row_fastbtn_recevied = 2131493581;

    public static final int ykfsdk_tcp_exit_dialog = 2131493582;

    public static final int ykfsdk_titlebar = 2131493583;

    public static final int ykfsdk_useless_item_view = 2131493584;

    public static final int ykfsdk_vh_emotion_item_layout = 2131493585;

    public static final int ykfsdk_view_chat_dropdown = 2131493586;

    public static final int ykfsdk_ykf_chatitem_time = 2131493587;

    public static final int ykfsdk_ykf_enhance_tab_layout = 2131493588;

    public static final int ykfsdk_ykf_numclicklay = 2131493589;

    public static final int ykfsdk_ykf_read_unreadtext = 2131493590;

    public static final int ykfsdk_ykf_tab_item_layout = 2131493591;

    public static final int ykfsdk_ykf_textrx_video = 2131493592;

    public static final int ykfsdk_ykf_videoactivity = 2131493593;

    private layout() {
    }
  }
}
