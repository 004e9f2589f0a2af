/*
 * Maps each image name in this package to a fixed int identifier, one public static final field
 * per name, with no state and no behaviour beyond that table. The fields are listed in ascending
 * character-code order of their names, and the low sixteen bits of each value rise by exactly one
 * from one field to the next, from 0x0000 to 0x024a, so the table holds 587 distinct values. The
 * high sixteen bits, 0x7f0e, are the same in every field. Callers read a field by name and pass
 * the int on, and nothing here is computed at run time.
 */
package com.telmerel.sixjfkd;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated; every member is read through the class name. Each field is a constant variable
 * under the Java language rules, so its value is copied into every class that reads it when that
 * class is built. Changing a number here without rebuilding those readers leaves them holding the
 * old value.
 */
public final class R$mipmap {
  /**
   * This is the first entry, with low half 0x0000. A field's low half equals its position in this
   * list counted from zero, so bg_banner1 is entry 0 and bg_banner_he_pan is entry 1. bg_banner1
   * sorts first because the digit 1 has a lower character code than the underscore.
   */
  public static final int bg_banner1 = 0x7f0e0000;
  public static final int bg_banner_he_pan = 0x7f0e0001;
  public static final int bg_book = 0x7f0e0002;
  public static final int bg_book_name = 0x7f0e0003;
  public static final int bg_book_read = 0x7f0e0004;
  public static final int bg_cs_content1 = 0x7f0e0005;
  public static final int bg_cs_content2 = 0x7f0e0006;
  /**
   * bg_cs_remain_count follows bg_cs_content1 and bg_cs_content2 at 0x07 because c precedes r. The
   * two numbered content names take 0x05 and 0x06 in the order of their digit.
   */
  public static final int bg_cs_remain_count = 0x7f0e0007;
  public static final int bg_detail_yi_ji = 0x7f0e0008;
  public static final int bg_dialog_protocal = 0x7f0e0009;
  public static final int bg_horizon_level_track = 0x7f0e000a;
  /**
   * bg_liutong_down_green sorts ahead of every bg_liutong_green_ name because d precedes g. That
   * is why it sits at 0x0b while bg_liutong_green_down sits three entries later at 0x0e, even
   * though the two names share the same words.
   */
  public static final int bg_liutong_down_green = 0x7f0e000b;
  /**
   * A name that is a prefix of another sorts first. bg_liutong_green_center is 0x0c, and
   * bg_liutong_green_center_h follows directly at 0x0d because no other name falls between them in
   * character order.
   */
  public static final int bg_liutong_green_center = 0x7f0e000c;
  public static final int bg_liutong_green_center_h = 0x7f0e000d;
  public static final int bg_liutong_green_down = 0x7f0e000e;
  public static final int bg_liutong_green_equal_h = 0x7f0e000f;
  public static final int bg_liutong_green_equal_v = 0x7f0e0010;
  public static final int bg_liutong_green_left = 0x7f0e0011;
  public static final int bg_liutong_green_right = 0x7f0e0012;
  public static final int bg_liutong_green_up = 0x7f0e0013;
  /**
   * The two red entries end in _h and _v and take 0x14 and 0x15. The green equal pair above ends
   * the same way at 0x0f and 0x10, so in both pairs the _v id is the _h id plus one.
   */
  public static final int bg_liutong_red_h = 0x7f0e0014;
  public static final int bg_liutong_red_v = 0x7f0e0015;
  public static final int bg_mine = 0x7f0e0016;
  public static final int bg_pay_btn = 0x7f0e0017;
  public static final int bg_pay_btn1 = 0x7f0e0018;
  public static final int bg_pay_vip_dialog2 = 0x7f0e0019;
  public static final int bg_pay_vip_dialog3 = 0x7f0e001a;
  public static final int bg_pay_vip_tag = 0x7f0e001b;
  /**
   * The bg_red_calendar group runs default_l, sel, sel_l, sel_l2 and today at 0x1c through 0x20.
   * The order comes from spelling alone, so neighbouring ids say nothing about how the images
   * relate on screen.
   */
  public static final int bg_red_calendar_default_l = 0x7f0e001c;
  public static final int bg_red_calendar_sel = 0x7f0e001d;
  public static final int bg_red_calendar_sel_l = 0x7f0e001e;
  public static final int bg_red_calendar_sel_l2 = 0x7f0e001f;
  public static final int bg_red_calendar_today = 0x7f0e0020;
  public static final int bg_red_cs = 0x7f0e0021;
  public static final int bg_red_solid = 0x7f0e0022;
  public static final int bg_time_sizhu = 0x7f0e0023;
  public static final int bg_vertical_level_track = 0x7f0e0024;
  /**
   * bg_vip sorts before bg_vip_dialog1 because it is a prefix of it, and the bg_vip_ names that
   * follow fill 0x26 through 0x29 in spelling order: dialog1, dialog_official, dialog_pai_pan,
   * discount_desc1.
   */
  public static final int bg_vip = 0x7f0e0025;
  public static final int bg_vip_dialog1 = 0x7f0e0026;
  public static final int bg_vip_dialog_official = 0x7f0e0027;
  public static final int bg_vip_dialog_pai_pan = 0x7f0e0028;
  public static final int bg_vip_discount_desc1 = 0x7f0e0029;
  public static final int bg_wylq = 0x7f0e002a;
  public static final int bg_yellow = 0x7f0e002b;
  public static final int bg_yuan_tian_gang = 0x7f0e002c;
  /**
   * bp_vip_nor and bp_vip_sel take 0x2d and 0x2e. In this table, each name ending in _nor that has
   * a _sel twin sits directly before that twin, so the _sel id is the _nor id plus one. Code that
   * derives one from the other this way depends on no name ever sorting between the two.
   */
  public static final int bp_vip_nor = 0x7f0e002d;
  public static final int bp_vip_sel = 0x7f0e002e;
  public static final int btn_add_type = 0x7f0e002f;
  public static final int btn_add_type_mark = 0x7f0e0030;
  public static final int btn_bg_open_vip = 0x7f0e0031;
  public static final int btn_record_new_edit = 0x7f0e0032;
  /**
   * The four time picker buttons take 0x33 through 0x36 as left_nor, left_sel, right_nor,
   * right_sel. Side comes before state because the names differ first at left or right.
   */
  public static final int btn_time_picker_left_nor = 0x7f0e0033;
  public static final int btn_time_picker_left_sel = 0x7f0e0034;
  public static final int btn_time_picker_right_nor = 0x7f0e0035;
  public static final int btn_time_picker_right_sel = 0x7f0e0036;
  /**
   * compass_1 precedes compass_bg because a digit sorts before any lowercase letter. The pair
   * takes 0x37 and 0x38.
   */
  public static final int compass_1 = 0x7f0e0037;
  public static final int compass_bg = 0x7f0e0038;
  public static final int dialog_close_icon = 0x7f0e0039;
  public static final int home_menu1 = 0x7f0e003a;
  public static final int ic_center_time_down = 0x7f0e003b;
  public static final int ic_center_time_up = 0x7f0e003c;
  public static final int ic_colse_pop = 0x7f0e003d;
  /**
   * The ic_guide_operate numbers run 01 to 04, then 06 to 09, and the sub-entries 04_1, 06_1 and
   * 06_2 sit right after their base name. The ids 0x3e to 0x48 therefore cannot be stepped through
   * by the number in the name: 04 is 0x41, 04_1 is 0x42, and 06 follows at 0x43.
   */
  public static final int ic_guide_operate01 = 0x7f0e003e;
  public static final int ic_guide_operate02 = 0x7f0e003f;
  public static final int ic_guide_operate03 = 0x7f0e0040;
  public static final int ic_guide_operate04 = 0x7f0e0041;
  public static final int ic_guide_operate04_1 = 0x7f0e0042;
  public static final int ic_guide_operate06 = 0x7f0e0043;
  public static final int ic_guide_operate06_1 = 0x7f0e0044;
  public static final int ic_guide_operate06_2 = 0x7f0e0045;
  public static final int ic_guide_operate07 = 0x7f0e0046;
  public static final int ic_guide_operate08 = 0x7f0e0047;
  public static final int ic_guide_operate09 = 0x7f0e0048;
  /**
   * The ic_ names come before all icon_ names because the underscore after ic has a lower code
   * than the o of icon. ic_launcher is 0x49, and ic_zw_im at 0x4b is the last of them. The
   * separate icon_launcher field further down holds the different id 0x12f.
   */
  public static final int ic_launcher = 0x7f0e0049;
  public static final int ic_splash = 0x7f0e004a;
  public static final int ic_zw_im = 0x7f0e004b;
  /**
   * A digit after icon_ sorts before any letter, so icon_28_constellation through
   * icon_64_trigram_s fill 0x4c to 0x4f. icon_add_group_black follows at 0x50. Each _s name comes
   * right after its base.
   */
  public static final int icon_28_constellation = 0x7f0e004c;
  public static final int icon_28_constellation_s = 0x7f0e004d;
  public static final int icon_64_trigram = 0x7f0e004e;
  public static final int icon_64_trigram_s = 0x7f0e004f;
  public static final int icon_add_group_black = 0x7f0e0050;
  public static final int icon_add_image = 0x7f0e0051;
  public static final int icon_add_red = 0x7f0e0052;
  public static final int icon_add_report = 0x7f0e0053;
  public static final int icon_add_white = 0x7f0e0054;
  /**
   * The twelve icon_animals_ entries take 0x55 through 0x60 in alphabetical order of the last
   * word, dog first and tiger last. Their ids carry no sequence beyond spelling, so a caller that
   * needs another order has to keep its own mapping from names.
   */
  public static final int icon_animals_dog = 0x7f0e0055;
  public static final int icon_animals_dragon = 0x7f0e0056;
  public static final int icon_animals_goat = 0x7f0e0057;
  public static final int icon_animals_horse = 0x7f0e0058;
  public static final int icon_animals_monkey = 0x7f0e0059;
  public static final int icon_animals_ox = 0x7f0e005a;
  public static final int icon_animals_pig = 0x7f0e005b;
  public static final int icon_animals_rabbit = 0x7f0e005c;
  public static final int icon_animals_rat = 0x7f0e005d;
  public static final int icon_animals_rooster = 0x7f0e005e;
  public static final int icon_animals_snake = 0x7f0e005f;
  public static final int icon_animals_tiger = 0x7f0e0060;
  public static final int icon_app_notice = 0x7f0e0061;
  public static final int icon_avoid = 0x7f0e0062;
  public static final int icon_avoid_s = 0x7f0e0063;
  /**
   * icon_back is followed by its longer variants detail, today and white at 0x65 to 0x67 before
   * icon_black_left, because "back" sorts before "bla".
   */
  public static final int icon_back = 0x7f0e0064;
  public static final int icon_back_detail = 0x7f0e0065;
  public static final int icon_back_today = 0x7f0e0066;
  public static final int icon_back_white = 0x7f0e0067;
  public static final int icon_black_left = 0x7f0e0068;
  public static final int icon_black_right = 0x7f0e0069;
  /**
   * The book entries show the _nor/_sel pairing three times: directory at 0x6a and 0x6b, meihua at
   * 0x6c and 0x6d, and the plain book pair at 0x6e and 0x6f.
   */
  public static final int icon_book_directory_nor = 0x7f0e006a;
  public static final int icon_book_directory_sel = 0x7f0e006b;
  public static final int icon_book_meihua_nor = 0x7f0e006c;
  public static final int icon_book_meihua_sel = 0x7f0e006d;
  public static final int icon_book_nor = 0x7f0e006e;
  public static final int icon_book_sel = 0x7f0e006f;
  public static final int icon_brown_arrow = 0x7f0e0070;
  public static final int icon_brown_error = 0x7f0e0071;
  public static final int icon_bubble_arrow_left = 0x7f0e0072;
  public static final int icon_bubble_arrow_right = 0x7f0e0073;
  public static final int icon_bubble_arrow_top = 0x7f0e0074;
  public static final int icon_buy_coupon = 0x7f0e0075;
  /**
   * icon_calendar_today at 0x76 comes before the icon_calender_ names at 0x77 to 0x7a because a
   * precedes e at that position. The two spellings form separate runs of ids.
   */
  public static final int icon_calendar_today = 0x7f0e0076;
  public static final int icon_calender_down = 0x7f0e0077;
  public static final int icon_calender_normal = 0x7f0e0078;
  public static final int icon_calender_today = 0x7f0e0079;
  public static final int icon_calender_up = 0x7f0e007a;
  /**
   * A small variant marked _s follows its base directly. icon_check_gray_nor is 0x7b and
   * icon_check_gray_nor_s is 0x7c, and the main_sel and red_sel pairs repeat this at 0x7d/0x7e and
   * 0x81/0x82.
   */
  public static final int icon_check_gray_nor = 0x7f0e007b;
  public static final int icon_check_gray_nor_s = 0x7f0e007c;
  public static final int icon_check_main_sel = 0x7f0e007d;
  public static final int icon_check_main_sel_s = 0x7f0e007e;
  public static final int icon_check_policy_nor = 0x7f0e007f;
  public static final int icon_check_policy_sel = 0x7f0e0080;
  public static final int icon_check_red_sel = 0x7f0e0081;
  public static final int icon_check_red_sel_s = 0x7f0e0082;
  public static final int icon_check_sizhu = 0x7f0e0083;
  public static final int icon_check_switch_rule_nor = 0x7f0e0084;
  public static final int icon_check_switch_rule_sel = 0x7f0e0085;
  /**
   * icon_circle1 at 0x86 precedes icon_circle_red and icon_circle_yellow because the digit sorts
   * before the underscore.
   */
  public static final int icon_circle1 = 0x7f0e0086;
  public static final int icon_circle_red = 0x7f0e0087;
  public static final int icon_circle_yellow = 0x7f0e0088;
  public static final int icon_close_dialog = 0x7f0e0089;
  public static final int icon_close_red = 0x7f0e008a;
  public static final int icon_close_white = 0x7f0e008b;
  public static final int icon_coin_obverse = 0x7f0e008c;
  public static final int icon_coin_reverse = 0x7f0e008d;
  public static final int icon_composing_desc = 0x7f0e008e;
  public static final int icon_composing_desc_edit = 0x7f0e008f;
  public static final int icon_composing_download = 0x7f0e0090;
  public static final int icon_composing_duan_shi = 0x7f0e0091;
  public static final int icon_composing_report = 0x7f0e0092;
  public static final int icon_composing_stick = 0x7f0e0093;
  public static final int icon_copy_gray = 0x7f0e0094;
  /**
   * The fourteen icon_cs_ names fill 0x95 through 0xa2 without a gap, from bagua to vip_tag. No
   * other name falls inside that range, so the range is exactly this group.
   */
  public static final int icon_cs_bagua = 0x7f0e0095;
  public static final int icon_cs_basic_set = 0x7f0e0096;
  public static final int icon_cs_change_time = 0x7f0e0097;
  public static final int icon_cs_custom_set = 0x7f0e0098;
  public static final int icon_cs_download_pai_pan = 0x7f0e0099;
  public static final int icon_cs_edit_content = 0x7f0e009a;
  public static final int icon_cs_he_pan = 0x7f0e009b;
  public static final int icon_cs_lun_cai = 0x7f0e009c;
  public static final int icon_cs_more = 0x7f0e009d;
  public static final int icon_cs_save_img = 0x7f0e009e;
  public static final int icon_cs_save_long_pic = 0x7f0e009f;
  public static final int icon_cs_share_long_pic = 0x7f0e00a0;
  public static final int icon_cs_tai_ji_dian = 0x7f0e00a1;
  public static final int icon_cs_vip_tag = 0x7f0e00a2;
  /**
   * The twelve icon_cv_earth_ entries take 0xa3 through 0xae in spelling order, chen first and zi
   * last. As with the animals, the order follows spelling only.
   */
  public static final int icon_cv_earth_chen = 0x7f0e00a3;
  public static final int icon_cv_earth_chou = 0x7f0e00a4;
  public static final int icon_cv_earth_hai = 0x7f0e00a5;
  public static final int icon_cv_earth_mao = 0x7f0e00a6;
  public static final int icon_cv_earth_shen = 0x7f0e00a7;
  public static final int icon_cv_earth_si = 0x7f0e00a8;
  public static final int icon_cv_earth_wei = 0x7f0e00a9;
  public static final int icon_cv_earth_wu = 0x7f0e00aa;
  public static final int icon_cv_earth_xu = 0x7f0e00ab;
  public static final int icon_cv_earth_yin = 0x7f0e00ac;
  public static final int icon_cv_earth_you = 0x7f0e00ad;
  public static final int icon_cv_earth_zi = 0x7f0e00ae;
  /**
   * The thirty icon_cv_moon_m entries fill 0xaf through 0xcc, but they are sorted as text, not by
   * number. m1 is 0xaf, m10 to m19 follow at 0xb0 to 0xb9, m2 is 0xba, m3 is 0xc5, m30 is 0xc6,
   * and m9 ends the run at 0xcc. Code that computes an id from the number, such as m1 plus N minus
   * 1, picks the wrong image for every N above 1.
   */
  public static final int icon_cv_moon_m1 = 0x7f0e00af;
  public static final int icon_cv_moon_m10 = 0x7f0e00b0;
  public static final int icon_cv_moon_m11 = 0x7f0e00b1;
  public static final int icon_cv_moon_m12 = 0x7f0e00b2;
  public static final int icon_cv_moon_m13 = 0x7f0e00b3;
  public static final int icon_cv_moon_m14 = 0x7f0e00b4;
  public static final int icon_cv_moon_m15 = 0x7f0e00b5;
  public static final int icon_cv_moon_m16 = 0x7f0e00b6;
  public static final int icon_cv_moon_m17 = 0x7f0e00b7;
  public static final int icon_cv_moon_m18 = 0x7f0e00b8;
  public static final int icon_cv_moon_m19 = 0x7f0e00b9;
  public static final int icon_cv_moon_m2 = 0x7f0e00ba;
  public static final int icon_cv_moon_m20 = 0x7f0e00bb;
  public static final int icon_cv_moon_m21 = 0x7f0e00bc;
  public static final int icon_cv_moon_m22 = 0x7f0e00bd;
  public static final int icon_cv_moon_m23 = 0x7f0e00be;
  public static final int icon_cv_moon_m24 = 0x7f0e00bf;
  public static final int icon_cv_moon_m25 = 0x7f0e00c0;
  public static final int icon_cv_moon_m26 = 0x7f0e00c1;
  public static final int icon_cv_moon_m27 = 0x7f0e00c2;
  public static final int icon_cv_moon_m28 = 0x7f0e00c3;
  public static final int icon_cv_moon_m29 = 0x7f0e00c4;
  public static final int icon_cv_moon_m3 = 0x7f0e00c5;
  public static final int icon_cv_moon_m30 = 0x7f0e00c6;
  public static final int icon_cv_moon_m4 = 0x7f0e00c7;
  public static final int icon_cv_moon_m5 = 0x7f0e00c8;
  public static final int icon_cv_moon_m6 = 0x7f0e00c9;
  public static final int icon_cv_moon_m7 = 0x7f0e00ca;
  public static final int icon_cv_moon_m8 = 0x7f0e00cb;
  public static final int icon_cv_moon_m9 = 0x7f0e00cc;
  /**
   * The icon_cv_moon_s entries repeat the same thirty names sorted the same way, so for every N
   * the sN id equals the mN id plus 30. For example, s1 is 0xcd against m1 at 0xaf, and s9 is 0xea
   * against m9 at 0xcc.
   */
  public static final int icon_cv_moon_s1 = 0x7f0e00cd;
  public static final int icon_cv_moon_s10 = 0x7f0e00ce;
  public static final int icon_cv_moon_s11 = 0x7f0e00cf;
  public static final int icon_cv_moon_s12 = 0x7f0e00d0;
  public static final int icon_cv_moon_s13 = 0x7f0e00d1;
  public static final int icon_cv_moon_s14 = 0x7f0e00d2;
  public static final int icon_cv_moon_s15 = 0x7f0e00d3;
  public static final int icon_cv_moon_s16 = 0x7f0e00d4;
  public static final int icon_cv_moon_s17 = 0x7f0e00d5;
  public static final int icon_cv_moon_s18 = 0x7f0e00d6;
  public static final int icon_cv_moon_s19 = 0x7f0e00d7;
  public static final int icon_cv_moon_s2 = 0x7f0e00d8;
  public static final int icon_cv_moon_s20 = 0x7f0e00d9;
  public static final int icon_cv_moon_s21 = 0x7f0e00da;
  public static final int icon_cv_moon_s22 = 0x7f0e00db;
  public static final int icon_cv_moon_s23 = 0x7f0e00dc;
  public static final int icon_cv_moon_s24 = 0x7f0e00dd;
  public static final int icon_cv_moon_s25 = 0x7f0e00de;
  public static final int icon_cv_moon_s26 = 0x7f0e00df;
  public static final int icon_cv_moon_s27 = 0x7f0e00e0;
  public static final int icon_cv_moon_s28 = 0x7f0e00e1;
  public static final int icon_cv_moon_s29 = 0x7f0e00e2;
  public static final int icon_cv_moon_s3 = 0x7f0e00e3;
  public static final int icon_cv_moon_s30 = 0x7f0e00e4;
  public static final int icon_cv_moon_s4 = 0x7f0e00e5;
  public static final int icon_cv_moon_s5 = 0x7f0e00e6;
  public static final int icon_cv_moon_s6 = 0x7f0e00e7;
  public static final int icon_cv_moon_s7 = 0x7f0e00e8;
  public static final int icon_cv_moon_s8 = 0x7f0e00e9;
  public static final int icon_cv_moon_s9 = 0x7f0e00ea;
  public static final int icon_da_yun_today = 0x7f0e00eb;
  public static final int icon_delete = 0x7f0e00ec;
  public static final int icon_delete_multi_chart = 0x7f0e00ed;
  /**
   * icon_demon and icon_demon_s at 0xee and 0xef follow the same base-then-_s rule as the avoid,
   * lucky and suitable pairs elsewhere in this table.
   */
  public static final int icon_demon = 0x7f0e00ee;
  public static final int icon_demon_s = 0x7f0e00ef;
  public static final int icon_dislike = 0x7f0e00f0;
  /**
   * icon_down_black to icon_down_red fill 0xf1 to 0xf5, and icon_download_composing comes after
   * them at 0xf6 because the underscore sorts before the letter l.
   */
  public static final int icon_down_black = 0x7f0e00f1;
  public static final int icon_down_gray = 0x7f0e00f2;
  public static final int icon_down_gray1 = 0x7f0e00f3;
  public static final int icon_down_jian = 0x7f0e00f4;
  public static final int icon_down_red = 0x7f0e00f5;
  public static final int icon_download_composing = 0x7f0e00f6;
  public static final int icon_earth = 0x7f0e00f7;
  public static final int icon_edit_case_tag = 0x7f0e00f8;
  public static final int icon_edit_gray = 0x7f0e00f9;
  public static final int icon_edit_red = 0x7f0e00fa;
  public static final int icon_empty = 0x7f0e00fb;
  public static final int icon_empty3 = 0x7f0e00fc;
  public static final int icon_error_feedback = 0x7f0e00fd;
  public static final int icon_error_feedback1 = 0x7f0e00fe;
  public static final int icon_error_feedback_red = 0x7f0e00ff;
  public static final int icon_error_report = 0x7f0e0100;
  public static final int icon_example_tips = 0x7f0e0101;
  /**
   * The icon_exit_content numbers are also sorted as text. 1 is 0x102, 10 to 15 follow at 0x103 to
   * 0x108, 2 is 0x109, 9 is 0x110, and icon_exit_content_last closes the run at 0x111 because the
   * underscore sorts after every digit.
   */
  public static final int icon_exit_content1 = 0x7f0e0102;
  public static final int icon_exit_content10 = 0x7f0e0103;
  public static final int icon_exit_content11 = 0x7f0e0104;
  public static final int icon_exit_content12 = 0x7f0e0105;
  public static final int icon_exit_content13 = 0x7f0e0106;
  public static final int icon_exit_content14 = 0x7f0e0107;
  public static final int icon_exit_content15 = 0x7f0e0108;
  public static final int icon_exit_content2 = 0x7f0e0109;
  public static final int icon_exit_content3 = 0x7f0e010a;
  public static final int icon_exit_content4 = 0x7f0e010b;
  public static final int icon_exit_content5 = 0x7f0e010c;
  public static final int icon_exit_content6 = 0x7f0e010d;
  public static final int icon_exit_content7 = 0x7f0e010e;
  public static final int icon_exit_content8 = 0x7f0e010f;
  public static final int icon_exit_content9 = 0x7f0e0110;
  public static final int icon_exit_content_last = 0x7f0e0111;
  /**
   * icon_fei_hua is followed by its _ji, _ke, _lu and _quan forms at 0x113 to 0x116. icon_zi_hua
   * further down has the same suffix set at 0x1ef to 0x1f3, so matching names differ by 0xdd. That
   * offset holds only while no name sorts between the two groups.
   */
  public static final int icon_fei_hua = 0x7f0e0112;
  public static final int icon_fei_hua_ji = 0x7f0e0113;
  public static final int icon_fei_hua_ke = 0x7f0e0114;
  public static final int icon_fei_hua_lu = 0x7f0e0115;
  public static final int icon_fei_hua_quan = 0x7f0e0116;
  public static final int icon_fire = 0x7f0e0117;
  public static final int icon_func_example = 0x7f0e0118;
  public static final int icon_func_online = 0x7f0e0119;
  public static final int icon_func_open_vip = 0x7f0e011a;
  public static final int icon_get_new_version = 0x7f0e011b;
  /**
   * icon_glod at 0x11c lands between icon_get_new_version and icon_go_vip_center because "ge" <
   * "gl" < "go". icon_go_vip_center precedes icon_god_earth because the underscore sorts before d.
   */
  public static final int icon_glod = 0x7f0e011c;
  public static final int icon_go_vip_center = 0x7f0e011d;
  /**
   * The five icon_god_ names fill 0x11e to 0x122 in spelling order. The plain icon_earth,
   * icon_fire, icon_glod, icon_water and icon_wood fields with the same last words are spread
   * across the table instead of grouped.
   */
  public static final int icon_god_earth = 0x7f0e011e;
  public static final int icon_god_fire = 0x7f0e011f;
  public static final int icon_god_glod = 0x7f0e0120;
  public static final int icon_god_water = 0x7f0e0121;
  public static final int icon_god_wood = 0x7f0e0122;
  /**
   * The four icon_gong_wei_ names take 0x123 to 0x126, ordered body, interpersonal, space, time by
   * spelling.
   */
  public static final int icon_gong_wei_body = 0x7f0e0123;
  public static final int icon_gong_wei_interpersonal = 0x7f0e0124;
  public static final int icon_gong_wei_space = 0x7f0e0125;
  public static final int icon_gong_wei_time = 0x7f0e0126;
  public static final int icon_gray_arrow = 0x7f0e0127;
  public static final int icon_gray_close = 0x7f0e0128;
  public static final int icon_gray_next1 = 0x7f0e0129;
  public static final int icon_gray_next2 = 0x7f0e012a;
  public static final int icon_he_pan_report = 0x7f0e012b;
  public static final int icon_horizon_level_thumb = 0x7f0e012c;
  public static final int icon_intelligent_si_zhu = 0x7f0e012d;
  public static final int icon_intelligent_si_zhu_free = 0x7f0e012e;
  public static final int icon_launcher = 0x7f0e012f;
  public static final int icon_ld_buddha = 0x7f0e0130;
  public static final int icon_ld_candle = 0x7f0e0131;
  public static final int icon_ld_hot = 0x7f0e0132;
  public static final int icon_ld_house = 0x7f0e0133;
  public static final int icon_ld_marriage = 0x7f0e0134;
  public static final int icon_ld_travel = 0x7f0e0135;
  public static final int icon_level_bar = 0x7f0e0136;
  public static final int icon_location = 0x7f0e0137;
  public static final int icon_lock_red = 0x7f0e0138;
  public static final int icon_lucky = 0x7f0e0139;
  public static final int icon_lucky_s = 0x7f0e013a;
  public static final int icon_lun_cai_title = 0x7f0e013b;
  public static final int icon_ma_xing = 0x7f0e013c;
  /**
   * The icon_mine_ group at 0x13d to 0x145 and the icon_my_ group at 0x147 to 0x15e are separate
   * runs, with icon_more_black at 0x146 between them because "mi" < "mo" < "my". Similar-sounding
   * names in the two groups have unrelated ids.
   */
  public static final int icon_mine_about_us = 0x7f0e013d;
  public static final int icon_mine_calender_month_switch = 0x7f0e013e;
  public static final int icon_mine_custom_server = 0x7f0e013f;
  public static final int icon_mine_feedback_center = 0x7f0e0140;
  public static final int icon_mine_hours_switch = 0x7f0e0141;
  public static final int icon_mine_person = 0x7f0e0142;
  public static final int icon_mine_rat_switch = 0x7f0e0143;
  public static final int icon_mine_time_set = 0x7f0e0144;
  public static final int icon_mine_vip_tag = 0x7f0e0145;
  public static final int icon_more_black = 0x7f0e0146;
  public static final int icon_my_cang_gan = 0x7f0e0147;
  public static final int icon_my_case = 0x7f0e0148;
  public static final int icon_my_di_zhi_cang_gan = 0x7f0e0149;
  public static final int icon_my_gan_zhi = 0x7f0e014a;
  public static final int icon_my_gan_zhi_relation = 0x7f0e014b;
  public static final int icon_my_hour_switch = 0x7f0e014c;
  public static final int icon_my_pai_pan_set = 0x7f0e014d;
  public static final int icon_my_rat_switch = 0x7f0e014e;
  /**
   * The six icon_my_record_ names take 0x14f to 0x154 in spelling order, cs_report first and
   * zi_wei_dou_shu last.
   */
  public static final int icon_my_record_cs_report = 0x7f0e014f;
  public static final int icon_my_record_he_pan = 0x7f0e0150;
  public static final int icon_my_record_lun_cai = 0x7f0e0151;
  public static final int icon_my_record_pai_pan = 0x7f0e0152;
  public static final int icon_my_record_qi_men = 0x7f0e0153;
  public static final int icon_my_record_zi_wei_dou_shu = 0x7f0e0154;
  public static final int icon_my_setting = 0x7f0e0155;
  public static final int icon_my_setting_about_us = 0x7f0e0156;
  public static final int icon_my_setting_center = 0x7f0e0157;
  public static final int icon_my_setting_feedback = 0x7f0e0158;
  public static final int icon_my_setting_server = 0x7f0e0159;
  public static final int icon_my_setting_vip = 0x7f0e015a;
  public static final int icon_my_shen_sha = 0x7f0e015b;
  public static final int icon_my_shen_sha_rules = 0x7f0e015c;
  public static final int icon_my_si_ling = 0x7f0e015d;
  public static final int icon_my_solar_time = 0x7f0e015e;
  public static final int icon_next = 0x7f0e015f;
  public static final int icon_next_black = 0x7f0e0160;
  public static final int icon_next_black2 = 0x7f0e0161;
  public static final int icon_next_gray = 0x7f0e0162;
  public static final int icon_next_gray2 = 0x7f0e0163;
  public static final int icon_note_right = 0x7f0e0164;
  public static final int icon_notice = 0x7f0e0165;
  public static final int icon_notice_empty = 0x7f0e0166;
  public static final int icon_notify_yellow = 0x7f0e0167;
  public static final int icon_open_other_vip_btn = 0x7f0e0168;
  public static final int icon_open_vip = 0x7f0e0169;
  public static final int icon_open_vip_btn = 0x7f0e016a;
  public static final int icon_open_vip_time = 0x7f0e016b;
  public static final int icon_open_vip_unlock = 0x7f0e016c;
  public static final int icon_other_calander = 0x7f0e016d;
  public static final int icon_other_qimen = 0x7f0e016e;
  public static final int icon_other_ziwei = 0x7f0e016f;
  /**
   * icon_pai_pan_indcator is spelled exactly as shown. Code must use that spelling to reach 0x170.
   */
  public static final int icon_pai_pan_indcator = 0x7f0e0170;
  public static final int icon_pai_pan_left = 0x7f0e0171;
  public static final int icon_pai_pan_mei_hua_yi_shu = 0x7f0e0172;
  public static final int icon_pai_pan_report = 0x7f0e0173;
  public static final int icon_pai_pan_right = 0x7f0e0174;
  public static final int icon_pay_way_nor = 0x7f0e0175;
  public static final int icon_pay_way_sel = 0x7f0e0176;
  public static final int icon_ping_s = 0x7f0e0177;
  public static final int icon_privacy_bg = 0x7f0e0178;
  public static final int icon_privacy_btn_agree = 0x7f0e0179;
  public static final int icon_privacy_content = 0x7f0e017a;
  public static final int icon_question = 0x7f0e017b;
  public static final int icon_question_gray = 0x7f0e017c;
  public static final int icon_record_lun_cai = 0x7f0e017d;
  public static final int icon_red_down = 0x7f0e017e;
  public static final int icon_red_down1 = 0x7f0e017f;
  public static final int icon_red_left_l = 0x7f0e0180;
  public static final int icon_red_right = 0x7f0e0181;
  public static final int icon_red_right_l = 0x7f0e0182;
  public static final int icon_red_up = 0x7f0e0183;
  public static final int icon_red_up1 = 0x7f0e0184;
  public static final int icon_red_v1 = 0x7f0e0185;
  public static final int icon_report_detail = 0x7f0e0186;
  public static final int icon_report_examble = 0x7f0e0187;
  public static final int icon_report_list = 0x7f0e0188;
  public static final int icon_reset_black = 0x7f0e0189;
  public static final int icon_search = 0x7f0e018a;
  public static final int icon_search_record_new = 0x7f0e018b;
  public static final int icon_search_red = 0x7f0e018c;
  public static final int icon_sel_lucky_day = 0x7f0e018d;
  public static final int icon_sel_lucky_time = 0x7f0e018e;
  /**
   * _off sorts before _on because f precedes n. In the visible and zang_gan pairs, the on id is
   * therefore the off id plus one: 0x18f and 0x190, and 0x192 and 0x193.
   */
  public static final int icon_senior_info_visible_off = 0x7f0e018f;
  public static final int icon_senior_info_visible_on = 0x7f0e0190;
  public static final int icon_senior_to_today = 0x7f0e0191;
  public static final int icon_senior_zang_gan_off = 0x7f0e0192;
  public static final int icon_senior_zang_gan_on = 0x7f0e0193;
  /**
   * The icon_set_ names run from 0x194 to 0x1aa. notice_close at 0x196 comes before notice_open at
   * 0x197, so here the closed state has the lower id.
   */
  public static final int icon_set_about_us = 0x7f0e0194;
  public static final int icon_set_middle = 0x7f0e0195;
  public static final int icon_set_notice_close = 0x7f0e0196;
  public static final int icon_set_notice_open = 0x7f0e0197;
  public static final int icon_set_official = 0x7f0e0198;
  public static final int icon_set_online_server = 0x7f0e0199;
  public static final int icon_set_policy_sdk_list = 0x7f0e019a;
  public static final int icon_set_policy_user_info = 0x7f0e019b;
  public static final int icon_set_privacy_policy = 0x7f0e019c;
  public static final int icon_set_senior = 0x7f0e019d;
  /**
   * The sizhu, suiyun and zhengti entries each come in numbered pairs of _nor and _sel. Every pair
   * is adjacent, for example sizhu1 at 0x19e and 0x19f and sizhu2 at 0x1a0 and 0x1a1, so the
   * number in the name changes every two ids.
   */
  public static final int icon_set_sizhu1_nor = 0x7f0e019e;
  public static final int icon_set_sizhu1_sel = 0x7f0e019f;
  public static final int icon_set_sizhu2_nor = 0x7f0e01a0;
  public static final int icon_set_sizhu2_sel = 0x7f0e01a1;
  public static final int icon_set_suiyun1_nor = 0x7f0e01a2;
  public static final int icon_set_suiyun1_sel = 0x7f0e01a3;
  public static final int icon_set_suiyun2_nor = 0x7f0e01a4;
  public static final int icon_set_suiyun2_sel = 0x7f0e01a5;
  public static final int icon_set_user_agreement = 0x7f0e01a6;
  public static final int icon_set_zhengti1_nor = 0x7f0e01a7;
  public static final int icon_set_zhengti1_sel = 0x7f0e01a8;
  public static final int icon_set_zhengti2_nor = 0x7f0e01a9;
  public static final int icon_set_zhengti2_sel = 0x7f0e01aa;
  public static final int icon_si_ling_set = 0x7f0e01ab;
  public static final int icon_si_zhu_liu_tong_cha = 0x7f0e01ac;
  public static final int icon_si_zhu_liu_tong_gou = 0x7f0e01ad;
  public static final int icon_suitable = 0x7f0e01ae;
  public static final int icon_suitable_s = 0x7f0e01af;
  public static final int icon_switch_case = 0x7f0e01b0;
  public static final int icon_synastry_chart = 0x7f0e01b1;
  public static final int icon_synastry_chart_example = 0x7f0e01b2;
  public static final int icon_tips_address_gw = 0x7f0e01b3;
  public static final int icon_toast_error = 0x7f0e01b4;
  public static final int icon_toast_info = 0x7f0e01b5;
  public static final int icon_toast_success = 0x7f0e01b6;
  public static final int icon_tools_ba_zi_lib = 0x7f0e01b7;
  public static final int icon_tools_books = 0x7f0e01b8;
  public static final int icon_tools_cs_report = 0x7f0e01b9;
  public static final int icon_tools_he_pan = 0x7f0e01ba;
  public static final int icon_tools_lun_cai = 0x7f0e01bb;
  public static final int icon_tools_luo_pan = 0x7f0e01bc;
  public static final int icon_tools_perpetual_calendar = 0x7f0e01bd;
  public static final int icon_tools_qi_men_dun_jia = 0x7f0e01be;
  public static final int icon_tools_wu_yun_liu_qi = 0x7f0e01bf;
  public static final int icon_tools_zi_wei_dou_shu = 0x7f0e01c0;
  public static final int icon_top_red = 0x7f0e01c1;
  public static final int icon_type_detail_del = 0x7f0e01c2;
  public static final int icon_up_gray = 0x7f0e01c3;
  public static final int icon_vertical_level_thumb = 0x7f0e01c4;
  public static final int icon_vip_alipay = 0x7f0e01c5;
  public static final int icon_vip_buy_now = 0x7f0e01c6;
  public static final int icon_vip_buy_now2 = 0x7f0e01c7;
  /**
   * icon_vip_content sorts first at 0x1c8 as the shortest name. The numbered forms then follow as
   * text: 1 at 0x1c9, 10 to 15 at 0x1ca to 0x1cf, 2 at 0x1d0, and 9 at 0x1d7.
   */
  public static final int icon_vip_content = 0x7f0e01c8;
  public static final int icon_vip_content1 = 0x7f0e01c9;
  public static final int icon_vip_content10 = 0x7f0e01ca;
  public static final int icon_vip_content11 = 0x7f0e01cb;
  public static final int icon_vip_content12 = 0x7f0e01cc;
  public static final int icon_vip_content13 = 0x7f0e01cd;
  public static final int icon_vip_content14 = 0x7f0e01ce;
  public static final int icon_vip_content15 = 0x7f0e01cf;
  public static final int icon_vip_content2 = 0x7f0e01d0;
  public static final int icon_vip_content3 = 0x7f0e01d1;
  public static final int icon_vip_content4 = 0x7f0e01d2;
  public static final int icon_vip_content5 = 0x7f0e01d3;
  public static final int icon_vip_content6 = 0x7f0e01d4;
  public static final int icon_vip_content7 = 0x7f0e01d5;
  public static final int icon_vip_content8 = 0x7f0e01d6;
  public static final int icon_vip_content9 = 0x7f0e01d7;
  /**
   * icon_vip_content_1 is a different field from icon_vip_content1. It holds 0x1d8, not 0x1c9, and
   * sorts after all the digit-suffixed names because the underscore has a higher code than any
   * digit.
   */
  public static final int icon_vip_content_1 = 0x7f0e01d8;
  public static final int icon_vip_content_last = 0x7f0e01d9;
  public static final int icon_vip_content_official = 0x7f0e01da;
  public static final int icon_vip_content_pai_pan = 0x7f0e01db;
  public static final int icon_vip_content_title = 0x7f0e01dc;
  public static final int icon_vip_event_tag = 0x7f0e01dd;
  public static final int icon_vip_recommend = 0x7f0e01de;
  public static final int icon_vip_tag = 0x7f0e01df;
  public static final int icon_vip_wechat = 0x7f0e01e0;
  /**
   * icon_water and icon_wood at 0x1e1 and 0x1e2 are adjacent only because no other name falls
   * between them in spelling. The wu_xing and wx names follow from 0x1e3.
   */
  public static final int icon_water = 0x7f0e01e1;
  public static final int icon_wood = 0x7f0e01e2;
  public static final int icon_wu_xing_customize_nor = 0x7f0e01e3;
  public static final int icon_wu_xing_customize_sel = 0x7f0e01e4;
  public static final int icon_wu_xing_zhi_neng = 0x7f0e01e5;
  public static final int icon_wu_yun_liu_qi = 0x7f0e01e6;
  public static final int icon_wx_gong = 0x7f0e01e7;
  public static final int icon_wx_hui = 0x7f0e01e8;
  public static final int icon_wx_jiao = 0x7f0e01e9;
  public static final int icon_wx_shang = 0x7f0e01ea;
  public static final int icon_wx_yu = 0x7f0e01eb;
  public static final int icon_yun_qi_down = 0x7f0e01ec;
  public static final int icon_yun_qi_sun = 0x7f0e01ed;
  public static final int icon_yun_qi_up = 0x7f0e01ee;
  public static final int icon_zi_hua = 0x7f0e01ef;
  public static final int icon_zi_hua_ji = 0x7f0e01f0;
  public static final int icon_zi_hua_ke = 0x7f0e01f1;
  public static final int icon_zi_hua_lu = 0x7f0e01f2;
  public static final int icon_zi_hua_quan = 0x7f0e01f3;
  public static final int icon_zi_wei_jie_xi = 0x7f0e01f4;
  /**
   * The img_example_ names fill 0x1f5 through 0x20a. Their numbered members, such as love_god1 to
   * love_god3 and si_zhu1 to si_zhu3, sort directly after their base name because each is at most
   * a single digit.
   */
  public static final int img_example_ba_zi_lib = 0x7f0e01f5;
  public static final int img_example_celestial = 0x7f0e01f6;
  public static final int img_example_da_yun = 0x7f0e01f7;
  public static final int img_example_ge_ju1 = 0x7f0e01f8;
  public static final int img_example_ge_ju2 = 0x7f0e01f9;
  public static final int img_example_love_god = 0x7f0e01fa;
  public static final int img_example_love_god1 = 0x7f0e01fb;
  public static final int img_example_love_god2 = 0x7f0e01fc;
  public static final int img_example_love_god3 = 0x7f0e01fd;
  public static final int img_example_person_calendar1 = 0x7f0e01fe;
  public static final int img_example_person_calendar2 = 0x7f0e01ff;
  public static final int img_example_person_calendar3 = 0x7f0e0200;
  public static final int img_example_qtbj = 0x7f0e0201;
  public static final int img_example_shen_sha = 0x7f0e0202;
  public static final int img_example_si_zhu = 0x7f0e0203;
  public static final int img_example_si_zhu1 = 0x7f0e0204;
  public static final int img_example_si_zhu2 = 0x7f0e0205;
  public static final int img_example_si_zhu3 = 0x7f0e0206;
  public static final int img_example_wu_xing1 = 0x7f0e0207;
  public static final int img_example_wu_xing2 = 0x7f0e0208;
  public static final int img_example_wu_xing3 = 0x7f0e0209;
  public static final int img_example_wu_yun_liu_qi = 0x7f0e020a;
  /**
   * The six img_set_ entries take 0x20b to 0x210 and are followed by the img_vip_bg _nor/_sel pair
   * at 0x211 and 0x212.
   */
  public static final int img_set_book = 0x7f0e020b;
  public static final int img_set_da_yun_shen_sha = 0x7f0e020c;
  public static final int img_set_ji_wei = 0x7f0e020d;
  public static final int img_set_love_god = 0x7f0e020e;
  public static final int img_set_si_zhu_shen_sha = 0x7f0e020f;
  public static final int img_set_sui_yun_shen_sha = 0x7f0e0210;
  public static final int img_vip_bg_nor = 0x7f0e0211;
  public static final int img_vip_bg_sel = 0x7f0e0212;
  /**
   * launcher_cover_img at 0x213 starts the run of names beginning with l. It has no link to
   * ic_launcher or icon_launcher beyond spelling.
   */
  public static final int launcher_cover_img = 0x7f0e0213;
  /**
   * The login_ names fill 0x214 through 0x238. Pairs such as checkbox and mobile keep the
   * _nor-then-_sel order at 0x218/0x219 and 0x224/0x225, and password_hide sits before
   * password_show at 0x227 and 0x228.
   */
  public static final int login_back = 0x7f0e0214;
  public static final int login_btn_account = 0x7f0e0215;
  public static final int login_btn_huawei = 0x7f0e0216;
  public static final int login_btn_wechat = 0x7f0e0217;
  public static final int login_checkbox_nor = 0x7f0e0218;
  public static final int login_checkbox_sel = 0x7f0e0219;
  public static final int login_default_head = 0x7f0e021a;
  public static final int login_edit_bg = 0x7f0e021b;
  public static final int login_icon_account = 0x7f0e021c;
  public static final int login_icon_code = 0x7f0e021d;
  public static final int login_icon_mobile = 0x7f0e021e;
  public static final int login_icon_password = 0x7f0e021f;
  public static final int login_icon_wechat = 0x7f0e0220;
  public static final int login_info_bg = 0x7f0e0221;
  public static final int login_mine_personal = 0x7f0e0222;
  public static final int login_mine_vip = 0x7f0e0223;
  public static final int login_mobile_nor = 0x7f0e0224;
  public static final int login_mobile_sel = 0x7f0e0225;
  public static final int login_other_tip = 0x7f0e0226;
  public static final int login_password_hide = 0x7f0e0227;
  public static final int login_password_show = 0x7f0e0228;
  public static final int login_vip_ali_pay_nor = 0x7f0e0229;
  public static final int login_vip_ali_pay_sel = 0x7f0e022a;
  public static final int login_vip_dialog_bg = 0x7f0e022b;
  public static final int login_vip_dialog_close = 0x7f0e022c;
  public static final int login_vip_dialog_free = 0x7f0e022d;
  public static final int login_vip_dialog_open = 0x7f0e022e;
  /**
   * login_vip_price_check and check1 precede normal and normal1, so the ids run 0x22f, 0x230,
   * 0x231, 0x232. A checked entry and its normal counterpart are two apart, not one.
   */
  public static final int login_vip_price_check = 0x7f0e022f;
  public static final int login_vip_price_check1 = 0x7f0e0230;
  public static final int login_vip_price_normal = 0x7f0e0231;
  public static final int login_vip_price_normal1 = 0x7f0e0232;
  public static final int login_vip_save_pay_ali = 0x7f0e0233;
  public static final int login_vip_save_pay_wechat = 0x7f0e0234;
  public static final int login_vip_submit = 0x7f0e0235;
  public static final int login_vip_top_bg = 0x7f0e0236;
  public static final int login_vip_wechat_pay_nor = 0x7f0e0237;
  public static final int login_vip_wechat_pay_sel = 0x7f0e0238;
  /**
   * lp1, lp2, lp3 and lp5 get consecutive ids 0x239 to 0x23c, so the digit in a name is not an
   * offset from lp1: lp5 is lp1 plus 3, not plus 4.
   */
  public static final int lp1 = 0x7f0e0239;
  public static final int lp2 = 0x7f0e023a;
  public static final int lp3 = 0x7f0e023b;
  public static final int lp5 = 0x7f0e023c;
  public static final int media_picker_back = 0x7f0e023d;
  /**
   * For N from 0 to 4, tabN_nor is 0x23e plus 2N and tabN_sel is one more. For N = 3 that gives
   * 0x244 and 0x245.
   */
  public static final int tab0_nor = 0x7f0e023e;
  public static final int tab0_sel = 0x7f0e023f;
  public static final int tab1_nor = 0x7f0e0240;
  public static final int tab1_sel = 0x7f0e0241;
  public static final int tab2_nor = 0x7f0e0242;
  public static final int tab2_sel = 0x7f0e0243;
  public static final int tab3_nor = 0x7f0e0244;
  public static final int tab3_sel = 0x7f0e0245;
  public static final int tab4_nor = 0x7f0e0246;
  public static final int tab4_sel = 0x7f0e0247;
  /**
   * zz1, zz4 and zz5 close the table at 0x248 to 0x24a. As with the lp entries, their digits are
   * not offsets, and 0x24a is the largest value in the class.
   */
  public static final int zz1 = 0x7f0e0248;
  public static final int zz4 = 0x7f0e0249;
  public static final int zz5 = 0x7f0e024a;

  /**
   * This private constructor is the only one declared, so no code outside the class can create an
   * instance. The class serves only as a holder for its constants.
   */
  private R$mipmap() {}
}
